/*
 * Opens the saved-item edit screen for every item of the shown folder, passing their ids as a
 * string list under the "FILE_LIST" extra.
 */
package app.saved.listeners;

import android.content.Intent;
import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.FolderDetailFragment;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

import java.util.ArrayList;

public class FolderDetailEditClickListener implements View.OnClickListener {
  public final FolderDetailFragment fragment;

  public FolderDetailEditClickListener(FolderDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(fragment.getContext(), SavedItemEditActivity.class);
    ArrayList<String> itemIds = new ArrayList<>();
    // The ids keep the order of fragment.items, and all items are included, not only selected
    // ones. An empty folder sends an empty list.
    for (int i = 0; i < fragment.items.size(); i++) {
      itemIds.add(fragment.items.get(i).id);
    }
    intent.putStringArrayListExtra("FILE_LIST", itemIds);
    fragment.startActivity(intent);
  }
}
