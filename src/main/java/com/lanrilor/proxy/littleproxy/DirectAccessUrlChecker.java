/*
 * Decides whether a URL bypasses every proxy by checking whether it contains any entry of a fixed,
 * shared list as a plain substring.
 */
package com.lanrilor.proxy.littleproxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DirectAccessUrlChecker {

    public static final List<String>   directAccessUrls = new ArrayList<>(
            Arrays.asList("www.vendor-one.example/downloads",
                    "www.vendor-two.example/patent-information",
                    "decide.mixpanel.com",
                    "api.mixpanel.com",
                    "ingest.crittercism.com"));

    /**
     * Stops at the first matching entry. A URL whose path or query merely contains an entry also
     * counts.
     */
    public boolean shouldUseDirect(String url) {
        for (String directAccessUrl : directAccessUrls) {
            if (url.contains(directAccessUrl)) {
                return true;
            }
        }
        return false;
    }
}
