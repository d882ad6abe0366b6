/*
 * Exposes one shared HubClient through the static getClient, which asks INSTANCE for the value
 * held by hubFwClientDelegate and casts it to HubClient. That value is produced by the lambda
 * handed to f0_2.a. The lambda sets up a hub logger and the analytics and criticism callbacks. It
 * then builds a HubClient under BROWSER_SDK_CLIENT_NAME around a fresh HubToBrowserSDKMessenger.
 */
package com.bradaria.websdk.hub;

import com.bradaria.websdk.analytics.WebSdkAnalyticsHandler;
import com.bradaria.websdk.analytics.WebSdkCriticismHandler;
import com.bradaria.websdk.logging.LoggerFactory;

import javax.inject.Singleton;

import h5c.d0_2;
import h5c.f0_2;

import hub2.HubClient;

import ucc.k_2;

public final class BrowserSDKHubClient {
    @k_2
    public static final BrowserSDKHubClient INSTANCE = new BrowserSDKHubClient();
    @k_2
    private static final d0_2 hubFwClientDelegate = f0_2.a(() -> hubFwClientDelegate$lambda$2());

    private BrowserSDKHubClient() {}

    @Singleton
    @k_2
    public static final HubClient getClient() {
        return INSTANCE.getHubFwClient();
    }

    private final HubClient getHubFwClient() {
        Object value = hubFwClientDelegate.getValue();
        // The cast holds because hubFwClientDelegate$lambda$2, the only supplier given to f0_2.a,
        // returns a built HubClient.
        return (HubClient) value;
    }

    // Registers the hub-backed logger and handlers before building the client.
    private static final HubClient hubFwClientDelegate$lambda$2() {
        LoggerFactory.INSTANCE.registerLogger(new HubAppLogger());
        WebSdkAnalyticsHandler.INSTANCE.setCallback(new HubAnalyticsHandler());
        WebSdkCriticismHandler.INSTANCE.setCallback(new HubCriticismHandler());
        HubToBrowserSDKMessenger msgHandler = new HubToBrowserSDKMessenger();
        return new HubClient.Builder(BrowserSDKConstantsForHubKt.BROWSER_SDK_CLIENT_NAME, msgHandler).build();
    }
}
