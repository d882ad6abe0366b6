/*
 * Contract for a service that holds a state value, a list of items and grouped sessions, and
 * reports results to registered callbacks.
 */
package service.ipc;

import androidx.annotation.RestrictTo;

import common.DbCoroutineScope;
import common.ProviderUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import model.Item;
import model.Session;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface RemoteService extends ProviderUtils {
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @interface SourceOnlyMarker {}

    /**
     * The three values that getState and setState exchange.
     */
    int STATE_IDLE = 0;
    int STATE_RUNNING = 1;
    int STATE_STOPPED = 2;

    int getState();

    void setState(int state);

    List<Item> getItems();

    void setItems(List<Item> items);

    /**
     * An optional hook; implementers need not override it.
     */
    default void onEvent(DbCoroutineScope event) {
        // Default implementation does nothing.
    }

    void registerCallback(ResultCallback callback);

    void unregisterCallback(ResultCallback callback);

    List<List<Session>> getSessionGroups();

    String getSessionId(String tokenId);

    void shutdown();

    /**
     * Receives two int values for each result.
     */
    interface ResultCallback {
        void onResult(int first, int second);
    }
}
