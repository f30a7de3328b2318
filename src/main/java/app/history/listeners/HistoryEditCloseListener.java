/*
 * Click handler that closes the history edit screen by finishing its activity.
 */
package app.history.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

public class HistoryEditCloseListener implements View.OnClickListener {

    public final HistoryEditActivity activity;

    public HistoryEditCloseListener(HistoryEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
