/*
 * Opens the home screen for a signed-in account with a nickname and a credits value. It checks the
 * service grid and its list request, then switches to the second bottom tab to see the user. The
 * extcredits2 value of 25 is what appears there as "Balance: 25".
 */
package com.lornelia.netbar.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.lornelia.backend.Store;
import com.lornelia.netbar.R;
import com.lornelia.netbar.app.OlderTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** A phone-sized screen tall enough for the whole list. */
@Config(qualifiers = "w360dp-h1400dp")
public class OlderHomeTest extends OlderTestCase {

    @Test
    public void homeShowsTheServiceGridAndTheMineTabShowsTheUser() {
        Store.Account account = signIn(PHONE);
        account.nickname = "Pat";
        account.extra.put("extcredits2", 25);
        HomeActivity home = open(HomeActivity.class);
        waitForText(home, "Gaming PC");
        String shown = shownTexts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Office PC") && shown.contains("Overnight PC") && shown.contains("Mobile games"));
        // The list request carries client_type 1 as a string.
        assertEquals("1", backend.last("api/fetchServicesList").get("client_type"));
        waitForText(home, "Getting started");

        ((ViewGroup) home.findViewById(R.id.bottom_bar_home)).getChildAt(1).performClick();
        // Child 1 of the bottom bar is the mine tab. Its texts appear after the switch, hence the
        // waits rather than direct checks.
        waitForText(home, "Pat");
        waitForText(home, "Balance: 25");
    }
}
