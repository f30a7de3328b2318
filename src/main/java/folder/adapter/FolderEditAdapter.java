/*
 * Shows folders in an edit mode where tapping a row toggles its position in selectedPositions and
 * updates the owning activity's select-all check, Edit dimming and bottom bar. Selection is kept
 * as adapter positions, not folder objects, so it only stays meaningful while the folders list
 * keeps its order. The row click handler does not work on this instance directly. It casts the
 * listener to FolderEditCallbackListener, takes its activity, and works through activity.adapter
 * and activity.folders, so the listener must be that type and the activity's fields must be set
 * before any tap.
 */
package folder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.Folder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.saved.listeners.FolderEditCallbackListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.saved.ui.FolderEditActivity;

import java.util.ArrayList;
import java.util.List;

public class FolderEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter positions of checked rows, an empty list meaning nothing is selected; no duplicates
     * arise because a position is added only when contains is false.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * Held by reference, not copied, so the caller's list and this one are the same object.
     */
    public List<Folder> folders;
    public FolderEditActivity.FolderEditActivityListener listener;

    public FolderEditAdapter(List<Folder> folders, FolderEditActivity.FolderEditActivityListener listener) {
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_folder_edit_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Folder folder = folders.get(position);
        // A null folder gets no bind and no click handler, so a recycled holder keeps its earlier
        // content and listener.
        if (folder != null) {
            ((FolderEditViewHolder) holder).bindItem(folder);
            ((FolderEditViewHolder) holder).checkBox.setOnCheckedChangeListener(null);
            // The check state comes only from selectedPositions, which is why every selection
            // change below calls notifyDataSetChanged to redraw all boxes.
            if (this.selectedPositions.contains(position)) {
                ((FolderEditViewHolder) holder).checkBox.setChecked(true);
            } else {
                ((FolderEditViewHolder) holder).checkBox.setChecked(false);
            }
            ((FolderEditViewHolder) holder).rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // toggles the folder in the activity's selection and refreshes its select-all state
                        FolderEditActivity activity = ((FolderEditCallbackListener) listener).activity;
                        // position is the value captured at bind time; contains boxes it and
                        // compares by value.
                        if (!activity.adapter.selectedPositions.contains(position)) {
                            FolderEditAdapter adapter = activity.adapter;
                            adapter.selectedPositions.add(position);
                            adapter.notifyDataSetChanged();
                            // Example: with 3 folders and 2 already selected, this tap makes 3 of
                            // 3, so select-all becomes checked; at 2 of 3 it is cleared.
                            if (activity.adapter.selectedPositions.size() == activity.folders.size()) {
                                activity.selectAllCheck.setChecked(true);
                            } else {
                                activity.selectAllCheck.setChecked(false);
                            }
                            // More than one selection dims Edit (it works on one folder); the
                            // bar shows.
                            activity.setEditDimmed(activity.adapter.selectedPositions.size() > 1);
                            activity.setBottomBarHidden(false);
                        } else {
                            FolderEditAdapter adapter = activity.adapter;
                            ArrayList<Integer> selected = adapter.selectedPositions;
                            if (selected != null && selected.size() > 0) {
                                // Searches for the index first because remove(int) removes by
                                // index, not by value; removing the Integer value directly would
                                // need remove(Object).
                                for (int index = 0; index < selected.size(); index++) {
                                    // The Integer from the list is unboxed here, so this compares
                                    // values, not references.
                                    if (selected.get(index) == position) {
                                        selected.remove(index);
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Example: with 3 folders, going from 2 selected to 1 clears
                            // select-all, keeps the bar and undims Edit (1 > 1 is false); dropping
                            // to 0 clears select-all and hides the bar.
                            if (activity.adapter.selectedPositions.size() > 0
                                    && activity.adapter.selectedPositions.size() < activity.folders.size()) {
                                activity.selectAllCheck.setChecked(false);
                                activity.setBottomBarHidden(false);
                                activity.setEditDimmed(activity.adapter.selectedPositions.size() > 1);
                            } else if (activity.adapter.selectedPositions.size() == 0) {
                                activity.selectAllCheck.setChecked(false);
                                activity.setBottomBarHidden(true);
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderEditViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView folderName;
        public final ImageView folderIcon;
        public final CheckBox checkBox;
        public final LinearLayout accessoryView;

        public FolderEditViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            folderName = itemView.findViewById(R.id.tvFolderName);
            folderIcon = itemView.findViewById(R.id.imgFolder);
            checkBox = itemView.findViewById(R.id.ic_Checked);
            this.accessoryView = itemView.findViewById(R.id.accessoryView);
        }

        /**
         * Has no null check of its own; onBindViewHolder skips null folders before calling it.
         */
        void bindItem(Folder folder) {
            folderName.setText(folder.name);
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_folder_default);
            Glide.with(MyApplication.instance.getApplicationContext())
                    .load(folder.iconPath).apply(requestOptions)
                    .into(folderIcon);
        }
    }
}
