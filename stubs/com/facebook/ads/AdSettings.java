/*
 * Stand-in for the Audience Network SDK's settings: an ad service, not rebuilt here. Test devices
 * change nothing, since no real ad is served.
 */
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
