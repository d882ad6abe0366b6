package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.compliance.ComplianceManager;
import kotlin.Unit;

/**
 * Handler that does not continue the chain right away: the next handler is called
 * from the callback passed to ComplianceManager.
 */
public final class AsyncContinuationHandler extends SdkBaseHandler{

    @Override
    public void handle(final SDKDataModel sdkDataModel) {
        reportProgress(sdkDataModel);
        ComplianceManager.INSTANCE.addResultCallback(() -> {
            this.handleNextHandler(sdkDataModel);
            return Unit.INSTANCE;
        });
    }
}
