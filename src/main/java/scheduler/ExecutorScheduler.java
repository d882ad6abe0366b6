/*
 * Runs every task on one thread, the caller of start or startWithTask, which stays inside
 * drainLoop until shutdown. The wip counter pairs each queued action with one pass of the drain
 * loop. The lock and its condition only park the runner while wip is zero. Both task types share a
 * state machine in which disposal during a run interrupts runnerThread.
 */
package scheduler;

import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import rx.Scheduler;
import plugins.RxJavaPlugins;
import schedulers.Schedulers;
import disposables.CompositeDisposable;
import disposables.Disposable;
import disposables.Disposables;
import functions.Action;
import helpers.Functions;
import helpers.ObjectHelper;

// A Scheduler that runs its tasks on the thread which calls start() or
// startWithTask(), blocking that thread until the Scheduler is shut down.
//
// Delayed tasks are timed on a separate Scheduler and handed over to the
// queue of this Scheduler once their delay has elapsed.
public final class ExecutorScheduler extends Scheduler {
	public final ConcurrentLinkedQueue<Action> queue = new ConcurrentLinkedQueue<Action>();

	public final Lock lock = new ReentrantLock();
	public final Condition workAvailable = lock.newCondition();

	public final AtomicBoolean started = new AtomicBoolean();
	
	public final AtomicBoolean shutdown = new AtomicBoolean();

	/**
	 * Number of queued tasks that the drain loop has not finished yet.
	 */
	public final AtomicLong wip = new AtomicLong();
	
	public final Scheduler delayScheduler;

	public static final int DEFAULT_LIMIT = 64;

	/**
	 * Task states: a new task is either disposed early (0 to 5) or started (0 to 1), and a started
	 * task either finishes (1 to 4) or is interrupted through 2 and then 3. Every state from 2 up
	 * reads as disposed.
	 */
	public static final int STATE_NEW = 0;
	
	public static final int STATE_STARTED = 1;
	
	public static final int STATE_INTERRUPTING = 2;

	public static final int STATE_INTERRUPTED = 3;

	public static final int STATE_FINISHED = 4;
	
	public static final int STATE_DISPOSED_EARLY = 5;
	
	/**
	 * j() queues this as a marker, and drainLoop stops when it polls this instance instead of
	 * running it.
	 */
	public static final Action SHUTDOWN_TASK = new Action() {
		@Override
		public void run() throws Exception {
			
		}
	};
	
	public volatile Thread runnerThread;
	
	/**
	 * Runs a single task whose runner thread is interrupted if it gets disposed while running.
	 */
	public final class InterruptibleTask extends AtomicInteger
	implements Action, Disposable {

		private static final long serialVersionUID = -9165914884456950194L;

		public final Runnable task;

		public InterruptibleTask(Runnable run) {
			this.task = run;
		}

		@Override
		public boolean isDisposed() {
			return get() >= 2;
		}

		@Override
		public void dispose() {
			for (;;) {
				int s = get();

				if (s >= 2) {
					return;
				}

				if (s == 0) {
					if (!compareAndSet(0, STATE_DISPOSED_EARLY)) {
						continue;
					}
				} else {
					if (!compareAndSet(1, STATE_INTERRUPTING)) {
						continue;
					}
					// The runner thread is interrupted while the state is still 2, so the runner's
					// finally block waits for the interrupt to land before it clears the flag.
					Thread t = runnerThread;
					
					if (t != null) {
						t.interrupt();
					}
				
					set(STATE_INTERRUPTED);
				}
				return;
			}
		}

		@Override
		public void run() throws Exception {
			try {
				// A failed swap means the task was disposed before it started, so the runnable
				// never runs.
				if (compareAndSet(0, STATE_STARTED)) {
					try {
						task.run();
					} finally {
						compareAndSet(STATE_STARTED, STATE_FINISHED);
					}
				}
			} finally {
				// wait until the disposing thread has delivered the interrupt
				while (get() == STATE_INTERRUPTING) {
				}
				// Clears the interrupt this task caused so it does not carry over into the next
				// queued action.
				if (get() == STATE_INTERRUPTED) {
					// consume the flag
					Thread.interrupted();
				}
			}
		}
	}
	
	public ExecutorScheduler() {
		this.delayScheduler = Schedulers.g();
	}
	
	@Override
	public Worker createWorker() {
		return new ExecutorWorker();
	}
	
	@Override
	public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
		ObjectHelper.requireNonNull(run, "run is null");
		ObjectHelper.requireNonNull(unit, "unit is null");
		
		if (shutdown.get()) {
			return Disposables.a();
		}

		final InterruptibleTask task = new InterruptibleTask(run);
		
		// Only a delay of exactly zero skips delayScheduler; negative delays still go to it.
		if (delay == 0L) {
			enqueue(task);
			return task;
		}
		
		SequentialDisposable mainTask = new SequentialDisposable();
		
		// sd is returned to the caller and starts out holding mainTask, which receives the delay
		// disposable w once it exists. When the delay fires, the task itself is passed to sd.
		final SequentialDisposable sd = new SequentialDisposable(mainTask);
		
		Disposable w = delayScheduler.scheduleDirect(new Runnable() {
			@Override
			public void run() {
				sd.b(task);
				enqueue(task);
			}
		}, delay, unit);
		
		// When delayScheduler returns the same value as Disposables.a(), that value is handed back
		// directly instead of sd.
		if (w == Disposables.a()) {
			return w;
		}
		
