/*
 * Adapts a single Worker into a Scheduler. Every direct call goes straight to that one worker, and
 * createWorker hands out DelegatingWorker views over it. Each view keeps its own
 * CompositeDisposable, so disposing a view affects only the tasks it scheduled, while j() disposes
 * the shared worker. Tasks are wrapped in ScheduledTask, which holds both its parent container and
 * the delegate's disposable, so that finishing or cancelling can settle both.
 */
package scheduler;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;
import disposables.CompositeDisposable;
import disposables.Disposable;
import disposables.Disposables;
import containers.DisposableContainer;

/**
 * Wraps a plain Worker to be used as a direct Scheduler instance.
 */
public final class DelegatingScheduler extends Scheduler {

	public final Worker delegate;
	
	public DelegatingScheduler(Scheduler scheduler) {
		// Only one worker is taken from the given scheduler, and all views and direct calls share
		// it.
		delegate = scheduler.createWorker();
	}
	
	public DelegatingScheduler(Worker worker) {
		this.delegate = worker;
	}
	
	@Override
	public Worker createWorker() {
		return new DelegatingWorker(delegate);
	}
	
	@Override
	public long now(TimeUnit unit) {
		return delegate.now(unit);
	}
	
	@Override
	public Disposable scheduleDirect(Runnable run) {
		return delegate.schedule(run);
	}
	
	@Override
	public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
		return delegate.schedule(run, delay, unit);
	}
	
	@Override
	public Disposable schedulePeriodicallyDirect(Runnable run, long initialDelay, long period, TimeUnit unit) {
		return delegate.schedulePeriodically(run, initialDelay, period, unit);
	}
	
	@Override
	public void j() {
		delegate.dispose();
	}
	
	public static final class DelegatingWorker extends Worker {

		public final Worker delegate;
		
		public final CompositeDisposable tasks;
		
		public DelegatingWorker(Worker delegate) {
			this.delegate = delegate;
			this.tasks = new CompositeDisposable();
		}
		
		@Override
		public boolean isDisposed() {
			return tasks.isDisposed();
		}
		
		@Override
		public long now(TimeUnit unit) {
			return delegate.now(unit);
		}
		
		@Override
		public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
			// If either this view or the shared worker is disposed, the result of Disposables.a()
			// is returned and nothing is scheduled.
			if (isDisposed() || delegate.isDisposed()) {
				return Disposables.a();
			}
			
			ScheduledTask task = new ScheduledTask(run, tasks);
			tasks.b(task);
			
			// A delay of zero or less takes the delegate's undelayed schedule. setFuture is called
			// only after the delegate call returns, so a task that already ran or was disposed in
			// the meantime is settled inside setFuture.
			task.setFuture(delay <= 0L ? delegate.schedule(task) : delegate.schedule(task, delay, unit));
			
			return task;
		}
		
		@Override
		public void dispose() {
			tasks.dispose();
		}
		
		/**
		 * A runnable task for scheduling purposes that allows the scheduled Runnable to remove itself
		 * from the parent container upon completion.
		 */
		public static final class ScheduledTask extends AtomicReference<DisposableContainer> 
		implements Runnable, Disposable {

			private static final long serialVersionUID = 4949851341419870956L;
			
			public final Runnable task;
			
			public final AtomicReference<Disposable> futureRef;
			
			public ScheduledTask(Runnable task, DisposableContainer parent) {
				this.task = task;
				lazySet(parent);
				futureRef = new AtomicReference<Disposable>();
			}

			@Override
			public boolean isDisposed() {
				// A null parent reads as disposed, whether it was cleared by dispose or by cleanup
				// after running.
				return get() == null;
			}
			
			public void cleanup() {
				DisposableContainer d = get();
				if (d != null) {
					if (compareAndSet(d, null)) {
						d.d(this);
					}
				}
			
				// Stores this task itself as the future marker unless dispose already stored
				// DISPOSED. A later setFuture then sees this and drops the delegate's disposable,
				// for example when a synchronous delegate ran the task inside schedule.
				for (;;) {
					Disposable f = futureRef.get();
					if (f == DisposableHelper.DISPOSED) {
						break;
					}
					if (futureRef.compareAndSet(f, this)) {
						break;
					}
				}
				
			}
			
			public void setFuture(Disposable future) {
				Disposable cur = futureRef.get();
				
				if (cur == this) {
					return;
				}
				
				if (cur == DisposableHelper.DISPOSED) {
					future.dispose();
					return;
				}
				
				// If the swap loses a race, only a concurrent dispose matters here: the new future
				// is disposed so it cannot outlive the task.
				if (!futureRef.compareAndSet(cur, future)) {
					if (futureRef.get() == DisposableHelper.DISPOSED) {
						future.dispose();
					}
				}
			}

			@Override
			public void dispose() {
				DisposableContainer d = getAndSet(null);
				if (d != null) {
					d.d(this);
				}
				DisposableHelper.dispose(futureRef);
			}

			@Override
			public void run() {
				try {
					task.run();
				} finally {
					cleanup();
				}
			}
		}
	}
}
