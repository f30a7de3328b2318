/*
 * A save-confirmation panel that slides up into place, shows one of two content rows and fades
 * itself out after two seconds. show(type) cancels any pending hide, picks the row, runs a 350 ms
 * slide from below and posts hideRunnable again on the shared handler. Repeated calls therefore
 * restart the timer rather than stacking hides. hide() runs a 350 ms accelerating fade and sets
 * the view GONE; initView calls it, so the panel starts hidden. Getters expose the child views so
 * callers can set text and click handlers.
 */
package com.renvafen.language.TranslateAll.modules.saveview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.animation.SaveViewAnimationEndListener;
import app.ui.animation.SaveViewClearAnimationListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.modules.circlebutton.CircleButtonView;

/**
 * Lint's WrongConstant check is off for this view.
 */
@SuppressLint("WrongConstant")
public class SaveView extends RelativeLayout {
    public CircleButtonView buttonSaved;
    public RelativeLayout buttonSeeAll;
    /**
     * Created in initView on the thread that builds the view, so hideRunnable is posted to, and
     * runs on, that thread's looper.
     */
    public Handler handler;
    public ImageView iconSeeAll;
    public TextView textMessage;
    public TextView textSaved;
    public TextView textSeeAll;
    public LinearLayout saveTypeOne;
    public LinearLayout saveTypeTwo;

    public SaveView(Context context) {
        super(context);
        initView(context);
    }

    public SaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SaveView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.l_classy_layout_save_view, this);
        saveTypeOne = findViewById(R.id.itemSaveType1);
        saveTypeTwo = findViewById(R.id.itemSaveType2);
        buttonSeeAll = findViewById(R.id.itemRight);
        buttonSaved = findViewById(R.id.btnSaved);
        iconSeeAll = findViewById(R.id.ivSeeAll);
        textSaved = findViewById(R.id.tvSaved);
        textSeeAll = findViewById(R.id.tvSeeAll);
        textMessage = findViewById(R.id.tvMessage);
        // Row one is the default until show(2) swaps it.
        saveTypeOne.setVisibility(View.VISIBLE);
        saveTypeTwo.setVisibility(View.GONE);
        handler = new Handler();
        hide();
    }

    public CircleButtonView getButtonSaved() {
        return this.buttonSaved;
    }

    public RelativeLayout getButtonSeeAll() {
        return this.buttonSeeAll;
    }

    public ImageView getIconSeeAll() {
        return this.iconSeeAll;
    }

    public TextView getTextMessage() {
        return this.textMessage;
    }

    public TextView getTextSaved() {
        return this.textSaved;
    }

    public TextView getTextSeeAll() {
        return this.textSeeAll;
    }

    /**
     * Shared by show's removeCallbacks and postDelayed. It must be the same instance for the
     * removal to cancel an earlier delayed hide.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            SaveView.this.hide();
        }
    };

    public void hide() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(350);
        animation.setAnimationListener(new SaveViewAnimationEndListener(this));
        startAnimation(animation);
        setVisibility(View.GONE);
    }

    public SaveView show(int type) {
        float tY;
        handler.removeCallbacks(hideRunnable);
        setVisibility(View.VISIBLE);
        // Only the value 2 selects row two; 1, 0 or any other value shows row one.
        if (type == 2) {
            saveTypeTwo.setVisibility(View.VISIBLE);
            saveTypeOne.setVisibility(View.GONE);
        } else {
            saveTypeOne.setVisibility(View.VISIBLE);
            saveTypeTwo.setVisibility(View.GONE);
        }
        // The start offset is the view's height plus the saveViewBottom dimension. With a 120 px
        // height and a 40 px offset, the panel begins 160 px below its resting place and moves up
        // to 0. Before the first layout getHeight() is 0, so only the offset is used.
        tY = getHeight();
        tY += getResources().getDimensionPixelOffset(R.dimen.saveViewBottom);
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, tY, 0.0f);
        animation.setDuration(350);
        // Keeps the final 0 offset applied after the animation ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(new SaveViewClearAnimationListener(this));
        startAnimation(animation);
        // The auto-hide fires 2000 ms after the most recent show call.
        handler.postDelayed(hideRunnable, 2000);
        // Returns this so calls can be chained.
        return this;
    }
}
