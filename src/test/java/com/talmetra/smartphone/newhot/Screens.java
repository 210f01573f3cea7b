/*
 * Test helpers: start the main screen, read a list's rows as the user sees them, answer a permission
 * request through the activity's result, set up cameras, send battery broadcasts and serve ad
 * settings.
 */
package com.talmetra.smartphone.newhot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.information.smartphone.R;
import com.talmetra.smartphone.newhot.activity.MainActivity;
import com.talmetra.smartphone.newhot.adapter.TabPagerAdapter;
import com.talmetra.smartphone.newhot.info.InfoItem;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adconfig.SettingsServer;

public final class Screens {

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** Taps the tab and gives back the rows of the page that the pager shows. */
    public static List<String> tapTab(Activity activity, int position) {
        ((ViewGroup) ((TabLayout) activity.findViewById(R.id.main_tab)).getChildAt(0)).getChildAt(position).performClick();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Robolectric draws no frames, so the pager's slide is played here: its time passes, then
        // the scroll steps that two frames would run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return rows((ListView) ((TabPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
    }

    /** Headers as their text, items as "name=value". */
    public static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            rows.add(row instanceof InfoItem ? ((InfoItem) row).getName() + "=" + ((InfoItem) row).getValue() : (String) row);
        }
        return rows;
    }

    public static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** Answers the pending request for this permission as the system's permission screen would. */
    public static void answerPermission(Activity activity, String permission, boolean granted) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request;
        do {
            request = shadow.getNextStartedActivityForResult();
        } while (!Arrays.asList(request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)).contains(permission));
        if (granted) {
            grant(permission);
        }
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadow.receiveResult(request.intent, Activity.RESULT_OK, answer);
        idle();
    }

    /** A back camera of 4000 x 3000 and a front one of 1920 x 1080. */
    public static void cameras() {
        String[] sizes = {"4000x3000,1280x720", "1920x1080"};
        for (int id = 0; id < 2; id++) {
            Camera camera = Camera.open(id);
            camera.getParameters().set("picture-size-values", sizes[id]);
            camera.release();
        }
    }

    public static void battery(Activity activity, int level) {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        idle();
    }

    /** Points the app's settings URL at a settings server that serves these lines. */
    public static HttpServer serveSettings(String settings) throws Exception {
        File file = File.createTempFile("settings", ".properties");
        Files.writeString(file.toPath(), settings);
        HttpServer server = SettingsServer.start(0, file.getPath());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    public static void stopSettings(HttpServer server) {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The battery rows of a list, in order. */
    public static List<String> batteryRows(List<String> rows) {
        return rows.subList(rows.indexOf("Battery") + 1, rows.size());
    }
}
