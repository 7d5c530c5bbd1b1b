package com.pelnotra.nusoma;

import android.app.Application;
import android.content.Context;

/**
 * The application; it keeps its own context for the code that has none at hand.
 */
public class Common extends Application {
    private static Common instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set here, so getContext returns null until the application's onCreate has run.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
