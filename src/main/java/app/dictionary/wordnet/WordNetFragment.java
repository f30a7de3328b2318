/*
 * Inflates the WordNet page and, when SharedInstance holds a lookup, puts its keyword and
 * translation into the two text views. Otherwise the layout's own texts stay. A null translation
 * (the service sent none) is shown as empty text by setText.
 */
package app.dictionary.wordnet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvafen.language.TranslateAll.R;

import app.instance.SharedInstance;

/**
 * The shared lookup's word and its translation.
 */
public class WordNetFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_classy_fragment_wordnet, container, false);
        if (SharedInstance.getInstance().dictionary != null) {
            ((TextView) view.findViewById(R.id.tvWord)).setText(SharedInstance.getInstance().dictionary.keyword);
            ((TextView) view.findViewById(R.id.tvTranslation)).setText(SharedInstance.getInstance().dictionary.translation);
        }
        return view;
    }
}
