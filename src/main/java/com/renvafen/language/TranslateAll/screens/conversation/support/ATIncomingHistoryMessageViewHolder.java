/*
 * Binds an incoming chat message into two text views. The message's sourceText goes to the preText
 * view. Its text, padded with three spaces, goes to the base holder's text view, with a play or
 * stop icon drawn over the last space, chosen by the message's seen flag.
 */
package com.renvafen.language.TranslateAll.screens.conversation.support;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import app.chat.model.ChatMessage;

import com.renvafen.language.TranslateAll.R;
import com.stfalcon.chatkit.messages.MessageHolders;

public class ATIncomingHistoryMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<ChatMessage> {


    public TextView textView ;
    public ImageSpan stopIcon;
    public ImageSpan playIcon;

    @Override
    public void onBind(ChatMessage chatMessage) {
        super.onBind(chatMessage);
        TextView textView = text;

        this.textView.setText(chatMessage.sourceText);

        if (textView != null) {
            String s = chatMessage.text + "   ";
            SpannableStringBuilder spanTxt = new SpannableStringBuilder(s);
            // For example, text "Hola" gives "Hola   " of length 7, so the icon covers index 6,
            // the last space; empty text still leaves room for the icon.
            spanTxt.setSpan(chatMessage.seen ? stopIcon : playIcon,
                    s.length() - 1,
                    s.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spanTxt, TextView.BufferType.SPANNABLE);
        }
    }

    public ATIncomingHistoryMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);

        textView = itemView.findViewById(R.id.preText);

        stopIcon = new ImageSpan(itemView.getContext(), R.drawable.ic_volume_stop_in, ImageSpan.ALIGN_BASELINE);
        playIcon = new ImageSpan(itemView.getContext(), R.drawable.ic_volume2, ImageSpan.ALIGN_BASELINE);
    }
}
