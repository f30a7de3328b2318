/*
 * Listens to the conversation screen's native banner ad and builds its view once the ad loads.
 * onAdLoaded inflates the banner layout into the activity's ad container and stores both container
 * and view back on the activity. It then adds the ad options icon, fills the title, social context
 * and call to action through AdHelper, and registers the view for interaction. The other callbacks
 * only write log lines.
 */
package app.conversation.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import app.AppLogger;
import app.common.util.helper.AdHelper;

import java.util.ArrayList;

public class ConversationAdListener implements NativeAdListener {
    public final ATConversationActivity activity;

    public ConversationAdListener(ATConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        AppLogger.log("facebook", AdHelper.newBuilder("Native ad failed to load: ").append(adError.getErrorMessage()).toString());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("facebook", "Native ad is loaded and ready to be displayed!");
        ATConversationActivity activity = this.activity;
        NativeBannerAd bannerAd = activity.bannerAd;
        // Ignores loads from any ad other than the one the activity currently holds, so a replaced
        // ad cannot fill the container.
        if (bannerAd != null && bannerAd == ad) {
            // Detaches the ad from any views it was registered with earlier, so it can be
            // registered with the freshly inflated view below.
            bannerAd.unregisterView();
            activity.nativeAdLayout = activity.findViewById(R.id.native_banner_ad_container);
            LayoutInflater inflater = LayoutInflater.from(activity);
            NativeAdLayout adLayout = activity.nativeAdLayout;
            // Inflated with attachToRoot false and added on the next line, so the inflated
            // LinearLayout itself, not the container, is kept in activity.adView.
            LinearLayout adView = activity.adView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, adLayout, false);
            activity.nativeAdLayout.addView(adView);
            RelativeLayout adChoicesContainer = activity.adView.findViewById(R.id.ad_choices_container);
            AdOptionsView adOptionsView = new AdOptionsView(activity, bannerAd, activity.nativeAdLayout);
            // Emptied so that the options view added below is the only child of the container.
            adChoicesContainer.removeAllViews();
            adOptionsView.setIconColor(activity.getResources().getColor(R.color.colorAccent));
            adChoicesContainer.addView(adOptionsView, 0);
            TextView titleView = activity.adView.findViewById(R.id.native_ad_title);
            TextView socialContextView = activity.adView.findViewById(R.id.native_ad_social_context);
            TextView sponsoredLabelView = activity.adView.findViewById(R.id.native_ad_sponsored_label);
            AdIconView iconView = activity.adView.findViewById(R.id.native_icon_view);
            Button callToActionButton = activity.adView.findViewById(R.id.native_ad_call_to_action);
            // Fills the ad texts (call to action hidden when absent) and collects the clickable views
            ArrayList clickableViews = AdHelper.collectClickableViews(sponsoredLabelView,
                    AdHelper.bindAdTexts(callToActionButton, !AdHelper.bindCallToAction(bannerAd, callToActionButton) ? View.INVISIBLE : View.VISIBLE, bannerAd, titleView, socialContextView), titleView, callToActionButton);
            // The icon view is registered as the ad's icon, and taps are handled on the views
            // collected in clickableViews.
            bannerAd.registerViewForInteraction(activity.adView, iconView, clickableViews);
        }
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
