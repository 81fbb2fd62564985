/*
 * Sets a new avatar from the gallery on the user page. A first tap without storage permission
 * shows an explanation dialog and then asks for the permission instead of opening the picker. Once
 * the permission is granted, a tap starts an ACTION_PICK, which the test answers with a generated
 * PNG served through the content resolver. The test then checks the uploaded size, the stored
 * avatar URL, the image request for it and the full-screen viewer. The second test answers the
 * permission request through the callback and expects the picker without a second tap.
 */
package com.lornelia.netbar.ui.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.agreement.AgreementPrivicyActivity;
import com.jph.takephoto.permission.PermissionManager;
import com.lornelia.netbar.ui.activity.headview.HeadViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class UserCentreAvatarTest extends UserCentreTestCase {

    @Test
    public void avatarPickedFromTheGalleryIsCroppedUploadedAndShown() {
        signIn();
        ActivityController<UserInfoActivity> page = openUserPage();
        ImageView avatar = page.get().findViewById(R.id.userinfoAct_item_img);
        // The current drawable is kept so that the newly loaded avatar can be detected by a change
        // of reference.
        Drawable before = avatar.getDrawable();

        // without access to the photos the reason is explained first, then the permission asked for
        page.get().findViewById(R.id.mine_head).performClick();
        Dialog why = ShadowDialog.getLatestDialog();
        // The explanation is an AgreementPrivicyActivity instance, a Dialog here, carrying the
        // photo title.
        assertTrue(why instanceof AgreementPrivicyActivity && why.isShowing());
        assertEquals(page.get().getString(R.string.hint_photo_title), ((TextView) why.findViewById(R.id.tv_privicy_title)).getText().toString());
        why.findViewById(R.id.btn_privicy_agree).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page.get()).getLastRequestedPermission().requestedPermissions[0]);
        // Whatever was started for a result at this point is not the picker. The call also removes
        // that record, so the next read sees only later starts.
        assertNotEquals(Intent.ACTION_PICK, shadowOf(page.get()).getNextStartedActivityForResult().intent.getAction());
        // Granting on the shadow application only changes later permission checks and sends no
        // result to the page, so a second tap is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        page.get().findViewById(R.id.mine_head).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the system picker answers with a content uri of the chosen picture
        Bitmap photo = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri chosen = Uri.parse("content://media/external/images/media/42");
        // After this registration, opening the chosen URI through the resolver yields the PNG
        // bytes, as reading a real gallery entry would.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(chosen, new ByteArrayInputStream(png.toByteArray()));
        // receiveResult hands the page the picker's answer as if the picker activity had returned
        // it.
        shadowOf(page.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        waitFor(() -> backend.last("api/modifyAvatar") != null);
        // The backend keeps multipart files by form field name, and the image is sent as "avatar".
        byte[] uploaded = backend.last("api/modifyAvatar").files.get("avatar");
        Bitmap cropped = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(800, cropped.getWidth()); // the square 800 x 800 crop UserModel asks for
        assertEquals(800, cropped.getHeight());
        waitFor(() -> !account.avatar.isEmpty());
        assertEquals("Avatar changed", toast());
        // The stored avatar URL is cut from "files/" onward to get the path the backend records
        // for the image fetch. Waiting for that request and for a new drawable shows the avatar
        // was downloaded and displayed.
        String served = account.avatar.substring(account.avatar.indexOf("files/"));
        waitFor(() -> !backend.requests(served).isEmpty() && avatar.getDrawable() != before);

        // back on the page the avatar opens full screen
        page.pause().resume();
        // The test waits until the profile has been fetched at least three times, taking that as
        // the resume's reload being done before the tap.
        waitFor(() -> backend.requests("api/fetchUserInfo").size() >= 3);
        avatar.performClick();
        Intent full = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(HeadViewActivity.class.getName(), full.getComponent().getClassName());
        // The viewer gets the avatar URL in the "headview" extra.
        assertEquals(account.avatar, full.getStringExtra("headview"));
    }

    @Test
    public void grantingThePhotosPermissionOpensThePickerWithoutAnotherTap() {
        signIn();
        ActivityController<UserInfoActivity> page = openUserPage();
        page.get().findViewById(R.id.mine_head).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privicy_agree).performClick();
        // The same permission array is reused for the grant and for the callback, so both match
        // what the page asked for.
        String[] asked = shadowOf(page.get()).getLastRequestedPermission().requestedPermissions;
        assertNotEquals(Intent.ACTION_PICK, shadowOf(page.get()).getNextStartedActivityForResult().intent.getAction());

        // the user allows it in the system's dialog, which answers the page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The callback is invoked directly with the library's take-photo request code, as the
        // system dialog would answer. The page should then open the picker by itself.
        page.get().onRequestPermissionsResult(PermissionManager.PERMISSION_REQUEST_TAKE_PHOTO, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(page.get()).getNextStartedActivityForResult();
        // If nothing was started, the check fails as an assertion comparing against null rather
        // than with a NullPointerException.
        assertEquals(Intent.ACTION_PICK, pick == null ? null : pick.intent.getAction());
    }
}
