/*
 * Coordinates up to two cursor loaders per contact request: a managed one under loaderIdFirst and
 * an unmanaged one under loaderIdSecond. It also tracks the background threads that process their
 * cursors. startLoading first clears any earlier request: it tells the old callback the old
 * request id and cancels every tracked thread. It then stores a weak reference to the new
 * callback, starts the loaders that were given callbacks, and returns a new request id. Each inner
 * callbacks wrapper keeps one loader's result and uses the enclosing instance's thread map and
 * reset logic. stopLoaders destroys both loaders and empties the thread map without cancelling the
 * threads.
 */
package app.contacts.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import androidx.loader.content.Loader;

import com.jalvidor.common.logging.LogTags;

import java.lang.ref.WeakReference;

import app.di4.AppComponent;
import app.di4.ApplicationComponent;
import app.logging11.Logger2;

import threading.CancellableThread;

import supportannotations.NonNull;
import supportannotations.Nullable;

import androidx.collection.ArrayMap;

import androidx.loader.app.LoaderManager;

public abstract class AbstractContactLoader {

    /**
     * The minimal interval between contact list updates.
     */
    public final int updateThrottle = 500;

    public final String logTag = LogTags.prefixTag("ContactDataLoader");

    /**
     * LoaderManager id of the managed loader; it is also passed back to callbacks in
     * onContactsLoaded.
     */
    public final int loaderIdFirst;

    /**
     * LoaderManager id of the unmanaged loader; it is also passed back to callbacks in
     * onContactsLoaded.
     */
    public final int loaderIdSecond;

    /**
     * Incremented once per startLoading call, so its current value identifies the active request;
     * the value before the increment goes to onLoaderCleared.
     */
    public int requestCount;

    /**
     * A Handler built with no looper argument binds to the looper of the constructing thread, so
     * posted work runs on that thread, and that thread must have a looper.
     */
    @NonNull
    public final Handler handler = new Handler();

    /**
     * Processing threads keyed by thread name; cancelThread uses the name to stop an earlier
     * thread before a replacement with the same name starts.
     */
    @NonNull
    public final ArrayMap < String, CancellableThread > threads = new ArrayMap<>();

    /**
     * The current context
     */
    @NonNull
    public final Context context;

    @NonNull
    public final LoaderManager loaderManager;

    /**
     * The loader started for the managed callbacks.
     */
    public Loader < Cursor > managedCursorLoader;

    /**
     * The loader started for the non-managed callbacks.
     */
    public Loader < Cursor > unmanagedCursorLoader;

    /**
     * The callback for the current request.
     */
    public WeakReference <? extends ContactLoaderCallbacks > callbackRef;

    /**
     * Callbacks of the managed and the non-managed loader of the current request.
     */
    public LoaderCallbacksWrapper<?> managedCallbacks;

    /**
     * Set together with managedCallbacks on each request; a null side means that loader was not
     * asked for, which aggregation treats as a single-loader request.
     */
    public LoaderCallbacksWrapper<?> unmanagedCallbacks;

    /**
     * Set at construction and reported with every result delivered through onContactsLoaded.
     */
    public boolean isFromSearchQuery;

    public AbstractContactLoader(@NonNull final Context context, @NonNull final LoaderManager loaderManager,
                                 final int loaderIdFirst, final int loaderIdSecond) {
        // Delegates with isFromSearchQuery set to false.
        this(context, loaderManager, loaderIdFirst, loaderIdSecond, false);
    }

