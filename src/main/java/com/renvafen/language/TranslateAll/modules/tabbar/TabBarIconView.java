/*
 * A tab item made of an icon and a text label inflated from one layout. Callers set the image and
 * text through the getters, and applyDisabledTint recolors both with the disabled tint color.
 */
package com.renvafen.language.TranslateAll.modules.tabbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renvafen.language.TranslateAll.R;

public class TabBarIconView extends RelativeLayout {
    public ImageView icon;
    public TextView text;

    public TabBarIconView(Context context) {
        super(context);
        initView(context);
    }

    public TabBarIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabBarIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The lookups must follow the inflate, because the children exist only once the layout is
     * attached to this view.
     */
    public final void initView(Context context) {
        View.inflate(context, R.layout.l_classy_layout_tabbar_icon_view, this);
        icon = findViewById(R.id.ivIcon);
        text = findViewById(R.id.tvText);
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getText() {
        return text;
    }

    public void applyDisabledTint() {
        // SRC_IN keeps the icon's shape (its alpha) and replaces its colors with the tint. The
        // label gets the same color, so icon and text match.
        icon.setColorFilter(ContextCompat.getColor(icon.getContext(), R.color.tintColorDisable), PorterDuff.Mode.SRC_IN);
        text.setTextColor(ContextCompat.getColor(text.getContext(), R.color.tintColorDisable));
    }
}
