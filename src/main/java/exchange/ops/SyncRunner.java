package exchange.ops;

import android.content.SyncResult;

import com.jalvidor.annotation2.Nullable;

/**
 * Interface for performing the provided operation
 */
public interface SyncRunner {

    /**
     *
     * @param syncResult
     *            The {@code SyncResult} object to be updated with error conditions, etc., if any.
     * @return the result of the operation, or a negative error code
     */
    int performOperation(@Nullable final SyncResult syncResult);

}
