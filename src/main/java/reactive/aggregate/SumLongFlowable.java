/*
 * Adds up each rail of a ParallelFlowable into a long, rail by rail, and keeps the source's
 * parallelism. Every downstream subscriber i gets its own SumLongSubscriber on source rail i,
 * which requests everything and reports once when that rail completes. apply builds a fresh
 * instance around a given upstream, for use as a ParallelTransformer.
 */
package reactive.aggregate;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import n3c.FlowableSubscriber;
import lfc.Subscriber;
import lfc.Subscription;
import n4c.ParallelFlowable;
import n4c.ParallelTransformer;

public final class SumLongFlowable<T extends Number> extends ParallelFlowable<Long> implements ParallelTransformer<T, Long> {

	public final ParallelFlowable<? extends Number> source;

	public SumLongFlowable(ParallelFlowable<? extends Number> source) {
		this.source = source;
	}

	@Override
	public int parallelism() {
		return source.parallelism();
	}

	@Override
	public void subscribe(Subscriber<? super Long>[] subscribers) {
		if (!validate(subscribers)) {
			return;
		}
		int n = subscribers.length;
		Subscriber<Number>[] parents = new Subscriber[n];

		for (int i = 0; i < n; i++) {
			parents[i] = new SumLongSubscriber(subscribers[i]);
		}

		source.subscribe(parents);
	}

	@Override
	public ParallelFlowable<Long> apply(ParallelFlowable<T> upstream) {
		return new SumLongFlowable<>(upstream);
	}

	public static final class SumLongSubscriber extends DeferredScalarSubscription<Long> implements FlowableSubscriber<Number> {

		private static final long serialVersionUID = -1502296701568087162L;

		public Subscription upstream;

		public long sum;

		public boolean hasValue;

		public SumLongSubscriber(Subscriber<? super Long> actual) {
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
			// longValue truncates each item before it is added, so 1.7 plus 1.7 gives 2. A total
			// beyond Long.MAX_VALUE wraps around.
			sum += value.longValue();
		}

		@Override
		public void onError(Throwable e) {
			a.onError(e);
		}

		@Override
		public void onComplete() {
			// hasValue separates an empty rail, which only completes, from a rail whose values sum
			// to zero; in that second case 0 is passed to y.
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

				s.request(Long.MAX_VALUE);
			}
		}
	}

}
