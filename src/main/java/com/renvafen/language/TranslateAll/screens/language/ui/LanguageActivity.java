/*
 * Lets the user pick a language for the side given by the "EXTRA" extra. The adapter shows the
 * languages and refilters them on every change in the search field. It calls back
 * onLanguageSelected, which broadcasts the pick locally, stores it as that side's default, puts it
 * at the front of the recent list in the preferences and then finishes. A native banner ad loads
 * after the list is set up and is destroyed with the activity.
 */
package com.renvafen.language.TranslateAll.screens.language.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppLogger;
import app.ads.language.LanguageNativeAdListener;
import app.flag.model.ParcelableFlag;
import app.language.list.LanguageAdapter;
import app.language.store.LanguageRepository;
import app.prefs.BaseActivity;

import com.renvafen.language.TranslateAll.R;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

/**
 * Picks a language for one side ("EXTRA": 0 source, 1 target): recent and all languages, filtered
 * by the search field. The pick is broadcast as LANGUAGE_BROADCAST and remembered.
 */
public class LanguageActivity extends BaseActivity implements LanguageAdapter.OnLanguageSelectedListener {

    public NativeBannerAd bannerAd;
    public NativeAdLayout adLayout;
    public LinearLayout adContainer;
    public LanguageAdapter languageAdapter;
    public RecyclerView recyclerView;
    public EditText searchText;
    /**
     * If the extra is missing, this is 0. When the preference key is chosen, any value other than
     * 0 counts as the target side.
     */
    public int side;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_language);
        side = getIntent().getIntExtra("EXTRA", 0);

        // The activity is passed both as the context and as the listener that receives the pick.
        languageAdapter = new LanguageAdapter(this, this);
        recyclerView = findViewById(R.id.rvLanguages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(languageAdapter);

        searchText = findViewById(R.id.etSearch);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters the list, including clearing the field, which passes "".
                languageAdapter.filterLanguages(LanguageActivity.this, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bannerAd = new NativeBannerAd(this, getResources().getString(R.string.fb_native_banner));
        bannerAd.setAdListener(new LanguageNativeAdListener(this));
        bannerAd.loadAd();
    }

    @Override
    public void onLanguageSelected(ParcelableFlag language) {
        // LocalBroadcastManager delivers only inside this process. The broadcast is sent before
        // finish and carries the chosen flag together with the side it is for.
        Intent intent = new Intent("LANGUAGE_BROADCAST");
        intent.putExtra("LANGUAGE", language);
        intent.putExtra("EXTRA", side);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The keys LanguageRepository reads: the side's default and the recent codes, newest
        // first and each once (picking fr after "en,es" stores "fr,en,es").
        AppLogger.putString(side == 0 ? "LANG1" : "LANG2", language.code);
        StringBuilder recent = new StringBuilder(language.code);
        // Integer.MAX_VALUE asks for every stored recent language. The old list is read before
        // RecentlyLanguages is overwritten, and the pick is skipped using ParcelableFlag.equals.
        for (ParcelableFlag flag : LanguageRepository.getInstance(this).getRecentLanguages(Integer.MAX_VALUE)) {
            if (!flag.equals(language)) {
                recent.append(",").append(flag.code);
            }
        }
        // Nothing here shortens the stored list; readers pass their own count to
        // getRecentLanguages.
        AppLogger.putString("RecentlyLanguages", recent.toString());
        finish();
    }

    @Override
    protected void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
}
