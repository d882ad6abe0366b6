package eas.cmd.error;

import android.content.Context;
import android.util.Pair;

import analytics.AnalyticsTracker;

import api.ErrorHandler;
import api.ExchangeScheduler;
import api.SchedulableCommand;
import api.ThrottleSettingsAccessor;

import app.archive.ProviderQueries;

import com.jalvidor.common.crashreport.SyncEngineErrorRescheduledException;
import com.jalvidor.common.crashreport.SyncEngineQueuedWaitingTimeException;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.email.EmailConnectivityManager;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.EasCommand;
import com.jalvidor.exchange.scheduler.api.HandleErrorFailedException;
import com.jalvidor.exchange.scheduler.api.MaxAttemptsReachedException;
import com.jalvidor.exchange.scheduler.api.RejectedScheduleException;
import com.jalvidor.exchange.scheduler.throttling.NoOpLimiter;
import com.jalvidor.exchange.scheduler.throttling.TokenBucketLimiter;
import com.jalvidor.exchange.scheduler.throttling.TokenBucketStorage;
import com.google.common.base.Optional;

import app.di4.AppComponent;

import io.reactivex.BackpressureStrategy;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

import limiting.RateLimiter;

import io.reactivex.ObservableEmitter;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;

import com.google.common.base.MoreObjects;

import io.reactivex.processors.PublishProcessor;

import app.prefs.BatteryOptimizationChecker;
import app.prefs.HashUtils;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import v.k1_2;
import v.n0_2;
import v.p0_2;

import io.reactivex.functions.Consumer;

import app.logging11.Logger2;

/**
 * A scheduler class for {@link SchedulableCommand} instances.
 */
public class CommandScheduler implements ExchangeScheduler {

    @k1_2
    public static final String LOG_TAG = LogTags.prefixTag("ExchangeCmdSched");
    /**
     * Commands that wait longer than this between creation and execution are reported. A
     * rescheduled command keeps its first start time, so its earlier attempts count toward the
     * wait.
     */
    public static final int LONG_WAIT_THRESHOLD_MS = 60 * 1000; // 1 min

    public final ErrorHandler errorHandler;

    public final ThrottleSettingsAccessor serverProfile;

    public final long accountId;

    /**
     * Currently executing commands. This list is used for dependency resolution.
     */
    @k1_2
    public final List<SchedulableCommand> executingCommands = new ArrayList<>();

    /**
     * A monotonically increasing long value that is used as an ID for the associated scheduled command.
     */
    public final AtomicLong sequence = new AtomicLong(0);

    @k1_2
    public final CommandQueue commonQueue;

    @k1_2
    public final CommandQueue singleQueue;

    /**
     * Switch to control common queue publishing.
     */
    public final PublishProcessor<Boolean> commonQueueSwitch = PublishProcessor.create();

    /**
     * A rate limiter option that put a limit to the number of commands executed concurrently and in a given period for
     * a server profile.
     */
    @k1_2
    public RateLimiter<SchedulableCommand> throttler;

    public final AnalyticsTracker dispatcher;

    public final android.content.Context context;

    /**
     * Class constructor.
     *
     * @param context A valid {@link android.content.Context} instance.
     * @param accountId the account the scheduled commands belong to.
     */
    public CommandScheduler(@n0_2 final android.content.Context context, @n0_2 final ThrottleSettingsAccessor profile, final long accountId) {
        this(context, new RetryErrorHandler(context, accountId), profile, accountId, true);
    }

    /**
     * Constructor that takes the error handler and lets the caller decide whether the queues start right away.
     */
    @k1_2
    public CommandScheduler(@n0_2 final android.content.Context context, @n0_2 final RetryErrorHandler errorHandler, @n0_2 final ThrottleSettingsAccessor profile,
            final long accountId, final boolean startQueues) {
        // serverProfile and accountId must be assigned before createThrottler runs, since it reads
        // both fields.
        this.serverProfile = profile;
        this.accountId = accountId;
        this.errorHandler = errorHandler;
        this.context = context;
        this.throttler = createThrottler(context);
        this.commonQueue = new CommandQueue(profile);
        this.singleQueue = new CommandQueue(profile);
        this.dispatcher = AppComponent.getInstance().getAnalyticsTracker();
        // Both queues are subscribed on every constructor path. With startQueues false, publishing
        // stays held back until startQueues is called.
        subscribeQueues();
        if (startQueues) {
            startQueues();
        }
    }

