package app.main.listeners;

import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

/**
 * run(): Close the main navigation menu
 */
public class MainDelayedTask implements Runnable {

    public final MainActivity activity;

    public MainDelayedTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closes regardless of dialogShown, unlike MainMenuToggleListener.
        activity.slidingMenu.closeMenu();
    }
}
