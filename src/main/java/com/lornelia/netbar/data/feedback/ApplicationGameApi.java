/*
 * Uploads a request for a new game as a multipart form. Each path in icons becomes an image part,
 * and the token, title, detail, imgs text, nonce and auth become plain text parts. auth is the MD5
 * of AuthUtil.getAuth over a separate map of the five text fields, whose keys (access_user_token,
 * title, introduce, remark, nonce) are the names signed.
 */
package com.lornelia.netbar.data.feedback;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.RandomUtils;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApplicationGameApi {

    /**
     * 上传申请的新游戏信息
     *
     * @param icons
     * @param title
     * @param detail
     * @param imgs
     * @param callback
     */
    public void doGetNewGame(List<String> icons,
                             String title, String detail, String imgs,
                             DataCallback<BaseResponse> callback) {

        // The user token comes from shared preferences; if none is stored, the default given here
        // is sent and signed.
        String accessToken = (String) SPUtils.get(DLApplication.getAppContext(), "user_token", "");
        String nonce = RandomUtils.getRandomOfLetterAndNumber(40);

        // authMap is used only to compute auth. The values actually sent are the RequestBody
        // copies built below from the same strings.
        HashMap<String, String> authMap = new HashMap<>();
        authMap.put("access_user_token", accessToken);
        authMap.put("title", title);
        authMap.put("introduce", detail);
        authMap.put("remark", imgs);
        authMap.put("nonce", nonce);


        HashMap<String, RequestBody> map = new HashMap<>();

        // An empty icons list sends no image parts; the text parts are still sent.
        for (int i = 0; i < icons.size(); i++) {
            File file = new File(icons.get(i));
            // The key is spliced so that, once wrapped in quotes as a part name, it reads image[]"
            // followed by a filename attribute. For example, /sdcard/a.png gives the key image[]";
            // filename="a.png. HashMap keys must differ, so two paths with the same file name
            // collide and only the last one is kept.
            map.put("image[]\"; filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        RequestBody body_accessToken = toRequestBody(accessToken);
        RequestBody body_title = toRequestBody(title);
        RequestBody body_detail = toRequestBody(detail);
        RequestBody body_imgs = toRequestBody(imgs);
        RequestBody body_none = toRequestBody(nonce);
        // The nonce signed here is the same value sent in body_none, because both come from one
        // nonce variable.
        RequestBody body_auth = toRequestBody(EncryptUtil.MD5(AuthUtil.getAuth(authMap)));

        DLHttpUtils.Api()
                .uploadGameInfo(map, body_accessToken,
                        body_title, body_detail,
                        body_imgs, body_none,
                        body_auth, callback);
    }

    /**
     * Wraps each text field as a text/plain part.
     */
    private RequestBody toRequestBody(String value) {
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
        return body;
    }

}
