/*
 * Keeps fragments and tab titles in two parallel lists that addFragment always appends together,
 * so one position indexes both. a returns the fragment at a position, b the count, and c the
 * title.
 */
package com.talmetra.smartphone.newhot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.a.m;
import android.support.v4.a.q;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends q {

    private final List<Fragment> fragments = new ArrayList();
    private final List<String> titles = new ArrayList();

    public TabPagerAdapter(m fm) {

        super(fm);
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int b() {
        return fragments.size();
    }

    @Override
    public CharSequence c(int position) {
        return titles.get(position);
    }

}
