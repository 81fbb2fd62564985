/*
 * A string key and value pair, the item type of the configure reply's configDics.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

public class ConfigEntry implements Serializable {
    public String key;
    public String value;
}
