/*
 * Saves the folder from the new-folder screen and then closes it. A null activity.folder means a
 * new folder is created from the typed name and the chosen image. Otherwise the loaded folder is
 * updated in place and saved.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;

public class NewFolderSaveClickListener implements View.OnClickListener {
  public final NewFolderActivity activity;

  public NewFolderSaveClickListener(NewFolderActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    if(activity.folder == null){
      MyApplication.instance.databaseManager.createFolder(activity.folderNameInput.getText().toString(),
          activity.imagePath);
    }else{
      activity.folder.iconPath = activity.imagePath;
      // The name is stored untrimmed, exactly as typed.
      activity.folder.name = activity.folderNameInput.getText().toString();
      MyApplication.instance.databaseManager.saveFolder(activity.folder);
    }

    activity.finish();
  }
}
