/*
 * Toggles whether the open conversation is stored in favorites. If the database manager reports no
 * entry for it, it is saved into the favorites folder; otherwise its entry is deleted. No view or
 * icon state is changed here.
 */
package app.history.listeners;

import android.view.View;

import app.database.ChatEntry;

import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryConversationActivity;

import java.util.ArrayList;

public class HistoryConversationFavoriteListener implements View.OnClickListener {

    public final HistoryConversationActivity activity;

    public HistoryConversationFavoriteListener(HistoryConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!MyApplication.instance.databaseManager.hasEntry(this.activity.conversation)) {
            // if not in favorites, add to favorites
            ArrayList<ChatEntry> entries = new ArrayList<>();
            entries.add(this.activity.conversation);
            // saveEntries takes a list, so the single conversation is wrapped in a one-element
            // list before saving into favoritesFolder.
            MyApplication.instance.databaseManager.saveEntries(entries, MyApplication.instance.databaseManager.favoritesFolder);
        }
        else {
            // remove from favorites
            MyApplication.instance.databaseManager.deleteEntry(this.activity.conversation);
        }
    }
}
