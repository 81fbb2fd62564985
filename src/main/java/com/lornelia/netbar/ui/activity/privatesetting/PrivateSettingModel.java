/*
 * Decides what to do from a displayed permission status string: it either opens this app's system
 * details settings page or requests the permission at runtime. It also reports whether a
 * permission is granted by negating PermissionUtils.lacksPermissions. Both methods try PatchProxy
 * first. The request branch casts the stored Context to Activity, so that Context must be an
 * Activity.
 */
package com.lornelia.netbar.ui.activity.privatesetting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.permission.PermissionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PrivateSettingModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public PrivateSettingModel(Context context) {
        this.context = context;
    }

    /**
     * 前往授权设置页
     *
     * @param permissionStatus 权限状态
     * @param primission       权限对象
     */
    public void goIntentSetting(String permissionStatus, String primission) {
        if (PatchProxy.proxy(new Object[]{permissionStatus, primission}, this, changeQuickRedirect, false, 1079, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty status or one equal to the on-hint string opens settings, where the user can
        // revoke the permission; any other text leads to a permission request with request code 0.
        if (TextUtils.isEmpty(permissionStatus) || permissionStatus.equals(context.getString(R.string.dl_primission_on_hint))) {
            //权限是开的
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A package-scheme URI holding this app's package name makes the settings screen open
            // on this app's own page.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            try {
                // A failure to launch the settings screen is printed and swallowed rather than
                // crashing the caller.
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //权限为关闭，直接申请
            ActivityCompat.requestPermissions((Activity) context, new String[]{primission}, 0);
        }
    }

    /**
     * 根据权限字段判断状态
     *
     * @param primission 权限对象
     */
    public boolean getPrimissionIsOn(String primission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{primission}, this, changeQuickRedirect, false, 1080, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        } else {
            // Returns the negated lacksPermissions result.
            return !PermissionUtils.lacksPermissions(context, primission);
        }
    }
}
