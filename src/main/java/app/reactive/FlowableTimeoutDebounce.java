/*
 * Reduces a stream to its last value under a timeout, in two variants chosen by emitLast.
 * TimeoutLastSubscriber starts one timer on subscription and, when the timer fires or upstream
 * completes, emits whatever value arrived last. DebounceSubscriber restarts the timer on each
 * value and emits once a full timeout passes with no new value. Both request unbounded upstream,
 * keep the latest value in an AtomicReference, hand it to DeferredScalarSubscription so it waits
 * for downstream demand, and cancel upstream when the timer wins. SerializedSubscriber wraps
 * downstream because timer tasks and upstream signals can call it from different threads.
 */
package app.reactive;

import io.reactivex.internal.disposables.SequentialDisposable;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.SerializedSubscriber;

/**
 * Emits at most one value, the latest upstream value, and then completes.
 * With emitLast this happens once the timeout after subscribing elapses,
 * otherwise once no new value arrived within the timeout; upstream
 * completion emits it right away.
 *
 * @param <T> the element type
 */
public final class FlowableTimeoutDebounce<T> extends Flowable<T> implements FlowableTransformer<T, T> {

	public final Publisher<T> source;

	public final long timeout;

	public final TimeUnit unit;

	public final Scheduler scheduler;

	public final boolean emitLast;

	public FlowableTimeoutDebounce(Publisher<T> source, long timeout, TimeUnit unit, Scheduler scheduler, boolean emitLast) {
		this.source = source;
		this.timeout = timeout;
		this.unit = unit;
		this.scheduler = scheduler;
		this.emitLast = emitLast;
	}

	@Override
	public void subscribeActual(Subscriber<? super T> s) {
		SerializedSubscriber<T> serial = new SerializedSubscriber<T>(s);
		if (emitLast) {
			source.subscribe(new TimeoutLastSubscriber<T>(serial, timeout, unit, scheduler));
		} else {
			// Debounce uses a Worker so that its timer tasks run one after another and can all be
			// disposed together.
			source.subscribe(new DebounceSubscriber<T>(serial, timeout, unit, scheduler.createWorker()));
		}
	}

	@Override
	public Publisher<T> apply(Flowable<T> observable) {
		return new FlowableTimeoutDebounce<T>(observable, timeout, unit, scheduler, emitLast);
	}

	public static final class TimeoutLastSubscriber<T> extends DeferredScalarSubscription<T> implements Subscriber<T> {

		private static final long serialVersionUID = 7744982114753543953L;

		public final long timeout;

		public final TimeUnit unit;

		public final Scheduler scheduler;

		public Subscription upstream;

		public final SequentialDisposable timer;

		/**
		 * Set by whichever of timer, completion, error or cancel comes first; the others then do
		 * nothing.
		 */
		public final AtomicBoolean completed;

		public final AtomicReference<T> latest;

		public TimeoutLastSubscriber(Subscriber<? super T> downstream,
				long timeout, TimeUnit unit, Scheduler scheduler) {
			super(downstream);
			this.timeout = timeout;
			this.unit = unit;
			this.scheduler = scheduler;
			this.timer = new SequentialDisposable();
			this.completed = new AtomicBoolean();
			this.latest = new AtomicReference<T>();
		}

		@Override
		public void cancel() {
			if (completed.compareAndSet(false, true)) {
				upstream.cancel();
				timer.dispose();
				latest.lazySet(null);
			}
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(this.upstream, s)) {
				this.upstream = s;

				downstream.onSubscribe(this);

				// The timer counts from subscription, not from the first value, and is never
				// restarted; idx plays no part in this variant.
				startTimer(0);

				s.request(Long.MAX_VALUE);
			}
		}

		public void startTimer(long idx) {
			timer.update(scheduler.scheduleDirect(new Runnable() {
				@Override
				public void run() {
					if (completed.compareAndSet(false, true)) {
						upstream.cancel();
						emit();
					}
				}
			}, timeout, unit));
		}

