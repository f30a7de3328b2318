/*
 * Loads one full-screen ad per showAd call and shows it as soon as it arrives, closing the
 * caller's loading dialog whether or not an ad comes. getInstance keeps a single shared manager
 * and replaces its Context on every call, so showAd builds its ad with the most recently passed
 * context. The ad unit id is read from a string resource.
 */
package ads.interstitial;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.renvafen.language.TranslateAll.R;

/**
 * Loads a full-screen ad while the screens' "loading" dialog shows, then shows the ad.
 */
public class InterstitialManager {

    private static InterstitialManager instance;
    public Context context;
    public InterstitialAd interstitialAd;

    public static InterstitialManager getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        instance.context = context;
        return instance;
    }

    /** Loads an ad; the dialog is dismissed when the ad comes (and is shown) or when none comes. */
    public void showAd(final AlertDialog dialog) {
        // Each call replaces interstitialAd with a new ad object. The callbacks below read this
        // field rather than their own ad, so they act on whichever ad the latest call created.
        interstitialAd = new InterstitialAd(context, context.getString(R.string.fb_interstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                dialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("facebook", "Interstitial ad failed to load: " + adError.getErrorMessage());
                // On failure the dialog is still dismissed, so a failed load does not leave the
                // loading dialog open.
                dialog.dismiss();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The closed ad is destroyed, and the next showAd creates a fresh one.
                interstitialAd.destroy();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // loadAd returns at once; the listener above hears the outcome later.
        interstitialAd.loadAd();
    }
}
