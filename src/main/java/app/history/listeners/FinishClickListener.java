/*
 * Click handler that closes the history activity it was built with by calling finish on it,
 * whatever view was clicked.
 */
package app.history.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryTranslateActivity;

public class FinishClickListener implements View.OnClickListener {
    public final HistoryTranslateActivity activity;

    public FinishClickListener(HistoryTranslateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
