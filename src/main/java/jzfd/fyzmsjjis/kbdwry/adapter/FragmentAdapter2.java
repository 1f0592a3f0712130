/*
 * Feeds a ViewPager2 from a prebuilt fragment list, returning the stored instance for each
 * position.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

import jzfd.fyzmsjjis.kbdwry.base.BaseFragment;

public class FragmentAdapter2 extends FragmentStateAdapter {

    private ArrayList<BaseFragment> fragments;

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Protected, so only subclasses or this package can build it; the list is stored without a
     * null check and must not be null.
     */
    protected FragmentAdapter2(@NonNull Fragment fragment, ArrayList<BaseFragment> fragments) {
        super(fragment);
        this.fragments = fragments;
    }

}
