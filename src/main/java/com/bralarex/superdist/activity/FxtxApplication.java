/*
 * Application subclass whose startup only runs the platform's own onCreate.
 */
package com.bralarex.superdist.activity;

import android.app.Application;

/**
 * Application(初始化)
 */
public class FxtxApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