    /**
     * Logs the status of both queues and optionally leaves it as crash report breadcrumbs.
     */
    @Override
    public void dumpQueues(final boolean dumpWithBreadcrumb) {
        final String commonStatus = String.format("Common Q: size: %s items: %s ", commonQueue.size(), commonQueue);
        final String singleStatus = String.format("Single Q: size: %s items: %s ", singleQueue.size(), singleQueue);
        Logger2.info(LOG_TAG, commonStatus);
        Logger2.info(LOG_TAG, singleStatus);
        if (dumpWithBreadcrumb) {
            AppComponent.getInstance().getCrashReporter().leaveBreadcrumb(commonStatus);
            AppComponent.getInstance().getCrashReporter().leaveBreadcrumb(singleStatus);
        }
    }

    public final RateLimiter<SchedulableCommand> createThrottler(@n0_2 final android.content.Context context) {
        // No throttle settings means no limiting at all. Otherwise the token bucket state is
        // stored per account, and persist saves it.
        return serverProfile.getThrottleSettings() == null ? new NoOpLimiter()
                : new TokenBucketLimiter(new TokenBucketStorage(context, accountId), serverProfile.getThrottleSettings());
    }

    @Override
    public Observable<EasResponse> schedule(@n0_2 final SchedulableCommand command) throws RejectedScheduleException {
        // The dispose handler is built for the same command, so disposing the returned stream
        // reaches that command.
        return Observable.using(() -> command, cmd -> scheduleCommand(cmd), disposeHandler(command));
    }

    @Override
    public void persist() {
        Logger2.d(LOG_TAG, "Persisting scheduler with accountId %d", accountId);
        // Only the limiter state is saved; queued commands are not persisted.
        throttler.save();
    }

    public final io.reactivex.ObservableSource scheduleCommand(final SchedulableCommand command) throws Exception {
        return Observable.create(emitter -> enqueueWithEmitter(command, emitter));
    }

    public final void enqueueWithEmitter(final SchedulableCommand command, final ObservableEmitter emitter) throws Exception {
        enqueueTrackable(new TrackableCommand(command, emitter));
    }

    /**
     * Queues the given {@link SchedulableCommand} unless the error handler is in a fatal error state, in which case the command fails right
     * away. Duplicate commands are rejected.
     *
     * @param trackableCmd the underlying {@link SchedulableCommand} instance.
     */
    public final void enqueueTrackable(@n0_2 final TrackableCommand trackableCmd) {
        final SchedulableCommand cmd = trackableCmd.getCommandObject();
        // -1 means no fatal error. Any other value makes every new command fail at once with that
        // error type, including commands re-enqueued after an error.
        final int lastErrorType = errorHandler.getLastErrorType();
        if (lastErrorType != -1) {
            final RejectedScheduleException rejected = new RejectedScheduleException(lastErrorType);
            Logger2.info(LOG_TAG, "Rejected [%s] due to fatal error state %s", cmd, lastErrorType);
            trackableCmd.fail(rejected);
            return;
        }
        try {
            if (requiresSingleQueue(cmd)) {
                singleQueue.add(trackableCmd);
            } else {
                commonQueue.add(trackableCmd);
            }
        } catch (RejectedScheduleException e) {
            // add uses PRIORITY_ERROR as the error type only for duplicates. The command fails
            // either way, so the subscriber always gets a result.
            if (e.getErrorType() == CommandConstants.PRIORITY_ERROR) {
                Logger2.info(LOG_TAG, "Duplicate command found, [%s] is rejected!", cmd);
            }
            trackableCmd.fail(e);
        }
    }

    /**
     * A helper method to determine if the given {@link SchedulableCommand} needs to be scheduled in a separate queue or not.
     *
     * @param command the available {@link SchedulableCommand} instance.
     * @return true if the given {@link SchedulableCommand} is to be scheduled on a separate queue, false otherwise.
     */
    public final boolean requiresSingleQueue(@n0_2 final SchedulableCommand command) {
        // Rescheduled commands carry PRIORITY_ERROR, so they always land on the single queue and
        // run one at a time.
        return command.getPriority() == CommandConstants.PRIORITY_ERROR || command.isSingleQueue();
    }


    /**
     * Subscribes both queues so ready to run commands are published. There the two queues work in parallel.
     */
    public final void subscribeQueues() {
        subscribeCommonQueue();
        subscribeSingleQueue();
    }

