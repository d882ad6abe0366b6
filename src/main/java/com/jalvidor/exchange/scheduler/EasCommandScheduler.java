package com.jalvidor.exchange.scheduler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.Pair;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.utils.Objects;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.scheduler.api.Command;
import com.jalvidor.exchange.scheduler.api.CommandErrorHandler;
import com.jalvidor.exchange.scheduler.api.CommandScheduler;
import com.jalvidor.exchange.scheduler.api.HandleErrorFailedException;
import com.jalvidor.exchange.scheduler.api.MaxAttemptsReachedException;
import com.jalvidor.exchange.scheduler.api.RejectedScheduleException;
import com.jalvidor.exchange.scheduler.api.ServerProfile;
import com.jalvidor.exchange.scheduler.logger.SyncEngineErrorLogger;
import com.jalvidor.exchange.scheduler.throttling.SecureTokenBucketStorage;
import com.jalvidor.exchange.scheduler.throttling.TokenBucketCmdFrequencyLimiter;
import com.jalvidor.exchange.scheduler.throttling.UnRestrainedCommandLimiter;
import com.jalvidor.exchange.scheduler.throttling.api.ObservableRateLimiter;
import com.jalvidor.sdk.CBACertificateFetcher;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

import hu.akarnokd.rxjava2.operators.FlowableTransformers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

/**
 * {@link CommandScheduler} implementation for EAS commands. The implementation encapsulates two command
 * execution queues, the common queue and the single queue. The queues are executed on their own schedulers
 * and are synchronized together through a switch whenever the single queue has a command to execute.
 */
public class EasCommandScheduler implements CommandScheduler<EasResponse> {
    private static final String TAG = Logging.subTag("ExchangeCmdSched");
    /**
     * 60 * 1000 = 60000 ms. A command that waited longer than this between enqueue and execution
     * is logged as starvation but still runs.
     */
    private static final int STARVATION_THRESHOLD_MS = 60 * 1000; // 60sec

    /**
     * One counter per scheduler, shared by both queues. It starts at 0 and breaks priority ties in
     * creation order.
     */
    private final AtomicLong nextCommandId = new AtomicLong(0);

    /**
     * The switch is used for switching between the common and single queues.
     * When the flag is true, the common queue will be the next queue to be executed.
     * Vice versa for the single queue.
     */
    private final PublishProcessor<Boolean> commonQueueSwitch = PublishProcessor.create();

    private final ServerProfile serverProfile;

    private final long accountId;

    /**
     * List of the currently executing commands, this list will be populated upon polling the {@link #commonQueue},
     * and will be depopulated at the end of the command execution.
     */
    @VisibleForTesting
    final List<Command> executingCommands = new ArrayList<>();

    private final CommandErrorHandler errorHandler;
    @VisibleForTesting
    ObservableRateLimiter<Command> rateLimiter;
    /**
     * The common queue (priority) holds all of the commands that don't require the single queue, sorted by priority.
     */
    @VisibleForTesting
    final FlowableCommandDependencyQueue commonQueue;
    /**
     * The single queue holds the commands that must be executed through the single queue, sorted by priority.
     */
    @VisibleForTesting
    final FlowableCommandDependencyQueue singleQueue;

    /**
     * With autoStart false, resumeQueues is left to the caller.
     */
    @VisibleForTesting
    EasCommandScheduler(@NonNull final Context context,
                        @NonNull final EasCommandErrorHandler errorHandler,
                        @NonNull final ServerProfile serverProfile,
                        final long accountId,
                        final boolean autoStart) {
        this.serverProfile = serverProfile;
        this.accountId = accountId;
        this.errorHandler = errorHandler;
        // This must come after serverProfile and accountId are assigned, because createRateLimiter
        // reads both fields.
        this.rateLimiter = createRateLimiter(context);
        this.commonQueue = new FlowableCommandDependencyQueue(serverProfile);
        this.singleQueue = new FlowableCommandDependencyQueue(serverProfile);
        subscribeQueues();
        if (autoStart) {
            resumeQueues();
        }
    }

