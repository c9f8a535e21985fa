/*
 * Pages over two public lists that the caller fills: fragments sets the page count and content,
 * and titles gives the label at the same index. titles therefore needs at least as many entries as
 * fragments, or getPageTitle fails.
 */
package app.ads;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments = new ArrayList<Fragment>();
    public List<String> titles = new ArrayList<String>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence pageTitle = this.titles.get(position);
        return pageTitle;
    }

}
