/*
 * Shows history entries, mixing conversations and single translations in one list with a layout
 * for each kind, and reports taps to an item-interaction listener. getItemViewType and
 * onBindViewHolder both branch on the entry's type string, so the holder created for a position
 * matches the cast made when binding it. A conversation row previews its first exchange, the
 * number of exchanges and the two language names, while a translation row shows source and
 * translated text. The caller's list is kept by reference.
 */
package folder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.TranslationItem;
import app.language.store.LanguageRepository;
import app.saved.listeners.SavedItemListFragment;

import com.renvafen.language.TranslateAll.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ChatEntry> items = new ArrayList<>();

    public final SavedItemListFragment.ItemInteractionListener listener;

    public HistoryAdapter(List<ChatEntry> items, SavedItemListFragment.ItemInteractionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    // 1 for conversations, 2 for single translations
    @Override
    public int getItemViewType(int position) {
        // item.type must be non-null, since equals is called on it.
        ChatEntry item = items.get(position);
        if (item.type.equals("CONVERSATION")) {
            return 1;
        } else {
            // Any type other than CONVERSATION, not only TRANSLATION, maps to 2.
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so 1 gets the conversation layout and any other
        // value gets the translation layout.
        if (viewType == 1) {
            return new HistoryConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f_classy_fragment_saveditem, parent, false));
        } else {
            return new HistoryTranslationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f_classy_fragment_saveditem2, parent, false));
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
            // The casts rely on CONVERSATION entries being ConversationEntry objects and
            // TRANSLATION entries being TranslationItem objects.
            if (item.type.equals("CONVERSATION")) {
                HistoryConversationViewHolder convHolder = (HistoryConversationViewHolder) holder;
                convHolder.bindItem((ConversationEntry) item);
                convHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // item is the entry captured at bind time, so the listener gets that
                            // object rather than a fresh lookup by position.
                            listener.onItemClicked(item);
                        }
                    }
                });
            }
            // A type matching neither string gets a translation holder, but neither branch binds
            // it, so it keeps its previous content and click handler.
            if (item.type.equals("TRANSLATION")) {
                HistoryTranslationViewHolder tranHolder = (HistoryTranslationViewHolder) holder;
                tranHolder.bindItem((TranslationItem) item);
                tranHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClicked(item);
                        }
                    }
                });
            }
        }
    }

    public class HistoryConversationViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView sourceText;
        public final TextView translatedText;
        public final TextView sourceLanguageText;
        public final TextView targetLanguageText;
        public final TextView countText;

        public HistoryConversationViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            sourceText = itemView.findViewById(R.id.text_to_translate);
            translatedText = itemView.findViewById(R.id.translate_text);
            sourceLanguageText = itemView.findViewById(R.id.language1);
            targetLanguageText = itemView.findViewById(R.id.language2);
            countText = itemView.findViewById(R.id.tvCount);
        }

        void bindItem(ConversationEntry item) {
            // An empty conversation sets no text, so a recycled row keeps the previous
            // conversation's text.
            if (item.elements.size() > 0) {
                TranslationItem firstItem = item.elements.get(0);
                sourceText.setText(firstItem.originalText.text);
                translatedText.setText(firstItem.destinationText.text);
                // Concatenating with an empty string turns the count into text; passing the int to
                // setText would make it be read as a string resource id.
                countText.setText("" + item.elements.size());
                // lang1 and lang2 are turned into display names through LanguageRepository, looked
                // up with the view's context.
                sourceLanguageText.setText(LanguageRepository.getInstance(sourceLanguageText.getContext()).getCountryName(item.lang1));
                targetLanguageText.setText(LanguageRepository.getInstance(sourceLanguageText.getContext()).getCountryName(item.lang2));
            }
        }

    }

    public class HistoryTranslationViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView sourceText;
        public final TextView translatedText;

        public HistoryTranslationViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            sourceText = itemView.findViewById(R.id.text_to_translate);
            translatedText = itemView.findViewById(R.id.translate_text);
        }

        /**
         * originalText and destinationText must both be non-null, since their text fields are read
         * directly.
         */
        void bindItem(TranslationItem translationItem) {
            sourceText.setText(translationItem.originalText.text);
            translatedText.setText(translationItem.destinationText.text);
        }
    }
}
