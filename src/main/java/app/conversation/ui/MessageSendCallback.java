package app.conversation.ui;

import app.speech.SpeechManager;
import app.translate.service.GoogleTranslator;

import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;

public class MessageSendCallback implements SpeechManager.RecognitionCallback {
    public final ATConversationActivity.BotBarListener activity;

    public MessageSendCallback(ATConversationActivity.BotBarListener activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        ATConversationActivity activity = this.activity.activity;
        // Marks the receiver side as listening while speech recognition runs.
        activity.languageBar.updateLeftLang(activity.receiverLanguage, true);
    }

    @Override
    public void onResult(String text) {
        ATConversationActivity activity = this.activity.activity;
        activity.languageBar.updateLeftLang(activity.receiverLanguage, false);
        // A null or empty result only clears the listening state; nothing is translated.
        if (text != null && text.length() > 0) {
            String sourceCode = activity.receiverLanguage.code;
            String targetCode = activity.senderLanguage.code;
            // Both language buttons are disabled while the translation is pending.
            activity.languageBar.setLeftEnabled(false);
            activity.languageBar.setRightEnabled(false);
            (activity.conversationRepository = new GoogleTranslator()).translate(text, sourceCode, targetCode, new ConversationAltResultCallback(activity));
        }
    }

    @Override
    public void onError(int errorCode) {
        ATConversationActivity activity = this.activity.activity;
        // On error, only the listening indicator is cleared.
        activity.languageBar.updateLeftLang(activity.receiverLanguage, false);
    }
}
