/*
 * Measures the soft keyboard's height with a zero-width, full-height popup whose window resizes
 * for the input method, and reports each change to a listener. A global layout listener on the
 * inflated content subtracts the bottom of the visible display frame from the screen height; the
 * difference is the keyboard height. Only a value that differs from the previous one is passed on.
 * The constructor also subscribes the device to a Firebase Messaging topic when the network
 * country code is present and not VN.
 */
package app.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.renvafen.language.TranslateAll.R;
import com.google.firebase.messaging.FirebaseMessaging;


public class KeyboardPopup extends PopupWindow {

    public Context context;
    public View parentView;
    public View contentView;
    /**
     * May stay null, in which case measurements are still tracked but nobody is told.
     */
    public KeyboardHeightListener listener;
    /**
     * Starts at -1, which no measurement can equal, so the first layout is always reported, even a
     * height of 0.
     */
    public int lastHeight = -1;

    @SuppressLint("WrongConstant")
    public KeyboardPopup(Context context, final View parentView) {
        this.context = context;
        this.parentView = parentView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.l_classy_layout_popup_keyboard, null, false);

        setContentView(contentView);

        // With ADJUST_RESIZE the popup's window shrinks when the keyboard opens, so the visible
        // frame's bottom moves up by the keyboard's height.
        setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width keeps the popup from covering content, while the full height lets its frame
        // reach the screen bottom.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // contentView is a public field and can be cleared from outside, so layout passes
                // after that are ignored.
                if (contentView == null) {
                    return;
                }
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                Point screenSize = new Point(dm.widthPixels, dm.heightPixels);
                Rect rect = new Rect();
                contentView.getWindowVisibleDisplayFrame(rect);
                int orientation = context.getResources().getConfiguration().orientation;

                // Example: a screen height of 2000 and a frame bottom of 1200 give 800; with no
                // keyboard the bottom is 2000 and the result is 0.
                int keyboardHeight = screenSize.y - rect.bottom;
                boolean heightChanged = keyboardHeight != lastHeight;
                if (heightChanged) {
                    if (listener != null) {
                        listener.onKeyboardChanged(keyboardHeight, orientation);
                    }
                }
                lastHeight = keyboardHeight;
            }
        });

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String countryCodeValue = telephonyManager.getNetworkCountryIso();
            // Upper-casing makes "vn" match too; a null or empty code, or a missing telephony
            // service, skips the subscription.
            if (countryCodeValue != null && !countryCodeValue.isEmpty() && !countryCodeValue.toUpperCase().equals("VN")) {
                FirebaseMessaging.getInstance().subscribeToTopic("USER_GB");
            }
        }
    }
}
