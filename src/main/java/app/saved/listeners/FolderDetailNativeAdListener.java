package app.saved.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.FolderDetailFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import app.AppLogger;

/**
 * Renders the native banner into FolderDetailFragment's root view when an ad loads; other
 * callbacks only log.
 */
public class FolderDetailNativeAdListener implements NativeAdListener {

    public final FolderDetailFragment fragment;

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
        if (fragment.bannerAd == null || fragment.bannerAd != ad) {
            // Callbacks from an ad other than the fragment's current one are ignored, so a
            // replaced ad draws nothing.
            return;
        }
        // Unregister the existing ad view
        fragment.bannerAd.unregisterView();
        // Inflate the Native Banner Layout
        fragment.adLayout = fragment.rootView.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        // attachToRoot is false so the container provides layout params, while the addView below
        // does the attaching.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, fragment.adLayout, false);
        fragment.adContainer = adView;
        // adContainer is set before this because all lookups below read it.
        fragment.adLayout.addView(adView);
        // Add the ad choices icon
        RelativeLayout adChoicesContainer = fragment.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(fragment.getActivity(), fragment.bannerAd, fragment.adLayout);
        // Removes any options icon left from an earlier render before the new one is inserted at
        // index 0.
        adChoicesContainer.removeAllViews();
        adOptionsView.setIconColor(fragment.getResources().getColor(R.color.colorAccent));
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = fragment.adContainer.findViewById(R.id.native_icon_view);
        TextView nativeAdTitle = fragment.adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = fragment.adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = fragment.adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = fragment.adContainer.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdTitle.setText(fragment.bannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(fragment.bannerAd.getAdSocialContext());
        // INVISIBLE keeps the button's space, so the banner keeps its layout for ads without a
        // call to action.
        nativeAdCallToAction.setVisibility(fragment.bannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fragment.bannerAd.getAdCallToAction());
        sponsoredLabel.setText(fragment.bannerAd.getSponsoredTranslation());
        // Create a list of clickable views
        ArrayList<View> clickableViews = new ArrayList<>();
        // Only the title and button are clickable; the icon view goes to the SDK as a separate
        // argument.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Register the title and call-to-action button as clickable views
        fragment.bannerAd.registerViewForInteraction(fragment.adContainer, nativeAdIcon, clickableViews);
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

    public FolderDetailNativeAdListener(FolderDetailFragment fragment) {
        this.fragment = fragment;
    }
}
