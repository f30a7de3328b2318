/*
 * Click handler that flips the activity's saveHistory flag and swaps the toolbar edit icon to the
 * filled save drawable when saving is on, or the outlined one when it is off.
 */
package app.conversation.ui;

import android.view.View;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;

public class SaveToggleClickListener implements View.OnClickListener {
    public final ATConversationActivity activity;

    public SaveToggleClickListener(ATConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.saveHistory = !activity.saveHistory;
        activity.toolbarView.getEditView().setImageResource(activity.saveHistory ? R.drawable.ic_save_home_fill : R.drawable.ic_save_home);
    }
}
