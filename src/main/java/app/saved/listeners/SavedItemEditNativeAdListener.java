package app.saved.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import app.AppLogger;

/**
 * Renders the native banner into SavedItemEditActivity once an ad loads; other callbacks only log
 * their event.
 */
public class SavedItemEditNativeAdListener implements NativeAdListener {

    public final SavedItemEditActivity activity;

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
            // Callbacks from a stale or replaced ad are dropped, so only the ad the activity
            // currently holds gets drawn.
            return;
        }
        // Unregister the existing ad view
        activity.bannerAd.unregisterView();
        // Inflate the Native Banner Layout
        activity.adLayout = activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // attachToRoot is false so layout params come from the container, while the explicit
        // addView below attaches it.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, activity.adLayout, false);
        activity.adContainer = adView;
        // adContainer is assigned first because all the view lookups below go through it.
        activity.adLayout.addView(adView);
        // Add the ad choices icon
        RelativeLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.bannerAd, activity.adLayout);
        // Removes any options icon left from an earlier render before inserting the new one at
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
        // INVISIBLE keeps the button's space, so the banner layout stays the same for ads without
        // a call to action.
        nativeAdCallToAction.setVisibility(activity.bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.bannerAd.getAdCallToAction());
        sponsoredLabel.setText(activity.bannerAd.getSponsoredTranslation());
        // Create a list of clickable views
        ArrayList<View> clickableViews = new ArrayList<>();
        // Only title and button become clickable; the icon view is passed to the SDK on its own.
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
     * The activity must stay alive for this listener's lifetime, since each callback reads its ad
     * fields.
     */
    public SavedItemEditNativeAdListener(SavedItemEditActivity activity) {
        this.activity = activity;
    }
}
