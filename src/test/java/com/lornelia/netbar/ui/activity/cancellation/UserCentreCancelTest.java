/*
 * Covers account deletion from the user centre. A phone that is not the account's is refused with
 * no request sent. The right phone with its SMS code and two screenshots submits the request and
 * uploads each picture. Reopening the screen shows the request pending, with a button that revokes
 * it. A game_balance in the account's extras makes the screen ask for screenshots as proof; these
 * are served as PNG streams from media content URIs registered on the shadow resolver. The second
 * test removes one screenshot before applying and checks that only one is uploaded and listed.
 */
package com.lornelia.netbar.ui.activity.cancellation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.userinfo.UserCentreTestCase;
import com.lornelia.netbar.ui.activity.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;

public class UserCentreCancelTest extends UserCentreTestCase {

    /**
     * Builds a 300x600 PNG in memory and registers it under a media URI numbered n, so opening
     * that URI returns the image; each screenshot needs its own number.
     */
    private static Uri screenshot(int n) {
        Bitmap shot = Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /**
     * Fills in phone and code, then taps the button that submits the deletion.
     */
    private static void apply(CancelAccountActivity cancel, String phone, String code) {
        ((EditText) cancel.findViewById(R.id.ed_logout_phone)).setText(phone);
        ((EditText) cancel.findViewById(R.id.ed_logout_code)).setText(code);
        cancel.findViewById(R.id.btn_connect_kf).performClick();
    }

    @Test
    public void deletionWrongPhoneRefusedRightPhoneAndCodeWithVouchersPendingThenRevoked() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        account.extra.put("game_balance", 30); // a user who recharged must attach screenshots
        ActivityController<UserInfoActivity> page = openUserPage();
        page.get().findViewById(R.id.mine_user_cancel).performClick();
        CancelAccountActivity cancel = follow(page.get(), CancelAccountActivity.class).get();
        waitFor(() -> cancel.findViewById(R.id.ly_logout_page).getVisibility() == View.VISIBLE);
        // With a balance on the account, the add-picture area is shown.
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.ly_add_pic).getVisibility());

        apply(cancel, "13900009999", "123456");
        assertEquals("输入号码与当前用户绑定号码不一致", toast()); // not the phone of the account
        // The wrong phone is turned down before any api/writeOff request goes out.
        assertTrue(backend.requests("api/writeOff").isEmpty());

        ((EditText) cancel.findViewById(R.id.ed_logout_phone)).setText(PHONE);
        cancel.findViewById(R.id.tv_send_code).performClick();
        // The code is sent under type yzmWriteOff, and the store keeps the last code per phone and
        // type, which is read back below to apply with.
        waitFor(() -> backend.store.lastCode(PHONE, "yzmWriteOff") != null);
        pickTwoScreenshots(cancel);
        // Both clip items were taken into the selection.
        assertEquals(2, ((RecyclerView) cancel.findViewById(R.id.ry_img_selected)).getAdapter().getItemCount());

        apply(cancel, PHONE, backend.store.lastCode(PHONE, "yzmWriteOff"));
        // A submitted request switches to the has-logout layout and hides the form.
        waitFor(() -> cancel.findViewById(R.id.ly_has_logout).getVisibility() == View.VISIBLE);
        assertEquals("Your deletion request has been submitted", toast());
        assertEquals(View.GONE, cancel.findViewById(R.id.ly_logout_page).getVisibility());
        // Each screenshot gets its own api/uploadFile request, and the stored request lists both.
        assertEquals(2, backend.requests("api/uploadFile").size());
        Map<?, ?> request = (Map<?, ?>) account.extra.get("user.write_off");
        assertEquals(2, ((java.util.List<?>) request.get("images")).size());

        // shown as pending when the screen is opened again, and revoked from there
        CancelAccountActivity again = Robolectric.buildActivity(CancelAccountActivity.class, cancel.getIntent()).setup().get();
        // A fresh instance built from the same intent stands for coming back later, so the pending
        // state it shows comes from the account, not from the first screen.
        waitFor(() -> again.findViewById(R.id.ly_has_logout).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btn_cancel_logout).performClick();
        waitFor(() -> again.findViewById(R.id.ly_logout_page).getVisibility() == View.VISIBLE);
        assertFalse(account.extra.containsKey("user.write_off"));
        // Revoking sends api/writeOff again with type revocation and removes user.write_off from
        // the account.
        assertEquals("revocation", backend.last("api/writeOff").get("type"));
    }

    @Test
    public void aScreenshotDeletedFromTheSelectionIsNotUploaded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn();
        account.extra.put("game_balance", 30);
        ActivityController<UserInfoActivity> page = openUserPage();
        page.get().findViewById(R.id.mine_user_cancel).performClick();
        CancelAccountActivity cancel = follow(page.get(), CancelAccountActivity.class).get();
        waitFor(() -> cancel.findViewById(R.id.ly_logout_page).getVisibility() == View.VISIBLE);
        ((EditText) cancel.findViewById(R.id.ed_logout_phone)).setText(PHONE);
        cancel.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> backend.store.lastCode(PHONE, "yzmWriteOff") != null);
        pickTwoScreenshots(cancel);
        RecyclerView selected = cancel.findViewById(R.id.ry_img_selected);
        waitFor(() -> selected.getChildCount() == 2);

        selected.getChildAt(0).findViewById(R.id.iv_cha).performClick(); // the user changes their mind
        waitFor(() -> selected.getChildCount() == 1);
        apply(cancel, PHONE, backend.store.lastCode(PHONE, "yzmWriteOff"));
        waitFor(() -> cancel.findViewById(R.id.ly_has_logout).getVisibility() == View.VISIBLE);
        // Only the screenshot still selected is uploaded and listed in the request.
        assertEquals(1, backend.requests("api/uploadFile").size());
        Map<?, ?> request = (Map<?, ?>) account.extra.get("user.write_off");
        assertEquals(1, ((java.util.List<?>) request.get("images")).size());
    }

    /** Picks two screenshots in the gallery as proof. */
    private void pickTwoScreenshots(CancelAccountActivity cancel) {
        // The add-picture tap starts a pick for result, and the answer carries both URIs in
        // ClipData, the way a multi-select gallery returns them, rather than in the intent data.
        cancel.findViewById(R.id.iv_add_pic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cancel).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // newRawUri holds the first screenshot, and the second is added as another item.
        ClipData clip = ClipData.newRawUri("shots", screenshot(1));
        clip.addItem(new ClipData.Item(screenshot(2)));
        picked.setClipData(clip);
        shadowOf(cancel).receiveResult(pick.intent, Activity.RESULT_OK, picked);
    }
}
