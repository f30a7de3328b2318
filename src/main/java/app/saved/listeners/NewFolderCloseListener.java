/*
 * Close button handler on the new-folder screen. Like the cancel handler, it only finishes the
 * activity without saving.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;

public class NewFolderCloseListener implements View.OnClickListener {
  public final NewFolderActivity activity;

  public NewFolderCloseListener(NewFolderActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
