package app.main.listeners;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yarolegovich.slidingrootnav.callback.DragStateListener;

import com.renvafen.language.TranslateAll.screens.main.ui.MainActivity;

/**
 * onDragEnd(): Store the menu open state and broadcast it
 */
public class DrawerStateListener implements DragStateListener {

    public final MainActivity activity;

    public DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd(boolean isExpanded) {
        // Update menuOpened first so MainMenuCloseListener sees the new state.
        activity.menuOpened = isExpanded;
        // Receivers match on this action and extra key, so both strings must stay unchanged.
        Intent intent = new Intent("NOTIFY_LEFT_MENU_OPENED");
        intent.putExtra("EXTRAS_LEFT_MENU_OPENED", isExpanded);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }
}
