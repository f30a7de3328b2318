/*
 * This is the launch screen. If the "IS_INTRO_SHOWN" preference is set, it opens MainActivity
 * straight away and finishes without inflating a layout. Otherwise it pages through three slides
 * with a Next button. Leaving the last slide stores the flag and opens the main screen.
 */
package com.renvafen.language.TranslateAll.screens.intro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.AppLogger;
import app.intro.slides.IntroPagerAdapter;
import app.prefs.BaseActivity;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

/**
 * Launcher: shows the intro slides on the first start, then the main screen. Later starts go
 * straight to the main screen.
 */
public class IntroActivity extends BaseActivity {
    public ViewPager pager;
    public TextView nextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is false, so a fresh install shows the intro.
        if (AppLogger.getPreferences().getBoolean("IS_INTRO_SHOWN", false)) {
            openMain();
            // Returning here skips setContentView; the activity only starts main and finishes.
            return;
        }
        setContentView(R.layout.a_classy_activity_intro);
        pager = findViewById(R.id.vpIntro);
        pager.setAdapter(new IntroPagerAdapter(this, new String[]{"intro1", "intro2", "intro3"}));
        nextView = findViewById(R.id.tvNext);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = pager.getCurrentItem() + 1;
                // With three slides, pressing Next on index 2 gives next = 3, which is not below
                // 3. So the flag is stored only when the user leaves through the button.
                if (next < pager.getAdapter().getCount()) {
                    pager.setCurrentItem(next);
                } else {
                    AppLogger.putBoolean("IS_INTRO_SHOWN", true);
                    openMain();
                }
            }
        });
    }

    public void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the intro off the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
