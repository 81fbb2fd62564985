/*
 * Opens DebugActivity and presses the unlock button twice: with no code, then with one. An empty
 * code sends nothing. A typed code goes to api/debug, and on refusal the screen shows
 * activation_fails, leaves key_log_debug false in the default preferences and stays open.
 */
package com.lornelia.netbar.ui.activity.debugmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Debug mode is unlocked only by a code the servers accept; the backend stand-in accepts none. */
public class DebugModeTest extends AppTestCase {

    @Test
    public void anActivationCodeIsCheckedByTheServerAndRefused() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debug.findViewById(R.id.btn_open_debug).performClick();
        // With the code field empty, the button makes no request.
        assertNull(backend.last("api/debug"));

        ((EditText) debug.findViewById(R.id.et_activation_code)).setText("NB-2024-DEBUG");
        debug.findViewById(R.id.btn_open_debug).performClick();
        // The answer arrives asynchronously, so the toast is waited for before anything is
        // checked.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("NB-2024-DEBUG", backend.last("api/debug").get("activationCode"));
        assertEquals(debug.getString(R.string.activation_fails), ShadowToast.getTextOfLatestToast());
        // The default of false passed here means the test also passes if the preference was never
        // written at all.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(debug).getBoolean("key_log_debug", false));
        assertFalse(debug.isFinishing());
    }
}
