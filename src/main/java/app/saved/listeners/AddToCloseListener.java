/*
 * Closes the add-to screen when its view is clicked by finishing the activity passed to the
 * constructor.
 */
package app.saved.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.AddToActivity;

public class AddToCloseListener implements View.OnClickListener {

    public final AddToActivity activity;

    public AddToCloseListener(AddToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
