/*
 * Three constants: Wi-Fi, a connection that is not Wi-Fi, or no network.
 */
package com.privilin.hmcp.enums;

/**
 * Network state reported to the player listener when the connectivity changes.
 */
public enum NetworkChangeType {
    ISWIFI,
    NOTWIFI,
    NO_NETWORK
}
