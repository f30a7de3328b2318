/*
 * Inflates the concise page and hands the current lookup's sentence pairs to its PosTranView,
 * which draws them. When there is no lookup or no sentence object, nothing is passed and the view
 * keeps its initial state.
 */
package app.dictionary.concise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.screens.dictionary.fragments.concise.PosTranView;

import app.instance.SharedInstance;

/**
 * The shared lookup's example sentences, one PosTranView row each.
 */
public class ConciseFragment extends Fragment {
    public PosTranView posTranView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_classy_fragment_concise, container, false);
        posTranView = view.findViewById(R.id.posTranView);
        if (SharedInstance.getInstance().dictionary != null && SharedInstance.getInstance().dictionary.blngSents != null) {
            // The entry list from the shared lookup is passed as it is.
            posTranView.setDataList(SharedInstance.getInstance().dictionary.blngSents.entry);
        }
        return view;
    }
}
