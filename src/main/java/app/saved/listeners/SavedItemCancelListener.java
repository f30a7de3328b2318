/*
 * Negative-button handler for the saved-item delete confirmation dialog. It only dismisses the
 * dialog and leaves the items and their selection as they are.
 */
package app.saved.listeners;

import android.content.DialogInterface;

import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

public class SavedItemCancelListener implements DialogInterface.OnClickListener {
  public final SavedItemEditActivity activity;

  public SavedItemCancelListener(SavedItemEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
