/*
 * Opens SavedActivity from the text translation fragment when the bound view is clicked.
 */
package app.main.listeners;

import android.content.Intent;
import android.view.View;

import com.renvafen.language.TranslateAll.screens.saved.ui.SavedActivity;

/**
 * onClick(): Start the saved items screen.
 */
public class OpenSavedClickListener implements View.OnClickListener {

    public final TextTranslateFragment fragment;

    public OpenSavedClickListener(TextTranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getContext() is non-null only while the fragment is attached, so clicks must arrive
        // while it is on screen.
        Intent intent = new Intent(fragment.getContext(), SavedActivity.class);
        fragment.startActivity(intent);
    }
}
