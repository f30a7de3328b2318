/*
 * Listens for a native banner ad's callbacks on behalf of the history activity and, when the ad
 * that activity currently holds finishes loading, builds its banner view inside the activity's ad
 * container. The loaded callback reads the activity's nativeBannerAd field and writes its
 * nativeAdLayout and adView fields, so the activity must set nativeBannerAd to the ad before it
 * loads for anything to be shown. The error, media and impression callbacks only log.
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
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryTranslateActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import app.AppLogger;

import java.util.ArrayList;

public class NativeAdHandler implements NativeAdListener {
    public final HistoryTranslateActivity activity;

    public NativeAdHandler(HistoryTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("facebook", "Native ad clicked!");

    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("facebook","Native ad is loaded and ready to be displayed!");
        // Ignore callbacks for any ad other than the one the activity currently holds, for example
        // one replaced or cleared before it finished loading.
        if(activity.nativeBannerAd == null || activity.nativeBannerAd != ad)
            return;
        NativeBannerAd nativeBannerAd = activity.nativeBannerAd;
        // Drops any earlier view registration for this ad before new views are registered at the
        // end of this method.
        nativeBannerAd.unregisterView();

        // Inflate the banner layout into the ad container
        activity.nativeAdLayout = activity.findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with attachToRoot false so the view is returned and added explicitly on the
        // next line; each load appends another banner view to the container.
        activity.adView = (LinearLayout) inflater.inflate(R.layout.native_banner_fb, activity.nativeAdLayout, false);
        activity.nativeAdLayout.addView(activity.adView);

        RelativeLayout adChoicesContainer = activity.adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, activity.nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adOptionsView.setIconColor(activity.getResources().getColor(R.color.colorAccent));
        adChoicesContainer.addView(adOptionsView, 0);

        TextView adTitle = activity.adView.findViewById(R.id.native_ad_title);
        TextView adSocialContext = activity.adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = activity.adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView adIconView = activity.adView.findViewById(R.id.native_icon_view);
        Button adCallToAction = activity.adView.findViewById(R.id.native_ad_call_to_action);

        adCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        adCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(nativeBannerAd.getAdvertiserName());
        adSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are clickable
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(adCallToAction);
        // Registers the whole banner with the ad, with adIconView as the icon and only the title
        // and button as click targets.
        nativeBannerAd.registerViewForInteraction(activity.adView, adIconView, clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        AppLogger.log("facebook","Native ad failed to load: "+ error.getErrorMessage());
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        AppLogger.log("facebook","Native ad finished downloading all assets.");
    }


    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d("facebook","Native ad impression logged!");
    }
}
