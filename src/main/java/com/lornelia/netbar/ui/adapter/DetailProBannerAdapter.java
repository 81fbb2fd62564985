/*
 * Shows a game's screenshot list as a row of banner cards, where each entry is either a video or a
 * still image, chosen by its type field. The adapter reads the screenshots from the Game given to
 * the constructor or to setList on every count and bind. Video entries start playing at once on
 * WiFi; on other networks they wait behind a cover image with a play button. Tapping an image
 * entry opens a full-screen photo viewer that holds every non-video screenshot.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import cn.jzvd.JZDataSource;
import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.ui.activity.photoview.PhotoViewActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;
import com.lornelia.netbar.widget.video.JZExoPlayer;
import com.lornelia.netbar.widget.video.JzvdStdVolumeAfterFullscreen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DetailProBannerAdapter extends RecyclerView.Adapter<DetailProBannerAdapter.GameSViewHodel> {


    /**
     * The whole game record, of which only the data's screenshot list is read here; while it is
     * null the adapter shows zero items.
     */
    private Game list;
    private Context context;
    private String tabName;
    private String tabId;

    public DetailProBannerAdapter(Game list, Context context) {
        this.list = list;
        this.context = context;

    }


    public DetailProBannerAdapter(Context context) {
        this.context = context;

    }

    /**
     * Only swaps the reference, so the caller must notify the adapter for the banner to redraw
     * with the new game.
     */
    public void setList(Game list) {
        this.list = list;
    }


    @Override
    public GameSViewHodel onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_connect_banner, parent, false);

        return new GameSViewHodel(view);
    }


    @Override
    public void onBindViewHolder(GameSViewHodel holder, int position) {
        if (list != null) {
                // The screenshot list is cast on each bind and indexed by adapter position, which
                // stays in range because getItemCount uses the size of the same list.
                final List<Game.DataBean.ScreenshotBean> dataList = (List<Game.DataBean.ScreenshotBean>) list.getData().getScreenshot();
            // Type 1 marks a video: the card holding the player is shown and the plain image is
            // hidden, and the else branch does the reverse, so each bind sets both views whatever
            // kind the recycled holder showed before.
            if (dataList.get(position).getType() == 1) {
                holder.mVideoCardView.setVisibility(View.VISIBLE);
                holder.iv_bg.setVisibility(View.GONE);
                LinkedHashMap videos = new LinkedHashMap<>();
                videos.put("高清", DLApplication.getProxy(context).getProxyUrl(dataList.get(position).getVideo_url()));
                JZDataSource exo = new JZDataSource(videos, "");
                exo.looping = true;
                exo.currentUrlIndex = 2;
                exo.headerMap.put("key", "value");
                // The media engine is handed to setUp, for this player only.
                holder.detailPlayer.setUp(dataList.get(position).getVideo_url(), "", 1, JZExoPlayer.class);

                // On WiFi the video starts at once with no play button; on other networks the
                // player stays invisible behind the screenshot's cover, loaded with corner radius
                // 32, until play is tapped.
                if (Utils.isWiFiActive(context)) {
                    //wifi网络
                    holder.ivPlay.setVisibility(View.GONE);
                    holder.detailPlayer.startVideo();
                } else {
                    holder.ivVideoBg.setVisibility(View.VISIBLE);
                    holder.detailPlayer.setVisibility(View.INVISIBLE);
                    GlideUtils.loadRadiosBg(context, dataList.get(position).getUrl(), holder.ivVideoBg, 32, R.drawable.shape_recent_default_placeholder);
                    holder.ivPlay.setVisibility(View.VISIBLE);

                }
                // Tapping play reveals the player, hides the button and starts playback from the
                // player's current setup.
                holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.detailPlayer.setVisibility(View.VISIBLE);
                        holder.ivPlay.setVisibility(View.GONE);
                        GlideUtils.loadRadiosBg(context, dataList.get(position).getVideo_url(), holder.ivVideoBg, 32, R.drawable.shape_recent_default_placeholder);
                        holder.detailPlayer.startVideo();
                    }
                });
            } else {
                holder.mVideoCardView.setVisibility(View.GONE);
                holder.iv_bg.setVisibility(View.VISIBLE);
                // Clears any background left on the reused view before Glide loads the screenshot
                // into it with radius 32.
                holder.iv_bg.setBackgroundResource(R.color.transparent);
                GlideUtils.loadRadiosBg(context, dataList.get(position).getUrl(), holder.iv_bg, 32, R.drawable.shape_recent_default_placeholder);

            }
            // Set on every row, but the image view is hidden for video rows, so only image rows
            // can open the viewer.
            holder.iv_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = 0;
                    ArrayList<String> data = new ArrayList<>();

                    // Collects the URL of every non-video entry in list order, forming the gallery
                    // passed to the photo viewer.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).getType() != 1) {
                            data.add(dataList.get(i).getUrl());
                        }
                    }

                    // Finds the tapped URL within that gallery; with duplicate URLs the last match
                    // wins, and with no match the viewer opens at 0. Example: entries [video, A,
                    // B] and a tap on B give gallery [A, B] and index 1.
                    for (int i = 0; i < data.size(); i++) {
                        if (dataList.get(position).getUrl().equals(data.get(i))) {
                            index = i;
                        }
                    }
                    PhotoViewActivity.startActivity(context, data, index);
                }
            });
        }

    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Counts every screenshot, videos included, and expects getData() to be non-null whenever
        // a Game is set.
        return list != null ? list.getData().getScreenshot().size() : 0;

    }


    /**
     * Holds one banner card's views: the image view for stills, and the card, player, cover image
     * and play button for videos.
     */
    public class GameSViewHodel extends RecyclerView.ViewHolder {

        private ImageView iv_bg;
        private ImageView ivVideoBg;
        private JzvdStdVolumeAfterFullscreen detailPlayer;
        private CardView mVideoCardView;
        private ImageView ivPlay;

        public GameSViewHodel(View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.img_dec_pro_banner);
            detailPlayer = itemView.findViewById(R.id.detail_video_banner);
            mVideoCardView = itemView.findViewById(R.id.card_detail);
            ivPlay = itemView.findViewById(R.id.iv_video_play);
            ivVideoBg = itemView.findViewById(R.id.iv_video_bg);
        }
    }
}
