/*
 * An AppCompat Toolbar whose content is replaced by an inflated custom layout with back,
 * left-menu, edit and title views. Each is cached by initView and exposed through getters. All
 * three constructors route to initView, which also removes the Toolbar's content insets.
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

public class TLToolbarView extends Toolbar {
    public ImageView backView;
    public ImageView editView;
    public RelativeLayout itemToolbar;
    public ImageView leftMenuView;
    public TextView titleView;

    public TLToolbarView(Context context) {
        super(context);
        initView(context);
    }

    public TLToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TLToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.l_classy_layout_toolbar_view, this);
        itemToolbar = findViewById(R.id.itemToolbar);
        backView = findViewById(R.id.ivBack);
        leftMenuView = findViewById(R.id.ivLeftMenu);
        titleView = findViewById(R.id.tvTitle);
        editView = findViewById(R.id.ivEdit);
        // Zeroing both the start/end (relative) and left/right (absolute) insets lets the inflated
        // layout span the full width in left-to-right and right-to-left layouts. Without it,
        // content would begin after the Toolbar's default inset.
        setContentInsetsRelative(0, 0);
        setContentInsetsAbsolute(0, 0);
    }

    public ImageView getBackView() {
        return backView;
    }

    public ImageView getEditView() {
        return editView;
    }

    public RelativeLayout getItemToolbar() {
        return itemToolbar;
    }

    public ImageView getLeftMenuView() {
        return leftMenuView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
