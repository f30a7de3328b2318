/*
 * Asks for confirmation before folders are deleted on the edit screen. A click builds a warning
 * dialog. Its yes button hands off to FolderDeleteConfirmListener, which deletes the selected
 * folders, and its no button hands off to FolderDeleteCancelListener, which only dismisses.
 */
package app.saved.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;

public class FolderDeleteClickListener implements View.OnClickListener {
  public final FolderEditActivity activity;

  public FolderDeleteClickListener(FolderEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    // Nothing is deleted here, and a new dialog is built on every click.
    new AlertDialog.Builder(activity)
        .setIcon(R.drawable.ic_warning)
        .setTitle("Notification")
        .setMessage("Do you really want to delete?")
        .setPositiveButton(activity.getString(R.string.alert_yes), new FolderDeleteConfirmListener(activity))
        .setNegativeButton(activity.getString(R.string.alert_no),new FolderDeleteCancelListener(activity))
        .show();
  }
}
