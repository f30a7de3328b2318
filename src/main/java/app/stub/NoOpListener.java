/*
 * Implements the chat list's message long-click hook with an empty body, so a long press on a
 * message view it is set on triggers no action.
 */
package app.stub;

import android.view.View;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

/**
 * Long clicks on a message do nothing.
 */
public class NoOpListener implements MessagesListAdapter.OnMessageViewLongClickListener<IMessage> {

    @Override
    public void onMessageViewLongClick(View view, IMessage message) {
    }
}
