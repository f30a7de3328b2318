/*
 * Serves as the FolderDetailListener that the folder detail fragment requires of its host in
 * onAttach, turning taps on saved entries into their history screens.
 */
package com.renvafen.language.TranslateAll.screens.saved.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.database.ChatEntry;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryConversationActivity;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryTranslateActivity;

public class FolderDetailActivity extends AppCompatActivity implements FolderDetailFragment.FolderDetailListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_classy_activity_folder_detail);
    }

    @Override
    public void onFolderItemClick(ChatEntry model) {
        if(model == null) return;

        // Routes by entry type: "CONVERSATION" and "TRANSLATION" each open their history screen
        // with the entry id under its own extra key; a null entry or any other type does nothing.
        if(model.type.equals("CONVERSATION")){
            Intent intent = new Intent(FolderDetailActivity.this, HistoryConversationActivity.class);
            intent.putExtra("HSConversation", model.id);
            startActivity(intent);
        }else if(model.type.equals("TRANSLATION")){
            Intent intent = new Intent(FolderDetailActivity.this, HistoryTranslateActivity.class);
            intent.putExtra("HSTranslate", model.id);
            startActivity(intent);
        }
    }
}
