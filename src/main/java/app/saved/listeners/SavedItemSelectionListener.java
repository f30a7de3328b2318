/*
 * Adds or removes one position in the edit screen's selection when an item is tapped, then syncs
 * the select-all checkbox and bottom bar with the selection size.
 */
package app.saved.listeners;

import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

import java.util.ArrayList;

public class SavedItemSelectionListener implements SavedItemEditActivity.Callback {

    public final SavedItemEditActivity activity;

    @Override
    public void toggleSelection(int position) {
        // When adding, the checkbox is checked only if the selection covers every item; selecting
        // the third of 3 items makes the size 3 and checks it. The bar is shown either way.
        if (!activity.adapter.selectedPositions.contains(position)) {
            activity.adapter.selectedPositions.add(position);
            activity.adapter.notifyDataSetChanged();
            if (activity.adapter.selectedPositions.size() == activity.items.size()) {
                activity.selectAllCheck.setChecked(true);
            } else {
                activity.selectAllCheck.setChecked(false);
            }
            activity.setBottomBarHidden(false);
        } else {
            // Remove the entry holding this position, not the element at this index
            ArrayList<Integer> selectedPositions = activity.adapter.selectedPositions;
            if (selectedPositions != null && selectedPositions.size() > 0) {
                for (int i = 0; i < selectedPositions.size(); i++) {
                    if (selectedPositions.get(i) == position) {
                        selectedPositions.remove(i);
                        break;
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
            // After removal, 1 to items-1 remaining keeps the bar shown with the box unchecked; 0
            // remaining unchecks the box and hides the bar. With 3 items and 2 selected, removing
            // one leaves 1.
            if (activity.adapter.selectedPositions.size() > 0 && activity.adapter.selectedPositions.size() < activity.items.size()) {
                activity.selectAllCheck.setChecked(false);
                activity.setBottomBarHidden(false);
            } else if (activity.adapter.selectedPositions.size() == 0) {
                activity.selectAllCheck.setChecked(false);
                activity.setBottomBarHidden(true);
            }
        }
    }

    public SavedItemSelectionListener(SavedItemEditActivity activity) {
        this.activity = activity;
    }
}
