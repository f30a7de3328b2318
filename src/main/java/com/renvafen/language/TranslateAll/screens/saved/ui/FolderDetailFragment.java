/*
 * Shows the saved chat entries of one folder, whose id comes from the host activity's
 * "FOLDER_MODEL" intent extra, in a vertical list. onAttach takes the host as FolderDetailListener
 * or throws, and that listener is handed to the adapter so item taps reach the activity.
 * onCreateView runs the shared interstitial gate, starts a banner ad load, loads the folder and
 * its entries, sets up the toolbar and registers refreshReceiver for "NOTIFY_DATABASE_DID_CHANGE".
 * The receiver reloads the entries into the adapter's own list and updates the edit button;
 * onDetach destroys the banner and unregisters the receiver.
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.interstitial.InterstitialManager;
import app.database.ChatEntry;
import app.database.DatabaseManager;
import app.database.Folder;
import folder.adapter.SavedItemAdapter;
import app.saved.listeners.FolderDetailCloseListener;
import app.saved.listeners.FolderDetailEditClickListener;
import app.saved.listeners.FolderDetailNativeAdListener;
import app.ui.spacing.TopSpacingDecoration;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;

public class FolderDetailFragment extends Fragment {

    public interface FolderDetailListener {
        void onFolderItemClick(ChatEntry model);
    }

    public View rootView;
    public SavedItemAdapter adapter;
    /**
     * Reassigned to a new list on each load; the refresh path copies into adapter.items rather
     * than giving the adapter a new list.
     */
    public ArrayList<ChatEntry> items = new ArrayList<>();
    /**
     * Stays null when the document lookup fails, in which case no entries are loaded, no title is
     * set and refreshes are ignored.
     */
    public Folder folder;

    /**
     * Set in onAttach and cleared in onDetach.
     */
    public FolderDetailListener listener;

    public TLToolbarView toolbar;
    public NativeAdLayout adLayout;
    public LinearLayout adContainer;
    public NativeBannerAd bannerAd;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FolderDetailFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The screen view is tracked only once the host has passed the listener check.
        if (context instanceof FolderDetailListener) {
            listener = (FolderDetailListener) context;
            MyApplication.instance.analyticsTracker.trackScreenView(getActivity(), this);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.f_classy_fragment_folder_detail, container, false);
        // Same shared interstitial gate as the other saved screens. Below screenInterval the counter
        // is incremented; at screenInterval the ad dialog is shown and the counter is reset after 1.5
        // s.
        if(MyApplication.screenCounter == MyApplication.screenInterval) {
            if(MyApplication.instance.enabled) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(FolderDetailFragment.this.getActivity());
                ViewGroup viewGroup = rootView.findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(FolderDetailFragment.this.getActivity()).inflate(R.layout.custom_dialod_ads,viewGroup, false);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.screenCounter = 0;
                        InterstitialManager.getInstance(FolderDetailFragment.this.getActivity()).showAd(dialog);
                    }
                }, 1500);
            }
        }else {
            MyApplication.screenCounter++;
        }

        // The banner uses the host activity as its context and reports to
        // FolderDetailNativeAdListener, which receives this fragment.
        bannerAd = new NativeBannerAd(getActivity(), getActivity().getResources().getString(R.string.fb_native_banner));
        bannerAd.setAdListener(new FolderDetailNativeAdListener(FolderDetailFragment.this));
        bannerAd.loadAd();

        // Set the adapter
        RecyclerView recyclerView = rootView.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        DatabaseManager databaseManager = MyApplication.instance.databaseManager;
        String folderId = getActivity().getIntent().getStringExtra("FOLDER_MODEL");
        Folder loadedFolder = null;
        // Any exception from the document lookup or the Folder constructor is printed and leaves
        // the folder null.
        try {
            loadedFolder = new Folder(databaseManager.database.getDocument(folderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        folder = loadedFolder;
        if(folder != null) {
            items = (ArrayList<ChatEntry>) MyApplication.instance.databaseManager.loadEntries(folder);
        }
        // With no folder, the adapter gets the initial empty list; passing the listener routes
        // item taps to the host activity.
        adapter = new SavedItemAdapter(items, listener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TopSpacingDecoration(32));

        toolbar = rootView.findViewById(R.id.toolbarView);
        toolbar.getBackView().setVisibility(View.VISIBLE);
        toolbar.getBackView().setOnClickListener(new FolderDetailCloseListener(this));
        toolbar.getEditView().setVisibility(View.VISIBLE);
        // Edit taps go to FolderDetailEditClickListener, which receives this fragment.
        toolbar.getEditView().setOnClickListener(new FolderDetailEditClickListener(this));
        if(folder != null) {
            toolbar.getTitleView().setText(folder.name);
        }

        // The edit button is usable only when the folder has entries; for example zero entries
        // leaves it disabled and hidden.
        if(items != null && items.size() > 0){
            setEditEnabled(true);
        }else{
            setEditEnabled(false);
        }

        //register receiver for refresh UI
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("NOTIFY_DATABASE_DID_CHANGE"));

        return rootView;
    }

    @Override
    public void onDetach() {
        // The banner is destroyed before the superclass detach, and the listener is dropped so no
        // further taps reach the old host.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDetach();
        listener = null;
        //de-register our receiver
        if (refreshReceiver != null)
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    /**
     * INVISIBLE rather than GONE keeps the edit view's space in the toolbar, so the rest of the
     * toolbar does not shift when it toggles.
     */
    public void setEditEnabled(boolean enabled){
        toolbar.getEditView().setEnabled(enabled);
        toolbar.getEditView().setVisibility(enabled?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Acts only on "NOTIFY_DATABASE_DID_CHANGE" with a loaded folder: reloads the entries, copies
     * them into the adapter, redraws the whole list and rechecks the edit button, so deleting the
     * last entry elsewhere hides it.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            if(i.getAction().compareTo("NOTIFY_DATABASE_DID_CHANGE") ==0 && folder != null) {
                items = (ArrayList<ChatEntry>) MyApplication.instance.databaseManager.loadEntries(folder);
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();

                if(items != null && items.size() > 0){
                    setEditEnabled(true);
                }else{
                    setEditEnabled(false);
                }
            }
        }
    };
}
