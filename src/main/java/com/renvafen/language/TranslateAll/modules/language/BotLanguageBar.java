/*
 * Renders the bottom bar of a conversation screen. It shows a source language on the left with a
 * microphone image, a destination language on the right, and a center area. initView inflates the
 * layout and makes this view the click handler of five child views. onClick routes each side click
 * through a listener that must be an ATConversationActivity.BotBarListener, using its activity to
 * open LanguageActivity, log first-use analytics, or start speech recognition through
 * SpeechManager. updateLeftLang and updateRightLang store the flag, show its name, and pick the
 * icon from the listening state.
 */
package com.renvafen.language.TranslateAll.modules.language;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.conversation.ui.MessageSendCallback;
import app.conversation.ui.ReplyMessageCallback;
import app.chat.list.ChatMessageAdapter;
import app.flag.model.ParcelableFlag;
import app.speech.SpeechManager;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;
import com.renvafen.language.TranslateAll.screens.language.ui.LanguageActivity;

/**
 * The lint suppression covers every method in the class. The public view fields are null until
 * initView runs in the constructor, and the flag fields stay null until the first update or setUp
 * call.
 */
@SuppressLint("WrongConstant")
public class BotLanguageBar extends RelativeLayout implements View.OnClickListener {
    public ParcelableFlag rightLang;
    public ParcelableFlag leftLang;

    public ImageView dropdownImage;
    public ImageView dropdown2Image;
    public ImageView sourceLangImage;
    public TextView sourceLangText;
    public ImageView desLangImage;
    public TextView desLangText;

    public RelativeLayout leftLayout;
    public RelativeLayout centerLayout;
    public RelativeLayout rightLayout;

    public RelativeLayout sourceLayout;
    public RelativeLayout desLayout;

    /**
     * Null means every click is ignored. The four side cases in onClick cast it to
     * ATConversationActivity.BotBarListener, so any other implementation fails with
     * ClassCastException on those clicks.
     */
    public BotLanguageBarListener listener;


    public BotLanguageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BotLanguageBar(Context context) {
        super(context);
        initView(context);
    }

