package app.main.listeners;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows a short toast with the given message, wrapped as a Runnable so it can be posted to the
 * main thread.
 */
public class ToastRunnable implements Runnable {

    public final FragmentActivity activity;
    public final String message;

    public ToastRunnable(TextTranslateFragment fragment, FragmentActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // The activity acts as the toast's context, so it must still be alive when this runs.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
