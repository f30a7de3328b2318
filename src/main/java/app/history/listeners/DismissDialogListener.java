/*
 * Handles the no button of the delete confirmation dialog. It only dismisses the dialog, leaving
 * the selection and stored entries unchanged, and does not read the stored activity.
 */
package app.history.listeners;

import android.content.DialogInterface;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public final HistoryEditActivity activity;

    public DismissDialogListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

}
