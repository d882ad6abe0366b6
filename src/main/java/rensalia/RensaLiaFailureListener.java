package rensalia;

import com.lanrilor.bizlib.rensalia.RensaLiaResult;

/**
 * Told when a network response fails its check, with the result and the server that sent it.
 */
public interface RensaLiaFailureListener {

    void onFailure(RensaLiaResult result, String host, int port, String path);
}
