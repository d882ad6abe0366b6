/*
 * Logs an int appended to a prefix as one info-level message under the given tag.
 */
package unnamed;

import com.privenex.util.CMLog;

public abstract class LogHelper
{
    public static void logWithTag(int value, String prefix, String tag)
    {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        String log_msg = sb.toString();
        CMLog.i(tag, log_msg);
    }
}
