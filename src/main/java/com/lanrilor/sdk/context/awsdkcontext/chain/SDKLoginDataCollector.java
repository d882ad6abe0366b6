package com.lanrilor.sdk.context.awsdkcontext.chain;

import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;

/**
 * Combines the application details with the {@link ManagedAppChain.SDKContextDataCollector}
 * data needed to set up the configuration and initialize the SDK.
 */
public interface SDKLoginDataCollector extends SDKContextHelper.AppDetails, ManagedAppChain.SDKContextDataCollector {

}
