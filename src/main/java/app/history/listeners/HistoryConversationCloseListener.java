/*
 * Click handler that closes the saved-conversation screen by finishing its activity.
 */
package app.history.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryConversationActivity;

public class HistoryConversationCloseListener implements View.OnClickListener {

    public final HistoryConversationActivity activity;

    public HistoryConversationCloseListener(HistoryConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
