package app.history.listeners;

import android.os.Handler;
import android.os.Looper;

import app.chat.model.ChatMessage;
import app.speech.SpeechManager;
import com.stfalcon.chatkit.commons.models.IMessage;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryConversationListener;

public class ConversationStateListener implements SpeechManager.TtsCallback {

    public final HistoryConversationListener owner;
    /**
     * Must be a ChatMessage; both callbacks cast it and would throw otherwise.
     */
    public final IMessage state;

    public ConversationStateListener(HistoryConversationListener owner, IMessage state) {
        this.owner = owner;
        this.state = state;
    }

    /**
     * The seen flag is set at once, but the adapter call is posted to the main looper so view work
     * runs on the UI thread, whichever thread reports the start.
     */
    @Override
    public void onStart() {
        ((ChatMessage) this.state).seen = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                owner.activity.messagesAdapter.update(state);
            }
        });
    }

    @Override
    public void onStop() {
        ((ChatMessage) this.state).seen = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                owner.activity.messagesAdapter.update(state);
            }
        });
    }
}
