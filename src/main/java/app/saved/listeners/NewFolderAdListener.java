/*
 * Renders the new-folder screen's native banner when the ad it holds loads. It inflates the banner
 * layout into native_banner_ad_container and adds an options view tinted with the accent color. It
 * fills the advertiser name, social context, call to action and sponsored label straight from the
 * ad, then registers the title and button for clicks. This listener sets the activity's adLayout
 * and adContainer fields, and its other callbacks only log through AppLogger.
 */
package app.saved.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import app.AppLogger;

/**
 * Renders the native banner into NewFolderActivity once its ad loads; other callbacks only log.
 */
public class NewFolderAdListener implements NativeAdListener {

    public final NewFolderActivity activity;

    public NewFolderAdListener(NewFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        AppLogger.log("facebook", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AppLogger.log("facebook", "Native ad failed to load: " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the ad the activity holds now is drawn.
        if (activity.adBanner == null || activity.adBanner != ad) {
            // A null or replaced ad returns here, so a late load of an older ad draws nothing.
            return;
        }
        // Clears this ad's earlier view registration before it is bound to the new container.
        activity.adBanner.unregisterView();
        activity.adLayout = activity.findViewById(R.id.native_banner_ad_container);
        activity.adContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_banner_fb, activity.adLayout, false);
        // The banner was inflated with attachToRoot false so that it takes the parent's layout
        // params; it is attached here.
        activity.adLayout.addView(activity.adContainer);
        RelativeLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, activity.adBanner, activity.adLayout);
        // Empties the choices container so the options view added next sits alone at index 0.
        adChoicesContainer.removeAllViews();
        adOptionsView.setIconColor(activity.getResources().getColor(R.color.colorAccent));
        adChoicesContainer.addView(adOptionsView, 0);
        AdIconView nativeAdIcon = activity.adContainer.findViewById(R.id.native_icon_view);
        TextView nativeAdTitle = activity.adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(activity.adBanner.getAdvertiserName());
        nativeAdSocialContext.setText(activity.adBanner.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action;
        // the text is set either way.
        nativeAdCallToAction.setVisibility(activity.adBanner.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.adBanner.getAdCallToAction());
        sponsoredLabel.setText(activity.adBanner.getSponsoredTranslation());
        // Title and call to action react to clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Binds the container, the icon view and the title and button to the ad's interaction
        // handling.
        activity.adBanner.registerViewForInteraction(activity.adContainer, nativeAdIcon, clickableViews);
    }

    @Override
    public void onAdClicked(Ad ad) {
        AppLogger.log("facebook", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        AppLogger.log("facebook", "Native ad impression logged!");
    }
}
