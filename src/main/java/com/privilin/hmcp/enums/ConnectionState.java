/*
 * Three constants; UNKNOWN covers the case where the service has not said either way.
 */
package com.privilin.hmcp.enums;

/**
 * Whether the running cloud game supports living (live control), as reported by the service.
 */
public enum ConnectionState {
    UNKNOWN,
    SUPPORTED,
    UNSUPPORTED
}
