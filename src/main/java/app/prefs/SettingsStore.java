package app.prefs;

import android.content.SharedPreferences;

import com.renvafen.language.TranslateAll.application.MyApplication;

/**
 * Wraps the application's private "iTranslator" preferences file.
 */
public class SettingsStore {

    public SharedPreferences prefs;

    public SettingsStore() {
        prefs = MyApplication.instance.getApplicationContext()
                .getSharedPreferences("iTranslator", MyApplication.instance.getApplicationContext().MODE_PRIVATE);
    }

}
