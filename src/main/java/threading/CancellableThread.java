package threading;

import android.os.CancellationSignal;

/**
 * A named worker thread that can be told to stop: {@link #cancel()} raises its cancellation
 * signal, which the loaders' run() bodies check before reading and before delivering results.
 */
public class CancellableThread extends Thread {

    private final CancellationSignal signal = new CancellationSignal();

    public CancellableThread(String name) {
        super(name);
    }

    public CancellationSignal getCancellationSignal() {
        return signal;
    }

    public void cancel() {
        signal.cancel();
    }
}
