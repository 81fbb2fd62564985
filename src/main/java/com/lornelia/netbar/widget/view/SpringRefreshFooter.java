/*
 * Supplies the load-more footer for a SpringView list. getView inflates the footer layout, keeps
 * its progress image and text, and starts an animated GIF in the image, while the drag and
 * animation callbacks do nothing. Callers then change the progress image, the text and the whole
 * footer through the setters, which only take effect after getView has run.
 */
package com.lornelia.netbar.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.GlideUtils;
import com.liaoinstan.springview.container.BaseFooter;

public class SpringRefreshFooter extends BaseFooter {

    private View view;

    private Context context;
    private ImageView progressView;
    private TextView loadText;

    public SpringRefreshFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup itself, so view and the two lookups
        // below refer to the container that holds the layout.
        view = inflater.inflate(R.layout.layout_load_more_view, viewGroup, true);
        progressView = view.findViewById(R.id.pb_loading_view);
        loadText = view.findViewById(R.id.tv_load_more_loading_text);
        GlideUtils.loadGif(context, R.mipmap.gif_load_more, progressView);
        return view;
    }

    @Override
    public void onPreDrag(View rootView) {

    }

    @Override
    public void onDropAnim(View rootView, int dragHeight) {

    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {

    }

    @Override
    public void onStartAnim() {

    }

    @Override
    public void onFinishAnim() {

    }

    /**
     * The null checks turn each setter into a no-op until getView has filled these fields.
     */
    public void setProgressState(int visibility) {
        if (progressView != null) {
            progressView.setVisibility(visibility);
        }
    }
    public void setContent(String content) {
        if (loadText != null) {
            loadText.setText(content);
        }
    }

    /**
     * Restores the loading look: the progress image becomes visible and the text is set to the
     * fixed loading message.
     */
    public void setLoadEnable() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        if (loadText != null) {
            loadText.setText("正在加载中...");
        }

    }

    public void setVisible(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

}
