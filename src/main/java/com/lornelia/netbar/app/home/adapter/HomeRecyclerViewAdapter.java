/*
 * Binds home-screen list items in one of two modes fixed at construction: service tiles or video
 * tutorials. The type value picks both the item layout from LAYOUT and the branch that convert
 * takes, so the two must stay in step. Service items show a name, an image and an in-use badge
 * that depends on a status of "1". Video items show a title and an image.
 */
package com.lornelia.netbar.app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.entities.ServiceList;
import com.lornelia.netbar.entities.VideoTutorial;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.widget.view.adapter.RecyclerAdapter;

public class HomeRecyclerViewAdapter extends RecyclerAdapter<Object> {

    private int mType;
    private Context mContxet;

    /**
     * The type must be SERVICE_ZONE (0) or VIDEO_ZONE (1), because it indexes the two-entry LAYOUT
     * array in the super call. Any other value throws ArrayIndexOutOfBoundsException before the
     * fields are set.
     */
    public HomeRecyclerViewAdapter(Context context, RecyclerView recyclerView, int type) {
        super(recyclerView, LAYOUT[type]);
        mContxet = context;
        mType = type;
    }

    /**
     * Index 0 holds the service layout and index 1 the video layout, matching the two type
     * constants below.
     */
    private static int LAYOUT[] = {R.layout.item_service_zone, R.layout.item_video_zoom};

    public static final int SERVICE_ZONE = 0;
    public static final int VIDEO_ZONE = 1;


    /**
     * Each item is cast to ServiceList or VideoTutorial according to mType. A list holding the
     * other class throws ClassCastException here, and null items are skipped without touching the
     * holder.
     */
    @Override
    public void convert(ViewHolder holder, Object data, int position) {
        if (mType == SERVICE_ZONE) {
            if (data == null) {
                return;
            }
            ServiceList item = (ServiceList) data;
            if (item != null) {
                TextView appName = holder.getTextView(R.id.item_service_zone_title);
                TextView useStatu = holder.getTextView(R.id.state_view);
                ImageView image = holder.getImageView(R.id.item_service_zone_image);
                // An empty or null name or image leaves the view as it was. No text is cleared and
                // no load is started.
                if (item.getService_name() != null && !TextUtils.isEmpty(item.getService_name())) {
                    appName.setText(item.getService_name());
                }
                if (item.getService_images() != null && !TextUtils.isEmpty(item.getService_images())) {
                    GlideUtils.loadUrl(mContxet, item.getService_images(), image, (int) mContxet.getResources().getDimension(R.dimen.px20));
                }
                String useStatuStr = item.getUseStatu();
                if ("1".equals(useStatuStr)) {
                    // Only "1" marks the service as in use; any other value clears the badge below.
                    if (useStatuStr.equals("1")) {
                        // If the badge already reads "使用中", convert returns early, which skips
                        // setting the same background again. Nothing follows in the method, so no
                        // other binding is lost.
                        if (useStatu.getText().equals("使用中")) {
                            return;
                        }
                        useStatu.setBackground(mContxet.getResources().getDrawable(R.mipmap.statu_use_bottom));
                        useStatu.setText("使用中");
                    }
                } else {
                    // Any status other than "1" clears the badge, so a recycled holder does not
                    // keep another item's in-use mark.
                    useStatu.setBackground(new ColorDrawable(Color.TRANSPARENT));
                    useStatu.setText("");
                }
            }
        } else if (mType == VIDEO_ZONE) {
            if (data == null) {
                return;
            }
            VideoTutorial item = (VideoTutorial) data;
            // A null title becomes an empty string, so a recycled holder does not keep the
            // previous item's title.
            holder.getTextView(R.id.item_video_zone_title).setText(item.getTitle() == null ? "" : item.getTitle());
            ImageView image = holder.getImageView(R.id.item_video_zone_image);
            GlideUtils.loadUrl(mContxet, item.getImage(), image);

        }
    }
}
