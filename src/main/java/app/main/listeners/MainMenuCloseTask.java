package app.main.listeners;

import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

/**
 * run(): Close the main navigation menu
 */
public class MainMenuCloseTask implements Runnable {

    public final MainActivity activity;

    public MainMenuCloseTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Touches views, so it must run on the main thread.
     */
    @Override
    public void run() {
        // Closes regardless of menuOpened, unlike MainMenuCloseListener.
        activity.slidingMenu.closeMenu();
    }
}
