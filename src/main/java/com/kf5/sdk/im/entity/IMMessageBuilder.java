/*
 * Two private factories set the fields every new message needs: a random UUID as the timeStamp key
 * and created in seconds. Send messages also get com true, the current user id and SENDING. Local
 * rows stay SUCCESS, with com false and user id 0.
 */
package com.kf5.sdk.im.entity;

import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.system.utils.Utils;

import java.io.File;
import java.util.UUID;

/**
 * Builds the messages the visitor sends (state SENDING, with a fresh timeStamp key) and the local
 * rows the screen shows (queue notice, product card, system notice).
 */
public final class IMMessageBuilder {

    private IMMessageBuilder() {
    }

    public static IMMessage buildSendTextMessage(String text) {
        return buildSendMessage(IMMessage.TYPE_TEXT, text);
    }

    public static IMMessage buildSendAIMessage(String text) {
        return buildSendMessage(IMMessage.TYPE_AI_SEND, text);
    }

    /**
     * An image or video message for a local file; text is the caption sent with a video.
     */
    public static IMMessage buildSendUploadMessage(File file, String text) {
        IMMessage message = buildSendMessage(IMMessage.TYPE_UPLOAD, text);
        Upload upload = new Upload();
        upload.setName(file.getName());
        upload.setLocalPath(file.getAbsolutePath());
        // The upload type is the extension Utils.getExtension takes from the name; the adapter
        // checks it to choose an image or a video row.
        upload.setType(Utils.getExtension(file.getName()));
        // File.length gives 0 for a missing file; width, height and url are not set here.
        upload.setSize(file.length());
        message.setUpload(upload);
        return message;
    }

    /**
     * The row that tells the visitor about the queue; only one is shown at a time.
     */
    public static IMMessage buildSendQueueMessage(String text) {
        return buildLocalMessage(IMMessage.TYPE_QUEUE_WAITING, text);
    }

    /**
     * A product card; content is JSON with img_url, title, price, link_title, link_url.
     */
    public static IMMessage buildCardMessage(String content) {
        return buildLocalMessage(IMMessage.TYPE_CARD, content);
    }

    public static IMMessage buildSystemMessage(String text) {
        return buildLocalMessage(IMMessage.TYPE_SYSTEM, text);
    }

    private static IMMessage buildSendMessage(String type, String text) {
        IMMessage message = new IMMessage();
        message.setType(type);
        message.setMessage(text);
        message.setCom(true);
        message.setUserId(SPUtils.getUserId());
        message.setStatus(Status.SENDING);
        // The random key is how saveMessage finds this row again before the service id is known,
        // and how deleteMessage removes it.
        message.setTimeStamp(UUID.randomUUID().toString());
        // Milliseconds divided by 1000, so 12345678 ms gives 12345 seconds.
        message.setCreated(System.currentTimeMillis() / 1000L);
        return message;
    }

    private static IMMessage buildLocalMessage(String type, String text) {
        IMMessage message = new IMMessage();
        message.setType(type);
        message.setMessage(text);
        message.setStatus(Status.SUCCESS);
        // Local rows also get a key, though saveMessage never stores them.
        message.setTimeStamp(UUID.randomUUID().toString());
        message.setCreated(System.currentTimeMillis() / 1000L);
        return message;
    }
}
