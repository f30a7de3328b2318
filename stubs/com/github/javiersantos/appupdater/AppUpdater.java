// Stand-in for AppUpdater's com.github.javiersantos.appupdater.AppUpdater: reads the latest version from the app's
// store page, compares it with the installed versionName and, when newer, shows the update dialog.
// The store page is read from the app's service base URL (MyApplication.serverUrl(), a setting that points at this
// machine, where stubs/standin/StandInServer serves it) + "store/apps/details?id=<package>"; the page names the
// version as itemprop="softwareVersion">X.Y<.
package com.github.javiersantos.appupdater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.renvafen.language.TranslateAll.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUpdater {
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([0-9][0-9.]*)\\s*<");

    private final Context context;
    private final SharedPreferences prefs;
    private UpdateFrom updateFrom = UpdateFrom.GOOGLE_PLAY;
    private Display display = Display.DIALOG;
    private boolean showAppUpdated;
    private boolean cancelable = true;
    private String btnDoNotShowAgain = "Stop asking";
    private DialogInterface.OnClickListener btnDismissClickListener;
    private DialogInterface.OnClickListener btnDoNotShowAgainClickListener;

    public AppUpdater(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("update_check", Context.MODE_PRIVATE);
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        this.updateFrom = updateFrom;
        return this;
    }

    public AppUpdater setDisplay(Display display) {
        this.display = display;
        return this;
    }

    public AppUpdater showAppUpdated(Boolean show) {
        this.showAppUpdated = show;
        return this;
    }

    public AppUpdater setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AppUpdater setButtonDismissClickListener(DialogInterface.OnClickListener listener) {
        this.btnDismissClickListener = listener;
        return this;
    }

    /** An empty text hides the button. */
    public AppUpdater setButtonDoNotShowAgain(String text) {
        this.btnDoNotShowAgain = text;
        return this;
    }

    public AppUpdater setButtonDoNotShowAgainClickListener(DialogInterface.OnClickListener listener) {
        this.btnDoNotShowAgainClickListener = listener;
        return this;
    }

    /** Reads the store page in the background; shows nothing when up to date, unreachable or turned off. */
    public void start() {
        if (prefs.getBoolean("ask", true) && display == Display.DIALOG) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String latest = latestVersion();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onLatestVersion(latest);
                        }
                    });
                }
            }, "update check").start();
        }
    }

    private String latestVersion() {
        try {
            URL url = new URL(MyApplication.serverUrl() + "store/apps/details?id=" + context.getPackageName());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                page.write(buffer, 0, n);
            }
            in.close();
            Matcher matcher = VERSION.matcher(page.toString("UTF-8"));
            return matcher.find() ? matcher.group(1) : null;
        } catch (Exception e) {
            Log.d("AppUpdater", "store page not read: " + e);
            return null;
        }
    }

    private void onLatestVersion(String latest) {
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return;
        }
        if (latest == null || installed == null) {
            return;
        }
        if (isNewer(latest, installed)) {
            showUpdateDialog(latest);
        } else if (showAppUpdated) {
            new AlertDialog.Builder(context).setTitle("Up to date")
                    .setMessage("Version " + installed + " is the newest.")
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    static boolean isNewer(String latest, String installed) {
        String[] a = latest.split("\\.");
        String[] b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private void showUpdateDialog(String latest) {
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        new AlertDialog.Builder(context)
                .setTitle("New version")
                .setMessage("The store has " + appName + " " + latest + ".")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore();
                    }
                })
                .setNegativeButton("Later", btnDismissClickListener)
                .setNeutralButton(btnDoNotShowAgain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("ask", false).apply();
                        if (btnDoNotShowAgainClickListener != null) {
                            btnDoNotShowAgainClickListener.onClick(dialog, which);
                        }
                    }
                })
                .setCancelable(cancelable)
                .show();
    }

    private void openStore() {
        String id = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
