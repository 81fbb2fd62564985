/*
 * Names the chat service's endpoint paths as constants and joins each to a service address. build
 * returns "" for a missing address, so callers get an empty URL and never a bare relative path. It
 * adds "/" only when the address lacks one. buildUrl is build with the SDK settings path.
 */
package com.kf5Engine.api;

/**
 * Paths of the chat service, relative to its address ({@code ConfigUtils.getHostAddress()}, which
 * ends with "/"). Every answer is JSON {@code {"error":0, "message":"", "data":{...}}}; error 0 is
 * success.
 */
public final class ApiUrls {

    /** SDK settings: {@code data.setting{message_first, robot_name, enable_robot}}. */
    public static final String SDK_CONFIG = "kf5/sdk/config";
    /** Sign in by {@code email}: {@code data.user{userToken, id}}. */
    public static final String USER_LOGIN = "kf5/user/login";
    /** Create the user by {@code email} (and sign in): {@code data.user{userToken, id}}. */
    public static final String USER_CREATE = "kf5/user/create";
    /** Open the conversation: {@code data{agent{}, setting{}, queue_index}}. */
    public static final String CHAT_CONNECT = "kf5/chat/connect";
    /** Older messages, newest page first: {@code data{messages[], has_more}}. */
    public static final String CHAT_HISTORY = "kf5/chat/history";
    /** What happened since {@code after_id}: {@code data{messages[], recalled[], agent, queue, session}}. */
    public static final String CHAT_SYNC = "kf5/chat/sync";
    /** Send a text (chat.msg) or a question to the robot (chat.ai_send): {@code data{message, reply}}. */
    public static final String CHAT_SEND = "kf5/chat/send";
    /** Send an image or video file: {@code data{message}}. */
    public static final String CHAT_UPLOAD = "kf5/chat/upload";
    /** Rate the conversation ({@code level}). */
    public static final String CHAT_RATE = "kf5/chat/rate";
    /** Ask for an agent: {@code data{status, index, silent}} or {@code data{groups[]}} to pick first. */
    public static final String CHAT_QUEUE = "kf5/chat/queue";
    /** Leave the queue. */
    public static final String CHAT_QUEUE_CANCEL = "kf5/chat/queue/cancel";

    private ApiUrls() {
    }

    /**
     * The SDK settings address on the given chat service.
     */
    public static String buildUrl(String host) {
        return build(host, SDK_CONFIG);
    }

    public static String build(String host, String path) {
        // A null address and an empty one are treated alike.
        if (host == null || host.length() == 0) {
            return "";
        }
        // Example: "svc" and "svc/" both give "svc/kf5/chat/send" for CHAT_SEND; an address with
        // two trailing slashes keeps both of them.
        return host.endsWith("/") ? host + path : host + "/" + path;
    }
}
