package app.main.listeners;

import android.content.Intent;

import app.menu.listener.ToggleListener;

import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

/**
 * setExpanded(): Store the menu open state and broadcast it
 */
public class DrawerStateListener implements ToggleListener {

    public final MainActivity activity;

    public DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void open() {
    }

    @Override
    public void setExpanded(boolean isExpanded) {
        // Update dialogShown first so MainMenuToggleListener sees the new state.
        activity.dialogShown = isExpanded;
        // Receivers match on this action and extra key, so both strings must stay unchanged.
        Intent intent = new Intent("NOTIFY_LEFT_MENU_OPENED");
        intent.putExtra("EXTRAS_LEFT_MENU_OPENED", isExpanded);
        b.s.a.a_2.a(activity).a(intent);
    }
}
