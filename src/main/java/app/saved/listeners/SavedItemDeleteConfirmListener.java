/*
 * Deletes the saved items checked on the edit screen once the user confirms, then closes the
 * screen and shows a toast.
 */
package app.saved.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

import java.util.ArrayList;

public class SavedItemDeleteConfirmListener implements DialogInterface.OnClickListener {
  public final SavedItemEditActivity activity;

  public SavedItemDeleteConfirmListener(SavedItemEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
    ArrayList selectedItems = new ArrayList<>();
    // Items are collected before finish(), while activity.items and selectedPositions are still
    // valid.
    for (int index = 0; index < activity.adapter.selectedPositions.size(); index++) {
      // Each selected position indexes activity.items. Positions 0 and 2 of a three-item list pick
      // the first and third entries.
      selectedItems.add(activity.items.get(activity.adapter.selectedPositions.get(index)));
    }
    // All selected entries go to deleteEntries in one call, and an empty selection passes an empty
    // list.
    MyApplication.instance.databaseManager.deleteEntries(selectedItems);
    activity.finish();
    // Uses the application context so the toast still shows after finish() has been called.
    Toast.makeText(activity.getApplicationContext(), "Delete successfully!", Toast.LENGTH_SHORT).show();
  }
}
