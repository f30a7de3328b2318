/*
 * Shows one stored translation. The entry id comes from the intent extra, and the source and
 * destination texts are put into their views. The copy button puts the destination text on the
 * clipboard and then shows a toast. A transparent KeyboardPopup on the content root reports the
 * keyboard height to onKeyboardChanged, which animates the height of the source editor through the
 * stretch and restore listener objects. onDestroy first clears the popup's listener, then
 * dismisses the popup.
 */
package com.renvafen.language.TranslateAll.screens.history.ui;

import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.BaseActivity;
import app.database.TranslationItem;
import app.history.listeners.FinishClickListener;
import app.history.listeners.HistoryTranslateStretchListener;
import app.history.listeners.HistoryTranslateRestoreListener;
import app.history.listeners.NativeAdHandler;
import app.history.listeners.ToastRunnable;
import app.keyboard.KeyboardHeightListener;
import app.keyboard.KeyboardPopup;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

/**
 * Shows one stored translation: the source in an editor that follows the keyboard, and the
 * translation, which can be copied.
 */
public class HistoryTranslateActivity extends BaseActivity implements KeyboardHeightListener {

    public EditText originEditText;
    public TextView destinationText;
    public ImageView copyButton;
    public TLToolbarView toolbarView;
    public TranslationItem translation;
    public KeyboardPopup keyboardPopup;
    // The editor's height from the layout, restored when the keyboard closes.
    public int originHeight;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_history_translate);

        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new NativeAdHandler(this));
        nativeBannerAd.loadAd();

        originEditText = findViewById(R.id.etOrigin);
        destinationText = findViewById(R.id.etDestination);
        // This is read once, before any animation, so it keeps the layout's own height value for
        // the editor.
        originHeight = originEditText.getLayoutParams().height;

        // The id arrives under "HSTranslate" from the history, saved and folder lists.
        translation = (TranslationItem) MyApplication.instance.databaseManager.loadEntry(getIntent().getStringExtra("HSTranslate"));
        // The cast and the field reads expect the loaded entry to be a TranslationItem with both
        // text items set.
        originEditText.setText(translation.originalText.text);
        destinationText.setText(translation.destinationText.text);

        toolbarView = findViewById(R.id.toolbarView);
        toolbarView.getBackView().setVisibility(View.VISIBLE);
        toolbarView.getBackView().setOnClickListener(new FinishClickListener(this));
        toolbarView.getEditView().setVisibility(View.INVISIBLE);
        toolbarView.getTitleView().setText("Translate");

        copyButton = findViewById(R.id.ivCopy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clipboard gets the view's current text. "TextModel" is only the clip's
                // label.
                manager.setPrimaryClip(ClipData.newPlainText("TextModel", destinationText.getText().toString()));
                // onClick already runs on the UI thread, so runOnUiThread runs the toast runnable
                // at once.
                runOnUiThread(new ToastRunnable(HistoryTranslateActivity.this, getString(R.string.clipboard_copied)));
            }
        });

        // As on the main screen, the popup reports the keyboard height once the root has a window.
        final View rootView = findViewById(android.R.id.content);
        keyboardPopup = new KeyboardPopup(getBaseContext(), rootView);
        keyboardPopup.listener = this;
        // Posting waits until the root is attached. showAtLocation needs a window token, and the
        // isShowing check keeps the popup from being shown twice.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!keyboardPopup.isShowing() && rootView.getWindowToken() != null) {
                    // A transparent background keeps the measuring popup from being seen.
                    keyboardPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    keyboardPopup.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
    }

    /**
     * An open keyboard stretches the focused editor down to the keyboard's top edge; a closed one
     * brings it back to its layout height.
     */
    @Override
    public void onKeyboardChanged(int height, int orientation) {
        // Three cases decide what happens. If the keyboard is open and the editor has focus, the
        // editor stretches. If the keyboard is closed and the editor is not at its layout height,
        // it is restored. In every other case the method returns without animating.
        int current = originEditText.getLayoutParams().height;
        ValueAnimator animator;
        if (height > 0 && originEditText.hasFocus()) {
            int[] location = new int[2];
            originEditText.getLocationOnScreen(location);
            // Here is a worked example. With a display height of 2000 and a keyboard height of
            // 800, keyboardTop is 1200. If the editor's top is at y 300, the target height is 1200
            // − 300 = 900.
            int keyboardTop = getResources().getDisplayMetrics().heightPixels - height;
            animator = ValueAnimator.ofInt(current, keyboardTop - location[1]);
            animator.addUpdateListener(new HistoryTranslateStretchListener(this));
        } else if (height == 0 && current != originHeight) {
            animator = ValueAnimator.ofInt(current, originHeight);
            animator.addUpdateListener(new HistoryTranslateRestoreListener(this));
        } else {
            return;
        }
        // Both directions use the same 300 ms decelerating animation, starting from the current
        // height.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    @Override
    public void onDestroy() {
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        // The listener is cleared before the dismiss, so no keyboard callback reaches this
        // destroyed activity.
        keyboardPopup.listener = null;
        keyboardPopup.dismiss();
        super.onDestroy();
    }
}
