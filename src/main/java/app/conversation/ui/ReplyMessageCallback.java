package app.conversation.ui;

import app.speech.SpeechManager;
import app.translate.service.GoogleTranslator;

import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;

public class ReplyMessageCallback implements SpeechManager.RecognitionCallback {
    public final ATConversationActivity.VoiceInputHandler activity;

    public ReplyMessageCallback(ATConversationActivity.VoiceInputHandler activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        ATConversationActivity activity = this.activity.outer;
        // Marks the sender side as listening while speech recognition runs.
        activity.languageBar.setSenderListening(activity.senderLanguage, true);
    }

    @Override
    public void onResult(String text) {
        ATConversationActivity activity = this.activity.outer;
        activity.languageBar.setSenderListening(activity.senderLanguage, false);
        // A null or empty result only clears the listening state; nothing is translated.
        if (text != null && text.length() > 0) {
            String sourceCode = activity.senderLanguage.code;
            String targetCode = activity.receiverLanguage.code;
            // Both language buttons are disabled while the translation is pending.
            activity.languageBar.setReceiverEnabled(false);
            activity.languageBar.setSenderEnabled(false);
            (activity.conversationRepository = new GoogleTranslator()).translate(text, sourceCode, targetCode, new ConversationResultCallback(activity));
        }
    }

    @Override
    public void onError(int errorCode) {
        ATConversationActivity activity = this.activity.outer;
        // On error, only the listening indicator is cleared.
        activity.languageBar.setSenderListening(activity.senderLanguage, false);
    }
}
