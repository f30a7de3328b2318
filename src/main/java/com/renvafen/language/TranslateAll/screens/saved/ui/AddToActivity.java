/*
 * Lets the user file the chat entries whose ids arrive in the "FILE_LIST" extra into an existing
 * folder, or start a new folder with a name and an avatar image. onCreate runs the shared
 * interstitial gate, starts a banner ad load, then loadData fills folders and selectedFiles before
 * the three-column grid adapter is built over that same folders list. A folder tap comes back
 * through onFolderSelected, which saves the entries there and closes the screen. The create card,
 * create button and name field hand off to listener classes given this activity; a granted
 * permission result with code 1122 opens the image picker, and the picker result with code 112
 * sets selectedImagePath and the avatar preview.
 */
package com.renvafen.language.TranslateAll.screens.saved.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ads.interstitial.InterstitialManager;
import app.database.ChatEntry;
import app.database.Folder;
import folder.adapter.AddToFolderAdapter;
import app.saved.listeners.AddToCloseListener;
import app.saved.listeners.AddToNativeAdListener;
import app.saved.listeners.AddToPermissionListener;
import app.saved.listeners.AddToSaveListener;
import app.saved.listeners.AddToTextWatcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's OnFolderSelectedListener, so a folder tap in the grid ends up in
 * onFolderSelected below.
 */
