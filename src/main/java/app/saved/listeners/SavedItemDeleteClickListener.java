/*
 * Asks before saved items are deleted. Each click builds a warning dialog. Its yes button runs
 * SavedItemDeleteConfirmListener, which deletes the selected entries and finishes the activity,
 * and its no button runs SavedItemCancelListener, which only dismisses.
 */
package app.saved.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

public class SavedItemDeleteClickListener implements View.OnClickListener {
  public final SavedItemEditActivity activity;

  public SavedItemDeleteClickListener(SavedItemEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    new AlertDialog.Builder(activity)
        .setIcon(R.drawable.ic_warning)
        .setTitle("Notification")
        .setMessage("Do you really want to delete?")
        .setPositiveButton(activity.getString(R.string.alert_yes), new SavedItemDeleteConfirmListener(activity))
        .setNegativeButton(activity.getString(R.string.alert_no),new SavedItemCancelListener(activity))
        .show();
  }
}
