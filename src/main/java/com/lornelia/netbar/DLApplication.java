package com.lornelia.netbar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the app context, the open activities and the current one, and the folders
 * the app writes to. The older screens call it by its other name, App; they are pointed here.
 */
public class DLApplication extends Application {

    private static final String RootDir = Environment.getExternalStorageDirectory() + File.separator + "netBar" + File.separator;
    public static final String DownloadDir = RootDir + "download" + File.separator;
    private static final String ImgDir = RootDir + "img" + File.separator;

    private static DLApplication instance;
    private static Activity mCurrentActivity;
    private HttpProxyCacheServer proxy;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DLApplication getInstance() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public static void setmCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every activity the app has opened: the app leaves. */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        DLApplication app = (DLApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public static String getDownloadDir() {
        new File(DownloadDir).mkdirs();
        return DownloadDir;
    }

    public static String getImgDir() {
        new File(ImgDir).mkdirs();
        return ImgDir;
    }
}
