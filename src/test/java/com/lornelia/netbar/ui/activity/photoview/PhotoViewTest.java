/*
 * Opens the photo viewer the way another screen would: PhotoViewActivity.startActivity is called
 * with three screenshot URLs and start index 1, and the started intent is replayed in Robolectric.
 * The test checks the pager's page and its 1-based position label. It then downloads the shown
 * picture through the confirm dialog and waits until the toast names a file that exists. Paging to
 * the third picture and downloading again checks that the download follows the current page.
 */
package com.lornelia.netbar.ui.activity.photoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lornelia.base.widget.photoview.PhotoView;
import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.search.CatalogueTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.io.File;

public class PhotoViewTest extends CatalogueTestCase {

    /** The download's outcome the viewer shows: saved under the picture's own name. */
    private static boolean saved(String name) {
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast must contain a path. Everything from its first slash to the end has to name an
        // existing file whose last part is the picture's name, e.g. "…/shot2.png".
        return toast != null && toast.endsWith("/" + name) && new File(toast.substring(toast.indexOf('/'))).isFile();
    }

    @Test
    public void screenshotsPagerShowsTheTappedImage() {
        ArrayList<String> shots = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            shots.add(backend.url() + "static/games/1/shot" + i + ".png");
        }
        // the game page's screenshot banner opens the viewer at the tapped picture
        Activity gamePage = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewActivity.startActivity(gamePage, shots, 1);
        PhotoViewActivity a = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(gamePage).getNextStartedActivity()).setup().get();
        ViewPager pager = a.findViewById(R.id.viewPager_photo_view);
        TextView position = a.findViewById(R.id.tv_photo_position);
        waitFor(() -> pager.getChildCount() > 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", position.getText().toString());
        assertTrue(pager.getChildAt(0) instanceof PhotoView);

        // downloading saves the picture shown
        a.findViewById(R.id.iv_down).performClick();
        // The download asks for confirmation first, and the dialog's right button starts the save.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_rightBtn).performClick();
        waitFor(() -> saved("shot2.png"));

        pager.setCurrentItem(2, false);
        waitFor(() -> "3/3".equals(position.getText().toString()));
        a.findViewById(R.id.iv_down).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hint_rightBtn).performClick();
        waitFor(() -> saved("shot3.png"));
    }
}
