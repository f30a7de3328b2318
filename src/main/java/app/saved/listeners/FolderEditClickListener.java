/*
 * Edit button handler for the folder list in edit mode. It opens NewFolderActivity for one
 * selected folder and passes that folder's id under "FOLDER_MODEL".
 */
package app.saved.listeners;

import android.content.Intent;
import android.view.View;

import app.database.Folder;
import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;
import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;

import java.util.ArrayList;

public class FolderEditClickListener implements View.OnClickListener {
  public final FolderEditActivity activity;

  public FolderEditClickListener(FolderEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    ArrayList<Folder> selectedFolders = activity.getSelectedFolders();
    // With no selection the click does nothing. With several selected folders, only the one at
    // index 0 of getSelectedFolders() is opened.
    if(selectedFolders.size() > 0){
      Folder selectedFolder = selectedFolders.get(0);
      Intent intent = new Intent(activity, NewFolderActivity.class);
      // Only the id is passed, not the Folder object.
      intent.putExtra("FOLDER_MODEL", selectedFolder.id);
      activity.startActivity(intent);
    }
  }
}
