/*
 * Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth), a sign-in service: a plain
 * stand-in. How the SDK's auth page looks; kept as given (the stand-in shows no page).
 */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    private final Builder builder;

    private AuthUIConfig(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private String logBtnText;
        private String logBtnBackgroundPath;
        private int logBtnOffsetY;
        private int numberSize;
        private boolean lightColor;
        private int numberFieldOffsetX;
        private int numberLayoutGravity;
        private int numFieldOffsetY;
        private String sloganText;
        private int navColor;
        private boolean navReturnHidden;
        private boolean privacyState;
        private boolean switchAccHidden;
        private String navText;

        public Builder setLogBtnText(String text) { logBtnText = text; return this; }
        public Builder setLogBtnBackgroundPath(String path) { logBtnBackgroundPath = path; return this; }
        public Builder setLogBtnOffsetY(int offsetY) { logBtnOffsetY = offsetY; return this; }
        public Builder setNumberSize(int size) { numberSize = size; return this; }
        public Builder setLightColor(boolean light) { lightColor = light; return this; }
        public Builder setNumberFieldOffsetX(int offsetX) { numberFieldOffsetX = offsetX; return this; }
        public Builder setNumberLayoutGravity(int gravity) { numberLayoutGravity = gravity; return this; }
        public Builder setNumFieldOffsetY(int offsetY) { numFieldOffsetY = offsetY; return this; }
        public Builder setSloganText(String text) { sloganText = text; return this; }
        public Builder setNavColor(int color) { navColor = color; return this; }
        public Builder setNavReturnHidden(boolean hidden) { navReturnHidden = hidden; return this; }
        public Builder setPrivacyState(boolean state) { privacyState = state; return this; }
        public Builder setSwitchAccHidden(boolean hidden) { switchAccHidden = hidden; return this; }
        public Builder setNavText(String text) { navText = text; return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
