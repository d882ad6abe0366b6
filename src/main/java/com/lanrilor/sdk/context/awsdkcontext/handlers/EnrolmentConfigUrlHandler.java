/*
 * Runs one step of a handler chain that checks the enrollment server configuration before the
 * chain goes on. handle stores the incoming model and either passes it straight to the next
 * handler or starts a check through EmailValidationPresenter, which receives this object. The
 * result comes back through onSuccess, which sends the stored model down the chain, or through
 * onFailed, which reports to the callback given at construction.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import annotation2.Keep2;
import annotations.NonNull2;
import annotations.Nullable;
import app.ComponentMarker;
import app.lanrilor.chain.EmailValidationPresenter;
import app.util2.Logger2;

@ComponentMarker
public class EnrolmentConfigUrlHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {
    @NonNull2
    public final String TAG = "EnrolCnfSrUrlValidH";
    @Nullable
    public SDKDataModel dataModel;
    @NonNull2
    public final AwSdkContextManager.SdkCallback callback;

    public EnrolmentConfigUrlHandler(@NonNull2 AwSdkContextManager.SdkCallback callback){
        this.callback = callback;
    }

    @Keep2
    public void validateServerUrl(){
        EmailValidationPresenter presenter = new EmailValidationPresenter(this);
        presenter.validate((dataModel!= null) ? dataModel.getSessionId() : null,
                (dataModel!= null) ? dataModel.getClientId() : null);
    }

    public @NonNull2
    AwSdkContextManager.SdkCallback getCallback(){
        return callback;
    }

    @Override
    public void handle(@Nullable SDKDataModel model) {
        // Kept in a field because onSuccess forwards this same model once the check finishes.
        dataModel = model;
        // && binds tighter than ||, so the check runs only for a non-null model that is trusted
        // and not yet enrolled; an enrolled trusted device or any untrusted one goes straight to
        // the next handler.
        if( (dataModel != null) && dataModel.isDeviceEnrolled() || model == null || !model.isTrustedDevice()){
            handleNextHandler(model);
        } else {
            Logger2.info(TAG,"Validating Enrollment Config Information.", (Throwable) null);
            validateServerUrl();
        }
    }

    @Override
    public void onFailed(@Nullable LanriLorSDKException ApplicationException) {
        Logger2.error(TAG,"Enrollment Config Server Url Information Validation failed.", (Throwable) null);
        // No next handler is called here, so a failed check ends the chain at this step.
        getCallback().onFailed(ApplicationException);
    }

    @Override
    public void onSuccess(int nextStepKey, @Nullable Object o) {
        Logger2.info(TAG,"Enrollment Config Information Validation success.", (Throwable) null);
        // The step key and payload are ignored; only the model saved in handle moves on.
        handleNextHandler(dataModel);
    }
}
