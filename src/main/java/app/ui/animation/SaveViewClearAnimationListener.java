package app.ui.animation;

import android.view.animation.Animation;

import com.renvafen.language.TranslateAll.modules.saveview.SaveView;

/**
 * Animation listener that clears the finished animation from the given SaveView when it ends, so
 * the view no longer holds it; start and repeat events do nothing.
 */
public class SaveViewClearAnimationListener implements Animation.AnimationListener {
    public final SaveView view;

    public SaveViewClearAnimationListener(SaveView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
