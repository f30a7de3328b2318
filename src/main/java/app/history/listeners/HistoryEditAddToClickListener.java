/*
 * Opens AddToActivity from the edit screen, passing the ids of the currently selected history
 * entries as a string list extra.
 */
package app.history.listeners;

import android.content.Intent;
import android.view.View;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.AddToActivity;

import java.util.ArrayList;

public class HistoryEditAddToClickListener implements View.OnClickListener {

    public final HistoryEditActivity activity;

    public HistoryEditAddToClickListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends the ids of the selected entries, in selection order, under "FILE_LIST"; an empty
     * selection sends an empty list.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, AddToActivity.class);
        ArrayList<String> fileNames = new ArrayList<>();
        for (int i = 0; i < this.activity.adapter.selectedPositions.size(); i++) {
            // Each selected position indexes activity.items. The entry's id, not the position, is
            // sent, so the receiving screen does not depend on this list's order.
            fileNames.add(this.activity.items.get(this.activity.adapter.selectedPositions.get(i)).id);
        }
        intent.putStringArrayListExtra("FILE_LIST", fileNames);
        this.activity.startActivity(intent);
    }
}
