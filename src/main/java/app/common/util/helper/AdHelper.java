package app.common.util.helper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

/**
 * Small shared steps of building strings and binding native banner ads.
 */
public class AdHelper {

    /**
     * Example: newBuilder("id_").append(5).toString() gives "id_5".
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    /**
     * Example: appendAndBuild(newBuilder("a"), "b", "c") returns "abc"; the builder itself keeps
     * "abc".
     */
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Sets the call-to-action text; returns whether the ad has one. */
    public static boolean bindCallToAction(NativeBannerAd ad, Button callToAction) {
        // The text is set even when the ad has no call to action; callers use the result to hide
        // the button.
        callToAction.setText(ad.getAdCallToAction());
        return ad.hasCallToAction();
    }

    /** Shows or hides the call to action, fills title and social context; returns the sponsored label text. */
    public static String bindAdTexts(Button callToAction, int visibility, NativeBannerAd ad, TextView title, TextView socialContext) {
        // INVISIBLE, unlike GONE, keeps the button's space in the layout.
        callToAction.setVisibility(visibility);
        title.setText(ad.getAdvertiserName());
        socialContext.setText(ad.getAdSocialContext());
        return ad.getSponsoredTranslation();
    }

    /** Sets the sponsored label; returns the views that react to clicks (title and call to action). */
    public static ArrayList<View> collectClickableViews(TextView sponsoredLabel, String sponsoredText, TextView title, Button callToAction) {
        sponsoredLabel.setText(sponsoredText);
        // Title first, then call to action; the icon is passed separately at registration.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(title);
        clickableViews.add(callToAction);
        return clickableViews;
    }
}
