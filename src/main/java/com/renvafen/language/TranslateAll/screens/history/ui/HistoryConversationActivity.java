/*
 * Shows one history conversation as a chat. The id arrives in the HSConversation extra, the
 * ConversationEntry is loaded from the database, and each of its TranslationItem elements becomes
 * a ChatMessage from one of two ChatUser objects built from the entry's lang1 and lang2. The
 * toolbar edit button shows a filled or empty bookmark depending on whether
 * databaseManager.hasEntry reports the conversation, and its taps go to
 * HistoryConversationFavoriteListener. The NOTIFY_DATABASE_DID_CHANGE receiver redraws that icon
 * and shows the save banner after each change. onDestroy destroys the banner ad, stops speech and
 * unregisters the receiver.
 */
package com.renvafen.language.TranslateAll.screens.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ads.interstitial.InterstitialManager;
import app.prefs.BaseActivity;
import app.database.ConversationEntry;
import app.database.TranslationItem;
import app.chat.list.ChatMessageAdapter;
import app.chat.model.ChatMessage;
import app.chat.model.ChatUser;
import app.stub.NoOpListener;
import app.history.listeners.HistoryConversationAdListener;
import app.history.listeners.HistoryConversationCloseListener;
import app.history.listeners.HistoryConversationFavoriteListener;
import app.speech.SpeechManager;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.overlayview.OverlayView;
import com.renvafen.language.TranslateAll.modules.saveview.SaveView;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.renvafen.language.TranslateAll.screens.conversation.support.ATIncomingHistoryMessageViewHolder;
import com.renvafen.language.TranslateAll.screens.conversation.support.ATOutcomingHistoryMessageViewHolder;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesList;

public class HistoryConversationActivity extends BaseActivity
{

    public ChatUser senderUser;
    public ChatUser receiverUser;

    public MessagesList messagesList;

    public OverlayView overlayView;
    public SaveView saveView;
    public TLToolbarView toolbarView;

