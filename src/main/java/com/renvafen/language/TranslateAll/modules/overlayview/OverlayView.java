/*
 * A full-area overlay view that starts hidden. When tapped while leftMenuOpen is true, it
 * broadcasts an in-process "NOTIFY_LEFT_MENU_CLOSED" intent through LocalBroadcastManager. Every
 * constructor routes to initView, which stores the context, inflates the layout into this view and
 * installs the click handler. Both leftMenuOpen and visibility are changed only from outside this
 * class.
 */
package com.renvafen.language.TranslateAll.modules.overlayview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renvafen.language.TranslateAll.R;

/**
 * Lint's WrongConstant check is off for this view.
 */
@SuppressLint("WrongConstant")
public class OverlayView extends RelativeLayout {
    public Context context;
    public RelativeLayout overlay;
    /**
     * Gate for the close broadcast. This class never sets it, so taps send nothing until other
     * code sets it to true.
     */
    public boolean leftMenuOpen = false;

    public OverlayView(Context context) {
        super(context);
        initView(context);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // With this view passed as root, inflate attaches the layout and returns the root, so
        // overlay refers to this OverlayView itself.
        overlay = (RelativeLayout) View.inflate(getContext(), R.layout.l_classy_layout_overlay_view, this);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OverlayView.this.leftMenuOpen) {
                    LocalBroadcastManager.getInstance(OverlayView.this.context).sendBroadcast(new Intent("NOTIFY_LEFT_MENU_CLOSED"));
                }
            }
        });
        // Starts GONE, so the overlay neither shows nor receives taps until something makes it
        // visible.
        setVisibility(View.GONE);
    }
}
