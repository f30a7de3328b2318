/*
 * Receives native banner ad callbacks for the history edit screen. It acts only on the ad the
 * activity currently stores in nativeBannerAd. It inflates the banner into the ad container, adds
 * the ad-choices icon, binds texts and call-to-action through AdHelper, and registers the
 * clickable views. Errors and media downloads go to AppLogger; clicks and impressions are logged
 * to logcat only.
 */
package app.history.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

import app.AppLogger;
import app.common.util.helper.AdHelper;

public class HistoryEditAdListener implements NativeAdListener {

    /**
     * Edit screen supplying nativeBannerAd and receiving the nativeAdLayout and adView built on
     * each accepted load.
     */
    public final HistoryEditActivity activity;

    public HistoryEditAdListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AppLogger.log("facebook", "Native ad failed to load: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("facebook", "Native ad is loaded and ready to be displayed!");

        // Only the ad that is currently held by the activity gets displayed
        if (this.activity.nativeBannerAd == null || this.activity.nativeBannerAd != ad) {
            return;
        }

        NativeBannerAd bannerAd = this.activity.nativeBannerAd;
        // Releases any earlier view registration of this ad, so the new view can be registered at
        // the end.
        bannerAd.unregisterView();
        this.activity.nativeAdLayout = this.activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Not attached during inflation (attachToRoot false) so the container's layout params are
        // used; it is attached by addView next.
        this.activity.adView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, this.activity.nativeAdLayout, false);
        this.activity.nativeAdLayout.addView(this.activity.adView);

        RelativeLayout adChoicesContainer = this.activity.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this.activity, bannerAd, this.activity.nativeAdLayout);
        // Cleared first so the options view added at index 0 is the only child of the ad-choices
        // slot.
        adChoicesContainer.removeAllViews();
        adOptionsView.setIconColor(this.activity.getResources().getColor(R.color.colorAccent));
        adChoicesContainer.addView(adOptionsView, 0);

        TextView titleView = this.activity.adView.findViewById(R.id.native_ad_title);
        TextView socialContextView = this.activity.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = this.activity.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView iconView = this.activity.adView.findViewById(R.id.native_icon_view);
        Button callToAction = this.activity.adView.findViewById(R.id.native_ad_call_to_action);

        // bindCallToAction is evaluated first. Its false result makes the button INVISIBLE,
        // keeping its space, and true makes it VISIBLE. The views gathered by
        // collectClickableViews are registered as the ad's clickable set, with the icon view given
        // separately.
        ArrayList clickableViews = AdHelper.collectClickableViews(sponsoredLabel,
                AdHelper.bindAdTexts(callToAction, !AdHelper.bindCallToAction(bannerAd, callToAction) ? View.INVISIBLE : View.VISIBLE, bannerAd, titleView, socialContextView),
                titleView, callToAction);
        bannerAd.registerViewForInteraction(this.activity.adView, iconView, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("facebook", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("facebook", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        AppLogger.log("facebook", "Native ad finished downloading all assets.");
    }
}
