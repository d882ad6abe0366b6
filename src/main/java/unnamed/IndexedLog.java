/*
 * Debug-logs prefix immediately followed by position under tag, using a fresh builder.
 */
package unnamed;

import com.privenex.util.CMLog;

public abstract class IndexedLog {
    public static void logIndexed(int position, String prefix, String tag) {
        CMLog.d(tag, new StringBuilder(prefix).append(position).toString());
    }
}
