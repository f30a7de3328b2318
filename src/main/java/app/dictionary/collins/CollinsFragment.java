/*
 * Inflates the Collins page and, for the lookup currently held in SharedInstance, inflates one row
 * per meaning, filling its pos and definition views. The rows are built only when the view is
 * created, so a later lookup shows only after the view is created again. With no lookup or no
 * meanings object, the wrapper stays empty.
 */
package app.dictionary.collins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renvafen.language.TranslateAll.R;

import app.instance.SharedInstance;
import app.translate.model.collins.Meaning;

/**
 * The shared lookup's meanings: part of speech and definition, one row each.
 */
public class CollinsFragment extends Fragment {
    public LinearLayout meaningWrapper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_classy_fragment_collins, container, false);
        meaningWrapper = view.findViewById(R.id.meaningWrapper);
        // Either level may be null; then no rows are added.
        if (SharedInstance.getInstance().dictionary != null && SharedInstance.getInstance().dictionary.collinsEntry != null) {
            for (Meaning meaning : SharedInstance.getInstance().dictionary.collinsEntry.entry) {
                // The row is inflated with the wrapper as parent only so that its layout params
                // apply; addView below attaches it.
                View row = inflater.inflate(R.layout.i_classy_item_meaning, meaningWrapper, false);
                ((TextView) row.findViewById(R.id.tvPos)).setText(meaning.pos);
                ((TextView) row.findViewById(R.id.tvDefinition)).setText(meaning.definition);
                meaningWrapper.addView(row);
            }
        }
        return view;
    }
}