    public EasCommandScheduler(@NonNull final Context context,
                               @NonNull final CBACertificateFetcher certFetcher,
                               @NonNull final ServerProfile serverProfile,
                               final long accountId) {

        this(context, new EasCommandErrorHandler(context, certFetcher, accountId), serverProfile, accountId, true);
    }

    private ObservableRateLimiter<Command> createRateLimiter(@NonNull final Context context) {
        // A null frequency policy means commands are never throttled. Otherwise the token bucket
        // limiter is built with storage for this account's id.
        return serverProfile.getCommandFrequencyPolicy() == null ?
                new UnRestrainedCommandLimiter() :
                new TokenBucketCmdFrequencyLimiter(
                        new SecureTokenBucketStorage(context, this.accountId),
                        serverProfile.getCommandFrequencyPolicy()
                );

    }

    @VisibleForTesting
    void resumeQueues() {
        singleQueue.enable();
        commonQueue.enable();
    }

    @VisibleForTesting
    void pauseQueues() {
        singleQueue.disable();
        commonQueue.disable();
    }

    private void subscribeQueues() {
        subscribeCommonQueue();
        subscribeSingleQueue();
    }

    /**
     * Subscribes the common queue, which is built on the following declaration
     * // Anything in the Q
     * // is there a switch? if no then no
     * // is the switch open? no - goto 3; yes continue on
     * // poll the next item, empty? continue on else no
     * // wait until tokenbucket allows for a take, continue
     * // execute thing, goto 1
     */
    private void subscribeCommonQueue() {
        // The emitted command only acts as a trigger. pollCommand takes the highest-priority
        // command that is ready, which may be a different one or none.
        commonQueue.asFlowable()
                .doOnNext(command -> LogUtils.debug(TAG,
                        "Common Q (accountId: %d) was triggered by item %s", accountId, command))
                // Is there a switch? Is the switch on?
                .compose(FlowableTransformers.valve(commonQueueSwitch, true))
                .flatMap(trigger -> Flowable.just(trigger)
                        .subscribeOn(Schedulers.io())
                        .map(c -> pollCommand())
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .compose(rateLimitTransformer(rateLimiter, Schedulers.io()))
                        .filter(Optional::isPresent)
                        .map(optional -> {

                            // pollCommand already added this command to executingCommands. The
                            // finally below is where it leaves that list again, so it has to run
                            // even when executeCommand throws. Otherwise dependants checked
                            // against the list would stay blocked.
                            final EasTrackableCommand command = optional.get();

                            try {
                                // let the errors gracefully bubble up
                                return executeCommand(command);
                            } finally {
                                // remove the command from the executing list whatever the outcome
                                synchronized (executingCommands) {
                                    executingCommands.remove(command.getCommand());
                                }
                            }
                        })
                        .doOnNext(result -> {
                            // This may reschedule the command into the single queue, because
                            // reschedule raises its priority to 4.
                            handleResponse(result);
                        }))
                .doOnNext(c -> resolveDependencies())
                .subscribe();

    }

    /**
     * Subscribes the single queue, which is regulated by the rate limiting gate as well as the
     * queue switch. While the single queue executes, the common queue switch is turned off.
     */
    private void subscribeSingleQueue() {
        singleQueue.asFlowable()
                .observeOn(Schedulers.single())
                // switch on the single queue, and since it's the single thread scheduler we run until empty
                .map(command -> {
                    LogUtils.debug(TAG,
                            "Single Q (accountId: %d) was triggered by item %s", accountId, command);
                    LogUtils.debug(TAG, "Disabling common queue switch!");
                    commonQueueSwitch.onNext(false);

                    // This executes whatever is first in the single queue by priority, not
                    // necessarily the command that triggered this emission.
                    return singleQueue.poll();
                })
                .compose(rateLimitTransformer(rateLimiter, Schedulers.io()))
                // rate limiting gate (asynchronous)
                .filter(optional -> {

                    final boolean empty = !optional.isPresent();

                    if (empty) {
                        // When we're free then turn switch back on
                        if (singleQueue.isEmpty()) {

                            LogUtils.debug(TAG, "Enabling common queue switch!");
                            commonQueueSwitch.onNext(true);
                        }
                        return false;
                    }

                    return true;
                })
                // execute the top item
                .map(optional -> {

                    return executeCommand(optional.get());
                })
                // this will reschedule the command if needed
                .observeOn(Schedulers.io())
                .doOnNext(result -> {
                    handleResponse(result);
                })
                .observeOn(Schedulers.single())
                // if the single queue is empty we act
                .filter(result -> {
                    return singleQueue.isEmpty();
                })
                // our empty action, turns on the queue switch
                .doOnNext(result -> {

                    LogUtils.debug(TAG, "Enabling common queue switch!");
                    commonQueueSwitch.onNext(true);
                })
                // end the flow
                .subscribe();

    }