    public BotLanguageBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this as root adds the layout's views as children, so every findViewById below
     * depends on it running first. Each side's image and layout both route to onClick but hit
     * different cases: the image starts listening, the layout opens the picker.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.l_classy_layout_bot_language_bar_view, this);
        dropdownImage = findViewById(R.id.ivDropdown);
        dropdown2Image = findViewById(R.id.ivDropdown2);
        sourceLangImage = findViewById(R.id.ivSourceLang);
        sourceLangText = findViewById(R.id.tvSourceLang);
        desLangImage = findViewById(R.id.ivDesLang);
        desLangText = findViewById(R.id.tvDesLang);

        leftLayout = findViewById(R.id.leftLayout);
        centerLayout = findViewById(R.id.centerLayout);
        rightLayout = findViewById(R.id.rightLayout);

        sourceLayout = findViewById(R.id.rlSource);
        desLayout = findViewById(R.id.rlDes);

        sourceLangImage.setOnClickListener(this);
        sourceLayout.setOnClickListener(this);
        desLangImage.setOnClickListener(this);
        desLayout.setOnClickListener(this);
        centerLayout.setOnClickListener(this);

    }

    public void updateLeftLang(ParcelableFlag leftLang, boolean isListened) {
        // Any exception, such as a null flag, is swallowed. Because the field is assigned first, a
        // null flag is still stored while the text and icon keep their old content.
        try {
            this.leftLang = leftLang;
            sourceLangText.setText(leftLang.getLanguageName(getContext()));
            RequestBuilder<Drawable> thumbnailRequest = null;
            // true shows the recording animation and false the idle microphone. The left side uses
            // ic_microphone_unpress while the right side uses ic_microphone_press.
            if (isListened) {
                // Glide is bound to the application context, so the load is not tied to the
                // hosting activity's lifecycle.
                thumbnailRequest = Glide.with(MyApplication.instance.getApplicationContext()).load(R.drawable.ic_recording_anim);
            } else {
                thumbnailRequest = Glide.with(MyApplication.instance.getApplicationContext()).load(R.drawable.ic_microphone_unpress);
            }
            thumbnailRequest.into(sourceLangImage);
        } catch (Exception e) {
        }

    }


    /**
     * Only the dropdown arrow and the layout's listener change. sourceLangImage keeps its
     * listener, so the microphone still works when disabled, and passing true again re-registers
     * this view as the handler.
     */
    public void setLeftEnabled(boolean isEnable) {
        if (isEnable) {
            dropdownImage.setVisibility(View.VISIBLE);
            sourceLayout.setOnClickListener(this);
        } else {
            dropdownImage.setVisibility(View.GONE);
            sourceLayout.setOnClickListener(null);
        }
    }

    public void updateRightLang(ParcelableFlag rightLang, boolean isListened) {
        // Same error handling as updateLeftLang: failures are silent and the field is set before
        // the text.
        try {
            this.rightLang = rightLang;
            desLangText.setText(rightLang.getLanguageName(getContext()));
            RequestBuilder<Drawable> thumbnailRequest = null;
            if (isListened) {
                thumbnailRequest = Glide.with(MyApplication.instance.getApplicationContext()).load(R.drawable.ic_recording_anim);
            } else {
                thumbnailRequest = Glide.with(MyApplication.instance.getApplicationContext()).load(R.drawable.ic_microphone_press);
            }

            thumbnailRequest.into(desLangImage);
        } catch (Exception e) {
        }

    }

    /**
     * Mirrors setLeftEnabled for the right side; desLangImage stays clickable.
     */
    public void setRightEnabled(boolean isEnable) {
        if (isEnable) {
            dropdown2Image.setVisibility(View.VISIBLE);
            desLayout.setOnClickListener(this);
        } else {
            dropdown2Image.setVisibility(View.GONE);
            desLayout.setOnClickListener(null);
        }
    }


    public ParcelableFlag getLeftLang() {
        return leftLang;
    }

    public ParcelableFlag getRightLang() {
        return rightLang;
    }

    public void setListener(BotLanguageBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatch uses view ids. With no listener set, each case does nothing, and unknown ids
        // are ignored.
        switch (v.getId()) {
            case R.id.rlSource:
                if (listener != null) {
                    ATConversationActivity.BotBarListener conversationListener = (ATConversationActivity.BotBarListener) listener;
                    // Open the language picker for the source side
                    Intent intent = new Intent(conversationListener.activity, LanguageActivity.class);
                    // The extra tells LanguageActivity which side to edit: 0 here, 1 for the
                    // destination.
                    intent.putExtra("EXTRA", 0);
                    conversationListener.activity.startActivity(intent);
                }
                break;
            case R.id.rlDes:
                if (listener != null) {
                    ATConversationActivity.BotBarListener conversationListener = (ATConversationActivity.BotBarListener) listener;
                    // Open the language picker for the destination side
                    Intent intent = new Intent(conversationListener.activity, LanguageActivity.class);
                    intent.putExtra("EXTRA", 1);
                    conversationListener.activity.startActivity(intent);
                }
                break;
            // Right microphone: after optional analytics, both sides are reset to idle icons, with
            // receiverLanguage shown on the left and senderLanguage on the right. Speech is then
            // captured in senderLanguage and handed to ReplyMessageCallback.
            case R.id.ivDesLang:
                if (listener != null) {
                    ATConversationActivity.BotBarListener conversationListener = (ATConversationActivity.BotBarListener) listener;
                    ChatMessageAdapter chatAdapter = conversationListener.activity.messageAdapter;
                    // Track the first message of a conversation
                    if (chatAdapter != null && chatAdapter.getMessages().size() == 0) {
                        MyApplication.instance.analyticsTracker.trackUserAction("action_conversation");
                        ATConversationActivity activity = conversationListener.activity;
                        MyApplication.instance.analyticsTracker.trackLanguageSetting(activity.receiverLanguage.code, activity.senderLanguage.code);
                        MyApplication.instance.analyticsTracker.saveAction("action_conversation");
                    }
                    ATConversationActivity activity = conversationListener.activity;
                    activity.languageBar.updateLeftLang(activity.receiverLanguage, false);
                    activity.languageBar.updateRightLang(activity.senderLanguage, false);
                    SpeechManager.getInstance().startListening(conversationListener.activity.senderLanguage.code, new ReplyMessageCallback(conversationListener));
                }
                break;
            // Left microphone: same reset as the right one, but recognition runs in
            // receiverLanguage and results go to MessageSendCallback.
            case R.id.ivSourceLang:
                if (listener != null) {
                    ATConversationActivity.BotBarListener conversationListener = (ATConversationActivity.BotBarListener) listener;
                    ChatMessageAdapter chatAdapter = conversationListener.activity.messageAdapter;
                    // Track the first message of a conversation
                    if (chatAdapter != null && chatAdapter.getMessages().size() == 0) {
                        MyApplication.instance.analyticsTracker.trackUserAction("action_conversation");
                        ATConversationActivity activity = conversationListener.activity;
                        MyApplication.instance.analyticsTracker.trackLanguageSetting(activity.receiverLanguage.code, activity.senderLanguage.code);
                        MyApplication.instance.analyticsTracker.saveAction("action_conversation");
                    }
                    ATConversationActivity activity = conversationListener.activity;
                    activity.languageBar.updateLeftLang(activity.receiverLanguage, false);
                    activity.languageBar.updateRightLang(activity.senderLanguage, false);
                    SpeechManager.getInstance().startListening(conversationListener.activity.receiverLanguage.code, new MessageSendCallback(conversationListener));
                }
                break;
            // The only case that calls the interface without the cast, so any
            // BotLanguageBarListener works here.
            case R.id.centerLayout:
                if (listener != null) {
                    listener.onSwapLangClick(this);
                }
                break;
        }
    }

    /**
     * Shows a flag with the idle icon; exceptions are swallowed as in updateLeftLang.
     */
    public void setUpLeft(ParcelableFlag left) {
        updateLeftLang(left,false);
    }

    public void setUpRight(ParcelableFlag right) {
        updateRightLang(right,false);
    }

    // Implemented by the conversation screen; clicks are dispatched by casting to that implementation
    public interface BotLanguageBarListener {
        void onChangeLangClick(BotLanguageBar languageBar, int position);

        void onSwapLangClick(BotLanguageBar languageBar);
    }
}
