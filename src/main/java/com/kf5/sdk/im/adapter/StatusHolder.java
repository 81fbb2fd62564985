/*
 * Shows the send state of a chat row: a spinner while sending, nothing after success, and a
 * failure badge that opens a resend dialog when tapped. Resending deletes the stored copy of the
 * failed message, removes it from the chat screen and sends its content again as a new message,
 * choosing the send call by message type. The activity calls are made only when the holder's
 * context is a BaseChatActivity.
 */
package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.kf5.sdk.R;
import com.kf5.sdk.im.db.MessageDbHelper;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.MessageType;
import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.im.ui.BaseChatActivity;
import com.kf5.sdk.system.utils.Utils;
import com.kf5.sdk.system.widget.MessageDialog;

import java.io.File;
import java.util.Collections;

public class StatusHolder {

    ProgressBar progressBar;
    private RelativeLayout statusLayout;
    private final Context context;
    private final MessageAdapter adapter;

    StatusHolder(MessageAdapter adapter, View itemView) {
        this.adapter = adapter;
        statusLayout = (RelativeLayout) itemView.findViewById(R.id.kf5_progress_layout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.kf5_progressBar);
        context = itemView.getContext();
    }


    void updateStatus(IMMessage message, MessageType type, int position) {
        // Any earlier listener is cleared first, so a recycled row that once showed a failed
        // message does not keep that message's resend listener.
        statusLayout.setOnClickListener(null);
        switch (message.getStatus()) {
            case SENDING:
                progressBar.setVisibility(View.VISIBLE);
                // Color 0 is fully transparent and clears any failure badge left by an earlier
                // bind of this view.
                statusLayout.setBackgroundColor(0);
                break;
            case SUCCESS:
                progressBar.setVisibility(View.GONE);
                statusLayout.setBackgroundColor(0);
                break;
            case FAILED:
                progressBar.setVisibility(View.GONE);
                statusLayout.setBackgroundResource(R.drawable.kf5_message_send_failed_img_drawable);
                // The listener captures this message, so the dialog resends the row that failed
                // even if the view is rebound later, until the next updateStatus clears it.
                statusLayout.setOnClickListener(new ResendListener(context, message));
                break;
        }
    }


    /**
     * Click handler that asks for confirmation before resending. Cancel is given a null callback,
     * so only the right button leads to the resend.
     */
    private class ResendListener implements View.OnClickListener {
        private Context context;
        private IMMessage message;

        public ResendListener(Context context, IMMessage message) {
            this.context = context;
            this.message = message;
        }

        @Override
        public void onClick(View v) {
            new MessageDialog(context).setMessage(context.getString(R.string.kf5_resend_message_hint)).setLeftButton(context.getString(R.string.kf5_cancel), null).setRightButton(context.getString(R.string.kf5_resend), new MessageDialog.OnButtonClickListener() {
                @Override
                public void onClick(MessageDialog dialog) {
                    dialog.dismiss();
                    // Nothing happens unless the context is a BaseChatActivity and a message is
                    // set.
                    if (context instanceof BaseChatActivity && message != null) {
                        BaseChatActivity chatActivity = (BaseChatActivity) context;
                        switch (message.getType()) {
                            case "chat.ai_send":
                                // The database row is keyed by the message timestamp. The content
                                // is read before the message is removed from the list, then sent
                                // as a new AI message.
                                MessageDbHelper.deleteMessage(context, message.getTimeStamp());
                                String content = message.getMessage();
                                chatActivity.removeMessage(message);
                                chatActivity.sendAIMessage(content);
                                break;
                            case "chat.msg":
                                // Plain text messages follow the same delete, remove and send
                                // order through sendTextMessage.
                                MessageDbHelper.deleteMessage(context, message.getTimeStamp());
                                String msg = message.getMessage();
                                chatActivity.removeMessage(message);
                                chatActivity.sendTextMessage(msg);
                                break;
                            case "chat.upload":
                                Upload upload = message.getUpload();
                                if (upload != null) {
                                    String type = upload.getType();
                                    // Uploads are resent only from their local path: images as a
                                    // one-file list to sendImages, and videos with the message
                                    // text to sendVideo. Upload types other than image or video,
                                    // and message types other than the three cases, are left
                                    // alone.
                                    if (Utils.isImage(type)) {
                                        MessageDbHelper.deleteMessage(context, message.getTimeStamp());
                                        String localPath = upload.getLocalPath();
                                        if (!TextUtils.isEmpty(localPath)) {
                                            chatActivity.removeMessage(message);
                                            chatActivity.sendImages(Collections.singletonList(new File(localPath)));
                                        }
                                    } else if (Utils.isVideo(type)) {
                                        MessageDbHelper.deleteMessage(context, message.getTimeStamp());
                                        String localPath = upload.getLocalPath();
                                        String text = message.getMessage();
                                        if (!TextUtils.isEmpty(localPath)) {
                                            chatActivity.removeMessage(message);
                                            chatActivity.sendVideo(localPath, text);
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }).show();
        }
    }
}
