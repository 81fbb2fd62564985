/*
 * Sends the first_install event unless the stored flag is set, and sets the flag only through
 * upload's onSuccess hook, so a failed upload is sent again on the next call.
 */
package com.lornelia.cloudpcsdk.cloudpc.Model.log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.Model.listener.OnLogListener;
import com.lornelia.cloudpcsdk.cloudpc.utils.PrefUtil;

import java.util.Map;

/**
 * Reports the app's first install once; after the platform took it ("key_first_install_logged")
 * later calls send nothing and report nothing.
 */
public class FirstInstall {

    private static final String KEY_LOGGED = "key_first_install_logged";

    public void doLogNetbarFirstInstall(OnLogListener listener) {
        // PrefUtil.get returns an Object, cast here to Boolean, with false as the default when
        // nothing is stored.
        if ((Boolean) PrefUtil.get(AppInfo.getContext(), KEY_LOGGED, false)) {
            return;
        }
        Map<String, String> map = LogUploader.baseParams("first_install");
        LogUploader.upload(map, listener, new Runnable() {
            @Override
            public void run() {
                PrefUtil.put(AppInfo.getContext(), KEY_LOGGED, true);
            }
        });
    }
}
