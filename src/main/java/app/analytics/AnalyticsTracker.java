/*
 * Sends usage events to Firebase Analytics, tagging each event with the device id given to the
 * constructor. Screen views go through the stored instance, while the event methods fetch an
 * instance from the application context and swallow any exception thrown inside their try blocks.
 * saveAction fills up to three distinct action slots in AppLogger preferences, and
 * trackFirstThreeActions later logs those slots together. That method and trackLanguageSetting
 * each write a preference flag after logging, so they report once while the stored preferences
 * last.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.AppLogger;

import com.renvafen.language.TranslateAll.application.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsTracker {

    /**
     * trackScreenView uses this instance, while the event methods fetch their own from the
     * application context.
     */
    public FirebaseAnalytics analytics;
    public String deviceId;
    /**
     * Set when the tracker is created; trackUserAction reports elapsed milliseconds from this
     * moment.
     */
    public long startTime = System.currentTimeMillis();

    public AnalyticsTracker(Context context, String deviceId) {
        analytics = FirebaseAnalytics.getInstance(context);
        this.deviceId = deviceId;
    }

    /**
     * Identify a screen to Analytics
     *
     * @param screen   Fragment class instance of the screen
     */
    public void trackScreenView(Activity activity, Fragment screen) {
        // The fragment's simple class name serves as both screen name and screen class, so
        // same-named fragment classes in different packages are reported as one screen.
        String screenName = screen.getClass().getSimpleName();
        analytics.setCurrentScreen(activity, screenName, screenName);
    }

    /**
     * Identify an action to Analytics
     * @param action type of actions
     */
    public void trackUserAction(String action) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("action_type", action);
            bundle.putString("device_id", deviceId);
            bundle.putLong("date", System.currentTimeMillis());
            // Elapsed time since construction: a tracker built at 1,000,000 ms and called at
            // 1,045,000 ms sends 45,000.
            bundle.putLong("do_action_at_time", System.currentTimeMillis() - startTime);
            FirebaseAnalytics.getInstance(MyApplication.instance.getApplicationContext()).logEvent("its_user_action", bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Identify the language setting to Analytics.
     * Just only save/log one time
     *
     * @param originalLanguage code of source language
     * @param destLanguage     code of destination language
     */
    public void trackLanguageSetting(String originalLanguage, String destLanguage) {
        try {
            SharedPreferences prefs = AppLogger.getPreferences();
            // The flag is written only after logEvent returns, so if logging throws, the flag
            // stays false and the next call tries again.
            boolean isTrackLang = prefs.getBoolean("IS_TRACK_LANG", false);
            if (!isTrackLang) {

                Bundle bundle = new Bundle();
                bundle.putString("original_lang", originalLanguage);
                bundle.putString("des_lang", destLanguage);
                bundle.putString("device_id", deviceId);
                FirebaseAnalytics.getInstance(MyApplication.instance.getApplicationContext()).logEvent("first_language_setting", bundle);

                AppLogger.putBoolean("IS_TRACK_LANG", true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Identify the 3 first saved actions of the user, logged only once.
     * */
    public void trackFirstThreeActions(){
        String action1 = AppLogger.getString("FIRST_ACTION", "");
        String action2 = AppLogger.getString("SECOND_ACTION", "");
        String action3 = AppLogger.getString("THIRD_ACTION", "");

        try {
            SharedPreferences prefs = AppLogger.getPreferences();
            boolean isTrack3Actions = prefs.getBoolean("IS_TRACK_3ACTIONS", false);
            if (isTrack3Actions) {
                return;
            }

            // Logs once at least one slot is filled, sending empty slots as empty strings; because
            // the flag is set right after, actions saved later never reach this event.
            if (action1.length() > 0 || action2.length() > 0 || action3.length() > 0) {
                Bundle bundle = new Bundle();
                bundle.putString("action_type1", action1);
                bundle.putString("action_type2", action2);
                bundle.putString("action_type3", action3);
                bundle.putString("device_id", deviceId);
                FirebaseAnalytics.getInstance(MyApplication.instance.getApplicationContext()).logEvent("user_action_flow", bundle);

                AppLogger.putBoolean("IS_TRACK_3ACTIONS", true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Save current action to preference
     *
     * @param action a type of action
     */
    public void saveAction(String action) {
        // A slot is filled only when it is blank after trimming and the action differs, ignoring
        // case, from the slots before it; once all three are full, new actions are dropped.
        // Example: saving "scan", "SCAN", "chat" stores "scan" in slot one, skips "SCAN" as a
        // case-insensitive repeat of slot one, then stores "chat" in slot two.
        String action1 = AppLogger.getString("FIRST_ACTION", "");
        String action2 = AppLogger.getString("SECOND_ACTION", "");
        String action3 = AppLogger.getString("THIRD_ACTION", "");
        if (action1.trim().length() == 0) {
            AppLogger.putString("FIRST_ACTION", action);
        } else if (action2.trim().length() == 0 && action.compareToIgnoreCase(action1) != 0) {
            AppLogger.putString("SECOND_ACTION", action);
        } else if (action3.trim().length() == 0 && action.compareToIgnoreCase(action1) != 0
                && action.compareToIgnoreCase(action2) != 0) {
            AppLogger.putString("THIRD_ACTION", action);
        }
    }
}
