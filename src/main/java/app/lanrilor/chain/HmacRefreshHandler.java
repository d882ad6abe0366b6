/*
 * Refreshes the HMAC through a short handler chain at most once per hour across the whole process,
 * using static fields as the shared clock and busy flag. execute2 checks the data model, claims
 * the flag, checks the interval, records the time and starts the chain. In that chain this object
 * is both the registration callback and the last handler. However the chain ends, onFailed,
 * onSuccess or handle calls resetState, which sets the SDK running state and releases the flag.
 */
package app.lanrilor.chain;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.context.SDKStateManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.j0_2;
import com.lanrilor.sdk.context.awsdkcontext.handlers.RegisterByAnchorHandler;
import com.lanrilor.sdk.context.awsdkcontext.handlers.o0_2;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.state.SDKRunningState;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.util.concurrent.atomic.AtomicBoolean;

public class HmacRefreshHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    public static final String TAG = "HmacRefreshChain";

    // One hour minimum between refreshes
    public final long refreshIntervalMillis = 3600000L;
    /**
     * The field is static and starts at 0, so the first call in a process is always due. It is
     * stamped before the chain runs, so a failed refresh still waits the full hour.
     */
    public static long lastRefreshMillis;

    public static AtomicBoolean refreshing = new AtomicBoolean(false);

    public Context context;
    public SDKDataModel dataModel;
    public SDKStateManager stateManager;

    public HmacRefreshHandler(Context context, SDKDataModel dataModel, SDKStateManager stateManager) {

        this.context = context;
        this.dataModel = dataModel;
        this.stateManager = stateManager;

    }

    public void execute2() {

        Logger2.info(TAG, "HmacRefreshChain.execute entry!");

        if(!dataModel.H0())
            return;

        //Prevent re-entrant runs
        if(!refreshing.compareAndSet(false, true))
            return;

        //Enforce the minimum refresh interval
        if(!isRefreshDue()) {
            // Releases the claim taken above, because no chain will run to release it.
            refreshing.set(false);
            return;
        }

        lastRefreshMillis = System.currentTimeMillis();

        dataModel.g0(new byte[0]);

        Logger2.info(TAG, "HmacRefreshChain.execute attempting HMAC refresh");
        ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.HMAC_REFRESH, "Attempting HMAC refresh!");

        // This object is passed twice, as RegisterByAnchorHandler's callback and as the final
        // handler, so both a reported failure and normal completion end in resetState.
        SdkBaseHandler handlerChain = new o0_2()
                .setNextHandler(new RegisterByAnchorHandler(this, true, context)
                        .setNextHandler(new j0_2(context)
                                .setNextHandler(this)));

        handlerChain.handle(dataModel);
    }

    public final void resetState() {

        boolean uwRegistered = dataModel.H0();
        // The state is NORMAL when H0() is true and USER_LOGIN otherwise.
        SDKRunningState newState = uwRegistered ? SDKRunningState.NORMAL : SDKRunningState.USER_LOGIN;

        stateManager.updateSdkRunningState(newState);

        refreshing.set(false);
    }

    @Override
    public void onFailed(LanriLorSDKException error) {
        resetState();
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        resetState();
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        resetState();
    }

    public final boolean isRefreshDue() {
        // Example: a last refresh at 1,000,000 ms and a current time of 4,500,000 ms give
        // 3,500,000, which is under 3,600,000, so the refresh is not due. A clock set backwards
        // gives a negative difference, which also reads as not due.
        return System.currentTimeMillis() - lastRefreshMillis >= refreshIntervalMillis;
    }
}
