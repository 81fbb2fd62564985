/*
 * Requests Android runtime permissions and reacts to each result by calling a PermissionCallback,
 * showing a toast, or showing a non-cancelable dialog that can open the app's system settings page
 * and close the activities held by ActivityManger. Callers get an instance from actRequest or
 * fragmentRequest, because the request methods use the RxPermissions stored there, and an instance
 * made with the implicit constructor throws NullPointerException. Static helpers check one
 * permission through ContextCompat, and a private check reads the overlay permission through
 * reflection. Every method and every anonymous listener first asks PatchProxy for a registered
 * replacement and returns early when one exists.
 */
package com.lornelia.netbar.utils.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lornelia.netbar.DLApplication;
import com.lornelia.netbar.R;
import com.lornelia.netbar.utils.ActivityManger;
import com.lornelia.netbar.utils.permission.rxpermission.Permission;
import com.lornelia.netbar.utils.permission.rxpermission.RxPermissions;
import com.lornelia.netbar.widget.DLToast;
import com.lornelia.netbar.widget.dialog.single.BaseDialog;
import com.lornelia.netbar.widget.dialog.single.IDialog;
import com.lornelia.netbar.widget.dialog.single.SingleDialog;
import com.lornelia.netbar.widget.dialog.single.manger.DialogWrapper;
import com.lornelia.netbar.widget.dialog.single.manger.DialogsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.commonsdk.statistics.common.MLog;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Method;

/**
 * Permission helpers built on RxPermissions. Each PermissionUtils object holds its own
 * RxPermissions instance, bound to the host passed to actRequest or fragmentRequest.
 */
