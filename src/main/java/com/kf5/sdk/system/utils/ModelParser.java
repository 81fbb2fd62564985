/*
 * Builds agents, messages and agent groups from the service's JSON through JSONUtils, so missing
 * fields get its defaults and are then clamped or filled here. One eagerly created shared instance
 * serves all callers and holds no state. The list methods skip array entries that are not objects
 * and keep the order of the rest.
 */
package com.kf5.sdk.system.utils;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.im.entity.Status;
import com.kf5.sdk.im.entity.Upload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the chat service's JSON into entities.
 * Agent: {id, display_name, photo, role}. Message: {id, user_id, from ("visitor"|"agent"|"robot"),
 * created (seconds), type, message, timestamp, recalled, upload{name, type, url, size, width,
 * height}}. Group: {key, title, description}.
 */
public final class ModelParser {

    private static final ModelParser INSTANCE = new ModelParser();

    private ModelParser() {
    }

    public static ModelParser getInstance() {
        return INSTANCE;
    }

    /**
     * The agent the JSON text describes; an empty agent (id 0) when the text is not an object.
     */
    public Agent parseAgent(String json) {
        return parseAgent(JSONUtils.parseJson(json));
    }

    public Agent parseAgent(JSONObject object) {
        Agent agent = new Agent();
        if (object == null) {
            return agent;
        }
        // A missing id reads as -1 and is clamped to 0, the same id an agent gets from non-object
        // text.
        agent.setId(Math.max(0, JSONUtils.getInt(object, "id")));
        agent.setDisplayName(JSONUtils.getString(object, "display_name"));
        agent.setPhoto(JSONUtils.getString(object, "photo"));
        agent.setRole(JSONUtils.getString(object, "role"));
        return agent;
    }

    public IMMessage parseMessage(JSONObject object) {
        IMMessage message = new IMMessage();
        // The object is not checked for null; JSONUtils then returns its defaults, giving a
        // message with id 0 and the current time.
        message.setMessageId(Math.max(0, JSONUtils.getInt(object, "id")));
        message.setUserId(Math.max(0, JSONUtils.getInt(object, "user_id")));
        long created = JSONUtils.getLong(object, "created");
        // created is in seconds, so a missing value is replaced by the current time in seconds,
        // not milliseconds.
        message.setCreated(created > 0 ? created : System.currentTimeMillis() / 1000L);
        message.setType(JSONUtils.getString(object, "type"));
        message.setMessage(JSONUtils.getString(object, "message"));
        String timeStamp = JSONUtils.getString(object, "timestamp");
        // With no timestamp, the key is built from the id: id 42 gives "server-42", and messages
        // lacking both share "server-0".
        message.setTimeStamp(timeStamp.length() > 0 ? timeStamp : "server-" + message.getMessageId());
        message.setRecalledStatus(JSONUtils.getBoolean(object, "recalled") ? 1 : 0);
        // Every parsed message is marked as sent successfully.
        message.setStatus(Status.SUCCESS);
        String from = JSONUtils.getString(object, "from");
        if (from.length() > 0) {
            // Only "visitor" counts as sent by this user; "agent", "robot" or any other value
            // counts as received.
            message.setCom("visitor".equals(from));
        } else {
            // With no from field, ownership falls back to matching the stored user id; a user id
            // of 0 never matches.
            message.setCom(message.getUserId() > 0 && message.getUserId() == SPUtils.getUserId());
        }
        JSONObject uploadObject = JSONUtils.getJSONObject(object, "upload");
        if (uploadObject != null) {
            Upload upload = new Upload();
            upload.setName(JSONUtils.getString(uploadObject, "name"));
            upload.setType(JSONUtils.getString(uploadObject, "type"));
            upload.setUrl(JSONUtils.getString(uploadObject, "url"));
            // Missing sizes and dimensions read as -1 and are clamped to 0.
            upload.setSize(Math.max(0, JSONUtils.getLong(uploadObject, "size")));
            upload.setWidth(Math.max(0, JSONUtils.getInt(uploadObject, "width")));
            upload.setHeight(Math.max(0, JSONUtils.getInt(uploadObject, "height")));
            message.setUpload(upload);
        }
        return message;
    }

    public List<IMMessage> parseMessages(JSONArray array) {
        List<IMMessage> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(parseMessage(object));
            }
        }
        return list;
    }

    public ArrayList<SelectAgentGroupItem> parseAgentGroups(JSONArray array) {
        ArrayList<SelectAgentGroupItem> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(new SelectAgentGroupItem(JSONUtils.getString(object, "key"),
                        JSONUtils.getString(object, "title"), JSONUtils.getString(object, "description")));
            }
        }
        return list;
    }
}
