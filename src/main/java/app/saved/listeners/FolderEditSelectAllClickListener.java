/*
 * Toggles selection of every folder in the edit list. It flips the select-all checkbox, rewrites
 * the adapter's selected positions, redraws the list, and sets the bottom bar and its buttons to
 * match.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;

public class FolderEditSelectAllClickListener implements View.OnClickListener {
  public final FolderEditActivity activity;

  public FolderEditSelectAllClickListener(FolderEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    if (activity.selectAllCheck.isChecked()) {
      activity.selectAllCheck.setChecked(false);
      // Unselecting clears every position and hides the whole bottom bar.
      activity.adapter.selectedPositions.clear();
      activity.adapter.notifyDataSetChanged();
      activity.setBottomBarHidden(true);
    } else {
      activity.selectAllCheck.setChecked(true);
      // Cleared before refilling so no index is added twice. For 3 folders the positions become 0,
      // 1 and 2.
      activity.adapter.selectedPositions.clear();
      for (int i = 0; i < activity.adapter.folders.size(); i++) {
        activity.adapter.selectedPositions.add(i);
      }
      activity.adapter.notifyDataSetChanged();
      // Both branches show the bar and leave delete undimmed. Edit is dimmed only when more than
      // one folder is checked.
      if (activity.adapter.selectedPositions.size() > 1) {
        activity.setBottomBarHidden(false);
        activity.setDeleteDimmed(false);
        activity.setEditDimmed(true);
      } else {
        activity.setBottomBarHidden(false);
        activity.setDeleteDimmed(false);
        activity.setEditDimmed(false);
      }
    }
  }
}
