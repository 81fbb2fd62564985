/*
 * Seven kinds of chat row content, from plain text to system notices.
 */
package com.kf5.sdk.im.entity;

/**
 * What a chat row shows.
 */
public enum MessageType {
    TEXT,
    AI_MESSAGE,
    IMAGE,
    VIDEO,
    FILE,
    CARD,
    SYSTEM
}
