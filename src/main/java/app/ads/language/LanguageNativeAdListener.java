/*
 * Receives Audience Network callbacks for the native banner of LanguageActivity and, once the ad
 * has loaded, builds it inside the activity's native_banner_ad_container. onAdLoaded reads the
 * activity's bannerAd and writes its adLayout and adContainer fields, so the activity must store
 * the ad in bannerAd before loading finishes. The other callbacks only log. The inflated
 * native_banner_fb layout supplies the title, social context, sponsored label, icon and
 * call-to-action views that AdHelper fills and that are then registered with the ad.
 */
package app.ads.language;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.helper.AdHelper;
import app.AppLogger;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.language.ui.LanguageActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

public class LanguageNativeAdListener implements NativeAdListener {

    /**
     * The listener keeps no ad state of its own; it reads and replaces the activity's ad fields.
     */
    public final LanguageActivity activity;

    public LanguageNativeAdListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Native ad failed to load
        AppLogger.log("facebook", AdHelper.newBuilder("Native ad failed to load: ").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Native ad is loaded and ready to be displayed
        Log.d("facebook", "Native ad is loaded and ready to be displayed!");
        // Callbacks for any ad other than the one the activity holds are ignored, compared by
        // reference. The null test also stops a null ad from matching an empty field.
        if (activity.bannerAd == null || activity.bannerAd != ad) {
            return;
        }
        // Unregister last ad
        activity.bannerAd.unregisterView();
        // Add the Ad view into the ad container.
        activity.adLayout = activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against adLayout so the container gets that parent's layout params, but not
        // attached, because the next line adds it explicitly.
        activity.adContainer = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, activity.adLayout, false);
        activity.adLayout.addView(activity.adContainer);

        // Add the AdChoices icon
        NativeAdLayout nativeAdLayout = activity.adLayout;
        NativeBannerAd nativeBannerAd = activity.bannerAd;
        RelativeLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, nativeAdLayout);
        // Clearing first leaves the container with only the new options view, inserted at index 0.
        adChoicesContainer.removeAllViews();

        adOptionsView.setIconColor(activity.getResources().getColor(R.color.colorAccent));
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = activity.adContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = activity.adContainer.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = activity.adContainer.findViewById(R.id.native_icon_view);
        // bindCallToAction's boolean picks the button's visibility: INVISIBLE when it returns
        // false, which keeps the button's space in the row, and VISIBLE otherwise.
        Button nativeAdCallToAction = activity.adContainer.findViewById(R.id.native_ad_call_to_action);

        // Bind the ad metadata and collect the views that respond to clicks.
        ArrayList clickableViews = AdHelper.collectClickableViews(sponsoredLabel,
                AdHelper.bindAdTexts(nativeAdCallToAction, !AdHelper.bindCallToAction(nativeBannerAd, nativeAdCallToAction) ? View.INVISIBLE : View.VISIBLE, nativeBannerAd, nativeAdTitle, nativeAdSocialContext),
                nativeAdTitle, nativeAdCallToAction);

        // The whole container is registered, with the icon view as the ad's icon and only the
        // collected views as click targets. This comes after unregisterView above, so the ad is
        // tied to this set of views only.
        nativeBannerAd.registerViewForInteraction(
                activity.adContainer,
                nativeAdIconView,
                clickableViews);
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

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        AppLogger.log("facebook", "Native ad finished downloading all assets.");
    }
}
