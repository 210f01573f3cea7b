/*
 * Tests the four info pages in MainActivity's tab pager: which rows each page shows, how they are
 * built from system properties, telephony, cameras, battery broadcasts and Build fields, and how
 * permission answers change them. Each test reads a page through Screens.tapTab, with items as
 * "name=value" and headers as their text. Values are kept in the static InfoCacheHolder.cache,
 * which every screen and test shares, so setUp clears it, and a test that changes properties
 * clears it again before starting another activity.
 */
package com.talmetra.smartphone.newhot;

import static com.talmetra.smartphone.newhot.Screens.answerPermission;
import static com.talmetra.smartphone.newhot.Screens.battery;
import static com.talmetra.smartphone.newhot.Screens.batteryRows;
import static com.talmetra.smartphone.newhot.Screens.grant;
import static com.talmetra.smartphone.newhot.Screens.rows;
import static com.talmetra.smartphone.newhot.Screens.startMain;
import static com.talmetra.smartphone.newhot.Screens.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.information.smartphone.R;
import com.talmetra.smartphone.newhot.activity.MainActivity;
import com.talmetra.smartphone.newhot.activity.ThongTinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfoTabsTest {

    @Before
    public void setUp() {
        // Without this, values cached by an earlier test would be shown in place of the properties
        // set here.
        InfoCacheHolder.cache.clear();
    }

    /**
     * True while some receiver is registered on the application for ACTION_BATTERY_CHANGED, which
     * is how the test sees whether the page listens for battery updates.
     */
    private static boolean hasBatteryReceiver() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED));
    }

    @Test
    public void generalTabShowsCameraMemoryStorageAndLiveBattery() {
        grant(Manifest.permission.CAMERA);
        // Sets a back camera of 4000 × 3000, 12 million pixels, and a front one of 1920 × 1080,
        // about 2.07 million pixels; the rows expect 12 and 3 Megapixel.
        Screens.cameras();
        // The size of 64000000000 bytes is expected as "64 GB", that is, divided by 10^9.
        ShadowSystemProperties.override("storage.mmc.size", "64000000000");
        ShadowSystemProperties.override("ril.product_code", "SM-G950FZWAXEV");
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();

        // Level 45 on a scale of 100 is expected as "45 %", and the temperature extra of 315 as
        // "31.5 °C", in tenths of a degree.
        battery(activity, 45);
        List<String> rows = tapTab(activity, 0);

        // The page opens with the Camera header and its two rows, then the Ram header; the RAM and
        // storage rows follow, and the battery rows come after the Battery header.
        assertEquals(Arrays.asList("Camera", "Back camera=12 Megapixel", "Front camera=3 Megapixel", "Ram"), rows.subList(0, 4));
        // The RAM total and its unit depend on the host's memory, so only the form of the row is
        // checked.
        assertTrue(rows.get(4).matches("Total RAM=[\\d.]+ [KMGT]B"));
        assertTrue(rows.get(5).matches("Available RAM=\\d+ MB"));
        assertEquals("Storage", rows.get(6));
        assertEquals("Internal storage=64 GB/White", rows.get(7));
        assertTrue(rows.get(8).startsWith("Available storage="));
        List<String> battery = batteryRows(rows);
        assertEquals(Arrays.asList("Health=Good", "Level=45 %", "Power source=USB", "Technology=Li-ion",
                "Temperature=31.5 °C", "Voltage=3900 mV"), battery.subList(0, 6));
        // Capacity depends on the host, so only its form is checked.
        assertTrue(battery.get(6).matches("Capacity=\\d+ mAh"));

        // A second broadcast updates the same seven battery rows in place: the count stays 7 and
        // the level reads "50 %".
        battery(activity, 50);
        battery = batteryRows(tapTab(activity, 0));
        assertEquals(7, battery.size());
        assertEquals("Level=50 %", battery.get(1));

        // Pausing must unregister the battery receiver, and resuming must register it again.
        controller.pause();
        assertFalse(hasBatteryReceiver());
        controller.resume();
        assertTrue(hasBatteryReceiver());
    }

    /** A refusal shows the toast and adds nothing; asked again on the way back, a grant adds the header. */
    private static void assertAnswerReachesPage(String permission, int tab, String header) {
        // Before any answer the header is absent, because the permission hasn't been granted.
        MainActivity activity = startMain().get();
        assertFalse(tapTab(activity, tab).contains(header));

        // A refusal must leave the toast text exactly "Permission deni ".
        answerPermission(activity, permission, false);
        assertEquals("Permission deni ", ShadowToast.getTextOfLatestToast());
        assertFalse(tapTab(activity, tab).contains(header));

        // Moving to tab 3 and back to the tab leads to a new request, and answerPermission skips
        // earlier requests until it finds one naming this permission.
        tapTab(activity, 3);
        tapTab(activity, tab);
        answerPermission(activity, permission, true);
        assertTrue(tapTab(activity, tab).contains(header));
    }

    @Test
    public void cameraAnswerReachesGeneralTab() {
        // One request at a time, as the system asks.
        grant(Manifest.permission.READ_PHONE_STATE);
        assertAnswerReachesPage(Manifest.permission.CAMERA, 0, "Camera");
    }

    @Test
    public void phoneTabShowsIdentityAndPhoneRows() {
        // With the phone permission granted and a device id set, the Identity section shows the id
        // as IMEI, and the page saves it under "imei" in the check_phone preferences.
        grant(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        // The eight digits "20190315" are expected as "2019.03.15", with a dot after the year and
        // after the month.
        ShadowSystemProperties.override("ril.rfcal_date", "20190315");
        // The size of 128000000000 bytes is expected as "128 GB".
        ShadowSystemProperties.override("storage.mmc.size", "128000000000");
        ShadowSystemProperties.override("ril.product_code", "S28G950FZDAXEV");
        // A warranty bit of "0" is expected as "Valid"; the next test sets "1" and expects "Void".
        ShadowSystemProperties.override("ro.boot.warranty_bit", "0");
        MainActivity activity = startMain().get();

        List<String> rows = tapTab(activity, 1);

        assertEquals(Arrays.asList("Identity", "IMEI=356938035643809"), rows.subList(0, 2));
        // No row on this page may start with "Headset connections".
        assertFalse(rows.stream().anyMatch(r -> r.startsWith("Headset connections")));
        assertEquals("356938035643809", activity.getSharedPreferences("check_phone", Context.MODE_PRIVATE).getString("imei", null));
        // The Phone information rows are located by their header, so the check doesn't depend on
        // how many rows the sections above it have.
        int phone = rows.indexOf("Phone information");
        assertEquals(Arrays.asList("Manufacturer=" + Build.MANUFACTURER, "Model=" + Build.MODEL, "Product=" + Build.PRODUCT,
                "Warranty=Valid", "RF calibration date=2019.03.15", "Made in=China", "Internal storage=128 GB/Gold"),
                rows.subList(phone + 1, phone + 8));
        // The screen rows depend on the host display, so only their form is checked.
        assertTrue(rows.get(phone + 8).matches("Screen=\\d+ x \\d+ pixels"));
        assertTrue(rows.get(phone + 9).matches("Screen size=[\\d.]+ inches"));
    }

    @Test
    public void phoneStateAnswerReachesPhoneTab() {
        grant(Manifest.permission.CAMERA);
        assertAnswerReachesPage(Manifest.permission.READ_PHONE_STATE, 1, "Identity");
    }

    @Test
    public void phoneRowsFollowProductCodeAndDateRules() {
        // This product code is expected to give "Korea" and a Black storage row, and a date that
        // already has dots is kept as it is.
        ShadowSystemProperties.override("ril.product_code", "R21G950FZKAXEV");
        ShadowSystemProperties.override("ril.rfcal_date", "2019.03.15");
        ShadowSystemProperties.override("ro.boot.warranty_bit", "1");
        List<String> rows = tapTab(startMain().get(), 1);
        assertTrue(rows.containsAll(Arrays.asList("Made in=Korea", "RF calibration date=2019.03.15", "Warranty=Void")));
        assertTrue(rows.stream().anyMatch(r -> r.matches("Internal storage=.*/Black")));

        // The cache has to be cleared again, or the values from the first activity would be shown
        // instead of the new properties.
        InfoCacheHolder.cache.clear();
        // A two-character product code gives no Made in row and no color after the storage size,
        // and a seven-digit date is shown unchanged.
        ShadowSystemProperties.override("ril.product_code", "AB");
        ShadowSystemProperties.override("ril.rfcal_date", "2019031");
        rows = tapTab(startMain().get(), 1);
        assertFalse(rows.stream().anyMatch(r -> r.startsWith("Made in=") || r.contains("/")));
        assertTrue(rows.contains("RF calibration date=2019031"));
    }

    @Test
    public void firmwareTabShowsRootCheckAndVersionAndLeavesOutEmptyRows() {
        // The test-keys tag alone makes the root check true, so no su file is needed.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "test-keys");
        ShadowSystemProperties.override("ro.bootloader", "G950FXXU1AQC9");
        // An empty CSC property leaves its row out entirely, instead of showing an empty value.
        ShadowSystemProperties.override("ril.official_cscver", "");

        List<String> rows = tapTab(startMain().get(), 2);

        // The first three rows of the Firmware page are the root check, the Android version and
        // the bootloader, in that order.
        assertEquals(Arrays.asList("Root check=true", "Android version=" + Build.VERSION.RELEASE, "Bootloader=G950FXXU1AQC9"), rows.subList(0, 3));
        assertFalse(rows.stream().anyMatch(r -> r.startsWith("CSC=")));
    }

    @Test
    public void rootCheckIsFalseOnReleaseKeysWithoutSu() {
        // With release keys the result rests on the su paths, and the test expects none of them to
        // exist on the host that runs it.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys");

        assertTrue(tapTab(startMain().get(), 2).contains("Root check=false"));
    }

    @Test
    public void hardwareTabShowsBoardRamAndCoresAndLeavesOutEmptyRows() {
        // One cpuN folder stands for each present core.
        String[] cores = new File("/sys/devices/system/cpu").list((dir, name) -> name.matches("cpu\\d+"));
        ShadowSystemProperties.override("ril.hw_ver", "REV1.0");
        // An empty modem board property leaves its row out.
        ShadowSystemProperties.override("ril.modem.board", "");

        List<String> rows = tapTab(startMain().get(), 3);

        assertTrue(rows.contains("Revision=REV1.0"));
        assertFalse(rows.stream().anyMatch(r -> r.startsWith("Modem board=")));
        assertTrue(rows.stream().anyMatch(r -> r.matches("Total RAM=[\\d.]+ [KMGT]B")));
        // The expected core count is the number of cpuN folders listed on the host.
        assertTrue(rows.contains("CPU cores=" + cores.length));
    }

    @Test
    public void everyScreenReadsTheOneSharedMap() {
        // Values put straight into the cache show up on tabs 0 and 3 and on ThongTinActivity, so
        // all three pages read this one map.
        InfoCacheHolder.cache.put("Board", "msm8998/msm8998");
        InfoCacheHolder.cache.put("Total RAM", "3.63 GB");
        MainActivity activity = startMain().get();

        assertTrue(tapTab(activity, 0).contains("Total RAM=3.63 GB"));
        assertTrue(tapTab(activity, 3).containsAll(Arrays.asList("Board=msm8998/msm8998", "Total RAM=3.63 GB")));
        // ThongTinActivity is built on its own, outside MainActivity, and still shows the cached
        // Total RAM.
        ThongTinActivity information = Robolectric.buildActivity(ThongTinActivity.class).setup().get();
        assertTrue(rows((ListView) information.findViewById(R.id.listView)).contains("Total RAM=3.63 GB"));
    }
}