		@Override
		public void onNext(T value) {
			// Only the newest value is kept; earlier ones are overwritten and never emitted.
			latest.lazySet(value);
		}

		@Override
		public void onError(Throwable t) {
			if (completed.compareAndSet(false, true)) {
				downstream.onError(t);
				timer.dispose();
				latest.lazySet(null);
			}
		}

		@Override
		public void onComplete() {
			if (completed.compareAndSet(false, true)) {
				emit();
			}
		}

		public void emit() {
			T v = latest.get();
			latest.lazySet(null);
			// No value before the deadline or completion yields an empty completion; otherwise
			// complete delivers v once downstream has requested.
			if (v == null) {
				downstream.onComplete();
			} else {
				complete(v);
			}
			timer.dispose();
		}
	}

	public static final class DebounceSubscriber<T> extends DeferredScalarSubscription<T> implements Subscriber<T> {

		private static final long serialVersionUID = 7744982114753543953L;

		public final long timeout;

		public final TimeUnit unit;

		public final Scheduler.Worker worker;

		public Subscription upstream;

		public final SequentialDisposable timer;

		/**
		 * Counts values received and keys each timer to one count; Long.MIN_VALUE marks a
		 * terminated subscriber.
		 */
		public final AtomicLong index;

		public final AtomicReference<T> latest;

		public DebounceSubscriber(Subscriber<? super T> downstream,
				long timeout, TimeUnit unit, Scheduler.Worker worker) {
			super(downstream);
			this.timeout = timeout;
			this.unit = unit;
			this.worker = worker;
			this.timer = new SequentialDisposable();
			this.index = new AtomicLong();
			this.latest = new AtomicReference<T>();
		}

		@Override
		public void cancel() {
			if (index.getAndSet(Long.MIN_VALUE) != Long.MIN_VALUE) {
				upstream.cancel();
				worker.dispose();
				latest.lazySet(null);
			}
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(this.upstream, s)) {
				this.upstream = s;

				downstream.onSubscribe(this);

				// The first timer carries index 0, so if no value arrives within the timeout it
				// fires and completes empty.
				startTimer(0);

				s.request(Long.MAX_VALUE);
			}
		}

		public void startTimer(final long idx) {
			// With timeout 1 and values at 0.5 and 1.2, the timer keyed to 1 finds index 2 at 1.5
			// and does nothing, while the timer keyed to 2 emits the second value at 2.2.
			timer.update(worker.schedule(new Runnable() {
				@Override
				public void run() {
					// only fires if no newer value restarted the timer meanwhile
					if (index.compareAndSet(idx, Long.MIN_VALUE)) {
						upstream.cancel();
						emit();
					}
				}
			}, timeout, unit));
		}

		@Override
		public void onNext(T value) {
			long idx = index.incrementAndGet();
			// Once index is Long.MIN_VALUE, incrementing gives a negative number, so values after
			// termination are ignored.
			if (idx >= 0) {
				latest.lazySet(value);

				// Disposing the previous timer skips a needless run; a timer already running is
				// still held back by its compareAndSet failing.
				Disposable d = timer.get();
				if (d != null) {
					d.dispose();
				}
				startTimer(idx);
			}
		}

		@Override
		public void onError(Throwable t) {
			// Marking termination makes any pending timer's compareAndSet fail, so no value
			// follows the error.
			index.getAndSet(Long.MIN_VALUE);
			downstream.onError(t);
			worker.dispose();
			latest.lazySet(null);
		}

		@Override
		public void onComplete() {
			// Only the first terminal event emits; if a cancel or the timer came first, index is
			// already Long.MIN_VALUE and completion is ignored.
			if (index.getAndSet(Long.MIN_VALUE) != Long.MIN_VALUE) {
				emit();
			}
		}

		public void emit() {
			T v = latest.get();
			latest.lazySet(null);
			if (v == null) {
				downstream.onComplete();
			} else {
				complete(v);
			}
			worker.dispose();
		}
	}
}
