/*
 * A serializable holder of an instance's ip, url and port, all strings.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/** Where a cloud instance streams from. */
public class AddressInfo implements Serializable {
    public String ip;
    public String url;
    public String port;
}