    /**
     * Subscribes the common queue to process commands in a parallel fashion, as far as the given {@link RateLimiter} allows. The common
     * queue switch holds the items back while the single queue is busy.
     */
    public final void subscribeCommonQueue() {
        // commonQueueSwitch is turned off by the single queue before each of its commands, and
        // back on once the single queue is empty.
        commonQueue.flowable()
                .doOnNext(item -> logCommonQueueTrigger(item))
                .compose(FlowableTransformers.valve(commonQueueSwitch, true))
                .flatMap(item -> processCommonItem(item))
                .subscribe();
    }

    public final void logCommonQueueTrigger(final TrackableCommand item) throws Exception {
        Logger2.d(LOG_TAG, "Common Q (accountId: %d) was triggered by item %s", accountId, item);
    }

    public final org.reactivestreams.Publisher<Pair<TrackableCommand, EasResponse>> processCommonItem(final TrackableCommand item) throws Exception {
        // The command is polled and marked as executing before the rate limit is asked. The
        // release after handleResult re-checks the commands that waited on it.
        return Flowable.just(item)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(cmd -> nextItem(cmd))
                .filter(o -> o.isPresent())
                .map(o -> o.get())
                .compose(rateLimit(throttler, io.reactivex.schedulers.Schedulers.io()))
                .filter(o -> o.isPresent())
                .map(o -> executeNext(o))
                .doOnNext(p -> handleResult(p))
                .doOnNext(p -> onReleased(p))
                .onErrorResumeNext((Throwable e) -> onCommonError(item, e));
    }

    /**
     * The triggering item is ignored. The queue decides which command is ready, and that need not
     * be the emitted one.
     */
    public final Optional<TrackableCommand> nextItem(final TrackableCommand item) throws Exception {
        return pollCommonCommand();
    }

    public final Pair<TrackableCommand, EasResponse> executeNext(final Optional<TrackableCommand> o) throws Exception {
        final TrackableCommand trackableCmd = o.get();
        final Pair<TrackableCommand, EasResponse> result;
        try {
            // The command is removed from executingCommands even when execution throws. Otherwise
            // commands that depend on it would keep being skipped by pollReady.
            result = executeTrackable(trackableCmd);
        } finally {
            synchronized (executingCommands) {
                executingCommands.remove(trackableCmd.getCommandObject());
            }
        }
        return result;
    }

    public final void onReleased(final Pair p) throws Exception {
        // Re-checks the waiting common-queue commands now that this command has left
        // executingCommands.
        releaseExecuting();
    }

    public final org.reactivestreams.Publisher<Pair<TrackableCommand, EasResponse>> onCommonError(final TrackableCommand item, final Throwable e) throws Exception {
        // The failure goes to the subscriber and the stream continues with a null response, which
        // handleResult skips.
        return handleError(e, item);
    }

    /**
     * Subscribes the single queue to process commands in a serial fashion. This means only one command is published and waits for it to execute before it
     * is published.
     * <p/>
     * The common queue is disabled before a command from the single queue executes and enabled again once the single queue is empty.
     */
    public final void subscribeSingleQueue() {
        singleQueue.flowable().observeOn(io.reactivex.schedulers.Schedulers.single())
                .map(item -> pollSingleQueue(item))
                .compose(rateLimit(throttler, io.reactivex.schedulers.Schedulers.io()))
                .filter(o -> shouldTriggerCommon(o))
                .flatMap(o -> singleQueueFlow(o))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(pair -> handleResult(pair))
                .observeOn(io.reactivex.schedulers.Schedulers.single())
                .filter(pair -> isSingleQueueEmpty(pair))
                .doOnNext(pair -> enableCommonQueue(pair))
                .subscribe();
    }

    public final org.reactivestreams.Publisher<Pair<TrackableCommand, EasResponse>> singleQueueFlow(final Optional<TrackableCommand> o) throws Exception {
        return Flowable.just(o)
                .subscribeOn(io.reactivex.schedulers.Schedulers.single())
                .map(opt -> executeOptional(opt))
                .onErrorResumeNext((Throwable e) -> onSingleError(o, e));
    }

    public final TrackableCommand pollSingleQueue(final TrackableCommand item) throws Exception {
        Logger2.d(LOG_TAG, "Single Q (accountId: %d) was triggered by item %s", accountId, item);
        Logger2.d(LOG_TAG, "Disabling common queue switch!");
        // The common queue is held back before the single command is even polled, so no common
        // work starts while it runs.
        commonQueueSwitch.onNext(Boolean.FALSE);
        // pollNext returns null when the single queue is empty.
        return singleQueue.pollNext();
    }

