package security;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import api.AccountPreferences;
import app.archive.AttachmentStorageProvider;
import app.secure.UpdateListener;
import com.jalvidor.common.app.InactivityMonitor;
import restrictions.AccountSettings;

/**
 * What the secured application offers the rest of the app: its lock state and session, the
 * listeners for lock, profile and account changes, the restrictions and policies in force, the
 * managed accounts, and restarting the app. com.jalvidor.common.app.SecureApplication implements it.
 */
public interface AppSecured {

    /** The passcode and inactivity manager of the app. */
    @NonNull
    InactivityMonitor getComponentManager();

    /** Clears the secured session. */
    void wipeSession();

    /** Whether the app runs in secure mode. */
    boolean isSecure();

    /** Whether the app is locked. */
    boolean isAppLocked();

    /** Tells the listener when the app is locked or unlocked. */
    void addLockListener(@NonNull SecurityListener listener);

    /** Tells the listener when the console profile changes. */
    void addProfileListener(@NonNull SecurityListener listener);

    /** Whether a mocked console profile is used in place of the console's. */
    void setUseMockedConsoleProfile(boolean shouldUseMockedConsoleProfile);

    /** Restarts the app in a new task with the given intent. */
    void restartTask(@NonNull Intent restartIntent);

    /** Restarts the app at its launch screen. */
    void restartToLaunchScreen();

    /** Tells the listener when the managed accounts are updated. */
    void addAccountListener(@NonNull UpdateListener listener);

    void removeAccountListener(@NonNull UpdateListener listener);

    /** The restrictions in force, or null when none are loaded. */
    @Nullable
    AccountSettings getRestrictions();

    /** Reads the policies again and applies them. */
    void refreshPolicies();

    /** Whether the app requires a password. */
    boolean requiresPassword();

    /** Starts a new secured session. */
    void resetSession();

    /** The content URI whose change notifies the restrictions update. */
    @NonNull
    Uri getRestrictionsUri();

    /** The security configuration (where attachments are stored and how). */
    @NonNull
    AttachmentStorageProvider getSecurityConfig();

    /** The preferences of the managed account with the given id, or null. */
    @Nullable
    AccountPreferences findAccount(long accountId);

    /** The password of the app's secured storage. */
    byte[] getPassword();

    /** How many managed accounts there are. */
    int getAccountCount();

    /** The content URI whose change notifies the policies update. */
    @NonNull
    Uri getPoliciesUri();

    /** The drawable resource id that stands for the app (its notification icon). */
    int getThemeResId();
}