    /**
     * Transform input a queue of  Optional<EasTrackableCommand> after posting the input to the rate limiter.
     * @param limiter - a rate limiting gate
     * @return a throttled flow
     */
    private FlowableTransformer<EasTrackableCommand, Optional<EasTrackableCommand>> rateLimitTransformer(
            @NonNull final ObservableRateLimiter<Command> limiter,
            @NonNull final Scheduler scheduler) {

        // limiter.acquire is asked once per command on the given scheduler. The Boolean it returns
        // selects which Optional is emitted for that command.
        return flowable -> flowable.flatMap(command -> {

            final Flowable<EasTrackableCommand> source = Flowable.just(command);
            // emits whether the limiter allows the command
            final Flowable<Boolean> rateLimiterCheck = Flowable.defer(() -> limiter.acquire(command.getCommand()))
                    .subscribeOn(scheduler);

            // Combine two streams into one using a BiFunction
            return Flowable.zip(
                    source,
                    rateLimiterCheck,
                    (command1, b) -> b ? Optional.of(command1) : Optional.absent());
        });
    }

    /**
     * Returns the holder paired with the response. The response is null when the subscriber was
     * disposed or sendRequest threw, and handleResponse then skips error handling. A failed
     * response that shouldRetry accepts is not delivered here, so that a rescheduled run can
     * deliver it later.
     */
    private Pair<EasTrackableCommand, EasResponse> executeCommand(@NonNull final EasTrackableCommand commandHolder) {

        EasResponse response = null;
        final EasCommand easCommand = commandHolder.getCommand();
        // enqueueTime is set once when the holder is created, and reschedule reuses the holder. So
        // for a retry this wait includes earlier runs. For example, enqueued at 1000 and executed
        // at 62000 gives 61000 ms, which counts as starvation.
        final long waitTime = System.currentTimeMillis()  - commandHolder.getEnqueueTime();
        LogUtils.debug(TAG, "Executing " + easCommand +
                ", thread: " + Thread.currentThread().getName() +
                ", wait time: " + String.valueOf(waitTime) + "ms.");

        LogUtils.debug(TAG, "Queue Status** Common Q: size: %s items: %s ", commonQueue.size(), commonQueue);
        LogUtils.debug(TAG, "Queue Status** Single Q: size: %s items: %s ", singleQueue.size(), singleQueue);

        if (waitTime > STARVATION_THRESHOLD_MS) {
            SyncEngineErrorLogger.logError(
                    new Exception(String.format(Locale.US, "Starvation detected: %s, wait time: %d", easCommand, waitTime)));
        }

        Pair<EasTrackableCommand, EasResponse> result;
        // Nobody would read the result, so the request is never sent. The null response keeps
        // handleResponse from retrying.
        if (!commandHolder.isSubscribed()) {
            final String message = String.format("Subscriber is disposed, no need to execute %s", easCommand);
            LogUtils.info(TAG, message);
            SyncEngineErrorLogger.logError(new Exception(message));
            result = new Pair<>(commandHolder, null);
        } else {
            try {
                response = easCommand.sendRequest();
                // Deliver the response unless the error handler is going to retry the command.
                if (response.isSuccess() || !errorHandler.shouldRetry(response)) {
                    if (response.isSuccess()) {
                        // Any successful response resets the error handler before delivery.
                        errorHandler.reset();
                    }
                    commandHolder.deliverResponse(response);
                }
            } catch (IOException | CertificateException | MessagingException e) {
                // The response stays null here, so these failures are delivered as errors and
                // never retried.
                commandHolder.deliverError(e);
            }

            result = new Pair<>(commandHolder, response);
        }

        return result;
    }

