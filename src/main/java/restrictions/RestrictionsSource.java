package restrictions;

import androidx.annotation.NonNull;

/**
 * Reads the restrictions (RestrictionsReader): those of the app, and those of one account, each
 * handed to its callback when read.
 */
public interface RestrictionsSource {

    void readAccountRestrictions(long accountId, @NonNull AccountRestrictionsCallback callback);

    void readAppRestrictions(@NonNull RestrictionsCallback callback);
}
