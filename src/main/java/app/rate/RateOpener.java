/*
 * Runnable that, on the owner's activity UI thread, opens this app's store listing through a
 * market details link and then finishes that activity.
 */
package app.rate;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.ratedialog.RatingChangeListener;

public class RateOpener implements Runnable {

    public final RatingChangeListener owner;

    public RateOpener(RatingChangeListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any exception, such as no app handling the market link, is swallowed; the
                // activity is then not finished, because finish only runs after startActivity
                // returns.
                try {
                    // If the package lookup fails, the name stays empty and the link is still
                    // opened with an empty id.
                    String packageName = "";
                    try {
                        PackageInfo packageInfo = MyApplication.instance.getApplicationContext().getPackageManager().getPackageInfo(MyApplication.instance.getApplicationContext().getPackageName(), 0);
                        packageName = packageInfo.packageName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    Intent intentRate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    // NEW_TASK is required because the activity is started from the application
                    // context rather than from an activity.
                    intentRate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.instance.startActivity(intentRate);
                    owner.activity.finish();
                } catch (Exception e) {
                }
            }
        });
    }
}
