package app.reactive;

import java.util.concurrent.atomic.AtomicBoolean;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.processors.PublishProcessor;

/**
 * Subscribes to the source only once, on the first subscriber, and shares
 * its signals with all subscribers through a processor.
 *
 * @param <T> the element type
 */
public final class FlowableConnectOnce<T> extends Flowable<T> implements FlowableTransformer<T, T> {

	public final Publisher<T> source;

	/**
	 * Each instance has its own processor, so every apply result connects separately.
	 */
	public final PublishProcessor<T> processor;

	public final AtomicBoolean connected;

	public FlowableConnectOnce(Publisher<T> source) {
		this.source = source;
		this.processor = PublishProcessor.create();
		this.connected = new AtomicBoolean();
	}

	@Override
	public void subscribeActual(Subscriber<? super T> s) {
		// Subscribes to the processor before connecting, so the first subscriber cannot miss
		// signals the source emits synchronously.
		processor.subscribe(s);

		// The plain get skips the compare-and-set once connected. Only the first subscriber
		// triggers the source subscription.
		if (!connected.get() && connected.compareAndSet(false, true)) {
			source.subscribe(processor);
		}
	}

	@Override
	public Publisher<T> apply(Flowable<T> observable) {
		return new FlowableConnectOnce<T>(observable);
	}
}
