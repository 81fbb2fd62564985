/*
 * Robolectric tests of ThumbnailAdapter's built-in footer and empty view, and of the page that
 * asks for a new game. The adapter tests put a RecyclerView straight into a bare activity. They
 * count footers and children, and read the empty view's height after the data changes. The page
 * tests sign in, type the request, and pick two pictures by answering the gallery request with PNG
 * files that picture writes. The tests then check what the backend recorded for the account, or
 * that deleting one picture in the image viewer leaves one thumbnail.
 */
package com.lornelia.netbar.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelia.backend.OlderRoutes;
import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;
import com.lornelia.netbar.presenter.Adapter.ThumbnailAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OlderGetNewGameTest extends OlderTestCase {

    /**
     * Writes a 40 × 30 PNG into the app cache under this name and returns the file; the same name
     * overwrites the earlier file.
     */
    static File picture(String name) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void aGridWithADividerDropsItsPlaceholderFooterWhenAFooterIsAdded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        ThumbnailAdapter adapter = new ThumbnailAdapter(list);
        // A two-column grid; together with the divider, the adapter keeps a footer of its own.
        adapter.setUseGridLayoutManager(true, 2);
        adapter.setDivider(4);
        adapter.setDatas(Arrays.asList("a.png", "b.png", "c.png"));
        shadowOf(Looper.getMainLooper()).idle();
        // Before any footer is added, the adapter already counts one, its placeholder.
        assertEquals(1, adapter.getFooterViewsCount());

        adapter.addFooterView(new TextView(activity));
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // The count stays 1 after adding a real footer, because the placeholder gives way to it.
        assertEquals(1, adapter.getFooterViewsCount());
        // Three data items plus the one footer make four children.
        assertEquals(4, list.getChildCount());
    }

    @Test
    public void anEmptyViewTakesRoomOnlyWhileTheListHasNoData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        activity.setContentView(list);
        ThumbnailAdapter adapter = new ThumbnailAdapter(list);
        adapter.setUseLinearLayoutManager(true);
        TextView empty = new TextView(activity);
        adapter.setEmptyView(empty);
        adapter.setDatas(Arrays.asList("a.png"));
        shadowOf(Looper.getMainLooper()).idle();
        // While there is data, the empty view keeps a height of 0.
        assertEquals(0, empty.getLayoutParams().height);

        adapter.setDatas(Collections.emptyList());
        shadowOf(Looper.getMainLooper()).idle();
        // With no data, the empty view grows to the list's full height.
        assertEquals(list.getHeight(), empty.getLayoutParams().height);
        // a header without a tag, added while the list is empty, stays as it is when data comes
        adapter.addHeaderView(new TextView(activity));
        adapter.setDatas(Arrays.asList("a.png", "b.png"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, empty.getLayoutParams().height);
        assertEquals(4, list.getChildCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aNewGameRequestWithTwoPicturesIsRecorded() throws Exception {
        Store.Account account = signIn(PHONE);
        // Storage permission is granted before the page opens.
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GetNewGameActivity page = open(GetNewGameActivity.class);
        ((EditText) page.findViewById(R.id.game_name)).setText("MoonBase");
        ((EditText) page.findViewById(R.id.game_synopsis)).setText("Build_a_base_on_the_moon");
        ((EditText) page.findViewById(R.id.game_remarks)).setText("PC_version,please");
        RecyclerView thumbs = pickTwoPictures(page);

        pause();
        page.findViewById(R.id.get_new_game_submit).performClick();
        // The thank-you toast marks the end of the submit.
        waitFor(() -> "Thank you, your request has been sent".equals(toast()));
        // The backend records each game request of this account in its extra map under
        // GAME_REQUESTS, as a list of field maps.
        List<Map<String, Object>> asked = (List<Map<String, Object>>) account.extra.get(OlderRoutes.GAME_REQUESTS);
        assertEquals(1, asked.size());
        assertEquals("MoonBase", asked.get(0).get("title"));
        assertEquals("Build_a_base_on_the_moon", asked.get(0).get("introduce"));
        assertEquals("PC_version,please", asked.get(0).get("remark"));
        // Both picked pictures are sent with the request.
        assertEquals(2, ((List<?>) asked.get(0).get("images")).size());
    }

    @Test
    public void deletingOneOfTwoPicturesLeavesOneThumbnail() throws Exception {
        signIn(PHONE);
        shadowOf((Application) app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GetNewGameActivity page = open(GetNewGameActivity.class);
        RecyclerView thumbs = pickTwoPictures(page);

        pause();
        // Tapping the first thumbnail opens the image viewer, where the picture can be deleted.
        thumbs.getChildAt(0).performClick();
        ShowImageViewActivity shown = follow(page, ShowImageViewActivity.class);
        shown.findViewById(R.id.tv_show_image_delete).performClick();
        // The adapter count drops at once; the visible children follow only after a layout pass,
        // hence the wait.
        assertEquals(1, thumbs.getAdapter().getItemCount());
        waitFor(() -> thumbs.getChildCount() == 1);
    }

    /** Picks two pictures from the gallery, one tap each, and waits for their thumbnails. */
    private static RecyclerView pickTwoPictures(GetNewGameActivity page) throws Exception {
        for (int i = 0; i < 2; i++) {
            pause();
            page.findViewById(R.id.get_game_image).performClick();
            // The gallery request is answered with RESULT_OK and a file Uri, using the recorded
            // request so its request code matches.
            ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
            shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(picture("shot" + i + ".png"))));
        }
        RecyclerView thumbs = page.findViewById(R.id.thumbnail);
        // Both thumbnails have to be laid out before the test goes on.
        waitFor(() -> thumbs.getChildCount() == 2);
        return thumbs;
    }
}
