package com.privilin.hmcp.business;

import android.os.Bundle;

import com.privilin.hmcp.beans.UserInfo2;

public interface RequestManagerApi {



    void onState(int code);

    void onSizeChanged(int width, int height);

    void onExtras(Bundle extras);

    void onInfo(UserInfo2 userInfo2);

    void onMessage(String gamePadMessage);

    void onCode(String cmdInput, int code);

    void onFlag(boolean recoverySuccess);

    void onStart();

    void onWarning(String errMsg);

    void onStop();

    String getUrl();

    void onUrl(String url);

    void onFinish();




}
