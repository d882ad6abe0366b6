package com.lanrilor.log.eventreporting;

import com.lanrilor.task.BackgroundTaskQueue;
import com.lanrilor.task.CallbackFuture;
import com.lanrilor.util.Logger;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The audit logger delegate.
 * Queues events and posts the persist and send tasks
 */
class EventLoggerDelegate implements Logger.AuditLogger {
    static CallbackFuture<Boolean> sendFuture;
    static CallbackFuture<Boolean> persistFuture;
    private static final String logTag = "EventLogger";

    static int minSeverity = EventSeverity.Information.getValue();

    static Queue<LogEvent> pendingEvents = new ConcurrentLinkedQueue<>();

    private LogConfig config;
    private LogSendMessageData messageData;



    public EventLoggerDelegate(LogConfig configuration, LogSendMessageData data) {
        this.config = configuration;
        this.messageData = data;
    }

    /**
     * Queue the event for persisting if its severity reaches the minimum severity
     * @param logEvent the event to log
     */
    @Override
    public void logEvent(LogEvent logEvent) {
        // Events below minSeverity or null are dropped. minSeverity is static, so one threshold
        // applies to every delegate.
        if(logEvent != null && logEvent.getSeverity() >= minSeverity) {
            pendingEvents.add(logEvent);

            // At most one persist task is pending at a time. The running task drains the shared
            // queue, so events added meanwhile wait for it or the next post.
            if(persistFuture == null || persistFuture.isDone()) {
                persistFuture = BackgroundTaskQueue.post(new PersistTask(config, pendingEvents));
            }
        }
    }

    /**
     * Send data to the server
     */
    @Override
    public void flush() {
        // Only one send task at a time. A flush while one is pending does nothing.
        if(sendFuture == null || sendFuture.isDone()) {
            sendFuture = BackgroundTaskQueue.post(new SendTask(config,messageData));
        }
    }

    /**
     * Set the minimum logging level for the event logger.
     * @param severity the minimum severity; null is ignored
     */
    @Override
    public void setSeverityThreshold(EventSeverity severity) {
        if (severity != null) {
            minSeverity = severity.getValue();
        }
    }
}
