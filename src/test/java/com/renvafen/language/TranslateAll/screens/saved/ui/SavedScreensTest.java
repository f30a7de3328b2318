/*
 * Robolectric tests walk the saved screens end to end against the application's own
 * DatabaseManager. They cover SavedActivity's items and folders tabs, NewFolderActivity for
 * creating and renaming, SavedItemEditActivity and FolderEditActivity for selecting, AddToActivity
 * for filing items into folders, and FolderDetailActivity. Most tests seed two favorites through
 * favorites(). Each screen is then started from the intent the previous one launched, so extras
 * such as FILE_LIST, FOLDER_MODEL and HSTranslate are checked along the way. Gallery is registered
 * under the gallery authority so image picks can be answered with file paths. The helpers advance
 * the main looper 50 ms after each start, row lookup and confirmation.
 */
package com.renvafen.language.TranslateAll.screens.saved.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryTranslateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.DatabaseManager;
import app.database.Folder;
import app.database.TextItem;
import app.database.TranslationItem;

/** The saved items and folders screens, with two translations in favorites as the app saves them. */
@RunWith(RobolectricTestRunner.class)
public class SavedScreensTest {

    /**
     * Taken from the running application rather than built here, so what the screens write is
     * exactly what the assertions read.
     */
    final DatabaseManager db = MyApplication.instance.databaseManager;

    /**
     * Wraps one en-to-es TranslationItem with a null id in a mutable list. The tests read the
     * assigned ids from the entries saveEntries returns.
     */
    static List<ChatEntry> entry(String from, String to) {
        return new ArrayList<>(Arrays.asList(new TranslationItem(null, new TextItem("en", from), new TextItem("es", to))));
    }

    /** Saves each by its own call, a little apart, so the newest-first order is fixed. */
    void favorites() throws Exception {
        db.saveEntries(entry("hello", "hola"), db.favoritesFolder);
        Thread.sleep(5);
        db.saveEntries(entry("thank you", "gracias"), db.favoritesFolder);
    }

