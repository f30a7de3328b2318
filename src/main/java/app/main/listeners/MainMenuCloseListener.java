package app.main.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

/**
 * onClick(): Close the navigation menu when it is open
 */
public class MainMenuCloseListener implements View.OnClickListener {

    public final MainActivity activity;

    public MainMenuCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // menuOpened mirrors the menu's open state as set by DrawerStateListener. Clicks do
        // nothing while it is closed.
        if (activity.menuOpened) {
            // menuOpened is not changed here; it stays set until the drawer reports its new state.
            activity.slidingMenu.closeMenu();
        }
    }
}
