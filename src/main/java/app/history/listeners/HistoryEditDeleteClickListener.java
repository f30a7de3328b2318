/*
 * Asks for confirmation before deleting the selected history entries on the edit screen. The yes
 * button hands off to DeleteConfirmListener, which performs the deletion. The no button goes to
 * DismissDialogListener, which only closes the dialog.
 */
package app.history.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

public class HistoryEditDeleteClickListener implements View.OnClickListener {

    public final HistoryEditActivity activity;

    public HistoryEditDeleteClickListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(R.drawable.ic_warning);
        builder.setTitle("Notification");
        builder.setMessage("Do you really want to delete?");
        builder.setPositiveButton(activity.getString(R.string.alert_yes), new DeleteConfirmListener(this.activity));
        builder.setNegativeButton(activity.getString(R.string.alert_no), new DismissDialogListener(this.activity));
        // Nothing is deleted here; deletion happens only if the positive button is pressed.
        builder.create().show();
    }

}