    public final boolean shouldTriggerCommon(final Optional<TrackableCommand> o) throws Exception {
        if (o.isPresent()) {
            return true;
        } else {
            // An absent value means nothing runs now. The common queue is only re-enabled if no
            // single-queue work is left.
            if (singleQueue.isEmpty()) {
                Logger2.d(LOG_TAG, "Enabling common queue switch!");
                commonQueueSwitch.onNext(Boolean.TRUE);
            }
            return false;
        }
    }

    public final Pair<TrackableCommand, EasResponse> executeOptional(final Optional<TrackableCommand> o) throws Exception {
        return executeTrackable(o.get());
    }

    public final org.reactivestreams.Publisher<Pair<TrackableCommand, EasResponse>> onSingleError(final Optional<TrackableCommand> o, final Throwable e) throws Exception {
        return handleError(e, o.get());
    }

    public final boolean isSingleQueueEmpty(final Pair pair) throws Exception {
        // After each single command, the common queue stays disabled until the single queue has
        // drained.
        return singleQueue.isEmpty();
    }

    public final void enableCommonQueue(final Pair pair) throws Exception {
        Logger2.d(LOG_TAG, "Enabling common queue switch!");
        commonQueueSwitch.onNext(Boolean.TRUE);
    }

    /**
     * Executes the given {@link TrackableCommand} by invoking {@link SchedulableCommand#execute()} method.
     *
     * @param trackableCmd A valid {@link TrackableCommand} representing the underlying {@link SchedulableCommand} to be executed.
     * @return A {@link Pair} instance consists of the given {@link TrackableCommand} and the resultant {@link EasResponse}.
     */
    @k1_2
    public Pair<TrackableCommand, EasResponse> executeTrackable(@n0_2 final TrackableCommand trackableCmd) {
        EasResponse resp = null;
        final SchedulableCommand cmd = trackableCmd.getCommandObject();
        // Measured from TrackableCommand creation, not from the last enqueue. Example: a command
        // run 61000 ms after creation exceeds the 60000 ms threshold and is reported.
        final long waitDuration = System.currentTimeMillis() - trackableCmd.getStartTime();
        Logger2.d(LOG_TAG, "Executing %s, thread: %s, wait time: %sms.", cmd, Thread.currentThread().getName(),
                String.valueOf(waitDuration));

        Logger2.d(LOG_TAG, "Queue Status** Common Q: size: %s items: %s ", commonQueue.size(), commonQueue);
        Logger2.d(LOG_TAG, "Queue Status** Single Q: size: %s items: %s ", singleQueue.size(), singleQueue);

        if (waitDuration > LONG_WAIT_THRESHOLD_MS) {
            reportQueueWaitTime(cmd, waitDuration);
        }
        try {
            cmd.prepare();
            // prepare still runs when the subscriber is disposed; only execute is skipped. The
            // null response keeps handleResult from doing error handling.
            if (!trackableCmd.isEmitterActive()) {
                return skipDisposed(trackableCmd);
            }
            resp = cmd.execute();
            // responses that need reprovisioning or that the command's error handler can't handle are delivered as they are
            if (resp.isProvisionError() || !cmd.getErrorHandler().canHandle(resp)) {
                if (resp.isProvisionError()) {
                    // A reprovision need clears the error counts and resets the account before the
                    // response is delivered. Such responses are never rescheduled.
                    errorHandler.resetErrorCounts();
                    ProviderQueries.resetAccount(context, accountId);
                }
                trackableCmd.succeed(resp);
            }
        } catch (IOException | CertificateException | MessagingException e) {
            trackableCmd.fail(e);
        }
        // resp is null when execution failed or was skipped. handleResult relies on that to skip
        // error handling.
        return new Pair<>(trackableCmd, resp);
    }

