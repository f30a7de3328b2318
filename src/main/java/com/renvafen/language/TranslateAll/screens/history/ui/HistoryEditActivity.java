/*
 * Builds the screen for editing history. It loads the stored history into a HistoryEditAdapter and
 * hands each control a listener object that is built with this activity. The views and the list
 * sit in public fields, so those listener objects can reach them through the activity they
 * receive. A native banner ad starts loading at the top of onCreate and is destroyed in onDestroy.
 */
package com.renvafen.language.TranslateAll.screens.history.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.BaseActivity;
import app.database.ChatEntry;
import app.history.adapter.HistoryEditAdapter;
import app.history.listeners.HistoryEditAdListener;
import app.history.listeners.HistoryEditAddToClickListener;
import app.history.listeners.HistoryEditCloseListener;
import app.history.listeners.HistoryEditDeleteClickListener;
import app.history.listeners.HistoryEditItemSelectionListener;
import app.history.listeners.HistoryEditSelectAllCheckListener;
import app.history.listeners.HistoryEditSelectAllClickListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.util.List;

/**
 * Multi-select screen over history, with select-all, delete and add-to actions. The bottom
 * action bar shows only while something is selected.
 */
public class HistoryEditActivity extends BaseActivity {

    public HistoryEditAdapter adapter;
    public RecyclerView recyclerView;
    public TLToolbarView toolbarView;
    public LinearLayout toolbarLayout;
    public TextView selectAllText;
    public RelativeLayout selectAllRow;
    public CheckBox selectAllCheckBox;
    public FrameLayout deleteButton, addToButton;
    /**
     * This is the same list object that is handed to the adapter below, so both refer to one list
     * of history entries.
     */
    public List<ChatEntry> items;
    public NativeBannerAd nativeBannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_history_edit);

        // The placement id comes from a string resource. nativeAdLayout and adView are not
        // assigned anywhere in onCreate.
        nativeBannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        nativeBannerAd.setAdListener(new HistoryEditAdListener(this));
        nativeBannerAd.loadAd();

        // The load runs synchronously on the main thread. The order is whatever loadHistory
        // returns; the database tests show the most recently saved entry first.
        items = MyApplication.instance.databaseManager.loadHistory();
        adapter = new HistoryEditAdapter(items, new HistoryEditItemSelectionListener(this));
        recyclerView = findViewById(R.id.rvHistory);
        // The layout is vertical and not reversed, so the first item in the list is drawn at the
        // top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        toolbarView = findViewById(R.id.toolbarView);
        toolbarView.getBackView().setVisibility(View.VISIBLE);
        toolbarView.getBackView().setOnClickListener(new HistoryEditCloseListener(this));
        // INVISIBLE hides the edit action but keeps its space in the toolbar, unlike GONE.
        toolbarView.getEditView().setVisibility(View.INVISIBLE);
        toolbarView.getTitleView().setText("History");

        selectAllText = findViewById(R.id.tvSelectAll);
        selectAllRow = findViewById(R.id.rlSelectAll);
        // Tapping the whole row and changing the checkbox each get their own listener, so either
        // can drive select-all.
        selectAllRow.setOnClickListener(new HistoryEditSelectAllClickListener(this));
        selectAllCheckBox = findViewById(R.id.chkSelectAll);
        selectAllCheckBox.setOnCheckedChangeListener(new HistoryEditSelectAllCheckListener(this));

        // Hidden until a row is selected.
        toolbarLayout = findViewById(R.id.lnToolbar);
        toolbarLayout.setVisibility(View.GONE);
        deleteButton = findViewById(R.id.ripDelete);
        deleteButton.setOnClickListener(new HistoryEditDeleteClickListener(this));
        addToButton = findViewById(R.id.ripAddTo);
        addToButton.setOnClickListener(new HistoryEditAddToClickListener(this));
    }

    @Override
    public void onDestroy() {
        // destroy releases the ad's resources before the activity goes away.
        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Declares selection by adapter position. This activity does not implement it.
     */
    public interface HistoryEditListener {
        void toggleSelection(int position);
    }
}
