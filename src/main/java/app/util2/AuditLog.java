/*
 * Passes each non-null event to the AuditLogger set through setAuditLogger and echoes it to the
 * debug log under TAG; while no logger is set, events are dropped.
 */
package app.util2;

import com.lanrilor.log.eventreporting.EventLog;

public class AuditLog {
    public static final String TAG = "LanriLorAudit";
    public static AuditLogger logger;

    public static void logEvent(final EventLog log) {
        if (null != log) {
            if (null != logger) {
                logger.audit(log);
                Logger2.debug(TAG, log.toString());
            }
        }
    }

    public static void setAuditLogger(AuditLogger log) {
        logger = log;
    }
}
