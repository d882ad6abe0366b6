package setupstate;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The setup state of one account, by its email address: whether the account setup flow was
 * carried to its end for that address. Kept in the app's private preferences, one entry per
 * address (the address is compared without case).
 */
public final class AccountSetupState {

    private static final String PREFS_NAME = "account_setup_state";
    private static final String COMPLETED_PREFIX = "completed_";

    private final SharedPreferences preferences;
    private final String key;

    private AccountSetupState(@NonNull final Context context, @NonNull final String address) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        key = COMPLETED_PREFIX + address.trim().toLowerCase(Locale.ROOT);
    }

    /** The setup state of the account with that email address. */
    @NonNull
    public static AccountSetupState getForAddress(@NonNull final Context context,
            @NonNull final String address) {
        return new AccountSetupState(context, address);
    }

    /** Records whether the setup of this account is complete. */
    public void setCompleted(final boolean completed) {
        preferences.edit().putBoolean(key, completed).apply();
    }
}
