/*
 * Hands out one shared UriOpenerImpl, created on first use under a lock; its allow list rereads
 * the SDK configuration on each call, so changed DLP settings reach later opens.
 */
package com.lanrilor.dlp.openIn;

import com.lanrilor.sdk.context.SDKContextManager;

import java.util.List;

public final class UriOpenerFactory {

    private static UriOpener instance;
    private static IDLPAllowList allowList = new IDLPAllowList() {
        @Override
        public List<String> getAllowedPackages() {
            return DLPSDKConfiguration.getAllowedApplications(SDKContextManager.getInstance());
        }
    };

    private UriOpenerFactory() {
    }

    public static synchronized UriOpener getInstance() {
        if (instance == null) {
            instance = new UriOpenerImpl(allowList);
        }
        return instance;
    }
}
