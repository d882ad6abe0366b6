package reactive.aggregate;

import hu.akarnokd.rxjava2.operators.BasicMergeSubscription;

import java.util.Comparator;

import n3c.Flowable;
import n4c.ParallelFlowable;
import lfc.Subscriber;

/**
 * Merges the individual 'rails' of the source ParallelFlowable and sorts them
 * into a single total order, assuming each individual rail is also sorted.
 *
 * @param <T> the value type.
 */
public final class SortedMergeFlowable<T> extends Flowable<T> {
    /**
     * Combining the rails into one total order depends on every rail of this source already being
     * sorted by comparator.
     */
    public final ParallelFlowable<T> source;

    public final Comparator<? super T> comparator;

    public final boolean delayErrors;

    public final int prefetch;

    public SortedMergeFlowable(ParallelFlowable<T> source,
                               Comparator<? super T> comparator, boolean delayErrors, int prefetch) {
        this.source = source;
        this.comparator = comparator;
        this.delayErrors = delayErrors;
        this.prefetch = prefetch;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> subscriber) {

        // The merge is sized by source.parallelism(), so the rail count is read once per
        // subscription.
        BasicMergeSubscription<T> parent = new BasicMergeSubscription<T>(subscriber, comparator, source.parallelism(), prefetch, delayErrors);

        // Downstream receives the subscription before k(source) runs, so any requests or
        // cancellation it makes in onSubscribe are already in place.
        subscriber.onSubscribe(parent);

        parent.k(source);
    }

}
