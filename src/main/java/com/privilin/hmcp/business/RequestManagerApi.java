/*
 * Operations a request manager exposes: setters that supply the resolution, access flag, user
 * info, request token and bundle, and step methods that start requests. Every method returns void
 * except getCloudId, so step results never come back as return values.
 */
package com.privilin.hmcp.business;

import android.os.Bundle;

import com.privilin.hmcp.beans.UserInfo2;

/**
 * The request chain of a play: device id, configuration, cloud instance, access socket, stop.
 */
public interface RequestManagerApi {

    void setResolutionId(String resolutionId);

    void setAccessAllowed(boolean accessAllowed);

    void setBundleUserInfo(UserInfo2 userInfo2);

    void setCloudRequestToken(String cloudRequestToken);

    void setBundleData(Bundle bundleData);

    void getDeviceId();

    void requestConfigure(String configureUrl);

    void clearCloudId();

    String getCloudId();

    void connect2Access(int requestCode);

    void switchResolution(String resolutionId, int bitRate);

    void getCloudService(int confirmType, int opType);

    void stopCloudService();
}
