/*
 * Close button handler for the folder detail fragment. It ends the whole host activity rather than
 * removing just the fragment.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.FolderDetailFragment;

public class FolderDetailCloseListener implements View.OnClickListener {
  public final FolderDetailFragment fragment;

  public FolderDetailCloseListener(FolderDetailFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * getActivity() returns null once the fragment is detached, so this only works while it is
   * attached.
   */
  @Override public void onClick(View view) {
    // Finishes the host activity.
    fragment.getActivity().finish();
  }
}
