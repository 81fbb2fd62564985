/*
 * Thin front over MessageDbHelper that scopes message reads and writes to the owner id
 * SPUtils.getUserId returns at the moment of each call.
 */
package com.kf5.sdk.im.db;

import android.content.Context;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.utils.SPUtils;

import java.util.List;

/**
 * What the chat screen and presenter keep locally, for the signed-in chat user: the agents seen,
 * the messages and their later changes.
 */
public final class ChatDbManager {

    private ChatDbManager() {
    }

    public static void saveAgent(Context context, Agent agent) {
        // Agents that are null or have an id of 0 or less are never stored.
        if (agent == null || agent.getId() <= 0) {
            return;
        }
        MessageDbHelper.saveAgent(context, agent);
    }

    public static void markMessageRecalled(Context context, int messageId) {
        MessageDbHelper.markRecalled(context, messageId);
    }

    public static void saveMessage(Context context, IMMessage message) {
        MessageDbHelper.saveMessage(context, SPUtils.getUserId(), message);
    }

    public static void saveMessages(Context context, List<IMMessage> messages) {
        // The owner id is read once, so the whole batch lands under the same owner even if that id
        // changes during the loop.
        int ownerId = SPUtils.getUserId();
        for (IMMessage message : messages) {
            MessageDbHelper.saveMessage(context, ownerId, message);
        }
    }

    /**
     * A page of stored messages older than beforeMessageId (the newest when 0), oldest first.
     */
    public static List<IMMessage> getMessages(Context context, int beforeMessageId, int limit) {
        return MessageDbHelper.getMessages(context, SPUtils.getUserId(), beforeMessageId, limit);
    }
}
