/*
 * Shows camera, RAM, storage and battery rows in a ListView through InfoAdapter, grouped under
 * section-header strings. onCreateView loads the camera rows straight away. On Android M and later
 * without the camera permission, it loads them only after onRequestPermissionsResult reports a
 * grant, and then it adds the RAM and storage rows. Battery rows are rebuilt from each
 * ACTION_BATTERY_CHANGED broadcast received between onResume and onPause, and they replace the
 * previous battery rows in items. Several values are kept in the shared static cache keyed by
 * localized labels, and addItem drops duplicates and rows with empty values.
 */
package com.talmetra.smartphone.newhot.info;

import static com.talmetra.smartphone.newhot.InfoCacheHolder.cache;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.information.smartphone.R;
import com.talmetra.smartphone.newhot.DeviceInfoUtil;
import com.talmetra.smartphone.newhot.adapter.InfoAdapter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneInfoFragment extends Fragment {

    private InfoAdapter adapter;
    private ListView listView;
    private ArrayList<Object> items = new ArrayList<Object>();
    /**
     * The battery rows currently inside items, kept separately so each broadcast can remove
     * exactly those rows before adding fresh ones.
     */
    private ArrayList<Object> batteryItems = new ArrayList<Object>();
    /**
     * These stay empty until readCameraSizes finds sizes, and an empty value makes addItem skip
     * that row.
     */
    private String frontMegapixels = "";
    private String backMegapixels = "";
    /**
     * Set to false when any camera step throws, which suppresses the whole camera section.
     */
    private boolean cameraAvailable = true;

    /**
     * Reads the storage size property as a number and rounds it to decimal gigabytes. For example,
     * 64000000000 gives 64, shown as "64 GB".
     */
    public static String getTotalStorage() {
        String totalSizeText = "";
        try {
            double totalSize = Double.parseDouble(DeviceInfoUtil.getSystemProperty("storage.mmc.size"));
            long round = Math.round(totalSize / 1000000000);
            totalSizeText = round + " GB";
        } catch (Exception e) {
            // property missing or not numeric: leave the text empty
        }
        return totalSizeText;
    }

    /**
     * Divides by 1024 up to three times using integer division, so fractions are cut off before
     * formatting. For example, 5368709120 bytes becomes 5242880 KB, then 5120 MB, then "5 GB". GB
     * is the largest unit, so 2 TB prints as "2048 GB".
     */
    private String formatSize(long size) {
        String suffix = null;

        DecimalFormat dec = new DecimalFormat("#.##");

        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "GB";
                    size /= 1024;
                }
            }
        }
        StringBuilder resultBuffer = new StringBuilder(dec.format(size));

        resultBuffer.append(" " + suffix);
        return resultBuffer.toString();
    }

    /**
     * Adds a row unless an equal one is already present. InfoItem rows with a null or empty value
     * are skipped, while header strings and other objects go in as they are.
     */
    private void addItem(Object item) {
        if (!items.contains(item)) {
            if (item instanceof InfoItem) {
                if (!TextUtils.isEmpty(((InfoItem) item).getValue())) {
                    items.add(item);
                } else return;

            } else {
                items.add(item);
            }
        } else {
            return;
        }
    }

    /**
     * Appends the camera header and the back and front rows to items. When called from
     * onCreateView the adapter does not exist yet. When called from the permission callback it
     * does, so the list is refreshed.
     */
    private void loadCameraInfo() {
        readCameraSizes();
        if (cameraAvailable) {
            addItem(getResources().getString(R.string.Camera));
            addItem(new InfoItem(getResources().getString(R.string.cam_end), backMegapixels));
            addItem(new InfoItem(getResources().getString(R.string.cam_font), frontMegapixels));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.invalidate();
        }
    }

    /**
     * The cache entries are written only when the hw_board label is absent from the cache. The
     * Usage row shows the available-memory figure from getUsedMemory. The Battery header is added
     * last, so rows the receiver appends later come after it.
     */
    private void loadSystemInfo() {
        if (!cache.containsKey(getResources().getString(R.string.hw_board))) {
            cache.put(getResources().getString(R.string.hw_ram), getTotalRam());
            cache.put(getResources().getString(R.string.internal_store), getTotalStorage() + getColorSuffix());
        }
        addItem("Ram");
        addItem(new InfoItem(getResources().getString(R.string.hw_ram), cache.get(getResources().getString(R.string.hw_ram))));
        addItem(new InfoItem(getResources().getString(R.string.Usage), getUsedMemory()));
        addItem(getResources().getString(R.string.Storage));
        addItem(new InfoItem(getResources().getString(R.string.internal_store), cache.get(getResources().getString(R.string.internal_store))));
        addItem(new InfoItem(getResources().getString(R.string.Available), getAvailableStorage()));
        addItem(getResources().getString(R.string.Battery));
    }

    /**
     * Opens camera 0, then camera 1, and for each takes the largest supported width and the
     * largest supported height separately, which may come from different sizes. The megapixel
     * count is width times height, integer-divided by 1024000, plus one. For example, 4032 x 3024
     * = 12192768 divides to 11 and is shown as "12 Megapixel".
     */
    private void readCameraSizes() {
        Camera camera = null;
        try {
            camera = Camera.open(0);
            List<Camera.Size> supportedSizes = camera.getParameters().getSupportedPictureSizes();
            ArrayList<Integer> arrayListWidth = new ArrayList<>();
            ArrayList<Integer> arrayListHeight = new ArrayList<>();

            for (int i = 0; i < supportedSizes.size(); i++) {
                Camera.Size size = supportedSizes.get(i);
                arrayListWidth.add(size.width);
                arrayListHeight.add(size.height);
                Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
                System.out.println("BACK PictureSize Supported Size: " + size.width + "height : " + size.height);
            }
            if (arrayListWidth.size() != 0 && arrayListHeight.size() != 0) {
                System.out.println("Back max W :" + Collections.max(arrayListWidth));
                System.out.println("Back max H :" + Collections.max(arrayListHeight));
                System.out.println("Back Megapixel :" + Collections.max(arrayListWidth) * Collections.max(arrayListHeight) / 1024000);
                backMegapixels = Collections.max(arrayListWidth) * Collections.max(arrayListHeight) / 1024000 + 1 + " Megapixel";
            }
            // Camera 0 is released before camera 1 is opened, so only one camera is held at a
            // time.
            camera.release();
            arrayListWidth.clear();
            arrayListHeight.clear();
            camera = Camera.open(1);
            List<Camera.Size> supportedSizes1 = camera.getParameters().getSupportedPictureSizes();

            for (int i = 0; i < supportedSizes1.size(); i++) {
                Camera.Size size = supportedSizes1.get(i);
                arrayListWidth.add(size.width);
                arrayListHeight.add(size.height);
                Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
                System.out.println("FRONT PictureSize Supported Size: " + size.width + "height : " + size.height);

            }
            if (arrayListWidth.size() != 0 && arrayListHeight.size() != 0) {
                System.out.println("FRONT max W :" + Collections.max(arrayListWidth));
                System.out.println("FRONT max H :" + Collections.max(arrayListHeight));
                System.out.println("FRONT Megapixel :" + Collections.max(arrayListWidth) * Collections.max(arrayListHeight) / 1024000);
                frontMegapixels = Collections.max(arrayListWidth) * Collections.max(arrayListHeight) / 1024000 + 1 + " Megapixel";
            }
            camera.release();

        } catch (Exception e) {
            // Any failure, including a missing front camera, marks the cameras unavailable.
            // Neither row is then shown, even if the back value was already set.
            cameraAvailable = false;
            Log.e("infolog", e.toString());
        }
    }

    private String getAvailableStorage() {
        StatFs stat_fs = new StatFs(Environment.getDataDirectory().getPath());

        // The long cast makes the multiplication run in long arithmetic, so block size times block
        // count does not overflow int on large partitions.
        long avail_sd_space = stat_fs.getBlockSize() * (long) stat_fs.getAvailableBlocks();

        return formatSize(avail_sd_space);
    }

    /**
     * Reports the available memory from ActivityManager in whole megabytes using integer division.
     * For example, 1610612736 bytes gives "1536 MB".
     */
    private String getUsedMemory() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs + " MB";
    }

    /**
     * Rebuilds the seven battery rows from the broadcast extras each time a battery broadcast
     * arrives.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int status = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            int level = 0;

            Log.e("info.log ", "scale  = " + scale);
            Log.e("info.log ", "rawlevel  = " + rawlevel);
            // Missing extras (-1) or a zero scale leave the level at 0. Otherwise a level of 45 on
            // scale 100 gives 45 %, and 3 on scale 5 gives 60 %.
            if (rawlevel >= 0 && scale > 0) {
                level = (rawlevel * 100) / scale;
            }

            // drop the previous battery rows so they are rebuilt with fresh values
            if (batteryItems.size() != 0) {
                items.removeAll(batteryItems);
                batteryItems.clear();
            }
            // After the removal above batteryItems is empty, so this branch runs on every
            // broadcast.
            if (batteryItems.size() == 0) {

                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Health), getBatteryHealthText(status)));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Level), level + " %"));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_power), getBatteryPowerText(plugged)));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Technology), technology));
                // The temperature extra is in tenths of a degree, so 312 is shown as "31.2 °C".
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_temp), temperature * 1.0 / 10.0 + " °C"));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_vol), voltage + " mV"));
                batteryItems.add(new InfoItem(getResources().getString(R.string.battery_capacity), ((int) getBatteryCapacity()) + " mAh"));

                // Technology, voltage and capacity are cached only on the first broadcast. Later
                // broadcasts refresh the rows but not the cache.
                if (!cache.containsKey(getResources().getString(R.string.battery_Technology))) {
                    cache.put(getResources().getString(R.string.battery_Technology), technology);
                    cache.put(getResources().getString(R.string.battery_vol), voltage + " mV");
                    cache.put(getResources().getString(R.string.battery_capacity), ((int) getBatteryCapacity()) + " mAh");
                }
                items.addAll(batteryItems);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Maps the health extra to a localized label. Any code not listed, including 0 when the extra
     * is missing, returns the literal "Unknown".
     */
    private String getBatteryHealthText(int status) {
        String health = "Unknown";
        switch (status) {
            case BatteryManager.BATTERY_HEALTH_DEAD: {
                health = getActivity().getResources().getString(R.string.battery_status_dead);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_GOOD: {
                health = getActivity().getResources().getString(R.string.battery_status_good);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_OVERHEAT: {
                health = getActivity().getResources().getString(R.string.battery_status_overheat);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: {
                health = getActivity().getResources().getString(R.string.battery_status_overvoltage);
                break;
            }
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: {
                health = getActivity().getResources().getString(R.string.battery_status_failure);
                break;
            }
        }
        return health;
    }

    private String getBatteryPowerText(int plugged) {
        // The battery_pw_pin label is the default for unplugged and for any plug value other than
        // AC or USB.
        String power = getActivity().getResources().getString(R.string.battery_pw_pin);
        switch (plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC: {
                power = getActivity().getResources().getString(R.string.battery_pw_sac);
                break;
            }
            case BatteryManager.BATTERY_PLUGGED_USB: {
                power = getActivity().getResources().getString(R.string.battery_pw_USB);
                break;
            }
        }
        return power;
    }

    /**
     * Takes the last run of digits on the first line of /proc/meminfo and shows it in the largest
     * unit whose value exceeds 1. For example, 3809292 kB gives "3.63 GB". Only IOException is
     * caught, and in that case the empty string is returned.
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
        listView = view.findViewById(R.id.listView);
        // Before Android M runtime permission requests do not exist, so camera info loads
        // directly. Otherwise request code 10 defers it to onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 10);
            } else {
                loadCameraInfo();
            }
        } else {
            loadCameraInfo();
        }
        // This runs on every view creation, and addItem keeps rows equal to ones already present
        // from being added twice.
        loadSystemInfo();
        adapter = new InfoAdapter(getActivity().getBaseContext(), items);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // Only one permission is requested, so the first result decides. Camera rows added
                // here are appended after the rows already in the list.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadCameraInfo();

                } else {
                    Toast.makeText(getActivity().getBaseContext(), "Permission deni ", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    // Derives a colour label from the second of three characters near the end of the product code.
    public String getColorSuffix() {
        String get_product_code = DeviceInfoUtil.getSystemProperty("ril.product_code");
        String new_color_code = "";
        try {
            // A null product code, or one shorter than six characters, throws here and makes the
            // method return the empty string.
            new_color_code = get_product_code.substring(get_product_code.length() - 6, get_product_code.length() - 3);
        } catch (Exception e) {
            return "";
        }
        Log.e("infolog", "new_color= " + new_color_code);
        Log.e("color", "color= " + get_product_code);

        // The deciding character is the fifth from the end: W maps to white, B to black, D to
        // gold, P to pink, and anything else to black. The leading "/" lets the result be appended
        // directly to the storage size text.
        String result = new_color_code.charAt(1) == 'W' ? "/" + getResources().getString(R.string.color_white) :
                new_color_code.charAt(1) == 'B' ? "/" + getResources().getString(R.string.color_black) :
                        new_color_code.charAt(1) == 'D' ? "/" + getResources().getString(R.string.color_Gold) :
                                new_color_code.charAt(1) == 'P' ? "/" + getResources().getString(R.string.color_pink) :
                                        "/" + getResources().getString(R.string.color_black);
        return result;

    }

    // Reads the battery capacity through the hidden PowerProfile class via reflection.
    public double getBatteryCapacity() {
        // If the constructor lookup fails, mPowerProfile stays null and the invoke below throws.
        // The method then returns 0, which is shown as "0 mAh".
        Object mPowerProfile = null;
        double batteryCapacity = 0;
        try {
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");

        } catch (Exception e) {
            Log.e("info.log", e.toString());
            e.printStackTrace();
        }
        return batteryCapacity;
    }

    @Override
    public void onResume() {
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the battery rows appear without waiting for a change.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This must stay paired with the registration in onResume(). Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
