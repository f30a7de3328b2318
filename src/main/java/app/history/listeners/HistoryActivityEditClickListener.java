package app.history.listeners;

import android.content.Intent;
import android.view.View;

import com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivity;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

public class HistoryActivityEditClickListener implements View.OnClickListener {

    public final HistoryActivity activity;

    public HistoryActivityEditClickListener(HistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the history editor as a new activity; this screen stays on the back stack beneath it.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity, HistoryEditActivity.class);
        this.activity.startActivity(intent);
    }
}
