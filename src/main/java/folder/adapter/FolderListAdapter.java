/*
 * Shows folders as tappable rows with their name and a Glide-loaded icon, and reports the tapped
 * folder through a FolderListFragment.FolderListListener. Unlike the add-to-folder adapter it
 * keeps the caller's list itself rather than a copy, so changes to that list show up after a
 * notify call. Each bind attaches a new FolderSelectClickListener that carries the row's folder
 * and reads the adapter's listener at tap time.
 */
package folder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.Folder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.saved.listeners.FolderListFragment;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter {

    /**
     * The initial empty list is replaced by the caller's list in the constructor.
     */
    public List<Folder> folders = new ArrayList<>();

    public FolderListFragment.FolderListListener listener;

    public FolderListAdapter(List<Folder> folders, FolderListFragment.FolderListListener listener) {
        // A null list here would make getItemCount throw on the first layout.
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f_classy_fragment_folderitem, parent, false));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderListViewHolder viewHolder = (FolderListViewHolder) holder;
        Folder item = folders.get(position);
        viewHolder.bindItem(item);
        // Set on each bind so a recycled row reports the folder it now shows.
        viewHolder.folderFrame.setOnClickListener(new FolderSelectClickListener(this, item));
    }

    public class FolderListViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout folderFrame;
        public final TextView folderName;
        public final ImageView folderIcon;

        public FolderListViewHolder(View itemView) {
            super(itemView);
            folderFrame = itemView.findViewById(R.id.frFolderItem);
            folderName = itemView.findViewById(R.id.tvFolderName);
            folderIcon = itemView.findViewById(R.id.imgFolder);
        }

        /**
         * A null folder leaves the row showing whatever it was last bound to. The icon is
         * center-cropped, cached on disk in all forms, and shows the default folder drawable until
         * loaded.
         */
        void bindItem(Folder folder) {
            if (folder != null) {
                folderName.setText(folder.name);
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_folder_default);
                Glide.with(MyApplication.instance.getApplicationContext())
                        .load(folder.iconPath)
                        .apply(requestOptions)
                        .into(folderIcon);
            }
        }
    }
}
