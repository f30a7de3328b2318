/*
 * Opens the app-private SharedPreferences file named iTranslator through the application context,
 * so MyApplication.instance must be set beforehand.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvafen.language.TranslateAll.application.MyApplication;

public class SettingsStore {

    public SharedPreferences prefs;

    public SettingsStore() {
        prefs = MyApplication.instance.getApplicationContext()
                .getSharedPreferences("iTranslator", Context.MODE_PRIVATE);
    }

}
