/*
 * Wraps the folder edit activity as a FolderEditActivityListener. It adds no method bodies of its
 * own.
 */
package app.saved.listeners;

import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;

public class FolderEditCallbackListener implements FolderEditActivity.FolderEditActivityListener  {
  public final FolderEditActivity activity;

  public FolderEditCallbackListener(FolderEditActivity activity) {
    this.activity = activity;
  }
}
