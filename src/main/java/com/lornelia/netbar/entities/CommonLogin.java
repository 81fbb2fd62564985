/*
 * Holds the login result as four plain strings; token and auth_token are separate values, so each
 * is stored or sent where needed, and replacing one does not update the other.
 */
package com.lornelia.netbar.entities;

/**
 * Data of a phone login (one-key, SMS code or partner): the account, its token and the web auth token.
 */
public class CommonLogin {
    /**
     * Same fields as LoginRegister; the two types share no code.
     */
    private String username;
    private String mobile;
    private String token;
    private String auth_token;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }
}
