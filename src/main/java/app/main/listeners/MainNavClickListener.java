/*
 * Toggles the main sliding navigation menu on each click.
 */
package app.main.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

/**
 * onClick(): Toggle navigation menu
 */
public class MainNavClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainNavClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Takes the state from slidingMenu itself rather than from activity.menuOpened, so the
        // toggle matches the menu even while a drag is under way.
        if (activity.slidingMenu.isMenuOpened()) {
            activity.slidingMenu.closeMenu();
        } else {
            activity.slidingMenu.openMenu();
        }
    }
}
