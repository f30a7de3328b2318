/*
 * Close button handler for the folder edit screen. It finishes the activity and does nothing else.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;

public class FolderEditCloseListener implements View.OnClickListener {
  public final FolderEditActivity activity;

  public FolderEditCloseListener(FolderEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.finish();
  }
}
