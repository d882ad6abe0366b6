/*
 * Config entry with optional texts, validity and sync flags, and a non-null serialized string.
 */
package account.policy;

import androidx.annotation.NonNull;

import v.p0_2;

public interface SerializableConfig {
    @p0_2 String getTitle();
    @p0_2 String getSubtitle();
    @p0_2 String getBody();
    boolean isValid();
    boolean isSynced();

    @NonNull String serialize();
}
