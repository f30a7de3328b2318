/*
 * Swaps the cancel and done buttons as the folder name is typed. Done shows only while the name
 * contains characters other than whitespace.
 */
package app.saved.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;

public class NewFolderNameWatcher implements TextWatcher {
  public final NewFolderActivity activity;

  public NewFolderNameWatcher(NewFolderActivity activity) {
    this.activity = activity;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Reads the field itself rather than s, and trims it. "  " counts as empty and shows cancel,
    // while " a " shows done.
    if(activity.folderNameInput.getText().toString().trim().length() > 0){
      activity.cancelButton.setVisibility(View.GONE);
      activity.doneButton.setVisibility(View.VISIBLE);
    }else{
      activity.cancelButton.setVisibility(View.VISIBLE);
      activity.doneButton.setVisibility(View.GONE);
    }
  }

  @Override public void afterTextChanged(Editable s) {

  }
}
