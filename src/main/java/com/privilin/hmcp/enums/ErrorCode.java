/*
 * A single constant, OTHER, so every reported error falls into one kind.
 */
package com.privilin.hmcp.enums;

/**
 * Kind of an error reported to the player listener.
 */
public enum ErrorCode {
    OTHER
}
