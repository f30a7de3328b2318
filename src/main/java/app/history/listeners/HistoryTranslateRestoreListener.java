/*
 * Animator update listener that sets the origin edit text's height to each animated integer value,
 * in pixels.
 */
package app.history.listeners;

import android.animation.ValueAnimator;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryTranslateActivity;

public class HistoryTranslateRestoreListener implements ValueAnimator.AnimatorUpdateListener {

    public final HistoryTranslateActivity activity;

    public HistoryTranslateRestoreListener(HistoryTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.activity.originEditText.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        // Reassigning the params requests a new layout; changing the height field alone would not
        // resize the view.
        this.activity.originEditText.setLayoutParams(this.activity.originEditText.getLayoutParams());
    }
}
