/*
 * Shows a dictionary screen for the entry held in SharedInstance.getInstance().dictionary. It
 * builds a ViewPager with tabs whose page count depends on that entry, a toolbar showing only back
 * and title, and a PronunciationView header fed from the entry's blngSents. Each opening also
 * moves the app-wide screen counter that the history screens share, showing a loading dialog and
 * then an interstitial when the counter reaches the interval. It requests a native banner ad,
 * which onDestroy destroys. A null dictionary is handled throughout: the pager gets one page and
 * the header keeps the hidden state it was inflated with.
 */
package com.renvafen.language.TranslateAll.screens.dictionary;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.modules.toolbar.TLToolbarView;
import com.renvafen.language.TranslateAll.screens.dictionary.ui.PronunciationView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.tabs.TabLayout;

import ads.interstitial.InterstitialManager;
import app.translate.model.collins.CollinsEntry;
import app.dictionary.ui.DictionaryClickListener;
import app.dictionary.ui.FacebookAdListener;
import app.instance.SharedInstance;
import app.dictionary.pager.DictionaryPagerAdapter;

public class DictionaryActivity extends AppCompatActivity
{

    /**
     * Created and loaded at the end of onCreate, and destroyed in onDestroy before super.onDestroy
     * runs.
     */
    public NativeBannerAd bannerAd;
    public NativeAdLayout adLayout;
    public LinearLayout adContainer;

    public TLToolbarView toolbarView;
    public PronunciationView pronunciationView;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_dictionary);

        this.setTitle(getString(R.string.dictionary));

        //<pager>
        CollinsEntry collinsEntry = null;
        if (SharedInstance.getInstance().dictionary != null)
        {
            collinsEntry = SharedInstance.getInstance().dictionary.collinsEntry;
        }
        // One page by default and two when the dictionary entry carries a translation; the adapter
        // receives this count.
        int pages = 1;
        if(SharedInstance.getInstance().dictionary != null)
        {
            if (SharedInstance.getInstance().dictionary.translation != null)
            {
                pages = 2;
            }
        }
        // The adapter gets this activity, the support fragment manager and the page count worked
        // out above.
        DictionaryPagerAdapter dictionaryPagerAdapter = new DictionaryPagerAdapter(this, getSupportFragmentManager(), pages);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(dictionaryPagerAdapter);
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
        // pages is at most 2 here, so this branch always runs and the tabs are always scrollable.
        if (pages < 3)
        {
            tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        //</pager>

        // tool bar
        toolbarView = findViewById(R.id.toolbarView);
        toolbarView.getBackView().setVisibility(View.VISIBLE);
        // Back taps go to DictionaryClickListener, which is given this activity.
        toolbarView.getBackView().setOnClickListener(new DictionaryClickListener(this));
        toolbarView.getEditView().setVisibility(View.GONE);
        toolbarView.getTitleView().setVisibility(View.VISIBLE);
        toolbarView.getTitleView().setText(getString(R.string.dictionary));


        pronunciationView = findViewById(R.id.headerView);
        // < has data >
        if (SharedInstance.getInstance().dictionary != null)
        {
            // Only called when a dictionary entry exists; without one the header keeps the hidden
            // icons and texts that initView set.
            pronunciationView.setUp(SharedInstance.getInstance().dictionary.blngSents);
        }

        // < popup ad >
        if (MyApplication.screenCounter == MyApplication.screenInterval) {
            if (MyApplication.instance.enabled) {
                final AlertDialog.Builder builderDialog = new AlertDialog.Builder(this);
                final ViewGroup root = this.findViewById(android.R.id.content);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.custom_dialod_ads, root, false);
                builderDialog.setView(dialogView);
                final AlertDialog dialog = builderDialog.create();
                // A transparent window background leaves only the inflated custom layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                // A Handler created here posts to the main thread's looper, so the reset and
                // showAd run on the UI thread 1.5 s later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.screenCounter = 0;
                        InterstitialManager.getInstance(DictionaryActivity.this).showAd(dialog);
                    }
                }, 1500);
            }
        } else {
            MyApplication.screenCounter = MyApplication.screenCounter + 1;
        }
        // < native ad >
        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        // FacebookAdListener receives this activity and handles the outcome of loadAd.
        bannerAd.setAdListener(new FacebookAdListener(this));
        // Request an ad
        bannerAd.loadAd();


    }

    @Override
    public void onDestroy()
    {
        if (bannerAd != null)
        {
            bannerAd.destroy();
        }
        super.onDestroy();
    }



}
