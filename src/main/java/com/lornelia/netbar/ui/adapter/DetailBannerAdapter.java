/*
 * Builds each page of a game-detail notice banner. It loads the notice image with 16dp rounded
 * corners and a card placeholder. A tap opens either a web page or the connection screen, both
 * using the notice's gotoX value.
 */
package com.lornelia.netbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.bean.Game;
import com.lornelia.netbar.ui.activity.connect.v3.ConnectActivity;
import com.lornelia.netbar.ui.activity.webactivity.WebViewActivity;
import com.lornelia.netbar.utils.GlideUtils;
import com.lornelia.netbar.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.HolderCreator;

public class DetailBannerAdapter implements HolderCreator{
    public static ChangeQuickRedirect changeQuickRedirect;
    private String moduleName;
    private String tabId;

    @Override
    public View createView(Context context, int position, Object bean) {
        // Robust patch hook: a patch-supplied view replaces the normal inflation.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(position), bean}, this, changeQuickRedirect, false, 1423, new Class[]{Context.class, Integer.TYPE, Object.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_detail_banner_gonggao, null);
        ImageView bannerIv = (ImageView) inflate.findViewById(R.id.img_detail_banner_gonggao);
        // The cast comes before the null check. A null item passes it and gets the bare layout,
        // while a non-null item of another type throws ClassCastException.
        Game.DataBean.NoticeImageBean  imageBean = (Game.DataBean.NoticeImageBean)bean;

        if (imageBean != null) {
            // The content field is passed to the loader as the image source.
            GlideUtils.loadRadiosBg(context, imageBean.getContent(), bannerIv, Utils.dip2px(context, 16.0f), R.drawable.shape_card_default_placeholder);
            bannerIv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1424, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Only click_type 0 opens the web view, with an empty title. Every other
                    // value, including unknown ones, goes to the connection screen with gotoX as
                    // its argument.
                    if (imageBean.getClick_type()==0){
                        WebViewActivity.startActivity(context, "", imageBean.getGotoX(), false);
                    }else  {
                        ConnectActivity.startActivity(context, imageBean.getGotoX());
                    }
                }
            });
        }
        return inflate;
    }
}
