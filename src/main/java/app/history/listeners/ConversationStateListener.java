package app.history.listeners;

import android.os.Handler;
import android.os.Looper;

import app.chat.model.ChatMessage;
import app.speech.SpeechManager;
import c.i.a.h.d.a_2;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryConversationActivity;

public class ConversationStateListener implements SpeechManager.TtsCallback {

    public final HistoryConversationActivity.HistoryConversationListener owner;
    /**
     * Must be a ChatMessage; both callbacks cast it and would throw otherwise.
     */
    public final a_2 state;

    public ConversationStateListener(HistoryConversationActivity.HistoryConversationListener owner, a_2 state) {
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
                owner.activity.messagesAdapter.a(state);
            }
        });
    }

    @Override
    public void onStop() {
        ((ChatMessage) this.state).seen = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                owner.activity.messagesAdapter.a(state);
            }
        });
    }
}
