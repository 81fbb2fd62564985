/*
 * Fills the notice row. A recalled message's text depends on who sent it; otherwise the message
 * body is shown. A cancel action appears only for a queue notice that was not recalled, and only
 * when the row sits in a BaseChatActivity.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.ui.BaseChatActivity;

/**
 * A centred notice: the queue position (with a way to leave the queue), a system notice, or a
 * message its sender took back.
 */
class NoticeMessageHolder {

    private final TextView textView;
    private final TextView actionView;
    private final Context context;

    NoticeMessageHolder(View itemView) {
        context = itemView.getContext();
        textView = (TextView) itemView.findViewById(R.id.kf5_message_item_notice_text);
        actionView = (TextView) itemView.findViewById(R.id.kf5_message_item_notice_action);
    }

    void bind(IMMessage message) {
        if (message.getRecalledStatus() == 1) {
            // isCom is true for the visitor, so the visitor sees the "recalled by you" string for
            // their own messages.
            textView.setText(message.isCom() ? R.string.kf5_message_recalled_by_you : R.string.kf5_message_recalled);
        } else {
            textView.setText(message.getMessage());
        }
        if (message.getRecalledStatus() != 1 && TextUtils.equals(IMMessage.TYPE_QUEUE_WAITING, message.getType())
                && context instanceof BaseChatActivity) {
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseChatActivity) context).cancelQueue();
                }
            });
        } else {
            // Clearing the listener matters because rows are recycled: a view that once showed a
            // queue notice would otherwise still cancel the queue when tapped.
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        }
    }
}
