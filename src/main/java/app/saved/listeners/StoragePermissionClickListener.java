/*
 * Image button handler on the new-folder screen. If external storage read access is already
 * granted it picks an image at once, and otherwise it requests that access.
 */
package app.saved.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;

public class StoragePermissionClickListener implements View.OnClickListener {
  public final NewFolderActivity activity;

  public StoragePermissionClickListener(NewFolderActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {

    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      // The request returns asynchronously to the activity's permission result callback with
      // request code 1122, so the picker is not opened on this click.
      ActivityCompat.requestPermissions(activity,
          new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 1122);
    } else {
      activity.pickImage();
    }

  }
}
