/*
 * The same four fields as UserSession. toString leaves out the token and extra, so logs show only
 * id and type.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * The app's user as handed to the player: id and token (and optional type and extra).
 */
public class UserInfo2 implements Serializable {
    public String userId;
    public String userToken;
    public int userType;
    public String userExtra;

    @Override
    public String toString() {
        return "UserInfo2{userId=" + userId + ", userType=" + userType + "}";
    }
}
