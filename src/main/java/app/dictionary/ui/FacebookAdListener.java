/*
 * Draws the dictionary screen's native banner once its ad loads. It checks that the loaded ad is
 * the one the activity still holds, inflates the banner layout into the activity's container, and
 * adds a tinted ad options view. It then fills the texts through AdHelper and registers the title
 * and call to action for clicks. adLayout and adContainer are written back into the activity's
 * fields.
 */
package app.dictionary.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.dictionary.DictionaryActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

import app.AppLogger;
import app.common.util.helper.AdHelper;

/**
 * Shows the dictionary screen's native banner when its Facebook ad finishes loading; the other
 * callbacks only log.
 */
public class FacebookAdListener implements NativeAdListener {

    public final DictionaryActivity activity;

    public FacebookAdListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AppLogger.log("facebook", "Native ad failed to load: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the ad that is currently held by the activity gets displayed
        if (activity.bannerAd == null || activity.bannerAd != ad) {
            // Returns when the activity holds no ad or has replaced it, so a late callback from an
            // older ad draws nothing.
            return;
        }

        NativeBannerAd bannerAd = activity.bannerAd;
        // Clears any earlier view registration of this ad before it is bound to the new container.
        bannerAd.unregisterView();
        activity.adLayout = activity.findViewById(R.id.native_banner_ad_container);
        activity.adContainer = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.native_banner_fb, activity.adLayout, false);
        // The banner is inflated with attachToRoot false so that it takes the parent's layout
        // params, and is attached here exactly once.
        activity.adLayout.addView(activity.adContainer);

        RelativeLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, bannerAd, activity.adLayout);
        // Empties the choices container so the options view added next is its only child.
        adChoicesContainer.removeAllViews();
        adOptionsView.setIconColor(activity.getResources().getColor(R.color.colorAccent));
        adChoicesContainer.addView(adOptionsView, 0);

        TextView titleView = activity.adContainer.findViewById(R.id.native_ad_title);
        TextView socialContextView = activity.adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView iconView = activity.adContainer.findViewById(R.id.native_icon_view);
        Button callToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);

        // The nested calls run inside out. bindCallToAction sets the button text and reports
        // whether the ad has a call to action. bindAdTexts then makes the button VISIBLE or
        // INVISIBLE (INVISIBLE keeps its space), sets the title and social context, and returns
        // the sponsored text. collectClickableViews puts that text on the label and returns
        // [title, callToAction]. For example, an ad without a call to action gets an invisible
        // button that is still in the clickable list.
        ArrayList clickableViews = AdHelper.collectClickableViews(sponsoredLabel,
                AdHelper.bindAdTexts(callToAction, !AdHelper.bindCallToAction(bannerAd, callToAction) ? View.INVISIBLE : View.VISIBLE, bannerAd, titleView, socialContextView),
                titleView, callToAction);
        // Hands the whole container, the icon view and the two views from the list to the ad for
        // interaction.
        bannerAd.registerViewForInteraction(activity.adContainer, iconView, clickableViews);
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
