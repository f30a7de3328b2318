/*
 * Closes the saved-item edit screen on click by finishing the SavedItemEditActivity passed in at
 * construction.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

public class SavedItemEditCloseListener implements View.OnClickListener {

    public final SavedItemEditActivity activity;

    public SavedItemEditCloseListener(SavedItemEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
