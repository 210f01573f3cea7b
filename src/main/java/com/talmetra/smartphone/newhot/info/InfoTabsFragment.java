/*
 * Builds a tabbed screen of four device-info pages: general, phone, firmware and hardware, in that
 * order. onCreateView inflates the layout, fills the ViewPager through setupViewPager, then links
 * the TabLayout to it.
 */
package com.talmetra.smartphone.newhot.info;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talmetra.smartphone.newhot.adapter.TabPagerAdapter;
import com.information.smartphone.R;

public class InfoTabsFragment extends Fragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages are nested inside this fragment, so
        // their lifecycle follows it.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new PhoneInfoFragment(), getResources().getString(R.string.group_general));
        adapter.addFragment(new PhoneInfoFragment2(), getResources().getString(R.string.group_phone));
        adapter.addFragment(new InfoListFragment(), getResources().getString(R.string.group_firmware));
        adapter.addFragment(new HardwareInfoFragment(), getResources().getString(R.string.group_hardware));
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_information, container, false);
        tabLayout = view.findViewById(R.id.main_tab);
        viewPager = view.findViewById(R.id.pager);
        setupViewPager(viewPager);
        // Must follow setupViewPager, since the tabs are built from the adapter already set on the
        // pager.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
