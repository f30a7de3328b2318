/*
 * Lists history entries from databaseManager.loadHistory in a vertical RecyclerView. Through
 * refresh, which runs at the end of onCreate and on every resume, it keeps the list, the empty
 * placeholder and the toolbar edit button in step. Row taps go to HistoryItemCallback: a tap opens
 * a conversation or translation screen and passes the entry id as an extra. A save tap either
 * deletes the entry or loads it and saves it into the favorites folder. The entry saved last is
 * kept in the conversation or translation field. The NOTIFY_DATABASE_DID_CHANGE receiver,
 * registered in onCreate and removed in onDestroy, shows the save banner once the database reports
 * that entry.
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
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.interstitial.InterstitialManager;
import app.prefs.BaseActivity;
import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.TranslationItem;
import app.history.adapter.HistoryAdapter;
import app.history.listeners.HistoryActivityAdListener;
import app.history.listeners.HistoryActivityCloseListener;
import app.history.listeners.HistoryActivityEditClickListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.overlayview.OverlayView;
import com.renvafen.language.TranslateAll.modules.saveview.SaveView;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity
{

    /**
     * Constructed with a null list. Each refresh assigns the loaded list to the adapter's items
     * field and notifies it.
     */
    public HistoryAdapter historyAdapter;
    public RecyclerView recyclerView;
    public TLToolbarView toolbarView;
    public ItemClickListener itemListener;
    /**
     * Replaced as a whole by each refresh; the adapter holds the same list reference.
     */
    public List<ChatEntry> items;
    public NativeBannerAd bannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;

    public RelativeLayout emptyView;
    /**
     * Id of the last opened row, sent as the HSConversation or HSTranslate extra. It stays empty
     * until a row is opened.
     */
    public String selectedId = "";

    /**
     * Reloads from the database on every call instead of patching the list, so saves and deletes
     * made on other screens appear here. An empty list turns the edit button INVISIBLE, which
     * keeps its space in the toolbar, while the empty view switches between GONE and VISIBLE.
     */
    public final void refresh()
    {
        // loadHistory must return a non-null list, because size() is called on it right below.
        this.items = MyApplication.instance.databaseManager.loadHistory();
        this.historyAdapter.items = items;
        historyAdapter.notifyDataSetChanged();
        if (this.items.size() < 1)
        {
            toolbarView.getEditView().setVisibility(View.INVISIBLE);
        }
        else
        {
            toolbarView.getEditView().setVisibility(View.VISIBLE);
        }


        if (items != null && items.size() > 0)
        {
            emptyView.setVisibility(View.GONE);

        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_history);

        // Same screen-counter rule as DictionaryActivity. Below the interval the counter adds 1.
        // At the interval with ads enabled, the loading dialog shows, and the delayed task resets
        // the counter to 0 before showing the interstitial.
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
                        InterstitialManager.getInstance(HistoryActivity.this).showAd(dialog);
                    }
                }, 1500);
            }
        } else {
            MyApplication.screenCounter = MyApplication.screenCounter + 1;
        }

        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        // HistoryActivityAdListener receives this activity and handles the outcome of loadAd.
        bannerAd.setAdListener(new HistoryActivityAdListener(this));
        bannerAd.loadAd();

        emptyView = findViewById(R.id.rlEmptyView);
        overlayView = findViewById(R.id.overlayView);
        saveView = findViewById(R.id.saveView);

        // Registered through LocalBroadcastManager, so only in-app broadcasts with this action
        // reach receiver. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(receiver, new IntentFilter("NOTIFY_DATABASE_DID_CHANGE"));

        itemListener = new HistoryItemCallback();
        // history adapter
        this.historyAdapter = new HistoryAdapter(items, itemListener);
        recyclerView = findViewById(R.id.rvHistory);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(historyAdapter);
        toolbarView = findViewById(R.id.toolbarView);
        toolbarView.getBackView().setVisibility(View.VISIBLE);
        toolbarView.getBackView().setOnClickListener(new HistoryActivityCloseListener(this));
        toolbarView.getEditView().setVisibility(View.VISIBLE);
        toolbarView.getEditView().setOnClickListener(new HistoryActivityEditClickListener(this));
        toolbarView.getTitleView().setText("History");
        // The first fill of the adapter, empty view and edit button; onResume repeats it.
        refresh();
    }

    @Override
    public void onDestroy()
    {
        if (bannerAd != null)
        {
            bannerAd.destroy();
        }
        super.onDestroy();
        if (this.receiver != null)
        {
            // Pairs the registration made in onCreate, so the receiver no longer runs against this
            // activity once it is destroyed.
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(this.receiver);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs every time the screen comes back to the front, so changes made while another screen
        // was on top appear.
        refresh();
    }


    /**
     * Runs on each database-change broadcast. It checks the conversation and translation kept by
     * the last save tap, and for each one that hasEntry reports, it shows the save banner with a
     * button that opens SavedActivity. The fields are not cleared here, so each later broadcast
     * repeats the same check.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action.compareTo("NOTIFY_DATABASE_DID_CHANGE") == 0)
            {
                if (HistoryActivity.this.conversation != null)
                {
                    if (MyApplication.instance.databaseManager.hasEntry(conversation))
                    {
                        // Sets the button listener again on every show; setOnClickListener
                        // replaces the previous one, so a tap starts SavedActivity once.
                        saveView.show(1);
                        saveView.getButtonSeeAll().setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                startActivity(new Intent(HistoryActivity.this, SavedActivity.class));
                            }
                        });
                    }
                }
                // Checked independently of the conversation branch, so when both fields are set
                // and present, show(1) is called twice in a row.
                if (HistoryActivity.this.translation != null)
                {
                    if (MyApplication.instance.databaseManager.hasEntry(HistoryActivity.this.translation))
                    {
                        saveView.show(1);
                        saveView.getButtonSeeAll().setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                startActivity(new Intent(HistoryActivity.this, SavedActivity.class));
                            }
                        });
                    }
                }

            }
        }
    };

    /**
     * Declared after receiver but read only when onReceive runs, so the order of the field
     * declarations does not matter.
     */
    public SaveView saveView;
    public OverlayView overlayView;
    /**
     * Set by HistoryItemCallback on a save tap and read by receiver. It is null until a
     * conversation is saved from this screen.
     */
    public ConversationEntry conversation;
    /**
     * Plays the same role for a translation saved from this screen.
     */
    public TranslationItem translation;


    /**
     * Handles taps from HistoryAdapter rows. As an inner class it uses the activity's adapter and
     * fields directly.
     */
    private class HistoryItemCallback implements ItemClickListener
    {

        /**
         * Works as a toggle. An entry that hasEntry already reports is deleted. Otherwise the full
         * entry is loaded by id, cast by its type, and saved into favoritesFolder. A type other
         * than TRANSLATION or CONVERSATION changes nothing. In every case the adapter is told to
         * re-bind.
         */
        public void onItemSaveClicked(ChatEntry item)
        {
            if (MyApplication.instance.databaseManager.hasEntry(item))
            {
                MyApplication.instance.databaseManager.deleteEntry(item);
            }
            else
            {
                // add to favorites
                if (item.type.equals("TRANSLATION"))
                {
                    // Kept so the receiver can confirm the save when the database broadcast
                    // arrives. A copy, since saveEntries moves what it is given to favorites and
                    // the row must keep opening its history entry.
                    HistoryActivity.this.translation = (TranslationItem) MyApplication.instance.databaseManager.loadEntry(item.id);

                    ArrayList<ChatEntry> entries = new ArrayList<>();
                    entries.add(translation);
                    MyApplication.instance.databaseManager.saveEntries(entries, MyApplication.instance.databaseManager.favoritesFolder);
                }
                else if (item.type.equals("CONVERSATION"))
                {
                    // The loaded entry is cast according to the row's type string, and an entry of
                    // another class throws ClassCastException.
                    HistoryActivity.this.conversation = (ConversationEntry) MyApplication.instance.databaseManager.loadEntry(item.id);

                    ArrayList<ChatEntry> entries = new ArrayList<>();
                    entries.add(conversation);
                    MyApplication.instance.databaseManager.saveEntries(entries, MyApplication.instance.databaseManager.favoritesFolder);
                }
            }

            // Runs after both delete and save, so the rows bind again against the changed database
            // state.
            historyAdapter.notifyDataSetChanged();
        }

        /**
         * Opens the detail screen for the tapped row by id. HistoryConversationActivity reads
         * HSConversation back from the extras and loads the entry from the database again.
         */
        public void onItemClicked(ChatEntry item)
        {
            if (item.type.equals("CONVERSATION"))
            {
                // only a conversation with messages replaces the selection and opens
                if (((ConversationEntry) item).elements.size() > 0)
                {
                    // An empty conversation leaves selectedId as before and opens nothing.
                    selectedId = item.id;

                    Intent intent = new Intent(HistoryActivity.this, HistoryConversationActivity.class);
                    intent.putExtra("HSConversation", selectedId);
                    startActivity(intent);
                }
            }
            else if (item.type.equals("TRANSLATION"))
            {
                // Unlike the conversation branch, a translation row always opens, with no content
                // check.
                selectedId = item.id;
                Intent intent = new Intent(HistoryActivity.this, HistoryTranslateActivity.class);
                intent.putExtra("HSTranslate", selectedId);
                startActivity(intent);
            }
        }
    }

    /**
     * Contract between HistoryAdapter and this screen: one call for a save tap and one for a tap
     * on the row itself.
     */
    public interface ItemClickListener
    {
        void onItemSaveClicked(ChatEntry item);

        void onItemClicked(ChatEntry item);
    }

}
