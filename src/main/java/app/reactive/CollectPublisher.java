package app.reactive;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.FlowableTransformer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiConsumer;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.BackpressureHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Collecte les éléments de la source dans une collection fournie par le supplier
 * et émet cette collection au subscriber selon la demande.
 */
public final class CollectPublisher<T, R> extends Flowable<R> implements FlowableTransformer<T, R> {

    public final Publisher<T> source;

    public final Callable<R> collectionSupplier;

    public final BiConsumer<R, T> collector;

    public final int bufferSize;

    public CollectPublisher(Publisher<T> source, Callable<R> collectionSupplier, BiConsumer<R, T> collector, int bufferSize) {
        this.source = source;
        this.collectionSupplier = collectionSupplier;
        this.collector = collector;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(Subscriber<? super R> subscriber) {
        source.subscribe(new CollectSubscriber<T, R>(subscriber, collectionSupplier, collector, bufferSize));
    }

    @Override
    public Publisher<R> apply(Flowable<T> upstream) {
        // The stored source is ignored here, and the given upstream is wrapped instead.
        return new CollectPublisher<T, R>(upstream, collectionSupplier, collector, bufferSize);
    }

    /**
     * The inherited integer counts pending drain requests: zero means no thread is draining, and
     * only the caller that moves it off zero touches collection, emitted and downstream.
     */
    public static final class CollectSubscriber<T, R> extends AtomicInteger implements FlowableSubscriber<T>, Subscription {

        private static final long serialVersionUID = -6157179110480235565L;

        public final Callable<R> supplier; //Pour initialiser la liste

        public final BiConsumer<R, T> collector;// Pour collecter les données dans la liste

        public final Subscriber<? super R> downstream;

        public final AtomicLong requested; //Pour le backpressure

        public final int bufferSize;

        public long emitted; //Compte émit

        public R collection;

        public volatile SimplePlainQueue<T> queue;

        public Subscription upstream;

        public volatile boolean cancelled;

        public volatile boolean done;

        public Throwable error;

        public CollectSubscriber(Subscriber<? super R> downstream, Callable<R> supplier, BiConsumer<R, T> collector, int bufferSize) {
            this.downstream = downstream;
            this.supplier = supplier;
            this.collector = collector;
            requested = new AtomicLong();
            this.bufferSize = bufferSize;
        }

        /**
         * Lance la boucle de drainage si aucune n'est déjà en cours
         */
        public void drain() {
            if (getAndIncrement() != 0) {
                return;
            }
            drainLoop();
        }

        /**
         * Boucle de stockage de data, de faite de verification de l envoi de la liste s tous les event ont été reçu et de la respect du backpressure
         */
        public void drainLoop() {
            int missed = 1;
            long e = emitted; //Nombre de listes déjà émises
            Object coll = collection; //List contenant l'ensemble des données
            Subscriber<? super R> a = downstream; //Le subscriber

            for (; ; ) {
                if (cancelled) {
                    collection = null;
                    return;
                }

                boolean d = done; //Le stream s'est terminé
                SimplePlainQueue<T> q = queue;// La queue est la liste qui sert de buffer, c'est là où les données arrive petite à petite
                if (q != null && !q.isEmpty()) {
                    try {

                        //Si la liste est null
                        if (coll == null) {
                            coll = supplier.call();
                            collection = (R) coll; //Initialisation de la liste
                        }
                        //Boucle sur les data dans la queue et les place dans la liste
                        for (; ; ) {
                            T v = q.poll();
                            if (v == null) {
                                break;
                            }
                            collector.accept((R) coll, v);
                        }

                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        collection = null;
                        a.onError(ex);
                        return;
                    }
                }

                //Si la liste est non nul et qu'une émission est demandée il faut émettre
                if (coll != null && e != requested.get()) {
                    a.onNext((R) coll);
                    collection = null;
                    coll = null;
                    e++;
                }

                //Si le stream est terminé et que la liste d'élément à émettre est null
                if (d && coll == null) {
                    Throwable ex = error;
                    collection = null;
                    if (ex != null) {
                        downstream.onError(ex);
                        return;
                    }
                    a.onComplete();
                    return;
                }
                emitted = e;
                // Keep looping until every signal counted during this pass has been handled.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        /**
         * Si plus personne ne subcribe alors arrete de produire
         */
        @Override
        public void cancel() {
            cancelled = true;
            upstream.cancel();
            // When no drain is running, nothing else will clear the collection, so it is cleared
            // here.
            if (getAndIncrement() == 0) {
                this.collection = null;
            }
        }

        /**
         * Quand la source s'est terminée
         */
        @Override
        public void onComplete() {
            done = true;
            drain();
        }

        /**
         * Quand la source s'est terminée avec une erreur
         */
        @Override
        public void onError(Throwable t) {
            // The error is written before the volatile done flag so that a thread seeing done also
            // sees the error.
            error = t;
            done = true;
            drain();
        }

        /**
         * Sur reception d'une data
         */
        @Override
        public void onNext(T t) {
            // Winning the switch from zero to one gives this call exclusive access, so an item can
            // go straight into the collection without being queued.
            if (get() == 0 && compareAndSet(0, 1)) {
                SimpleQueue<T> q = queue;
                R coll = collection;

                // Items already queued must be collected first to keep source order, so this path
                // is taken only when nothing is waiting.
                if (q == null || q.isEmpty()) {
                    try {
                        if (coll == null) {
                            coll = supplier.call();
                            collection = coll;
                        }

                        collector.accept(coll, t);
                    } catch (Throwable ex) {
                        Exceptions.throwIfFatal(ex);
                        upstream.cancel();
                        collection = null;
                        downstream.onError(ex);
                        return;
                    }

                    // One collection is emitted per unit of demand, after which the next item
                    // starts a fresh one. With requested 2 and emitted 0, two items arriving while
                    // idle go out as two one-element collections, and a third waits until more is
                    // requested.
                    long r = requested.get();
                    long e = emitted;
                    if (e != r) {
                        collection = null;
                        downstream.onNext(coll);
                        emitted = e + 1;
                    }

                    // A non-zero result means another signal came in meanwhile, so the loop below
                    // must handle it.
                    if (decrementAndGet() == 0) {
                        return;
                    }
                }
            } else {
                // The queue is created only the first time an item arrives while another thread
                // holds the counter.
                SimplePlainQueue<T> q = queue;
                if (q == null) {
                    q = new h4c.b_2<T>(bufferSize);
                    queue = q;
                }
                q.offer(t);
                // The item is queued; whichever thread already holds the counter will collect it.
                if (getAndIncrement() != 0) {
                    return;
                }
            }
            drainLoop();

        }

        /**
         * Place un backpressure
         */
        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                // The total is capped at Long.MAX_VALUE instead of overflowing.
                BackpressureHelper.add(requested, n);
                drain();
            }
        }

        /**
         * Subscription depuis la source
         */
        @Override
        public void onSubscribe(Subscription s) {
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;

                downstream.onSubscribe(this);

                // The source is read without limit, and downstream demand only gates emission of
                // collections.
                s.request(Long.MAX_VALUE);
            }
        }
    }
}
