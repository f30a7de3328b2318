/*
 * Shows a language picker list that mixes header rows and language rows in a RecyclerView.
 * filterLanguages rebuilds the items list: a recently used header, up to two recent languages from
 * LanguageRepository, an all languages header, then every supported language whose display name
 * contains the query, ignoring case. Item types drive the layout: type 0 rows are bound as
 * ParcelableFlag language rows and any other type as PlainFlag headers. Clicking a language row
 * passes its flag to the OnLanguageSelectedListener.
 */
package app.language.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.flag.model.ParcelableFlag;
import app.flag.model.PlainFlag;
import app.language.store.LanguageRepository;

import com.renvafen.language.TranslateAll.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<LanguageListItem> items = new ArrayList<>();
    public OnLanguageSelectedListener listener;

    public LanguageAdapter(Context context, OnLanguageSelectedListener listener) {
        this.listener = listener;
        // Fills the list with no filter at construction, since an empty query is contained in
        // every name.
        filterLanguages(context, "");
    }

    public String query = "";

    public void filterLanguages(Context context, String query) {
        this.query = query;
        ArrayList<ParcelableFlag> filterList =  new ArrayList<ParcelableFlag>();

        // Clearing first means each call replaces the whole list; the recent section is never
        // filtered by the query.
        this.items.clear();
        //set recently used
        this.items.add(new PlainFlag(context.getString(R.string.recently_used)));
        ArrayList<ParcelableFlag> recentLanguages =  LanguageRepository.getInstance(context).getRecentLanguages(2);
        this.items.addAll(recentLanguages);

        //set All Language
        this.items.add(new PlainFlag(context.getString(R.string.all_languages)));
        // Filtering iterates a copy of the repository's shared static list.
        ArrayList<ParcelableFlag> allLanguages = new ArrayList<>(LanguageRepository.getInstance(context).supportedLanguages);

        //filter language
        for (ParcelableFlag item : allLanguages) {
            if(!(item instanceof ParcelableFlag))
                continue;

            ParcelableFlag flag = item;
            // For example, query SPA matches the name Spanish because both sides are lowercased
            // before comparing.
            if(flag.getLanguageName(context).toLowerCase().contains(query.toLowerCase()))
                filterList.add(flag);
        }

        this.items.addAll(filterList);

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; 0 means a language row, anything else a header.
        if(viewType == 0)
            return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_language_items, parent, false));
        else
            return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.l_classy_layout_language_header_items, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The casts below rely on type 0 items being ParcelableFlag and all others being
        // PlainFlag; a mismatch throws ClassCastException.
        if(items.get(position).getItemType() == 0) {
            LanguageViewHolder viewHolder = (LanguageViewHolder) holder;
            ParcelableFlag flag = (ParcelableFlag) items.get(position);

            viewHolder.nameText.setText(flag.getLanguageName(viewHolder.nameText.getContext()));
            String text = "lang :- " + flag.getLanguageName(viewHolder.nameText.getContext());
            Log.w("msg11",""+text);
            Glide.with(viewHolder.flagIcon).load(flag.getFlagUrl()).into(viewHolder.flagIcon);
            // A new listener is set on every bind, capturing this position's flag so a recycled
            // row reports the language it now shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onLanguageSelected(flag);
                }
            });
        } else {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            PlainFlag flag = (PlainFlag) items.get(position);
            // Headers show the PlainFlag's code field in upper case, which here holds the
            // localized section title.
            viewHolder.headerText.setText(flag.code.toUpperCase());
        }
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        String text = "this.datas.size() :- " + items.size();
        Log.w("msg1",""+text );
        return items.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {
        public ImageView flagIcon;
        public TextView nameText;
        public ImageView checkIcon;

        public LanguageViewHolder(View v) {
            super(v);
            flagIcon = v.findViewById(R.id.langIcon);
            checkIcon = v.findViewById(R.id.checkIcon);
            nameText = v.findViewById(R.id.langName);
            // The check mark is hidden on every row; nothing in this adapter shows it.
            checkIcon.setVisibility(View.GONE);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderViewHolder(View v) {
            super(v);
            headerText = v.findViewById(R.id.headerName);
        }
    }
    public interface OnLanguageSelectedListener {
        void onLanguageSelected(ParcelableFlag language);
    }
}
