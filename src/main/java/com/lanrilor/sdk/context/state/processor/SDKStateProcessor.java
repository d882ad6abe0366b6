package com.lanrilor.sdk.context.state.processor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.sdk.context.SDKAction;
import com.lanrilor.sdk.context.SDKStateManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.chain.HmacRefreshChain;
import com.lanrilor.sdk.context.awsdkcontext.handlers.EnrollmentStatusCheck;
import com.lanrilor.sdk.context.state.SDKActionListener;
import com.lanrilor.sdk.context.state.SDKRunningState;
import com.lanrilor.sdk.context.state.SDKState;
import com.lanrilor.sdk.context.state.SDKStatusListener;

import java.util.Map;

/**
 * SDK StateProcessor handles general actions of the SDK.
 *
 * This class listens for SDK state changes and actions and processes them with the relevant handlers.
 */
public class SDKStateProcessor implements SDKActionListener, SDKStatusListener, SDKRunningState.RunningStateListener {

    private SDKStateManager stateManager;
    private Context context;
    private SDKDataModel dataModel;


    /**
     * Constructor
     *
     * @param context      Context reference
     * @param stateManager StateManager object whose state changes and actions are processed.
     * @param dataModel    SDK data model used for the HMAC refresh
     */
    public SDKStateProcessor(Context context, SDKStateManager stateManager, SDKDataModel dataModel) {
        this.context = context;
        this.stateManager = stateManager;
        // The casts pick between the overloaded registerListener methods, since this class
        // implements several listener types.
        this.stateManager.registerListener((SDKRunningState.RunningStateListener) this);
        this.stateManager.registerListener((SDKActionListener) this);
        this.dataModel = dataModel;

    }


    /**
     * State changes trigger no processing here. Only running-state changes and actions do.
     */
    @Override
    public void onStateChanged(SDKState oldState, SDKState newState) {

    }

    /**
     * This method is used to react when the running state changed.
     * For Ex:- REFRESH_HMAC starts an HMAC refresh.
     *
     * @param oldRunningState State of SDK before changes
     * @param newRunningState State of SDK after changes
     */
    @Override
    public synchronized void onRunningStateChanged(SDKRunningState oldRunningState, SDKRunningState newRunningState) {
        // This runs on the main thread, posted by SDKStateManager, and only after a real change.
        // Setting REFRESH_HMAC again while it is already current does not start another refresh.
        handleRunningState(newRunningState);
    }


    /**
     * @param runningState when running state changed it invoke the respective actions with it.
     */
    private void handleRunningState(SDKRunningState runningState) {
        // Only REFRESH_HMAC starts work, and each transition gets a new chain. Every other running
        // state is ignored.
        switch (runningState) {
            case REFRESH_HMAC: {
                HmacRefreshChain hmacRefreshChain = new HmacRefreshChain(context, dataModel, stateManager);
                hmacRefreshChain.refresh();
                break;
            }
        }
    }

    /**
     * This Method is used to fulfill SDK action.
     *
     * For Ex:- APP_START checks the enrollment status, otherwise it does nothing
     *
     * @param action SDK Action
     * @param params used to pass data publish action to SDKStateProcessor
     */
    @Override
    public void onSdkAction(@NonNull SDKAction action, @Nullable Map<String, Object> params) {
        // Only APP_START is handled. params are not used, and every other action is ignored. This
        // runs on the main thread.
        switch (action) {
            case APP_START: {
                EnrollmentStatusCheck enrollmentStatusCheck = new EnrollmentStatusCheck(context);
                enrollmentStatusCheck.checkEnrollmentStatus();
                break;
            }
        }
    }
}
