/*
 * Sets the bubble text, and where the layout has a status area, the send state with a MessageType
 * chosen from the message type. Uploads show a formatted string with the file name instead of the
 * body. Robot questions and answers count as AI_MESSAGE, and everything else as TEXT.
 */
package com.kf5.sdk.im.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.MessageType;
import com.kf5.sdk.im.entity.Upload;

/**
 * A text bubble (also a question to the robot, its answer, and a file that is no picture, shown by
 * name). The visitor's rows carry their send state.
 */
class TextMessageHolder extends ArrowHolder {

    private final TextView contentView;
    private final StatusHolder statusHolder;

    TextMessageHolder(MessageAdapter adapter, View itemView) {
        super(adapter, itemView);
        contentView = (TextView) itemView.findViewById(R.id.kf5_message_item_text_content);
        // Only layouts containing kf5_progress_layout get a StatusHolder; in the others
        // statusHolder stays null and bind skips the send state.
        statusHolder = itemView.findViewById(R.id.kf5_progress_layout) != null ? new StatusHolder(adapter, itemView) : null;
    }

    @Override
    protected void bind() {
        // The inherited bind runs before this row's own text and state are set.
        super.bind();
        MessageType type = MessageType.TEXT;
        String text = message.getMessage();
        if (TextUtils.equals(IMMessage.TYPE_UPLOAD, message.getType())) {
            type = MessageType.FILE;
            Upload upload = message.getUpload();
            String name = upload != null ? upload.getName() : "";
            text = context.getString(R.string.kf5_file_message, name);
        } else if (TextUtils.equals(IMMessage.TYPE_AI_SEND, message.getType())
                || TextUtils.equals(IMMessage.TYPE_AI_REPLY, message.getType())) {
            type = MessageType.AI_MESSAGE;
        }
        contentView.setText(text);
        if (statusHolder != null) {
            statusHolder.updateStatus(message, type, position);
        }
    }
}
