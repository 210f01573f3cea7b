/*
 * Process-wide map from display label to device value, shared by every activity instance.
 */
package com.talmetra.smartphone.newhot;

import java.util.HashMap;

public class InfoCacheHolder {
    public static HashMap<String, String> cache = new HashMap<String, String>();
}
