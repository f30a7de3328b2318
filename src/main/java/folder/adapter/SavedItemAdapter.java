/*
 * Shows the saved entries of one folder, with conversations and single translations in separate
 * layouts, and passes a tapped entry to a FolderDetailFragment.FolderDetailListener. Unlike the
 * history adapters it copies the given list into its own, so later changes to the caller's list
 * are not seen unless made through items. View type and binding both read the entry's type string,
 * which keeps the created holder and the cast in step. Conversation rows preview the first
 * exchange, the exchange count and both language names.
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

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.saved.ui.FolderDetailFragment;

import java.util.ArrayList;
import java.util.List;

public class SavedItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned copy filled by the constructor; edit or replace it and then notify to change what is
     * shown.
     */
    public List<ChatEntry> items = new ArrayList<>();

    public FolderDetailFragment.FolderDetailListener listener;

    /**
     * it must not be null, since addAll would throw on it; a null listener only makes taps do
     * nothing.
     */
    public SavedItemAdapter(List<ChatEntry> it, FolderDetailFragment.FolderDetailListener listener) {
        this.items.clear();
        this.items.addAll(it);
        this.listener = listener;
    }

    // 1 for conversations, 2 for single translations
    @Override
    public int getItemViewType(int position) {
        // Reads type for every entry, so entries and their type must be non-null.
        ChatEntry item = items.get(position);
        if (item.type.equals("CONVERSATION")) {
            return 1;
        } else {
            // Any type except CONVERSATION, including unknown values, gets the translation layout.
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new SavedConversationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f_classy_fragment_saveditem, parent, false));
        } else {
            return new SavedTranslationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.f_classy_fragment_saveditem2, parent, false));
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
            // The casts require CONVERSATION entries to be ConversationEntry objects and
            // TRANSLATION entries to be TranslationItem objects.
            if (item.type.equals("CONVERSATION")) {
                SavedConversationViewHolder convHolder = (SavedConversationViewHolder) holder;
                convHolder.bindItem((ConversationEntry) item);
                convHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Sends the entry captured at bind time, not a fresh lookup by
                            // position.
                            listener.onFolderItemClick(item);
                        }
                    }
                });
            }
            // A separate if rather than else; only one of the two strings can match, so only one
            // branch runs.
            if (item.type.equals("TRANSLATION")) {
                SavedTranslationViewHolder tranHolder = (SavedTranslationViewHolder) holder;
                tranHolder.bindItem((TranslationItem) item);
                tranHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onFolderItemClick(item);
                        }
                    }
                });
            }
        }
    }

    public class SavedTranslationViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final TextView sourceText;
        public final TextView translatedText;

        public SavedTranslationViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            sourceText = itemView.findViewById(R.id.text_to_translate);
            translatedText = itemView.findViewById(R.id.translate_text);
        }

        /**
         * Both text objects must be set, since their text fields are written straight into the
         * views.
         */
        void bindItem(TranslationItem translationItem) {
            sourceText.setText(translationItem.originalText.text);
            translatedText.setText(translationItem.destinationText.text);
        }
    }

    public class SavedConversationViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final TextView sourceText;
        public final TextView translatedText;
        public final TextView sourceLanguageText;
        public final TextView targetLanguageText;
        public final TextView countText;

        public SavedConversationViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            sourceText = itemView.findViewById(R.id.text_to_translate);
            translatedText = itemView.findViewById(R.id.translate_text);
            sourceLanguageText = itemView.findViewById(R.id.language1);
            targetLanguageText = itemView.findViewById(R.id.language2);
            countText = itemView.findViewById(R.id.tvCount);
        }

        /**
         * With no elements nothing is set, so a recycled row keeps the previous entry's text.
         * Example: a conversation with three elements shows the first element's two texts and the
         * count "3".
         */
        void bindItem(ConversationEntry convEntry) {
            if (convEntry.elements.size() > 0) {
                TranslationItem firstItem = convEntry.elements.get(0);
                sourceText.setText(firstItem.originalText.text);
                translatedText.setText(firstItem.destinationText.text);
                // Concatenating with "" produces a String; setText with a bare int would look up a
                // string resource instead.
                countText.setText("" + convEntry.elements.size());
                // Each language name is looked up separately from its own code, lang1 or lang2,
                // through the repository obtained with the view's context.
                sourceLanguageText.setText(LanguageRepository.getInstance(sourceLanguageText.getContext()).getCountryName(convEntry.lang1));
                targetLanguageText.setText(LanguageRepository.getInstance(sourceLanguageText.getContext()).getCountryName(convEntry.lang2));
            }
        }
    }

}
