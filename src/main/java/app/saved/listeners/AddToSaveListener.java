/*
 * Creates a folder from the typed name and the chosen image, reloads the folder list into the
 * adapter, then resets the input, keyboard and avatar for the next folder.
 */
package app.saved.listeners;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.saved.ui.AddToActivity;

public class AddToSaveListener implements View.OnClickListener {

    public final AddToActivity activity;

    public AddToSaveListener(AddToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String name = activity.folderNameInput.getText().toString();
        MyApplication.instance.databaseManager.createFolder(name, activity.selectedImagePath);
        // Reloading comes before the copy below, since the adapter is refilled from
        // activity.folders.
        activity.loadData();
        activity.adapter.folders.clear();
        activity.adapter.folders.addAll(activity.folders);
        activity.adapter.notifyDataSetChanged();
        activity.folderNameInput.getText().clear();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.folderNameInput.getWindowToken(), 0);
        activity.folderNameInput.clearFocus();
        activity.folderAvatar.setImageResource(R.drawable.ic_create_folder);
        // Cleared so a later folder is not created with this folder's image.
        activity.selectedImagePath = "";
    }
}
