/*
 * Runnable holding an activity and a message that, when run, shows the message as a short toast in
 * that activity; toasts are normally shown from the main thread.
 */
package app.history.listeners;

import android.widget.Toast;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryTranslateActivity;

public class ToastRunnable implements Runnable {
    public final HistoryTranslateActivity activity;
    public final String message;

    public ToastRunnable(HistoryTranslateActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
