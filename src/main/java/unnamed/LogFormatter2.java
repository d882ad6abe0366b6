/*
 * Logs one debug line under the tag, joining label, cursor position, label and stop position with
 * no separators, so "c=", 3, " s=", 7 logs "c=3 s=7".
 */
package unnamed;

import com.privenex.util.CMLog;

public abstract class LogFormatter2 {
    public static void logFormatted(int cursorPosition, String cursorPositionLabel, int stopPosition, String stopPositionLabel, String clickageLogTag) {
        StringBuilder logBuilder = new StringBuilder(cursorPositionLabel).append(cursorPosition).append(stopPositionLabel).append(stopPosition);
        CMLog.d(clickageLogTag, logBuilder.toString());
    }
}
