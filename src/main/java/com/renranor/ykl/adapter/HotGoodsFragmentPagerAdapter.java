/*
 * A pager adapter that serves fragments by position from a list given at construction.
 */
package com.renranor.ykl.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class HotGoodsFragmentPagerAdapter extends FragmentPagerAdapter {

    private List fragments;

    public HotGoodsFragmentPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public HotGoodsFragmentPagerAdapter(final FragmentManager fragmentManager,
            final List fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(final int position) {
        // The list elements must be Fragment instances; the cast fails otherwise.
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged, so
        // pages are rebuilt after the fragment list changes.
        return POSITION_NONE;
    }
}
