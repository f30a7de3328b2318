/*
 * Opens an edit screen from the saved screen's add button, picking the screen by which tab is
 * selected.
 */
package app.saved.listeners;

import android.content.Intent;
import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

public class SavedAddListener implements View.OnClickListener {

    public final SavedActivity activity;

    public SavedAddListener(SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tab 0 opens SavedItemEditActivity; any other tab value opens FolderEditActivity.
        activity.startActivity(activity.selectedTab == 0 ? new Intent(activity, SavedItemEditActivity.class) : new Intent(activity, FolderEditActivity.class));
    }
}