    /**
     * Handles the given {@link TrackableCommand} and the associated {@link EasResponse}. In case the response is an error, an {@link ErrorHandler} is used
     * to handle the error and possibly re-try logic.
     *
     * @param result the associated {@link EasResponse} for the given {@link TrackableCommand}
     */
    public final void handleResult(final Pair<TrackableCommand, EasResponse> result) {
        final TrackableCommand trackableCmd = result.first;
        final EasResponse resp = result.second;
        // in case we have a response, we check if the response is an error that needs to be re-scheduled. If so,
        // the command is re-scheduled instead of failed.
        if (resp != null && handleErrorResponse(trackableCmd, resp)) {
            notifyRescheduled(trackableCmd.command);
            // The same TrackableCommand is re-enqueued with its id, start time and emitter. Its
            // result is still undelivered, so a later fail or succeed is allowed.
            rescheduleAfterError(trackableCmd);
        }

    }

    /**
     * Handles the given exception by marking the exception and providing a dummy response for the next part
     */
    public final Flowable<Pair<TrackableCommand, EasResponse>> handleError(@n0_2 final Throwable throwable, @n0_2 final TrackableCommand trackableCommand) {
        if (throwable instanceof Exception) {
            // A Throwable that is not an Exception is not passed to the subscriber; only the
            // null-response pair follows.
            trackableCommand.fail(((Exception) throwable));
        }
        return Flowable.just(new Pair<>(trackableCommand, null));
    }

    public final void rescheduleAfterError(@n0_2 final TrackableCommand trackableCmd) {
        Logger2.d(LOG_TAG, "Error handled, rescheduling [%s]", trackableCmd.getCommandObject());
        // the rescheduled command gets the error priority, which puts it on the single queue
        trackableCmd.getCommandObject().setPriority(CommandConstants.PRIORITY_ERROR);
        // This can still fail right away if errorHandler is now in a fatal state, or if an equal
        // command is already queued.
        enqueueTrackable(trackableCmd);
    }

    /**
     * Notify the release of previously executing commands so the
     * {@link CommandQueue#resolveDependents(List)} method can re-schedule the waiting commands accordingly.
     */
    public final void releaseExecuting() {
        // The lock order is executingCommands, then the queue's own monitor. pollCommonCommand
        // uses the same order.
        synchronized (executingCommands) {
            commonQueue.resolveDependents(executingCommands);
        }
    }

    /**
     * Polls the next ready to run {@link SchedulableCommand} from the common queue represented by {@link #commonQueue}.
     *
     * @return the next {@link SchedulableCommand} instance to run, an absent {@link Optional} if no ready commands are in the queue.
     */
    public final Optional<TrackableCommand> pollCommonCommand() {
        final TrackableCommand trackableCmd;
        synchronized (executingCommands) {
            // Polling and marking as executing happen under one lock. A second poller therefore
            // cannot pick a command that depends on this one in between.
            trackableCmd = commonQueue.pollReady(executingCommands);
            if (trackableCmd != null) {
                executingCommands.add(trackableCmd.getCommandObject());
            }
        }
        return Optional.fromNullable(trackableCmd);
    }

    /**
     * Handles the given {@link EasResponse} and check if the command needs to be re-scheduled or not.
     *
     * @param resp the {@link EasResponse} of the executed command.
     * @return true if the command should be re-scheduled, false otherwise.
     */
    public final boolean handleErrorResponse(@n0_2 final TrackableCommand trackableCmd, @n0_2 final EasResponse resp) {
        boolean reschedule = false;
        // Reprovision responses skip the error handler, because the response was already delivered
        // in executeTrackable.
        if (!resp.isProvisionError()) {
            try {
                Logger2.d(LOG_TAG, "Handling errors for %s, thread: %s", trackableCmd, Thread.currentThread().getName());
                reschedule = errorHandler.handleError(resp, trackableCmd.getCommandObject());
            } catch (MaxAttemptsReachedException | HandleErrorFailedException e) {
                // signal errors to the subscriber
                trackableCmd.fail(e);
            }
        }

        return reschedule;
    }

    @n0_2
    public final Pair<TrackableCommand, EasResponse> skipDisposed(@n0_2 final TrackableCommand trackableCmd) {
        String logMessage = String.format("Subscriber is disposed, no need to execute %s", trackableCmd.getCommandObject());
        Logger2.info(LOG_TAG, "%s", logMessage);
        // A null response makes handleResult skip error handling.
        return new Pair<>(trackableCmd, null);
    }

    /**
     * Holds a reference to a {@link SchedulableCommand} instance and the associated emitter for result dispatching.
     */
    @k1_2
    public class TrackableCommand {
        /**
         * Equality and hash use only the command, so two wrappers for equal commands count as
         * duplicates. commandId serves only as an ordering tie-break.
         */
        public final SchedulableCommand command;
        public final ObservableEmitter<EasResponse> emitter;
        public final long startTime;
        public final long commandId;

