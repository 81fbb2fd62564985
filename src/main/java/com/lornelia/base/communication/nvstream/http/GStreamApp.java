/*
 * Holds the connection and user details for one streaming session: server host, the video, audio,
 * control, mouse, delay-test and RTSP TCP ports, session key, and account, VIP, device and version
 * values. Callers fill it either through the nested Builder, which covers only the connection
 * fields plus a few user fields, or through the plain setters. It is passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step, because
 * a parcel holds values by position and not by name.
 */
package com.lornelia.base.communication.nvstream.http;

import android.os.Parcel;
import android.os.Parcelable;

public class GStreamApp implements Parcelable {

    /**
     * Carried last in the parcel: written last in writeToParcel and read last in the Parcel
     * constructor, after every field declared further down.
     */
    private int rtspTcpPort;

    public int getRtspTcpPort() {
        return rtspTcpPort;
    }

    public void setRtspTcpPort(int rtspTcpPort) {
        this.rtspTcpPort = rtspTcpPort;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getVideoPort() {
        return videoPort;
    }

    public void setVideoPort(int videoPort) {
        this.videoPort = videoPort;
    }

    public int getAudioPort() {
        return audioPort;
    }

    public void setAudioPort(int audioPort) {
        this.audioPort = audioPort;
    }

    public int getMousePort() {
        return mousePort;
    }

    public void setMousePort(int mousePort) {
        this.mousePort = mousePort;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getControlPort() {
        return controlPort;
    }

    public void setControlPort(int controlPort) {
        this.controlPort = controlPort;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    /**
     * The lower-case "c" in getcType and setcType must stay as it is for callers that use these
     * names; the Builder sets the same field through setCType.
     */
    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    /**
     * Backs the Builder's setTestDelayPort as well, which writes to this same field under a
     * shorter name.
     */
    public int getTestNetDelayPort() {
        return testNetDelayPort;
    }

    public void setTestNetDelayPort(int testNetDelayPort) {
        this.testNetDelayPort = testNetDelayPort;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUseTip() {
        return useTip;
    }

    public void setUseTip(String useTip) {
        this.useTip = useTip;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    /**
     * Returns the capitalised UserName field, which setUserName here and in the Builder both write
     * to.
     */
    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getTourists() {
        return tourists;
    }

    public void setTourists(String tourists) {
        this.tourists = tourists;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHandShake() {
        return handShake;
    }

    public void setHandShake(String handShake) {
        this.handShake = handShake;
    }

    public String getSignToken() {
        return signToken;
    }

    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    public String getProductCode() {
        return ProductCode;
    }

    public void setProductCode(String productCode) {
        ProductCode = productCode;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public int getIsVIP() {
        return IsVIP;
    }

    public void setIsVIP(int isVIP) {
        IsVIP = isVIP;
    }

    public String getVIPLevel() {
        return VIPLevel;
    }

    public void setVIPLevel(String VIPLevel) {
        this.VIPLevel = VIPLevel;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    /**
     * The NetType getter and setter are split apart, with the version accessors between them; both
     * act on the same int field.
     */
    public int getNetType() {
        return NetType;
    }

    public String getPlatformVersion() {
        return PlatformVersion;
    }

    public void setPlatformVersion(String platformVersion) {
        PlatformVersion = platformVersion;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setNetType(int netType) {
        NetType = netType;
    }

    /**
     * All of these fields, plus rtspTcpPort, go through the parcel. An int field that was never
     * set stays 0 and a String stays null. Both survive a parcel round trip unchanged, because
     * writeString and readString carry null.
     */
    private int userType;
    private String useTip;
    private String nickName;
    private String UserName;
    private String adPicUrl;
    private String adUrl;
    private int appId;
    private String tourists;
    private String account;
    private String channelCode;
    private String token;
    private String handShake;
    private String signToken;
    private String ProductCode;//产品码
    private String OrderId;
    private String VIPLevel;
    private int IsVIP;//是否是VIP
    private String DeviceName;
    private int NetType;
    private String PlatformVersion;//用户系统版本
    private String AppVersion;//app版本
    private String cType;
    private int testNetDelayPort;
    private int mousePort;
    private int controlPort;
    private String cid;
    private String sessionKey;
    private String host;
    private int audioPort;
    private int videoPort;

    /**
     * Used by the Builder, and by code that fills the object through the public setters.
     */
    public GStreamApp() {
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them: host as a String, then
     * videoPort, audioPort, controlPort and mousePort as ints, and so on. If one read is added,
     * removed or moved without the same change there, every later field gets the wrong value, or a
     * String read lands on an int slot.
     */
    protected GStreamApp(Parcel in) {
        host = in.readString();
        videoPort = in.readInt();
        audioPort = in.readInt();
        controlPort = in.readInt();
        mousePort = in.readInt();
        sessionKey = in.readString();
        cid = in.readString();
        cType = in.readString();
        testNetDelayPort = in.readInt();
        userType = in.readInt();
        useTip = in.readString();
        adPicUrl = in.readString();
        adUrl = in.readString();
        UserName = in.readString();
        nickName = in.readString();
        appId = in.readInt();
        tourists = in.readString();
        account = in.readString();
        channelCode = in.readString();
        token = in.readString();
        handShake = in.readString();
        signToken = in.readString();
        ProductCode = in.readString();
        OrderId = in.readString();
        IsVIP = in.readInt();
        VIPLevel = in.readString();
        DeviceName = in.readString();
        NetType = in.readInt();
        PlatformVersion = in.readString();
        AppVersion = in.readString();
        rtspTcpPort = in.readInt();
    }

    @Override
    public String toString() {
        // Lists the fields in its own order, which is neither the declaration order nor the parcel
        // order, so it cannot be used to check the parcel layout.
        return "GStreamApp{" +
                host + "'" +
                ", videoPort = " + videoPort + "'" +
                ", audioPort = " + audioPort + "'" +
                ", controlPort = " + controlPort + "'" +
                ", mousePort = " + mousePort + "'" +
                ", sessionKey = " + sessionKey + "'" +
                ", cid = " + cid + "'" +
                ", cType = " + cType + "'" +
                ", testNetDelayPort = " + testNetDelayPort + "'" +
                ", userType = " + userType + "'" +
                ", useTip = " + useTip + "'" +
                ", adPicUrl = " + adPicUrl + "'" +
                ", adUrl = " + adUrl + "'" +
                ", UserName = " + UserName + "'" +
                ", nickName = " + nickName + "'" +
                ", appId = " + appId + "'" +
                ", rtspTcpPort = " + rtspTcpPort + "'" +
                ", tourists = " + tourists + "'" +
                ", account = " + account + "'" +
                ", channelCode = " + channelCode + "'" +
                ", token = " + token + "'" +
                ", handShake = " + handShake + "'" +
                ", signToken = " + signToken + "'" +
                ", ProductCode = " + ProductCode + "'" +
                ", OrderId = " + OrderId + "'" +
                ", VIPLevel = " + VIPLevel + "'" +
                ", IsVIP = " + IsVIP + "'" +
                ", DeviceName = " + DeviceName + "'" +
                ", NetType = " + NetType + "' " +
                ", PlatformVersion =" + PlatformVersion + "' " +
                ", AppVersion = " + AppVersion + "}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object only writes Strings and ints into the parcel and carries no
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel contract: each write must match the read at the same
        // position in the Parcel constructor. A new field has to be appended in both places at the
        // same point.
        dest.writeString(host);
        dest.writeInt(videoPort);
        dest.writeInt(audioPort);
        dest.writeInt(controlPort);
        dest.writeInt(mousePort);
        dest.writeString(sessionKey);
        dest.writeString(cid);
        dest.writeString(cType);
        dest.writeInt(testNetDelayPort);
        dest.writeInt(userType);
        dest.writeString(useTip);
        dest.writeString(adPicUrl);
        dest.writeString(adUrl);
        dest.writeString(UserName);
        dest.writeString(nickName);
        dest.writeInt(appId);
        dest.writeString(tourists);
        dest.writeString(account);
        dest.writeString(channelCode);
        dest.writeString(token);
        dest.writeString(handShake);
        dest.writeString(signToken);
        dest.writeString(ProductCode);
        dest.writeString(OrderId);
        dest.writeInt(IsVIP);
        dest.writeString(VIPLevel);
        dest.writeString(DeviceName);
        dest.writeInt(NetType);
        dest.writeString(PlatformVersion);
        dest.writeString(AppVersion);
        dest.writeInt(rtspTcpPort);
    }

    /**
     * Android looks up this public static field by the name CREATOR when it rebuilds a GStreamApp
     * from a parcel, so it must keep this name and stay static.
     */
    public static final Creator<GStreamApp> CREATOR = new Creator<GStreamApp>() {
        @Override
        public GStreamApp createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the reading order is defined only there.
            return new GStreamApp(in);
        }

        @Override
        public GStreamApp[] newArray(int size) {
            // Returns an array of nulls of the requested size, for Parcel code that fills typed
            // arrays.
            return new GStreamApp[size];
        }
    };

    /**
     * Sets fields directly on one GStreamApp created up front, and each setter returns the builder
     * for chaining. It has no setters for account, channelCode, token, handShake, signToken,
     * ProductCode, OrderId, the VIP fields, DeviceName, NetType or the version strings. Those must
     * be set on the built object through its own setters.
     */
    public static class Builder {
        /**
         * The single instance that every setter writes into and that build hands back.
         */
        private GStreamApp gStreamApp;

        public Builder() {
            this.gStreamApp = new GStreamApp();
        }

        public Builder setHost(String host) {
            gStreamApp.host = host;
            return this;
        }

        public Builder setVideoPort(int videoPort) {
            gStreamApp.videoPort = videoPort;
            return this;
        }

        public Builder setAudioPort(int audioPort) {
            gStreamApp.audioPort = audioPort;
            return this;
        }

        public Builder setControlPort(int controlPort) {
            gStreamApp.controlPort = controlPort;
            return this;
        }

        /**
         * The name differs from the field: it writes testNetDelayPort.
         */
        public Builder setTestDelayPort(int testDelayPort) {
            gStreamApp.testNetDelayPort = testDelayPort;
            return this;
        }

        public Builder setMousePort(int mousePort) {
            gStreamApp.mousePort = mousePort;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            gStreamApp.sessionKey = sessionKey;
            return this;
        }

        public Builder setCid(String cid) {
            gStreamApp.cid = cid;
            return this;
        }

        public Builder setCType(String cType) {
            gStreamApp.cType = cType;
            return this;
        }

        public Builder setUseTip(String useTip) {
            gStreamApp.useTip = useTip;
            return this;
        }

        public Builder setUserName(String userName) {
            gStreamApp.UserName = userName;
            return this;
        }

        public Builder setNickName(String nickName) {
            gStreamApp.nickName = nickName;
            return this;
        }

        public Builder setAdUrl(String adUrl) {
            gStreamApp.adUrl = adUrl;
            return this;
        }

        public Builder setAdPicUrl(String adPicUrl) {
            gStreamApp.adPicUrl = adPicUrl;
            return this;
        }

        public Builder setUserType(int userType) {
            gStreamApp.userType = userType;
            return this;
        }

        public Builder setAppId(int appId) {
            gStreamApp.appId = appId;
            return this;
        }

        public Builder setTourists(String tourists) {
            gStreamApp.tourists = tourists;
            return this;
        }
        public Builder setRtspTcpPort(int rtspTcpPort) {
            gStreamApp.rtspTcpPort = rtspTcpPort;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy. Any builder setter called after
         * build still changes the object already returned, and calling build twice yields the same
         * object.
         */
        public GStreamApp build() {
            return gStreamApp;
        }
    }
}
