/*
 * Groups upstream values into collections from bufferSupplier and emits each collection
 * downstream. The BufferBoundary decides whether a predicate match closes a group after the value,
 * whether a failing value opens a new group, or whether the matching value splits groups and is
 * dropped. subscribeActual obtains the first collection before subscribing, then BufferSubscriber
 * tests each value and either keeps or emits the current collection. Its buffer field doubles as
 * the live/terminated marker. Requests pass straight through, and when a value is stored without
 * an emission, onNext asks upstream for one more to stand in for it.
 */
package app.reactive;

import io.reactivex.internal.subscriptions.EmptySubscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.ConditionalSubscriber;

/**
 * Buffers the elements using a predicate to inspect each incoming
 * element.
 *
 * @param <T>  the input value type
 * @param <C>   the output value type
 */
public final class FlowableBuffer<T, C extends Collection<? super T>> extends Flowable<C> implements FlowableTransformer<T, C> {
	public final Publisher<T> source;

	public final Predicate<? super T> predicate;

	public final BufferBoundary boundary;

	public final Callable<C> bufferSupplier;

	public FlowableBuffer(Publisher<T> source, Predicate<? super T> predicate,
			BufferBoundary boundary, Callable<C> bufferSupplier) {
		this.source = source;
		this.predicate = predicate;
		this.boundary = boundary;
		this.bufferSupplier = bufferSupplier;
	}

	@Override
	public void subscribeActual(Subscriber<? super C> s) {
		C initialBuffer;

		// A supplier that throws or returns null fails the subscriber through EmptySubscription,
		// and the source is then never subscribed.
		try {
			initialBuffer = ObjectHelper.requireNonNull(bufferSupplier.call(), "The bufferSupplier returned a null buffer");
		} catch (Throwable e) {
			Exceptions.throwIfFatal(e);
			EmptySubscription.error(e, s);
			return;
		}

		source.subscribe(new BufferSubscriber<>(s, initialBuffer, predicate, boundary, bufferSupplier));
	}

	@Override
	public Publisher<C> apply(Flowable<T> observable) {
		return new FlowableBuffer<T, C>(observable, predicate, boundary, bufferSupplier);
	}

	public static final class BufferSubscriber<T, C extends Collection<? super T>>
	implements ConditionalSubscriber<T>, Subscription {
		public final Subscriber<? super C> downstream;
		public final Predicate<? super T> predicate;
		public final BufferBoundary boundary;
		public final Callable<C> bufferSupplier;

		public Subscription upstream;

		/**
		 * Current collection; it is set to null once a terminal signal has gone downstream, after
		 * which values are ignored and errors go to RxJavaPlugins.
		 */
		public C buffer;

		/**
		 * Number of values in the current collection, so onComplete can skip an empty trailing
		 * collection.
		 */
		public int count;

		public BufferSubscriber(Subscriber<? super C> downstream, C initialBuffer,
				Predicate<? super T> predicate, BufferBoundary boundary, Callable<C> bufferSupplier) {
			this.downstream = downstream;
			this.predicate = predicate;
			this.boundary = boundary;
			this.buffer = initialBuffer;
			this.bufferSupplier = bufferSupplier;
		}

		/**
		 * Returns false only in AFTER and the default mode when the value was stored without an
		 * emission, telling onNext to replenish it; otherwise returns true, including after
		 * termination or failure.
		 */
		@Override
		public boolean tryOnNext(T value) {
			C buffer = this.buffer;

			if (buffer == null) {
				return true;
			}

			boolean match;

			try {
				match = predicate.test(value);
			} catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				upstream.cancel();

				this.buffer = null;
				downstream.onError(ex);

				return true;
			}

			// With BEFORE and predicate x > 0, values 1, 2, 0, 3 emit [1, 2] when 0 arrives; 0 and
			// 3 then fill the next collection, which onComplete emits.
			switch (boundary) {
			case BEFORE:
				if (match) {
					buffer.add(value);
					count++;
				} else {
					downstream.onNext(buffer);

					// A throwing supplier cancels upstream and terminates through onError, which
					// also clears buffer so later values are ignored.
					try {
						buffer = bufferSupplier.call();
					} catch (Throwable e) {
						Exceptions.throwIfFatal(e);
						upstream.cancel();
						onError(e);

						return true;
					}

					buffer.add(value);
					this.buffer = buffer;

					count = 1;
				}
				break;
			// With AFTER and predicate x == 0, values 1, 0, 2 emit [1, 0] and start an empty
			// collection with count 0; 2 is then added and emitted by onComplete.
			case AFTER:
				buffer.add(value);

				if (match) {
					downstream.onNext(buffer);

					try {
						buffer = bufferSupplier.call();
					} catch (Throwable e) {
						Exceptions.throwIfFatal(e);
						upstream.cancel();
						onError(e);

						return true;
					}

					count = 0;

					this.buffer = buffer;
				} else {
					count++;

					return false;
				}
				break;
			// Serves SPLIT: with predicate x == 0, values 1, 2, 0, 3 emit [1, 2], drop the 0, and
			// leave [3] for onComplete.
			default:
				if (match) {
					downstream.onNext(buffer);

					try {
						buffer = bufferSupplier.call();
					} catch (Throwable e) {
						Exceptions.throwIfFatal(e);
						upstream.cancel();
						onError(e);

						return true;
					}

					count = 0;

					this.buffer = buffer;
				} else {
					buffer.add(value);
					count++;

					return false;
				}
				break;
			}

			return true;
		}

		@Override
		public void request(long n) {
			upstream.request(n);
		}

		@Override
		public void cancel() {
			upstream.cancel();
		}

		@Override
		public void onSubscribe(Subscription s) {
			if (SubscriptionHelper.validate(this.upstream, s)) {
				this.upstream = s;

				downstream.onSubscribe(this);
			}
		}

		/**
		 * A stored value produces nothing downstream, so one more upstream value is requested in
		 * its place; otherwise stored values would use up the amount downstream asked for.
		 */
		@Override
		public void onNext(T value) {
			if (!tryOnNext(value)) {
				upstream.request(1);
			}
		}

		@Override
		public void onError(Throwable t) {
			// A null buffer means the stream already terminated, so the error cannot go downstream
			// and is reported to RxJavaPlugins instead.
			if (buffer != null) {
				buffer = null;
				downstream.onError(t);
			} else {
				RxJavaPlugins.onError(t);
			}
		}

		@Override
		public void onComplete() {
			C b = buffer;
			if (b != null) {
				buffer = null;
				// A count of zero means the current collection is empty, as right after an AFTER
				// or SPLIT emission, so only completion is signalled.
				if (count != 0) {
					downstream.onNext(b);
				}
				downstream.onComplete();
			}
		}
	}

	/** Defines where and what to buffer relative to the matching value. */
	public enum BufferBoundary {
		/** Matching values are added; a non-matching value emits the buffer and starts a new one holding that value. */
		BEFORE,
		/** Every value is added; a matching value then emits the buffer and a new empty one is started. */
		AFTER,
		/** A matching value emits the buffer and is dropped, a new empty one is started; other values are added. */
		SPLIT
	}
}