public class AddToActivity extends AppCompatActivity implements AddToFolderAdapter.OnFolderSelectedListener {
    public ImageView folderAvatar;
    public EditText folderNameInput;
    public TextView createButton;
    public CardView createFolderCard;
    public RecyclerView recyclerView;
    public AddToFolderAdapter adapter;
    public TLToolbarView toolbar;
    /**
     * Empty until a picked image resolves to a file path in onActivityResult; a cancelled pick or
     * a failed lookup leaves the previous value.
     */
    public String selectedImagePath = "";
    /**
     * The same list instance is given to the adapter in onCreate; loadData clears and refills it
     * in place instead of assigning a new list.
     */
    public ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Filled by loadData, one loaded entry per id in "FILE_LIST", in that order; empty when the
     * extra is absent.
     */
    public ArrayList<ChatEntry> selectedFiles = new ArrayList<>();
    public NativeAdLayout adLayout;
    public LinearLayout adContainer;
    /**
     * Kept as a field so onDestroy can destroy it.
     */
    public NativeBannerAd bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_add_to);
        // Interstitial gate shared through static counters on MyApplication. Below screenInterval,
        // each screen open only increments screenCounter. At screenInterval, a transparent dialog is
        // shown; 1.5 s later the counter is reset to 0 and the interstitial is shown with that
        // dialog. If ads are disabled at that point, the counter stays at screenInterval, so the next
        // screen checks again.
        if(MyApplication.screenCounter == MyApplication.screenInterval) {
            if(MyApplication.instance.enabled) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(AddToActivity.this);
                ViewGroup viewGroup = findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(AddToActivity.this).inflate(R.layout.custom_dialod_ads,viewGroup, false);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.screenCounter = 0;
                        InterstitialManager.getInstance(AddToActivity.this).showAd(dialog);
                    }
                }, 1500);
            }
        }else {
            MyApplication.screenCounter++;
        }

        // The banner load is started before the views are looked up; its result is handled by
        // AddToNativeAdListener, which receives this activity.
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        bannerAd.setAdListener(new AddToNativeAdListener(this));
        bannerAd.loadAd();
        // Runs before the adapter is created and reads the launch intent extras, so the grid
        // starts with the folders already listed.
        loadData();

        adapter = new AddToFolderAdapter(folders,this);
        recyclerView = findViewById(R.id.list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        createFolderCard = findViewById(R.id.cardCreateFolder);
        folderNameInput = findViewById(R.id.edtFolderName);
        createButton = findViewById(R.id.btnCreate);
        folderAvatar = findViewById(R.id.ivFolderAvatar);

        // The create button starts disabled at 0.3 alpha; nothing in this method enables it, so
        // that is left to the listeners wired below.
        createButton.setEnabled(false);
        createButton.setAlpha(0.3f);

        createFolderCard.setOnClickListener(new AddToPermissionListener(this));
        createButton.setOnClickListener(new AddToSaveListener(this));
        folderNameInput.addTextChangedListener(new AddToTextWatcher(this));

        toolbar = findViewById(R.id.toolbarView);
        toolbar.getBackView().setVisibility(View.VISIBLE);
        toolbar.getBackView().setOnClickListener(new AddToCloseListener(this));
        toolbar.getEditView().setVisibility(View.INVISIBLE);
        toolbar.getTitleView().setText("Add to");
    }

    @Override
    public void onFolderSelected(Folder folder) {
        // With no loaded entries or a null folder nothing is saved and the screen stays open.
        if(selectedFiles != null && selectedFiles.size() > 0) {
            if (folder != null) {
                // Saves every entry in selectedFiles into the chosen folder, then confirms with a
                // toast and closes the screen.
                MyApplication.instance.databaseManager.saveEntries(selectedFiles, folder);
                Toast.makeText(this, "Added to " + folder.name, Toast.LENGTH_SHORT).show();
                finish();//finishing activity
            }
        }
    }

    /**
     * Replaces the folder list with the database's current folders, then turns the "FILE_LIST" id
     * strings into entries one by one through loadEntry.
     */
    public void loadData() {
        List<Folder> loadedFolders = MyApplication.instance.databaseManager.listFolders();
        folders.clear();
        folders.addAll(loadedFolders);

        Bundle bundle = getIntent().getExtras();
        ArrayList<String> selectedEntries = bundle.getStringArrayList("FILE_LIST");
        selectedFiles.clear();
        // A missing "FILE_LIST" leaves selectedFiles empty, which later makes onFolderSelected a
        // no-op.
        if(selectedEntries != null){
            for(int i=0; i < selectedEntries.size(); i++){
                ChatEntry entry = MyApplication.instance.databaseManager.loadEntry(selectedEntries.get(i));
                selectedFiles.add(entry);
            }
        }
    }

    /**
     * Asks for a pick from images, narrowed by EXTRA_MIME_TYPES to JPEG and PNG; request code 112
     * is the one onActivityResult checks.
     */
    public void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        String[] mimeTypes = {"image/jpeg", "image/png"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(intent, 112);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the image pick request is handled; any other code stops after the super call.
        if (requestCode == 112) {

            // A cancelled pick or a result without data changes nothing.
            if (resultCode == RESULT_OK && data != null) {
                // Get the url of the image from data
                Uri selectedImageUri = data.getData();

                // update the preview image in the layout
                String[] projection = { MediaStore.Images.Media.DATA };
                // Resolves the picked content Uri to a file path through the MediaStore DATA
                // column; selectedImagePath stays as it was unless a pick gives a path.
                Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                if (cursor == null)
                    return;
                int column = cursor.getColumnIndex(projection[0]);
                // An empty cursor or a missing DATA column both give null here, which ends the
                // method.
                String imagepath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
                // The cursor is closed before the null check so it is closed on both the return
                // path and the success path.
                cursor.close();
                if (imagepath == null)
                    return;

                selectedImagePath = imagepath;

                // Glide loads the file path into the avatar with the plus icon as placeholder,
                // caching on disk with DiskCacheStrategy.ALL; the application context keeps the
                // load from being tied to this activity's lifecycle.
                Glide
                        .with(getApplicationContext())
                        .load(selectedImagePath).apply(
                        new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_plus)).into(folderAvatar);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before the superclass teardown runs.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request 1122 is handled; other permission results are ignored.
        switch (requestCode) {
            case 1122: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The picker opens only when the first requested permission was granted; a
                    // denial does nothing.
                    openImagePicker();
                }
                return;
            }
        }
    }
}
