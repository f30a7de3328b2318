package com.renvafen.language.TranslateAll.application;

import android.app.Application;
import android.provider.Settings;

import com.google.firebase.FirebaseApp;
import com.renvafen.language.TranslateAll.R;

import app.AppLogger;
import app.analytics.AnalyticsTracker;
import app.database.DatabaseManager;
import app.speech.SpeechManager;

/**
 * The application: opens the one database, starts speech and analytics before any screen runs,
 * and holds the interstitial counters the screens share.
 */
public class MyApplication extends Application {

    public static MyApplication instance;

    /** How many openings a screen counts before it shows an interstitial again. */
    public static int interstitialCounter, interstitialInterval = 3;
    public static int screenCounter, screenInterval = 3;
    public static int adCounter, adInterval = 3;
    /**
     * conversationCounter has no interval of its own; the conversation screen compares it with
     * screenInterval.
     */
    public static int conversationCounter;

    /** The app's database. */
    public DatabaseManager databaseManager;
    public AnalyticsTracker analyticsTracker;
    public DeviceInfo deviceInfo;
    /** Ads are requested when true. */
    public boolean enabled = true;

    public static class DeviceInfo {
        public String deviceId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since serverUrl and the screens read MyApplication.instance; before onCreate
        // it is null.
        instance = this;
        FirebaseApp.initializeApp(this);
        deviceInfo = new DeviceInfo();
        // Read before the tracker is built, because the tracker takes this id.
        deviceInfo.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        databaseManager = new DatabaseManager();
        // Opened before any screen starts, so screens can use databaseManager from their own
        // onCreate.
        databaseManager.open(this);
        SpeechManager.getInstance().init(this);
        analyticsTracker = new AnalyticsTracker(this, deviceInfo.deviceId);
    }

    /** Base URL of the translation, dictionary and OCR service: the "server_url" setting, else the resource. */
    public static String serverUrl() {
        return AppLogger.getString("server_url", instance.getString(R.string.server_url));
    }
}
