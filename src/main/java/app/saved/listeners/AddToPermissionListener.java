/*
 * Handles a click by opening the activity's image picker when read access to external storage is
 * already granted, and otherwise asks the user for that permission.
 */
package app.saved.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvafen.language.TranslateAll.screens.saved.ui.AddToActivity;

public class AddToPermissionListener implements View.OnClickListener {

    public final AddToActivity activity;

    @Override
    public void onClick(View view) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            activity.openImagePicker();
        } else {
            // Request code 1122 tags this request when the system reports the user's answer back
            // to the activity.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1122);
        }
    }

    public AddToPermissionListener(AddToActivity activity) {
        this.activity = activity;
    }
}
