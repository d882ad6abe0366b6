/*
 * A step in the SDK handler chain that moves an app not managed by the SDK from its own passcode
 * to the SDK default passcode. handle records the data model and reports progress, then takes one
 * of three paths: it passes straight on, rotates if the stored mode calls for it, or asks the
 * callback for details of type 16 and waits for onComplete. Rotation asks SDKContextManager to
 * rotate and throws if that fails. It then schedules the account manager's passcode policies to be
 * cleared and sets the app passcode to null. The constructor injects the fields through
 * AppComponent.
 */
package com.jalvidor.sdk;

import android.content.Context;

import account.policy.AccountManager2;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.model.MdmConfigCreator;

import dagger.Lazy;

import handler.BaseHandler;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;

import javax.inject.Inject;

import logging.Logger;

import passcode.BasePasscodeManager;

import concurrency.Scheduler;

import com.jalvidor.common.app.AWApplicationWrapper;

/**
 * Handles rotation of the app passcode to the SDK passcode.
 */
public class PasscodeRotationHandler extends BaseHandler implements InjectableTarget
{
    public static final String TAG = LogTags.prefixTag("AppToSDKPasscode");
    public static final int SDK_PASSCODE_TYPE = 16;

    @Inject
    public Context context;
    @Inject
    public SDKContextManager sdkContextManager;
    @Inject
    public AWApplicationWrapper appWrapper;
    @Inject
    public Lazy<BasePasscodeManager> passcodeManager;
    @Inject
    public Scheduler taskScheduler;

    public PasscodeRotationHandler(@v.n0_2 BaseHandler.HandlerCallback callback) {
        super(callback);
        // Injection happens inside the constructor, so handle can use the injected fields as soon
        // as construction returns.
        AppComponent.inject(this);
    }

    @Override
    public void inject(ApplicationInjectionGraph objectGraph) {
        objectGraph.inject(this);
    }

    @Override
    public void onComplete() {
        // Rotation runs before the chain continues. If it throws, neither super.onComplete nor the
        // next handler runs.
        rotatePasscode();
        super.onComplete();
        handleNextHandler(sdkDataModel);
    }

    public final void resetPasscode() {
        passcodeManager.get().setPasscode(null);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        sdkDataModel = dataModel;
        reportProgress(dataModel);
        if (appWrapper.isSdkManaged()) {
            handleNextHandler(dataModel);
        } else {
            if (!AppComponent.getGraph().getSdkContextManager().isInitialized()) {
                rotateIfNeeded();
                handleNextHandler(dataModel);
            } else {
                Logger.warn(TAG, "Rotating to SDK passcode when sdk was not initialized");
                callback.getDetails(SDK_PASSCODE_TYPE, this);
            }
        }
    }

    /**
     * Schedules the clearing of the passcode policies as a task instead of clearing them right away.
     */
    public final void scheduleClearPolicies() {
        // The clearing is submitted as a task, so rotatePasscode goes on to resetPasscode without
        // waiting for the policies to be cleared.
        taskScheduler.submit(0, () -> clearPolicies());
    }

    public final void clearPolicies() {
        // The live account manager is not edited in place. It is restored from an initialized copy
        // that MdmConfigCreator builds from it.
        final AccountManager2 copy = new MdmConfigCreator(
                context).copyConfig(AppComponent.getGraph().getAccountManager());
        copy.initialize(context);
        AppComponent.getGraph().getAccountManager().restoreFrom(context, copy);

        Logger.info(TAG, "Cleared boxer's passcode policies");
    }

    public final void rotatePasscode() {
        boolean result = sdkContextManager.rotateToDefaultPasscode();
        if (!result) {
            throw new IllegalStateException("Passcode rotation when migrating to simplified enrollment failed");
        }
        scheduleClearPolicies();
        resetPasscode();
    }

    /**
     * Rotates to the SDK passcode when the stored passcode mode is 2 and the SDK context
     * manager is in user passcode mode.
     */
    public final void rotateIfNeeded() {
        // Both conditions must hold. For example, a stored mode of 2 with the SDK not in user
        // passcode mode skips rotation, and handle still continues the chain.
        if (AppComponent.getGraph().getSecurePrefs().getPasscodeMode() == 2
                && sdkContextManager.isUserPasscodeMode()) {
            Logger.info(TAG, "Rotating app to SDK passcode");
            rotatePasscode();
        }
    }
}
