/*
 * Emits 0, 1, 2, and so on from a periodic scheduler task while honoring backpressure. Each timer
 * run only raises a tick counter, and drain emits every index up to that counter that downstream
 * has requested. Ticks that arrive without demand are not dropped; they are delivered later when
 * request catches up. drain is serialized by the subscriber's own atomic counter, and cancel just
 * disposes the timer, which drain checks before each item.
 */
package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class IntervalFlowable extends Flowable<Long> {
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;
    public final Scheduler scheduler;

    public IntervalFlowable(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) {
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> subscriber) {
        IntervalSubscriber is = new IntervalSubscriber(subscriber);
        subscriber.onSubscribe(is);

        // The task is scheduled only after onSubscribe, so a request made there is counted before
        // the first tick.
        is.timer.replace(scheduler.schedulePeriodicallyDirect(is, initialDelay, period, unit));
    }

    public static final class IntervalSubscriber extends AtomicInteger implements Subscription, Runnable {

        private static final long serialVersionUID = -3871976901922172519L;

        public final Subscriber<? super Long> downstream;
        public final SequentialDisposable timer;
        public final AtomicLong requested;
        public final AtomicLong ticks;
        /**
         * Next index to emit; only the thread currently owning drain reads or writes it.
         */
        public long count;

        public IntervalSubscriber(Subscriber<? super Long> downstream) {
            this.downstream = downstream;
            this.timer = new SequentialDisposable();
            this.requested = new AtomicLong();
            // Starts at -1 so the first run brings it to 0, which lets index 0 out.
            this.ticks = new AtomicLong(-1);
        }

        @Override
        public void request(long amount) {
            if (SubscriptionHelper.validate(amount)) {
                BackpressureHelper.add(requested, amount);
                drain();
            }
        }

        @Override
        public void cancel() {
            timer.dispose();
        }

        @Override
        public void run() {
            ticks.getAndIncrement();
            drain();
        }

        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }
            SequentialDisposable timer = this.timer;
            AtomicLong ticks = this.ticks;
            long c = count;
            Subscriber<? super Long> subscriber = downstream;

            int missed = 1;

            for (; ; ) {
                long r = requested.get();

                while (c != r) {
                    if (timer.isDisposed()) {
                        return;
                    }

                    // Example: after three runs ticks is 2; with requested 1 the loop emits 0 and
                    // stops at the demand; a later request(5) emits 1 and 2, then c is 3 and
                    // ticks.get() < c ends the pass until the next tick.
                    if (ticks.get() < c) {
                        break;
                    }

                    subscriber.onNext(c);
                    c++;
                }

                if (timer.isDisposed()) {
                    return;
                }

                count = c;

                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }
    }
}
