/*
 * Builds a list of device details for a ListView shown through InfoAdapter, drawing on build
 * constants, system properties, files and the telephony service. The items list holds
 * section-header strings and InfoItem rows together. Each load method first checks whether its
 * header string is already in the list, so creating the view again adds nothing twice. Phone rows
 * are computed once into the shared InfoCacheHolder.cache, keyed by the localized labels, and then
 * read back from it. Identity rows need READ_PHONE_STATE, so onCreateView either loads them at
 * once or leaves them to onRequestPermissionsResult, which then refreshes the adapter.
 */
package com.talmetra.smartphone.newhot.info;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.talmetra.smartphone.newhot.DeviceInfoUtil;
import com.talmetra.smartphone.newhot.InfoCacheHolder;
import com.talmetra.smartphone.newhot.adapter.InfoAdapter;
import com.information.smartphone.R;

import java.util.ArrayList;

public class PhoneInfoFragment2 extends Fragment {
    /**
     * Backs the adapter directly, so the order of addItem calls is the order shown on screen.
     */
    private ArrayList<Object> items = new ArrayList<>();
    /**
     * Null until onCreateView creates it, so any load that runs before then skips the refresh.
     */
    private InfoAdapter adapter;
    /**
     * Set by measureScreen, for example "1080 x 1920", and read only when the cache is first
     * filled.
     */
    String screenResolution = "";
    double screenInches = 0;

    /**
     * Reads the size in bytes from a system property and rounds it to decimal gigabytes:
     * "64000000000" / 1E09 = 64, giving "64 GB". A missing or non-numeric value throws inside the
     * try and yields an empty string.
     */
    public static String getStorageSize() {

        String size;
        try {
            String rom = DeviceInfoUtil.getSystemProperty("storage.mmc.size");
            long ROM = Math.round(Double.parseDouble(rom) / 1E09);
            size = ROM + " GB";
        } catch (Exception e) {
            size = "";
        }


        return size;
    }

    /**
     * Skips an item that is already present, and drops InfoItem rows whose value is null or empty,
     * so unreadable properties leave no blank rows.
     */
    private void addItem(Object item) {
        if (!items.contains(item)) {
            if (item instanceof InfoItem) {
                if (!TextUtils.isEmpty(((InfoItem) item).getValue())) {
                    items.add(item);
                }
            } else {
                items.add(item);
            }
        }
    }