        @k1_2
        public boolean resultDelivered = false;

        /**
         * Class constructor.
         *
         * @param cmd     A valid {@link SchedulableCommand} instance.
         * @param emitter A valid emitter instance.
         */
        public TrackableCommand(@n0_2 final SchedulableCommand cmd, @n0_2 final ObservableEmitter<EasResponse> emitter) {
            this.command = cmd;
            // Ids come from the scheduler-wide sequence, so among equal priorities the
            // earlier-created wrapper sorts first.
            this.commandId = sequence.getAndIncrement();
            this.startTime = System.currentTimeMillis();
            this.emitter = emitter;
        }

        @k1_2
        public void checkNotDelivered() {
            if (emitter == null) {
                throw new IllegalStateException("Possible bug, emitter is null!");
            }
            // A result may be delivered only once. A second fail or succeed after delivery throws.
            if (resultDelivered) {
                throw new IllegalStateException("Possible bug, result has already been delivered!");
            }
        }

        /**
         * @return Get the underlying {@link SchedulableCommand} object.
         */
        @n0_2
        public SchedulableCommand getCommandObject() {
            return command;
        }

        /**
         * @return Get the id of the underlying {@link SchedulableCommand} object.
         */
        public long getCommandId() {
            return commandId;
        }

        /**
         * Get the start time of the associated {@link SchedulableCommand}, this is used for logging and reporting queue wait times.
         *
         * @return A {@code long} value representing the creation time in ms. {@link System#currentTimeMillis()}.
         */
        public long getStartTime() {
            return startTime;
        }

        /**
         * Marks the availability of the given emitter, this is used to avoid emitting items when no subscribers is available for the current emission.
         **/
        public boolean isEmitterActive() {
            return !emitter.isDisposed();
        }

        /**
         * Fails the given command with the given exception.
         */
        public void fail(@n0_2 final Exception exception) {
            checkNotDelivered();
            if (isEmitterActive()) {
                // in case of failures, finish the command and report the error to the subscriber
                command.setFinished(true);
                emitter.onError(exception);
                resultDelivered = true;
            } else {
                Logger2.info(LOG_TAG, "Subscriber is disposed, skipping emitter.onError() exception: [%s] for cmd: %s", exception.getCause(), command);
            }
        }

        public void succeed(@n0_2 final EasResponse easResponse) {
            checkNotDelivered();
            if (isEmitterActive()) {
                // in case of successful or errorless executions, return the command response and finish the command respectively
                emitter.onNext(easResponse);
                command.setFinished(true);
                emitter.onComplete();
                resultDelivered = true;
            } else {
                Logger2.info(LOG_TAG, "Subscriber is disposed, skipping emitter.onNext() for %s", command);
            }
        }

