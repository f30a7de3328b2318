package com.renvafen.language.TranslateAll.modules.ratedialog;

import android.os.Handler;

import com.willy.ratingbar.BaseRatingBar;

import app.rate.RateOpener;

/**
 * Holds the RateActivity it was created for and no other state.
 */
public class RatingChangeListener implements BaseRatingBar.OnRatingChangeListener {
    public final RateActivity activity;

    public RatingChangeListener(RateActivity activity) {
        this.activity = activity;
    }

    /** Any rating sends the user to the store page, then the rate screen closes. */
    @Override
    public void onRatingChange(BaseRatingBar ratingBar, float rating) {
        new Handler().post(new RateOpener(this));
    }
}
