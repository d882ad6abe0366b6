/*
 * Writes a debug line under target, made of tag, count and text joined.
 */
package unnamed;

import com.privenex.util.CMLog;

public abstract class DebugLog {
    public static void logMessage(int count, String tag, String target, String text) {
        CMLog.d(target, new StringBuilder(tag).append(count).append(text).toString());
    }
}
