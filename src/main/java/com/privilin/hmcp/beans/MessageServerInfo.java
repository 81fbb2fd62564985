/*
 * Holds only the address of an instance's access socket server.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/** The access (message) websocket server of a cloud instance. */
public class MessageServerInfo implements Serializable {
    public String url;
}
