/*
 * Keeps one app-wide SharedPreferences file, opened under the package name in private mode, in
 * static fields. getInstance must run before any static getter or setter, or those calls
 * dereference null. Setters write through one shared editor and commit at once.
 */
package com.quarilin.climate.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static PreferencesManager preferencesManager = new PreferencesManager();

    private PreferencesManager() {
    }

    /**
     * Call this method first, from your activity
     */
    public static PreferencesManager getInstance(Context context) {

        // Only the first caller's context opens the file; contexts passed on later calls are
        // ignored.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }

        return preferencesManager;
    }

    public static void setString(String Key, String Value) {
        editor.putString(Key, Value);
        editor.commit();
    }

    public static void setInt(String Key, int Value) {
        editor.putInt(Key, Value);
        editor.commit();
    }

    public static int getInt(String Key) {
        // An absent key reads as -1, so -1 cannot be told apart from a stored -1.
        return sharedPreferences.getInt(Key, -1);
    }

    public static String getValue(String Key) {
        // An absent key reads as an empty string, which callers can test with isEmpty().
        return sharedPreferences.getString(Key, "");
    }

    public void clearSharedPreferences() {
        sharedPreferences.edit().clear().commit();
    }
}
