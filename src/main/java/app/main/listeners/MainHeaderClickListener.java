/*
 * Makes MainActivity's static startView visible again when the header is clicked.
 */
package app.main.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

/**
 * onClick(): Show the start view again when it is hidden
 */
public class MainHeaderClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainHeaderClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Acts only when the view is GONE, so an INVISIBLE view stays as it is.
        if (MainActivity.startView.getVisibility() == View.GONE) {
            MainActivity.startView.setVisibility(View.VISIBLE);
        }
    }
}
