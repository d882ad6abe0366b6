/*
 * Appends value to the caller's builder, then debug-logs the builder's entire contents under tag.
 */
package unnamed;

import com.privenex.util.CMLog;

public abstract class DebugLog2 {
    public static void appendAndLog(StringBuilder sb, int value, String tag) {
        sb.append(value);
        CMLog.d(tag, sb.toString());
    }
}
