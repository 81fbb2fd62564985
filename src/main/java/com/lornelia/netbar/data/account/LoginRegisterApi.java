/*
 * Sends phone registration and login requests through DLHttpUtils.Api() and delivers results to a
 * DataCallback. Registration forwards the caller's map unchanged. Login builds its own parameters:
 * the password is encrypted, then auth, the MD5 of AuthUtil.getAuth over mobile and pwd, is added
 * last.
 */
package com.lornelia.netbar.data.account;

import com.lornelia.netbar.entities.LoginRegister;
import com.lornelia.netbar.network.BaseResponse;
import com.lornelia.netbar.network.DLHttpUtils;
import com.lornelia.netbar.network.subsciber.DataCallback;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.encrypt.EncryptUtil;

import java.util.HashMap;

public class LoginRegisterApi {

    /**
     * 手机号注册
     *
     * @param callback
     */
    public void doRegister(HashMap<String, String> map, DataCallback<BaseResponse<LoginRegister>> callback) {
        DLHttpUtils.Api()
                .register(map, callback);
    }

    /**
     * 手机号登陆
     *
     * @param phone    手机号
     * @param password 密码
     */
    public void doLogin(String phone, String password, DataCallback<BaseResponse<LoginRegister>> callback) {
        DLHttpUtils.Api()
                .login(getLoginParams(phone, password), callback);
    }

    private HashMap getLoginParams(String phone, String password) {
        String encode_password = EncryptUtil.encrypt(password);
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("pwd", encode_password);
        // auth is computed before it is put, so its input is only mobile and pwd; fields added
        // after this line would not be part of it.
        String auth = EncryptUtil.MD5(AuthUtil.getAuth(map));
        map.put("auth", auth);

        return map;
    }

}
