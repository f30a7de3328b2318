/*
 * Runs a two-person translation chat screen and saves the conversation when the screen is
 * destroyed. onCreate may show an interstitial, loads a native banner ad, and sets up the message
 * list with the plain incoming and outgoing holders, the language bar and the toolbar; it then
 * registers languageReceiver. The sender and receiver users and their languages are shared state:
 * the bar's swap exchanges them, and LANGUAGE_BROADCAST replaces one side. onDestroy releases the
 * ad, speech and receiver. It then turns each message into a translation pair and stores them as
 * one ConversationEntry in history, and also in favorites when saveHistory is set.
 */
package com.renvafen.language.TranslateAll.screens.conversation.ui;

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
import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.DatabaseManager;
import app.database.TextItem;
import app.database.TranslationItem;
import app.chat.list.ChatMessageAdapter;
import app.conversation.ui.BackClickListener;
import app.conversation.ui.ConversationAdListener;
import app.conversation.ui.SaveToggleClickListener;
import app.chat.model.ChatMessage;
import app.chat.model.ChatUser;
import app.stub.NoOpListener;
import app.flag.model.ParcelableFlag;
import app.language.store.LanguageRepository;
import app.speech.SpeechManager;
import app.translate.service.GoogleTranslator;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.language.BotLanguageBar;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.renvafen.language.TranslateAll.screens.conversation.support.ATIncomingMessageViewHolder;
import com.renvafen.language.TranslateAll.screens.conversation.support.ATOutcomingMessageViewHolder;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesList;

import java.util.ArrayList;

public class ATConversationActivity extends BaseActivity {


    public GoogleTranslator translator;

    /*
     *
     * UI references
     */
    public BotLanguageBar languageBar;
    public MessagesList messagesList;
    public ChatMessageAdapter<ChatMessage> messageAdapter;
    public TLToolbarView toolbarView;


