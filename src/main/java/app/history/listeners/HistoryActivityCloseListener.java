package app.history.listeners;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivity;

public class HistoryActivityCloseListener implements View.OnClickListener {

    public final HistoryActivity activity;

    public HistoryActivityCloseListener(HistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Finishes the history screen, removing it from the back stack.
     */
    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