    private void loadPhoneInfo() {
        // The section header also serves as a loaded flag: once it is in the list, this whole
        // block is skipped.
        if (!items.contains(getResources().getString(R.string.phone_info_sub))) {
            // Runs on every load, but its fields are only read when the cache below is still
            // empty.
            measureScreen();
            // The manufacturer key stands for the whole group, because all nine entries are put
            // together, so the lookups below find values.
            if (!InfoCacheHolder.cache.containsKey(getResources().getString(R.string.manufacturer))) {
                InfoCacheHolder.cache.put(getResources().getString(R.string.manufacturer), Build.MANUFACTURER);
                InfoCacheHolder.cache.put(getResources().getString(R.string.phone_model), Build.MODEL);
                InfoCacheHolder.cache.put(getResources().getString(R.string.product_name), Build.PRODUCT);
                InfoCacheHolder.cache.put(getResources().getString(R.string.knox_warranty), getWarrantyStatus());
                InfoCacheHolder.cache.put(getResources().getString(R.string.phone_old), getRfCalDate());
                InfoCacheHolder.cache.put(getResources().getString(R.string.phone_country), getMadeIn());
                // Storage and color share one value, for example "64 GB" followed by "/" and a
                // color name. If both are empty, addItem drops the row.
                InfoCacheHolder.cache.put(getResources().getString(R.string.internal_store), getStorageSize() + getColorName());

                InfoCacheHolder.cache.put(getResources().getString(R.string.phone_screen), screenResolution + " pixels");
                InfoCacheHolder.cache.put(getResources().getString(R.string.phone_size), screenInches + " inches");
            }

            addItem(getResources().getString(R.string.phone_info_sub));
            addItem(new InfoItem(getResources().getString(R.string.manufacturer), InfoCacheHolder.cache.get(getResources().getString(R.string.manufacturer))));
            addItem(new InfoItem(getResources().getString(R.string.phone_model), InfoCacheHolder.cache.get(getResources().getString(R.string.phone_model))));
            addItem(new InfoItem(getResources().getString(R.string.product_name), InfoCacheHolder.cache.get(getResources().getString(R.string.product_name))));
            addItem(new InfoItem(getResources().getString(R.string.knox_warranty), InfoCacheHolder.cache.get(getResources().getString(R.string.knox_warranty))));
            addItem(new InfoItem(getResources().getString(R.string.phone_old), InfoCacheHolder.cache.get(getResources().getString(R.string.phone_old))));
            addItem(new InfoItem(getResources().getString(R.string.phone_country), InfoCacheHolder.cache.get(getResources().getString(R.string.phone_country))));
            addItem(new InfoItem(getResources().getString(R.string.internal_store), InfoCacheHolder.cache.get(getResources().getString(R.string.internal_store))));

            addItem(new InfoItem(getResources().getString(R.string.phone_screen), InfoCacheHolder.cache.get(getResources().getString(R.string.phone_screen))));
            addItem(new InfoItem(getResources().getString(R.string.phone_size), InfoCacheHolder.cache.get(getResources().getString(R.string.phone_size))));
            // Null on the first call from onCreateView, where the adapter is created afterwards
            // over the full list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // Screen diagonal in inches (rounded to one decimal) and resolution in pixels.
    private void measureScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels divided by dots per inch gives each side in inches; an int divided by a float is
        // float division.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        Log.e("appdebug", "x = " + x);
        Log.e("appdebug", "y = " + y);
        // Example: 1080/400 = 2.7 and 1920/400 = 4.8; the squares 7.29 + 23.04 = 30.33 have a root
        // of about 5.507, which times 10 rounds to 55, giving 5.5.
        double screenSize = Math.round(Math.sqrt(x + y) * 10) / 10.0;
        screenInches = screenSize;
        // The resolution comes from Display.getSize rather than from the metrics read above.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        screenResolution = width + " x " + height;
    }


    private String getWarrantyStatus() {
        String warranty_flag = DeviceInfoUtil.getSystemProperty("ro.boot.warranty_bit");
        // Only the exact string "0" gives the true text; every other value gives the false text.
        if (warranty_flag.equals("0")) {
            return getActivity().getResources().getString(R.string.knock_warranty_true);

        } else {
            return getActivity().getResources().getString(R.string.knock_warranty_false);
        }
    }

    // Formats a yyyyMMdd calibration date as yyyy.MM.dd.
    private String getRfCalDate() {
        String mdate = DeviceInfoUtil.getSystemProperty("ril.rfcal_date");
        String result = "";
        // Example: "12345678" becomes "1234.56.78". Empty values, values containing a dot, and
        // values shorter than eight characters come back unchanged, while characters after the
        // eighth are dropped.
        if (!mdate.equals("") && !mdate.contains(".") && mdate.length() > 7)
            result = mdate.substring(0, 4) + "." + mdate.substring(4, 6) + "." + mdate.substring(6, 8);
        else
            result = mdate;
        return result;
    }

    // The second and third characters of the product code identify the factory.
    private String getMadeIn() {
        String country = DeviceInfoUtil.getSystemProperty("ril.product_code");
        String phoneZone = "";
        try {
            // A code shorter than three characters throws here; the catch leaves the empty string,
            // so addItem drops the row.
            String mCountry = country.substring(1, 3);

            if (mCountry.equals("21")) {
                phoneZone = getActivity().getResources().getString(R.string.made_korea);
            } else if (mCountry.equals("28")) {
                phoneZone = getActivity().getResources().getString(R.string.made_china);
            } else if (mCountry.equals("51")) {
                phoneZone = getActivity().getResources().getString(R.string.made_vietnam);
            } else if (mCountry.equals("52")) {
                phoneZone = getActivity().getResources().getString(R.string.made_china);
            } else if (mCountry.equals("58")) {
                phoneZone = getActivity().getResources().getString(R.string.made_vietnam);
            } else {
                // Any pair not listed above falls through to the same text as "51" and "58".
                phoneZone = getActivity().getResources().getString(R.string.made_vietnam);
            }

        } catch (Exception e) {
        }


        return phoneZone;
    }


    private void loadIdentityInfo() {
        // Uses the same header-as-flag guard as loadPhoneInfo.
        if (!items.contains(getResources().getString(R.string.phone_identiti_sub))) {
            addItem(getResources().getString(R.string.phone_identiti_sub));
            // A null device id leaves this row out through the empty check in addItem.
            addItem(new InfoItem(getResources().getString(R.string.ps_imei), getImei()));

            addItem(new InfoItem(getResources().getString(R.string.ps_android_serial_number), DeviceInfoUtil.getSystemProperty("ro.serialno")));
            // Prefers the factory file and uses the property only when the file read returns an
            // empty string.
            addItem(new InfoItem(getResources().getString(R.string.ps_samsung_serial_number), DeviceInfoUtil.readFile("/efs/FactoryApp/serial_no").equals("") ? DeviceInfoUtil.getSystemProperty("ril.serialnumber") : DeviceInfoUtil.readFile("/efs/FactoryApp/serial_no")));

            // Each counter row appears only when its file yields text.
            String mEpenCount = DeviceInfoUtil.readFile("/efs/FactoryApp/epen_count");
            if (!mEpenCount.equals("")) {
                addItem(new InfoItem(getResources().getString(R.string.ps_spen_connect_count), mEpenCount));
            }

            String mEarJackCount = DeviceInfoUtil.readFile("/efs/FactoryApp/earjack_count");
            if (!mEarJackCount.equals("")) {
                addItem(new InfoItem(getResources().getString(R.string.ps_headset_connect_count), mEarJackCount));
            }

            String mBattCableCount = DeviceInfoUtil.readFile("/efs/FactoryApp/batt_cable_count");
            if (!mBattCableCount.equals("")) {
                addItem(new InfoItem(getResources().getString(R.string.ps_charger_connect_count), mBattCableCount));
            }

            // Non-null when this is reached from onRequestPermissionsResult, after the view
            // exists.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private String getImei() {
        // Needs READ_PHONE_STATE, which is why identity loading waits on that permission.
        String deviceuuid = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        SharedPreferences prefs = getActivity().getSharedPreferences("check_phone", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        // As a side effect, the id is stored under "imei" in the "check_phone" preferences; apply
        // writes in the background.
        edit.putString("imei", deviceuuid);
        edit.apply();
        return deviceuuid;
    }

    // The color code sits in the product code, before its last three characters.
    public String getColorName() {
        String country = DeviceInfoUtil.getSystemProperty("ril.product_code");
        int index = country.length();
        String mColor = "";
        try {
            // For a 14-character code this takes indexes 8 to 10. A code shorter than six
            // characters throws and returns an empty string, leaving the storage value without a
            // color.
            mColor = country.substring(index - 6, index - 3);
        } catch (Exception e) {
            return mColor;
        }
        Log.e("appdebug", "new_color= " + mColor);
        Log.e("color", "color= " + country);
        // Only the middle one of the three characters is tested; any letter other than W, B, D or
        // P gives the black text.
        if (mColor.charAt(1) == 'W') {
            // The leading slash separates the color from the storage size it is appended to.
            mColor = "/" + getResources().getString(R.string.color_white);
        } else if (mColor.charAt(1) == 'B') {
            mColor = "/" + getResources().getString(R.string.color_black);

        } else if (mColor.charAt(1) == 'D') {
            mColor = "/" + getResources().getString(R.string.color_Gold);

        } else if (mColor.charAt(1) == 'P') {
            mColor = "/" + getResources().getString(R.string.color_pink);
        } else {
            mColor = "/" + getResources().getString(R.string.color_black);
        }
        return mColor;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_info, container, false);
        // Before API 23 the permission is granted at install, so identity rows load directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Identity rows load now only if already granted; otherwise they load in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 10 must match the case in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
            } else {
                loadIdentityInfo();
            }
        } else {
            loadIdentityInfo();
        }

        ListView lv = view.findViewById(R.id.listView);
        // Runs after any immediate identity load. When the permission is already held, the
        // identity section comes first; otherwise the phone rows come first and the identity rows
        // are appended later.
        loadPhoneInfo();
        // The adapter wraps this same list, so later additions appear once notifyDataSetChanged is
        // called.
        adapter = new InfoAdapter(getActivity().getBaseContext(), items);
        lv.setAdapter(adapter);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadIdentityInfo();
                } else {
                    // A denial only shows a toast; the identity rows stay absent until the view is
                    // created again and the check repeats.
                    Toast.makeText(getActivity().getBaseContext(), "Permission deni ", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
