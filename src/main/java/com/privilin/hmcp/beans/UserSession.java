/*
 * The user inside requests. Its toString prints id, type and extra but never the token.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/** The user as sent inside the requests. */
public class UserSession implements Serializable {
    public String userId;
    public String userToken;
    public int userType;
    public String userExtra;

    @Override
    public String toString() {
        return "UserSession{userId=" + userId + ", userType=" + userType + ", userExtra=" + userExtra + "}";
    }
}
