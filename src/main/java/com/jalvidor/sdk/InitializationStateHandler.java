/*
 * Holds an SDK setup handler chain at this step until InitializationState is initialized. handle
 * stores the data model first, because the listener later passes that stored model on. It then
 * tries to register the listener. A true result is logged as "not initialized", and the chain
 * resumes later from onInitialized. A false result is logged as "already initialized", and the
 * chain moves on at once.
 */
package com.jalvidor.sdk;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.jalvidor.common.logging.LogTags;

import com.jalvidor.app.InitializationState;
import logging.Logger;

import javax.inject.Inject;

/**
 * A handler that waits for {@link InitializationState} to be initialized before
 * moving on to the next handler in the chain.
 */
public class InitializationStateHandler extends com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler {

    public static final String TAG = LogTags.prefixTag("InitStateHandler");

    @Inject
    public InitializationState initializationState;
    public SDKDataModel dataModel;

    @Inject
    public InitializationStateHandler() {
    }

    @Override
    public void handle(@v.n0_2 SDKDataModel dataModel) {
        this.dataModel = dataModel;
        boolean registeredListener = initializationState.registerListener(false,
                initializationListener);
        if (registeredListener) {
            Logger.info(TAG, "State is not initialized, waiting for a listener callback");
        } else {
            Logger.info(TAG, "State is already initialized, moving onto next handler..");
            handleNextHandler(dataModel);
        }
    }

    public final InitializationState.Listener initializationListener = new InitializationState.Listener() {
        @Override
        public void onInitialized() {
            Logger.info(TAG, "InitializationState listener is triggered, moving onto next handler..");
            // The listener removes itself before continuing, so a later initialization event
            // cannot advance the chain a second time with the stored model.
            initializationState.removeListener(this);
            handleNextHandler(dataModel);
        }
    };
}
