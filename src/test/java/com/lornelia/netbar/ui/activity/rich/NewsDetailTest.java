/*
 * Opens RichViewActivity with an article id through its startActivity helper and replays the
 * intent. It then waits for the title bar to show the fetched title before checking the other
 * fields. With id "2" it checks that the request carried the id, and checks the brief, view count
 * and time labels and the HTML handed to the WebView. With an empty id it expects a failure toast
 * and no request at all.
 */
package com.lornelia.netbar.ui.activity.rich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A news article: fetched by its id from the backend and shown with its title, brief, views and body. */
public class NewsDetailTest extends AppTestCase {

    private RichViewActivity open(String id) {
        // the news list (a page of the app) opens it
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        RichViewActivity.startActivity(list, id);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(RichViewActivity.class, intent).setup().get();
    }

    @Test
    public void anArticleShowsItsTitleBriefViewsAndBody() {
        RichViewActivity activity = open("2");
        DLTitleBar bar = activity.findViewById(R.id.title_bar);
        // The title bar changes when the detail response is applied, so waiting on it lets the
        // later checks read views that are already filled.
        waitFor(() -> "Weekend of double play time".equals(bar.getTitle()));

        assertEquals("2", backend.last("api/v2/news/detail").get("id"));
        assertEquals("Every coin buys twice the time this weekend.", ((TextView) activity.findViewById(R.id.tv_rich_title)).getText().toString());
        assertEquals("浏览量：46", ((TextView) activity.findViewById(R.id.tv_rich_views)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_rich_times)).getText().toString().startsWith("2024"));
        // The body is handed to the WebView through loadDataWithBaseURL, so the shadow's record of
        // the last such call holds the HTML.
        String body = shadowOf((WebView) activity.findViewById(R.id.rich_webViewx)).getLastLoadDataWithBaseURL().data;
        assertTrue(body, body.contains("<p>From Saturday to Sunday every coin buys twice the play time.</p>"));
    }

    @Test
    public void anArticleWithoutIdIsNotFetched() {
        open("");
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv);
        assertEquals("获取失败，请重试", toast.getText().toString().trim());
        assertNull(backend.last("api/v2/news/detail"));
    }
}
