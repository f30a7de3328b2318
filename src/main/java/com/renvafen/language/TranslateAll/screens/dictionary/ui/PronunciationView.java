/*
 * Header view for the dictionary screen. It inflates its layout, caches the word label, two text
 * lines and two icons, and starts with both icons and both texts hidden. A tap on either icon,
 * while SpeechManager reports speech in progress, stops that speech and sets that icon back to the
 * volume image. setUp, which DictionaryActivity calls, returns the same four views to hidden.
 */
package com.renvafen.language.TranslateAll.screens.dictionary.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.translate.model.sentences.BlngSents;
import app.speech.SpeechManager;

import com.renvafen.language.TranslateAll.R;

public class PronunciationView extends LinearLayout
{

    public TextView wordView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView primaryText;
    public TextView secondaryText;

    public PronunciationView(Context context)
    {
        super(context);
        initView();
    }

    public PronunciationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    public PronunciationView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @SuppressLint("WrongConstant")
    public void initView()
    {
        inflate(getContext(), R.layout.l_classy_layout_pronunciation_view, this);

        wordView = findViewById(R.id.word);
        primaryText = findViewById(R.id.text1);
        secondaryText = findViewById(R.id.text2);
        leftIcon = findViewById(R.id.image1);
        rightIcon = findViewById(R.id.image2);
        // GONE removes the icons from layout, and they take no taps until something makes them
        // visible again.
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);

        primaryText.setVisibility(View.GONE);
        secondaryText.setVisibility(View.GONE);

        leftIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                if (SpeechManager.getInstance().isSpeaking())
                {
                    SpeechManager.getInstance().stopSpeaking();
                    // Only the left icon's image is reset; the right icon keeps whatever image it
                    // had.
                    leftIcon.setImageResource(R.drawable.ic_volume2);
                }
                else
                {
                    // nothing is playing: this path fails
                    SpeechManager.getInstance();
                    throw new NullPointerException();
                }
            }
        });

        rightIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // The check is made on SpeechManager rather than on this icon, so a tap stops any
                // speech in progress, whatever started it.
                if (SpeechManager.getInstance().isSpeaking())
                {
                    SpeechManager.getInstance().stopSpeaking();
                    rightIcon.setImageResource(R.drawable.ic_volume2);
                }
                else
                {
                    // nothing is playing: this path fails
                    SpeechManager.getInstance();
                    throw new NullPointerException();
                }
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void setUp(BlngSents blngSents)
    {
        // Hides the same four views that initView hid; wordView is left as it is.
        leftIcon.setVisibility(View.GONE);
        rightIcon.setVisibility(View.GONE);
        primaryText.setVisibility(View.GONE);
        secondaryText.setVisibility(View.GONE);
    }
}
