/*
 * Send state of a message, each state with its int code. fromValue maps codes back, and any
 * unknown code, such as 7, yields SUCCESS.
 */
package com.kf5.sdk.im.entity;

/**
 * Send state of a message: a message from the service is always SUCCESS.
 */
public enum Status {
    SENDING(0),
    SUCCESS(1),
    FAILED(2);

    private final int value;

    Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static Status fromValue(int value) {
        for (Status status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return SUCCESS;
    }
}
