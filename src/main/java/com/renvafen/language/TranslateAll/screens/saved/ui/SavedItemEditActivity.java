/*
 * Shows saved entries in a selectable list for bulk actions. onCreate fills items from the
 * favorites folder, or, when the intent carries a non-empty "FILE_LIST" of ids, from those entries
 * in that order. It then hands the list to HistoryEditAdapter with a selection listener built on
 * this activity. A select-all row and check box, a delete button and an add-to button are wired to
 * listener objects, and the bottom bar starts hidden through setBottomBarHidden. The shared ad
 * counter runs here as on the other saved screens, and a native banner loads and is destroyed in
 * onDestroy.
 */
package com.renvafen.language.TranslateAll.screens.saved.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.interstitial.InterstitialManager;
import app.prefs.BaseActivity;
import app.database.ChatEntry;
import app.database.DatabaseManager;
import folder.adapter.HistoryEditAdapter;
import app.saved.listeners.SavedItemAddToClickListener;
import app.saved.listeners.SavedItemDeleteClickListener;
import app.saved.listeners.SavedItemEditCloseListener;
import app.saved.listeners.SavedItemEditNativeAdListener;
import app.saved.listeners.SavedItemEditSelectAllListener;
import app.saved.listeners.SavedItemSelectAllListener;
import app.saved.listeners.SavedItemSelectionListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

public class SavedItemEditActivity extends BaseActivity {

    public LinearLayout bottomBar;
    public TLToolbarView toolbar;
    public CheckBox selectAllCheck;
    public HistoryEditAdapter adapter;
    public TextView selectAllText;
    public RecyclerView recyclerView;
    public RelativeLayout selectAllRow;
    public FrameLayout addToButton, deleteButton;
    public LinearLayout adContainer;
    public NativeBannerAd bannerAd;
    public NativeAdLayout adLayout;
    /**
     * Entries shown for editing; replaced in onCreate before the adapter is built.
     */
    public ArrayList<ChatEntry> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a_classy_activity_saved_item_edit);

        // Looked up first because setBottomBarHidden, called at the end of onCreate, needs it.
        this.bottomBar = findViewById(R.id.lnToolbar);

        // Below adInterval the shared counter increments; at adInterval with ads enabled a
        // transparent dialog appears, and after 1500 ms the counter resets to 0 and the
        // interstitial manager gets the dialog.
        if (MyApplication.adCounter == MyApplication.adInterval){
            if (MyApplication.instance.enabled) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialod_ads, viewGroup, false);
                dialogBuilder.setView(dialogView);
                AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.adCounter = 0;
                        InterstitialManager.getInstance(SavedItemEditActivity.this).showAd(alertDialog);
                    }
                }, 1500);
            }
        } else {
            MyApplication.adCounter = MyApplication.adCounter + 1;
        }

        this.bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        this.bannerAd.setAdListener(new SavedItemEditNativeAdListener(this));
        this.bannerAd.loadAd();

        DatabaseManager databaseManager = MyApplication.instance.databaseManager;
        // The raw cast needs loadEntries to return an ArrayList, or a ClassCastException ends
        // onCreate.
        this.items = (ArrayList) databaseManager.loadEntries(databaseManager.favoritesFolder);
        try {
            // An intent with no extras throws here, and the catch keeps the favorites list. A
            // non-empty id list clears it instead and loads one entry per id, so two ids give two
            // rows in the given order; an empty or absent list leaves the favorites.
            ArrayList<String> entryIds = getIntent().getExtras().getStringArrayList("FILE_LIST");
            if (entryIds != null && entryIds.size() > 0) {
                this.items.clear();
                for (int i = 0; i < entryIds.size(); i++) {
                    this.items.add(MyApplication.instance.databaseManager.loadEntry(entryIds.get(i)));
                }
            }
        } catch (Exception unused) {
        }
        // Built after items is settled, so the adapter starts with the chosen entries.
        this.adapter = new HistoryEditAdapter(this.items, new SavedItemSelectionListener(this));
        this.recyclerView = findViewById(R.id.rvHistory);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);

        this.toolbar = findViewById(R.id.toolbarView);
        this.toolbar.getBackView().setVisibility(View.VISIBLE);
        this.toolbar.getBackView().setOnClickListener(new SavedItemEditCloseListener(this));
        // The edit control is hidden but keeps its space in the toolbar.
        this.toolbar.getEditView().setVisibility(View.INVISIBLE);
        this.toolbar.getTitleView().setText("Saved");

        this.selectAllText = findViewById(R.id.tvSelectAll);
        this.selectAllRow = findViewById(R.id.rlSelectAll);
        this.selectAllRow.setOnClickListener(new SavedItemEditSelectAllListener(this));
        this.selectAllCheck = findViewById(R.id.chkSelectAll);
        this.selectAllCheck.setOnCheckedChangeListener(new SavedItemSelectAllListener(this));
        // The label follows the check box's state from the layout at creation: "Unselect All" if
        // checked, "Select All" otherwise.
        this.selectAllText.setText(this.selectAllCheck.isChecked() ? "Unselect All" : "Select All");

        boolean hasItems = true;
        if (this.items.size() <= 0) {
            hasItems = false;
        }
        // With no entries both the row and the check box are disabled, so select-all cannot act on
        // an empty list.
        this.selectAllRow.setEnabled(hasItems);
        this.selectAllCheck.setEnabled(hasItems);

        this.deleteButton = findViewById(R.id.ripDelete);
        this.deleteButton.setOnClickListener(new SavedItemDeleteClickListener(this));
        this.addToButton = findViewById(R.id.ripAddTo);
        this.addToButton.setOnClickListener(new SavedItemAddToClickListener(this));
        // The bottom bar starts hidden; passing false shows it.
        setBottomBarHidden(true);
    }

    @Override
    public void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
    }

    public void setBottomBarHidden(boolean hidden) {
        // GONE removes the bar from the layout, unlike setEditEnabled in SavedActivity, which
        // keeps the button's space.
        int visibility = View.GONE;
        if (!hidden) {
            visibility = View.VISIBLE;
        }
        this.bottomBar.setVisibility(visibility);
    }

    /**
     * Single callback that receives a list position to toggle.
     */
    public interface Callback {
        void toggleSelection(int position);
    }
}
