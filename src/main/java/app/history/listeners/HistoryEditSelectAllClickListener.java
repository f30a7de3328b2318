/*
 * Flips the select-all state on a click. A checked box is unchecked, every selection cleared and
 * the toolbar hidden; otherwise the box is checked, all rows are selected and the toolbar is
 * shown.
 */
package app.history.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

public class HistoryEditSelectAllClickListener implements View.OnClickListener {

    public final HistoryEditActivity activity;

    public HistoryEditSelectAllClickListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (this.activity.selectAllCheckBox.isChecked()) {
            // setChecked also notifies any change listener set on the box when its state changes.
            this.activity.selectAllCheckBox.setChecked(false);
            this.activity.adapter.selectedPositions.clear();
            this.activity.adapter.notifyDataSetChanged();

            this.activity.toolbarLayout.setVisibility(View.GONE);
        } else {
            this.activity.selectAllCheckBox.setChecked(true);
            this.activity.adapter.selectAll();
            this.activity.toolbarLayout.setVisibility(View.VISIBLE);
        }
    }

}
