package app.dictionary.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.dictionary.concise.ConciseFragment;
import app.dictionary.collins.CollinsFragment;
import app.dictionary.wordnet.WordNetFragment;

public class DictionaryPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fragments and titles pair by index. Each adapter has its own three fragment objects; the
     * titles are shared.
     */
    public final Fragment[] fragments = new Fragment[]{new ConciseFragment(),new CollinsFragment(),new WordNetFragment()};
    public static final String[] titles  = new String[]{"Concise" , "Collins" , "Word Net"};
    public int pageCount;


    /**
     * pageCount must not exceed 3, the length of fragments and titles.
     */
    public DictionaryPagerAdapter(Context context, FragmentManager fragmentManager, int pageCount) {
        super(fragmentManager);
        this.pageCount = pageCount;
    }

    // Number of pages
    @Override
    public int getCount() {
        return this.pageCount;
    }

    // Title of the page at the given position
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    // Fragment shown at the given position
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }
}
