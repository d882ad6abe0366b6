/*
 * Decides from the first upstream value whether to keep relaying the upstream or to switch to a
 * Publisher built from that value. FlatMapOnceSubscriber requests one value first and tests it
 * with the predicate. On a failing value it sets passThrough and relays everything. On a match it
 * cancels upstream and subscribes InnerSubscriber, which forwards the mapped Publisher's signals
 * to the same downstream. Downstream requests made before the switch are both sent upstream and
 * banked in InnerSubscriber, which hands the accumulated amount to the mapped Publisher's
 * Subscription once it arrives.
 */
package app.reactive;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.FlowableSubscriber;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;

/**
 * Tests the first upstream value with the predicate: on a match the upstream is
 * cancelled and the Publisher returned by the mapper is relayed instead,
 * otherwise the upstream is relayed unchanged.
 *
 * @param <T> the element type
 */
public final class FlowableFlatMapOnce<T> extends Flowable<T> implements FlowableTransformer<T, T> {

	public final Flowable<T> source;
	public final Predicate<? super T> predicate;

	public final Function<? super T, ? extends Publisher<? extends T>> mapper;

	public FlowableFlatMapOnce(Flowable<T> source, Predicate<? super T> predicate,
			Function<? super T, ? extends Publisher<? extends T>> mapper) {
		this.source = source;
		this.predicate = predicate;
		this.mapper = mapper;
	}

	@Override
	public void subscribeActual(Subscriber<? super T> s) {
		source.subscribe(new FlatMapOnceSubscriber<T>(s, predicate, mapper));
	}

	@Override
	public Publisher<T> apply(Flowable<T> observable) {
		return new FlowableFlatMapOnce<T>(observable, predicate, mapper);
	}

	/**
	 * The inherited AtomicBoolean records whether the first request has already been made.
	 */
	public static final class FlatMapOnceSubscriber<T>
	extends AtomicBoolean implements FlowableSubscriber<T>, Subscription {

		private static final long serialVersionUID = -3008387388867141204L;

		public final Subscriber<? super T> downstream;
		public final Predicate<? super T> predicate;
		public final Function<? super T, ? extends Publisher<? extends T>> mapper;

		public final InnerSubscriber<T> inner;

		public Subscription upstream;

		/**
		 * started flips on the first value, and passThrough is set only when that value fails the
		 * predicate; both are false before any value, so early terminal signals still reach
		 * downstream.
		 */
		public boolean started;
		public boolean passThrough;

		public FlatMapOnceSubscriber(Subscriber<? super T> downstream,
				Predicate<? super T> predicate,
				Function<? super T, ? extends Publisher<? extends T>> mapper) {
			this.downstream = downstream;
			this.predicate = predicate;
			this.mapper = mapper;
			this.inner = new InnerSubscriber<T>(downstream);
		}

		@Override
		public void request(long n) {
			// the very first request fetches one upstream value to decide the mode
			if (compareAndSet(false, true)) {
				upstream.request(1);
				// request(5) sends 1 upstream and continues with 4, while request(1) stops here
				// with only the probe value outstanding.
				n--;
				if (n == 0) {
					return;
				}
			}
			if (passThrough) {
				upstream.request(n);
			} else {
				// Until InnerSubscriber holds a Subscription the mode may be undecided, so the
				// amount also goes upstream; deferredRequest adds it to the inner's AtomicLong or
				// passes it on once the Subscription is set.
				InnerSubscriber<T> inr = inner;
				if (inr.upstream.get() == null) {
					upstream.request(n);
				}
				SubscriptionHelper.deferredRequest(inr.upstream, inr, n);
			}
		}

		@Override
		public void cancel() {
			// Cancels both sides, because either may be live depending on the mode.
			upstream.cancel();
			SubscriptionHelper.cancel(inner.upstream);
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(this.upstream, s)) {
				this.upstream = s;

				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onNext(T value) {
			if (!started) {
				started = true;

				Publisher<? extends T> sub;

				// A throwing predicate or mapper, or a null Publisher, cancels upstream and errors
				// downstream.
				try {
					if (predicate.test(value)) {
						sub = ObjectHelper.requireNonNull(mapper.apply(value), "The selector returned a null Publisher");
					} else {
						sub = null;
					}
				} catch (Throwable ex) {
					upstream.cancel();
					downstream.onError(ex);
					return;
				}

				// Swapping in CANCELLED makes later request and cancel calls on upstream do
				// nothing; the matching value itself is not emitted, only what the mapped
				// Publisher produces.
				if (sub != null) {
					upstream.cancel();
					upstream = SubscriptionHelper.CANCELLED;

					sub.subscribe(inner);
				} else {
					passThrough = true;
				}
			}

			if (passThrough) {
				downstream.onNext(value);
			}
		}

		@Override
		public void onError(Throwable t) {
			// After the switch the inner owns the terminal signals, so a late upstream error goes
			// to RxJavaPlugins and a late completion is dropped.
			if (!started || passThrough) {
				downstream.onError(t);
			} else {
				RxJavaPlugins.onError(t);
			}
		}

		@Override
		public void onComplete() {
			if (!started || passThrough) {
				downstream.onComplete();
			}
		}

		/**
		 * Relays every signal of the mapped Publisher; its AtomicLong state holds requests made
		 * before its Subscription arrived.
		 */
		public static final class InnerSubscriber<T>
		extends AtomicLong
		implements FlowableSubscriber<T> {

			private static final long serialVersionUID = 6866823891735850338L;

			public final Subscriber<? super T> downstream;

			public final AtomicReference<Subscription> upstream;

			public InnerSubscriber(Subscriber<? super T> downstream) {
				this.downstream = downstream;
				this.upstream = new AtomicReference<Subscription>();
			}

			@Override
			public void onSubscribe(Subscription s) {
				SubscriptionHelper.deferredSetOnce(upstream, this, s);
			}

			@Override
			public void onNext(T t) {
				downstream.onNext(t);
			}

			@Override
			public void onError(Throwable t) {
				downstream.onError(t);
			}

			@Override
			public void onComplete() {
				downstream.onComplete();
			}
		}
	}
}
