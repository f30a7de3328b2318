/*
 * A RelativeLayout that inflates its own layout and fills its examWrapper container with one row
 * per SentencePair, each row showing the pair's original and translated text. Every constructor
 * runs initView, so examWrapper is set before setDataList or getLnWrapper can be used.
 */
package com.renvafen.language.TranslateAll.screens.dictionary.fragments.concise;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvafen.language.TranslateAll.R;

import java.util.List;

import app.translate.model.sentences.SentencePair;

public class PosTranView extends RelativeLayout
{

    public LinearLayout examWrapper;

    public PosTranView(Context context)
    {
        super(context);
        initView(context);
    }

    public PosTranView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public PosTranView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PosTranView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Final, so a subclass cannot override a method the constructors call before the subclass's
     * own fields exist. It inflates into this view and then caches examWrapper.
     */
    public final void initView(Context context)
    {
        inflate(context, R.layout.l_classy_layout_postran_view, this);
        examWrapper = findViewById(R.id.examWrapper);
    }

    public LinearLayout getLnWrapper() {
        return examWrapper;
    }

    /**
     * One row per example sentence, in place of the rows shown before.
     */
    public void setDataList(List<SentencePair> dataList) {
        // Clearing first makes each call replace the rows. An empty list leaves the wrapper empty,
        // and a null list throws as soon as the loop starts.
        examWrapper.removeAllViews();
        for (SentencePair pair : dataList) {
            // Inflated against examWrapper without attaching, so the row takes its layout params
            // from examWrapper; addView below attaches it exactly once.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.i_classy_item_sentence, examWrapper, false);
            ((TextView) row.findViewById(R.id.tvOriginal)).setText(pair.original);
            ((TextView) row.findViewById(R.id.tvTranslated)).setText(pair.translated);
            examWrapper.addView(row);
        }
    }
}
