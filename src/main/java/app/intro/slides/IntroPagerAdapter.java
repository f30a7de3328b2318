/*
 * Supplies the intro slides to a ViewPager, one page per entry in imageNames, each inflated from
 * the slide layout with its image loaded by Glide from the app's asset folder and a fixed title
 * and subtitle for the first three positions. The pager calls instantiateItem to add a page and
 * destroyItem to remove it, and isViewFromObject matches them because the inflated view itself is
 * returned as the page key.
 */
package app.intro.slides;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import com.renvafen.language.TranslateAll.R;
import com.renvafen.language.TranslateAll.application.MyApplication;

public class IntroPagerAdapter extends PagerAdapter {

    // Context
    public Context context;

    // Images list
    public String[] imageNames;

    public IntroPagerAdapter(Context context, String[] imageNames) {
        this.context = context;
        this.imageNames = imageNames;
    }

    @Override
    public int getCount() {
        return this.imageNames.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast assumes every page key is the LinearLayout root returned by instantiateItem; a
        // different root type in the layout would throw ClassCastException.
        return view == ((LinearLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.i_classy_intro_slide_item, container, false);
        ImageView imageView = view.findViewById(R.id.ivIntro);
        imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.tintColorSecondary));
        String imageName = imageNames[position];
        Glide.with(MyApplication.instance.getApplicationContext()).load("file:///android_asset/" + imageName + ".png").into(imageView);
        container.addView(view);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvSubTitle = view.findViewById(R.id.tvSubTitle);
        // Positions beyond 2 keep whatever text the layout defines.
        if (position == 0) {
            tvTitle.setText("Communicate in multiple languages");
            tvSubTitle.setText("So cool for language conversation and translation. No more language barrier");
        } else if (position == 1) {
            tvTitle.setText("Speak to the whole world");
            tvSubTitle.setText("Have meaningful conversation and talk with foreigners so easy now");
        } else if (position == 2) {
            tvTitle.setText("Learn new words any time, any where");
            tvSubTitle.setText("Save words into category and build your own dictionary for certain purposes");
        }
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView( (LinearLayout) object);
    }
}
