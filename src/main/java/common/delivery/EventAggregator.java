package common.delivery;

import androidx.annotation.NonNull;

import app.model.AuthListener;
import app.model.LoginResult;
import app.model.LogoutResult;
import sync.SyncPublisher;
import transferstatus.TransferStatusPublisher;

/**
 * The content layer's event bus: subscribers register and receive each published event through
 * their subscribing methods. The sync code publishes its changes through it as a
 * {@link SyncPublisher}. Like the other stores of the content layer it is disposed with it and
 * told of database upgrades ({@link ContentStorageBase}). It is also the content layer's
 * {@link AuthListener} (AppModule's authentication event publisher): the authentication events it
 * is told of are published to its subscribers.
 */
public interface EventAggregator extends ContentStorageBase, SyncPublisher, TransferStatusPublisher, AuthListener {

    void register(@NonNull Object subscriber);

    void unregister(@NonNull Object subscriber);

    @Override
    void publish(@NonNull Object event);

    /** Publishes a change of entities (a ChangeCallback) to the subscribers. */
    default void notifyChange(@NonNull Object change) {
        publish(change);
    }

    /** Publishes the callback of a newly created entity to the subscribers. */
    default void notifyCreated(@NonNull Object created) {
        publish(created);
    }

    /** Publishes the login result to the subscribers. */
    @Override
    default void onLoginCompleted(LoginResult loginResult) {
        publish(loginResult);
    }

    /** Publishes the logout result to the subscribers (as LogoutListener.logoutCompletionEvent). */
    @Override
    default void onLogoutResult(@NonNull LogoutResult logoutResult) {
        publish(logoutResult);
    }

    /** No subscriber of the content layer listens for a session reset. */
    @Override
    default void onSessionReset() {
    }
}
