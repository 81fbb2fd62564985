/*
 * Binds image and video chat rows. On top of the base avatar and time header, it sizes and loads
 * the picture or video frame into a masked image view, shows send status, and wires tap-to-preview
 * and a long-press download menu. For these rows bindImage takes the place of bindData and must
 * run before bind. Display size comes from the upload's stored width and height, else from the
 * local file, else from the screen while a background load learns the real size and stores it, so
 * later binds take the first path.
 */
package com.kf5.sdk.im.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chosen.imageviewer.manager.ImageViewerManager;
import com.chosen.videoplayer.ui.VideoPlayActivity;
import com.kf5.sdk.R;
import com.kf5.sdk.im.db.MessageDbHelper;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.im.entity.MessageType;
import com.kf5.sdk.im.entity.Upload;
import com.kf5.sdk.im.utils.DimensionUtils;
import com.kf5.sdk.im.utils.ImageSizeUtils;
import com.kf5.sdk.im.widget.MaskImage;
import com.kf5.sdk.system.utils.FilePathUtils;
import com.kf5.sdk.system.utils.Utils;
import com.kf5.sdk.system.widget.PopupMenuListener;
import com.kf5.sdk.system.widget.drawable.PlaceholderDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageMessageHolder extends BaseMessageHolder {

    private MaskImage contentImage;
    private StatusHolder statusHolder;
    /**
     * Chooses MessageType.VIDEO over IMAGE for status, preview and sizing.
     */
    private boolean isVideo;

    ImageMessageHolder(MessageAdapter adapter, View itemView) {
        super(adapter, itemView);
        contentImage = (MaskImage) itemView.findViewById(R.id.kf5_message_item_with_image_content_img);
    }

    void bindImage(int position, boolean outgoing, boolean isVideo) {
        super.bindData(position, outgoing);
        this.isVideo = isVideo;
        // A status holder is built only for rows bound with outgoing false, and a new one is made
        // on each such bind; bind skips status while the field is null.
        if (!outgoing) {
            statusHolder = new StatusHolder(adapter, itemView);
        }
    }

    @Override
    protected void bind() {
        super.bind();
        MessageType type = isVideo ? MessageType.VIDEO : MessageType.IMAGE;
        if (statusHolder != null) {
            statusHolder.updateStatus(message, type, position);
        }
        // This private updateDate loads the media image; the base class's own private updateDate
        // for the time header already ran inside super.bind.
        updateDate();
        contentImage.setOnClickListener(new PreviewClickListener(message, type));
        contentImage.setOnLongClickListener(new PopupMenuListener<>(contentImage, new DownloadMenu(message.getUpload())));
    }

    private void updateDate() {
        Upload upload = message.getUpload();
        if (upload == null) {
            return;
        }
        boolean localExists = false; // 本地文件是否存在
        if (!TextUtils.isEmpty(upload.getLocalPath()) && new File(upload.getLocalPath()).exists()) {
            localExists = true;
        }
        // An existing local file wins over the remote URL, so a picture that was just sent shows
        // without a download.
        String loadUrl = localExists ? upload.getLocalPath() : upload.getUrl();
        if (!TextUtils.isEmpty(loadUrl)) {
            ImageSizeUtils.Size size = null;
            if (upload.getWidth() > 0 && upload.getHeight() > 0) {
                // Stored dimensions are scaled to fit between the context's max and min sizes; for
                // videos, the local-file path below skips those bounds.
                size = ImageSizeUtils.calculateSize(upload.getWidth(), upload.getHeight(), contentImage, DimensionUtils.getMaxSize(context), DimensionUtils.getMinSize(context));
            } else if (localExists) { // 从本地获取图片尺寸
                if (isVideo) {
                    size = ImageSizeUtils.calculateSize(upload.getLocalPath(), contentImage);
                } else {
                    size = ImageSizeUtils.calculateSize(upload.getLocalPath(), contentImage, DimensionUtils.getMaxSize(context), DimensionUtils.getMinSize(context));
                }
            } else {
                // 尺寸未知时先按屏幕尺寸计算，加载完成后保存图片真实尺寸
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                size = ImageSizeUtils.calculateSize(metrics.widthPixels, metrics.heightPixels, contentImage, DimensionUtils.getMaxSize(context), DimensionUtils.getMinSize(context));
                // The message is captured now because the field is overwritten if this holder is
                // rebound before the load finishes.
                final IMMessage boundMessage = message;
                Glide.with(context).asBitmap().load(loadUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // Writing the real size to the upload and to the database lets the next
                        // bind of this message use the stored-size branch instead of the screen
                        // estimate.
                        upload.setWidth(width);
                        upload.setHeight(height);
                        MessageDbHelper.updateImageSize(context, boundMessage.getMessageId(), width, height);
                    }
                });
            }

            // A missing or zero-sized result falls back to a screen-based size computed without
            // the image view; the load itself is the same in both branches.
            if (size == null || size.width == 0 || size.height == 0) {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                size = ImageSizeUtils.calculateSize(metrics.widthPixels, metrics.heightPixels, DimensionUtils.getMaxSize(context), DimensionUtils.getMinSize(context));
                // override fixes the decoded bitmap to the computed size, the placeholder drawable
                // takes that same size while loading, and centerCrop fills it.
                Glide.with(context).asBitmap().load(loadUrl).apply(new RequestOptions()
                                .override(size.width, size.height)
                                .placeholder(new PlaceholderDrawable(context, size.width, size.height, outgoing, isVideo))
                                .centerCrop())
                        .into(contentImage);
            } else {
                Glide.with(context).asBitmap().load(loadUrl).apply(new RequestOptions()
                                .override(size.width, size.height)
                                .placeholder(new PlaceholderDrawable(context, size.width, size.height, outgoing, isVideo))
                                .centerCrop())
                        .into(contentImage);
            }
        } else {
            // An empty load path shows the empty-photo drawable instead.
            Glide.with(context).load(R.drawable.kf5_empty_photo).into(contentImage);
        }
    }

    /**
     * Click handler bound to one message; its type decides between playing a video and opening the
     * image gallery.
     */
    private class PreviewClickListener implements View.OnClickListener {
        private final IMMessage message;
        private final MessageType type;

        PreviewClickListener(IMMessage message, MessageType type) {
            this.message = message;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case VIDEO:
                    if (message != null) {
                        Upload upload = message.getUpload();
                        if (upload != null) {
                            String localPath = upload.getLocalPath();
                            // Playback prefers an existing local file, named after that file, then
                            // the upload URL with the upload's name; if neither is there, a toast
                            // reports the error.
                            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                                VideoPlayActivity.start(context, localPath, new File(localPath).getName());
                            } else if (!TextUtils.isEmpty(upload.getUrl())) {
                                VideoPlayActivity.start(context, upload.getUrl(), upload.getName());
                            } else {
                                Toast.makeText(context, R.string.kf5_video_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                case IMAGE:
                    // Builds a gallery of every image message in the adapter, in list order,
                    // pairing each path with its message so that the clicked message's index in
                    // images is the starting page. For example, [image A, text, image B] with B
                    // clicked gives images [A, B] and start index 1.
                    List<IMMessage> messages = adapter.getMessages();
                    List<IMMessage> images = new ArrayList<>(); // 所有图片消息集合
                    List<String> list = new ArrayList<>(); // 所有图片路径集合
                    // The loop variable shadows the listener's message field only inside the loop;
                    // indexOf below uses the field.
                    for (IMMessage message : messages) {
                        Upload upload = message.getUpload();
                        // Images with neither an existing local file nor a URL are left out of
                        // both lists, which keeps the two lists the same length.
                        if (upload != null && Utils.isImage(upload.getType())) {
                            String localPath = upload.getLocalPath();
                            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                                list.add(localPath);
                                images.add(message);
                            } else if (!TextUtils.isEmpty(upload.getUrl())) {
                                list.add(upload.getUrl());
                                images.add(message);
                            }
                        }
                    }
                    if (!list.isEmpty()) {
                        ImageViewerManager.open(context, FilePathUtils.SAVE_IMAGE_DIR, true, images.indexOf(message), list);
                    }
                    break;
            }
        }
    }

    /**
     * Long-press menu with one item, labeled with the localized download string; clicks are
     * matched by comparing the item title to that label.
     */
    private class DownloadMenu implements PopupMenuListener.MenuCallback<PopupMenuListener.MenuItem> {
        private final String downloadLabel;
        private final Upload upload;

        DownloadMenu(Upload upload) {
            this.downloadLabel = context.getResources().getString(R.string.kf5_download);
            this.upload = upload;
        }

        @Override
        public void onItemClick(PopupMenuListener.MenuItem item) {
            String itemTitle = item.getTitle();
            if (TextUtils.equals(downloadLabel, itemTitle)) {
                String localPath = upload.getLocalPath();
                // An existing local file gets the already-downloaded toast; anything else gets the
                // start-to-download toast.
                if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                    Toast.makeText(context, context.getString(R.string.kf5_file_downloaded), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.kf5_start_to_download), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public List<PopupMenuListener.MenuItem> getMenuItems() {
            return Collections.singletonList(new PopupMenuListener.MenuItem(downloadLabel));
        }
    }
}
