/*
 * Shows all folders in a two-column grid for multi-select editing, with select-all, delete and
 * edit controls whose behavior lives in listener classes given this activity. onCreate runs the
 * shared interstitial gate, starts a banner ad load, lists the folders into both the folders field
 * and the adapter, wires the toolbar, select-all row and bottom buttons, hides the bottom bar and
 * registers refreshReceiver for "NOTIFY_DATABASE_DID_CHANGE". The adapter's selectedPositions
 * index into folders, which getSelectedFolders maps back to Folder objects. The receiver reloads
 * both lists, clears the selection, unchecks select-all and hides the bottom bar, so positions are
 * not left pointing into the old list.
 */
package com.renvafen.language.TranslateAll.screens.saved.ui;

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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.BaseActivity;
import ads.interstitial.InterstitialManager;
import app.database.Folder;
import folder.adapter.FolderEditAdapter;
import app.saved.listeners.FolderDeleteClickListener;
import app.saved.listeners.FolderEditCallbackListener;
import app.saved.listeners.FolderEditClickListener;
import app.saved.listeners.FolderEditCloseListener;
import app.saved.listeners.FolderEditNativeAdListener;
import app.saved.listeners.FolderEditSelectAllCheckListener;
import app.saved.listeners.FolderEditSelectAllClickListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

public class FolderEditActivity  extends BaseActivity {
    public FrameLayout deleteButton;
    public FrameLayout editButton;
    public TLToolbarView toolbar;
    public CheckBox selectAllCheck;
    public TextView selectAllText;
    public FolderEditAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * getSelectedFolders indexes this list by the adapter's positions, so it must stay in the same
     * order as adapter.folders; the receiver keeps them in step by filling both from one load.
     */
    public ArrayList<Folder> folders = new ArrayList<>();

    public RelativeLayout selectAllLayout;
    public NativeAdLayout adLayout;
    public LinearLayout adContainer;
    public NativeBannerAd bannerAd;
    /**
     * Starts hidden at the end of onCreate and is shown or hidden through setBottomBarHidden.
     */
    public LinearLayout bottomBar;

    public interface FolderEditActivityListener {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_folder_edit);
        bottomBar = findViewById(R.id.lnToolbar);
        //ads
        if(MyApplication.screenCounter == MyApplication.screenInterval) {
            // Reached only when screenCounter equals screenInterval. The shared ad dialog is shown; 1.5 s
            // later the counter is reset and the interstitial is shown. Other opens only increment
            // the counter in the else branch.
            if(MyApplication.instance.enabled) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(FolderEditActivity.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(FolderEditActivity.this).inflate(R.layout.custom_dialod_ads,viewGroup, false);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.screenCounter = 0;
                        InterstitialManager.getInstance(FolderEditActivity.this).showAd(dialog);
                    }
                }, 1500);
            }
        }else {
            MyApplication.screenCounter++;
        }

        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        bannerAd.setAdListener(new FolderEditNativeAdListener(this));
        bannerAd.loadAd();

        //init adapter
        folders = (ArrayList<Folder>) MyApplication.instance.databaseManager.listFolders();
        // Adapter callbacks go through FolderEditCallbackListener, which receives this activity.
        adapter = new FolderEditAdapter(folders, new FolderEditCallbackListener(this));

        //init recyclerview
        recyclerView = findViewById(R.id.rvHistory);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        //init toolbar
        toolbar = findViewById(R.id.toolbarView);
        toolbar.getBackView().setVisibility(View.VISIBLE);
        toolbar.getBackView().setOnClickListener(new FolderEditCloseListener(this));
        toolbar.getEditView().setVisibility(View.INVISIBLE);
        toolbar.getTitleView().setText("Saved");

        //select all
        selectAllText = findViewById(R.id.tvSelectAll);
        selectAllLayout = findViewById(R.id.rlSelectAll);
        selectAllLayout.setOnClickListener(new FolderEditSelectAllClickListener(this));

        selectAllCheck = findViewById(R.id.chkSelectAll);
        selectAllCheck.setOnCheckedChangeListener(new FolderEditSelectAllCheckListener(this));
        // The label follows the checkbox's starting state: "Unselect All" when checked, otherwise
        // "Select All".
        selectAllText.setText(selectAllCheck.isChecked()?"Unselect All":"Select All");
        // With zero folders the select-all row and checkbox are both disabled; these two flags are
        // set only here and the receiver does not recompute them.
        selectAllLayout.setEnabled(folders.size()>0?true:false);
        selectAllCheck.setEnabled(folders.size()>0?true:false);

        //bottom navigation
        deleteButton = findViewById(R.id.ripDelete);
        // Delete and edit taps are handled by listener classes that receive this activity.
        deleteButton.setOnClickListener(new FolderDeleteClickListener(this));
        editButton = findViewById(R.id.ripEdit);
        editButton.setOnClickListener(new FolderEditClickListener(this));

        // GONE removes the bottom bar from layout, so the grid gets the space until the bar is
        // shown.
        setBottomBarHidden(true);
        //register broadcast for listen changed
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("NOTIFY_DATABASE_DID_CHANGE"));
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass teardown, and the receiver is unregistered
        // after it.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
        //de-register our receiver
        if (refreshReceiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    /**
     * GONE when hidden, VISIBLE otherwise; the bar never sits in the INVISIBLE state.
     */
    public void setBottomBarHidden(boolean hidden){
        bottomBar.setVisibility(hidden?View.GONE:View.VISIBLE);
    }

    public void setDeleteDimmed(boolean dimmed) {
        if(dimmed){
            deleteButton.setEnabled(dimmed);
            deleteButton.setAlpha(0.3f);
        }else{
            deleteButton.setEnabled(!dimmed);
            deleteButton.setAlpha(1.0f);
        }
    }

    /**
     * A dimmed edit button is disabled at 0.3 alpha; otherwise it is enabled at full opacity.
     */
    public void setEditDimmed(boolean dimmed) {
        if(dimmed){
            editButton.setEnabled(false);
            editButton.setAlpha(0.3f);
        }else{
            editButton.setEnabled(true);
            editButton.setAlpha(1.0f);
        }
    }

    /**
     * Maps each stored selection position to its folder in the order the positions are stored, not
     * grid order; for example positions [2, 0] give folder 2 then folder 0.
     */
    public ArrayList<Folder> getSelectedFolders() {
        ArrayList<Folder> selectedItems = new ArrayList<Folder>();
        for(int i = 0; i < adapter.selectedPositions.size(); i++){
            int position = adapter.selectedPositions.get(i);
            Folder item = folders.get(position);
            selectedItems.add(item);
        }
        return selectedItems;
    }

    /**
     * On a database change, reloads the folders into both this activity and the adapter, drops the
     * selection and redraws the whole grid.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            if(i.getAction().compareTo("NOTIFY_DATABASE_DID_CHANGE") == 0) {
                folders = (ArrayList<Folder>) MyApplication.instance.databaseManager.listFolders();
                adapter.folders.clear();
                adapter.folders.addAll(folders);
                adapter.selectedPositions.clear();
                adapter.notifyDataSetChanged();
                // Unchecking notifies FolderEditSelectAllCheckListener only if the box was
                // checked, since the check listener fires on a state change.
                selectAllCheck.setChecked(false);
                setBottomBarHidden(true);
            }
        }
    };
}
