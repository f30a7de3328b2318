/*
 * Toggles selection of every item on the edit screen, driven by the select-all checkbox's current
 * state: a checked box clears the selection and hides the bottom bar, an unchecked box selects all
 * and shows it.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

public class SavedItemEditSelectAllListener implements View.OnClickListener {

    public final SavedItemEditActivity activity;

    public SavedItemEditSelectAllListener(SavedItemEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.selectAllCheck.isChecked()) {
            activity.selectAllCheck.setChecked(false);
            activity.adapter.selectedPositions.clear();
            activity.adapter.notifyDataSetChanged();
            activity.setBottomBarHidden(true);
        } else {
            activity.selectAllCheck.setChecked(true);
            // Cleared before refilling so no position is added twice; with 3 items the selection
            // becomes 0, 1, 2.
            activity.adapter.selectedPositions.clear();
            for (int i = 0; i < activity.adapter.items.size(); i++) {
                activity.adapter.selectedPositions.add(i);
            }
            activity.adapter.notifyDataSetChanged();
            activity.setBottomBarHidden(false);
        }
    }
}
