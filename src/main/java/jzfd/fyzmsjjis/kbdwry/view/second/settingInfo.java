/*
 * Reads and writes string preferences in the app's default SharedPreferences through a lazily
 * created singleton, reachable only through the two static methods. Reads substitute per-key
 * defaults, and writes go through one shared editor and are applied asynchronously.
 */
package jzfd.fyzmsjjis.kbdwry.view.second;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jzfd.fyzmsjjis.kbdwry.App;

public class settingInfo {

    public static final String bgColor = "bgColor";
    public static final String bgColorList = "bgColorList";
    public static final String bgLocal = "bgLocal";


    public static final String textColor = "textColor";
    public static final String textColorList = "textColorList";
    public static final String bgIcon = "bgIcon";

    private static settingInfo mSettingInfo;

    private SharedPreferences pref;
    private SharedPreferences.Editor editor;


    private settingInfo() {
        pref = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        editor = pref.edit();
    }

    /**
     * Double-checked creation: the first caller builds the instance under the class lock and later
     * callers return it without locking. App.getContext() must already be usable at that first
     * call.
     */
    private static settingInfo getInstance() {
        if (mSettingInfo == null) {
            synchronized (settingInfo.class) {
                if (mSettingInfo == null) {
                    mSettingInfo = new settingInfo();
                }
            }
        }
        return mSettingInfo;
    }


    /**
     * Missing keys fall back to "#000000" for textColor, "#ffffff" for bgColor and an empty string
     * for every other key; a null key throws NullPointerException from the string switch.
     */
    private String getString(String key) {
        switch (key) {
            case textColor: {
                return pref.getString(textColor, "#000000");
            }
            case bgColor: {
                return pref.getString(bgColor, "#ffffff");
            }
            case bgLocal: {
                return pref.getString(bgLocal, "");
            }

            default: {
                return pref.getString(key, "");
            }
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getStringInfo already sees the new value.
     */
    private void setString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }


    public static String getStringInfo(String key) {
        return getInstance().getString(key);
    }

    public static void setStringInfo(String key, String value) {
        getInstance().setString(key, value);
    }
}
