package timer;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * A one-shot timer on the main thread: {@link #schedule(long)} (re)starts it, {@link #cancel()}
 * stops it, and when it runs out its callback is told once. SessionManager times the
 * authentication session out with it.
 */
public final class FetchScheduler {

    /** Told when the timer runs out. */
    public interface Callback {
        void onTimeout();
    }

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());

    @NonNull
    private final Callback callback;

    private boolean scheduled;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            synchronized (FetchScheduler.this) {
                scheduled = false;
            }
            callback.onTimeout();
        }
    };

    public FetchScheduler(@NonNull Callback callback) {
        this.callback = callback;
    }

    /** Starts the timer to run out after delayMillis; a running one starts over. */
    public synchronized void schedule(long delayMillis) {
        handler.removeCallbacks(fire);
        handler.postDelayed(fire, delayMillis);
        scheduled = true;
    }

    /** Stops the timer; its callback is not told. */
    public synchronized void cancel() {
        handler.removeCallbacks(fire);
        scheduled = false;
    }

    /** @return whether the timer is running */
    public synchronized boolean isScheduled() {
        return scheduled;
    }
}