    /**
     * The two chat parties and their languages: receiverLanguage is shown on the bar's left and
     * senderLanguage on its right. Each user's languageCode must follow its language, since
     * onDestroy reads the codes from the users.
     */
    public ChatUser senderUser;
    public ChatUser receiverUser;
    public ParcelableFlag senderLanguage;
    public ParcelableFlag receiverLanguage;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;
    /**
     * When true, onDestroy writes the conversation to favoritesFolder as well as to historyFolder.
     */
    public  boolean saveHistory = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_classy_activity_atconversation);
        // conversationCounter counts openings of this screen. When it equals screenInterval and enabled is set,
        // a dialog appears, and 1.5 s later the counter resets to 0 and an interstitial loads with
        // that dialog. With screenInterval 3 and the counter starting at 0, the dialog comes on the
        // fourth opening. If enabled is false while the counter equals screenInterval, the counter
        // stays there.
        if (MyApplication.conversationCounter==MyApplication.screenInterval){
            if (MyApplication.instance.enabled) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ATConversationActivity.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialod_ads, viewGroup, false);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                // The window background is made transparent so only the custom layout shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        MyApplication.conversationCounter = 0;
                        InterstitialManager.getInstance(ATConversationActivity.this).showAd(dialog);
                    }
                }, 1500);
            }
        }
        else {
            MyApplication.conversationCounter++;
        }


        // The ad is kept in bannerAd so onDestroy can destroy it; its events go to a
        // ConversationAdListener holding this activity.
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        bannerAd.setAdListener(new ConversationAdListener(this));
        bannerAd.loadAd();
        /*
         *
         * UI initialisation
         */
        languageBar = findViewById(R.id.botLangBar);

        messagesList = findViewById(R.id.messagesList);

        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextConfig(ATIncomingMessageViewHolder.class, R.layout.i_classy_item_custom_incoming_text_message)
                .setOutcomingTextConfig(ATOutcomingMessageViewHolder.class, R.layout.i_classy_item_custom_outcoming_text_message);
        messageAdapter = new ChatMessageAdapter<>("sender", holdersConfig, null);

        messageAdapter.setOnMessageViewLongClickListener(new NoOpListener());

        messagesList.setAdapter(messageAdapter);
        messagesList.setHasFixedSize(true);

        // getLayoutManager() returns null if none is set, and any exception here is only printed,
        // so setup continues.
        try {
            messagesList.getLayoutManager().setMeasurementCacheEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }

        receiverLanguage = LanguageRepository.getInstance(this).getDefaultSourceLanguage();
        senderLanguage = LanguageRepository.getInstance(this).getDefaultTargetLanguage();

        languageBar.setUpLeft(receiverLanguage);
        languageBar.setUpRight(senderLanguage);

        senderUser = new ChatUser("sender", "sender", "", senderLanguage.code);
        receiverUser = new ChatUser("receiver", "receiver", "", receiverLanguage.code);

        languageBar.setListener(new BotBarListener());

        toolbarView = findViewById(R.id.toolbarView);
        toolbarView.getBackView().setVisibility(View.VISIBLE);
        toolbarView.getBackView().setOnClickListener(new BackClickListener(this));
        toolbarView.getEditView().setVisibility(View.GONE);
        toolbarView.getEditView().setImageResource(R.drawable.ic_bookmark);
        toolbarView.getEditView().setOnClickListener(new SaveToggleClickListener(this));
        toolbarView.getTitleView().setText(R.string.conversation);

        IntentFilter filter = new IntentFilter();
        filter.addAction("LANGUAGE_BROADCAST");
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent through
        // that manager in this app reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(languageReceiver, filter);
    }

    /**
     * The language bar's listener; the bar and the speech callbacks reach the screen through it.
     */
    public class BotBarListener implements BotLanguageBar.BotLanguageBarListener {
        public final ATConversationActivity activity = ATConversationActivity.this;

        /**
         * Does nothing; in this class the languages change only through onSwapLangClick and
         * languageReceiver.
         */
        @Override
        public void onChangeLangClick(BotLanguageBar languageBar, int position) {
        }

        @Override
        public void onSwapLangClick(BotLanguageBar languageBar) {

            // The user objects themselves are exchanged, so after one swap senderUser holds the
            // user whose id is "receiver". A later LANGUAGE_BROADCAST rebuilds both users with
            // their fixed ids.
            ChatUser tempUser = receiverUser;
            receiverUser = senderUser;
            senderUser = tempUser;

            ParcelableFlag tempLang = receiverLanguage;
            receiverLanguage = senderLanguage;
            senderLanguage = tempLang;

            languageBar.setUpLeft(receiverLanguage);
            languageBar.setUpRight(senderLanguage);
        }
    }

    public NativeBannerAd bannerAd;
    public BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null && intent.getAction().equals("LANGUAGE_BROADCAST")) {
                ParcelableFlag language = intent.getParcelableExtra("LANGUAGE");
                // EXTRA defaults to 0 when absent: 0 sets the left, receiver side, and any other
                // value sets the right, sender side.
                int extra = intent.getIntExtra("EXTRA",0);
                if (languageBar != null && language != null) {
                    if (extra == 0) {
                        languageBar.setUpLeft(language);
                        receiverLanguage = language;
                    } else {
                        languageBar.setUpRight(language);
                        senderLanguage = language;
                    }

                    // Both users are rebuilt with the fixed ids and the current language codes,
                    // which undoes any swap of the user objects.
                    senderUser = new ChatUser("sender", "sender", "", senderLanguage.code);
                    receiverUser = new ChatUser("receiver", "receiver", "", receiverLanguage.code);
                }
            }
        }
    };


    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy(). Speech is released and the receiver
        // unregistered before saving, and nothing is saved when the message list is empty.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        SpeechManager.getInstance().release();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(languageReceiver);

        if (messageAdapter.getMessages().size() != 0) {
            // The codes come from the users at destroy time, so a conversation whose languages
            // changed midway is saved under its last pair.
            String languageCode1 = receiverUser.languageCode;
            String languageCode2 = senderUser.languageCode;
            ArrayList<TranslationItem> translations = new ArrayList<>();
            for (ChatMessage message : messageAdapter.getMessages()) {
                String languageCode = message.author.languageCode;
                // Each message becomes source text in its author's language and a translation in
                // the other one. With receiver en and sender fr, a message by an fr author gives
                // (fr, sourceText) and (en, text). An author code matching neither side maps to
                // languageCode1. Inserting at index 0 stores the messages in the reverse of
                // getMessages() order.
                translations.add(0, new TranslationItem(null, new TextItem(languageCode, message.sourceText), new TextItem(languageCode.equals(languageCode1) ? languageCode2 : languageCode1, message.text)));
            }
            ConversationEntry entry = new ConversationEntry(null, languageCode1, languageCode2, null, 0, translations);

            ArrayList<ChatEntry> list = new ArrayList<>();
            list.add(entry);

            final DatabaseManager historyAccess = MyApplication.instance.databaseManager;
            // The same one-entry list always goes to history, and goes to favorites only when
            // saveHistory is true; both writes use MyApplication.instance.databaseManager.
            historyAccess.saveEntries(list, historyAccess.historyFolder);

            if (saveHistory) {
                final DatabaseManager favoritesAccess = MyApplication.instance.databaseManager;
                favoritesAccess.saveEntries(list,favoritesAccess.favoritesFolder);

            }
        }
    }
}
