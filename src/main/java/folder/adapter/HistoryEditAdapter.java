/*
 * Shows history entries in a selectable edit mode in which conversations and single translations
 * each get their own layout with a checkbox. Each checkbox reflects whether the row's position is
 * in selectedPositions. Tapping a row does not change the selection here: it casts the listener to
 * SavedItemSelectionListener and calls toggleSelection with the position. The view type and the
 * binding both branch on the entry's type string, so holders and casts stay paired.
 */
package folder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.TranslationItem;
import app.language.store.LanguageRepository;
import app.saved.listeners.SavedItemSelectionListener;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.SavedItemEditActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Adapter positions of selected rows; the checkbox state is read from here on each bind, and
     * nothing in this class adds to or removes from it.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public List<ChatEntry> items;
    /**
     * Declared as SavedItemEditActivity.Callback but cast to SavedItemSelectionListener on click,
     * so the object passed in must also be a SavedItemSelectionListener.
     */
    public SavedItemEditActivity.Callback listener;

    public HistoryEditAdapter(List<ChatEntry> items, SavedItemEditActivity.Callback listener) {
        this.items = items;
        this.listener = listener;
    }

    // 1 for conversations, 2 for single translations
    @Override
    public int getItemViewType(int position) {
        ChatEntry item = items.get(position);
        // type must be non-null, and any value other than CONVERSATION maps to 2.
        if (item.type.equals("CONVERSATION")) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1 comes only from a CONVERSATION entry, which keeps the conversation edit layout paired
        // with the conversation holder cast in onBindViewHolder.
        if (viewType == 1) {
            return new ConversationEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_history_edit_item, parent, false));
        } else {
            return new TranslationEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_history_edit_item2, parent, false));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatEntry item = items.get(position);
        if (item != null) {
            if (item.type.equals("CONVERSATION")) {
                ConversationEditViewHolder convHolder = (ConversationEditViewHolder) holder;
                convHolder.bindItem((ConversationEntry) item);
                // The checkbox is only updated when the conversation has at least one element, the
                // same condition bindItem uses.
                if (((ConversationEntry) item).elements.size() > 0) {
                    // Clearing the change listener first keeps setChecked from firing any listener
                    // left on a recycled checkbox.
                    convHolder.checkBox.setOnCheckedChangeListener(null);
                    // contains boxes the int position and compares it by value against the stored
                    // Integers.
                    if (this.selectedPositions.contains(position)) {
                        convHolder.checkBox.setChecked(true);
                    } else {
                        convHolder.checkBox.setChecked(false);
                    }
                }
                convHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ((SavedItemSelectionListener) listener).toggleSelection(position);
                        }
                    }
                });
            }
            // A separate if rather than else; an entry can match only one of the two strings, so
            // at most one branch runs.
            if (item.type.equals("TRANSLATION")) {
                TranslationEditViewHolder tranHolder = (TranslationEditViewHolder) holder;
                tranHolder.bindItem((TranslationItem) item);
                // Same reset-then-set order as for conversations, but applied regardless of the
                // item's content.
                tranHolder.checkBox.setOnCheckedChangeListener(null);
                if (this.selectedPositions.contains(position)) {
                    tranHolder.checkBox.setChecked(true);
                } else {
                    tranHolder.checkBox.setChecked(false);
                }
                tranHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ((SavedItemSelectionListener) listener).toggleSelection(position);
                        }
                    }
                });
            }
        }
    }

    public class ConversationEditViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView sourceText;
        public final TextView translatedText;
        public final TextView sourceLanguageText;
        public final TextView targetLanguageText;
        public final TextView countText;
        public final CheckBox checkBox;
        public LinearLayout accessoryView;

        public ConversationEditViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            sourceText = itemView.findViewById(R.id.text_to_translate);
            translatedText = itemView.findViewById(R.id.translate_text);
            sourceLanguageText = itemView.findViewById(R.id.language1);
            targetLanguageText = itemView.findViewById(R.id.language2);
            countText = itemView.findViewById(R.id.tvCount);
            checkBox = itemView.findViewById(R.id.ic_Checked);
            accessoryView = itemView.findViewById(R.id.accessoryView);
        }

        /**
         * An empty conversation leaves every text unchanged, so a recycled row can still show
         * earlier text.
         */
        public void bindItem(ConversationEntry item) {
            if (item.elements.size() > 0) {
                TranslationItem firstItem = item.elements.get(0);
                sourceText.setText(firstItem.originalText.text);
                translatedText.setText(firstItem.destinationText.text);
                // String concatenation is needed because setText with an int would treat the count
                // as a resource id.
                countText.setText("" + item.elements.size());
                sourceLanguageText.setText(LanguageRepository.getInstance(sourceLanguageText.getContext()).getCountryName(item.lang1));
                targetLanguageText.setText(LanguageRepository.getInstance(sourceLanguageText.getContext()).getCountryName(item.lang2));
            }
        }
    }

    public class TranslationEditViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView sourceText;
        public final TextView translatedText;
        public final CheckBox checkBox;
        public final LinearLayout accessoryView;

        public TranslationEditViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            sourceText = itemView.findViewById(R.id.text_to_translate);
            translatedText = itemView.findViewById(R.id.translate_text);
            checkBox = itemView.findViewById(R.id.ic_Checked);
            accessoryView = itemView.findViewById(R.id.accessoryView);
        }

        /**
         * originalText and destinationText must both be non-null.
         */
        void bindItem(TranslationItem translationItem) {
            sourceText.setText(translationItem.originalText.text);
            translatedText.setText(translationItem.destinationText.text);
        }
    }
}
