/*
 * Builds the read-only history list for a RecyclerView from a list of ChatEntry objects, giving
 * each one of two row layouts chosen by its type string. getItemViewType maps the type to a view
 * type, onCreateViewHolder inflates the matching holder, and onBindViewHolder casts both holder
 * and entry to the matching kind before filling the row. Each holder's bind fills the texts and
 * picks the bookmark icon by asking the application's database manager whether the entry is
 * stored. Row taps and accessory taps pass the bound entry to the shared listener.
 */
package app.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.ChatEntry;
import app.database.ConversationEntry;
import app.database.TranslationItem;
import app.language.store.LanguageRepository;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;
import com.renvafen.language.TranslateAll.screens.history.ui.HistoryActivity;

import java.util.List;

/**
 * Read-only history list. Row and accessory taps are forwarded to listener.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as given, not copied; the adapter reads it by position on every count, type and bind
     * call, so changes to it show only after the adapter is notified.
     */
    public List<ChatEntry> items;
    /**
     * May be null; row taps check for it before calling.
     */
    public final HistoryActivity.ItemClickListener listener;

    @Override
    public int getItemCount () {
        return items.size();
    }

    @Override
    public int getItemViewType (int position) {
        // Any type other than exactly "CONVERSATION" gets view type 2, and this choice must agree
        // with the holder casts in onBindViewHolder.
        if (items.get(position).type.equals("CONVERSATION")) {
            return 1;                     //returning 1 for TYPE CONVERSATION
        } else {
            return 2;                     //returning 2 for TYPE TRANSLATION
        }
    }

    public HistoryAdapter(List<ChatEntry> items, HistoryActivity.ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 gets the conversation layout and every other value gets the translation
        // layout. attachToRoot is false because the RecyclerView adds the row itself.
        if ( viewType == 1) {
            return new HistoryConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_history_item, parent, false));
        } else {
            return new HistoryTranslationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_history_item2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Final so each click listener below reports the entry of the position bound here.
        final ChatEntry entry = items.get(position);
        if (entry != null) {

            // The casts rely on getItemViewType having chosen the conversation holder for the same
            // type string, and on a "CONVERSATION" entry being a ConversationEntry.
            if (entry.type.equals("CONVERSATION")) {

                HistoryConversationHolder conversationHolder = (HistoryConversationHolder) holder;
                ConversationEntry conversationEntry = (ConversationEntry) entry;
                conversationHolder.bind(conversationEntry);

                // Listeners are set on every bind, replacing those left from a previous position
                // when the holder is reused.
                conversationHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        if (listener != null) {
                            listener.onItemClicked(entry);
                        }
                    }
                });

                // Accessory taps report the same entry through onItemSaveClicked.
                conversationHolder.accessoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        listener.onItemSaveClicked(entry);

                    }
                });

            }

            // Checked separately, so an entry whose type is neither string gets the translation
            // layout but no text or listeners here.
            if (entry.type.equals("TRANSLATION")){
                HistoryTranslationHolder translationHolder = (HistoryTranslationHolder) holder;
                TranslationItem translationItem = (TranslationItem) entry;
                translationHolder.bind(translationItem);

                translationHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        if (listener != null) {
                            listener.onItemClicked(entry);
                        }
                    }
                });

                translationHolder.accessoryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        listener.onItemSaveClicked(entry);
                    }
                });

            }

        }

    }

    /**
     * Row for a conversation: its first exchange, the element count, both language names and the
     * bookmark state.
     */
    public class HistoryConversationHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView sourceText;
        public final TextView targetText;
        public final TextView firstLanguage;
        public final TextView secondLanguage;
        public final TextView countText;
        public final RelativeLayout      accessoryView;
        public final ImageView bookmarkIcon;

        public HistoryConversationHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.sourceText     = itemView.findViewById(R.id.text_to_translate);
            this.targetText     = itemView.findViewById(R.id.translate_text);
            this.firstLanguage  = itemView.findViewById(R.id.language1);
            this.secondLanguage = itemView.findViewById(R.id.language2);
            this.countText      = itemView.findViewById(R.id.tvCount);
            this.accessoryView = itemView.findViewById(R.id.accessoryView);
            this.bookmarkIcon = itemView.findViewById(R.id.ivBookmark);
        }

        public void bind(ConversationEntry entry) {

            // With no elements nothing is set, so the row's views keep whatever they held before.
            if (entry.elements.size() > 0) {
                TranslationItem translationItem = entry.elements.get(0);
                sourceText.setText(translationItem.originalText.text);
                targetText.setText(translationItem.destinationText.text);
                // Appending "" turns the count into text, e.g. 3 becomes "3"; passing the int
                // alone would pick the setText overload that takes a string resource id.
                countText.setText(entry.elements.size() + "");

                // lang1 and lang2 become display names through the LanguageRepository obtained
                // from the view's context.
                firstLanguage.setText(LanguageRepository.getInstance(firstLanguage.getContext()).getCountryName(entry.lang1));
                secondLanguage.setText(LanguageRepository.getInstance(firstLanguage.getContext()).getCountryName(entry.lang2));

                // Both branches set an icon, so a reused row never keeps the previous entry's
                // bookmark state.
                if(MyApplication.instance.databaseManager.hasEntry(entry))
                    bookmarkIcon.setImageResource(R.drawable.ic_save_home_fill);
                else bookmarkIcon.setImageResource(R.drawable.ic_save_home);
            }
        }
    }

    /**
     * Row for a single translation: source text, translated text and bookmark state.
     */
    public class HistoryTranslationHolder extends RecyclerView.ViewHolder {

        public final View itemView;
        public final TextView sourceText;
        public final TextView targetText;
        public final RelativeLayout      accessoryView;
        public final ImageView bookmarkIcon;

        public HistoryTranslationHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.sourceText = itemView.findViewById(R.id.text_to_translate);
            this.targetText = itemView.findViewById(R.id.translate_text);
            this.accessoryView = itemView.findViewById(R.id.accessoryView);
            this.bookmarkIcon = itemView.findViewById(R.id.ivBookmark);
        }

        public void bind(TranslationItem entry) {

            sourceText.setText(entry.originalText.text);
            targetText.setText(entry.destinationText.text);
            if(MyApplication.instance.databaseManager.hasEntry(entry))
                bookmarkIcon.setImageResource(R.drawable.ic_save_home_fill);
            else bookmarkIcon.setImageResource(R.drawable.ic_save_home);

        }
    }

}
