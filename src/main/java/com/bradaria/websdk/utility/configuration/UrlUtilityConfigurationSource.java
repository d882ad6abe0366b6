package com.bradaria.websdk.utility.configuration;

import com.bradaria.websdk.WebsiteRestrictionMode;

import java.util.List;

import annotations.NonNull;
import annotations.Nullable;

/**
 * An interface declaring the getters needed for UrlUtility to work
 */
public interface UrlUtilityConfigurationSource {
    /**
     * The list getters and restrictionMode must never return null. Only homePageUrl may.
     */
    @NonNull
    List<String> allowedIPAddress();
    boolean forceHttps();
    /**
     * The only getter allowed to return null.
     */
    @Nullable
    String homePageUrl();
    @NonNull
    List<String> restrictedSites();
    @NonNull
    WebsiteRestrictionMode restrictionMode();
}
