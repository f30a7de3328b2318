/*
 * Renders the top bar of the text translation screen: an origin chip, a destination chip and a
 * swap icon. initView inflates the layout, looks up the children and attaches three click
 * handlers. These reach TextTranslateFragment through the listener, which must be a
 * TextTranslateFragment.TopBarListener or the cast throws. The bar keeps no language state:
 * setUpLeft and setUpRight only copy a flag's name and image into the views, and choosing or
 * swapping languages is left to the fragment.
 */
package com.renvafen.language.TranslateAll.modules.language;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.flag.model.ParcelableFlag;
import app.main.listeners.TextTranslateFragment;

import com.renvafen.language.TranslateAll.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class TopLanguageBar extends RelativeLayout {

    /**
     * Null until setListener is called; while null, every click handler does nothing.
     */
    public TopLanguageBarListener listener;

    public RelativeLayout originLayout;
    public CircleImageView originImage;
    public TextView originText;

    public RelativeLayout destinationLayout;
    public CircleImageView destinationImage;
    public TextView destinationText;

    public ImageView changeLangImage;


    public TopLanguageBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopLanguageBar(Context context) {
        super(context);
        initView(context);
    }

    public TopLanguageBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflation must come first because the lookups below search the newly added children.
     */
    public final void initView(Context context) {
        inflate(context, R.layout.l_classy_layout_top_language_bar_view, this);
        originLayout = findViewById(R.id.itemOriginLang);
        originImage = findViewById(R.id.ivOriginLang);
        originText = findViewById(R.id.tvOriginLang);
        destinationLayout = findViewById(R.id.itemDestinationLang);
        destinationImage = findViewById(R.id.ivDestinationLang);
        destinationText = findViewById(R.id.tvDestinationLang);
        changeLangImage = findViewById(R.id.ivChangeLang);
        originLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    TextTranslateFragment fragment = ((TextTranslateFragment.TopBarListener) listener).fragment;
                    // Passes the fragment's current originLanguage, not the flag last given to
                    // setUpLeft.
                    fragment.selectLanguage(fragment.originLanguage);
                }
            }
        });

        destinationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    TextTranslateFragment fragment = ((TextTranslateFragment.TopBarListener) listener).fragment;
                    // Opens the picker with the fragment's current destinationLanguage, mirroring
                    // the origin handler.
                    fragment.selectLanguage(fragment.destinationLanguage);
                }

            }
        });

        changeLangImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swapping is done by the fragment; this handler touches none of the bar's own
                // views.
                if (listener != null) {
                    ((TextTranslateFragment.TopBarListener) listener).fragment.swapLanguages();
                }
            }
        });
    }

    public void setListener(TopLanguageBarListener listener) {
        this.listener = listener;
    }

    // Implemented by the text translation screen; clicks are dispatched by casting to that implementation
    public interface TopLanguageBarListener {
    }

    /**
     * The flag image is loaded from getFlagUrl with Glide bound to the view itself. There is no
     * try/catch, so a null flag throws, unlike BotLanguageBar's update methods.
     */
    public void setUpLeft(ParcelableFlag parcelableFlag){
        originText.setText(parcelableFlag.getLanguageName(getContext()));
        Glide.with(originImage).load(parcelableFlag.getFlagUrl()).into(originImage);
    }

    public void setUpRight(ParcelableFlag parcelableFlag){
        destinationText.setText(parcelableFlag.getLanguageName(getContext()));
        Glide.with(destinationImage).load(parcelableFlag.getFlagUrl()).into(destinationImage);
    }


}
