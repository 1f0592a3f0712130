/*
 * Reads and writes one boolean in a private preferences file through the application context, so
 * any class can ask without a Context of its own.
 */
package jzfd.fyzmsjjis.kbdwry.ad;

import android.content.Context;
import android.content.SharedPreferences;

import jzfd.fyzmsjjis.kbdwry.App;

/**
 * Whether ads may be personalised; on until the user turns it off. Kept in the app's preferences.
 */
public final class AdPreferences {
    private static final String FILE = "ad_preferences";
    private static final String KEY_PERSONALIZED = "personalized";

    private AdPreferences() {
    }

    private static SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isPersonalized() {
        return prefs().getBoolean(KEY_PERSONALIZED, true);
    }

    public static void setPersonalized(boolean personalized) {
        // apply() writes to disk in the background but updates the in-memory copy at once, so a
        // read right after sees the new value.
        prefs().edit().putBoolean(KEY_PERSONALIZED, personalized).apply();
    }
}
