/*
 * Receives Facebook Audience Network events for the native banner on the folder edit screen.
 * Errors and media downloads go to AppLogger, while clicks and impressions go only to Log.d. When
 * a load completes for the banner the activity currently holds, the banner layout is inflated into
 * the activity's ad container and its views are stored on the activity. The ad's texts and call to
 * action are then bound through AdHelper, and the clickable views are registered with the ad.
 */
package app.saved.listeners;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppLogger;
import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import app.common.util.helper.AdHelper;

import java.util.ArrayList;

public class FolderEditNativeAdListener implements NativeAdListener {

  final public FolderEditActivity activity;

  public FolderEditNativeAdListener(FolderEditActivity activity){
    this.activity = activity;
  }

  /**
   * Load failures are only logged, and the ad container is left as it was.
   */
  @Override public void onError(Ad ad, AdError adError) {
    AppLogger.log("facebook", "Native ad failed to load: " + adError.getErrorMessage());
  }

  @Override public void onAdLoaded(Ad ad) {
    Log.d("facebook", "Native ad is loaded and ready to be displayed!");
    // Only the banner currently held by the activity is shown
    if (activity.bannerAd == null || activity.bannerAd != ad) {
      return;
    }
    NativeBannerAd bannerAd = activity.bannerAd;
    // Drops any earlier view registration for this ad before binding it to the newly inflated
    // layout.
    bannerAd.unregisterView();
    activity.adLayout = activity.findViewById(R.id.native_banner_ad_container);
    // Inflated with attachToRoot false and then added explicitly, so adContainer references the banner
    // root rather than the container.
    activity.adContainer = (LinearLayout) LayoutInflater.from(activity)
        .inflate(R.layout.native_banner_fb, activity.adLayout, false);
    activity.adLayout.addView(activity.adContainer);
    RelativeLayout adChoicesContainer = activity.adContainer.findViewById(R.id.ad_choices_container);
    AdOptionsView adOptionsView = new AdOptionsView(activity, bannerAd, activity.adLayout);
    // The choices container is emptied before the new AdOptionsView goes in, so the layout holds a
    // single choices icon.
    adChoicesContainer.removeAllViews();
    adOptionsView.setIconColor(activity.getResources().getColor(R.color.colorAccent));
    adChoicesContainer.addView(adOptionsView, 0);
    TextView titleView = activity.adContainer.findViewById(R.id.native_ad_title);
    TextView socialContextView = activity.adContainer.findViewById(R.id.native_ad_social_context);
    TextView sponsoredLabel = activity.adContainer.findViewById(R.id.native_ad_sponsored_label);
    AdIconView iconView = activity.adContainer.findViewById(R.id.native_icon_view);
    Button callToActionButton = activity.adContainer.findViewById(R.id.native_ad_call_to_action);
    // The calls run from the inside out. bindCallToAction runs first, and a false result makes the
    // button INVISIBLE rather than GONE, so it keeps its space. bindAdTexts then receives that
    // visibility. Its result joins the sponsored label, the title and the button in the clickable
    // list.
    ArrayList<View> clickableViews = AdHelper.collectClickableViews(sponsoredLabel,
        AdHelper.bindAdTexts(callToActionButton,
            !AdHelper.bindCallToAction(bannerAd, callToActionButton) ? View.INVISIBLE : View.VISIBLE,
            bannerAd, titleView, socialContextView),
        titleView, callToActionButton);
    // The inflated banner root is the registered view, with the icon view and the collected views
    // as its interactive parts.
    bannerAd.registerViewForInteraction(activity.adContainer, iconView, clickableViews);
  }

  @Override public void onAdClicked(Ad ad) {
    Log.d("facebook", "Native ad clicked!");
  }


  @Override public void onLoggingImpression(Ad ad) {
    Log.d("facebook", "Native ad impression logged!");
  }

  @Override public void onMediaDownloaded(Ad ad) {
    AppLogger.log("facebook", "Native ad finished downloading all assets.");
  }

}
