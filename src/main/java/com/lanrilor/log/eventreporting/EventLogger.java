package com.lanrilor.log.eventreporting;

import android.content.Context;

import com.lanrilor.core.Guard;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.util.Logger;

import app.SdkModule;
import app.preferences.secure.SDKContextHolder;

public final class EventLogger {

    static EventLoggerDelegate delegate;
    /**
     * A private constructor so that the class cannot be instantiated.
     */
    private EventLogger() {
        /** Intentionally left blank to prevent the class from being instantiated. */
    }


    /**
     * The first call builds the delegate from this context. Later calls return that same delegate,
     * whatever context they pass.
     */
    public synchronized static Logger.AuditLogger getLogger(Context context) {
        Guard.requireNonNull(context);

        if (delegate == null) {
            LogConfig config = new FileLogConfig(context);
            LogSendMessageData sendData = new SecurePrefMessageData(context);

            delegate = new EventLoggerDelegate(config, sendData);
        }
        return delegate;
    }

    public static boolean isInitialized() {
        return delegate != null;
    }

    /**
     * If a delegate already exists, the config and sendData passed here are ignored. Whichever of
     * getLogger or initLogger runs first decides the setup.
     */
    public synchronized static Logger.AuditLogger initLogger(LogConfig config, LogSendMessageData sendData) {

        if (delegate == null) {
            delegate = new EventLoggerDelegate(config, sendData);
        }

        return delegate;
    }

    /**
     * Events logged before initialization are dropped silently.
     */
    public static void logEvent(LogEvent event) {
        if (delegate != null)
            delegate.logEvent(event);
    }

    /**
     * Logs one event through EventReporter (initialised with the app Context first if needed) and flushes it,
     * unless the SDK is idle: then the event stays logged, the flush is skipped and false is returned.
     * The name is the event's description, key and data its one attribute.
     */
    public static boolean logEvent(EventType type, Category category, String name, EventSeverity severity, String key, String data) {
        EventLog eventLog = EventLog.builder().setType(type).setCategory(category).setDescription(name)
                .setTimestamp(System.currentTimeMillis()).setSeverity(severity).addAttribute(key, data).build();
        if (!EventReporter.isInitialized()) {
            Logger.debug("EventLogH", "Initialising event logger!");
            EventReporter.getLogger(SdkModule.resolve(Context.class));
        }
        EventReporter.log(eventLog);
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE) {
            Logger.info("EventLogH", "SDK is idle, skipping event " + name + " with " + key + " " + data);
            return false;
        }
        Logger.debug("EventLogH", "Sending event log for " + name + " with " + key + " " + data);
        EventReporter.flush();
        return true;
    }

    public static void flush()
    {
        if(delegate != null)
            delegate.flush();
    }

    /**
     * Calling this before initialization has no effect, and the severity is not remembered for
     * later.
     */
    public static void setMinimumSeverity(EventSeverity severity) {
        if (delegate != null) {
            delegate.setSeverityThreshold(severity);
        }
    }
}