		mainTask.b(w);
		
		return sd;
	}
	
	@Override
	public void j() {
		// The compare-and-set lets only the first call enqueue the marker.
		if (shutdown.compareAndSet(false, true)) {
			enqueue(SHUTDOWN_TASK);
		}
	}
	
	public void disposeQueuedTasks() {
		ConcurrentLinkedQueue<Action> q = queue;
		
		for (;;) {
			Action r = q.poll();
			if (r == null) {
				break;
			}
			if (r instanceof Disposable) {
				((Disposable)r).dispose();
			}
		}
	}
	
	// Runs the queued tasks on the current thread and waits for more until shut down.
	public void drainLoop() {
		final AtomicBoolean once = shutdown;
		final AtomicLong wip = this.wip;
		
		// Each outer round runs queued actions until wip falls to zero and then parks. Shutdown is
		// checked both here and through the SHUTDOWN_TASK marker.
		while (!once.get()) {
			do {
				
				Action a = queue.poll();
				
				if (a == SHUTDOWN_TASK) {
					disposeQueuedTasks();
					return;
				}
				
				try {
					a.run();
				} catch (Throwable ex) {
					RxJavaPlugins.onError(ex);
				}
				
			} while (wip.decrementAndGet() != 0L);
			
			if (wip.get() == 0L && !once.get()) {
				this.lock.lock();
				try {
					// The condition is checked again under the lock, because enqueue signals while
					// holding the same lock. An action enqueued between the decrement and this
					// check keeps wip above zero, so the runner does not wait.
					while (wip.get() == 0L && !once.get()) {
						workAvailable.await();
					}
				} catch (InterruptedException ex) {
				} finally {
					this.lock.unlock();
				}
			}
		}
		disposeQueuedTasks();
	}
	
	public void enqueue(Action r) {
		queue.offer(r);
		
		// Only the step up from zero signals, because a nonzero wip means the runner is still in
		// its do-while loop and will reach the new action.
		if (wip.getAndIncrement() == 0L) {
			
			this.lock.lock();
			try {
				workAvailable.signal();
			} finally {
				this.lock.unlock();
			}
			return;
		}
	}
	
	public void start() {
		startWithTask(Functions.EMPTY_ACTION);
	}
	
	public void startWithTask(Action task) {
		ObjectHelper.requireNonNull(task, "action is null");
		// The cheap get check comes first. The compare-and-set lets only one caller become the
		// runner, and any later call returns at once.
		if (!started.get() && started.compareAndSet(false, true)) {
			runnerThread = Thread.currentThread();
			
			// The initial task is counted in wip without a signal, because this thread drains it
			// itself right away.
			queue.offer(task);
			wip.getAndIncrement();
			
			drainLoop();
			
		}
	}

	public final class ExecutorWorker extends Worker {
		public final CompositeDisposable tasks;
		
		public ExecutorWorker() {
			this.tasks = new CompositeDisposable();
		}
		
		@Override
		public boolean isDisposed() {
			return tasks.isDisposed();
		}

		@Override
		public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
			ObjectHelper.requireNonNull(run, "run is null");
			ObjectHelper.requireNonNull(unit, "unit is null");
			
			if (shutdown.get() || isDisposed()) {
				return Disposables.a();
			}

			// WorkerTask uses the same state machine as InterruptibleTask, and it also calls
			// tasks.c with itself when it is disposed or finishes running.
			final WorkerTask task = new WorkerTask(run);
			tasks.b(task);
			
			if (delay == 0L) {
				enqueue(task);
				return task;
			}
			
			SequentialDisposable mainTask = new SequentialDisposable();
			
			final SequentialDisposable sd = new SequentialDisposable(mainTask);
			
			Disposable w = delayScheduler.scheduleDirect(new Runnable() {
				@Override
				public void run() {
					sd.b(task);
					enqueue(task);
				}
			}, delay, unit);
			
			if (w == Disposables.a()) {
				return w;
			}
			
			mainTask.b(w);
			
			return sd;
		}
		
		@Override
		public void dispose() {
			tasks.dispose();
		}
		
		public final class WorkerTask extends AtomicInteger
		implements Action, Disposable {
			private static final long serialVersionUID = -9165914884456950194L;
			public final Runnable task;
			
			public WorkerTask(Runnable run) {
				this.task = run;
			}

			@Override
			public boolean isDisposed() {
				return get() >= 2;
			}

			@Override
			public void dispose() {
				for (;;) {
					int s = get();

					if (s >= 2) {
						return;
					}

					if (s == 0) {
						if (!compareAndSet(0, STATE_DISPOSED_EARLY)) {
							continue;
						}
					} else {
						if (!compareAndSet(1, STATE_INTERRUPTING)) {
							continue;
						}
						Thread t = runnerThread;
						
						if (t != null) {
							t.interrupt();
						}
					
						set(STATE_INTERRUPTED);
					}
					break;
				}
				tasks.c(this);
			}

			@Override
			public void run() throws Exception {
				try {
					if (compareAndSet(0, STATE_STARTED)) {
						try {
							task.run();
						} finally {
							compareAndSet(STATE_STARTED, STATE_FINISHED);
							tasks.c(this);
						}
					}
				} finally {
					// wait until the disposing thread has delivered the interrupt
					while (get() == STATE_INTERRUPTING) {
					}
					if (get() == STATE_INTERRUPTED) {
						// consume the flag
						Thread.interrupted();
					}
				}
			}
		}
	}
}
