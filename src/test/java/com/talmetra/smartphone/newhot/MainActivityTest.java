/*
 * Tests MainActivity's start, its four tabs, its toolbar menu and its back key, AboutActivity's
 * toolbar, and the interstitial that opening About waits for. setUp clears the info cache and the
 * static ad, so no test sees state left by another. It grants both permissions, so
 * getNextStartedActivity returns the menu's activities instead of a permission request. A settings
 * server started by a test is stopped in tearDown, which also clears the proxy properties.
 */
package com.talmetra.smartphone.newhot;

import static com.talmetra.smartphone.newhot.Screens.idle;
import static com.talmetra.smartphone.newhot.Screens.startMain;
import static com.talmetra.smartphone.newhot.Screens.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.common.prefs.util.MoreT;
import com.information.smartphone.R;
import com.sun.net.httpserver.HttpServer;
import com.talmetra.smartphone.newhot.activity.AboutActivity;
import com.talmetra.smartphone.newhot.activity.MainActivity;
import com.talmetra.smartphone.newhot.activity.ThongTinActivity;
import com.talmetra.smartphone.newhot.adapter.TabPagerAdapter;
import com.talmetra.smartphone.newhot.ads.AdsManager;
import com.talmetra.smartphone.newhot.info.InfoTabsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private HttpServer server;

    @Before
    public void setUp() {
        InfoCacheHolder.cache.clear();
        // A loaded ad left by an earlier test would change whether About waits for an ad.
        ReflectionHelpers.setStaticField(AdsManager.class, "interstitialAd", null);
        // No permission request stands among the activities that the menu starts.
        Screens.grant(Manifest.permission.CAMERA);
        Screens.grant(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        Screens.stopSettings(server);
    }

    @Test
    public void startShowsToolbarFourTabsAndFetchesAdSettings() throws Exception {
        // Both bounds are served for this app; with AsyncTask run inline, the fetch made during
        // start has stored them by the time startMain returns.
        server = Screens.serveSettings("com.example.app.time_min=1000\ncom.example.app.time_max=2000\n");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        MainActivity activity = startMain().get();

        assertNotNull(activity.getSupportActionBar());
        // The toolbar is set as the support action bar, and its title is "Phone Information".
        assertEquals("Phone Information", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The tabs live in an InfoTabsFragment placed in frame_container.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof InfoTabsFragment);
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"General", "Phone", "Firmware", "Hardware"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        assertEquals(1000, MoreT.getInt("MIN", activity, 0));
        assertEquals(2000, MoreT.getInt("MAX", activity, 0));
    }

    @Test
    public void tappingTabShowsItsPageAndMarksIt() {
        MainActivity activity = startMain().get();
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        ViewPager pager = activity.findViewById(R.id.pager);

        // Tab 2 is the Firmware page, recognised by its Android version row.
        assertTrue(tapTab(activity, 2).contains("Android version=" + android.os.Build.VERSION.RELEASE));

        assertEquals(2, pager.getCurrentItem());
        // The pager's scroll must equal the left edge of page 2's view, so the slide has finished
        // and is not just under way.
        assertEquals(((TabPagerAdapter) pager.getAdapter()).getItem(2).getView().getLeft(), pager.getScrollX());
        assertTrue(tabs.getTabAt(2).isSelected());
        assertFalse(tabs.getTabAt(0).isSelected());
    }

    @Test
    public void aboutOpensAfterTheAdThenAtOnceWithinTheWait() {
        MainActivity activity = startMain().get();

        // The first tap only starts loading the ad, so nothing has started yet; after the looper
        // runs, About has opened and LAST_TIME_SHOW holds the show time.
        shadowOf(activity).clickMenuItem(R.id.idClickAbout);
        assertNull(shadowOf(activity).getNextStartedActivity());
        idle();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MoreT.getLong("LAST_TIME_SHOW", activity, 0) > 0);

        // A second tap within the wait starts About at once, with no idle needed.
        shadowOf(activity).clickMenuItem(R.id.idClickAbout);
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensWithoutNetworkAndNoImpression() {
        MainActivity activity = startMain().get();
        // With no active network the ad fails; About still opens, and no show time is saved, so
        // LAST_TIME_SHOW stays 0.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        shadowOf(activity).clickMenuItem(R.id.idClickAbout);
        idle();

        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, MoreT.getLong("LAST_TIME_SHOW", activity, 0));
    }

    @Test
    public void aboutScreenHasItsToolbarAndTitle() {
        // AboutActivity is built on its own; its toolbar title must be "About Information".
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About Information", ((Toolbar) about.findViewById(R.id.toolbar)).getTitle().toString());
    }

    @Test
    public void versionItemReadsTheVersion() {
        MainActivity activity = startMain().get();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();

        // Performing the version item replaces its title with the app's version, "Version: 1.7".
        menu.performIdentifierAction(R.id.idClickVersion, 0);

        assertEquals("Version: 1.7", menu.findItem(R.id.idClickVersion).getTitle().toString());
    }

    @Test
    public void informationItemOpensBasicInformation() {
        MainActivity activity = startMain().get();

        // The Information item starts ThongTinActivity directly.
        shadowOf(activity).clickMenuItem(R.id.idClickInformation);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThongTinActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void backDoesNothing() {
        MainActivity activity = startMain().get();

        // Back is handled without finishing the activity.
        activity.onBackPressed();

        assertFalse(activity.isFinishing());
    }
}
