/*
 * Plain description of the device sent to the service: make, OS, screen size, density and network
 * type. It has no logic beyond toString.
 */
package com.privilin.hmcp.beans;

import java.io.Serializable;

/**
 * The device as reported to the streaming service.
 */
public class DeviceInfo implements Serializable {
    public String brand;
    public String model;
    public String osVersion;
    public int sdkInt;
    public int screenWidth;
    public int screenHeight;
    public float density;
    public String netType;

    @Override
    public String toString() {
        // Prints every field, with the screen size joined as width x height, e.g. 1080x2340.
        return "DeviceInfo{brand=" + brand + ", model=" + model + ", osVersion=" + osVersion
                + ", sdkInt=" + sdkInt + ", screen=" + screenWidth + "x" + screenHeight
                + ", density=" + density + ", netType=" + netType + "}";
    }
}
