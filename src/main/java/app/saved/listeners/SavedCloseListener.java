/*
 * Closes the saved screen when its view is clicked by finishing the SavedActivity given to the
 * constructor.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;

public class SavedCloseListener implements View.OnClickListener {

    public final SavedActivity activity;

    public SavedCloseListener(SavedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
