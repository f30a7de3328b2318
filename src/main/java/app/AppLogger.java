/*
 * Static helpers read and write string and boolean values through the SharedPreferences that
 * SettingsStore exposes, and send debug text to the log.
 */
package app;

import android.content.SharedPreferences;
import android.util.Log;

import app.prefs.SettingsStore;

/**
 * Static access to the app's "iTranslator" preferences, plus debug logging.
 */
public class AppLogger {

    /**
     * Builds a new SettingsStore on each call and returns its prefs field.
     */
    public static SharedPreferences getPreferences() {
        return new SettingsStore().prefs;
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    /**
     * apply() writes to disk in the background and reports no failure.
     */
    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static void log(String tag, Object message) {
        // String.valueOf turns a null message into the text "null" instead of throwing.
        Log.d(tag, String.valueOf(message));
    }
}
