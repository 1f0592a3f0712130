/*
 * Keeps the running Application in a static field so code without a Context of its own can reach
 * one, and starts LitePal with it.
 */
package jzfd.fyzmsjjis.kbdwry;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

/**
 * The application. Its instance serves as the app-wide Context for util classes.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before LitePal starts; getInstance and getContext return null until onCreate has
        // run.
        instance = this;
        LitePal.initialize(this);
    }
}
