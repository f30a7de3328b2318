package com.renvafen.language.TranslateAll.screens.history.ui;

import com.stfalcon.chatkit.messages.MessagesListAdapter;

/**
 * Adds no methods of its own; it only keeps a reference to the conversation screen.
 */
public class HistoryConversationListener implements MessagesListAdapter.a_2
{
    public final HistoryConversationActivity activity;

    public HistoryConversationListener(HistoryConversationActivity activity)
    {
        this.activity = activity;

    }

}
