/*
 * Gives login tests a way to launch LoginActivity through Robolectric's full setup, to read app
 * string resources, and to read the latest toast's text whether that toast uses its own layout or
 * the default one.
 */
package com.lornelia.netbar.ui.activity.login;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelia.netbar.AppTestCase;
import com.lornelia.netbar.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Base of the login screens' tests: the login screen as the program opens it, and what a toast said. */
public abstract class LoginTestCase extends AppTestCase {

    /** Text of the last toast (the app's toasts carry a view of their own). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A toast with its own view is read from the toast_tv child and trimmed. If there is no
        // view, or no such child, the shadow's plain toast text is used instead.
        TextView tv = t.getView() == null ? null : t.getView().findViewById(R.id.toast_tv);
        return tv == null ? ShadowToast.getTextOfLatestToast() : tv.getText().toString().trim();
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    public static LoginActivity open(Intent intent) {
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static LoginActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }
}
