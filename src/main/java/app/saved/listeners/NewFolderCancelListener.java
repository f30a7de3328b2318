/*
 * Cancel button handler on the new-folder screen. It finishes the activity without saving anything
 * that was typed.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;

public class NewFolderCancelListener implements View.OnClickListener {
  public final NewFolderActivity activity;

  public NewFolderCancelListener(NewFolderActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
