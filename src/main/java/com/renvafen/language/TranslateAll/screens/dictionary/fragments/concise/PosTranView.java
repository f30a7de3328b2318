package com.renvafen.language.TranslateAll.screens.dictionary.fragments.concise;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renvafen.language.TranslateAll.R;

/**
 * Row view whose examples go into examWrapper. Every constructor inflates the same layout, so
 * examWrapper is set whichever one the inflater calls.
 */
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
     * Inflates with this view as root, so the layout's children attach directly to it. Declared
     * final because every constructor calls it.
     */
    public final void initView(Context context)
    {
        inflate(context, R.layout.l_classy_layout_postran_view, this);
        examWrapper = (LinearLayout) findViewById(R.id.examWrapper);
    }

    public LinearLayout getLnWrapper() {
        return examWrapper;
    }
}
