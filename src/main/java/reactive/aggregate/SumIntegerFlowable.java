/*
 * Adds up the values on each rail of a ParallelFlowable as an int, one total per rail, with the
 * same parallelism as the source. Each downstream subscriber is paired by index with a
 * SumIntegerSubscriber, which takes every upstream value before it finishes. Rails are never
 * combined, so a single total needs a further step downstream. apply wraps a given upstream, so
 * the class can serve as a ParallelTransformer.
 */
package reactive.aggregate;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import n3c.FlowableSubscriber;
import lfc.Subscriber;
import lfc.Subscription;
import n4c.ParallelFlowable;
import n4c.ParallelTransformer;

public final class SumIntegerFlowable<T extends Number> extends ParallelFlowable<Integer> implements ParallelTransformer<T, Integer> {

	public final ParallelFlowable<? extends Number> source;

	public SumIntegerFlowable(ParallelFlowable<? extends Number> source) {
		this.source = source;
	}

	@Override
	public int parallelism() {
		return source.parallelism();
	}

	@Override
	public void subscribe(Subscriber<? super Integer>[] subscribers) {
		if (!validate(subscribers)) {
			return;
		}
		int n = subscribers.length;
		@SuppressWarnings("unchecked")
		Subscriber<Number>[] parents = new Subscriber[n];

		for (int i = 0; i < n; i++) {
			parents[i] = new SumIntegerSubscriber(subscribers[i]);
		}

		source.subscribe(parents);
	}

	@Override
	public ParallelFlowable<Integer> apply(ParallelFlowable<T> upstream) {
		return new SumIntegerFlowable<>(upstream);
	}

	public static final class SumIntegerSubscriber extends DeferredScalarSubscription<Integer> implements FlowableSubscriber<Number> {

		private static final long serialVersionUID = -1502296701568087162L;

		public Subscription upstream;

		public int sum;

		public boolean hasValue;

		public SumIntegerSubscriber(Subscriber<? super Integer> actual) {
			super(actual);
		}

		@Override
		public void cancel() {
			super.cancel();
			upstream.cancel();
		}

		@Override
		public void onNext(Number value) {
			if (!hasValue) {
				hasValue = true;
			}
			// intValue truncates each item before it is added, so 2.9 and 2.9 sum to 4, not 5. A
			// total past Integer.MAX_VALUE wraps around to a negative number.
			sum += value.intValue();
		}

		@Override
		public void onError(Throwable e) {
			a.onError(e);
		}

		@Override
		public void onComplete() {
			if (hasValue) {
				y(sum);
			} else {
				a.onComplete();
			}
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.t(this.upstream, s)) {
				this.upstream = s;

				a.onSubscribe(this);

				// The request is made only after downstream has this wrapper, and it is unbounded
				// because the total needs every value.
				s.request(Long.MAX_VALUE);
			}
		}
	}

}
