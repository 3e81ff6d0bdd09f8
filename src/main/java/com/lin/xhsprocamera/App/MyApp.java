/*
 * Sets up app-wide state once per process: onCreate stores the instance behind the static getters,
 * starts the toast helper and registers lifecycle callbacks that add each activity when created
 * and drop it when destroyed. exit() works off that list, so only activities created after
 * onCreate are known to it.
 */
package com.lin.xhsprocamera.App;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: gives the app-wide context and keeps the open activities, so that exit() can
 * finish every screen of the app.
 */
public class MyApp extends Application {

    /**
     * Set in onCreate; both static getters return null until the application object has been
     * created.
     */
    private static MyApp mInstance;
    private final List<Activity> mActivityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        ToastUtil.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation and removed on destruction, so the list holds only activities
                // not yet destroyed.
                mActivityList.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivityList.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
        });
    }

    public static Context getContext() {
        return mInstance;
    }

    public static MyApp getInstance() {
        return mInstance;
    }

    /**
     * Finishes every open activity of the app.
     */
    public void exit() {
        // Loops over a copy so that removals by onActivityDestroyed cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(mActivityList)) {
            activity.finish();
        }
    }
}
