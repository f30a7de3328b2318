package app.util;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * Holds the system clipboard; callers create the single instance on first use.
 */
public class ClipboardHelper {

    /**
     * The constructor does not assign this field; it stays null until a caller stores an instance.
     */
    public static ClipboardHelper instance;
    public ClipboardManager clipboardManager;

    public ClipboardHelper(Context context) {
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