public class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by the two factory methods and bound to the activity or fragment passed to them.
     */
    private RxPermissions mRxPermissions;
    //必需的权限集合
    public static final String[] PERMISSIONGROUP = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private String TAG = "[PermissionUtils]";

    public static PermissionUtils actRequest(FragmentActivity activity) {
        // If a replacement is registered, its instance is returned and no RxPermissions is created
        // here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 2634, new Class[]{FragmentActivity.class}, PermissionUtils.class);
        if (result.isSupported) {
            return (PermissionUtils) result.result;
        }
        // Each call returns a new instance with its own RxPermissions; nothing is cached between
        // calls.
        PermissionUtils permissionUtils = new PermissionUtils();
        // Each PermissionUtils object keeps its own RxPermissions bound to this activity.
        permissionUtils.mRxPermissions = new RxPermissions(activity);
        permissionUtils.mRxPermissions.setLogging(false);
        return permissionUtils;
    }

    public static PermissionUtils fragmentRequest(Fragment fragment) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fragment}, null, changeQuickRedirect, true, 2635, new Class[]{Fragment.class}, PermissionUtils.class);
        if (result.isSupported) {
            return (PermissionUtils) result.result;
        }
        PermissionUtils permissionUtils = new PermissionUtils();
        // Same setup as actRequest, but the RxPermissions is bound to a fragment host.
        permissionUtils.mRxPermissions = new RxPermissions(fragment);
        permissionUtils.mRxPermissions.setLogging(false);
        return permissionUtils;
    }


    /**
     * getInstallLogPermision calls onPermissionNeverAsk for any false result, while
     * reAskPermission calls it only for a permanent denial, so the name does not always match the
     * reason.
     */
    public interface PermissionCallback{
        void onPermissionGranted();
        void onPermissionNeverAsk();
    }



    @SuppressLint("CheckResult")
    public void getSinglePermision(final Context context, final PermissionCallback permissionCallback, final String requestPermission){
        if (PatchProxy.proxy(new Object[]{context, permissionCallback, requestPermission}, this, changeQuickRedirect, false, 2636, new Class[]{Context.class, PermissionCallback.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // requestEach emits Permission objects; the name check below limits the handling to
        // requestPermission. onPermissionNeverAsk is never called from this method.
        mRxPermissions.requestEach(requestPermission).subscribe(new Consumer() {
            public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

            public void accept(Object obj) throws Exception {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2650, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The raw Consumer only declares accept(Object), so this overload casts and
                // forwards to the typed one; an item that is not a Permission would throw
                // ClassCastException.
                accept((Permission) obj);
            }

            public void accept(Permission permission) throws Exception {
                if (PatchProxy.proxy(new Object[]{permission}, this, changeQuickRedirect, false, 2649, new Class[]{Permission.class}, Void.TYPE).isSupported) {
                    return;
                }
                // There are three outcomes. Granted shows a toast and calls onPermissionGranted.
                // Denied while a rationale may still be shown (so the user can be asked again)
                // only logs. Denied with no rationale shows a toast pointing to the user details
                // page.
                if (permission.name.equals(requestPermission)) {
                    if (permission.granted) {
                        DLToast.getInsance(context).toast("授权成功");
                        if (permissionCallback != null) {
                            permissionCallback.onPermissionGranted();
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        MLog.e(PermissionUtils.this.TAG, "已拒绝但未勾选 不再提示");
                    } else {
                        DLToast.getInsance(context).toast("请您前往用户详情页中同意权限请求");
                    }
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    public void getInstallLogPermision(final Context context,final PermissionCallback permissionCallback,String...permission){
        if (PatchProxy.proxy(new Object[]{context, permissionCallback, permission}, this, changeQuickRedirect, false, 2637, new Class[]{Context.class, PermissionCallback.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // request emits Booleans, unlike requestEach; true calls onPermissionGranted and false
        // calls onPermissionNeverAsk, with no difference made between a first and a permanent
        // denial.
        mRxPermissions.request(permission).subscribe(new Consumer() {
            public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

            public void accept(Object obj) throws Exception {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2652, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                accept((Boolean) obj);
            }

            public void accept(Boolean bo) throws Exception {
                if (PatchProxy.proxy(new Object[]{bo}, this, changeQuickRedirect, false, 2651, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // booleanValue() on a null Boolean would throw NullPointerException before either
                // callback runs.
                if (bo.booleanValue()) {
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionGranted();
                    }
                } else if (permissionCallback != null) {
                    permissionCallback.onPermissionNeverAsk();
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void reAskPermission(final Context context,final PermissionCallback permissionCallback,String...permission){
        if (PatchProxy.proxy(new Object[]{context, permissionCallback, permission}, this, changeQuickRedirect, false, 2638, new Class[]{Context.class, PermissionCallback.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Acts on permanent denials only. Granted results, and denials that can still be asked
        // again, do nothing.
        mRxPermissions.requestEach(permission).subscribe(new Consumer() {
            public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

            public void accept(Object obj) throws Exception {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2654, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                accept((Permission) obj);
            }

            public void accept(Permission per) throws Exception {
                if (PatchProxy.proxy(new Object[]{per}, this, changeQuickRedirect, false, 2653, new Class[]{Permission.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Both flags false means the user denied the permission and can no longer be
                // prompted. Each such emitted Permission requests one dialog and calls the
                // callback once, so two permanently denied names give two dialogs and two
                // callbacks.
                if (!per.granted && !per.shouldShowRequestPermissionRationale) {
                    PermissionUtils.this.showPermissionNeverAskDialog();
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionNeverAsk();
                    }
                }
            }
        });
    }


    private void showPermissionNeverAskDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2639, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The dialog is built on whichever activity ActivityManger reports as current, and its
        // width is 55% of that screen: for a 1080-pixel screen, (int)(1080 * 0.55f) gives 594. It
        // is not cancelable, so the user has to press one of its two buttons.
        DialogWrapper dialogWrapper = new DialogWrapper(new SingleDialog.Builder(ActivityManger.getManger().getCurrentAct()).setDialogView(R.layout.dialog_request_permission).setWidth((int) (BaseDialog.getScreenWidth(ActivityManger.getManger().getCurrentAct()) * 0.55f)).setHeight(-2).setCancelable(false).setBuildChildListener(new IDialog.OnBuildListener() {
            public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

            public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                if (PatchProxy.proxy(new Object[]{dialog, view, new Integer(layoutRes)}, this, changeQuickRedirect, false, 2655, new Class[]{IDialog.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ((TextView) view.findViewById(R.id.request_permisson_content)).setText(DLApplication.getAppContext().getString(R.string.netbar_request_permission_hint));
                // Cancel only dismisses the dialog; no callback is made from here.
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2656, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        dialog.dismiss();
                    }
                });
                // Opens the app's settings page and then closes every tracked activity through
                // closeAll(true); the dialog is not dismissed explicitly before that.
                view.findViewById(R.id.granted).setOnClickListener(new View.OnClickListener() {
                    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2657, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        PermissionUtils.toSysSetting();
                        ActivityManger manger = ActivityManger.getManger();
                        if (manger != null) {
                            manger.closeAll(true);
                        }
                    }
                });
            }
        }));
        // The dialog is handed to DialogsManager to show rather than shown directly on the
        // activity.
        DialogsManager.getInstance().requestShow(dialogWrapper);
    }


    /**
     * 使用rxPermission框架申请权限
     */
    @SuppressLint("CheckResult")
    public void getMultiplePermission(final Context context,final String... permission) {
        if (PatchProxy.proxy(new Object[]{context, permission}, this, changeQuickRedirect, false, 2640, new Class[]{Context.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Results go to the Consumer below, and no callback parameter exists here, so callers
        // learn nothing about the outcome.
        mRxPermissions.requestEach(permission)
                .subscribe(new Consumer() {
                    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

                    public void accept(Object obj) throws Exception {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 2659, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        accept((Permission) obj);
                    }

                    public void accept(Permission per) throws Exception {
                        if (PatchProxy.proxy(new Object[]{per}, this, changeQuickRedirect, false, 2658, new Class[]{Permission.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Checks each emitted Permission against every requested name, and only
                        // the permanent-denial case acts. Each matching permanently denied name
                        // calls showRequestPermissionHint once, so denying both PERMISSIONGROUP
                        // entries permanently requests two dialogs and two toasts. If a name is
                        // passed twice, its single emitted result matches twice.
                        for (String name: permission) {
                            if (per.name.equals(name)) {
                                if (per.granted) {
                                    // 已授权
                                } else if (per.shouldShowRequestPermissionRationale) {   //用户已经拒绝 但是可以进行再次申请
                                } else {
                                    //用户已经拒绝并勾选不再提示
                                    showRequestPermissionHint(context);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses the same layout and text as showPermissionNeverAskDialog, but cancel dismisses and then
     * closes every tracked activity, and granted only closes the activities and does not open
     * settings. The toast is shown straight after the dialog is requested.
     */
    public static void showRequestPermissionHint(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2641, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        DialogWrapper dialogWrapper = new DialogWrapper(new SingleDialog.Builder(ActivityManger.getManger().getCurrentAct()).setDialogView(R.layout.dialog_request_permission).setWidth((int) (BaseDialog.getScreenWidth(ActivityManger.getManger().getCurrentAct()) * 0.55f)).setHeight(-2).setCancelable(false).setBuildChildListener(new IDialog.OnBuildListener() {
            public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

            public void onBuildChildView(final IDialog dialog, View view, int layoutRes) {
                if (PatchProxy.proxy(new Object[]{dialog, view, new Integer(layoutRes)}, this, changeQuickRedirect, false, 2660, new Class[]{IDialog.class, View.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                ((TextView) view.findViewById(R.id.request_permisson_content)).setText(DLApplication.getAppContext().getString(R.string.netbar_request_permission_hint));
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2661, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Dismisses first so the dialog is no longer shown when closeAll(true)
                        // closes the activities.
                        dialog.dismiss();
                        ActivityManger manger = ActivityManger.getManger();
                        if (manger != null) {
                            manger.closeAll(true);
                        }
                    }
                });
                view.findViewById(R.id.granted).setOnClickListener(new View.OnClickListener() {
                    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 2662, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ActivityManger manger = ActivityManger.getManger();
                        if (manger != null) {
                            manger.closeAll(true);
                        }
                    }
                });
            }
        }));
        DialogsManager.getInstance().requestShow(dialogWrapper);
        DLToast.getInsance(context).toast("您没有授权该权限，请在用户详情页中打开授权");
    }

    /**
     * 跳转到系统设置权限页面
     */
    private static void toSysSetting() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any exception from building or starting the intent is caught and ignored, so if no
        // settings activity exists the user stays where they are.
        try {   //跳转到系统设置里面
            Intent intent = new Intent();
            // NEW_TASK is required because startActivity is called on the application context
            // rather than on an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and later use the app-details settings action with a "package:" URI naming
            // this app. Older releases address the settings activity by class name and pass the
            // package name as an extra.
            if(Build.VERSION.SDK_INT >= 9){
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", DLApplication.getAppContext().getPackageName(), null));
            }else if(Build.VERSION.SDK_INT <= 8){
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings","com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", DLApplication.getAppContext().getPackageName());
            }
            DLApplication.getAppContext().startActivity(intent);
        }catch (Exception e){
        }
    }


    /**
     * 判断是否缺少权限
     */
    public static boolean lacksPermissions(Context context, String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 2643, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Public entry point that only delegates to the private lacksPermission with the same
        // arguments.
        return lacksPermission(context, permission);
    }


    /**
     * 判断是否缺少权限
     */
    private static boolean lacksPermission(Context context, String permission) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 2644, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // checkSelfPermission returns either granted or denied, so this is true exactly when the
        // permission is not granted.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }


    /**
     * 检测悬浮窗权限
     */
    private boolean checkFloatPermission(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2645, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The route depends on API level. Marshmallow and later use Settings.canDrawOverlays,
        // KitKat up to Marshmallow use AppOps through getAppOps, and anything older returns true
        // without checking.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            //6.0 以上
            boolean result = false;
            try {
                Class clazz = Settings.class;
                Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
                // The receiver passed to invoke is null because canDrawOverlays is static; the
                // boxed Boolean is unboxed by the cast. Any reflective failure leaves result
                // false.
                result = (boolean)canDrawOverlays.invoke(null,context);
                Log.e(TAG, "checkFloatPermission:-->" + result);
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //4.4
            return getAppOps(context);
        }else{
             return true;
        }
    }


    /**
     * 反射的方式判断6.0以下的时候是否默认拥有悬浮窗权限
     */
    private static boolean getAppOps(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2646, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Starts at true, but every path below either returns false early or overwrites it, so the
        // result is true only when checkOp returns MODE_ALLOWED.
        boolean result = true;
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                // A missing AppOps service counts as not allowed.
                return false;
            }
            Class clazz = object.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            // Looks up checkOp(int, int, String) by reflection on the service's runtime class. If
            // no method matches, an exception is thrown and the catch below returns false.
            Method method = clazz.getMethod("checkOp", paramTypes);
            if (method == null) {
                return false;
            }
            Object[] args = new Object[3];
            args[0] = 24;
            // Outside a binder transaction, getCallingUid returns this process's own uid, so the
            // check is made for the app itself.
            args[1] = Binder.getCallingUid();
            args[2] = context.getPackageName();
            // invoke returns a boxed Integer that the cast unboxes; a different return type throws
            // ClassCastException, which the catch turns into false.
            int mode = (int) method.invoke(object, args);
            result =  mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

}
