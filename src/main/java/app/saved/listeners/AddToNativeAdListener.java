package app.saved.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.AddToActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import app.AppLogger;

/**
 * Renders the native banner into AddToActivity when an ad loads; the remaining callbacks only log.
 */
public class AddToNativeAdListener implements NativeAdListener {

    public final AddToActivity activity;

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        AppLogger.log("facebook", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        AppLogger.log("facebook", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Log message for when a native ad is successfully loaded and ready to be displayed
        Log.d("facebook", "Native ad is loaded and ready to be displayed!");
        // Ensure that the loaded native ad is our current ad
        if (activity.bannerAd == null || activity.bannerAd != ad) {
            // A callback for an ad other than the one the activity now holds is ignored, so stale
            // loads draw nothing.
            return;
        }
        // Unregister the existing ad view
        activity.bannerAd.unregisterView();
        // Inflate the Native Banner Layout
        activity.adLayout = activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attachToRoot false so the container provides layout params; the addView
        // below attaches it.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, activity.adLayout, false);
        activity.adContainer = adView;
        // adContainer is set first because every following lookup reads it.
        activity.adLayout.addView(adView);
        // Add the ad choices icon
        RelativeLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.bannerAd, activity.adLayout);
        // Clears a leftover options icon from an earlier render before the new one goes in at
        // index 0.
        adChoicesContainer.removeAllViews();
        adOptionsView.setIconColor(activity.getResources().getColor(R.color.colorAccent));
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = activity.adContainer.findViewById(R.id.native_icon_view);
        TextView nativeAdTitle = activity.adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(activity.bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(activity.bannerAd.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space so the banner does not reflow when an ad
        // lacks a call to action.
        nativeAdCallToAction.setVisibility(activity.bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.bannerAd.getAdCallToAction());
        sponsoredLabel.setText(activity.bannerAd.getSponsoredTranslation());
        // Create a list of clickable views
        ArrayList<View> clickableViews = new ArrayList<>();
        // Only the title and button are clickable; the icon view is passed to the SDK separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the title and call-to-action button as clickable views
        activity.bannerAd.registerViewForInteraction(activity.adContainer, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
        Log.d("facebook", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d("facebook", "Native ad impression logged!");
    }

    /**
     * The activity must outlive this listener, because all callbacks read its ad fields.
     */
    public AddToNativeAdListener(AddToActivity activity) {
        this.activity = activity;
    }
}
