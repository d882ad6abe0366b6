package com.jalvidor.exchange.scheduler;

import android.content.SyncResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.util.SimpleArrayMap;

import org.apache.commons.io.IOUtils;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.exchange.EasResponse;
import exchange.ops.EasOperation;
import com.jalvidor.exchange.scheduler.api.Command;
import api.HttpErrorHandler;
import api.SchedulableCommand;
import eas.cmd.error.EasCmdErrorHandler;
import com.jalvidor.exchange.scheduler.logger.SyncEngineErrorLogger;
import com.jalvidor.exchange.scheduler.remove.EasServerThrottleException;
import com.jalvidor.exchange.service.EasServerConnection;
import com.google.common.base.MoreObjects;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * This class represents a single Activesync request to the server and the response that comes back.
 */
public class EasCommand implements Command, SchedulableCommand {

    /** Type of request. */
    private final String commandType;

    /** HTTP connection, holds config parameters. */
    private final EasServerConnection connection;

    /** Used by EasCommandErrorHandler to determine how many times this request has been attempted
     *  and whether or not it needs to be retried. */
    @VisibleForTesting final SimpleArrayMap<Integer, Integer> attemptCounts = new SimpleArrayMap<>(4);

    /** Sync result. */
    @Nullable
    private SyncResult syncResult;

    /** Priority of the command. */
    private @EasCommandConstants.Priority
    int priority;

    /** Whether the command has been cancelled. */
    private boolean cancelled = false;

    /** Timeout in ms. */
    private long timeout;

    /** Additional data required to handle EAS-specific weirdness. */
    @NonNull
    private EasOperation operation;

    /** Used for checking equality. */
    @Nullable
    private byte[] requestData;

    /** When the command was made; the scheduler logs the time since then when it is disposed. */
    private final long startTime = System.currentTimeMillis();

    /** Set by the scheduler once the command's result or error has been delivered. */
    private boolean finished;

    /** Whether the operation reads its response as a stream (EasOperation.isStreaming). */
    private boolean streaming;

    /**
     * Used by the executor to execute the command. It is just a shim between the executor
     * and {@link #sendRequest}.
     *
     * @return response from server.
     * @throws IOException
     */
    @Override
    @NonNull
    public EasResponse execute() throws IOException, MessagingException, CertificateException {
        // Returns whatever sendRequest returns; the executor sees the EasResponse as a plain
        // Object.
        return sendRequest();
    }

    /**
     * Constructor.
     *
     * @param connection {@link EasServerConnection} object with current state needed to send a request to
     *                   the server.
     * @param operation Holds all the information about an Eas Request.
     * @param cmdType Type of Eas command.
     */
    public EasCommand(@NonNull EasServerConnection connection, @NonNull EasOperation operation, @NonNull final String cmdType) {
        this.connection = connection;
        this.commandType = cmdType;
        this.operation = operation;
        // Defaults stay until setPriority or setTimeout is called: background priority and a 60000
        // ms (60 s) timeout.
        this.priority = EasCommandConstants.priorityBackground;
        this.timeout = 60000L;
    }

    /**
     * Makes the actual HTTP call to the server through {@link EasServerConnection#performCall}.
     *
     * @return EasResponse
     * @throws IOException
     * @throws MessagingException
     */
    @NonNull
    public EasResponse sendRequest() throws IOException, MessagingException, CertificateException {
        EasResponse response = null;

        // Each call builds the request again from the operation. It uses the connection and
        // timeout as they stand at that moment, so changes made between retries take effect on the
        // next send.
        try {
            response = connection.performCall(operation.createHttpRequest(), timeout);
        } catch (EasServerThrottleException e) {
            SyncEngineErrorLogger.logError(new Exception("Removed throttle exception is thrown??", e));
        }

        return response;
    }

    /**
     * Sets the priority for this request.
     *
     * @param priority
     */
    public void setPriority(@EasCommandConstants.Priority int priority) {
        // No range check here. A value outside the defined levels makes toString throw later.
        this.priority = priority;
    }

    /**
     * Returns the priority of this request.
     * @return integer.
     */
    @Override
    public int getRetryCount() {
        return priority;
    }

    /** The priority set with {@link #setPriority} (background by default). */
    @EasCommandConstants.Priority
    public int getPriority() {
        return priority;
    }

    /**
     * Returns the name/type of this request.
     * @return
     */
    @Override
    public String getName() {
        return commandType;
    }

    /**
     * Has this request been cancelled?
     * @return boolean
     */
    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * Marks the command as having been cancelled.
     * @param cancelled
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Returns the {@link EasOperation} associated with this request.
     * @return {@link EasOperation}
     */
    @NonNull
    public EasOperation getOperation() {
        return operation;
    }

    /**
     * Sets the {@link SyncResult} associated with this request. Used for gathering stats/errors/etc
     * about the {@link #sendRequest()} that is executed.
     * @param syncResult
     */
    public void setSyncResult(@NonNull SyncResult syncResult) {
        this.syncResult = syncResult;
    }

