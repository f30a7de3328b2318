/*
 * Serves pager pages from a fragments list that callers fill directly; the page count is the list
 * size, and getItem returns the stored fragment instance at that position.
 */
package folder.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FolderPagerAdapter extends FragmentPagerAdapter {

    /**
     * Fill this before the pager first asks for pages, or call notifyDataSetChanged after changing
     * it.
     */
    public final List<Fragment> fragments = new ArrayList<>();

    public FolderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