    /**
     * Poll the common queue for the first available command which has no active dependencies.
     * Note: threads that use this method should synchronize on the {@link #executingCommands} when respecting
     * the dependent commands.
     * @return the available command in the queue
     */
    private Optional<EasTrackableCommand> pollCommand() {

        EasTrackableCommand cmd;

        // The readiness check and the add to executingCommands share one lock. Two threads
        // therefore can't both pick commands that canExecute would reject against each other.
        synchronized (executingCommands) {
            cmd = commonQueue.pollReady(executingCommands);
            if (cmd != null) {
                executingCommands.add(cmd.getCommand());
            }
        }

        // Respect rx contract
        return Optional.fromNullable(cmd);
    }

    /**
     *  Causing the flowable queue to collect all of the dependent entities and re-emit them. Thus, this
     *  operation will cause the queue to re-evaluate the dependencies of the queued dependent commands and
     *  emit them if possible.
     */
    private void resolveDependencies() {
        // Same lock as pollCommand, so the executing list can't change while blocked commands are
        // checked against it.
        synchronized (executingCommands) {
            commonQueue.resolveBlocked(executingCommands);
        }
    }

    /**
     * Handle the response within the queue.  If need to reschedule, we need to execute
     * the contents of the thread synchronously using this flow to avoid overlaps between the normal
     * command execution and retry attempts of the retry strategy.
     * @param result the pair, command and its result
     */
    private void handleResponse(final Pair<EasTrackableCommand, EasResponse> result) {

        EasTrackableCommand command = result.first;
        EasResponse response = result.second;
        // Execute error handler
        if (response != null && handleErrors(command, response)) {
            // should attempt to reschedule
            reschedule(command);
        }
    }

    /**
     * Returns true only when the response failed, shouldRetry accepts it, and handleError asks for
     * a retry. When attempts run out or handling fails, the error goes to the subscriber and false
     * is returned, so nothing is rescheduled.
     */
    private boolean handleErrors(@NonNull EasTrackableCommand commandHolder, @NonNull EasResponse response) {
        if (!response.isSuccess() && errorHandler.shouldRetry(response)) {
            try {

                LogUtils.debug(TAG, "Handling errors for %s, thread: %s",
                        commandHolder, Thread.currentThread().getName());
                return errorHandler.handleError(response, commandHolder.getCommand());
            } catch (MaxAttemptsReachedException | HandleErrorFailedException e) {
                commandHolder.deliverError(e);
            }
        }
        return false;
    }

    private void schedule(@NonNull EasTrackableCommand commandHolder) {

        final EasCommand cmd = commandHolder.getCommand();

        // fail fast
        final int fatalState = errorHandler.getMaxAttempts();
        // -1 is the only value that lets scheduling proceed. Any other value is reported as the
        // rejection reason, and the command is never queued.
        if (fatalState != -1) {
            final RejectedScheduleException ex = new RejectedScheduleException(fatalState);
            // log the error and return rejected schedule immediately
            SyncEngineErrorLogger.logError(ex);
            LogUtils.info(TAG, "Rejected [" + cmd + "] due to fatal error state " + fatalState);
            commandHolder.deliverError(ex);
            return;
        }

        try {
            if (isSingleQueueCommand(cmd)) {
                singleQueue.enqueue(commandHolder);
            } else {
                commonQueue.enqueue(commandHolder);
            }
        } catch (RejectedScheduleException e) {

            // 4 is the reason enqueue throws for a command equal to one already queued.
            if (e.getReason() == 4) {
                LogUtils.info(TAG, "Duplicate command found, [" + cmd + "] is rejected!");
            }

            commandHolder.deliverError(e);
        }
    }

