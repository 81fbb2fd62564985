/*
 * Checks PosternActivity by setting its radio buttons and switches and reading back what it
 * stored. The first test picks release for the app and preRelease for the SDK, turns logging on
 * and submits. It expects each choice in SPUtils or SDKInfo and the screen to close. The second
 * test turns the fixed-IP switch on, which is stored at once. It then shows that a host name is
 * not saved while a dotted address is, and that saving the address closes the screen.
 */
package com.lornelia.netbar.ui.activity.postem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.sunmoonlib.util.SDKInfo;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.SPUtils;
import com.lornelia.base.widget.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The hidden environment switch writes the settings the network layers read. */
public class PosternTest extends AppTestCase {

    @Test
    public void theChosenEnvironmentIsSavedForTheNetworkLayers() {
        PosternActivity postern = Robolectric.buildActivity(PosternActivity.class).setup().get();
        ((RadioButton) postern.findViewById(R.id.release)).setChecked(true);
        ((RadioButton) postern.findViewById(R.id.sdk_pre)).setChecked(true);
        // openLog is clicked rather than set, so its click handler runs and records logging as on.
        postern.findViewById(R.id.openLog).performClick();
        postern.findViewById(R.id.submit).performClick();

        assertEquals("release", SPUtils.get(RuntimeEnvironment.getApplication(), "app_host", ""));
        assertEquals("release", SPUtils.get(RuntimeEnvironment.getApplication(), "key_switch_environment", ""));
        assertEquals("preRelease", SDKInfo.getApiEnvironment());
        assertEquals(true, SPUtils.get(RuntimeEnvironment.getApplication(), "app_log_debug", false));
        assertTrue(postern.isFinishing());
    }

    @Test
    public void aFixedIpIsKeptOnlyWhenItIsAnAddress() {
        PosternActivity postern = Robolectric.buildActivity(PosternActivity.class).setup().get();
        ((SwitchButton) postern.findViewById(R.id.sb_use_fixed_ip)).setChecked(true);
        assertTrue(SPController.getInstance().getBooleanValue(PosternActivity.KEY_USE_FIXED_IP, false));

        ((EditText) postern.findViewById(R.id.et_use_fixed_ip)).setText("host.example");
        postern.findViewById(R.id.btn_use_fixed_ip).performClick();
        // A name instead of an address leaves the key unset, so the read returns the empty default
        // passed here.
        assertEquals("", SPController.getInstance().getString("key_default_input_ip_address", ""));

        ((EditText) postern.findViewById(R.id.et_use_fixed_ip)).setText("10.0.0.8");
        postern.findViewById(R.id.btn_use_fixed_ip).performClick();
        assertEquals("10.0.0.8", SPController.getInstance().getString("key_default_input_ip_address", ""));
        assertTrue(postern.isFinishing());
    }
}
