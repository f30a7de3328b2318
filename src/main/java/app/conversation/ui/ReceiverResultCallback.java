/*
 * Receives the translation of speech captured on the receiver side and adds it to the conversation
 * as a message from the receiver user. On success it builds a ChatMessage whose text is the
 * translation and whose sourceText is the original, and places it at the start of the adapter. On
 * error it shows the error message in an alert.
 */
package app.conversation.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.chat.model.ChatMessage;
import app.database.TextItem;
import app.database.TranslationItem;
import app.translate.listener.TranslationListener;

import app.common.util.helper.AdHelper;

import com.renvafen.language.TranslateAll.screens.conversation.ui.ATConversationActivity;

import java.util.Date;

public class ReceiverResultCallback implements TranslationListener {
    public final ATConversationActivity activity;

    public ReceiverResultCallback(ATConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTranslated(TranslationItem item, String error, String errorMessage) {
        // The request has ended, so both language buttons work again.
        activity.languageBar.setLeftEnabled(true);
        activity.languageBar.setRightEnabled(true);
        if (error == null) {
            TextItem original = item.originalText;
            TextItem destination = item.destinationText;
            String data_original = original.text;
            String data_destination = destination.text;
            // The id is "id_" followed by the current time in milliseconds; the message language
            // is the destination language.
            ChatMessage newMessage = new ChatMessage(AdHelper.newBuilder("id_").append(System.currentTimeMillis()).toString(), data_original, data_destination, destination.language, activity.receiverUser, new Date());
            // The true argument asks the ChatKit adapter to scroll to the newly added message.
            activity.messageAdapter.addToStart(newMessage, true);
            return;
        }
        try {
            // Wrapped in try because showing a dialog can throw once the activity can no longer
            // display windows; such a failure is dropped.
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setMessage(errorMessage);
            // The Ok button has an empty handler, so pressing it just dismisses the dialog.
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog.show();
        } catch (Exception e) {
        }
    }
}
