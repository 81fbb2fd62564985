/*
 * Checks three foundations of the app: the manifest's application object and its folders, a
 * request sent through the request layer and parsed into a bean, and the signing of request
 * parameters. Each test gets a new backend from AppTestCase, with the app's base-URL settings
 * already pointed at it.
 */
package com.lornelia.netbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lornelia.netbar.base.ResponseCallback;
import com.lornelia.netbar.bean.QQState;
import com.lornelia.netbar.network.DLRequestManger;
import com.lornelia.netbar.utils.MD5.AuthUtil;
import com.lornelia.netbar.utils.MD5.EncryptUtil;
import com.lornelia.netbar.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The frame every job stands on: the manifest's application, the request layer, the signing rule. */
public class AppFrameTest extends AppTestCase {

    @Test
    public void theManifestsApplicationKeepsTheContextAndTheFolders() {
        // DLApplication's instance and its context must be the very object Robolectric created
        // from the manifest.
        assertSame(RuntimeEnvironment.getApplication(), DLApplication.getInstance());
        assertSame(DLApplication.getInstance(), DLApplication.getAppContext());
        // The download path ends with a separator, so callers can append a file name without
        // adding one.
        assertTrue(DLApplication.getDownloadDir().endsWith(File.separator));
        assertTrue(new File(DLApplication.getDownloadDir()).isDirectory());
        assertTrue(new File(DLApplication.getImgDir()).isDirectory());
    }

    @Test
    public void aRequestReachesTheBackendOfTheSettingAndAnswersAParsedBean() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "channel");
        AtomicReference<QQState> answer = new AtomicReference<>();
        // Only onSuccess is overridden; a failed request leaves answer null, and waitFor then
        // times out.
        DLRequestManger.Api(DLApplication.getAppContext()).getQQState(map, new ResponseCallback<QQState>() {
            @Override
            public void onSuccess(QQState data) {
                answer.set(data);
            }
        });
        waitFor(() -> answer.get() != null);
        assertEquals(200, answer.get().getStatus());
        assertEquals("official", answer.get().getData().getValue());
        // backend.last gives the latest request to a path; this shows the map reached the
        // globleSetting endpoint as sent.
        assertEquals("channel", backend.last("api/globleSetting").get("type"));
    }

    @Test
    public void signingSortsTheParametersAndAddsTheAppsOwn() {
        // The saved token must appear in the signature under the key access_user_token.
        SPUtils.put(DLApplication.getAppContext(), "user_token", "tok");
        HashMap<String, String> map = new HashMap<>();
        map.put("uname", "kim");
        map.put("mobile", "13800000000");
        // getAuth changes the map in place: mobile is replaced by its encrypted form, and keys
        // such as app_channel are added to it.
        String auth = AuthUtil.getAuth(map);
        String mobile = map.get("mobile");
        assertNotEquals("13800000000", mobile);
        assertEquals("13800000000", EncryptUtil.decrypt(mobile));
        // The signature is key=value pairs joined with no separator, in alphabetical key order.
        // app_channel is read back from the map because the test does not fix its value.
        assertEquals("access_user_token=tok" + "app_channel=" + map.get("app_channel") + "app_tag=" + "app_version_code=61"
                + "mobile=" + mobile + "uname=kim" + "version=2.2.8", auth);
    }
}
