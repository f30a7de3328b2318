/*
 * Animation listener that calls clearAnimation on the given SaveView when an animation ends,
 * detaching the finished animation; start and repeat events are ignored.
 */
package app.ui.animation;

import android.view.animation.Animation;

import com.renvafen.language.TranslateAll.modules.saveview.SaveView;

public class SaveViewAnimationEndListener implements Animation.AnimationListener {
    public final SaveView view;

    public SaveViewAnimationEndListener(SaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
