/*
 * Relabels the saved-item select-all control when its checkbox changes, showing "Unselect All"
 * when checked and "Select All" when not. It does not change the selection.
 */
package app.saved.listeners;

import android.widget.CompoundButton;

import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

public class SavedItemSelectAllListener implements CompoundButton.OnCheckedChangeListener {

  public final SavedItemEditActivity activity;

  public SavedItemSelectAllListener(SavedItemEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    activity.selectAllText.setText(isChecked?"Unselect All":"Select All");
  }
}
