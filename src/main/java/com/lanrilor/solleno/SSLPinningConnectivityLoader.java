package com.lanrilor.solleno;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;

import app.util2.Logger2;

import java.util.List;

import app.task.CallbackFuture;
import app.task.FullCallback;

/**
 * Loader that runs a reachability check. It delivers the status list on success and a cancellation
 * on any failure.
 */
@Keep
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SSLPinningConnectivityLoader extends androidx.loader.content.Loader<List<SSLPinningStatus>> {

    private static final String TAG = "SSLPinningConectLdr";

    private CallbackFuture<List<SSLPinningStatus>> future;
    private final ReachabilityChecker connectivity;

    /**
     * Creates the new instance of the {@link SSLPinningConnectivityLoader} with a {@link Context}
     * for which this instance is used. Method creates new instance of the {@link ReachabilityChecker}
     * along with {@link FullCallback} and such instance.
     *
     * @param context Application's context.
     *
     * @throws Throwable If certain error occur during initialization.
     */
    public SSLPinningConnectivityLoader(final Context context)
            throws Throwable {
        super(context);

        connectivity = new ReachabilityChecker(context);
    }

    /**
     * A failure never delivers a partial result. It is logged and reported only as a cancellation.
     */
    private final FullCallback<List<SSLPinningStatus>> callback = new FullCallback<List<SSLPinningStatus>>() {
        @Override
        public void onSuccess(final List<SSLPinningStatus> result) {
            deliverResult(result);
        }

        @Override
        public void onFailure(final Exception e) {
            Logger2.error(TAG, "SSL pinning connectivity loader is being cancelled due to exception", e);
            deliverCancellation();
        }
    };

    private CallbackFuture<List<SSLPinningStatus>> check() {
        return connectivity.checkReachability(TAG).
                withCallback(callback);
    }

    /**
     * Cancels only a pending check and returns false when it is already done or cancelled. future
     * must first be set by onStartLoading.
     */
    private boolean doIfCancel() {
        if (!future.isCancelled() && !future.isDone())
            return future.cancel(true);

        return false;
    }

    @Override
    public boolean onCancelLoad() {
        return doIfCancel();
    }

    @Override
    public void onForceLoad() {
        // we don't need to do anything here because our implementation will perform async loading
    }

    @Override
    public void onReset() {
        doIfCancel();
    }

    @Override
    public void onStartLoading() {
        // Each start issues a new check and replaces the previous future without cancelling it.
        future = check();
    }

    @Override
    public void onStopLoading() {
        doIfCancel();
    }
}
