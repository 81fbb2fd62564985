/*
 * Creates the message and agent tables and serves the chat module's reads and writes through one
 * lazily made helper. saveMessage matches an existing row by the service id, then by the timeStamp
 * key, and inserts only when neither matches. getMessages sorts newest first so LIMIT keeps the
 * newest, then reverses the page. toValues and fromCursor are the only mapping between IMMessage
 * and a row, so a new column needs both. Agents live in a separate table keyed by agent id and are
 * replaced whole on each save.
 */
package com.kf5.sdk.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kf5.sdk.im.entity.Agent;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Status;
import com.kf5.sdk.im.entity.Upload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat module's local SQLite store: the messages of each chat user's conversation (keyed by the
 * service's message id once known, and by the sender's timeStamp key before) and the agents seen,
 * for their names and photos. Every value goes in as a parameter.
 */
public class MessageDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "kf5_chat.db";
    /**
     * Raising DB_VERSION runs onUpgrade, which drops both tables, so stored messages and agents
     * are lost.
     */
    private static final int DB_VERSION = 1;

    static final String TABLE_MESSAGE = "kf5_message";
    static final String TABLE_AGENT = "kf5_agent";

    private static final String COL_ID = "_id";
    private static final String COL_OWNER = "owner_id";
    private static final String COL_MESSAGE_ID = "message_id";
    private static final String COL_USER_ID = "user_id";
    private static final String COL_CREATED = "created";
    private static final String COL_TYPE = "type";
    private static final String COL_CONTENT = "content";
    private static final String COL_STATUS = "status";
    private static final String COL_TIMESTAMP = "timestamp";
    private static final String COL_RECALLED = "recalled";
    private static final String COL_IS_COM = "is_com";
    private static final String COL_UPLOAD_NAME = "upload_name";
    private static final String COL_UPLOAD_TYPE = "upload_type";
    private static final String COL_UPLOAD_URL = "upload_url";
    private static final String COL_UPLOAD_LOCAL = "upload_local_path";
    private static final String COL_UPLOAD_SIZE = "upload_size";
    private static final String COL_UPLOAD_WIDTH = "upload_width";
    private static final String COL_UPLOAD_HEIGHT = "upload_height";

    private static final String COL_AGENT_ID = "agent_id";
    private static final String COL_AGENT_NAME = "display_name";
    private static final String COL_AGENT_PHOTO = "photo";
    private static final String COL_AGENT_ROLE = "role";

    /**
     * Guarded by the synchronized get, so every caller shares one helper and its open database.
     */
    private static MessageDbHelper instance;

    private MessageDbHelper(Context context) {
        // The application context is kept instead of the caller's, so an Activity passed in is not
        // held by the singleton.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    static synchronized MessageDbHelper get(Context context) {
        if (instance == null) {
            instance = new MessageDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MESSAGE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_OWNER + " INTEGER, "
                + COL_MESSAGE_ID + " INTEGER, "
                + COL_USER_ID + " INTEGER, "
                + COL_CREATED + " INTEGER, "
                + COL_TYPE + " TEXT, "
                + COL_CONTENT + " TEXT, "
                + COL_STATUS + " INTEGER, "
                + COL_TIMESTAMP + " TEXT, "
                + COL_RECALLED + " INTEGER DEFAULT 0, "
                + COL_IS_COM + " INTEGER DEFAULT 0, "
                + COL_UPLOAD_NAME + " TEXT, "
                + COL_UPLOAD_TYPE + " TEXT, "
                + COL_UPLOAD_URL + " TEXT, "
                + COL_UPLOAD_LOCAL + " TEXT, "
                + COL_UPLOAD_SIZE + " INTEGER, "
                + COL_UPLOAD_WIDTH + " INTEGER, "
                + COL_UPLOAD_HEIGHT + " INTEGER)");
        // The index on owner then message id serves the owner-scoped lookups in saveMessage and
        // the pages in getMessages.
        db.execSQL("CREATE INDEX kf5_message_owner ON " + TABLE_MESSAGE + " (" + COL_OWNER + ", " + COL_MESSAGE_ID + ")");
        // agent_id is the primary key, so there is one row per agent for CONFLICT_REPLACE in
        // saveAgent to replace.
        db.execSQL("CREATE TABLE " + TABLE_AGENT + " ("
                + COL_AGENT_ID + " INTEGER PRIMARY KEY, "
                + COL_AGENT_NAME + " TEXT, "
                + COL_AGENT_PHOTO + " TEXT, "
                + COL_AGENT_ROLE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all data and rebuilds the schema through onCreate.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AGENT);
        onCreate(db);
    }

    // ---- agents ----

    /**
     * The stored agent with this id; an agent with only the id set when none is stored.
     */
    public static Agent getAgent(Context context, int agentId) {
        Agent agent = new Agent();
        agent.setId(agentId);
        // Looks up by id with a bound argument; the cursor is closed in finally even if a column
        // lookup throws.
        Cursor cursor = get(context).getReadableDatabase().query(TABLE_AGENT, null,
                COL_AGENT_ID + " = ?", new String[]{String.valueOf(agentId)}, null, null, null);
        try {
            // Only the first row is read; agent_id is unique, so there is at most one row.
            if (cursor.moveToFirst()) {
                agent.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow(COL_AGENT_NAME)));
                agent.setPhoto(cursor.getString(cursor.getColumnIndexOrThrow(COL_AGENT_PHOTO)));
                agent.setRole(cursor.getString(cursor.getColumnIndexOrThrow(COL_AGENT_ROLE)));
            }
        } finally {
            cursor.close();
        }
        return agent;
    }

    static void saveAgent(Context context, Agent agent) {
        // Every field is written, so saving an agent with a null name or photo replaces the stored
        // value with null.
        ContentValues values = new ContentValues();
        values.put(COL_AGENT_ID, agent.getId());
        values.put(COL_AGENT_NAME, agent.getDisplayName());
        values.put(COL_AGENT_PHOTO, agent.getPhoto());
        values.put(COL_AGENT_ROLE, agent.getRole());
        get(context).getWritableDatabase().insertWithOnConflict(TABLE_AGENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // ---- messages ----

    /**
     * Stores the image size found for a message's upload.
     */
    public static void updateImageSize(Context context, int messageId, int width, int height) {
        // The message_id > 0 condition stops a call with id 0 from resizing every unsent row,
        // since all of them carry message_id 0.
        ContentValues values = new ContentValues();
        values.put(COL_UPLOAD_WIDTH, width);
        values.put(COL_UPLOAD_HEIGHT, height);
        get(context).getWritableDatabase().update(TABLE_MESSAGE, values,
                COL_MESSAGE_ID + " = ? AND " + COL_MESSAGE_ID + " > 0", new String[]{String.valueOf(messageId)});
    }

    /**
     * Deletes the message stored under the sender's timeStamp key.
     */
    public static void deleteMessage(Context context, String timeStamp) {
        // A null key returns without touching the table.
        if (timeStamp == null) {
            return;
        }
        get(context).getWritableDatabase().delete(TABLE_MESSAGE, COL_TIMESTAMP + " = ?", new String[]{timeStamp});
    }

    static void markRecalled(Context context, int messageId) {
        ContentValues values = new ContentValues();
        // Only the recalled flag changes; the content stays in the row.
        values.put(COL_RECALLED, 1);
        get(context).getWritableDatabase().update(TABLE_MESSAGE, values,
                COL_MESSAGE_ID + " = ?", new String[]{String.valueOf(messageId)});
    }

    /**
     * Stores the message for the owner (the signed-in chat user): an existing row with the same
     * service id, or else the same timeStamp key, is updated; otherwise a row is added.
     */
    static void saveMessage(Context context, int ownerId, IMMessage message) {
        // Queue, card and system rows are never written, so they are gone when messages are
        // reloaded.
        if (message.isLocalOnly()) {
            return;
        }
        SQLiteDatabase db = get(context).getWritableDatabase();
        ContentValues values = toValues(ownerId, message);
        int updated = 0;
        // The service id is tried only when positive; matching on 0 would hit every unsent row of
        // the owner.
        if (message.getMessageId() > 0) {
            updated = db.update(TABLE_MESSAGE, values, COL_OWNER + " = ? AND " + COL_MESSAGE_ID + " = ?",
                    new String[]{String.valueOf(ownerId), String.valueOf(message.getMessageId())});
        }
        // Fallback for a message sent from this device, whose row was stored under its timeStamp
        // before the service gave it an id. Example: a text saved with messageId 0 and key T, then
        // saved again with messageId 42, matches nothing by 42, updates the row with key T, and
        // from then on is found by 42.
        if (updated == 0 && message.getTimeStamp() != null) {
            updated = db.update(TABLE_MESSAGE, values, COL_OWNER + " = ? AND " + COL_TIMESTAMP + " = ?",
                    new String[]{String.valueOf(ownerId), message.getTimeStamp()});
        }
        if (updated == 0) {
            // insert returns the new row id, or -1 on failure, and that becomes the message's
            // local id.
            message.setId(db.insert(TABLE_MESSAGE, null, values));
        }
    }

    /**
     * Up to limit messages of the owner older than beforeMessageId (all when it is 0 or less),
     * oldest first; messages not yet on the service come last.
     */
    static List<IMMessage> getMessages(Context context, int ownerId, int beforeMessageId, int limit) {
        String selection;
        String[] args;
        // Paging before a service id leaves out unsent rows, because they have message_id 0; only
        // a first page (0 or less) includes them.
        if (beforeMessageId > 0) {
            selection = COL_OWNER + " = ? AND " + COL_MESSAGE_ID + " > 0 AND " + COL_MESSAGE_ID + " < ?";
            args = new String[]{String.valueOf(ownerId), String.valueOf(beforeMessageId)};
        } else {
            selection = COL_OWNER + " = ?";
            args = new String[]{String.valueOf(ownerId)};
        }
        List<IMMessage> list = new ArrayList<>();
        // The sort puts unsent rows first, then service ids from high to low, with _id breaking
        // ties, so LIMIT keeps the newest. Example: service ids 5 and 7 plus one unsent row with
        // limit 2 return the unsent row and 7, which the reverse turns into 7 and then the unsent
        // row.
        Cursor cursor = get(context).getReadableDatabase().query(TABLE_MESSAGE, null, selection, args, null, null,
                "CASE WHEN " + COL_MESSAGE_ID + " > 0 THEN 0 ELSE 1 END DESC, " + COL_MESSAGE_ID + " DESC, " + COL_ID + " DESC",
                String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        // Reversing turns newest-first into the oldest-first order that callers show.
        Collections.reverse(list);
        return list;
    }

    private static ContentValues toValues(int ownerId, IMMessage message) {
        ContentValues values = new ContentValues();
        values.put(COL_OWNER, ownerId);
        values.put(COL_MESSAGE_ID, message.getMessageId());
        values.put(COL_USER_ID, message.getUserId());
        values.put(COL_CREATED, message.getCreated());
        values.put(COL_TYPE, message.getType());
        values.put(COL_CONTENT, message.getMessage());
        // A null status is stored as SUCCESS.
        values.put(COL_STATUS, message.getStatus() != null ? message.getStatus().getValue() : Status.SUCCESS.getValue());
        values.put(COL_TIMESTAMP, message.getTimeStamp());
        values.put(COL_RECALLED, message.getRecalledStatus());
        values.put(COL_IS_COM, message.isCom() ? 1 : 0);
        Upload upload = message.getUpload();
        // Without an upload these columns are not written: a new row leaves them NULL and an
        // update keeps what they held.
        if (upload != null) {
            values.put(COL_UPLOAD_NAME, upload.getName());
            values.put(COL_UPLOAD_TYPE, upload.getType());
            values.put(COL_UPLOAD_URL, upload.getUrl());
            values.put(COL_UPLOAD_LOCAL, upload.getLocalPath());
            values.put(COL_UPLOAD_SIZE, upload.getSize());
            values.put(COL_UPLOAD_WIDTH, upload.getWidth());
            values.put(COL_UPLOAD_HEIGHT, upload.getHeight());
        }
        return values;
    }

    private static IMMessage fromCursor(Cursor cursor) {
        IMMessage message = new IMMessage();
        // _id becomes the local id, the same value saveMessage sets after an insert.
        message.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COL_ID)));
        message.setMessageId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_MESSAGE_ID)));
        message.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_USER_ID)));
        message.setCreated(cursor.getLong(cursor.getColumnIndexOrThrow(COL_CREATED)));
        message.setType(cursor.getString(cursor.getColumnIndexOrThrow(COL_TYPE)));
        message.setMessage(cursor.getString(cursor.getColumnIndexOrThrow(COL_CONTENT)));
        Status status = Status.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow(COL_STATUS)));
        // A message still marked as sending when read back was cut off; it can only be resent.
        message.setStatus(status == Status.SENDING ? Status.FAILED : status);
        message.setTimeStamp(cursor.getString(cursor.getColumnIndexOrThrow(COL_TIMESTAMP)));
        message.setRecalledStatus(cursor.getInt(cursor.getColumnIndexOrThrow(COL_RECALLED)));
        message.setCom(cursor.getInt(cursor.getColumnIndexOrThrow(COL_IS_COM)) == 1);
        // An Upload is rebuilt only for upload rows, so other types read back with a null upload
        // whatever the upload columns hold.
        if (IMMessage.TYPE_UPLOAD.equals(message.getType())) {
            Upload upload = new Upload();
            upload.setName(cursor.getString(cursor.getColumnIndexOrThrow(COL_UPLOAD_NAME)));
            upload.setType(cursor.getString(cursor.getColumnIndexOrThrow(COL_UPLOAD_TYPE)));
            upload.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(COL_UPLOAD_URL)));
            upload.setLocalPath(cursor.getString(cursor.getColumnIndexOrThrow(COL_UPLOAD_LOCAL)));
            upload.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(COL_UPLOAD_SIZE)));
            upload.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(COL_UPLOAD_WIDTH)));
            upload.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(COL_UPLOAD_HEIGHT)));
            message.setUpload(upload);
        }
        return message;
    }
}
