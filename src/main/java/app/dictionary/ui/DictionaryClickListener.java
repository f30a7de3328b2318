/*
 * Finishes the dictionary activity on any click of the view this listener is set on.
 */
package app.dictionary.ui;

import android.view.View;

import com.renvafen.language.TranslateAll.screens.dictionary.DictionaryActivity;

public class DictionaryClickListener implements View.OnClickListener {
    public final DictionaryActivity activity;

    public DictionaryClickListener(DictionaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
