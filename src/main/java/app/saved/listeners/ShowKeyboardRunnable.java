/*
 * Opens the soft keyboard for the folder name field when run. SHOW_IMPLICIT marks the request as
 * one the user did not explicitly ask for, so the system may decline it. The field needs focus for
 * the keyboard to attach to it.
 */
package app.saved.listeners;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;

public class ShowKeyboardRunnable implements Runnable {

  public final NewFolderActivity activity;

  public ShowKeyboardRunnable(NewFolderActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputMethodManager.showSoftInput(activity.folderNameInput, InputMethodManager.SHOW_IMPLICIT);
  }
}
