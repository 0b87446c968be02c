/*
 * Stores and reads boolean flags in the private preferences file "update" through App.context, so
 * App.onCreate must have run first. Keys that were never set read as false.
 */
package app.update;

import android.content.Context;

import app.App;

/**
 * Boolean flags kept in the app's one private preferences file.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "update";

    public static void putBooleanPref(String key, Boolean value) {
        // apply() writes in the background; a null value throws on unboxing.
        App.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value.booleanValue()).apply();
    }

    public static boolean getBooleanPref(String key) {
        return App.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }
}
