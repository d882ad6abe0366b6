package app.calendar.ui;

import annotations.NonNull2;

/**
 * Receivers must match this action string exactly to get the broadcast.
 */
public final class ProviderIntents {

    /**
     * Intent action sent when the provider changes.
     */
    @NonNull2
    public static final String  PROVIDER_CHANGED_ACTION =
            "example.intent.action.PROVIDER_CHANGED";

}
