package app.saved.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import app.database.DatabaseManager;
import app.database.Folder;
import app.database.FolderDeleter;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;
import com.couchbase.lite.CouchbaseLiteException;

import java.util.ArrayList;

/**
 * Deletes the folders selected in FolderEditActivity after the user confirms.
 */
public class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {
  public final FolderEditActivity activity;

  public FolderDeleteConfirmListener(FolderEditActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    // The dialog is dismissed before the delete starts.
    dialogInterface.dismiss();
    DatabaseManager databaseManager = MyApplication.instance.databaseManager;
    ArrayList<Folder> selectedFolders = activity.getSelectedFolders();
    // A CouchbaseLiteException from the batch is only printed, and then no success is shown. The
    // activity is not finished here.
    try {
      // Delete all selected folders in a single database batch
      databaseManager.database.inBatch(new FolderDeleter(databaseManager, selectedFolders));
      Toast.makeText(activity.getApplicationContext(), "Delete successfully!", Toast.LENGTH_SHORT).show();
    } catch (CouchbaseLiteException e) {
      e.printStackTrace();
    }
  }
}
