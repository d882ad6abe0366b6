package app.content.ui.recent;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.logging11.Logger2;

/**
 * What the recent-files presenters share: a load runs off the main thread, its result reaches the
 * (weakly held) view on the main thread, and while the view is paused the last result is kept and
 * handed over when it resumes.
 */
abstract class PausablePresenter<T> {

    private static final String TAG = "RecentFilesPresenter";
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();

    @NonNull
    final WeakReference<RecentFilesView> viewRef;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean active;
    @Nullable
    private T pending;

    PausablePresenter(@NonNull WeakReference<RecentFilesView> viewRef, boolean active) {
        this.viewRef = viewRef;
        this.active = active;
    }

    /** Hands a result to the view. */
    abstract void deliver(@NonNull RecentFilesView view, @NonNull T result);

    public void pause() {
        active = false;
    }

    public void resume() {
        active = true;
        if (pending != null) {
            final T result = pending;
            pending = null;
            post(result);
        }
    }

    /** Runs the load off the main thread and hands its result on; a failed load is logged. */
    final void load(@NonNull Callable<T> loader) {
        LOADER.execute(() -> {
            try {
                final T result = loader.call();
                mainHandler.post(() -> post(result));
            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, e, "Loading the recent files failed");
            }
        });
    }

    private void post(@NonNull T result) {
        if (!active) {
            pending = result;
            return;
        }
        final RecentFilesView view = viewRef.get();
        if (view != null) {
            deliver(view, result);
        }
    }
}
