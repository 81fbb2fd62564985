/*
 * A string key and value pair, listed in the configure reply's configs and shareConfigs.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

public class ConfigItem implements Serializable {
    public String key;
    public String value;
}
