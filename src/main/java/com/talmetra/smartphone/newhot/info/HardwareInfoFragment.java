/*
 * Builds a list of hardware rows (board, platform, modem board, hardware revision, total RAM, CPU
 * core count and maximum CPU frequency) and shows them in a ListView through InfoAdapter. The
 * values are read once from system properties and kernel files into the shared static cache, keyed
 * by the localized row labels, so later views reuse them instead of reading again. onCreateView
 * fills the row list only when it is empty, and addItem drops rows whose value is empty.
 */
package com.talmetra.smartphone.newhot.info;

import static com.talmetra.smartphone.newhot.InfoCacheHolder.cache;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.information.smartphone.R;
import com.talmetra.smartphone.newhot.DeviceInfoUtil;
import com.talmetra.smartphone.newhot.adapter.InfoAdapter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HardwareInfoFragment extends Fragment {

  private InfoAdapter adapter;
  /**
   * Row objects for the adapter, held by the fragment instance so a recreated view reuses them
   * instead of reloading.
   */
  private ArrayList<Object> items = new ArrayList<Object>();

  private void loadHardwareInfo() {

    // The hw_board label is the marker for all seven hardware entries: if it is already in the
    // cache, none of them are read again. Each value is stored under its localized label, so put
    // and get must use the same string resource.
    if (!cache.containsKey(getResources().getString(R.string.hw_board))) {
      cache.put(getResources().getString(R.string.hw_board), DeviceInfoUtil.getSystemProperty("ro.hardware") + "/" + DeviceInfoUtil.getSystemProperty("ro.product.board"));
      cache.put(getResources().getString(R.string.hw_platform), DeviceInfoUtil.getSystemProperty("ro.board.platform") + "/" + DeviceInfoUtil.getSystemProperty("ro.chipname"));
      cache.put(getResources().getString(R.string.hw_modemboard), DeviceInfoUtil.getSystemProperty("ril.modem.board"));
      cache.put(getResources().getString(R.string.hw_reversion), DeviceInfoUtil.getSystemProperty("ril.hw_ver"));
      cache.put(getResources().getString(R.string.hw_ram), getTotalRam());
      cache.put(getResources().getString(R.string.hw_cpucore), getCpuCoreCount());
      cache.put(getResources().getString(R.string.hw_cpufreq), getCpuMaxFreq());
    }
    // Rows are added in this fixed order, and any whose cached value is null or empty is dropped
    // by addItem.
    addItem(new InfoItem(getResources().getString(R.string.hw_board), cache.get(getResources().getString(R.string.hw_board))));
    addItem(new InfoItem(getResources().getString(R.string.hw_platform), cache.get(getResources().getString(R.string.hw_platform))));
    addItem(new InfoItem(getResources().getString(R.string.hw_modemboard), cache.get(getResources().getString(R.string.hw_modemboard))));
    addItem(new InfoItem(getResources().getString(R.string.hw_reversion), cache.get(getResources().getString(R.string.hw_reversion))));
    addItem(new InfoItem(getResources().getString(R.string.hw_ram), cache.get(getResources().getString(R.string.hw_ram))));
    addItem(new InfoItem(getResources().getString(R.string.hw_cpucore), cache.get(getResources().getString(R.string.hw_cpucore))));
    addItem(new InfoItem(getResources().getString(R.string.hw_cpufreq), cache.get(getResources().getString(R.string.hw_cpufreq))));
  }

  /**
   * Adds a row unless an equal one is already in the list. InfoItem rows with a null or empty
   * value are skipped, while other objects are added as they are.
   */
  private void addItem(Object item) {
    if (!items.contains(item)) {
      if (item instanceof InfoItem) {
        if (!TextUtils.isEmpty(((InfoItem) item).getValue())) {
          items.add(item);
        } else {
          return;
        }
      } else {
        items.add(item);
      }
    } else {
      return;
    }
  }

  // Maps the kernel's present-CPU range to a core count.
  private String getCpuCoreCount() {
    String temp = DeviceInfoUtil.readFile("/sys/devices/system/cpu/present");
    // "0" is one core and "0-N" is N + 1 cores, so "0-5" gives "6". Any other text maps to "16".
    return temp.equals("0") ? "1" : temp.matches("0-\\d+") ? String.valueOf(Integer.parseInt(temp.substring(2)) + 1) : "16";
  }

  /**
   * Scales the cpu0 maximum frequency by 1/1000 with at most two decimals. For example, 1804800
   * becomes round(180480.0) = 180480, then 1804.8, shown as "1804.8 MHZ". A blank file yields the
   * empty string, so the row is hidden.
   */
  private String getCpuMaxFreq() {
    String maxfreq = DeviceInfoUtil.readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
    if (!maxfreq.trim().equals("")) {
      double temp = Math.round(Integer.parseInt(maxfreq) * 1.0 / 10);
      return temp * 1.0 / 100 + " MHZ";
    }
    return "";

  }

  /**
   * Takes the last run of digits on the first line of /proc/meminfo, which is the total in kB, and
   * shows it in the largest unit whose value exceeds 1. For example, 3809292 kB gives "3.63 GB".
   * On IOException it returns the empty string.
   */
  public String getTotalRam() {
    RandomAccessFile reader = null;
    DecimalFormat df1 = new DecimalFormat("#.##");
    String load = "";
    try {
      reader = new RandomAccessFile("/proc/meminfo", "r");
      String line = reader.readLine();
      Pattern p = Pattern.compile("(\\d+)");
      Matcher m = p.matcher(line);
      String value = "";
      while (m.find()) {
        value = m.group(1);
      }
      reader.close();
      double totRam = Double.parseDouble(value);
      double mb = totRam / 1024.0;
      double gb = totRam / 1048576.0;
      double tb = totRam / 1073741824.0;

      if (tb > 1) {
        load = df1.format(tb).concat(" TB");
      } else if (gb > 1) {
        load = df1.format(gb).concat(" GB");
      } else if (mb > 1) {
        load = df1.format(mb).concat(" MB");
      } else {
        load = df1.format(totRam).concat(" KB");
      }
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return load;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_phone_info, container, false);
    ListView listView = view.findViewById(R.id.listView);
    // The row list outlives the view, so the hardware values are gathered only the first time a
    // view is built.
    if (items.size() == 0) loadHardwareInfo();
    adapter = new InfoAdapter(getActivity().getBaseContext(), items);
    listView.setAdapter(adapter);
    return view;
  }
}
