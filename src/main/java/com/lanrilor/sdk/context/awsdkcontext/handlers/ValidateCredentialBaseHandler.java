package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

/**
 * This is an abstract class for Handlers which intend to validate credential.
 */

public abstract class ValidateCredentialBaseHandler extends SdkBaseHandler {

    protected Context context;

    /**
     * Check whether the credential need to be validated.
     * With a UnifiedPinContext, the credential is validated only while the user is not initialized
     * and no managed policy is active.
     */
    protected boolean shouldValidate(SDKDataModel dataModel) {
        // && binds tighter than ||. Without a UnifiedPinContext, validation always happens. With
        // one, it happens only for an uninitialized user with no managed policy.
        return !hasUnifiedPinContext() || !dataModel.isUserInitialized() && !isManagedPolicyActive(dataModel);
    }

    private boolean isManagedPolicyActive( SDKDataModel dataModel) {
        return dataModel.isTokenPending() && dataModel.isManagedAppSession();
    }

    protected boolean hasUnifiedPinContext() {
        return context != null && context instanceof UnifiedPinContext;
    }
}
