/*
 * Stores itself as a static instance in onCreate, sets up the app-wide helpers and tracks every
 * activity through lifecycle callbacks. Other code can then reach the context, the resumed
 * activity and the open activities without keeping references of its own. Each activity is
 * recorded twice: in ActivityManger and in the local list that exit() walks. The folder paths are
 * fixed when the class loads, and their getters create the folders when asked.
 */
package com.lornelia.netbar;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lornelia.netbar.utils.ActivityManger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the app context, the open activities and the current one, and the folders
 * the app writes to. The older screens call it by its other name, App; they are pointed here.
 */
public class DLApplication extends Application {

    /**
     * Built from the external storage directory once, when the class is first loaded.
     */
    private static final String RootDir = Environment.getExternalStorageDirectory() + File.separator + "netBar" + File.separator;
    public static final String DownloadDir = RootDir + "download" + File.separator;
    private static final String ImgDir = RootDir + "img" + File.separator;

    /**
     * Set in onCreate. getInstance, getApplication and getAppContext depend on it, and
     * getAppContext cannot work before onCreate has run.
     */
    private static DLApplication instance;
    /**
     * The last resumed activity. It is cleared only when that same activity is destroyed, so after
     * a pause it still points at the paused one.
     */
    private static Activity mCurrentActivity;
    private HttpProxyCacheServer proxy;
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // the settings helper (SPController) reads through AppInfo's context, also before the first screen
        com.lornelia.base.components.AppInfo.init(this);
        com.lornelia.netbar.utils.crash.CustomActivityOnCrash.install(this, com.lornelia.netbar.ui.activity.splash.SplashActivity.class);
        com.lornelia.netbar.utils.other.DownloadManager.init(this);
        // The open activities and the resumed one are recorded here and in ActivityManger.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Recorded on creation, so exit() and ActivityManger also see activities that
                // never reach the resumed state.
                ActivityManger.getManger().add(activity);
                addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityManger.getManger().setCurrentAct(activity);
                mCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityManger.getManger().remove(activity);
                activities.remove(activity);
                // Another activity's destruction leaves the current one in place.
                if (mCurrentActivity == activity) {
                    mCurrentActivity = null;
                }
            }
        });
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

    /**
     * Ignores duplicates, so an activity created again after being recorded is listed once.
     */
    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** Finishes every activity the app has opened: the app leaves. */
    public void exit() {
        // finish() only requests destruction, so onActivityDestroyed removes entries later, after
        // this loop and the clear() below.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * Built lazily and shared by all callers. The context's application context must be
     * DLApplication, or the cast fails.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        DLApplication app = (DLApplication) context.getApplicationContext();
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public static String getDownloadDir() {
        // mkdirs runs on every call, and the path is returned whatever mkdirs reports.
        new File(DownloadDir).mkdirs();
        return DownloadDir;
    }

    public static String getImgDir() {
        new File(ImgDir).mkdirs();
        return ImgDir;
    }
}
