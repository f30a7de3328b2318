/*
 * Click handler for one row of AddToFolderAdapter that forwards its folder to the adapter's
 * listener, read at click time, and does nothing when that listener is null.
 */
package folder.adapter;

import android.view.View;

import app.database.Folder;

public class FolderClickListener implements View.OnClickListener {

    public final AddToFolderAdapter adapter;
    public final Folder folder;

    public FolderClickListener(AddToFolderAdapter adapter, Folder folder) {
        this.adapter = adapter;
        this.folder = folder;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onFolderSelected(this.folder);
        }
    }
}
