/*
 * Runs the app from its launcher entry the way a device starts it and prints the visible text of
 * each screen. The launcher activity is looked up from the manifest and built by class name, the
 * intro is paged through with its next button, and the intent it starts is used to build
 * MainActivity. After the update check has finished, each dialog still showing is printed as well,
 * and the test ends by checking the main start view is shown. The server is stopped in finally
 * even when an assertion fails.
 */
package com.renvafen.language.TranslateAll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;
import com.renvafen.language.TranslateAll.screens.main.ui.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.prefs.SettingsStore;
import standin.StandInServer;

/**
 * Starts the app as a device does: the launcher activity from the manifest, with the stand-in server
 * on loopback and the server setting pointing at it; prints what each screen shows. The README's
 * start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheIntroThenTheMainScreen() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            new SettingsStore().prefs.edit().putString("server_url", "http://127.0.0.1:" + server.port() + "/").commit();
            Context context = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity in the manifest, so
            // the intro class is never named here.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity intro = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
            print(intro);
            // Three taps on next move through the intro; after them it must have started
            // MainActivity.
            for (int i = 0; i < 3; i++) {
                intro.findViewById(R.id.tvNext).performClick();
            }
            Intent next = shadowOf(intro).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // MainActivity is built from the intent the intro started, so it gets the same extras.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            print(main);
            // The update check reads the store page in the background; a dialog it shows is printed too.
            MainActivityTest.awaitUpdateCheck();
            // getShownDialogs keeps dialogs that have since been dismissed, so only those still
            // showing are printed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    print("Dialog", dialog.getWindow().getDecorView());
                }
            }
            assertTrue(main.findViewById(R.id.rlMainStartView).isShown());
        } finally {
            server.stop();
        }
    }

    private static void print(Activity activity) {
        print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private static void print(String name, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(name + " shows: " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not shown, itself or through a hidden ancestor, is skipped with all its
        // children.
        if (!view.isShown()) {
            return;
        }
        // Texts are gathered depth first in child order; empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
