/*
 * Constant order sets each wire type value: SYSTEM_TYPE 0, PAY_TYPE 1, TEXT_TYPE 2.
 */
package com.privilin.hmcp.enums;

/**
 * Type of a message sent to the cloud instance; its ordinal goes on the wire as the message type.
 * SYSTEM_TYPE is reserved to the SDK itself.
 */
public enum ResolutionType {
    SYSTEM_TYPE,
    PAY_TYPE,
    TEXT_TYPE
}
