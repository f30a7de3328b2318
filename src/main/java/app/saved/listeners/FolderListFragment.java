/*
 * Shows the stored folders in a list or grid and keeps that list current. onAttach takes the host
 * activity as the FolderListListener and fails if the host is not one. onCreateView loads the
 * folders, hands them to FolderListAdapter and registers a local broadcast receiver. Each
 * database-change broadcast reloads the folders, reports them to the listener, toggles the empty
 * view and copies them into the adapter. onDetach drops the listener and unregisters the receiver.
 */
package app.saved.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.Folder;
import folder.adapter.FolderListAdapter;
import app.ui.spacing.BottomSpacingDecoration;
import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.saved.ui.NewFolderActivity;

import java.util.ArrayList;
import java.util.List;

public class FolderListFragment extends Fragment {
  /**
   * Two or more columns give a grid with that many columns, while one or fewer give a plain
   * vertical list.
   */
  public int columnCount = 2;
  public FolderListListener listener;
  /**
   * refreshFolders() reassigns this from listFolders(), so the receiver copies the contents into
   * the adapter's own list instead of relying on a shared reference.
   */
  public List<Folder> folders = new ArrayList<>();
  public RelativeLayout emptyView;
  public ImageView addFolderButton;
  public FolderListAdapter folderAdapter;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.f_classy_fragment_folderitem_list, container, false);
    emptyView = view.findViewById(R.id.rlEmptyView);
    RecyclerView rcv = view.findViewById(R.id.list);
    rcv.setLayoutManager(columnCount <= 1 ? new LinearLayoutManager(getContext()) :
        new GridLayoutManager(getContext(), columnCount));
    // Must run after emptyView is found, since refreshFolders() toggles it, and before the adapter
    // is built, so the adapter starts with the loaded list. The listener set in onAttach is
    // already present, so it also receives onFoldersLoaded.
    refreshFolders();

    folderAdapter = new FolderListAdapter(folders, listener);
    rcv.setAdapter(folderAdapter);
    rcv.addItemDecoration(new BottomSpacingDecoration(164));
    addFolderButton = view.findViewById(R.id.fabAddFolder);
    addFolderButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        getActivity().startActivity(new Intent(getContext(), NewFolderActivity.class));
      }
    });

    // Every registration made here needs the matching unregister in onDetach().
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(folderChangeReceiver,
        new IntentFilter("NOTIFY_DATABASE_DID_CHANGE"));

    return view;
  }

  @Override public void onDetach() {
    super.onDetach();
    // Cleared so that refreshFolders() stops reporting to a host the fragment has left.
    listener = null;
    if(folderChangeReceiver != null){
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(folderChangeReceiver);
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof FolderListListener) {
      listener = (FolderListListener) context;
    } else {
      // A host that does not implement FolderListListener stops the attach with an exception.
      throw new RuntimeException(context.toString()
          + " must implement OnListFragmentInteractionListener");
    }

    MyApplication.instance.analyticsTracker.trackScreenView(getActivity(),this);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void refreshFolders() {
    folders = MyApplication.instance.databaseManager.listFolders();

    // listener is null after onDetach, but the load still runs.
    if(listener != null){
      listener.onFoldersLoaded(folders);
    }

    // A null or empty result shows the empty view. For example, 0 folders makes it VISIBLE and 3
    // folders makes it GONE.
    if(folders != null && folders.size() > 0){
      emptyView.setVisibility(View.GONE);
    }else{
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  public interface FolderListListener {
    void onFolderSelected(Folder folder);
    void onFoldersLoaded(List<Folder> folders);
  }

  public BroadcastReceiver folderChangeReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Only the database-change action triggers a refresh, and it is the only action the filter
      // registers.
      if(action.compareTo("NOTIFY_DATABASE_DID_CHANGE") == 0){
        refreshFolders();
        // The adapter's list is emptied and then refilled from the reloaded folders, so the
        // adapter keeps the same list object and only redraws.
        folderAdapter.folders.clear();
        folderAdapter.folders.addAll(folders);
        folderAdapter.notifyDataSetChanged();
      }
    }
  };
}
