/*
 * Implements UrlUtilityConfigurationSource as a single shared object that holds no settings of its
 * own. Each getter asks the BrowserSDKController singleton for its config object on every call and
 * returns that config's matching value, so callers see whatever the controller holds at that
 * moment.
 */
package com.bradaria.websdk.utility.configuration;

import com.bradaria.websdk.BrowserSDKController;
import com.bradaria.websdk.WebsiteRestrictionMode;

import java.util.List;

import annotations.NonNull;
import annotations.Nullable;

/**
 * Bridge to access the configuration of the BrowserSDKController
 */
public final class SdkUrlUtilityConfiguration implements UrlUtilityConfigurationSource {
    /**
     * Shared instance; the private constructor below makes it the only instance.
     */
    @NonNull
    public static final SdkUrlUtilityConfiguration INSTANCE = new SdkUrlUtilityConfiguration();

    private SdkUrlUtilityConfiguration() {

    }

    @Override
    @NonNull
    public List<String> allowedIPAddress() {
        return BrowserSDKController.INSTANCE.getBrowserSDKConfig$WSOneWebSDK_release().getAllowedIPAddress();
    }

    @Override
    public boolean forceHttps() {
        return BrowserSDKController.INSTANCE.getBrowserSDKConfig$WSOneWebSDK_release().getForceHttps();
    }

    @Override
    @Nullable
    public String homePageUrl() {
        return BrowserSDKController.INSTANCE.getBrowserSDKConfig$WSOneWebSDK_release().getHomePageUrl();
    }

    @Override
    @NonNull
    public List<String> restrictedSites() {
        return BrowserSDKController.INSTANCE.getBrowserSDKConfig$WSOneWebSDK_release().getRestrictedSites();
    }

    @Override
    @NonNull
    public WebsiteRestrictionMode restrictionMode() {
        // The non-null mark here relies on the controller's config always having a restriction
        // mode set.
        return BrowserSDKController.INSTANCE.getBrowserSDKConfig$WSOneWebSDK_release().getRestrictionMode();
    }
}
