package managed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.sdk.LanriLorFrameworkProfileReader;

import profile.AccountSettingsProfile;
import profile.ProfileBundle;

/**
 * The managed configuration: what the management console set for this app and its managed
 * accounts. It reads the current managed profile through the framework profile reader on each
 * call, so it always answers with the settings in force.
 */
public final class ManagedConfig {

    @NonNull
    private final Context context;

    @NonNull
    private final LanriLorFrameworkProfileReader profileReader;

    public ManagedConfig(@NonNull Context context, @NonNull LanriLorFrameworkProfileReader profileReader) {
        this.context = context.getApplicationContext();
        this.profileReader = profileReader;
    }

    /**
     * @return the current managed profile, or null when the framework has none
     */
    @Nullable
    private ProfileBundle getProfile() {
        return profileReader.getProfile(false);
    }

    /**
     * @return whether a managed profile is in force
     */
    public boolean isEnabled() {
        final ProfileBundle profile = getProfile();
        return profile != null && !profile.isEmpty();
    }

    /**
     * @return {@link #isEnabled()}, under the name ManagedMode.isManaged reads it by
     */
    public boolean isManaged() {
        return isEnabled();
    }

    /**
     * @return the preferences the console sets for all managed accounts, or null when no managed
     * profile is in force
     */
    @Nullable
    public AccountPreferences getAccountPreferences() {
        final ProfileBundle profile = getProfile();
        if (profile == null || profile.isEmpty()) {
            return null;
        }
        return new AccountPreferences(profile.getAppSettings());
    }

    /**
     * @param accountId the provider id of the account
     * @return the console's settings of that account (matched by its email address), or null when
     * the account is unknown or the managed profile has no entry for it
     */
    @Nullable
    public AccountSettings getAccountSettings(long accountId) {
        final String emailAddress = Account.getEmailAddress(context, accountId);
        if (TextUtils.isEmpty(emailAddress)) {
            return null;
        }
        return findByEmail(emailAddress);
    }

    /**
     * @param emailAddress the account's email address
     * @return the console's settings of the account with that address (matched ignoring case), or
     * null when the managed profile has no entry for it
     */
    @Nullable
    public AccountSettings findByEmail(@NonNull String emailAddress) {
        final ProfileBundle profile = getProfile();
        if (profile == null) {
            return null;
        }
        for (AccountSettingsProfile accountProfile : profile.getAccountSettings()) {
            if (emailAddress.equalsIgnoreCase(accountProfile.getAccountEmail())) {
                return new AccountSettings(accountProfile);
            }
        }
        return null;
    }

    /**
     * @return what the managed profile states about the device (its EAS device identifier, null
     * when no managed profile is in force); never null itself (Device.getDeviceIdentifier reads it
     * unguarded)
     */
    @NonNull
    public DeviceInfo getDeviceInfo() {
        final ProfileBundle profile = getProfile();
        if (profile == null || profile.isEmpty()) {
            return new DeviceInfo(null);
        }
        return new DeviceInfo(profile.getAppSettings().getEasDeviceIdentifier());
    }
}
