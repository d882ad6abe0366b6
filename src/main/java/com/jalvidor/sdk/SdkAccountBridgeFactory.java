package com.jalvidor.sdk;

import com.jalvidor.emailcommon.provider.Account;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Makes the {@link SdkAccountBridge} of a mail account (the graph's getAccountBridgeFactory():
 * LegacyEasSyncRunner, EasCmdErrorHandler, MdmAutoConfigTask).
 */
@Singleton
public class SdkAccountBridgeFactory {

    @Inject
    public SdkAccountBridgeFactory() {
    }

    public SdkAccountBridge createBridge(final Account account) {
        return new AgentAccountBridge();
    }
}
