/*
 * Tests AdsManager's ad settings, its timing rule and its load callbacks under Robolectric.
 * Settings come from a local settings server that Screens reaches through the HTTP proxy
 * properties, and they are read back through MoreT under the keys MIN, MAX and LAST_TIME_SHOW.
 * AsyncTask work runs on the calling thread, so each fetch has finished when its call returns. The
 * server field is shared between a test and tearDown, which stops it and clears the proxy
 * properties.
 */
package com.talmetra.smartphone.newhot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.common.prefs.util.MoreT;
import com.facebook.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.talmetra.smartphone.newhot.ads.AdsManager;
import com.talmetra.smartphone.newhot.ads2.AdCallbacks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    /**
     * The application context is shared by every AdsManager and MoreT call, so values saved by one
     * call are the ones the next call reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Only set by a test that serves settings; stopSettings also accepts null when no server was
     * started.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        // Runs each AsyncTask body at once on the caller, so fetchSettings has stored its values
        // before the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        Screens.stopSettings(server);
    }

    @Test
    public void fetchStoresServerValuesDefaultsForMissingFieldsAndNothingOnNoAnswer() throws Exception {
        // Only time_min is served for this app, so MAX must come out as the default of 4 × 60 ×
        // 1000 = 240000 ms.
        server = Screens.serveSettings("com.example.app.time_min=1000\n");
        AdsManager.fetchSettings(context);
        assertEquals(1000, MoreT.getInt("MIN", context, 0));
        assertEquals(4 * 60 * 1000, MoreT.getInt("MAX", context, 0));
        server.stop(0);

        // These lines are for another app only; MIN still reading 1000 afterwards shows that a
        // fetch with no answer for this app writes nothing.
        server = Screens.serveSettings("other.app.time_min=5\nother.app.time_max=6\n");
        AdsManager.fetchSettings(context);
        assertEquals(1000, MoreT.getInt("MIN", context, 0));
    }

    @Test
    public void timeToShowWithNoLastShowThenOnlyAfterTheWait() {
        // With nothing saved under LAST_TIME_SHOW, an ad may be shown at once.
        assertTrue(AdsManager.isTimeToShow(context));

        AdsManager.saveMinInterval(context, 10000);
        AdsManager.saveMaxInterval(context, 20000);
        long now = System.currentTimeMillis();
        // With a 10 s minimum and a 20 s maximum, a show 5 s ago is too soon, and a show 25 s ago,
        // past both bounds, allows the next one.
        MoreT.save("LAST_TIME_SHOW", now - 5000, context);
        assertFalse(AdsManager.isTimeToShow(context));
        MoreT.save("LAST_TIME_SHOW", now - 25000, context);
        assertTrue(AdsManager.isTimeToShow(context));

        // With both bounds at 10 s, a show 9 s ago is still too soon.
        AdsManager.saveMaxInterval(context, 10000);
        MoreT.save("LAST_TIME_SHOW", now - 9000, context);
        assertFalse(AdsManager.isTimeToShow(context));
    }

    @Test
    public void closedAdIsReportedShownAndALoadErrorFailed() {
        // Clears any ad an earlier test left in the static field, so this test loads a fresh one.
        ReflectionHelpers.setStaticField(AdsManager.class, "interstitialAd", null);
        List<String> calls = new ArrayList<>();
        AdCallbacks.AdListener listener = new AdCallbacks.AdListener() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                calls.add("loaded");
                // Showing the ad from onAdLoaded is what leads to the "shown" entry.
                ad.show();
            }

            @Override
            public void onAdFailed() {
                calls.add("failed");
            }

            @Override
            public void onAdShown() {
                calls.add("shown");
            }
        };

        AdsManager.loadInterstitial(context, listener);
        Screens.idle();
        // With no active network, the second load must end in onAdFailed.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AdsManager.loadInterstitial(context, listener);
        Screens.idle();

        // Order matters: "loaded" and "shown" from the first load, then "failed" from the second,
        // and no other calls.
        assertEquals(Arrays.asList("loaded", "shown", "failed"), calls);
    }
}
