/*
 * A bottom bar of five TabBarIconView items (text translate, camera, conversation, saved and
 * history) plus a separate conversation icon, all inflated from one layout. initView labels each
 * item and gives it a starting look. Text translate gets the primary tint; the others get the
 * disabled tint from TabBarIconView. This class changes no tint after setup, and the getters hand
 * the items to callers, who handle selection and clicks.
 */
package com.renvafen.language.TranslateAll.modules.tabbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.renvafen.language.TranslateAll.R;

/**
 * Lint's WrongConstant check is off for this view.
 */
@SuppressLint("WrongConstant")
public class TabBarView extends FrameLayout {
    /**
     * A separate image in the bar layout, shown in place of the conversation item's own icon,
     * which initView hides.
     */
    public ImageView conversationIcon;
    public TabBarIconView itemCamera;
    public TabBarIconView itemConversation;
    public TabBarIconView itemHistory;
    public TabBarIconView itemSaved;
    public TabBarIconView itemTextTranslate;

    public TabBarView(Context context) {
        super(context);
        initView(context);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TabBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.l_classy_layout_tabbar_view, this);
        // The layout must place TabBarIconView instances at these ids, since each one is used
        // through its getIcon and getText.
        itemTextTranslate = findViewById(R.id.itemTextTranslate);
        itemCamera = findViewById(R.id.itemCamera);
        itemConversation = findViewById(R.id.itemConversation);
        itemSaved = findViewById(R.id.itemSaved);
        itemHistory = findViewById(R.id.itemHistory);
        conversationIcon = findViewById(R.id.ivConversation);
        itemTextTranslate.getIcon().setImageResource(R.drawable.ic_text1);
        itemTextTranslate.getText().setText(context.getString(R.string.short_text_translate));
        // The same SRC_IN recoloring as applyDisabledTint, but with tintColorPrimary, marking this
        // tab as the one shown at start.
        itemTextTranslate.getIcon().setColorFilter(ContextCompat.getColor(itemTextTranslate.getIcon().getContext(), R.color.tintColorPrimary), PorterDuff.Mode.SRC_IN);
        itemTextTranslate.getText().setTextColor(ContextCompat.getColor(itemTextTranslate.getText().getContext(), R.color.tintColorPrimary));
        itemCamera.getIcon().setImageResource(R.drawable.ic_camera1);
        itemCamera.getText().setText(context.getString(R.string.camera));
        itemCamera.applyDisabledTint();
        // GONE removes the icon from the layout as well as hiding it; the label stays.
        itemConversation.getIcon().setVisibility(View.GONE);
        itemConversation.getText().setText(context.getString(R.string.conversation));
        itemConversation.applyDisabledTint();
        itemSaved.getIcon().setImageResource(R.drawable.ic_bookmark1);
        itemSaved.getText().setText(context.getString(R.string.saved));
        itemSaved.applyDisabledTint();
        itemHistory.getIcon().setImageResource(R.drawable.ic_bookmark1);
        itemHistory.getText().setText(context.getString(R.string.history));
        itemHistory.applyDisabledTint();
    }

    public ImageView getConversationIcon() {
        return conversationIcon;
    }

    public TabBarIconView getItemCamera() {
        return itemCamera;
    }

    public TabBarIconView getItemConversation() {
        return itemConversation;
    }

    public TabBarIconView getItemHistory() {
        return itemHistory;
    }

    public TabBarIconView getItemSaved() {
        return itemSaved;
    }

    public TabBarIconView getItemTextTranslate() {
        return itemTextTranslate;
    }
}
