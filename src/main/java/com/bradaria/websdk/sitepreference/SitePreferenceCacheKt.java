/*
 * Holds one private string constant, a tag, for the site preference cache.
 */
package com.bradaria.websdk.sitepreference;

import ucc.k_2;

public final class SitePreferenceCacheKt {
    @k_2
    private static final String TAG = "SitePreferenceCache";
}
