/*
 * Binds an outgoing chat message: sourceText goes to the preText view, and text followed by three
 * spaces goes to the base holder's text view, with no icon span.
 */
package com.renvafen.language.TranslateAll.screens.conversation.support;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import app.chat.model.ChatMessage;

import com.renvafen.language.TranslateAll.R;
import com.stfalcon.chatkit.messages.MessageHolders;

public class ATOutcomingMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<ChatMessage> {


    public TextView textView ;

    @Override
    public void onBind(ChatMessage chatMessage) {
        super.onBind(chatMessage);
        this.textView.setText(chatMessage.sourceText);
        TextView textView = text;
        if (textView != null) {
            // A null text is concatenated as the word null, so the view shows "null   " rather
            // than failing.
            String s = chatMessage.text + "   ";
            SpannableStringBuilder spanTxt = new SpannableStringBuilder(s);
            textView.setText(spanTxt, TextView.BufferType.SPANNABLE);
        }
    }

    public ATOutcomingMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);

        textView = itemView.findViewById(R.id.preText);

    }
}
