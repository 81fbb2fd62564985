/*
 * Builds signed request maps for two search endpoints and hands the caller's callback straight to
 * the network layer. Each map gets a fresh 40-character letter-and-digit nonce before the MD5 auth
 * is computed over it, so every call is signed differently.
 */
package com.lornelia.netbar.data.search;

import com.lornelia.netbar.entities.SearchGame;
import com.lornelia.netbar.entities.Tag;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.Request.ApiRequest;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索
 */
public class SearchGameApi {

    /**
     * 获取游戏标签
     * @param callback
     */
    public void doGetTagData(DataCallback<BaseResponse<List<Tag>>> callback) {
        HashMap<String,String> map = new HashMap<>();
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        // Unlike doSearchGame, the loading setting is left at the Api() default here.
        DLHttpUtils.Api().tagData(map, callback);
    }

    /**
     * 搜索游戏
     * @param game_name
     * @param callback
     */
    public void doSearchGame(String game_name, DataCallback<BaseResponse<List<SearchGame>>> callback) {
        HashMap<String, String> map = new HashMap<>();
        // game_name is put before auth so it is among the signed entries; a null name still goes
        // into the HashMap.
        map.put("game_name", game_name);
        map.put("nonce", RandomUtils.getRandomOfLetterAndNumber(40));
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        ((ApiRequest) DLHttpUtils.Api().showLoading(false)).searchGame(map, callback);
    }
}
