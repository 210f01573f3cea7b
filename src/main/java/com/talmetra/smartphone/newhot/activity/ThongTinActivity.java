/*
 * Builds one list of device facts: camera resolution, RAM, storage and battery, with header
 * strings separating the groups. initView adds camera rows (after a CAMERA permission check on
 * Android M and later), then the memory and storage rows ending with the Battery header, then
 * attaches InfoAdapter. Battery rows come later from a receiver registered in onResume and removed
 * in onPause, and are appended after that header. Some looked-up values are stored in
 * InfoCacheHolder.cache under their display labels.
 */
package com.talmetra.smartphone.newhot.activity;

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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.talmetra.smartphone.newhot.DeviceInfoUtil;
import com.talmetra.smartphone.newhot.InfoCacheHolder;
import com.talmetra.smartphone.newhot.adapter.InfoAdapter;
import com.talmetra.smartphone.newhot.info.InfoItem;
import com.information.smartphone.R;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThongTinActivity extends AppCompatActivity {
	private InfoAdapter adapter;

	private Toolbar toolbar;

	private ListView listView;
	/**
	 * Filled by detectCameras; an empty value makes addItem drop that camera row.
	 */
	private String frontCamera = "";
	private String backCamera = "";
	/**
	 * Shared with the adapter; its order is the row order on screen.
	 */
	private ArrayList<Object> items = new ArrayList<>();
	private ArrayList<Object> batteryItems = new ArrayList<>();

	/**
	 * Cleared by any failure in detectCameras, which hides the whole camera group, even a back
	 * camera already measured.
	 */
	private boolean cameraAvailable = true;


	/**
	 * Steps up through KB, MB and GB while the value is at least 1024, using integer division each
	 * time, so fractions are dropped: 5,368,709,120 bytes becomes 5,242,880 KB, then 5120 MB, then
	 * "5 GB".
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

		return dec.format(size).concat(" " + suffix);
	}

	/**
	 * ACTION_BATTERY_CHANGED is sticky, so registering in onResume delivers the current battery
	 * state straight away.
	 */
	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int volt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			int level = 0;

			Log.e("jordan.lm ", "scale  = " + scale);
			Log.e("jordan.lm ", "rawlevel  = " + rawlevel);
			// Guards against missing extras and a zero scale, in which case level stays 0. Integer
			// division gives a whole percent: rawlevel 3 with scale 4 gives 75.
			if (rawlevel >= 0 && scale > 0) {
				level = (rawlevel * 100) / scale;
			}

			// Drops the previous battery rows, so each broadcast rebuilds them with fresh values.
			if(batteryItems.size()!=0) {
				items.removeAll(batteryItems);
				batteryItems.clear();
			}

			if (batteryItems.size() == 0) {
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Health),
						getBatteryHealthText(health)));
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Level), level + " %"));
				batteryItems.add(
						new InfoItem(getResources().getString(R.string.battery_power), getChargingSourceText(plugged)));
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_Technology), technology));
				// The temperature extra is in tenths of a degree Celsius, so 312 becomes 31.2 °C.
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_temp), temperature * 1.0 / 10 + " \u00B0C"));
				batteryItems.add(new InfoItem(getResources().getString(R.string.battery_vol), volt + " mV"));
				batteryItems.add(
						new InfoItem(getResources().getString(R.string.battery_capacity), (int) getBatteryCapacity() + " mAh"));

				// The technology key is written in this same step, so these three values are
				// cached once per process.
				if (!InfoCacheHolder.cache.containsKey(getResources().getString(R.string.battery_Technology))) {
					InfoCacheHolder.cache.put(getResources().getString(R.string.battery_Technology), technology);
					InfoCacheHolder.cache.put(getResources().getString(R.string.battery_vol), volt + " mV");

					InfoCacheHolder.cache.put(getResources().getString(R.string.battery_capacity),
							(int) getBatteryCapacity() + " mAh");
				}
				// Appended at the end of items, which places them after the Battery header that
				// addMemoryItems adds last.
				items.addAll(batteryItems);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}


		}
	};

	/**
	 * Skips anything items already holds by equals, so a repeated header string appears once, and
	 * skips an InfoItem whose value is null or empty.
	 */
	private void addItem(Object data) {
		if (!items.contains(data)) {
			if (data instanceof InfoItem) {
				InfoItem item = (InfoItem) data;
				if (!TextUtils.isEmpty(item.getValue()))
					items.add(data);

			} else
				items.add(data);
		}
	}

	/**
	 * Health codes not listed, such as cold, keep the English text "Unknown".
	 */
	private String getBatteryHealthText(int health) {
		String healthString = "Unknown";

		switch (health) {
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			healthString = getResources().getString(R.string.battery_status_failure);
			break;
		case BatteryManager.BATTERY_HEALTH_DEAD:
			healthString = getResources().getString(R.string.battery_status_dead);
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			healthString = getResources().getString(R.string.battery_status_overvoltage);
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			healthString = getResources().getString(R.string.battery_status_good);
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			healthString = getResources().getString(R.string.battery_status_overheat);
			break;
		default:
			break;
		}

		return healthString;
	}

	/**
	 * Any value other than AC or USB, including -1 when the extra is missing, keeps the first
	 * string.
	 */
	private String getChargingSourceText(int plugged) {
		String chargingsource = getResources().getString(R.string.battery_pw_pin);

		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			chargingsource = getResources().getString(R.string.battery_pw_sac);
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			chargingsource = getResources().getString(R.string.battery_pw_USB);
			break;
		default:
			break;
		}

		return chargingsource;
	}

	/**
	 * Parses storage.mmc.size as a byte count and rounds it to decimal gigabytes, so
	 * 64,000,000,000 gives "64 GB". A missing or non-numeric property throws inside the try and
	 * yields an empty string.
	 */
	public static String getTotalStorage() {
		String memory = "";
		double total = 0;
		try {
			total = Double.parseDouble(DeviceInfoUtil.getSystemProperty("storage.mmc.size"));
			total = total / (1000.0 * 1000.0 * 1000.0);
			memory = Math.round(total) + " GB";
		} catch (Exception e) {
		}
		return memory;
	}

	private void addCameraItems() {
		detectCameras();
		// detectCameras must run first, since it sets cameraAvailable and both resolution texts.
		if (cameraAvailable) {
			addItem(getResources().getString(R.string.Camera));
			addItem(new InfoItem(getResources().getString(R.string.cam_end), backCamera));
			addItem(new InfoItem(getResources().getString(R.string.cam_font), frontCamera));
		}
		// During initView the adapter does not exist yet, so the new rows appear when it is
		// attached.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			listView.invalidate();
		}
	}

	/**
	 * Measures camera 0, then camera 1, from the largest supported picture width times the largest
	 * height, which may come from different sizes. Any exception, such as a missing second camera
	 * or a camera that cannot be opened, ends in the catch.
	 */
	private void detectCameras() {
		try {
			Camera camera = null;
			camera = Camera.open(0);
			Camera.Parameters params = camera.getParameters();
			final List<Camera.Size> sizes = params.getSupportedPictureSizes();
			ArrayList<Integer> listSizeHeight = new ArrayList<Integer>();
			ArrayList<Integer> listSizeWidth = new ArrayList<Integer>();
			for (int i = 0; i < sizes.size(); i++) {
				Camera.Size size = sizes.get(i);

				listSizeWidth.add(size.width);
				listSizeHeight.add(size.height);
				Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
				System.out.println("BACK PictureSize Supported Size: " + size.width + "height : " + size.height);
			}
			if (listSizeWidth.size() != 0 && listSizeHeight.size() != 0) {
				System.out.println("Back max W :" + Collections.max(listSizeWidth));
				System.out.println("Back max H :" + Collections.max(listSizeHeight));
				System.out.println("Back Megapixel :" + Collections.max(listSizeWidth) * Collections.max(listSizeHeight) / (1024000));
				// The quotient and 1 are added as integers before the text is appended: 4128 by
				// 3096 is 12,780,288, divided by 1,024,000 gives 12, so the text is "13
				// Megapixel".
				backCamera = (Collections.max(listSizeWidth) * Collections.max(listSizeHeight) / (1024000)) + 1 + " Megapixel";
			}
			// The first camera is released before the second is opened; both lists are cleared and
			// reused for it.
			camera.release();
			listSizeWidth.clear();
			listSizeHeight.clear();
			camera = Camera.open(1);
			params = camera.getParameters();
			List<Camera.Size> listSize = params.getSupportedPictureSizes();
			for (int i = 0; i < listSize.size(); i++) {
				Camera.Size size = listSize.get(i);
				listSizeWidth.add(size.width);
				listSizeHeight.add(size.height);
				Log.e("PictureSize", "Supported Size: " + size.width + "height : " + size.height);
				System.out.println("FRONT PictureSize Supported Size: " + size.width + "height : " + size.height);
			}
			if (listSizeWidth.size() != 0 && listSizeHeight.size() != 0) {
				System.out.println("FRONT max W :" + Collections.max(listSizeWidth));
				System.out.println("FRONT max H :" + Collections.max(listSizeHeight));
				System.out.println("FRONT Megapixel :" + Collections.max(listSizeWidth) * Collections.max(listSizeHeight) / (1024000));
				frontCamera = (Collections.max(listSizeWidth) * Collections.max(listSizeHeight) / (1024000))+ 1 + " Megapixel";
			}
			camera.release();
		} catch (Exception e) {
			cameraAvailable = false;
			Log.e("jordanlm", e.toString());
		}

	}

	/**
	 * Adds the Ram and Storage groups, then the Battery header last, since the receiver appends
	 * the battery rows at the end of items.
	 */
	private void addMemoryItems() {
		if (!InfoCacheHolder.cache.containsKey(getResources().getString(R.string.hw_board))) {
			InfoCacheHolder.cache.put(getResources().getString(R.string.hw_ram), getTotalRam());
			// Joins the total size with a color suffix, such as "64 GB" plus "/" and a color name;
			// if both parts are empty, addItem drops the row.
			InfoCacheHolder.cache.put(getResources().getString(R.string.internal_store), getTotalStorage() + getColorName());
		}
		addItem("Ram");
		addItem(new InfoItem(getResources().getString(R.string.hw_ram),
				InfoCacheHolder.cache.get(getResources().getString(R.string.hw_ram))));
		addItem(new InfoItem(getResources().getString(R.string.Usage), getAvailableRam()));

		addItem(getResources().getString(R.string.Storage));

		addItem(new InfoItem(getResources().getString(R.string.internal_store),
				InfoCacheHolder.cache.get(getResources().getString(R.string.internal_store))));

		addItem(new InfoItem(getResources().getString(R.string.Available), getAvailableStorage()));

		addItem(getResources().getString(R.string.Battery));

	}

	private String getAvailableRam() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// availMem is in bytes; dividing by 1,048,576 truncates to whole megabytes, so
		// 1,610,612,736 gives 1536 MB.
		long availableMegs = mi.availMem / 1048576L;
		return availableMegs + " MB";
	}

	private String getAvailableStorage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long bytesAvailable;

		// Both factors are widened to long before multiplying, since 4096-byte blocks times
		// 1,000,000 blocks is 4,096,000,000, which would overflow int.
		bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

		return formatSize(bytesAvailable);
	}

	void initView() {
		listView = findViewById(R.id.listView);
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("Basic Information");
		// Before Android M the permission is granted at install, so camera rows are added
		// directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int cameraPermission = ContextCompat.checkSelfPermission(this,
					android.Manifest.permission.CAMERA);
			// Without the permission, camera rows are skipped here and the CAMERA permission array
			// is passed with request code 10 instead; a grant appends them in
			// onRequestPermissionsResult.
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] {android.Manifest.permission.CAMERA},
						10);
			} else {
				addCameraItems();

			}
		} else {
			addCameraItems();

		}

		addMemoryItems();

		adapter = new InfoAdapter(getBaseContext(), items);
		listView.setAdapter(adapter);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 10 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			addCameraItems();
		}
	}

	/**
	 * Reads the first line of /proc/meminfo, whose value is in kilobytes, and keeps its last run
	 * of digits. The largest unit above 1 is used: "MemTotal: 3809628 kB" gives 3809628 / 1048576
	 * = 3.63, shown as "3.63 GB". An I/O failure returns an empty string.
	 */
	public String getTotalRam() {
		RandomAccessFile reader = null;
		String load = "";
		DecimalFormat twoDecimalForm = new DecimalFormat("#.##");
		double totRam = 0;
		try {
			reader = new RandomAccessFile("/proc/meminfo", "r");
			String line = reader.readLine();
			Pattern pattern = Pattern.compile("(\\d+)");
			Matcher m = pattern.matcher(line);
			String value = "";
			while (m.find()) {
				value = m.group(1);
			}
			reader.close();
			totRam = Double.parseDouble(value);
			double mb = totRam / 1024.0;
			double gb = totRam / 1048576.0;
			double tb = totRam / 1073741824.0;
			if (tb > 1) {
				load = twoDecimalForm.format(tb).concat(" TB");
			} else if (gb > 1) {
				load = twoDecimalForm.format(gb).concat(" GB");
			} else if (mb > 1) {
				load = twoDecimalForm.format(mb).concat(" MB");
			} else {
				load = twoDecimalForm.format(totRam).concat(" KB");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return load;
	}

	/**
	 * Takes the three characters that end three before the end of ril.product_code; for a
	 * ten-character code ABCDEFGHIJ that is EFG. A null value, or one shorter than six characters,
	 * throws and returns an empty string. An unlisted letter falls back to black.
	 */
	public String getColorName() {
		String color = DeviceInfoUtil.getSystemProperty("ril.product_code");
		String new_color = "";
		String product_code;
		try {
			product_code = color.substring(color.length() - 6, color.length() - 3);
		} catch (Exception e) {
			return new_color;
		}
		Log.e("jordanlm", "new_color= " + product_code);
		Log.e("color", "color= " + color);
		// the second character of this part of the product code marks the device colour
		if (product_code.charAt(1) == 'W') {
			new_color = "/" + getResources().getString(R.string.color_white);
		} else if (product_code.charAt(1) == 'B') {
			new_color = "/" + getResources().getString(R.string.color_black);
		} else if (product_code.charAt(1) == 'D') {
			new_color = "/" + getResources().getString(R.string.color_Gold);
		} else if (product_code.charAt(1) == 'P') {
			new_color = "/" + getResources().getString(R.string.color_pink);
		} else {
			new_color = "/" + getResources().getString(R.string.color_black);
		}

		return new_color;
	}

	/**
	 * Reads battery.capacity from the internal PowerProfile class by reflection. If construction
	 * fails, the instance stays null, the second call then throws, and the result stays 0, which
	 * callers show as "0 mAh".
	 */
	public double getBatteryCapacity() {
		Object mPowerProfile_ = null;
		double batteryCapacity = 0;

		final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
		try {
			mPowerProfile_ = Class.forName(POWER_PROFILE_CLASS).getConstructor(Context.class).newInstance(this);
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			batteryCapacity = (Double) Class.forName(POWER_PROFILE_CLASS).getMethod("getAveragePower", java.lang.String.class)
					.invoke(mPowerProfile_, "battery.capacity");
		} catch (Exception e) {
			Log.e("jordan.lm", e.toString());
			e.printStackTrace();
		}

		return batteryCapacity;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thong_tin);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must mirror the registration in onResume; unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		unregisterReceiver(batteryReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

	}

}
