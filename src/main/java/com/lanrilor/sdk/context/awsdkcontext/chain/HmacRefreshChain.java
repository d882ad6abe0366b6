/*
 * Refreshes the HMAC token by clearing it and re-running registration from cached credentials,
 * then the anchor, then master HMAC validation, with this object as the final link. A static flag
 * lets only one refresh run at a time across all instances, and a static timestamp limits
 * refreshes to one per hour. Whichever way the chain ends (success, error or reaching the last
 * handler), the SDK running state is set from whether a token now exists and the flag is released.
 */
package com.lanrilor.sdk.context.awsdkcontext.chain;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKStateManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.MasterHmacValidationHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RegisterByAnchorHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RegisterWithCachedCredHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.state.SDKRunningState;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Encapsulates the chain of handlers to refresh the HMAC token
 */
public class HmacRefreshChain extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {

    private Context context;
    /**
     * Static, so a refresh started by any instance blocks refreshes from every other instance
     * until resetRunningState runs.
     */
    private static AtomicBoolean refreshInProgress = new AtomicBoolean(false);
    private SDKDataModel dataModel;
    private SDKStateManager stateManager;
    /**
     * Static and starting at zero, so the first refresh after process start is always due.
     */
    private static long lastRefreshTime;
    private final long refreshIntervalMs = 60 * 60 * 1000; //Refresh HMAC token periodically every hour

    public HmacRefreshChain(Context context, SDKDataModel dataModel, SDKStateManager stateManager) {
        this.context = context;
        this.dataModel = dataModel;
        this.stateManager = stateManager;
    }

    /**
     * Without a stored token there is nothing to refresh, so the call returns before touching the
     * flag.
     */
    public void refresh() {
        if (!dataModel.hasHmacToken()) {
            return; //Proceed with login flow instead of HMAC refresh flow
        }

        // Only the caller that flips the flag from false to true continues; concurrent callers
        // return at once.
        if (refreshInProgress.compareAndSet(false, true))
        {
            if (isRefreshDue()) {
                // The timestamp is taken when the refresh starts, not when it succeeds, so a
                // failed refresh still waits a full hour before the next try.
                lastRefreshTime = System.currentTimeMillis();
                // The token is cleared first so that hasHmacToken afterwards reflects only what
                // the chain produced.
                dataModel.setHmacToken("");
                new RegisterWithCachedCredHandler()
                        .setNextHandler(new RegisterByAnchorHandler(this, true, context)
                                .setNextHandler(new MasterHmacValidationHandler(context)
                                        .setNextHandler(this)))
                        .handle(dataModel);
            } else {
                // The flag must be released here, or no later refresh could ever start.
                refreshInProgress.set(false);
            }
        }
    }

    private boolean isRefreshDue() {
        return System.currentTimeMillis() - lastRefreshTime >= refreshIntervalMs;
    }

    /**
     * A token after the chain means the refresh worked and the SDK returns to NORMAL; an empty
     * token sends it to USER_LOGIN.
     */
    private void resetRunningState() {
        if (dataModel.hasHmacToken()) {
            stateManager.updateSdkRunningState(SDKRunningState.NORMAL);
        } else {
            stateManager.updateSdkRunningState(SDKRunningState.USER_LOGIN);
        }
        refreshInProgress.set(false);
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        resetRunningState();
    }

    @Override
    public void onError(LanriLorSDKException error) {
        resetRunningState();
    }

    /**
     * Reached when MasterHmacValidationHandler passes control on, ending the chain the same way as
     * the callbacks.
     */
    @Override
    public void handle(SDKDataModel dataModel) {
        resetRunningState();
    }

}
