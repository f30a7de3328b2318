/*
 * Tracks text-to-speech playback on one chat message: when speech starts the message's seen flag
 * is set, when it stops the flag is cleared. Each change asks the owner's messagesAdapter to
 * redraw that message.
 */
package app.history.listeners;

import android.os.Handler;
import android.os.Looper;

import app.chat.model.ChatMessage;
import app.speech.SpeechManager;
import com.stfalcon.chatkit.commons.models.IMessage;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryConversationListener;

public class ConversationStateListener implements SpeechManager.TtsCallback {

    public final HistoryConversationListener owner;
    public final IMessage message;

    public ConversationStateListener(HistoryConversationListener owner, IMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onStart() {
        ((ChatMessage) this.message).seen = true;
        // The flag is written before posting, so the update queued on the main looper reads the
        // new value. The message must be a ChatMessage or the cast throws.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                owner.activity.messagesAdapter.update(message);
            }
        });
    }

    @Override
    public void onStop() {
        ((ChatMessage) this.message).seen = false;
        // The same main-thread post as onStart, so the adapter always runs on the UI thread
        // whichever thread reports the stop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                owner.activity.messagesAdapter.update(message);
            }
        });
    }
}