    public ChatMessageAdapter<ChatMessage> messagesAdapter;
    /**
     * Loaded once in onCreate. receiver reads it again on every broadcast to choose the bookmark
     * icon.
     */
    public ConversationEntry conversation;
    /**
     * Stays empty when the intent has no extras; otherwise it holds the HSConversation id sent by
     * HistoryActivity.
     */
    public String selectedId = "";
    public NativeBannerAd bannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_history_conversation);

        // Same screen-counter rule as the dictionary and history list screens.
        if (MyApplication.screenCounter == MyApplication.screenInterval) {
            if (MyApplication.instance.enabled) {
                final AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
                final ViewGroup root = this.findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialod_ads, root, false);
                builderDialog.setView(dialogView);
                final AlertDialog dialog = builderDialog.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.screenCounter = 0;
                        InterstitialManager.getInstance(HistoryConversationActivity.this).showAd(dialog);
                    }
                }, 1500);
            }
        } else {
            MyApplication.screenCounter = MyApplication.screenCounter + 1;
        }

        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        bannerAd.setAdListener(new HistoryConversationAdListener(this));
        bannerAd.loadAd();

        overlayView = findViewById(R.id.overlayView);
        saveView = findViewById(R.id.saveView);
        // getExtras is null when the intent carries no extras, which keeps selectedId empty. A
        // bundle without the key makes getString return null.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            selectedId = extras.getString("HSConversation");
        }

        messagesList = findViewById(R.id.messagesList);
        MessageHolders holders = new MessageHolders();
        // Custom holder classes replace the default incoming and outgoing text bubbles, each
        // paired with its item layout.
        holders.setIncomingTextConfig(ATIncomingHistoryMessageViewHolder.class, R.layout.i_classy_item_custom_incoming_text_message);
        holders.setOutcomingTextConfig(ATOutcomingHistoryMessageViewHolder.class, R.layout.i_classy_item_custom_outcoming_text_message);

        // Must yield a ConversationEntry: the cast throws for any other type, and conversation is
        // dereferenced below for lang1, lang2 and elements.
        this.conversation = (ConversationEntry) MyApplication.instance.databaseManager.loadEntry(selectedId);

        // Registered before the bookmark can be tapped and matched by unregisterReceiver in
        // onDestroy.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(receiver, new IntentFilter("NOTIFY_DATABASE_DID_CHANGE"));

        messagesAdapter = new ChatMessageAdapter<ChatMessage>("sender", holders, null);
        messagesAdapter.setOnMessageViewLongClickListener(new NoOpListener());
        // Taps go to HistoryConversationListener. It stops speech in progress, or else speaks the
        // tapped message's text in its targetLanguage.
        this.messagesAdapter.setOnMessageClickListener(new HistoryConversationListener(this));

        messagesList.setAdapter(messagesAdapter);

        // Tells RecyclerView that changes to the content don't change the list's own size, so item
        // changes don't force a full relayout.
        messagesList.setHasFixedSize(true);
        try
        {
            // clear a layout manager flag; failures are only logged
            messagesList.getLayoutManager().setMeasurementCacheEnabled(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // lang1 and lang2 are stored as each user's language code, and the loop compares against
        // senderUser's.
        senderUser = new ChatUser("sender", "Someone", "", conversation.lang1);
        receiverUser = new ChatUser("receiver", "JamieRivers", "", conversation.lang2);
        // Each element becomes one message. Example: with lang1 "en", an item whose original text
        // is in "en" is attributed to receiverUser, and an item in any other language to
        // senderUser. Either way the message carries the destination text and language.
        for (TranslationItem item : this.conversation.elements)
        {
            ChatMessage message = null;
            if (item.originalText.language.equals(this.senderUser.languageCode))
            {
                message = new ChatMessage(item.id, item.originalText.text, item.destinationText.text, item.destinationText.language, this.receiverUser,  item.originalText.createdDate);
            }
            else
            {
                message = new ChatMessage(item.id, item.originalText.text, item.destinationText.text, item.destinationText.language, this.senderUser, item.originalText.createdDate);
            }

            messagesAdapter.addToStart(message, true);
        }

        toolbarView = findViewById(R.id.toolbarView);
        toolbarView.getBackView().setVisibility(View.VISIBLE);
        toolbarView.getBackView().setOnClickListener(new HistoryConversationCloseListener(this));

        toolbarView.getEditView().setVisibility(View.VISIBLE);
        // Sets the starting bookmark icon; receiver makes the same choice again after each
        // database change.
        if (MyApplication.instance.databaseManager.hasEntry(conversation))
        {
            if (toolbarView.getEditView() != null)
            {
                toolbarView.getEditView().setImageResource(R.drawable.ic_bookmark_fill);
            }
        }
        else
        {
            if (toolbarView.getEditView() != null)
            {
                toolbarView.getEditView().setImageResource(R.drawable.ic_bookmark);
            }
        }
        // Bookmark taps go to HistoryConversationFavoriteListener, which is given this activity.
        toolbarView.getEditView().setOnClickListener(new HistoryConversationFavoriteListener(this));
        toolbarView.getTitleView().setText("Conversation");
    }

    @Override
    public void onDestroy()
    {
        if (bannerAd != null)
        {
            bannerAd.destroy();
        }
        super.onDestroy();
        // Stops any speech started from a message tap so it does not carry on after the screen
        // closes.
        SpeechManager.getInstance().stopSpeaking();
        if (this.receiver != null)
        {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(this.receiver);
        }
    }


    /**
     * On each database change it asks hasEntry about the loaded conversation. If present, it sets
     * the filled bookmark and shows the save banner, whose button opens SavedActivity. If absent,
     * it sets the empty bookmark and shows no banner.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.compareTo("NOTIFY_DATABASE_DID_CHANGE") == 0)
            {
                if (HistoryConversationActivity.this.conversation != null)
                {
                    if (MyApplication.instance.databaseManager.hasEntry(conversation))
                    {
                        if (toolbarView.getEditView() != null)
                        {
                            toolbarView.getEditView().setImageResource(R.drawable.ic_bookmark_fill);
                        }

                        saveView.show(1);
                        // The listener is replaced on each broadcast rather than added to, so one
                        // tap starts SavedActivity once.
                        saveView.getButtonSeeAll().setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                startActivity(new Intent(HistoryConversationActivity.this, SavedActivity.class));
                            }
                        });
                    }
                    else
                    {
                        // nothing to show.
                        if (toolbarView.getEditView() != null)
                        {
                            toolbarView.getEditView().setImageResource(R.drawable.ic_bookmark);
                        }

                    }
                }
            }
        }
    };


}
