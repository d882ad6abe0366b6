package rensalia;

import com.lanrilor.bizlib.rensalia.RensaLiaResult;

/**
 * Told when a network response fails its check, with the result of the failed check.
 */
public interface RensaLiaCallback {

    void onFailure(RensaLiaResult result);
}
