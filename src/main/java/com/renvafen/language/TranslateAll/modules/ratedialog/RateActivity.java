/*
 * A screen asking the user to rate the app. It shows a title built from the app_name string and a
 * ScaleRatingBar whose changes go to RatingChangeListener, which posts a RateOpener.
 */
package com.renvafen.language.TranslateAll.modules.ratedialog;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.renvafen.language.TranslateAll.R;
import com.willy.ratingbar.ScaleRatingBar;

public class RateActivity extends AppCompatActivity {
    public TextView titleView;
    public ScaleRatingBar ratingBar;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_rate);
        // Portrait is requested only below Android 8.0 (API 26). On newer releases the orientation
        // is left unchanged here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        titleView = findViewById(R.id.txtTitle);
        if (titleView != null) {
            // For an app_name of "X" the title reads "Do you love X ?", with a space before the
            // question mark.
            titleView.setText(new StringBuilder("Do you love ").append(getResources().getString(R.string.app_name)).append(" ?").toString());
        }
        ratingBar = findViewById(R.id.simpleRatingBar);
        // The listener keeps this activity in a public field, and that listener is what the posted
        // RateOpener receives.
        ratingBar.setOnRatingChangeListener(new RatingChangeListener(this));
    }
}
