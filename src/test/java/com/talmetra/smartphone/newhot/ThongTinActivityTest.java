/*
 * Robolectric tests for the info screen's list: they build the activity, feed it inputs through
 * the Screens helpers, then read the list view's rows back as plain strings and check them. The
 * checks cover the toolbar title, the camera, RAM, storage and battery sections, how a later
 * battery update changes the rows, and how answering the camera permission changes them. Each test
 * starts from a cleared shared cache.
 */
package com.talmetra.smartphone.newhot;

import static com.talmetra.smartphone.newhot.Screens.answerPermission;
import static com.talmetra.smartphone.newhot.Screens.battery;
import static com.talmetra.smartphone.newhot.Screens.batteryRows;
import static com.talmetra.smartphone.newhot.Screens.grant;
import static com.talmetra.smartphone.newhot.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.information.smartphone.R;
import com.talmetra.smartphone.newhot.activity.ThongTinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThongTinActivityTest {

    @Before
    public void setUp() {
        // The cache is static and outlives each test, so clearing it keeps one test's rows from
        // showing up in the next.
        InfoCacheHolder.cache.clear();
    }

    private static List<String> rowsOf(ThongTinActivity activity) {
        return rows((ListView) activity.findViewById(R.id.listView));
    }

    @Test
    public void showsCameraMemoryStorageAndBatteryRows() {
        grant(Manifest.permission.CAMERA);
        Screens.cameras();
        // setup() takes the activity through create, start and resume before any rows are read.
        ThongTinActivity activity = Robolectric.buildActivity(ThongTinActivity.class).setup().get();

        battery(activity, 45);
        List<String> rows = rowsOf(activity);

        assertEquals("Basic Information", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(Arrays.asList("Camera", "Back camera=12 Megapixel", "Front camera=3 Megapixel", "Ram"), rows.subList(0, 4));
        // The RAM total depends on the host machine, so it is matched by pattern, such as "Total
        // RAM=3.5 GB".
        assertTrue(rows.get(4).matches("Total RAM=[\\d.]+ [KMGT]B"));
        assertTrue(rows.containsAll(Arrays.asList("Storage", "Battery", "Level=45 %", "Temperature=31.5 \u00B0C")));
    }

    @Test
    public void nextBatteryBroadcastReplacesTheRows() {
        ThongTinActivity activity = Robolectric.buildActivity(ThongTinActivity.class).setup().get();

        battery(activity, 45);
        battery(activity, 60);

        List<String> battery = batteryRows(rowsOf(activity));
        // The battery section stays at seven rows after two updates, with the later level at index
        // 1.
        assertEquals(7, battery.size());
        assertEquals("Level=60 %", battery.get(1));
    }

    @Test
    public void withoutCameraItAsksAndAGrantAddsTheCameraRows() {
        Screens.cameras();
        ThongTinActivity activity = Robolectric.buildActivity(ThongTinActivity.class).setup().get();
        // Camera permission is never granted here, so the Camera section is absent at first.
        assertFalse(rowsOf(activity).contains("Camera"));

        answerPermission(activity, Manifest.permission.CAMERA, true);
        assertTrue(rowsOf(activity).containsAll(Arrays.asList("Camera", "Back camera=12 Megapixel", "Front camera=3 Megapixel")));
    }
}
