/*
 * Keeps the select-all label in step with its checkbox, showing "Unselect All" when checked and
 * "Select All" when not. It changes only the text, never the adapter's selection.
 */
package app.saved.listeners;

import android.widget.CompoundButton;

import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;

public class FolderEditSelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final FolderEditActivity activity;

  public FolderEditSelectAllCheckListener(FolderEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    activity.selectAllText.setText(isChecked?"Unselect All":"Select All");
  }
}
