/*
 * Toggles one row's selection on the edit screen and keeps the select-all checkbox and the action
 * toolbar in step with how many rows are selected.
 */
package app.history.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

public class HistoryEditItemSelectionListener implements HistoryEditActivity.HistoryEditListener {

    public final HistoryEditActivity activity;

    public HistoryEditItemSelectionListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void toggleSelection(int position) {

        // On selecting, when the count reaches items.size() (for example 3 of 3) select-all is
        // checked; the toolbar shows for any selection.
        if (!activity.adapter.selectedPositions.contains(position)) {
            activity.adapter.selectedPositions.add(position);
            activity.adapter.notifyDataSetChanged();

            if (activity.adapter.selectedPositions.size() == activity.items.size()) {
                activity.selectAllCheckBox.setChecked(true);
            }

            activity.toolbarLayout.setVisibility(View.VISIBLE);
        } else {

            if (activity.adapter.selectedPositions != null && activity.adapter.selectedPositions.size() > 0)
                for (int i = 0; i < activity.adapter.selectedPositions.size(); i++) {
                    // remove(i) removes by list index i, so the matching entry is dropped rather
                    // than whatever sits at index position.
                    if (activity.adapter.selectedPositions.get(i) == position) {
                        activity.adapter.selectedPositions.remove(i);
                        break;
                    }
                }

            activity.adapter.notifyDataSetChanged();


            // After a deselection, for example 2 of 3, select-all is unchecked and the toolbar
            // stays. A count of 0 also hides the toolbar.
            if (activity.adapter.selectedPositions.size() > 0 && activity.adapter.selectedPositions.size() < activity.items.size()) {
                activity.selectAllCheckBox.setChecked(false);
                activity.toolbarLayout.setVisibility(View.VISIBLE);
            } else if (activity.adapter.selectedPositions.size() == 0) {
                activity.selectAllCheckBox.setChecked(false);
                activity.toolbarLayout.setVisibility(View.GONE);
            }
        }
    }
}
