/*
 * Keeps the activity's create button in step with the text field: enabled at full opacity while it
 * holds at least one character, disabled and dimmed to 30% when empty.
 */
package app.saved.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.renvafen.language.TranslateAll.screens.saved.ui.AddToActivity;

public class AddToTextWatcher implements TextWatcher {

    public final AddToActivity activity;

    public AddToTextWatcher(AddToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // For example, typing "a" gives length 1 and enables the button; deleting it gives 0 and
        // disables it again.
        if (charSequence.toString().length() > 0) {
            activity.createButton.setEnabled(true);
            activity.createButton.setAlpha(1f);
        } else {
            activity.createButton.setEnabled(false);
            activity.createButton.setAlpha(0.3f);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
