package app.security4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.archive.AttachmentStorageProvider;
import app.secure.UpdateListener;
import restrictions.AccountSettings;
import security.SecurityListener;

/**
 * The secure application delegate: the application object as the parts see it that need the
 * app-wide restrictions, their listeners and the secure storage. The graph hands out the
 * application itself (ApplicationModule casts the Context to BoxerApplication), so
 * BoxerApplication implements it.
 */
public interface AccountPreferences {

    /** Registers a listener that is told each time the restrictions or account settings change. */
    void addListener(@NonNull UpdateListener listener);

    /** Removes a listener added with {@link #addListener}; an unknown listener is ignored. */
    void removeListener(@NonNull UpdateListener listener);

    /** Asks for the app restrictions; a registered listener hears when they have arrived. */
    void awaitAppRestrictions();

    /** Whether the console profile is the mocked one (test consoles). */
    boolean isMockedConsoleEnabled();

    void setMockedConsoleEnabled(boolean enabled);

    /** How long, in milliseconds, a fetched certificate counts as current. */
    long getCertFetchTimeout();

    /** Wipes the data kept in the secure storage (on an anchor app clear). */
    void clearSecureData();

    /** Whether the result of each sent message is posted on the event bus. */
    boolean isSendEventsEnabled();

    /** The provider of the attachment storage the app writes attachments to. */
    @NonNull
    AttachmentStorageProvider getStorageModule();

    /** The app-wide restrictions (the passcode policy among them); null while none are loaded. */
    @Nullable
    AccountSettings getAccountSettings();

    /** The console's settings of the account the user is on (the last viewed one); null when none is current. */
    @Nullable
    settings.AccountSettings getCurrentSettings();

    /** The console's settings of the primary account; null when there is none. */
    @Nullable
    settings.AccountSettings getPrimaryAccountSettings();

    /** Registers a listener told when the app is locked or unlocked. */
    void addListener(@NonNull SecurityListener listener);

    /** Removes a lock listener added with {@link #addListener(SecurityListener)}. */
    void removeListener(@NonNull SecurityListener listener);
}