    public AbstractContactLoader(@NonNull final Context context, @NonNull final LoaderManager loaderManager,
                                 final int loaderIdFirst, final int loaderIdSecond, boolean isFromSearchQuery) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.loaderIdFirst = loaderIdFirst;
        this.loaderIdSecond = loaderIdSecond;
        this.isFromSearchQuery = isFromSearchQuery;
    }

    /**
     * Static entry point used by the inner wrapper's onLoaderReset to reset its owning instance.
     */
    public static void resetLoader(final AbstractContactLoader abstractContactLoader) {
        abstractContactLoader.resetAll();
    }

    /**
     * Cancels each tracked thread and then joins it, so the call blocks until each one ends. An
     * interrupted join is logged and the loop moves on to the next thread; the map is emptied
     * afterwards.
     */
    public final void resetAll() {
        Logger2.verbose(logTag, "Contact data loader reset");
        for (CancellableThread thread : threads.values()) {
            // Cancelling before joining lets the join return once the thread notices its
            // cancellation signal.
            thread.cancel();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Logger2.errorWithThrowable(logTag, e, "Exception while joining thread:");
            }
        }
        threads.clear();
    }

    /**
     * Returns the new request id. On a fresh instance requestCount goes from 0 to 1 and 1 is
     * returned; the next call passes 1 to onLoaderCleared and returns 2.
     */
    public int startLoading(@NonNull final ContactLoaderCallbacks<?> callbacks,
                            @Nullable final LoaderCallbacksWrapper<?> managedLoaderCallbacks,
                            @Nullable final LoaderCallbacksWrapper<?> nonManagedLoaderCallbacks,
                            final Bundle args) {
        // Both wrappers are cleared first, so a side not started by this request stays null during
        // aggregation.
        this.managedCallbacks = null;
        unmanagedCallbacks = null;
        // Existing loaders mean an earlier request is active. The loaders are not destroyed here:
        // initLoader below reuses the loader already registered under the same id.
        if (managedCursorLoader != null || unmanagedCursorLoader != null) {
            final ContactLoaderCallbacks previousCallback = this.callbackRef.get();
            // The weak reference may already have been cleared, in which case no one is told about
            // the cleared request.
            if (previousCallback != null) {
                previousCallback.onLoaderCleared(requestCount);
            }
            resetAll();

        }

        this.callbackRef = new WeakReference<>(callbacks);

        if (managedLoaderCallbacks != null) {
            this.managedCallbacks = managedLoaderCallbacks;
            // The returned loader is kept so onLoadFinished can ignore deliveries that come from
            // any other loader.
            managedCursorLoader = loaderManager.initLoader(loaderIdFirst, args, managedLoaderCallbacks);
        }
        if (nonManagedLoaderCallbacks != null) {
            startNonManagedLoading(nonManagedLoaderCallbacks, args);
        }
        // Pre-increment, so the returned id equals the stored requestCount that later
        // onContactsLoaded calls report.
        return ++requestCount;
    }

    /**
     * Starts the second loader only when the contacts policy allows it and read-contacts
     * permission is held. Otherwise it calls onLoaderRestart with loaderIdSecond, so the wrapper
     * can supply a result without running a query.
     */
    public void startNonManagedLoading(@NonNull final LoaderCallbacksWrapper<?> nonManagedLoaderCallbacks, final Bundle args) {
        // Stored even when the loader is not started, so aggregation still counts this side as
        // part of the request.
        this.unmanagedCallbacks = nonManagedLoaderCallbacks;
        final ApplicationComponent appComponent = AppComponent.get();
        if (appComponent.contactsPolicy().isAllowed(context) && AppComponent.getComponentProvider().getPermissionUtils().hasReadContactsPermission(context)) {
            // Start the loader identified by loaderIdSecond
            unmanagedCursorLoader = loaderManager.initLoader(loaderIdSecond, args, this.unmanagedCallbacks);
        } else if (nonManagedLoaderCallbacks != null) {
            nonManagedLoaderCallbacks.onLoaderRestart(loaderIdSecond);
        }

    }

    /**
     * Replaces only the weak callback reference; the loaders and requestCount are left untouched.
     */
    public void setCallback(@Nullable final ContactLoaderCallbacks callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    /**
     * Destroys both loaders and forgets the running threads.
     */
    public void stopLoaders() {
        // Destroys through LoaderManager and nulls the fields, so the next startLoading sees no
        // active loaders and skips onLoaderCleared and resetAll.
        loaderManager.destroyLoader(loaderIdFirst);
        managedCursorLoader = null;
        loaderManager.destroyLoader(loaderIdSecond);
        unmanagedCursorLoader = null;
        threads.clear();
    }

    /**
     * Inner, non-static class, so each wrapper can use the enclosing instance's threads, logTag
     * and reset; it holds one loader's processed result for aggregation.
     */
    public abstract class LoaderCallbacksWrapper<T> implements LoaderManager.LoaderCallbacks < Cursor > {

        /**
         * Stays null until this loader's data has been processed; aggregation waits while the
         * other side's result is still null.
         */
        public T result;

        @Override
        public void onLoaderReset(final Loader < Cursor > loader) {
            // A reset of this one loader cancels and joins every thread tracked by the owning
            // instance, not just this wrapper's thread.
            resetLoader(AbstractContactLoader.this);
        }

        public T getResult() {
            return result;
        }

        /**
         * Called in place of starting the loader when it cannot run; id is the loader id that was
         * skipped.
         */
        public abstract void onLoaderRestart(final int id);

        /**
         * Removes the named thread from the map before cancelling and joining it; nothing happens
         * if no thread has that name.
         */
        public void cancelThread(@NonNull String threadName) {
            final CancellableThread thread;
            if ((thread = threads.remove(threadName)) != null) {
                thread.cancel();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Logger2.errorWithThrowable(logTag, e, "Exception while joining thread:");
                }
            }
        }

    }

    /**
     * A callback on the loader specific to querying contacts.
     */
    public interface ContactLoaderCallbacks<T> {

        /**
         * Called with the id of the previous request when its loaders are reset for a new request.
         */
        void onLoaderCleared(final int requestId);

        /**
         * Delivers the loaded contacts of a request.
         * @param requestId
         * @param loaderId
         * @param loaderIdSecond
         * @param contacts for the entire list.
         */
        void onContactsLoaded(final int requestId, final int loaderId, final int loaderIdSecond, final T contacts, final boolean isFromSearchQuery);

    }

}
