/*
 * Reaches the privacy settings from the user page as a user would and checks three things. Each
 * permission row's label follows the granted state, tapping a denied row requests that permission,
 * and turning push off reports it to the backend and stores it locally. Camera is granted before
 * the page opens and audio recording is not, so the two rows show different labels.
 */
package com.lornelia.netbar.ui.activity.privatesetting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;

import com.lornelia.netbar.R;
import com.lornelia.netbar.ui.activity.userinfo.UserCentreTestCase;
import com.lornelia.netbar.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class UserCentrePrivacyTest extends UserCentreTestCase {

    @Test
    public void permissionRowsShowTheStateAndThePushSwitchIsReported() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<?> page = openUserPage();
        page.get().findViewById(R.id.mine_private_setting).performClick();
        PrivateSettingActivity privacy = follow(page.get(), PrivateSettingActivity.class).get();
        assertEquals(privacy.getString(R.string.dl_primission_on_hint), text(privacy, R.id.private_menu_photo));
        assertEquals(privacy.getString(R.string.dl_private_go_setting), text(privacy, R.id.private_menu_record));

        // a permission that is off is asked for from its row
        privacy.findViewById(R.id.ly_record).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(privacy).getLastRequestedPermission().requestedPermissions[0]);

        CheckBox push = privacy.findViewById(R.id.settingAct_item_checkBox);
        // Push starts on. One click turns it off and sends the new profile value in
        // api/arkProfileSet, and the account extra and the key_person_push_state preference then
        // mirror it.
        assertEquals(true, push.isChecked());
        push.performClick();
        waitFor(() -> backend.last("api/arkProfileSet") != null);
        assertEquals("{\"allow_push\":\"拒绝\"}", backend.last("api/arkProfileSet").get("properties"));
        assertEquals("拒绝", account.extra.get("user.profile.allow_push"));
        assertEquals(false, SPUtils.get(privacy, "key_person_push_state", true));
    }
}
