/*
 * Relays results delivered to this Android ResultReceiver to at most one listener, which callers
 * set and clear. onReceiveResult reads the listener field each time a result arrives, so a result
 * that arrives while no listener is set is dropped.
 */
package com.lanrilor.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import annotations.NonNull2;
import annotations.Nullable;

public final class EnrollmentResultReceiver extends ResultReceiver {

    @Nullable
    public ResultListener listener;

    public EnrollmentResultReceiver(@Nullable Handler handler) {
        super(handler);
    }

    /**
     * A null listener is rejected with NullPointerException, so the listener is only removed
     * through clearListener.
     */
    public final void setListener(@NonNull2 ResultListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener is marked non-null but is null");
        } else {
            this.listener = listener;
        }
    }

    public final void clearListener() {
        this.listener = null;
    }

    @Override
    public void onReceiveResult(int resultCode, @Nullable Bundle resultData) {
        if (this.listener != null) {
            this.listener.onResult(resultCode, resultData);
        }

    }

    public interface ResultListener {
        void onResult(int resultCode, @Nullable Bundle resultData);
    }
}