    /**
     * Reschedule an already executed command. This mechanism is used by the error handlers.
     *
     * @param commandHolder the command to reschedule
     */
    private void reschedule(@NonNull EasTrackableCommand commandHolder) {

        LogUtils.debug(TAG, "Error handled, rescheduling [" + commandHolder.getCommand() + "]");

        final EasCommand cmd = commandHolder.getCommand();
        // bump up its original priority
        cmd.setPriority(4);
        schedule(commandHolder);
    }

    /**
     * Schedule the provided command. Please note that more scheduling logic must be provided in the
     * case that {@link RejectedScheduleException} was thrown.
     * @param command the command to schedule
     * @return result stream for the caller to pick up.
     * @throws RejectedScheduleException if the scheduling rejected
     */
    @Override
    public Observable<EasResponse> schedule(@NonNull final Command<EasResponse> command)
            throws RejectedScheduleException {

        // Wrap the scheduling of the command within a resource bound flow.
        return Observable.using(
                () -> (EasCommand) command,
                easCommand -> Observable.<EasResponse>create(
                       emitter -> schedule(new EasTrackableCommand(easCommand, emitter))),
                this::cleanupAction);
    }

    @Override
    public void processQueue() {

        LogUtils.debug(TAG, "Persisting scheduler with accountId %d", accountId);
        // Only the rate limiter state is persisted here; the queues themselves are not touched.
        rateLimiter.persist();
    }

    private Consumer<EasCommand> cleanupAction(@NonNull final EasCommand command) {

        // The consumer ignores its argument and releases the operation of the captured command.
        return theCommand -> command.getOperation().release();
    }

    // Commands that must be executed through the single queue
    private boolean isSingleQueueCommand(@NonNull final Command command) {

        // Commands with priority 4 or marked exclusive go to the single queue; everything else
        // goes to the common queue.
        return command.getPriority() == 4
                || command.isExclusive();
    }

    /**
     * The flowable version of the custom {@link TreeSet} data structure. This queue will prioritize submitted
     * commands and also take into account the command dependencies. That said, the property of this queue is
     * such that it will not return commands that are dependant on other executing commands.
     */
    class FlowableCommandDependencyQueue extends TreeSet<EasTrackableCommand> {

        private final PublishProcessor<Boolean> queueSwitch = PublishProcessor.create();
        /**
         * Outstanding dependant commands, it should not contain any duplicates.
         * Note: threads that use this method should synchronize on the {@link #executingCommands} when polling
         * the resulting value.
         */
        private final Set<EasTrackableCommand> blockedCommands = new HashSet<>();
        /**
         * Provide rx implementation for the encapsulated TreeSet data structure
         * In order to guide the emission method there is a PublishProcessor. The switching mechanism will
         * decide whether the command queue emits.
         *
         * The backpressure strategy for this queue is BUFFER.
         */
        private final Flowable<EasTrackableCommand> flowable =
                Flowable.create(
                        new FlowableOnSubscribe<EasTrackableCommand>() {
                            @Override
                            public void subscribe(@NonNull FlowableEmitter<EasTrackableCommand> emitter)
                                    throws Exception {

                                FlowableCommandDependencyQueue.this.emitter = emitter;
                            }
                        }, BackpressureStrategy.BUFFER);
        private FlowableEmitter<EasTrackableCommand> emitter;
        private final ServerProfile serverProfile;

        /**
         * This routes through enqueue so the duplicate check also applies to plain add calls.
         */
        @Override
        public boolean add(@NonNull EasTrackableCommand e) {
            return enqueue(e);
        }

