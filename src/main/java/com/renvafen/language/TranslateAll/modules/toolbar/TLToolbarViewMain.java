/*
 * A second Toolbar subclass with the same setup as TLToolbarView but its own layout, holding back,
 * left-menu and title views and no edit view. itemToolbar is cached but has no getter, so outside
 * code reads it through the public field.
 */
package com.renvafen.language.TranslateAll.modules.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.renvafen.language.TranslateAll.R;

public class TLToolbarViewMain extends Toolbar {
    public ImageView backView;
    public RelativeLayout itemToolbar;
    public ImageView leftMenuView;
    public TextView titleView;

    public TLToolbarViewMain(Context context) {
        super(context);
        initView(context);
    }

    public TLToolbarViewMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TLToolbarViewMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.l_classy_layout_toolbar_view_main, this);
        itemToolbar = findViewById(R.id.itemToolbar);
        backView = findViewById(R.id.ivBack);
        leftMenuView = findViewById(R.id.ivLeftMenu);
        titleView = findViewById(R.id.tvTitle);
        // Both kinds of inset are set to zero so the custom layout is not pushed in from either
        // edge, whatever the layout direction.
        setContentInsetsRelative(0, 0);
        setContentInsetsAbsolute(0, 0);
    }

    public ImageView getBackView() {
        return backView;
    }

    public ImageView getLeftMenuView() {
        return leftMenuView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
