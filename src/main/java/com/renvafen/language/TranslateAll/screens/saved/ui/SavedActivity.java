/*
 * Hosts the saved screen: a two-page ViewPager kept in step with a TabLayout in both directions,
 * holding saved entries and folders. The two fragments report back through the callback interfaces
 * this class implements. onTabSelected, onItemsChanged and onFoldersLoaded each decide whether the
 * toolbar's edit button is shown, looking only at the page that is current. Taps on an entry or
 * folder start the matching screen, passing the stored id as an extra. onCreate also runs the
 * shared ad counter and loads a native banner that onDestroy releases.
 */
package com.renvafen.language.TranslateAll.screens.saved.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import ads.interstitial.InterstitialManager;
import app.database.ChatEntry;
import app.database.Folder;
import folder.adapter.FolderPagerAdapter;
import app.saved.listeners.FolderListFragment;
import app.saved.listeners.SavedAddListener;
import app.saved.listeners.SavedCloseListener;
import app.saved.listeners.SavedItemListFragment;
import app.saved.listeners.SavedNativeAdListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryConversationActivity;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryTranslateActivity;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class SavedActivity extends AppCompatActivity implements SavedItemListFragment.ItemInteractionListener, FolderListFragment.FolderListListener {

    public LinearLayout adContainer;
    public NativeBannerAd bannerAd;
    public NativeAdLayout adLayout;
    public TLToolbarView toolbar;
    public TabLayout tabLayout;
    public FolderPagerAdapter pagerAdapter;
    public ViewPager pager;
    public FolderListFragment foldersFragment;
    public SavedItemListFragment itemsFragment;
    /**
     * Last tab position the user chose; starts at 0, the saved-items page.
     */
    public int selectedTab = 0;

    @Override
    public void onFolderSelected(Folder folder) {
        // The folder id goes under "FOLDER_MODEL", the same key NewFolderActivity reads as a
        // document id.
        Intent intent = new Intent(this, FolderDetailActivity.class);
        intent.putExtra("FOLDER_MODEL", folder.id);
        startActivity(intent);
    }

    @Override
    public void onItemClicked(ChatEntry chatEntry) {
        Intent intent;
        String extraKey;
        // Null entries, and types other than "CONVERSATION" and "TRANSLATION", start nothing.
        if (chatEntry == null) {
            return;
        }
        // Each type picks its own history screen and extra key; the entry id is the only value
        // passed.
        if (chatEntry.type.equals("CONVERSATION")) {
            intent = new Intent(this, HistoryConversationActivity.class);
            extraKey = "HSConversation";
        } else if (!chatEntry.type.equals("TRANSLATION")) {
            return;
        } else {
            intent = new Intent(this, HistoryTranslateActivity.class);
            extraKey = "HSTranslate";
        }
        intent.putExtra(extraKey, chatEntry.id);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a_classy_activity_saved);

        // Same shared counter as the other screens: below adInterval it increments; at adInterval
        // with ads enabled a transparent dialog shows, and after 1500 ms the counter returns to 0
        // and the interstitial manager takes the dialog. At adInterval with ads disabled nothing
        // changes, so the next screen checks again.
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
                        InterstitialManager.getInstance(SavedActivity.this).showAd(alertDialog);
                    }
                }, 1500);
            }
        } else {
            MyApplication.adCounter = MyApplication.adCounter + 1;
        }

        //region Banner Ad
        this.bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        // Loading runs asynchronously and reports to this listener; onDestroy destroys the banner.
        this.bannerAd.setAdListener(new SavedNativeAdListener(this));
        this.bannerAd.loadAd();
        //endregion
        this.tabLayout = findViewById(R.id.tabLayout);
        this.pager = findViewById(R.id.viewPager);
        // Only onTabSelected acts. It stores the tab position as selectedTab and moves the pager
        // there. Position 0 checks the saved items; any other position checks the folders.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving the pager here is the tab-to-page half of the sync; the page-change
                // listener added below is the other half.
                SavedActivity.this.selectedTab = tab.getPosition();
                SavedActivity.this.pager.setCurrentItem(SavedActivity.this.selectedTab);
                int i = SavedActivity.this.selectedTab;
                SavedActivity savedActivity = SavedActivity.this;
                boolean hasContent = false;
                // Example: choosing tab 0 while the items fragment holds 3 entries enables edit;
                // choosing tab 1 with a null or empty folder list disables it. A fragment not yet
                // assigned leaves the button as it is.
                if (i == 0) {
                    SavedItemListFragment itemsFragment = savedActivity.itemsFragment;
                    if (itemsFragment == null) {
                        return;
                    }
                    if (itemsFragment.items != null && itemsFragment.items.size() > 0) {
                        hasContent = true;
                    }
                    savedActivity.setEditEnabled(hasContent);
                    return;
                }
                FolderListFragment foldersFragment = savedActivity.foldersFragment;
                if (foldersFragment == null) {
                    return;
                }
                if (foldersFragment.folders != null && foldersFragment.folders.size() > 0) {
                    hasContent = true;
                }
                savedActivity.setEditEnabled(hasContent);
            }
        };
        // The tab layout itself skips a listener that is already registered.
        this.tabLayout.addOnTabSelectedListener(tabListener);
        // Swiping the pager selects the matching tab, which then runs onTabSelected above.
        this.pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // The order of the adapter's fragment list sets page order, so items must be added before
        // folders.
        this.pagerAdapter = new FolderPagerAdapter(getSupportFragmentManager());
        // No fragments yet means fresh ones. Otherwise entries 0 and 1 are cast to the items and
        // folders fragments, so that list must hold at least two entries in that order.
        if (getSupportFragmentManager().getFragments().size() == 0) {
            this.itemsFragment = new SavedItemListFragment();
            this.foldersFragment = new FolderListFragment();
        } else {
            this.itemsFragment = (SavedItemListFragment) getSupportFragmentManager().getFragments().get(0);
            this.foldersFragment = (FolderListFragment) getSupportFragmentManager().getFragments().get(1);
        }
        // Page 0 is the saved items, page 1 the folders.
        Bundle arguments = new Bundle();
        // The contains checks add each fragment at most once, so two new fragments give exactly
        // two pages.
        if (!this.pagerAdapter.fragments.contains(this.itemsFragment)) {
            this.pagerAdapter.fragments.add(this.itemsFragment);
        }
        if (!this.pagerAdapter.fragments.contains(this.foldersFragment)) {
            this.pagerAdapter.fragments.add(this.foldersFragment);
        }
        // Only the items fragment receives an arguments bundle, and that bundle is empty.
        this.itemsFragment.setArguments(arguments);
        // The adapter is set only after its list is filled, so the pager sees both pages from the
        // start.
        this.pager.setAdapter(this.pagerAdapter);
        this.toolbar = findViewById(R.id.toolbarView);
        this.toolbar.getBackView().setVisibility(View.VISIBLE);
        this.toolbar.getBackView().setOnClickListener(new SavedCloseListener(this));
        // The edit button starts visible and enabled; it is hidden only after a tab change or a
        // fragment callback finds an empty list.
        this.toolbar.getEditView().setVisibility(View.VISIBLE);
        this.toolbar.getEditView().setOnClickListener(new SavedAddListener(this));
        this.toolbar.getTitleView().setText("Saved");
    }

    /**
     * Enabled means VISIBLE (0) and disabled means INVISIBLE (4), so the button keeps its toolbar
     * space. setEnabled follows enabled in both cases.
     */
    public void setEditEnabled(boolean enabled) {
        ImageView imageView;
        int visibility = View.INVISIBLE;
        this.toolbar.getEditView().setEnabled(enabled);
        if (enabled) {
            imageView = this.toolbar.getEditView();
            visibility = View.VISIBLE;
        } else {
            imageView = this.toolbar.getEditView();
        }
        imageView.setVisibility(visibility);
    }

    @Override
    public void onFoldersLoaded(List<Folder> list) {
        // Folder counts matter only while page 1 shows; on page 0 the result is ignored until the
        // user returns to the folders tab, where onTabSelected counts the fragment's own list.
        if (this.pager.getCurrentItem() == 1) {
            if (list == null || list.size() <= 0) {
                setEditEnabled(false);
            } else {
                setEditEnabled(true);
            }
        }
    }

    @Override
    public void onItemsChanged(List<ChatEntry> list) {
        // Mirrors onFoldersLoaded for page 0: a null or empty list hides edit, while a list of 2
        // entries shows it.
        if (this.pager.getCurrentItem() == 0) {
            boolean hasItems = true;
            if (list == null || list.size() <= 0) {
                hasItems = false;
            }
            setEditEnabled(hasItems);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity destroyed before onCreate created the banner.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
    }
}
