/*
 * Mutable message record shared by the builder, the local store and the chat rows. Its type string
 * decides the row layout, whether the message is stored, and which fields matter. status starts as
 * SUCCESS, while recalledStatus and com drive the notice text and the row side.
 */
package com.kf5.sdk.im.entity;

/**
 * One chat message. Types: "chat.msg" (text), "chat.ai_send" (question to the robot),
 * "chat.ai_reply" (robot answer), "chat.upload" (file), and local-only "queue.waiting", "card",
 * "system". messageId is the service's id (0 until sent); timeStamp is the sender's key of a message
 * it sends; created is in seconds. com is true for a message this visitor sent.
 */
public class IMMessage {

    public static final String TYPE_TEXT = "chat.msg";
    public static final String TYPE_AI_SEND = "chat.ai_send";
    public static final String TYPE_AI_REPLY = "chat.ai_reply";
    public static final String TYPE_UPLOAD = "chat.upload";
    public static final String TYPE_QUEUE_WAITING = "queue.waiting";
    public static final String TYPE_CARD = "card";
    public static final String TYPE_SYSTEM = "system";

    /**
     * Local _id of the stored row; it stays 0 for a message that was never stored or read back.
     */
    private long id;
    private int messageId;
    private int userId;
    private long created;
    private String type;
    private String message;
    private Upload upload;
    /**
     * Only IMMessageBuilder's send messages start as SENDING, and a stored SENDING row reads back
     * as FAILED.
     */
    private Status status = Status.SUCCESS;
    private String timeStamp;
    private int recalledStatus;
    private boolean com;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Upload getUpload() {
        return upload;
    }

    public void setUpload(Upload upload) {
        this.upload = upload;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * 1 when the sender took the message back.
     */
    public int getRecalledStatus() {
        // The code tests only for the value 1; any other value counts as not recalled.
        return recalledStatus;
    }

    public void setRecalledStatus(int recalledStatus) {
        this.recalledStatus = recalledStatus;
    }

    public boolean isCom() {
        return com;
    }

    public void setCom(boolean com) {
        this.com = com;
    }

    /**
     * Whether the row is local only (never stored on the service).
     */
    public boolean isLocalOnly() {
        // equals is called on the constants, so a null type counts as not local only and would be
        // stored.
        return TYPE_QUEUE_WAITING.equals(type) || TYPE_CARD.equals(type) || TYPE_SYSTEM.equals(type);
    }
}
