/*
 * Sums the values on each rail of a ParallelFlowable into a double, keeping each rail on its own
 * and keeping the same parallelism. The values on rail i feed a SumDoubleSubscriber, and its total
 * goes to downstream subscriber i. No values pass between rails, so the output has one result per
 * rail rather than a grand total. apply lets the class act as a ParallelTransformer by wrapping
 * the upstream it is given.
 */
package reactive.aggregate;

import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import n3c.FlowableSubscriber;
import lfc.Subscriber;
import lfc.Subscription;
import n4c.ParallelFlowable;
import n4c.ParallelTransformer;

public final class SumDoubleFlowable<T extends Number> extends ParallelFlowable<Double> implements ParallelTransformer<T, Double> {

	public final ParallelFlowable<? extends Number> source;

	public SumDoubleFlowable(ParallelFlowable<? extends Number> source) {
		this.source = source;
	}

	@Override
	public int parallelism() {
		return source.parallelism();
	}

	@Override
	public void subscribe(Subscriber<? super Double>[] subscribers) {
		// When the array length differs from parallelism(), validate reports the mismatch to the
		// subscribers itself, and nothing subscribes upstream.
		if (!validate(subscribers)) {
			return;
		}
		int n = subscribers.length;
		Subscriber<Number>[] parents = new Subscriber[n];

		for (int i = 0; i < n; i++) {
			parents[i] = new SumDoubleSubscriber(subscribers[i]);
		}

		source.subscribe(parents);
	}

	@Override
	public ParallelFlowable<Double> apply(ParallelFlowable<T> upstream) {
		return new SumDoubleFlowable<>(upstream);
	}

	public static final class SumDoubleSubscriber extends DeferredScalarSubscription<Double> implements FlowableSubscriber<Number> {

		private static final long serialVersionUID = -1502296701568087162L;

		public Subscription upstream;

		public double sum;

		public boolean hasValue;

		public SumDoubleSubscriber(Subscriber<? super Double> actual) {
			super(actual);
		}

		@Override
		public void cancel() {
			super.cancel();
			upstream.cancel();
		}

		@Override
		public void onNext(Number value) {
			// hasValue tells an empty rail, which completes with no item, apart from a rail whose
			// values sum to 0.0. For example, 1.5 then 2.5 gives 4.0.
			if (!hasValue) {
				hasValue = true;
			}
			sum += value.doubleValue();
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

				s.request(Long.MAX_VALUE);
			}
		}
	}

}
