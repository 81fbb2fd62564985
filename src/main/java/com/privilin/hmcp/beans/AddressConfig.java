/*
 * Two optional base addresses that CloudSession's address getters prefer over the stored settings
 * when non-empty.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * Base addresses the configuration may give for the streaming service; empty values keep the
 * addresses from the app's settings.
 */
public class AddressConfig implements Serializable {
    public String saasUrl;
    public String streamerUrl;
}
