// Stand-in for SlidingRootNav's com.yarolegovich.slidingrootnav.SlidingRootNavLayout: holds the menu under the
// activity's root view and slides and scales the root aside to show the menu.
package com.yarolegovich.slidingrootnav;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The root cannot be dragged with a finger here, so it moves only through openMenu, closeMenu and
 * the toolbar button, unlike the library.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {
    final List<DragStateListener> dragStateListeners = new ArrayList<>();
    View menuView;
    View rootView;
    float rootScale;
    int maxDragDistance;
    boolean contentClickableWhenMenuOpened;
    private float progress;
    private boolean opened;

    public SlidingRootNavLayout(Context context) {
        super(context);
    }

    @Override
    public boolean isMenuOpened() {
        return opened;
    }

    @Override
    public void openMenu() {
        moveTo(true, true);
    }

    @Override
    public void closeMenu() {
        moveTo(false, true);
    }

    /** Moves the root to the open (1) or closed (0) position, telling the drag-state listeners at start and end. */
    void moveTo(final boolean open, boolean animated) {
        for (DragStateListener listener : dragStateListeners) {
            listener.onDragStart();
        }
        ValueAnimator animator = ValueAnimator.ofFloat(progress, open ? 1f : 0f);
        animator.setDuration(animated ? 200 : 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                opened = open;
                for (DragStateListener listener : dragStateListeners) {
                    listener.onDragEnd(open);
                }
            }
        });
        animator.start();
    }

    private void setProgress(float progress) {
        this.progress = progress;
        // The menu is hidden while closed so taps on the root never reach it.
        menuView.setVisibility(progress > 0f ? VISIBLE : INVISIBLE);
        float scale = 1f - (1f - rootScale) * progress;
        rootView.setPivotX(0);
        rootView.setPivotY(getHeight() / 2f);
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
        rootView.setTranslationX(maxDragDistance * progress);
    }

    /** With the menu open and the content not clickable, a tap on the root closes the menu. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (opened && !contentClickableWhenMenuOpened && event.getX() >= rootView.getLeft() + rootView.getTranslationX()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                closeMenu();
            }
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
