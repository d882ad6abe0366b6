package events;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.jalvidor.sdk.profileAccountsChange.ProfileAccountsAddedActivity;

/**
 * Shows the user the accounts the administrator added, when the sticky {@link AccountsAddedEvent}
 * reaches a resumed activity with the navigation (the counterpart of
 * {@link SecurityHelper#handleAccountsRemoved}).
 */
public final class EventRouter {

    private EventRouter() {
    }

    /**
     * Starts the added-accounts screen with the event's addresses (the extra
     * ProfileAccountsChangeActivity reads); an event without addresses shows nothing.
     */
    public static void route(@NonNull final Activity activity, @NonNull final AccountsAddedEvent event) {
        if (event.emailAddresses().isEmpty()) {
            return;
        }
        final Intent intent = new Intent(activity, ProfileAccountsAddedActivity.class);
        intent.putExtra("AccountEmailList", event.emailAddresses().toArray(new String[0]));
        activity.startActivity(intent);
    }
}