        @Override
        public int hashCode() {
            return HashUtils.hash(command);
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TrackableCommand)) {
                return false;
            }
            final TrackableCommand o = (TrackableCommand) obj;
            return HashUtils.equal(command, o.getCommandObject());
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("cmd", command)
                    .add("cmdId", commandId)
                    .toString();
        }
    }

    /**
     * A priority ordered queue of commands that publishes every added command through a flowable.
     */
    public class CommandQueue extends TreeSet<TrackableCommand> {

        /**
         * Holds commands that pollReady skipped because of dependencies; they also stay in the
         * sorted set. Being a HashSet, it dedups by command equality.
         */
        public final Set<TrackableCommand> waitingCommands = new HashSet<>();
        public final Flowable<TrackableCommand> flowable;
        public final ThrottleSettingsAccessor profile;

        /**
         * Assigned by the callback passed in the constructor. While it is null, add and
         * resolveDependents send no triggers.
         */
        public io.reactivex.FlowableEmitter<TrackableCommand> emitter;

        public final PublishProcessor<Boolean> readySwitch = PublishProcessor.create();

        /**
         * Class constructor.
         *
         * @param profile the associated {@link ThrottleSettingsAccessor} instance that is used in dependency resolution.
         */
        public CommandQueue(@p0_2 final ThrottleSettingsAccessor profile) {
            // orders by priority, then by command id; two entries are never reported as equal
            super((lhs, rhs) -> {
                // A lower priority value comes first, e.g. PRIORITY_PROVISION (2) before
                // PRIORITY_USER (5). Equal priorities order by commandId, so 3 comes before 7.
                // Because the comparator never returns 0, TreeSet contains and remove cannot find
                // an element; containsCommand scans with equals, and removal goes through the
                // iterator.
                final boolean after;
                if (lhs.getCommandObject().getPriority() != rhs.getCommandObject().getPriority()) {
                    after = lhs.getCommandObject().getPriority() > rhs.getCommandObject().getPriority();
                } else {
                    after = lhs.getCommandId() > rhs.getCommandId();
                }
                return after ? 1 : -1;
            });
            this.profile = profile;
            // BUFFER keeps every emitted trigger until the subscriber takes it.
            this.flowable = Flowable.create(e -> emitter = e, BackpressureStrategy.BUFFER);
        }

        /**
         * Adds the given {@link TrackableCommand} to the sorted set.
         *
         * @param trackableCmd Tha available {@link TrackableCommand} instance.
         * @return always true, a duplicate command is rejected with a {@link RejectedScheduleException}.
         */
        @Override
        synchronized public boolean add(@n0_2 final TrackableCommand trackableCmd) throws RejectedScheduleException {
            // This is a linear scan by command equality, because the comparator would never report
            // a duplicate.
            if (!containsCommand(trackableCmd)) {
                super.add(trackableCmd);
            } else {
                RejectedScheduleException ex = new RejectedScheduleException(CommandConstants.PRIORITY_ERROR);
                throw ex;
            }

            Logger2.d(LOG_TAG, "%s is added to the %s queue.", trackableCmd,
                    requiresSingleQueue(trackableCmd.getCommandObject()) ? "single" : "common");

            // The item stays queued even when no trigger can be sent yet.
            if (emitter != null) {
                emitter.onNext(trackableCmd);
            }
            return true;
        }

        public Flowable<TrackableCommand> flowable() {
            // Publishing is gated by readySwitch, which startQueues and stopQueues toggle.
            return flowable.compose(FlowableTransformers.valve(readySwitch, true));
        }

        @Override
        synchronized public boolean isEmpty() {
            return super.isEmpty();
        }

        public final boolean containsCommand(@n0_2 final TrackableCommand trackableCommand) {
            final Iterator<TrackableCommand> iterator = iterator();
            while (iterator.hasNext()) {
                final TrackableCommand item = iterator.next();
                if (item.equals(trackableCommand)) {
                    return true;
                }
            }
            return false;
        }

        synchronized public TrackableCommand pollNext() {
            final TrackableCommand item = pollFirst();
            // When the set was empty, item is null and this removes nothing.
            waitingCommands.remove(item);
            return item;
        }

        /**
         * Returns the next item available for execution. Items have to be satisfied by the given dependency graph in order to be executed. This is done by
         * iterating over the {@link CommandQueue} and checking if a given item is satisfied by the given dependency graph represented by the
         * {@code executing} set of {@link SchedulableCommand}.
         *
         * @param executing set of commands representing the dependency graph to be resolved against.
         * @return the first item that is satisfied by the given {@code executing} set.
         */
        @p0_2
        synchronized public TrackableCommand pollReady(@n0_2 final List<SchedulableCommand> executing) {
            TrackableCommand retval = null;
            // iterate over the sorted contents of the queue and look for the first item that is satisfied by the executing items
            final Iterator<TrackableCommand> iterator = iterator();
            while (iterator.hasNext()) {
                final TrackableCommand item = iterator.next();
                // The first satisfied item in priority order wins. Items skipped before it stay
                // queued and are recorded as waiting.
                if (profile.isDependencySatisfied(item.getCommandObject(), executing)) {
                    retval = item;
                    waitingCommands.remove(item);
                    iterator.remove();
                    break;
                }
                Logger2.d(LOG_TAG, "Dependency found skipping: %s, executing items: %s", item.getCommandObject(), executing);
                waitingCommands.add(item);
            }

            return retval;
        }

        @Override
        synchronized public int size() {
            return super.size();
        }

        /**
         * Resolves the dependent commands against the executing items represented by the given {@code executing} collection of
         * {@link SchedulableCommand}. For each command in the underlying waiting list, this call checks for the following 2 conditions: <ul>
         * <li>Whether the command's dependencies are satisfied by the given {@code executing}
         * <li>Whether the command's dependencies are satisfied by the commands resolved earlier in this pass.
         * </ul>
         * Each command that passes both checks is emitted again.
         *
         * @param executing the dependency graph of executing {@link SchedulableCommand}
         */
        synchronized public void resolveDependents(@n0_2 final List<SchedulableCommand> executing) {
            if (emitter == null) {
                Logger2.error(LOG_TAG, "Unable to resolve dependent commands, the flowable queue" +
                        "is not ready!");
                return;
            }

            // Nothing was skipped, so there is nothing to re-emit.
            if (waitingCommands.isEmpty()) {
                return;
            }

            final List<SchedulableCommand> resolved = new ArrayList<>();
            for (TrackableCommand trackable : waitingCommands) {
                final SchedulableCommand command = trackable.getCommandObject();
                if (profile.isDependencySatisfied(command, executing) && profile.isDependencySatisfied(command, resolved)) {
                    Logger2.d(LOG_TAG, "Dependency resolved, scheduling %s", trackable);
                    // put the item resolved to resolved list.
                    resolved.add(command);
                    // The item stays queued and waiting; this only triggers another pollReady,
                    // which does the removal. HashSet order is unspecified, so which of two
                    // conflicting waiters is emitted first is arbitrary.
                    emitter.onNext(trackable);
                }
            }
        }

        public final void publishEnabled() {
            readySwitch.onNext(Boolean.TRUE);
        }

        public final void publishDisabled() {
            readySwitch.onNext(Boolean.FALSE);
        }
    }

    public final Consumer<SchedulableCommand> disposeHandler(@n0_2 final SchedulableCommand command) {
        return p -> {
            // Only EasCommands that are not yet cancelled are aborted. Their connection is
            // cancelled, and the time since the command's own start time is logged.
            if (command instanceof EasCommand) {
                if (!command.isCancelled()) {
                    final EasCommand easCommand = (EasCommand) command;
                    Logger2.info(LOG_TAG, "Aborting command from dispose.");
                    easCommand.getOperation().connection.cancel();
                    long operationTime = System.currentTimeMillis() - easCommand.getStartTime();
                    logDisposedCommand(command, operationTime);
                }
            }
        };
    }

    public final void logDisposedCommand(@n0_2 final SchedulableCommand command, final long operationTime) {
        int networkType = EmailConnectivityManager.getActiveNetworkType(context);
        Logger2.info(LOG_TAG, "Disposed command of type: %s, operation time: %d, network type: %d, is idle mode active: %b",
                command.getType(), operationTime, networkType, BatteryOptimizationChecker.isDeviceIdleMode(context));
    }

    @k1_2
    public void startQueues() {
        singleQueue.publishEnabled();
        commonQueue.publishEnabled();
    }

    /**
     * Stop the underlying command queues. The currently running threads will still run to completion!
     */
    @k1_2
    public void stopQueues() {
        singleQueue.publishDisabled();
        commonQueue.publishDisabled();
    }

    /**
     * A rate limiting transform that applies rate limiting based on a given {@link RateLimiter} implementation for each
     * {@link SchedulableCommand} to be run.
     *
     * @return a transformer that wraps each command in an {@link Optional} which is absent when the limiter denied it
     */
    public final FlowableTransformer<TrackableCommand, Optional<TrackableCommand>> rateLimit(@n0_2 final RateLimiter<SchedulableCommand> throttler, @n0_2 final io.reactivex.Scheduler rateLimitedScheduler) {
        // throttler.acquire is called once per command. A false result becomes an absent Optional,
        // which callers check with isPresent before executing.
        return upstream -> upstream.flatMap(cmd -> Flowable.zip(Flowable.just(cmd),
                Flowable.defer(() -> throttler.acquire(cmd.getCommandObject()))
                        .subscribeOn(rateLimitedScheduler),
                (item, token) -> {
                    if (token) {
                        return Optional.of(item);
                    }
                    return Optional.absent();
                }));
    }

    public final void notifyRescheduled(@n0_2 final SchedulableCommand command) {
        final SyncEngineErrorRescheduledException rescheduledException = new SyncEngineErrorRescheduledException(command.getType());
        AppComponent.getInstance().getCrashReporter().report(rescheduledException);
    }

    /**
     * Reports a command that has waited in the queue longer than the threshold.
     */
    public final void reportQueueWaitTime(@n0_2 final SchedulableCommand command, final long duration) {
        final SyncEngineQueuedWaitingTimeException exception = new SyncEngineQueuedWaitingTimeException(command.getType() + " for " + duration);
        AppComponent.getInstance().getCrashReporter().report(exception);
    }
}
