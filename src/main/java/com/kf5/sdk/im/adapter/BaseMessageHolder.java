/*
 * Shared base for chat row holders: it keeps the row's time and avatar views, and its bind step
 * loads the avatar through Glide and decides whether a time header appears. Callers must run
 * bindData before bind, because bind reads the message, position and outgoing flag that bindData
 * stores. Agent photo URLs are kept in the adapter's photoCache, which every holder of that
 * adapter shares.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kf5.sdk.R;
import com.kf5.sdk.im.db.MessageDbHelper;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.widget.CircleImageView;
import com.kf5.sdk.system.utils.Utils;

public class BaseMessageHolder {
    private CircleImageView headImage;
    private TextView dateView;
    protected final MessageAdapter adapter;
    protected final Context context;
    protected IMMessage message;
    protected int position;
    protected boolean outgoing;

    protected View itemView;

    BaseMessageHolder(MessageAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.context = itemView.getContext();
        this.itemView = itemView;
        dateView = (TextView) itemView.findViewById(R.id.kf5_tvDate);
        headImage = (CircleImageView) itemView.findViewById(R.id.kf5_message_head_img);
    }

    void bindData(int position, boolean outgoing) {
        this.position = position;
        this.outgoing = outgoing;
        message = adapter.getItem(position);
    }

    protected void bind() {
        String image = null;
        int userId = -1;
        if (outgoing) {
            // Only a positive user id leads to a photo lookup; otherwise image stays null and the
            // default agent drawable is shown.
            if ((userId = message.getUserId()) > 0) {
                // The check uses containsKey rather than the value, so a stored empty photo is
                // reused and the database is not asked again for that user.
                if (adapter.photoCache.containsKey(userId)) {
                    image = adapter.photoCache.get(userId);
                } else {
                    image = MessageDbHelper.getAgent(context, userId).getPhoto();
                    adapter.photoCache.put(userId, image);
                }
            }

            Glide.with(context).load(TextUtils.isEmpty(image) ? R.drawable.kf5_agent : image).into(headImage);
        } else {
            Glide.with(context).load(R.drawable.kf5_end_user).into(headImage);
        }
        updateDate();
    }

    private void updateDate() {
        // The first row always shows its time. Later rows show it only when more than 120 units of
        // getCreated separate them from the row above: 1000 then 1121 shows it, and 1000 then 1120
        // hides it.
        if (position == 0) {
            dateView.setText(Utils.formatTime(message.getCreated()));
            dateView.setVisibility(View.VISIBLE);
        } else {
            IMMessage preMessage = adapter.getItem(position - 1);
            if (preMessage != null) {
                if (message.getCreated() - preMessage.getCreated() > 120) {
                    dateView.setText(Utils.formatTime(message.getCreated()));
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }
            } else {
                dateView.setVisibility(View.GONE);
            }
        }
    }
}
