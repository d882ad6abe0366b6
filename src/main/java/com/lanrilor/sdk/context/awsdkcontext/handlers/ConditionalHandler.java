/*
 * Base class for chain handlers whose processing depends on the host context and on the login and
 * SSO state in the data model.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import component.AppComponent;

public abstract class ConditionalHandler extends SdkBaseHandler
{
    public Context context;

    public boolean canProcess(final SDKDataModel sdkDataModel)
    {
        // Because && binds tighter than ||, this is true when the context is null or not an
        // AppComponent, or when the user is not logged in and the model lacks a pin-plus-HMAC SSO
        // state.
        return !isHostedInSdkContext() || !sdkDataModel.isLoggedIn() && !isSsoPending(sdkDataModel);
    }

    public boolean isHostedInSdkContext()
    {
        return (context != null) && (context instanceof AppComponent);
    }

    public final boolean isSsoPending(SDKDataModel sdkDataModel)
    {
        return ((sdkDataModel.isPinSet()) && (sdkDataModel.isHmacAvailable()));
    }
}