        // Orders by priority, then by the order of creation
        FlowableCommandDependencyQueue(@Nullable ServerProfile serverProfile) {
            // Lower priority values sort first. For example, priority 2 comes before 4, and at
            // equal priority id 7 comes before id 9. The comparator never returns 0 for distinct
            // holders, so duplicates are found by containsCommand through equals instead.
            super((EasTrackableCommand command1, EasTrackableCommand command2) ->
                    command1.getCommand().getPriority() != command2.getCommand().getPriority() ?
                            (command1.getCommand().getPriority() > command2.getCommand().getPriority() ? 1 : -1) :
                            (command1.getId() <= command2.getId() ? -1 : 1)); // compare ids
            this.serverProfile = serverProfile;

        }

        /**
         * Enqueue the command - emit it downstream if it has no dependencies
         * @param dependencyHolder command to enqueue
         * @return true if the set has been modified, false otherwise
         */
        public synchronized boolean enqueue(@NonNull EasTrackableCommand dependencyHolder)
            throws RejectedScheduleException {

            // This is a linear scan using equals, so two holders of the same command are rejected
            // even though the comparator would keep both.
            if (containsCommand(dependencyHolder)) {
                throw new RejectedScheduleException(4);
            }

            // super.add avoids recursing into the overridden add, which calls back into enqueue.
            super.add(dependencyHolder);
            LogUtils.debug(TAG, dependencyHolder + " is added to the " +
                    (isSingleQueueCommand(dependencyHolder.getCommand()) ? "single" : "common") + " queue.");
            // Until the emitter is set, commands are still stored but nothing is emitted for them.
            if (emitter != null) {
                // try to post the content of the list to all observers
                emitter.onNext(dependencyHolder);
            }

            return true;
        }

        private boolean containsCommand(@NonNull final EasTrackableCommand dependencyHolder) {
            for (EasTrackableCommand c : this) {
                if (c.equals(dependencyHolder)) {
                    return true;
                }
            }

            return false;
        }

        synchronized EasTrackableCommand poll() {
            final EasTrackableCommand result = super.pollFirst();
            // The polled command also leaves blockedCommands so resolveBlocked won't emit it
            // again. On an empty queue this returns null.
            blockedCommands.remove(result);
            return result;
        }

        @Override
        public synchronized boolean isEmpty() {
            return super.isEmpty();
        }

        /**
         * Provide the commands that don't have any dependencies in the
         * current flow of executing commands. The method also ensures that the result of the method
         * will not cause the command starvation when the blocked command list is populated with commands
         * that have the same set of dependencies.
         * Note: threads that use this method should synchronize on the {@link #executingCommands} when using
         * the resulting value.
         * @param executingCommands the set of the executing commands
         * @return the first command from the queue that has no active dependencies.
         */
        @Nullable
        synchronized EasTrackableCommand pollReady(@NonNull List<Command> executingCommands) {

            // Walks in priority order and returns the first command that can run. Every command
            // skipped before it is recorded as blocked, and commands after it are not examined.
            // Returns null when nothing is ready.
            for (final Iterator<EasTrackableCommand> it = iterator(); it.hasNext(); ) {
                final EasTrackableCommand cmdHolder = it.next();
                // check for the dependencies
                if (serverProfile.canExecute(cmdHolder.getCommand(), executingCommands)) {
                    blockedCommands.remove(cmdHolder);
                    it.remove();
                    return cmdHolder;
                } else {
                    LogUtils.debug(TAG, "Dependency found skipping: %s, executing items: %s",
                            cmdHolder.getCommand(), executingCommands);

                    blockedCommands.add(cmdHolder);
                }
            }

            return null;
        }

