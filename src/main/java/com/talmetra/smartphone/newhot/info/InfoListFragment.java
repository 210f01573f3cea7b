/*
 * Shows firmware and root details of the device as a list. loadFirmwareInfo fills the shared
 * InfoCacheHolder.cache on first use, keyed by localized label strings. It then copies each label
 * and value into items through addItem, which drops duplicates and empty values. onCreateView
 * loads only when items is empty and binds a new InfoAdapter each time the view is built, while
 * items survives view recreation because it is a field of the fragment.
 */
package com.talmetra.smartphone.newhot.info;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talmetra.smartphone.newhot.DeviceInfoUtil;
import com.talmetra.smartphone.newhot.InfoCacheHolder;
import com.talmetra.smartphone.newhot.RootChecker;
import com.talmetra.smartphone.newhot.adapter.InfoAdapter;
import com.information.smartphone.R;

import java.util.ArrayList;

/**
 * Lists firmware properties. Values are computed once and shared through InfoCacheHolder.cache, so other
 * instances reuse them.
 */
public class InfoListFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so rebuilding the view does not reload or duplicate rows.
     */
    private ArrayList<Object> items = new ArrayList<Object>();
    private InfoAdapter adapter;

    private void loadFirmwareInfo() {
        // The root label alone stands for the whole group, since all seven entries are written
        // together in this block.
        if (!InfoCacheHolder.cache.containsKey(getResources().getString(R.string.fw_checkroot))) {
            // The root check result is stored as localized true or false text from resources, not
            // as a boolean.
            InfoCacheHolder.cache.put(getResources().getString(R.string.fw_checkroot), "" + (RootChecker.isRooted() ? getActivity().getResources().getString(R.string.truem) : getActivity().getResources().getString(R.string.falsem)));
            InfoCacheHolder.cache.put(getResources().getString(R.string.fw_android_version), Build.VERSION.RELEASE);
            // A property that reads as empty is still cached, but addItem keeps its row off the
            // list.
            InfoCacheHolder.cache.put(getResources().getString(R.string.fw_bootloader), DeviceInfoUtil.getSystemProperty("ro.bootloader"));
            InfoCacheHolder.cache.put(getResources().getString(R.string.fw_pda), DeviceInfoUtil.getSystemProperty("ro.build.PDA"));
            InfoCacheHolder.cache.put(getResources().getString(R.string.fw_csc), DeviceInfoUtil.getSystemProperty("ril.official_cscver"));
            InfoCacheHolder.cache.put(getResources().getString(R.string.fw_baseband), DeviceInfoUtil.getSystemProperty("gsm.version.baseband"));
            InfoCacheHolder.cache.put(getResources().getString(R.string.fw_builddate), DeviceInfoUtil.getSystemProperty("ro.build.date"));

        }
        // Rows appear in this fixed order, root status first and build date last.
        addItem(new InfoItem(getResources().getString(R.string.fw_checkroot), "" + InfoCacheHolder.cache.get(getResources().getString(R.string.fw_checkroot))));
        addItem(new InfoItem(getResources().getString(R.string.fw_android_version), InfoCacheHolder.cache.get(getResources().getString(R.string.fw_android_version))));
        addItem(new InfoItem(getResources().getString(R.string.fw_bootloader), InfoCacheHolder.cache.get(getResources().getString(R.string.fw_bootloader))));
        addItem(new InfoItem(getResources().getString(R.string.fw_pda), InfoCacheHolder.cache.get(getResources().getString(R.string.fw_pda))));
        addItem(new InfoItem(getResources().getString(R.string.fw_csc), InfoCacheHolder.cache.get(getResources().getString(R.string.fw_csc))));
        addItem(new InfoItem(getResources().getString(R.string.fw_baseband), InfoCacheHolder.cache.get(getResources().getString(R.string.fw_baseband))));
        addItem(new InfoItem(getResources().getString(R.string.fw_builddate), InfoCacheHolder.cache.get(getResources().getString(R.string.fw_builddate))));

        // On the first load from onCreateView() the adapter is still null; it is created afterwards.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void addItem(final Object item) {
        // Items already in the list, compared by equals, are skipped.
        if (!items.contains(item)) {
            if (item instanceof InfoItem) {
                // TextUtils.isEmpty treats null as empty, so an InfoItem with a null or
                // zero-length value never becomes a row.
                if (!TextUtils.isEmpty(((InfoItem) item).getValue())) {
                    items.add(item);
                }
            } else {
                items.add(item);
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_phone_info, container, false);
        final ListView list = view.findViewById(R.id.listView);

        // loadFirmwareInfo runs here before the adapter exists, and the adapter created next picks
        // up the filled list.
        if (items.size() == 0) {
            loadFirmwareInfo();
        }
        // A new adapter wraps the same items list on every view creation, replacing the one from
        // any earlier view.
        adapter = new InfoAdapter(getActivity().getBaseContext(), items);
        list.setAdapter(adapter);
        return view;
    }
}
