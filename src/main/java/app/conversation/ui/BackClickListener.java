/*
 * Click handler that closes the conversation screen by calling finish on the
 * ATConversationActivity passed to its constructor.
 */
package app.conversation.ui;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;

public class BackClickListener implements View.OnClickListener {
    public final ATConversationActivity activity;

    public BackClickListener(ATConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
