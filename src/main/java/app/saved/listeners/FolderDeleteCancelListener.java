/*
 * Negative-button handler for the folder delete confirmation dialog. It only dismisses the dialog,
 * so the selected folders stay as they were.
 */
package app.saved.listeners;

import android.content.DialogInterface;

import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;

public class FolderDeleteCancelListener implements DialogInterface.OnClickListener {
  public final FolderEditActivity activity;

  public FolderDeleteCancelListener(FolderEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
