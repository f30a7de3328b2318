/*
 * Robolectric tests drive the history edit screen the way a user reaches it. setUp seeds history
 * through HistoryActivityTest.storeHistory, opens HistoryActivity, taps its edit view and builds
 * HistoryEditActivity from the intent that tap started. Each test then taps rows or the select-all
 * row and checks four things: the adapter's selected positions, the row checkboxes, the action
 * toolbar's visibility and what the database keeps. The row, text and idle helpers come from
 * HistoryActivityTest, so both test classes read rows the same way.
 */
package com.renvafen.language.TranslateAll.screens.history.ui;

import static com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivityTest.idle;
import static com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivityTest.row;
import static com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.saved.ui.AddToActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import app.database.ChatEntry;
import app.database.DatabaseManager;
import app.database.Folder;

/** The history edit screen: select, select all, delete after confirming, add to a folder. */
@RunWith(RobolectricTestRunner.class)
public class HistoryEditActivityTest {

    /**
     * Reassigned in setUp before every test, so each test starts from a fresh screen with nothing
     * selected.
     */
    HistoryEditActivity edit;

    @Before
    public void setUp() throws Exception {
        HistoryActivityTest.storeHistory();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The edit screen is opened through HistoryActivity's own edit tap, so it receives exactly
        // the extras that screen puts in its intent rather than a hand-built one.
        history.toolbarView.getEditView().performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        edit = Robolectric.buildActivity(HistoryEditActivity.class, intent).setup().get();
        // With no row selected yet, the action toolbar starts hidden.
        assertEquals(View.GONE, edit.toolbarLayout.getVisibility());
    }

    /**
     * Reads the ic_Checked box of the row bound at that adapter position, so it reports what the
     * user sees rather than the adapter's selection list.
     */
    boolean checked(int position) {
        return ((CheckBox) row(edit.recyclerView, position).findViewById(R.id.ic_Checked)).isChecked();
    }

    /**
     * The delete button only opens a confirmation dialog, and nothing is removed until its
     * positive button is clicked; idle then lets the follow-up work on the main looper finish
     * before the database is checked.
     */
    void confirmDelete() {
        edit.deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deletesTheSelectedRowAfterConfirmation() {
        // The counts below assume three stored rows: deleting position 1 leaves 2, and the row
        // that moves up into position 1 has the source text hello.
        row(edit.recyclerView, 1).performClick();
        assertTrue(checked(1));
        assertEquals(View.VISIBLE, edit.toolbarLayout.getVisibility());

        confirmDelete();
        List<ChatEntry> left = MyApplication.instance.databaseManager.loadHistory();
        assertEquals(2, left.size());
        assertEquals("hello", text(row(edit.recyclerView, 1), R.id.text_to_translate));
        // A delete clears the selection, so no remaining row stays ticked and the toolbar hides
        // again.
        assertFalse(checked(0) || checked(1));
        assertEquals(View.GONE, edit.toolbarLayout.getVisibility());
    }

    @Test
    public void selectAllSelectsEveryRowAndOneTapLeavesTheRest() {
        edit.selectAllRow.performClick();
        // Select all fills positions in list order, giving 0, 1 and 2 for the three rows.
        assertEquals(Arrays.asList(0, 1, 2), edit.adapter.selectedPositions);
        assertTrue(checked(0) && checked(1) && checked(2));
        assertEquals("buenos días", text(row(edit.recyclerView, 0), R.id.translate_text));
        assertEquals("Unselect All", edit.selectAllText.getText().toString());

        // Tapping a selected row removes only that position, leaving [1, 2]. The select-all box
        // unticks because not every row is selected any more, while the toolbar stays because the
        // selection is not empty.
        row(edit.recyclerView, 0).performClick();
        assertEquals(Arrays.asList(1, 2), edit.adapter.selectedPositions);
        assertFalse(edit.selectAllCheckBox.isChecked());
        assertEquals(View.VISIBLE, edit.toolbarLayout.getVisibility());
    }

    @Test
    public void deletingEveryRowClosesTheScreen() {
        edit.selectAllRow.performClick();
        confirmDelete();
        assertEquals(0, MyApplication.instance.databaseManager.loadHistory().size());
        // With no rows left, the screen finishes itself instead of showing an empty list.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void addToOpensTheFolderPickerWithTheSelectedIds() {
        // Rows are tapped in the order 2 then 0, and FILE_LIST must keep that tap order rather
        // than list order.
        row(edit.recyclerView, 2).performClick();
        row(edit.recyclerView, 0).performClick();
        edit.addToButton.performClick();

        Intent intent = shadowOf(edit).getNextStartedActivity();
        assertEquals(AddToActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList(edit.items.get(2).id, edit.items.get(0).id), intent.getStringArrayListExtra("FILE_LIST"));

        // The picker stores both in the folder tapped.
        DatabaseManager dbm = MyApplication.instance.databaseManager;
        // The folder is created after the intent is captured but before the picker is built, so it
        // appears in the list the picker loads and is expected at row 0.
        Folder trips = dbm.createFolder("Trips", "");
        AddToActivity picker = Robolectric.buildActivity(AddToActivity.class, intent).setup().get();
        // Tapping a folder stores every id from FILE_LIST in it and finishes the picker, which is
        // why Trips ends up holding 2 entries.
        row(picker.recyclerView, 0).findViewById(R.id.frFolderItem).performClick();
        assertEquals(2, dbm.loadEntries(trips).size());
        assertTrue(picker.isFinishing());
    }
}
