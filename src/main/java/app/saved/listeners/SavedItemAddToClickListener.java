package app.saved.listeners;

import android.content.Intent;
import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.AddToActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

import java.util.ArrayList;

/**
 * Sends the checked saved items to AddToActivity.
 */
public class SavedItemAddToClickListener implements View.OnClickListener {
  public final SavedItemEditActivity activity;

  public SavedItemAddToClickListener(SavedItemEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(activity, AddToActivity.class);
    ArrayList<String> selectedIds = new ArrayList<>();
    // selectedPositions are indexes into activity.items, so both must describe the same list. Ids
    // follow the check order, not the list order.
    for (int i = 0; i < activity.adapter.selectedPositions.size(); i++) {
      selectedIds.add(activity.items.get(activity.adapter.selectedPositions.get(i)).id);
    }
    // Same "FILE_LIST" key as the folder edit launcher. An empty selection still starts
    // AddToActivity.
    intent.putStringArrayListExtra("FILE_LIST", selectedIds);
    activity.startActivity(intent);
  }
}
