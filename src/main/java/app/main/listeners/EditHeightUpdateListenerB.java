/*
 * Like EditHeightUpdateListener, this applies each animated value as originText's height in the
 * fragment.
 */
package app.main.listeners;

import android.animation.ValueAnimator;

public class EditHeightUpdateListenerB implements ValueAnimator.AnimatorUpdateListener {

    public final TextTranslateFragment fragment;

    public EditHeightUpdateListenerB(TextTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Requires an integer-valued animator, since the value is cast to int.
        fragment.originText.getLayoutParams().height = (int) animation.getAnimatedValue();
        // Reassigning the params requests the layout pass that makes the new height take effect.
        fragment.originText.setLayoutParams(fragment.originText.getLayoutParams());
    }

}
