/*
 * Writes a debug log line made of the message followed by "true" or "false".
 */
package unnamed;

import com.privenex.util.CMLog;

public abstract class LogUtils {

	public static void logWithFlag( String message, String tag, boolean flag ) {

		CMLog.d( tag, new StringBuilder( message ).append( flag ).toString() );
	}
}