        /**
         * Walk over the blocked commands and use {@link ServerProfile#canExecute(Command, List)} to
         * determine if the command is ready to be resolved. If the command was resolved, then it will be
         * emitted by the {@link Flowable}.
         * Note: threads that use this method should synchronize on the {@link #executingCommands} when using
         * the method.
         *
         * @param executingCommands the set of the executing commands
         */
        synchronized void resolveBlocked(@NonNull List<Command> executingCommands) {

            // Nothing can be emitted before the emitter is set, so blocked commands simply wait.
            if (emitter == null) {
                LogUtils.error(TAG, "Unable to resolve dependent commands, the flowable queue" +
                        "is not ready!");
                return;
            }

            if (blockedCommands.isEmpty()) {
                return;
            }

            // Keep track of commands that were processed to avoid blocking of the commands that have the same
            // set of dependencies.
            final List<Command> processedCommands = new ArrayList<>();
            // Emitted commands stay in blockedCommands. They leave it only when pollReady or poll
            // takes them, so an emission is just a trigger to poll again. For example, if A and B
            // were both blocked by a finished command and canExecute rejects B against a list
            // holding A, only A is emitted in this round.
            for (final EasTrackableCommand trackableCommand: blockedCommands) {

                final EasCommand command = trackableCommand.getCommand();

                // The command is ready if the new set of executing commands contains no
                // active dependencies and no command with the same set of dependencies were
                // processed.
                if (serverProfile.canExecute(command, executingCommands)
                        && serverProfile.canExecute(command, processedCommands)) {

                    LogUtils.debug(TAG, "Dependency resolved, scheduling %s", trackableCommand);
                    processedCommands.add(command);
                    emitter.onNext(trackableCommand);
                }
            }
        }

        @Override
        public synchronized int size() {
            return super.size();
        }

        private void enable() {
            queueSwitch.onNext(true);
        }

        private void disable() {
            queueSwitch.onNext(false);
        }

        Flowable<EasTrackableCommand> asFlowable() {
            // Emit items only while the queue switch is on
            return flowable.compose(FlowableTransformers.valve(queueSwitch, true));
        }
    }

    /**
     * Tracking helper class for the EasCommandScheduler
     */
    private class EasTrackableCommand {

        private final EasCommand command;
        private final long id;
        private final long enqueueTime;
        /**
         * Each holder delivers at most one terminal result, and a second delivery throws. The flag
         * is set only when the subscriber received the result, so a skipped delivery doesn't
         * count.
         */
        private boolean delivered = false;
        private final ObservableEmitter<EasResponse> emitter;

        EasTrackableCommand(@NonNull EasCommand cmd, @NonNull ObservableEmitter<EasResponse> emitter) {

            command = cmd;
            id = nextCommandId.getAndIncrement();
            enqueueTime = System.currentTimeMillis();
            this.emitter = emitter;
        }

        @NonNull
        EasCommand getCommand() {
            return command;
        }

        long getEnqueueTime() {
            return enqueueTime;
        }

        long getId() {
            return id;
        }

        boolean isSubscribed() {
            return !emitter.isDisposed();
        }

        /**
         * Emits the response and then completes the stream.
         */
        void deliverResponse(@NonNull final EasResponse response) {
            checkNotDelivered();
            if (isSubscribed()) {
                emitter.onNext(response);
                emitter.onComplete();
                delivered = true;
            } else {
                LogUtils.info(TAG, "Subscriber is disposed, skipping emitter.onNext() for %s", command);
            }
        }

        void deliverError(@NonNull final Exception e) {
            checkNotDelivered();

            if (isSubscribed()) {
                emitter.onError(e);
                delivered = true;
            } else {
                LogUtils.info(TAG, "Subscriber is disposed, skipping emitter.onError() exception: [%s] for cmd: %s",
                        e.getCause(),
                        command);
            }
        }

        private void checkNotDelivered() {

            if (emitter == null) {
                final IllegalStateException e = new IllegalStateException("Possible bug, emitter is null!");
                SyncEngineErrorLogger.logError(e);
                throw e;
            }

            if (delivered) {
                final IllegalStateException e = new IllegalStateException("Possible bug, result has already been delivered!");
                SyncEngineErrorLogger.logError(e);
                throw e;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof EasTrackableCommand)) {
                return false;
            } else {
                final EasTrackableCommand otherCommand = (EasTrackableCommand) obj;
                return Objects.equal(command, otherCommand.getCommand());
            }
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(command);
        }

        @Override
        public String toString() {
            return MoreObjects.toStringHelper(this)
                    .add("cmd", command)
                    .add("cmdId", id)
                    .toString();
        }
    }
}
