/*
 * Creates a new folder or edits an existing one, depending on whether the intent's "FOLDER_MODEL"
 * extra names a stored document that loads into a Folder. onCreate loads that folder, runs the
 * shared ad counter, and wires the toolbar, name field, image card and buttons to listener
 * objects. When editing, it also fills the form. The chosen icon travels through imagePath: it
 * starts as the edited folder's icon path, and onActivityResult replaces it after the image picker
 * returns. Picking is started by pickImage, which onRequestPermissionsResult calls once the
 * permission request with code 1122 is granted.
 */
package com.renvafen.language.TranslateAll.screens.saved.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import ads.interstitial.InterstitialManager;
import app.prefs.BaseActivity;
import app.database.DatabaseManager;
import app.database.Folder;
import app.saved.listeners.NewFolderAdListener;
import app.saved.listeners.NewFolderCancelListener;
import app.saved.listeners.NewFolderCloseListener;
import app.saved.listeners.NewFolderNameWatcher;
import app.saved.listeners.NewFolderSaveClickListener;
import app.saved.listeners.ShowKeyboardRunnable;
import app.saved.listeners.StoragePermissionClickListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

public class NewFolderActivity extends BaseActivity {

    public TLToolbarView toolbar;
    /**
     * Null for a new folder; set only when onCreate loads the document named by the intent.
     */
    public Folder folder;
    public ImageView avatarView;
    public EditText folderNameInput;
    /**
     * Icon path for the folder; stays empty for a new folder until an image is picked.
     */
    public String imagePath = "";
    public LinearLayout adContainer;
    public NativeBannerAd adBanner;
    public NativeAdLayout adLayout;
    public FrameLayout cancelButton, doneButton;
    public CardView imageCard;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a_classy_activity_new_folder);
        // Any failure reading the extras, including an intent with no extras at all, leaves folder
        // null and the screen in new-folder mode; the inner catch covers a document that cannot be
        // read or turned into a Folder.
        try {
            DatabaseManager databaseManager = MyApplication.instance.databaseManager;
            String folderId = getIntent().getExtras().getString("FOLDER_MODEL", "");
            Folder loadedFolder;
            try {
                loadedFolder = new Folder(databaseManager.database.getDocument(folderId));
            } catch (Exception e) {
                e.printStackTrace();
                loadedFolder = null;
            }
            this.folder = loadedFolder;
        } catch (Exception unused) {
            this.folder = null;
        }
        this.toolbar = findViewById(R.id.toolbarView);
        this.toolbar.getBackView().setVisibility(View.VISIBLE);
        this.toolbar.getBackView().setOnClickListener(new NewFolderCloseListener(this));

        String title = "New Folder";
        if (this.folder != null) {
            title = "Edit Folder";
        }
        this.toolbar.getTitleView().setText(title);

        // Shared ad counter: when it has reached adInterval and ads are enabled, a transparent
        // dialog shows, and 1500 ms later the counter resets to 0 and the interstitial manager
        // receives that dialog; below the interval it only increments. For example, with an
        // interval of 3 the counter rises from 0 to 3 over three screens and the fourth shows the
        // dialog. When it equals the interval but ads are disabled it stays there unchanged.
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
                        InterstitialManager.getInstance(NewFolderActivity.this).showAd(alertDialog);
                    }
                }, 1500);
            }
        } else {
            MyApplication.adCounter = MyApplication.adCounter + 1;
        }

        // The banner loads asynchronously and its listener receives the result; onDestroy releases
        // it.
        this.adBanner = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        this.adBanner.setAdListener(new NewFolderAdListener(this));
        this.adBanner.loadAd();

        this.avatarView = findViewById(R.id.ivFolderAvatar);
        this.folderNameInput = findViewById(R.id.edtFolderName);

        cancelButton = findViewById(R.id.ripCancel);
        doneButton = findViewById(R.id.ripDone);
        // Exactly one of Cancel and Done is visible: Done when the name has non-blank text, Cancel
        // otherwise. At this point the check sees only whatever text the layout gave the field.
        if (folderNameInput.getText().toString().trim().length() > 0) {
            cancelButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.GONE);
        }
        // Attached before the edit branch below calls setText, so this watcher also sees the
        // loaded folder name.
        this.folderNameInput.addTextChangedListener(new NewFolderNameWatcher(this));
        // Runs 200 ms later on the field's message queue, after this method has returned.
        this.folderNameInput.postDelayed(new ShowKeyboardRunnable(this), 200);

        this.imageCard = findViewById(R.id.cvImage);
        this.imageCard.setOnClickListener(new StoragePermissionClickListener(this));
        doneButton.setOnClickListener(new NewFolderSaveClickListener(this));
        cancelButton.setOnClickListener(new NewFolderCancelListener(this));

        if (this.folder != null) {
            String iconPath = this.folder.iconPath;
            // Seeding imagePath with the current icon keeps the folder's image when the user picks
            // no new one.
            this.imagePath = iconPath;
            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(iconPath);
            // Caches both source and transformed images on disk and shows the create-folder
            // drawable until the load finishes.
            request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_create_folder));
            request.into(this.avatarView);
            folderNameInput.setText(this.folder.name);
            // Selecting the whole name lets the first keystroke replace it.
            folderNameInput.selectAll();
        }
    }

    public void pickImage() {
        Intent pickPhoto = new Intent(Intent.ACTION_PICK);
        pickPhoto.setType("image/*");
        String[] mimeTypes = {"image/jpeg", "image/png"};
        pickPhoto.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(pickPhoto, 112);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick or a null result intent get only the superclass
        // handling.
        if (requestCode == 112 && resultCode == RESULT_OK && data != null) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // Asks the content resolver for the MediaStore DATA column of the returned URI, which
            // holds the file path Glide loads below.
            Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
            if (cursor == null)
                return;
            // getColumnIndex gives -1 when the provider has no such column, which the check below
            // turns into a null path.
            int column = cursor.getColumnIndex(projection[0]);

            // Reads the "_data" column of the first row and stores it as the new imagePath; a
            // result with no row or no such column leaves imagePath unchanged.
            String path = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
            // Closed before the null check so the cursor is released on both paths.
            cursor.close();
            if (path == null)
                return;
            this.imagePath = path;

            RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(this.imagePath);
            request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.ic_create_folder));
            request.into(this.avatarView);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity destroyed before onCreate created the banner.
        if (this.adBanner != null) {
            this.adBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty result arrays, which the length check treats like
        // a refusal; in both cases the picker stays closed.
        if (requestCode == 1122 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImage();
        }
    }
}
