/*
 * Declares a single callback that consumes a response body stream together with its HTTP status
 * code and reports success as a boolean.
 */
package download;

import androidx.annotation.NonNull;

import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;

import java.io.IOException;
import java.io.InputStream;

public interface StreamResponseHandler {
    boolean handleStream(@NonNull InputStream inputStream, int responseCode) throws IOException, IllegalConfigException;
}
