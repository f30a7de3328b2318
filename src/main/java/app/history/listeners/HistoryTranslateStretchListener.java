/*
 * Animator update listener that sets the origin edit text's height to each animated integer value,
 * in pixels.
 */
package app.history.listeners;

import android.animation.ValueAnimator;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryTranslateActivity;

public class HistoryTranslateStretchListener implements ValueAnimator.AnimatorUpdateListener {

    public final HistoryTranslateActivity activity;

    public HistoryTranslateStretchListener(HistoryTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.activity.originEditText.getLayoutParams().height = (Integer) animation.getAnimatedValue();
        // Passing the params back requests layout, so the new height takes effect on each
        // animation frame.
        this.activity.originEditText.setLayoutParams(this.activity.originEditText.getLayoutParams());
    }
}
