/*
 * Lists folders as tappable rows, each showing the folder's name and an icon loaded with Glide,
 * and reports the tapped folder to a listener. The constructor copies the given folders into its
 * own list, so later changes to the caller's list do not reach the adapter unless they go through
 * the public folders field. On each bind the row's frame gets a new FolderClickListener holding
 * this adapter and that row's folder. On a tap it reads the adapter's listener at that moment and
 * passes the folder on.
 */
package folder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.Folder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AddToFolderAdapter extends RecyclerView.Adapter {

    /**
     * Owned copy of the folders that getItemCount and onBindViewHolder index into, so any change
     * to it must be followed by a notify call.
     */
    public final List<Folder> folders = new ArrayList<>();

    public final OnFolderSelectedListener listener;

    /**
     * folders must not be null, since addAll would fail on it; a null listener is allowed because
     * clicks check for it.
     */
    public AddToFolderAdapter(List<Folder> folders, OnFolderSelectedListener listener) {
        this.folders.clear();
        this.folders.addAll(folders);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddToFolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_addto_folder_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddToFolderViewHolder viewHolder = (AddToFolderViewHolder) holder;
        Folder item = this.folders.get(position);
        viewHolder.bindItem(item);
        // A new click listener is set on every bind; without it a recycled holder would still
        // report the folder it showed before.
        viewHolder.folderFrame.setOnClickListener(new FolderClickListener(this, item));
    }

    public class AddToFolderViewHolder extends RecyclerView.ViewHolder {

        public final FrameLayout folderFrame;
        public final TextView folderName;
        public final CircleImageView folderIcon;

        public AddToFolderViewHolder(View itemView) {
            super(itemView);
            folderFrame = itemView.findViewById(R.id.frFolderItem);
            folderName = itemView.findViewById(R.id.tvFolderName);
            folderIcon = itemView.findViewById(R.id.imgFolder);
        }

        /**
         * A null folder leaves the row's previous text and icon in place. The icon is
         * center-cropped, cached on disk in all forms, and shows the default folder drawable while
         * it loads.
         */
        void bindItem(Folder folder) {
            if (folder != null) {
                folderName.setText(folder.name);
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_folder_default);
                // Uses the application context, so the load is not tied to an activity or fragment
                // lifecycle.
                Glide.with(MyApplication.instance.getApplicationContext())
                        .load(folder.iconPath).
                        apply(requestOptions)
                        .into(folderIcon);
            }
        }
    }

    /**
     * Receives the folder whose row the user tapped.
     */
    public interface OnFolderSelectedListener {
        void onFolderSelected(Folder folder);
    }

}
