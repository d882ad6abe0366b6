package com.jalvidor.emailcommon;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A ResultReceiver that hands the results it gets to a receiver that can be set and cleared
 * while the receiver object travels in intents (for example while its screen is recreated).
 * Results that come while no receiver is set are dropped.
 */
public class BResultReceiver extends ResultReceiver {

    /** Gets the results. */
    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    private Receiver receiver;

    public BResultReceiver(Handler handler) {
        super(handler);
    }

    /** Sets (or, with null, clears) the receiver of the results. */
    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Receiver current = receiver;
        if (current != null) {
            current.onReceiveResult(resultCode, resultData);
        }
    }
}