    /**
     * Gets the {@link SyncResult} associated with this request.
     * @return
     */
    @Nullable
    @Override
    public SyncResult getSyncResult() {
        return syncResult;
    }

    /**
     * Sets the timeout for this command.
     * @param timeout long.
     */
    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Gets the timeout for this command (in milliseconds).
     * @return long.
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * Gets the API by which this command will be executed.
     * @return {@link EasServerConnection}
     */
    @NonNull
    @Override
    public EasServerConnection getConnection() {
        return connection;
    }

    /**
     * Passes on the number of attempts for a given error.
     * @param errorType int of one of {@link EasCommandErrorHandler.ErrorType}
     * @return int
     */

    public int getAttemptCount(int errorType) {
        // Types never recorded report 0. The containsKey check keeps get from returning a null
        // Integer that would fail to unbox.
        return attemptCounts.containsKey(errorType) ? attemptCounts.get(errorType) : 0;
    }

    /**
     * Increments the attempt count for a particular error type.
     * @param errorType int of one of {@link EasCommandErrorHandler.ErrorType}
     */
    public void incrementAttemptCount(int errorType) {
        // The first occurrence stores 1, so after n calls for one type the count is n.
        if (attemptCounts.containsKey(errorType)) {
            attemptCounts.put(errorType, attemptCounts.get(errorType) + 1);
        } else {
            attemptCounts.put(errorType, 1);
        }
    }

    /**
     * Clears the current attempt counts.
     */
    public void clearAttemptCounts() {
        // Attempt counts take part in equals and hashCode, so clearing them changes both.
        attemptCounts.clear();
    }

    // The graph's scheduler (eas.cmd.error CommandScheduler) runs EasCommands as SchedulableCommands.

    /** Priority 4 goes to the single queue, as EasCommandScheduler.isSingleQueueCommand sorts commands. */
    @Override
    public boolean isSingleQueue() {
        return priority == 4;
    }

    /** Nothing to set up: the request is built from the operation when it is sent. */
    @Override
    public void prepare() {
    }

    @Override
    public HttpErrorHandler getErrorHandler() {
        return new EasCmdErrorHandler(this);
    }

    @Override
    public HttpErrorHandler getHttpErrorHandler() {
        return getErrorHandler();
    }

    @Override
    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public String getType() {
        return commandType;
    }

    @Override
    public int getRetryCount(int errorType) {
        return getAttemptCount(errorType);
    }

    @Override
    public void incrementRetryCount(int errorType) {
        incrementAttemptCount(errorType);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStreaming(boolean streaming) {
        this.streaming = streaming;
    }

    /**
     * Get the data of the request. This can be used for doing comparison and checking for equality.
     * The data is read only once and cached afterwards.
     *
     * @return byte[] data of the entire request.
     */
    @Nullable
    private byte[] readRequestData() {
        // Once the bytes are read they are reused. A null entity or a failed read leaves the cache
        // null, so the next call tries again.
        if (requestData == null) {
            try {
                requestData = operation.createRequestBody() != null ? IOUtils.toByteArray(operation.createRequestBody().getContent()) : null;
            } catch (final IOException ioe) {
                // The failure is logged, not thrown. Equality then treats the body as absent.
                SyncEngineErrorLogger.logError(new Exception("Error while getting cmd request, " + ioe.getMessage(), ioe));
            }
        }
        return requestData;
    }

    /**
     * Checks if this command is equal to another object.
     * @param that
     * @return boolean
     */
    @Override
    public boolean equals(final Object that) {
        // The operation, connection and cancelled flag are not compared. Two commands match when
        // their request bytes, sync result, timeout, priority, type and attempt counts all match.
        return that == this || (that instanceof EasCommand
                && Objects.equal(((EasCommand) that).readRequestData(), readRequestData())
                && Objects.equal(((EasCommand) that).syncResult, syncResult)
                && ((EasCommand) that).timeout == timeout
                && ((EasCommand) that).priority == priority
                && Objects.equal(((EasCommand) that).commandType, commandType)
                && ((EasCommand) that).attemptCounts.equals(attemptCounts));
    }

    /**
     * Get hash code of this request.
     * @return
     */
    @Override
    public int hashCode() {
        // Built from the same fields as equals. Priority, timeout, sync result and attempt counts
        // can change after construction. A command held in a hash-based collection must not have
        // those changed while it is there.
        return Objects.hashCode(readRequestData(), timeout, priority, syncResult, commandType, attemptCounts);
    }

    /**
     * Returns a helpful description of this class.
     * @return
     */
    @Override
    public String toString() {
        // describePriority throws for a value outside the defined levels, so toString throws too
        // if setPriority was given such a value.
        final MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this).add("Type", commandType)
                .add("Priority", EasCommandConstants.describePriority(priority));
        return helper.toString();
    }
}
