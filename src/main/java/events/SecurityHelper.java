package events;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.jalvidor.common.activity.SecureActivity;
import com.jalvidor.sdk.profileAccountsChange.ProfileAccountsRemovedActivity;

/**
 * Shows the user the accounts the administrator removed, when the sticky {@link AccountsRemovedEvent}
 * reaches a secure activity.
 */
public final class SecurityHelper {

    private SecurityHelper() {
    }

    /**
     * Starts the removed-accounts screen with the event's addresses and whether their removal
     * succeeded (the extras ProfileAccountsChangeActivity reads).
     */
    public static void handleAccountsRemoved(@NonNull final SecureActivity activity,
            @NonNull final AccountsRemovedEvent event) {
        if (!event.hasRemovedAccounts()) {
            return;
        }
        final Intent intent = new Intent(activity, ProfileAccountsRemovedActivity.class);
        intent.putExtra("AccountEmailList", event.emailAddresses().toArray(new String[0]));
        intent.putExtra("IsAccountsUpdateSuccessful", event.isSuccessful());
        activity.startActivity(intent);
    }
}
