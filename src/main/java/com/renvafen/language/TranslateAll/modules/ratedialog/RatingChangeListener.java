package com.renvafen.language.TranslateAll.modules.ratedialog;

import c.k.a.b_2;

/**
 * Holds the RateActivity it was created for and no other state.
 */
public class RatingChangeListener implements b_2.a_2 {
    public final RateActivity activity;

    public RatingChangeListener(RateActivity activity) {
        this.activity = activity;
    }
}
