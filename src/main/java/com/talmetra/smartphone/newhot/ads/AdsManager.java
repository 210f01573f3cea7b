/*
 * Controls one interstitial ad from the Audience Network SDK and how often it may appear.
 * fetchSettings pulls a JSON config on a background task and stores a min and max interval through
 * MoreT, and each logged impression stores the current time. isTimeToShow reads those three values
 * to decide whether another ad may appear. loadInterstitial reuses a single static ad object and
 * reports results to the caller's AdListener, so a caller checks isTimeToShow, then loads, then
 * shows the ad it receives in onAdLoaded.
 */
package com.talmetra.smartphone.newhot.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.common.prefs.util.MoreT;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.talmetra.smartphone.newhot.ads2.AdCallbacks.AdListener;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AdsManager {
    /**
     * Shared by every call to loadInterstitial; it is built once with the first context passed in
     * and is never reset.
     */
    private static InterstitialAd interstitialAd;

    /**
     * Does nothing offline. Otherwise the stored intervals change only after the background task
     * finishes, so isTimeToShow may still use older or default values right after this call.
     */
    public static void fetchSettings(Context context) {
        if (isNetworkAvailable(context)) {
            new SettingsFetchTask().execute(context);
        }
    }

    public static void loadInterstitial(final Context context, final AdListener listener) {
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        AudienceNetworkAds.initialize(context);
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context, "YOUR_PLACEMENT_ID");
        }


        // Setting the listener on each call replaces the previous one, so only the most recent
        // caller's AdListener receives results.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.d("Ads", "Quảng cáo được gọi: ");


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.d("Ads", "tắt quảng cáo: ");
                // The caller is told an ad was shown only when the user closes it, not when it
                // appears.
                listener.onAdShown();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

                Log.d("Ads", "onError: " + adError.getErrorMessage());

                listener.onAdFailed();

            }

            // The loaded ad object itself is passed to the caller, which is the one that shows it.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

                listener.onAdLoaded(interstitialAd);
                Log.d("Ads", "show ads!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Ads", "Click quảng cáo: ");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Ads", "show quảng trên màn hinh!");
                // Impression time, not dismissal time, is what isTimeToShow measures from.
                saveLastShowTime(context);

            }
        });

        // Loading is asynchronous; results arrive only through the listener set above.
        interstitialAd.loadAd();
    }

    public static void saveLastShowTime(Context context) {
        MoreT.save("LAST_TIME_SHOW", Calendar.getInstance().getTimeInMillis(), context);
    }

    public static void saveMinInterval(Context context, int min) {
        MoreT.save("MIN", min, context);
    }

    public static void saveMaxInterval(Context context, int max) {
        MoreT.save("MAX", max, context);
    }

    // An ad may show once a random interval between the stored min and max has passed since the last impression.
    public static boolean isTimeToShow(Context context) {
        long current = Calendar.getInstance().getTimeInMillis();
        // Intervals are milliseconds held as int. The defaults of 2 and 4 minutes match the ones
        // the fetch task uses when a key is missing from the JSON.
        int min = MoreT.getInt("MIN", context, 2 * 60 * 1000);
        int max = MoreT.getInt("MAX", context, 4 * 60 * 1000);

        // With no stored impression the default equals current, so the first check always returns
        // true.
        long lastTime = MoreT.getLong("LAST_TIME_SHOW", context, current);

        boolean result = true;
        if (current == lastTime) {
            result = true;
        } else {
            int range = max - min;
            // nextInt needs a positive bound, so when max is not above min the random part is
            // dropped and the wait is exactly min.
            int rand = range > 0 ? new Random().nextInt(range) : 0;

            // With the defaults, range is 120000 and rand falls in 0..119999, so the required gap
            // is 120000 to 239999 ms. A gap of 150000 ms passes only if rand is below 30000, and
            // rand is redrawn on each call.
            result = current - lastTime > min + rand;
        }

        if (!result) {
            Log.d("Ads", "Chưa đến giờ");
        }

        return result;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Only the presence of an active network entry is checked, not whether it is connected.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Its single parameter is the Context, read as params[0], so it must be started with one, as
     * fetchSettings does.
     */
    private static class SettingsFetchTask extends AsyncTask<Context, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Context... params) {
            String link = "http://adconfig.example/setting/fan/time_seting.php?app_id=com.example.app";
            // fetchUrl returns null on any failure, which leaves the stored intervals untouched.
            String json = new HttpFetcher().fetchUrl(link);

            try {
                Log.d("Ads", "url: " + link);

                Log.d("Ads", "setting: " + json);
                if (json != null) {
                    // A body that is not valid JSON throws and is only logged; keys missing from a
                    // valid object fall back to the defaults.
                    JSONObject config = new JSONObject(json);
                    AdsManager.saveMinInterval(params[0], config.optInt("time_min", 2 * 60 * 1000));
                    AdsManager.saveMaxInterval(params[0], config.optInt("time_max", 4 * 60 * 1000));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}
