/*
 * Serves a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with page count
 * and pages taken straight from that list. Page titles come from the titles list only when its
 * size matches the fragment count; otherwise the default title is used.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import jzfd.fyzmsjjis.kbdwry.base.BaseFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<String> titles;
    private ArrayList<BaseFragment> fragments;

    public FragmentAdapter(@NonNull FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (this.fragments==null)
        this.fragments = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A size mismatch falls back to the superclass title rather than indexing past the titles
        // list.
        return  (titles == null || titles.size() != fragments.size()) ? super.getPageTitle(position) : titles.get(position);
    }

}
