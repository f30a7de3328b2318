package com.renvafen.language.TranslateAll.modules.circlebutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round button of the save view; its look comes from the layout's round image.
 */
public class CircleButtonView extends AppCompatImageView {

    /**
     * All three constructors only pass through, so the view draws as a plain AppCompatImageView.
     */
    public CircleButtonView(Context context) {
        super(context);
    }

    public CircleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
