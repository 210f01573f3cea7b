/*
 * Declares a listener for an interstitial ad's load, failure and display events.
 */
package com.talmetra.smartphone.newhot.ads2;

import com.facebook.ads.InterstitialAd;

public class AdCallbacks {
    public interface AdListener {
        void onAdLoaded(InterstitialAd ad);
        void onAdFailed();
        void onAdShown();
    }
}
