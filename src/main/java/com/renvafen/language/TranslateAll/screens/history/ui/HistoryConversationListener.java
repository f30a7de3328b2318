package com.renvafen.language.TranslateAll.screens.history.ui;

import app.chat.model.ChatMessage;
import app.history.listeners.ConversationStateListener;
import app.speech.SpeechManager;

import com.stfalcon.chatkit.messages.MessagesListAdapter;

/**
 * A tap on a message speaks its translation in the target language, or stops speech that is
 * playing. ConversationStateListener swaps the bubble's play and stop icons.
 */
public class HistoryConversationListener implements MessagesListAdapter.OnMessageClickListener<ChatMessage>
{
    public final HistoryConversationActivity activity;

    public HistoryConversationListener(HistoryConversationActivity activity)
    {
        this.activity = activity;

    }

    @Override
    public void onMessageClick(ChatMessage message)
    {
        if (SpeechManager.getInstance().isSpeaking())
        {
            SpeechManager.getInstance().stopSpeaking();
        }
        else
        {
            SpeechManager.getInstance().speak(message.text, message.targetLanguage, new ConversationStateListener(this, message));
        }
    }

}
