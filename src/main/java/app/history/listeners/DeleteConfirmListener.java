/*
 * Handles the yes button of the delete confirmation. It gathers the selected history entries,
 * deletes them through the application's database manager and reloads the history. It then either
 * resets the edit screen's selection state or closes the screen when no entries remain.
 */
package app.history.listeners;

import android.content.DialogInterface;
import android.view.View;

import app.database.ChatEntry;

import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

import java.util.ArrayList;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final HistoryEditActivity activity;

    public DeleteConfirmListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        ArrayList<ChatEntry> selectedEntries = new ArrayList<>();
        for (int index = 0; index < this.activity.adapter.selectedPositions.size(); index++) {
            // selectedPositions holds indexes into activity.items, so the entries must be
            // collected before that list is replaced by the reload.
            selectedEntries.add(this.activity.items.get(this.activity.adapter.selectedPositions.get(index)));
        }
        MyApplication.instance.databaseManager.deleteEntries(selectedEntries);

        this.activity.items = MyApplication.instance.databaseManager.loadHistory();

        if (activity.items.size() > 0) {
            activity.adapter.selectedPositions.clear();
            activity.adapter.items = activity.items;
            activity.adapter.notifyDataSetChanged();

            activity.selectAllCheckBox.setChecked(false);
            activity.toolbarLayout.setVisibility(View.GONE);
        } else {
            // With no history left there is nothing to edit, so the activity finishes instead of
            // showing an empty list.
            activity.finish();
        }
    }

}
