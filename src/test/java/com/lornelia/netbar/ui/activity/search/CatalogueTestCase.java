/*
 * Gives catalogue screen tests helpers for setting up state and reading screens. signIn creates an
 * account in the backend store and writes its name and token to the app's preferences, and token
 * reads that back for post, so signIn must run before either. post sends a urlencoded form
 * straight to the backend to create state that other screens would make. texts and column read
 * what a screen shows, and aMomentLater advances the main looper's clock.
 */
package com.lornelia.netbar.ui.activity.search;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.backend.Store;
import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.utils.SPUtils;


import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Base of the catalogue screens' tests: a signed-in user and the texts a screen shows. */
public abstract class CatalogueTestCase extends AppTestCase {

    /** The signed-in user's token (see {@link #signIn}). */
    protected String token() {
        return (String) SPUtils.get(RuntimeEnvironment.getApplication(), "user_token", "");
    }

    /** Sends a form to the stand-in as the app would (set-up of state other screens make). */
    protected void post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Arguments are read as key-value pairs, and an odd last key is dropped. Only the first
        // pair has no leading '&', so ("a","1","b","2") gives a=1&b=2.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(URLEncoder.encode(keyValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test with the path and the code. The response body
        // is closed without being read.
        if (c.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + c.getResponseCode());
        }
        c.getInputStream().close();
    }

    /** Makes an account on the stand-in and stores its token and name where the app reads them. */
    protected Store.Account signIn(String phone) {
        Store.Account a = backend.store.createAccount(phone, "secret1");
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_name", a.username);
        // The token is issued by the backend store for this very account, so the app's requests
        // count as this user's.
        SPUtils.put(RuntimeEnvironment.getApplication(), "user_token", backend.store.issueToken(a));
        return a;
    }

    /** The user takes a moment (double-tap guards such as FastClickUtil count on the clock). */
    public static void aMomentLater() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The text of one view of every row a list shows, e.g. the game names. */
    public static List<String> column(ViewGroup list, int textViewId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows currently laid out as children are read. Each row must hold a TextView
            // with the given id, or this throws.
            out.add(((TextView) list.getChildAt(i).findViewById(textViewId)).getText().toString());
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not visible hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews are skipped, and text is trimmed, so padding spaces never reach a
        // comparison.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