    static void idle() {
        // 50 ms of looper time lets posted adapter updates and layout finish after a start, a
        // click or a confirmation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Idles first so rows are laid out and bound. findViewHolderForAdapterPosition returns null
     * for a position with no bound holder, so asking for a row that is not shown throws a
     * NullPointerException here.
     */
    static View row(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void confirm() {
        // Clicks the positive button of the most recent platform AlertDialog, then idles so the
        // deletion and list refresh finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static int position(List<Folder> folders, String name) {
        // Database order is never relied on: positions are found by name, and a missing name fails
        // with that name as the message.
        for (int i = 0; i < folders.size(); i++) if (folders.get(i).name.equals(name)) return i;
        throw new AssertionError(name);
    }

    SavedActivity foldersTab() {
        SavedActivity saved = start(SavedActivity.class, null);
        // Tab index 1 is the folders tab, and the pager must follow the tab selection.
        saved.tabLayout.getTabAt(1).select();
        idle();
        assertEquals(1, saved.pager.getCurrentItem());
        return saved;
    }

    /** Answers the gallery pick: the picked image's file path is its "_data" column; "/missing" has no row. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (!uri.getPath().equals("/missing")) cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }
        /**
         * Writes are never used by the screens under test here, so they do nothing.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void savedTabListsFavoritesAndTapOpensOne() throws Exception {
        favorites();
        SavedActivity saved = start(SavedActivity.class, null);
        RecyclerView list = saved.itemsFragment.getView().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, saved.itemsFragment.getView().findViewById(R.id.rlEmptyView).getVisibility());
        assertEquals(View.VISIBLE, saved.toolbar.getEditView().getVisibility());
        // Newest first: thank you, saved second, is row 0 and hello is row 1.
        assertEquals("hello", text(row(list, 1), R.id.text_to_translate));
        View newest = row(list, 0);
        assertEquals("thank you", text(newest, R.id.text_to_translate));
        assertEquals("gracias", text(newest, R.id.translate_text));

        newest.performClick();
        Intent open = next(saved, HistoryTranslateActivity.class);
        // The opened id must equal the first entry loadEntries returns, so that list is expected
        // in the same newest-first order as the screen.
        assertEquals(db.loadEntries(db.favoritesFolder).get(0).id, open.getStringExtra("HSTranslate"));
    }

    @Test
    public void foldersTabCreatesTravelWithPickedIcon() throws Exception {
        favorites();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        SavedActivity saved = foldersTab();
        View page = saved.foldersFragment.getView();
        RecyclerView grid = page.findViewById(R.id.list);
        // Saving favorites creates no user folder, so the grid starts empty with the empty view
        // shown and the edit view INVISIBLE rather than GONE.
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlEmptyView).getVisibility());
        assertEquals(View.INVISIBLE, saved.toolbar.getEditView().getVisibility());

        page.findViewById(R.id.fabAddFolder).performClick();
        NewFolderActivity create = start(NewFolderActivity.class, next(saved, NewFolderActivity.class));
        assertEquals("New Folder", create.toolbar.getTitleView().getText().toString());
        // The first tap on the image card asks for storage reading permission with request code
        // 1122.
        create.imageCard.performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(create).getLastRequestedPermission();
        assertEquals(1122, asked.requestCode);
        // Denied once: the next tap asks again.
        shadowOf(create.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        create.imageCard.performClick();
        // A different request object shows the second tap asked again instead of reusing the first
        // request.
        assertNotSame(asked, shadowOf(create).getLastRequestedPermission());
        shadowOf(create.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // After the grant, the user's answer is delivered by calling onRequestPermissionsResult
        // directly, and the screen must then start an ACTION_PICK for result with request code
        // 112.
        create.onRequestPermissionsResult(1122, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(112, pick.requestCode);
        // A pick that the gallery has no row for changes nothing; picking again works.
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/missing")));
        // The failed pick must not block a second tap from starting a fresh pick.
        create.imageCard.performClick();
        pick = shadowOf(create).getNextStartedActivityForResult();
        // A real 8x8 PNG is written under the app's files directory, so the picked path names an
        // actual image file. Its absolute path becomes the provider URI's path, which Gallery
        // returns as the picked file path.
        File icon = new File(create.getFilesDir(), "travel.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + icon.getAbsolutePath())));
        create.folderNameInput.setText("Travel");
        create.doneButton.performClick();
        idle();
        assertTrue(create.isFinishing());

        // listFolders does not count the favorites folder, so only Travel is listed, carrying the
        // picked file's path as iconPath.
        List<Folder> folders = db.listFolders();
        assertEquals(1, folders.size());
        assertEquals("Travel", folders.get(0).name);
        assertEquals(icon.getAbsolutePath(), folders.get(0).iconPath);
        // The folders grid and toolbar update after the new folder is saved, without SavedActivity
        // being rebuilt.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.rlEmptyView).getVisibility());
        assertEquals("Travel", text(row(grid, 0), R.id.tvFolderName));
        assertEquals(View.VISIBLE, saved.toolbar.getEditView().getVisibility());
    }

    @Test
    public void editSavedItemsAddsOneToTravelAndDeletesTheOther() throws Exception {
        favorites();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // Travel exists before the screens start, so AddToActivity's list begins with just that
        // one folder.
        db.createFolder("Travel", "");
        SavedActivity saved = start(SavedActivity.class, null);
        saved.toolbar.getEditView().performClick();
        SavedItemEditActivity edit = start(SavedItemEditActivity.class, next(saved, SavedItemEditActivity.class));
        assertEquals(View.GONE, edit.bottomBar.getVisibility());
        // Row 0 is thank you, the newest favorite; selecting it shows the bottom bar.
        row(edit.recyclerView, 0).performClick();
        assertTrue(((CheckBox) row(edit.recyclerView, 0).findViewById(R.id.ic_Checked)).isChecked());
        assertEquals(View.VISIBLE, edit.bottomBar.getVisibility());

        edit.addToButton.performClick();
        AddToActivity addTo = start(AddToActivity.class, next(edit, AddToActivity.class));
        assertEquals(1, addTo.adapter.getItemCount());
        // The create button stays disabled while the folder name is empty.
        assertFalse(addTo.createButton.isEnabled());
        // Denied once, the icon tap asks again; once granted it opens the picker.
        shadowOf(addTo.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        addTo.createFolderCard.performClick();
        assertEquals(1122, shadowOf(addTo).getLastRequestedPermission().requestCode);
        shadowOf(addTo.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The /missing pick has no gallery row and must be ignored. The /icons/food.png pick
        // becomes the icon of the next folder created.
        for (String picked : new String[]{"/missing", "/icons/food.png"}) {
            addTo.createFolderCard.performClick();
            shadowOf(addTo).receiveResult(shadowOf(addTo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery" + picked)));
        }
        addTo.folderNameInput.setText("Food");
        // Creating adds the folder to the list at once, clears the name and disables the button
        // again. The picked icon is used up too, so Drinks, made next without a pick, gets an
        // empty iconPath.
        addTo.createButton.performClick();
        assertEquals(2, addTo.adapter.getItemCount());
        assertEquals("", addTo.folderNameInput.getText().toString());
        assertFalse(addTo.createButton.isEnabled());
        addTo.folderNameInput.setText("Drinks");
        addTo.createButton.performClick();
        // Tapping Travel files the selected item there, shows a toast naming the folder and
        // finishes; Food and Drinks stay empty.
        row(addTo.recyclerView, position(addTo.adapter.folders, "Travel")).performClick();
        assertEquals("Added to Travel", ShadowToast.getTextOfLatestToast());
        assertTrue(addTo.isFinishing());
        List<Folder> folders = db.listFolders();
        List<ChatEntry> travel = db.loadEntries(folders.get(position(folders, "Travel")));
        assertEquals(1, travel.size());
        assertEquals("thank you", ((TranslationItem) travel.get(0)).originalText.text);
        assertEquals(0, db.loadEntries(folders.get(position(folders, "Food"))).size());
        assertEquals("/icons/food.png", folders.get(position(folders, "Food")).iconPath);
        assertEquals("", folders.get(position(folders, "Drinks")).iconPath);

        // The edit screen is still open underneath. Untapping row 0 empties the selection and
        // hides the bar. Then row 1, hello, is selected and deleted after confirming, which
        // removes it from favorites and finishes the screen.
        row(edit.recyclerView, 0).performClick();
        assertEquals(View.GONE, edit.bottomBar.getVisibility());
        row(edit.recyclerView, 1).performClick();
        edit.deleteButton.performClick();
        confirm();
        assertTrue(edit.isFinishing());
        List<ChatEntry> left = db.loadEntries(db.favoritesFolder);
        assertEquals(1, left.size());
        assertEquals("thank you", ((TranslationItem) left.get(0)).originalText.text);
    }

    @Test
    public void travelOpensWithItsItemAndItsEditScreenWorksOnThem() throws Exception {
        favorites();
        Folder travel = db.createFolder("Travel", "");
        // saveEntries returns the stored entries with their ids assigned, and that id is what the
        // detail screen must pass on.
        String itemId = db.saveEntries(entry("good night", "buenas noches"), travel).get(0).id;
        SavedActivity saved = foldersTab();
        // Travel is the only user folder, so it is row 0, and FOLDER_MODEL carries its id.
        row(saved.foldersFragment.getView().findViewById(R.id.list), 0).performClick();
        Intent intent = next(saved, FolderDetailActivity.class);
        assertEquals(travel.id, intent.getStringExtra("FOLDER_MODEL"));

        FolderDetailActivity detail = start(FolderDetailActivity.class, intent);
        FolderDetailFragment fragment = (FolderDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.folderDetailFragment);
        assertEquals("Travel", fragment.toolbar.getTitleView().getText().toString());
        RecyclerView list = fragment.getView().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("buenas noches", text(row(list, 0), R.id.translate_text));
        row(list, 0).performClick();
        assertEquals(itemId, next(detail, HistoryTranslateActivity.class).getStringExtra("HSTranslate"));

        fragment.toolbar.getEditView().performClick();
        Intent editIntent = next(detail, SavedItemEditActivity.class);
        // The folder's edit screen receives the folder's item ids in FILE_LIST.
        assertEquals(Arrays.asList(itemId), editIntent.getStringArrayListExtra("FILE_LIST"));
        SavedItemEditActivity edit = start(SavedItemEditActivity.class, editIntent);
        assertEquals(1, edit.adapter.getItemCount());
        edit.selectAllRow.performClick();
        assertEquals("Unselect All", edit.selectAllText.getText().toString());
        assertEquals(View.VISIBLE, edit.bottomBar.getVisibility());
        edit.deleteButton.performClick();
        confirm();
        // Deleting from a folder's edit screen removes the item from that folder only: favorites
        // still holds both entries. The detail list then empties and its edit view turns
        // INVISIBLE, all without being rebuilt.
        assertEquals(0, db.loadEntries(travel).size());
        assertEquals(2, db.loadEntries(db.favoritesFolder).size());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, fragment.toolbar.getEditView().getVisibility());
    }

    @Test
    public void conversationRowsShowTheirFirstTranslation() throws Exception {
        Folder travel = db.createFolder("Travel", "");
        // The same one-translation conversation is saved to favorites and to Travel, and every
        // list must show the text of its first translation.
        for (Folder folder : new Folder[]{db.favoritesFolder, travel})
            db.saveEntries(new ArrayList<>(Arrays.asList(new ConversationEntry(null, "en", "es", null, 0, Arrays.asList(
                    new TranslationItem(null, new TextItem("en", "good morning"), new TextItem("es", "buenos días")))))), folder);
        SavedActivity saved = start(SavedActivity.class, null);
        assertEquals("buenos días", text(row(saved.itemsFragment.getView().findViewById(R.id.list), 0), R.id.translate_text));
        // The folders fragment already has its rows bound even though its tab was never selected,
        // and Travel is its only row.
        row(saved.foldersFragment.getView().findViewById(R.id.list), 0).performClick();
        FolderDetailActivity detail = start(FolderDetailActivity.class, next(saved, FolderDetailActivity.class));
        FolderDetailFragment fragment = (FolderDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.folderDetailFragment);
        assertEquals("buenos días", text(row(fragment.getView().findViewById(R.id.list), 0), R.id.translate_text));
        fragment.toolbar.getEditView().performClick();
        SavedItemEditActivity edit = start(SavedItemEditActivity.class, next(detail, SavedItemEditActivity.class));
        assertEquals("buenos días", text(row(edit.recyclerView, 0), R.id.translate_text));
    }

    @Test
    public void folderEditRenamesTravelAndDeletesAFolderWithItsItems() throws Exception {
        Folder travel = db.createFolder("Travel", "");
        db.saveEntries(entry("hello", "hola"), travel);
        // The pause keeps the two folders' creation apart in time; positions below are still
        // looked up by name.
        Thread.sleep(5);
        Folder food = db.createFolder("Food", "");
        String foodItem = db.saveEntries(entry("bread", "pan"), food).get(0).id;
        SavedActivity saved = foldersTab();
        saved.toolbar.getEditView().performClick();
        FolderEditActivity edit = start(FolderEditActivity.class, next(saved, FolderEditActivity.class));
        assertEquals(View.GONE, edit.bottomBar.getVisibility());

        row(edit.recyclerView, position(edit.folders, "Travel")).performClick();
        assertEquals(View.VISIBLE, edit.bottomBar.getVisibility());
        // With exactly one folder selected, edit opens NewFolderActivity in rename mode with that
        // folder's id.
        edit.editButton.performClick();
        Intent rename = next(edit, NewFolderActivity.class);
        assertEquals(travel.id, rename.getStringExtra("FOLDER_MODEL"));
        NewFolderActivity nf = start(NewFolderActivity.class, rename);
        assertEquals("Edit Folder", nf.toolbar.getTitleView().getText().toString());
        assertEquals("Travel", nf.folderNameInput.getText().toString());
        nf.folderNameInput.setText("Trips");
        nf.doneButton.performClick();
        idle();
        assertTrue(nf.isFinishing());
        // Returning from the rename clears the selection, so the bottom bar hides.
        assertEquals(View.GONE, edit.bottomBar.getVisibility());

        row(edit.recyclerView, position(edit.folders, "Food")).performClick();
        edit.deleteButton.performClick();
        confirm();
        assertEquals("Delete successfully!", ShadowToast.getTextOfLatestToast());
        List<Folder> folders = db.listFolders();
        assertEquals(1, folders.size());
        assertEquals("Trips", folders.get(0).name);
        // Renaming keeps the folder's id and its one item. Deleting Food also deletes its item, so
        // loadEntry returns null for that id.
        assertEquals(travel.id, folders.get(0).id);
        assertEquals(1, db.loadEntries(folders.get(0)).size());
        assertNull(db.loadEntry(foodItem));
        assertEquals(1, edit.adapter.getItemCount());
    }

    @Test
    public void folderEditSelectionDimsEditForSeveralAndHidesBarForNone() throws Exception {
        db.createFolder("Travel", "");
        db.createFolder("Food", "");
        FolderEditActivity edit = start(FolderEditActivity.class, null);
        // Edit is enabled only while exactly one folder is selected. With both folders selected,
        // the select-all box ticks and its label changes to Unselect All.
        row(edit.recyclerView, 0).performClick();
        assertTrue(edit.editButton.isEnabled());
        assertFalse(edit.selectAllCheck.isChecked());
        row(edit.recyclerView, 1).performClick();
        assertFalse(edit.editButton.isEnabled());
        assertTrue(edit.selectAllCheck.isChecked());
        assertEquals("Unselect All", edit.selectAllText.getText().toString());
        row(edit.recyclerView, 0).performClick();
        assertTrue(edit.editButton.isEnabled());
        row(edit.recyclerView, 1).performClick();
        assertEquals(View.GONE, edit.bottomBar.getVisibility());

        // The select-all row toggles: the first click selects both folders, disabling edit, and
        // the second clears the selection and hides the bar.
        edit.selectAllLayout.performClick();
        assertEquals(2, edit.getSelectedFolders().size());
        assertFalse(edit.editButton.isEnabled());
        edit.selectAllLayout.performClick();
        assertEquals(0, edit.getSelectedFolders().size());
        assertEquals(View.GONE, edit.bottomBar.getVisibility());
    }

    @Test
    public void emptyFolderNameKeepsDoneHidden() {
        NewFolderActivity nf = start(NewFolderActivity.class, null);
        assertEquals(View.GONE, nf.doneButton.getVisibility());
        assertEquals(View.VISIBLE, nf.cancelButton.getVisibility());
        // A name that is only spaces counts as empty. In each state checked here, done and cancel
        // swap so only one of them shows.
        nf.folderNameInput.setText("   ");
        assertEquals(View.GONE, nf.doneButton.getVisibility());
        nf.folderNameInput.setText("Travel");
        assertEquals(View.VISIBLE, nf.doneButton.getVisibility());
        assertEquals(View.GONE, nf.cancelButton.getVisibility());
        nf.folderNameInput.setText("");
        assertEquals(View.GONE, nf.doneButton.getVisibility());
        assertEquals(View.VISIBLE, nf.cancelButton.getVisibility());
    }
}
