/*
 * Shows the history list in a selectable edit mode, with the same two row kinds chosen by type
 * string. Selection is kept as a list of adapter positions in selectedPositions: selectAll fills
 * it, ItemCheckedListener updates it when a translation row's checkbox changes, and each bind
 * reads it to set the checkbox. Row taps for both kinds pass the position to the listener's
 * toggleSelection instead of changing the list here.
 */
package app.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.TranslationItem;
import app.language.store.LanguageRepository;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryEditActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ChatEntry> items;
    /**
     * Positions, not entries: the selection follows indexes into items, so it matches the right
     * rows only while the list order is unchanged. Each position should appear once, which
     * selectAll and ItemCheckedListener keep.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    /**
     * May be null; row taps skip toggleSelection when it is.
     */
    public HistoryEditActivity.HistoryEditListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only exactly "CONVERSATION" gives view type 1, and the casts in onBindViewHolder depend
        // on this.
        if (items.get(position).type.equals("CONVERSATION")) {
            return 1;//returning 1 for TYPE CONVERSATION
        } else {
            return 2;//returning 2 for TYPE TRANSLATION
        }
    }

    public HistoryEditAdapter(List<ChatEntry> items, HistoryEditActivity.HistoryEditListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_history_edit_item, parent, false));
        } else {
            return new TranslationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_history_edit_item2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChatEntry entry = items.get(position);
        if (entry != null) {

            if (entry.type.equals("CONVERSATION")) {
                ConversationHolder conversationHolder = (ConversationHolder) holder;
                ConversationEntry conversationEntry = (ConversationEntry) entry;
                // The position is passed so the holder can read whether this row is selected.
                conversationHolder.bind(conversationEntry, position);

                conversationHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position captured at bind time is reported, so a tap maps to the
                            // index this row was bound with.
                            listener.toggleSelection(position);
                        }
                    }
                });

            }

            if (entry.type.equals("TRANSLATION")) {
                TranslationHolder translationHolder = (TranslationHolder) holder;
                TranslationItem translationItem = (TranslationItem) entry;
                translationHolder.bind(translationItem);


                // The old listener is removed first because a reused holder still carries the
                // listener for its previous position, and setChecked below would call it and
                // change selectedPositions for that other row.
                translationHolder.checkBox.setOnCheckedChangeListener(null);

                if(selectedPositions.contains(position))
                    translationHolder.checkBox.setChecked(true);
                else translationHolder.checkBox.setChecked(false);

                // Attached only after the state is set, so from here on just user changes update
                // selectedPositions for this position.
                translationHolder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(translationHolder, position));


                translationHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.toggleSelection(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears before adding so no position is listed twice; with 3 items the list becomes [0, 1,
     * 2]. notifyDataSetChanged rebinds every row so the checkboxes show the new state.
     */
    public void selectAll() {
        selectedPositions.clear();
        for (int i = 0; i < items.size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Edit row for a conversation; its checkbox shows the selection, and no checked listener is
     * attached to it here.
     */
    public class ConversationHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView sourceText;
        public final TextView targetText;
        public final TextView firstLanguage;
        public final TextView secondLanguage;
        public final TextView countView;
        public final CheckBox checkBox;

        public ConversationHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.sourceText = itemView.findViewById(R.id.text_to_translate);
            this.targetText = itemView.findViewById(R.id.translate_text);
            this.firstLanguage = itemView.findViewById(R.id.language1);
            this.secondLanguage = itemView.findViewById(R.id.language2);
            this.countView = itemView.findViewById(R.id.tvCount);
            this.checkBox = itemView.findViewById(R.id.ic_Checked);
        }

        public void bind(ConversationEntry entry, int position) {

            // With no elements the texts and checkbox are left as they were.
            if (entry.elements.size() > 0) {
                TranslationItem translationItem = entry.elements.get(0);
                sourceText.setText(translationItem.originalText.text);
                targetText.setText(translationItem.destinationText.text);
                countView.setText(entry.elements.size() + "");

                firstLanguage.setText(LanguageRepository.getInstance(firstLanguage.getContext()).getCountryName(entry.lang1));
                secondLanguage.setText(LanguageRepository.getInstance(firstLanguage.getContext()).getCountryName(entry.lang2));

                // Cleared before setChecked so a listener left on the checkbox is not called by
                // this change.
                checkBox.setOnCheckedChangeListener(null);
                if (selectedPositions.contains(position)) checkBox.setChecked(true);
                else checkBox.setChecked(false);
            }
        }
    }

    /**
     * Edit row for a single translation, with the checkbox that ItemCheckedListener watches.
     */
    public class TranslationHolder extends RecyclerView.ViewHolder {

        // Owning adapter, read by ItemCheckedListener
        public final HistoryEditAdapter adapter = HistoryEditAdapter.this;
        public final View itemView;
        public final TextView sourceText;
        public final TextView targetText;
        public final CheckBox checkBox;
        public final RelativeLayout rowLayout;

        public TranslationHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.sourceText = itemView.findViewById(R.id.text_to_translate);
            this.targetText = itemView.findViewById(R.id.translate_text);
            this.checkBox = itemView.findViewById(R.id.ic_Checked);
            this.rowLayout = itemView.findViewById(R.id.rlItemTrans);
        }

        public void bind(TranslationItem entry) {
            sourceText.setText(entry.originalText.text);
            targetText.setText(entry.destinationText.text);
        }
    }


}
