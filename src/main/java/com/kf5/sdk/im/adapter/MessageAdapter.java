/*
 * Maps each message to one of eight row layouts and reuses recycled rows through holders kept in
 * the view tag. getItemViewType picks the layout from recall state, type, upload kind and sender.
 * getView inflates that layout when there is no recycled view, then hands the row's position or
 * message to a holder that fills it. The text and picture holders also receive the adapter itself.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.system.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the chat list over the screen's message list. Messages from the visitor sit on the right
 * (with their send state), the agent's and the robot's on the left ("outgoing" in the holders);
 * images and videos get picture rows, product cards a card row, queue and system notices and
 * recalled messages a centred notice row.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Row types must run from 0 to TYPE_COUNT - 1, because ListView uses the value as an index
     * into its recycled views; adding a type means raising TYPE_COUNT.
     */
    private static final int TYPE_TEXT_LEFT = 0;
    private static final int TYPE_TEXT_RIGHT = 1;
    private static final int TYPE_IMAGE_LEFT = 2;
    private static final int TYPE_IMAGE_RIGHT = 3;
    private static final int TYPE_VIDEO_LEFT = 4;
    private static final int TYPE_VIDEO_RIGHT = 5;
    private static final int TYPE_CARD = 6;
    private static final int TYPE_NOTICE = 7;
    private static final int TYPE_COUNT = 8;

    /** Agent photos by agent id, looked up once per adapter. */
    final Map<Integer, String> photoCache = new HashMap<>();

    private final List<IMMessage> messages;
    private final LayoutInflater inflater;

    public MessageAdapter(Context context, List<IMMessage> messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    public List<IMMessage> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return messages != null ? messages.size() : 0;
    }

    /**
     * The message at the position, null outside the list.
     */
    @Override
    public IMMessage getItem(int position) {
        // The bounds check lets getView ask for position - 1 on the first row and get null instead
        // of an exception.
        if (messages == null || position < 0 || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when rows are inserted above it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, eight here.
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage message = getItem(position);
        String type = message.getType();
        // Recall state is checked first, so a recalled picture or card still becomes a notice row;
        // queue and system notices ignore the sender.
        if (message.getRecalledStatus() == 1 || TextUtils.equals(IMMessage.TYPE_QUEUE_WAITING, type)
                || TextUtils.equals(IMMessage.TYPE_SYSTEM, type)) {
            return TYPE_NOTICE;
        }
        if (TextUtils.equals(IMMessage.TYPE_CARD, type)) {
            return TYPE_CARD;
        }
        // isCom is true for the visitor's own messages, so those go right and the agent's and
        // robot's go left.
        boolean left = !message.isCom();
        // An upload that is neither image nor video, or has no Upload, falls through to a text
        // row, which TextMessageHolder shows by file name. Example: an agent's video gives
        // TYPE_VIDEO_LEFT (4); the same video from the visitor gives TYPE_VIDEO_RIGHT (5).
        if (TextUtils.equals(IMMessage.TYPE_UPLOAD, type)) {
            Upload upload = message.getUpload();
            if (upload != null && Utils.isImage(upload.getType())) {
                return left ? TYPE_IMAGE_LEFT : TYPE_IMAGE_RIGHT;
            }
            if (upload != null && Utils.isVideo(upload.getType())) {
                return left ? TYPE_VIDEO_LEFT : TYPE_VIDEO_RIGHT;
            }
        }
        return left ? TYPE_TEXT_LEFT : TYPE_TEXT_RIGHT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type is computed first; ListView only passes a convertView of this same type, which
        // is what makes the tag casts below hold.
        int viewType = getItemViewType(position);
        IMMessage message = getItem(position);
        // outgoing is the negation of isCom, so it is true for agent and robot rows; the holders
        // receive it as is.
        boolean outgoing = !message.isCom();
        View view = convertView;
        switch (viewType) {
            case TYPE_TEXT_LEFT:
            case TYPE_TEXT_RIGHT: {
                TextMessageHolder holder;
                if (view == null) {
                    view = inflater.inflate(viewType == TYPE_TEXT_LEFT ? R.layout.kf5_message_item_text_left : R.layout.kf5_message_item_text_right, parent, false);
                    holder = new TextMessageHolder(this, view);
                    view.setTag(holder);
                } else {
                    holder = (TextMessageHolder) view.getTag();
                }
                // bind reads the holder's current message and position, so it runs after bindData
                // has been given this row's position.
                holder.bindData(position, outgoing);
                holder.bind();
                break;
            }
            case TYPE_IMAGE_LEFT:
            case TYPE_IMAGE_RIGHT:
            case TYPE_VIDEO_LEFT:
            case TYPE_VIDEO_RIGHT: {
                ImageMessageHolder holder;
                if (view == null) {
                    // Image and video share one layout per side; only the video flag passed to
                    // bindImage tells them apart.
                    boolean left = viewType == TYPE_IMAGE_LEFT || viewType == TYPE_VIDEO_LEFT;
                    view = inflater.inflate(left ? R.layout.kf5_message_item_image_left : R.layout.kf5_message_item_image_right, parent, false);
                    holder = new ImageMessageHolder(this, view);
                    view.setTag(holder);
                } else {
                    holder = (ImageMessageHolder) view.getTag();
                }
                holder.bindImage(position, outgoing, viewType == TYPE_VIDEO_LEFT || viewType == TYPE_VIDEO_RIGHT);
                holder.bind();
                break;
            }
            case TYPE_CARD: {
                ProductMessageHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.kf5_message_item_product, parent, false);
                    holder = new ProductMessageHolder(view);
                } else {
                    holder = (ProductMessageHolder) view.getTag();
                }
                // The previous message is passed as well; on the first row getItem(position - 1)
                // gives null.
                holder.bind(message, position, getItem(position - 1));
                break;
            }
            case TYPE_NOTICE:
            // Notice also takes any unexpected type value, so every position gets a view.
            default: {
                NoticeMessageHolder holder;
                if (view == null) {
                    view = inflater.inflate(R.layout.kf5_message_item_notice, parent, false);
                    holder = new NoticeMessageHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (NoticeMessageHolder) view.getTag();
                }
                holder.bind(message);
                break;
            }
        }
        return view;
    }
}
