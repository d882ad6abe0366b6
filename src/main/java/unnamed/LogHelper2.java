/*
 * Appends a boolean to a message under construction and writes the result as a debug log.
 */
package unnamed;

import com.privenex.util.CMLog;

public abstract class LogHelper2 {
   public static void appendAndLog(StringBuilder builder, boolean flag, String tag) {
      builder.append(flag);
      CMLog.d(tag, builder.toString());
   }
}
