/*
 * Receives an account's display name and email address; the email may be null and is delivered
 * together with the hosting FragmentActivity.
 */
package app.recurrence;

import androidx.fragment.app.FragmentActivity;

import annotations.NonNull2;
import annotations.Nullable;

public interface AccountEmailReceiver {
    void setAccountDisplayName(@NonNull2 final String displayName);

    void setAccountEmail(@Nullable final String email, @NonNull2 final FragmentActivity activity);
}
