/*
 * Exercises the service page opened with a service id extra. It checks what the page shows from
 * the backend's service info and the price request it sends to the cloud-PC module. It also checks
 * how the selected config decides between a membership refusal and a connect request. Each test
 * waits for the private mServicePrice field, read by reflection, before pressing enter, because
 * earlier presses get a different answer. The sid extra picks the backend data: 2 is the gaming
 * service, 1 the office one.
 */
package com.lornelia.netbar.app.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A phone-sized screen tall enough for the whole page. */
@Config(qualifiers = "w360dp-h1400dp")
public class OlderConnectServiceTest extends OlderTestCase {

    @Test
    public void theServicePageShowsTheServiceAndAsksTheModuleForItsConfigs() {
        signIn(PHONE);
        Intent intent = new Intent(app(), ConnectServiceActivity.class).putExtra(ConnectServiceActivity.SID, 2);
        ConnectServiceActivity page = open(ConnectServiceActivity.class, intent);
        waitForText(page, "Gaming PC");
        String shown = shownTexts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("A strong graphics card for PC games"));
        assertTrue(shown, shown.contains("Eight cores, 16 GB memory, a gaming graphics card"));
        // The sid extra reaches the info request as a string parameter.
        assertEquals("2", backend.last("api/fetchServiceInfo").get("sid"));
        // the normal and advanced configs are priced by the cloud-PC module
        waitFor(() -> backend.last("sdk/getServicePrice") != null);
        // Both product codes arrive joined by a comma in one parameter.
        assertEquals("pc_gaming,pc_studio", backend.last("sdk/getServicePrice").get("productcodes"));
    }

    @Test
    public void aStandardConfigAsksForMembershipTheExperienceOneConnectsThroughTheModule() {
        logIn(PHONE);
        Intent intent = new Intent(app(), ConnectServiceActivity.class).putExtra(ConnectServiceActivity.SID, 2);
        ConnectServiceActivity page = open(ConnectServiceActivity.class, intent);
        waitForText(page, "Gaming PC");
        // the prices' answer has reached the screen (entering answers "under maintenance" until then)
        waitFor(() -> ReflectionHelpers.getField(page, "mServicePrice") != null);

        pause();
        // Standard config, then enter: the press is refused by toast.
        page.findViewById(R.id.standard_config).performClick();
        page.findViewById(R.id.enter_service).performClick();
        waitFor(() -> "Standard and top configs are for members: please become a member".equals(toast()));
        // Checked after the refusal toast, so a connect request sent by the refused press would be
        // caught here.
        assertTrue(backend.requests("sdk/connectService").isEmpty());

        pause();
        // The experience config connects under the pc_standard product code, not a code named
        // after itself.
        page.findViewById(R.id.experience_config).performClick();
        page.findViewById(R.id.enter_service).performClick();
        waitFor(() -> backend.last("sdk/connectService") != null);
        assertEquals("pc_standard", backend.last("sdk/connectService").get("productcode"));
    }

    @Test
    public void aServiceWithAnEmptyTopCodeSelectsItsStandardConfig() {
        // Service 1 has an empty top code. Pressing enter with nothing picked selects the standard
        // config, so the same membership refusal follows.
        logIn(PHONE);
        Intent intent = new Intent(app(), ConnectServiceActivity.class).putExtra(ConnectServiceActivity.SID, 1);
        ConnectServiceActivity page = open(ConnectServiceActivity.class, intent);
        waitForText(page, "Office PC");
        waitFor(() -> ReflectionHelpers.getField(page, "mServicePrice") != null);

        pause();
        page.findViewById(R.id.enter_service).performClick();
        // The radio states are read straight after the click, before the toast wait, so the
        // selection is in place by the time performClick returns.
        assertTrue(((CompoundButton) page.findViewById(R.id.standard_config)).isChecked());
        assertFalse(((CompoundButton) page.findViewById(R.id.top_config)).isChecked());
        waitFor(() -> "Standard and top configs are for members: please become a member".equals(toast()));
    }
}
