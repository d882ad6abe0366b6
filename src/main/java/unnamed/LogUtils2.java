/*
 * Logs a message followed by a boolean at info level: "ready=" with true gives "ready=true".
 */
package unnamed;

import com.privenex.util.CMLog;

public abstract class LogUtils2 {

    public static void logBoolean(String message, String tag, boolean value) {
        CMLog.i(tag, new StringBuilder(message).append(value).toString());
    }
}
