/*
 * Turns a state-passing generator into a backpressured Flowable. A seed is taken per subscriber,
 * then the accumulator is called with the current state and an Emitter, and its return value
 * becomes the next state. Each accumulator call settles one step by pushing a value through
 * onNext, skipping with skipValue, or terminating; drain delivers that value once demand allows
 * and then asks the accumulator for the next step. Cancellation and termination both end with the
 * disposer receiving the latest state, and SubscriptionHolder keeps the Cancellable the generator
 * registers.
 */
package app.reactive;

import io.reactivex.Emitter;
import io.reactivex.Flowable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.internal.util.BackpressureHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class SeededScanFlowable<T, S> extends Flowable<T> {

    public final Callable<S> seedSupplier;

    public final BiFunction<? super S, ? super Emitter<T>, ? extends S> accumulator;

    public final Consumer<? super S> disposer;

    public SeededScanFlowable(
            Callable<S> seedSupplier,
            BiFunction<? super S, ? super Emitter<T>, ? extends S> accumulator,
            Consumer<? super S> disposer
    ) {
        this.seedSupplier = seedSupplier;
        this.accumulator = accumulator;
        this.disposer = disposer;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {
        S seed;
        try {
            // A failing supplier ends things before any subscriber object exists:
            // EmptySubscription.error sends onSubscribe then onError, so neither accumulator nor
            // disposer runs.
            seed = seedSupplier.call();
        } catch (Throwable ex) {
            Exceptions.b(ex);
            EmptySubscription.error(ex, subscriber);
            return;
        }
        SeededScanSubscriber<T, S> scanSubscriber = new SeededScanSubscriber<>(
                subscriber, seed, accumulator, disposer
        );
        // onSubscribe comes first so a request made inside it is counted before the first
        // accumulator step, which then runs on the subscribing thread.
        subscriber.onSubscribe(scanSubscriber);
        scanSubscriber.applyAccumulator();
    }

    public static final class SeededScanSubscriber<T, S> extends AtomicInteger implements Subscription,
                                                                                   Emitter<T> {
        private static final long serialVersionUID = -2460374219999425947L;

        public final Subscriber<? super T> downstream;

        public final BiFunction<? super S, ? super Emitter<T>, ? extends S> accumulatorFunction;

        public final Consumer<? super S> disposerConsumer;

        /**
         * Counts requested accumulator runs, so a step asked for while one is running becomes
         * another loop pass instead of a nested call.
         */
        public final AtomicInteger applyWip;

        public final AtomicLong requested;

        public final SubscriptionHolder subscription;

        public final AtomicThrowable errors;

        /**
         * The single pending item, set by onNext and cleared when drain hands it on or skipValue
         * runs.
         */
        public T value;

        public volatile S accumulated;
        public volatile boolean cancelled;

        /** Current emission state, possibly combined with {@link #FLAG_TERMINATED}. */
        public volatile int state;
        /** Indicates no value available. */
        public static final int STATE_EMPTY = 0b000;
        /** Indicates a value available. */
        public static final int STATE_NEXT = 0b001;
        /** Indicates the generator step ended without a value. */
        public static final int STATE_DONE = 0b010;
        /** Flag to indicate termination after processing the current value. */
        public static final int FLAG_TERMINATED = 0b100;
        /** The max state number ({@code FLAG_TERMINATED | STATE_NEXT}). */
        public static final int MAX_STATE = FLAG_TERMINATED | STATE_NEXT;
        /** A pending value together with termination ({@code FLAG_TERMINATED | STATE_NEXT}). */
        public static final int COMPLETE_MASK = FLAG_TERMINATED | STATE_NEXT;

        /**
         * Items delivered so far; drain compares it with requested to decide whether the pending
         * value may go out.
         */
        public long emitted;

        public volatile boolean done;

        public SeededScanSubscriber(
                Subscriber<? super T> downstream,
                S accumulated,
                BiFunction<? super S, ? super Emitter<T>, ? extends S> accumulator,
                Consumer<? super S> disposer
        ) {
            this.downstream = downstream;
            this.accumulated = accumulated;
            this.accumulatorFunction = accumulator;
            this.disposerConsumer = disposer;
            this.applyWip = new AtomicInteger();
            this.requested = new AtomicLong();
            this.subscription = new SubscriptionHolder();
            this.errors = new AtomicThrowable();
        }

        /** Ends the current step without a value, so the accumulator runs again. */
        @Override
        public void skipValue() {
            value = null;
            state = STATE_DONE;
            drain();
        }

        @Override
        public boolean replaceCancellable(Cancellable cancellable) {
            return subscription.replace(cancellable);
        }

        @Override
        public boolean setCancellable(Cancellable cancellable) {
            return subscription.setOnce(cancellable);
        }

        @Override
        public void request(long amount) {
            BackpressureHelper.a(requested, amount);
            drain();
        }

        @Override
        public void cancel() {
            cancelled = true;
            subscription.cancelCurrent();
            // The work counter decides who runs the disposer: with no drain active it runs here,
            // otherwise the active drain sees cancelled on its next pass. Either way the counter
            // stays above zero, so later drain calls return at once.
            if (getAndIncrement() == 0) {
                runDisposer();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        public void runDisposer() {
            try {
                disposerConsumer.accept(accumulated);
            } catch (Throwable ex) {
                Exceptions.b(ex);
                RxJavaPlugins.onError(ex);
            }
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }
            int missed = 1;
            long emittedCount = emitted;
            Subscriber<? super T> subscriber = downstream;
            AtomicLong requestedCount = requested;
            for (; ; ) {
                if (cancelled) {
                    runDisposer();
                    return;
                }
                boolean mustFinish = done;
                int currentState = state;
                // Finishing needs the state to be exactly FLAG_TERMINATED, so a value pending with
                // the flag is delivered first. Example: onNext(x) then onComplete leave 0b101;
                // with demand x is emitted, state becomes 0b100, and the next pass completes.
                if (mustFinish && currentState == FLAG_TERMINATED) {
                    Throwable throwable = errors.terminate();
                    if (throwable == null) {
                        subscriber.onComplete();
                    } else {
                        subscriber.onError(throwable);
                    }
                    // Returning without lowering the counter keeps any later drain or cancel from
                    // running the disposer again.
                    subscription.cancelCurrent();
                    runDisposer();
                    return;
                }
                int valueState = currentState & ~FLAG_TERMINATED;
                if (valueState == STATE_NEXT) {
                    // Without demand the value stays put and the loop falls through to wait for
                    // request.
                    if (emittedCount != requestedCount.get()) {
                        T item = value;
                        value = null;
                        subscriber.onNext(item);
                        emittedCount++;
                        if ((currentState & FLAG_TERMINATED) != 0) {
                            state = FLAG_TERMINATED;
                            continue;
                        }
                        state = STATE_EMPTY;
                        // The next step is asked for only after the value went out; continue
                        // re-reads state, which the accumulator may have set synchronously.
                        applyAccumulator();
                        continue;
                    }
                } else if (valueState == STATE_DONE) {
                    if ((currentState & FLAG_TERMINATED) != 0) {
                        state = FLAG_TERMINATED;
                        continue;
                    }
                    state = STATE_EMPTY;
                    applyAccumulator();
                    continue;
                }
                emitted = emittedCount;
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        public void applyAccumulator() {
            // Example: at subscribe the accumulator calls onNext, and drain emits and calls
            // applyAccumulator again; that nested call only raises applyWip to 2 and returns, and
            // when the outer accumulator call finishes decrementAndGet gives 1, so the loop runs
            // the next step.
            if (applyWip.getAndIncrement() == 0) {
                do {
                    if (cancelled) {
                        return;
                    }
                    try {
                        accumulated = accumulatorFunction.apply(accumulated, this);
                    } catch (Throwable ex) {
                        Exceptions.b(ex);
                        // A throwing accumulator ends the flow through onError, and the disposer
                        // later gets the state from before the failed call.
                        onError(ex);
                        return;
                    }
                } while (applyWip.decrementAndGet() != 0);
            }
        }

        @Override
        public void onNext(T value) {
            if (value != null) {
                this.value = value;
                state = STATE_NEXT;
                drain();
            } else {
                onError(new NullPointerException("value is null"));
            }
        }

        @Override
        public void onError(Throwable throwable) {
            if (throwable == null) {
                throwable = new NullPointerException("error is null");
            }
            // addThrowable refuses once drain has called terminate, and such a late error goes to
            // RxJavaPlugins.onError instead.
            if (errors.addThrowable(throwable)) {
                // ORing keeps a pending STATE_NEXT bit, so that value is still delivered before
                // the terminal signal.
                state |= FLAG_TERMINATED;
                done = true;
                drain();
            } else {
                RxJavaPlugins.onError(throwable);
            }
        }

        @Override
        public void onComplete() {
            state |= FLAG_TERMINATED;
            done = true;
            drain();
        }
    }

    /**
     * Holds the Cancellable registered through the Emitter; EMPTY marks it cancelled, after which
     * any incoming Cancellable is cancelled at once and refused with false.
     */
    public static final class SubscriptionHolder extends AtomicReference<Cancellable> {
        private static final long serialVersionUID = -8193511349691432602L;

        public static final Cancellable EMPTY = new Cancellable() {
            @Override
            public void cancel() throws Exception {
            }
        };

        public void cancelCurrent() {
            // The initial null is skipped by cancelSubscription.
            cancelSubscription(getAndSet(EMPTY));
        }

        public void cancelSubscription(Cancellable cancellable) {
            if (cancellable != null) {
                try {
                    cancellable.cancel();
                } catch (Throwable ex) {
                    Exceptions.b(ex);
                    RxJavaPlugins.onError(ex);
                }
            }
        }

        /**
         * Installs next over whatever is held without cancelling the previous one; replace differs
         * by cancelling the old value after the swap.
         */
        public boolean setOnce(Cancellable next) {
            for (; ; ) {
                Cancellable current = get();
                if (current == EMPTY) {
                    cancelSubscription(next);
                    return false;
                }
                if (compareAndSet(current, next)) {
                    return true;
                }
            }
        }

        public boolean replace(Cancellable next) {
            for (; ; ) {
                Cancellable current = get();
                if (current == EMPTY) {
                    cancelSubscription(next);
                    return false;
                }
                if (compareAndSet(current, next)) {
                    cancelSubscription(current);
                    return true;
                }
            }
        }
    }
}
