/*
 * Emits the zero-based position of the first source item that satisfies the predicate, cancelling
 * the source at that point, or -1 if the source completes without a match. Example: items a, b, c
 * with a predicate true only for c give 2. It can be subscribed to directly or used as a
 * transformer, where apply wraps the given upstream with the same predicate. A throwing predicate
 * cancels the source and turns into an error.
 */
package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.subscribers.DeferredScalarSubscriber;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Publisher;

public final class CountUntilFlowable<T> extends Flowable<Long> implements FlowableTransformer<T, Long> {

    public final Flowable<T> source;

    public final Predicate<? super T> predicate;

    public CountUntilFlowable(Flowable<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Subscriber<? super Long> s) {
        source.subscribe(new CountUntilSubscriber<>(s, predicate));
    }

    @Override
    public Publisher<Long> apply(Flowable<T> upstream) {
        return new CountUntilFlowable<>(upstream, predicate);
    }

    public static final class CountUntilSubscriber<T> extends DeferredScalarSubscriber<T, Long> {
        private static final long serialVersionUID = 4809092721669178986L;

        public final Predicate<? super T> predicate;

        /**
         * Number of items seen so far that failed the predicate; on a match the value before
         * incrementing is emitted, which is why it equals the match's index.
         */
        public long count;
        /**
         * Set once a result or error has been produced, so a later onComplete does not emit -1.
         */
        public boolean done;

        public CountUntilSubscriber(Subscriber<? super Long> downstream, Predicate<? super T> predicate) {
            super(downstream);
            this.predicate = predicate;
        }

        @Override
        public void onNext(T t) {
            try {
                long count = this.count;
                if (predicate.test(t)) {
                    done = true;
                    upstream.cancel();
                    complete(count);
                    return;
                }
                this.count = count + 1L;
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                done = true;
                upstream.cancel();
                onError(ex);
            }
        }

        @Override
        public void onComplete() {
            if (!done) {
                complete(-1L);
            }
        }
    }
}
