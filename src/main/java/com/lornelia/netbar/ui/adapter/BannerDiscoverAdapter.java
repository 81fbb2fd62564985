/*
 * Builds each page of a discover-screen banner. It inflates a card, loads the item's cover image,
 * and shows a play overlay for video items. A tap first reports the view to the server, then opens
 * a destination chosen by the item's click type. uploadViewData is reached only from that click
 * listener, so every tap sends one report before any navigation.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.lornelia.netbar.R;
import com.lornelia.netbar.base.BaseResponse;
import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.DiscoverData;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.rich.RichViewActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.netbar.widget.bamUI.BamImageView;
import com.lornelia.netbar.widget.video.JZExoPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.HolderCreator;

import java.util.HashMap;

public class BannerDiscoverAdapter implements HolderCreator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createView(Context context, int position, Object bean) {
        // Robust patch hook: if a loaded patch supplies this method, its view is returned and the
        // inflation below is skipped.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(position), bean}, this, changeQuickRedirect, false, 1406, new Class[]{Context.class, Integer.TYPE, Object.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_discover_banner, null);
        BamImageView ivDisBannerBg = (BamImageView) inflate.findViewById(R.id.iv_dis_banner_bg);
        ImageView ivDisBannerVideo = (ImageView) inflate.findViewById(R.id.iv_dis_banner_video);
        // A null item gets the bare inflated layout, with no image and no click handler.
        if (bean != null) {
            // Items must be discover ListsBean objects; any other type fails this cast with
            // ClassCastException.
            final DiscoverData.DataBean.BannersBean.ListsBean listsBean = (DiscoverData.DataBean.BannersBean.ListsBean) bean;
            GlideUtils.loadRadiosBg(context, listsBean.getCover(), ivDisBannerBg, 32);
            // Only click type 2 shows the play overlay; every other type hides it with GONE, so it
            // takes no space in the card.
            if (listsBean.getClick_type() == 2) {
                ivDisBannerVideo.setVisibility(View.VISIBLE);
            } else {
                ivDisBannerVideo.setVisibility(View.GONE);
            }
            ivDisBannerBg.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1409, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The view is reported before branching. A click type that matches none of the
                    // branches below is still counted, and then nothing else happens.
                    uploadViewData(listsBean.getId() + "", context);
                    int clickType = listsBean.getClick_type();
                    // Type 0 opens rich content by item id and 1 connects to the item's game id.
                    // Type 2 plays jump_link full screen, and 3 loads jump_link in a web view
                    // titled with the item title.
                    if (clickType == 0) {
                        RichViewActivity.startActivity(context, listsBean.getId() + "");
                    } else if (clickType == 1) {
                        ConnectActivity.startActivity(context, listsBean.getGame_id());

                    } else if (clickType == 2) {
                        // 点击视频
                        // Full screen plays through the player's default media engine.
                        JzvdStd.startFullscreenDirectly(context, JzvdStd.class, listsBean.getJump_link(), "");
                    } else if (clickType == 3) {
                        //打开链接
                        WebViewActivity.startActivity(context, listsBean.getTitle(), listsBean.getJump_link(), false);
                    }
                }
            });

        }
        return inflate;
    }

    private void uploadViewData(String id, Context context) {
        if (PatchProxy.proxy(new Object[]{id, context}, this, changeQuickRedirect, false, 1407, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Falls back to an empty name when no user_name is stored.
        map.put("uname", (String) SPUtils.get(context, "user_name", ""));
        // The hash is computed while the map holds only id and uname, so it covers those two
        // entries. A field put before this call would change it; one put after is left out.
        map.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(map)));
        // Both callbacks are empty, so the upload's outcome never reaches the UI or changes
        // navigation.
        DLRequestManger.Api(context).uploadNewVies(map, new ResponseCallback<BaseResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFail(String message, int code) {
            }

            @Override
            public void onSuccess(BaseResponse bean) {
            }
        });
    }
}
