/*
 * Shows the entries of the database manager's favorites folder in a list or grid and keeps them
 * current. onAttach requires the host context to implement ItemInteractionListener, which is also
 * handed to the adapter and receives each reloaded list through refreshItems. onCreateView loads
 * the entries, builds the adapter and registers a local receiver; a NOTIFY_DATABASE_DID_CHANGE
 * broadcast reloads the entries and refills the adapter. onDetach drops the listener and
 * unregisters the receiver.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

import app.database.ChatEntry;
import folder.adapter.HistoryAdapter;
import app.ui.spacing.TopSpacingDecoration;

public class SavedItemListFragment extends Fragment {

    /**
     * A value of 1 or less gives a single-column list; 2, for example, gives a two-column grid.
     */
    public int spanCount = 1;

    public ItemInteractionListener listener;
    public HistoryAdapter adapter;
    public List<ChatEntry> items = new ArrayList<>();

    public RelativeLayout emptyView;

    /**
     * emptyView must already be looked up, which onCreateView does before its first call here.
     */
    public void refreshItems() {
        items = MyApplication.instance.databaseManager.loadEntries(MyApplication.instance.databaseManager.favoritesFolder);
        if (listener != null) {
            listener.onItemsChanged(items);
        }
        // A null or empty result shows the empty view; one or more entries hides it.
        if (!(items != null && items.size() > 0)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // refreshItems replaces items with a new list, so the adapter's list is refilled from
            // it here.
            if (intent.getAction().compareTo("NOTIFY_DATABASE_DID_CHANGE") == 0) {
                refreshItems();
                adapter.items.clear();
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_classy_fragment_saveditem_list, container, false);
        emptyView = view.findViewById(R.id.rlEmptyView);
        refreshItems();
        // Set the adapter
        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.list);
        if (spanCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        }

        adapter = new HistoryAdapter(items, listener);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TopSpacingDecoration(32));
        // Registered on each view creation; onDetach() below unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter("NOTIFY_DATABASE_DID_CHANGE"));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so refreshItems stops notifying a host that is no longer attached.
        listener = null;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ItemInteractionListener) {
            listener = (ItemInteractionListener) context;
        } else {
            // A host that does not implement the interface fails at attach time.
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
        MyApplication.instance.analyticsTracker.trackScreenView(getActivity(), this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Implemented by the host context; onItemsChanged receives every list loaded by refreshItems,
     * before the empty view is updated.
     */
    public interface ItemInteractionListener {
        void onItemClicked(ChatEntry item);

        void onItemsChanged(List<ChatEntry> items);
    }
}
