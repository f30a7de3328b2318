/*
 * Speech recognition callback for the receiver side of a conversation. It flags the left language
 * button with true while listening and passes false once recognition ends. A non-empty transcript
 * is translated from the receiver's language to the sender's through a new GoogleTranslator stored
 * on the activity. Both language buttons stay disabled until ReceiverResultCallback re-enables
 * them when the translation ends.
 */
package app.conversation.ui;

import app.speech.SpeechManager;
import app.translate.service.GoogleTranslator;

import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;

public class MessageSendCallback implements SpeechManager.RecognitionCallback {
    public final ATConversationActivity.BotBarListener listener;

    public MessageSendCallback(ATConversationActivity.BotBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        ATConversationActivity activity = this.listener.activity;
        activity.languageBar.updateLeftLang(activity.receiverLanguage, true);
    }

    @Override
    public void onResult(String text) {
        ATConversationActivity activity = this.listener.activity;
        // Resets the button before checking the text, so it is restored even when nothing was
        // heard.
        activity.languageBar.updateLeftLang(activity.receiverLanguage, false);
        if (text != null && text.length() > 0) {
            String sourceCode = activity.receiverLanguage.code;
            String targetCode = activity.senderLanguage.code;
            activity.languageBar.setLeftEnabled(false);
            activity.languageBar.setRightEnabled(false);
            (activity.translator = new GoogleTranslator()).translate(text, sourceCode, targetCode, new ReceiverResultCallback(activity));
        }
    }

    @Override
    public void onError(int errorCode) {
        ATConversationActivity activity = this.listener.activity;
        // Resets the left button so it no longer shows the listening state after a failed
        // recognition.
        activity.languageBar.updateLeftLang(activity.receiverLanguage, false);
    }
}
