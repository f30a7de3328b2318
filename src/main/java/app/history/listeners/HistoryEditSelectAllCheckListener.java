/*
 * Reacts to the select-all checkbox changing state. When checked it relabels the box, selects
 * every row and shows the toolbar; when unchecked it relabels the box and hides the toolbar.
 */
package app.history.listeners;

import android.view.View;
import android.widget.CompoundButton;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

public class HistoryEditSelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final HistoryEditActivity activity;

    public HistoryEditSelectAllCheckListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (isChecked) {
            activity.selectAllText.setText("Unselect All");
            activity.adapter.selectAll();
            activity.toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            activity.selectAllText.setText("Select All");
            // Selection is cleared only when every item is selected. An uncheck that comes with a
            // partial selection, such as 2 of 3 rows, keeps those rows selected.
            if (activity.adapter.selectedPositions.size() == activity.items.size()) {
                activity.adapter.selectedPositions.clear();
                activity.adapter.notifyDataSetChanged();
            }

            activity.toolbarLayout.setVisibility(View.GONE);
        }

    }
}
