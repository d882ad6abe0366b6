/*
 * Runs an inactivity timer for an Activity: a Handler created with the Activity holds at most one
 * pending TimeoutTask, each user interaction cancels it and schedules it again after timeoutValue
 * in timeUnit, and when it fires it calls onInactivity and schedules itself once more. Scheduling
 * goes through a method found by reflection on the handler, called with the task and a delay in
 * milliseconds, and any failure escapes unchecked. The timeout must be set, by the two-argument
 * constructor or setTimeout, before the first interaction, since restartTimer reads timeUnit.
 */
package com.lanrilor.app;

import android.app.Activity;
import android.os.Handler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import loader.CharCodec;
import loader.CodePointReader;
import loader.KeyTableDecoder;
import loader.PairDecoder;
import loader.SeedHolder;
import loader.SeedPool;
import loader.SeedProvider;
import loader.SeedStore;
import loader.StringDecoder;

public abstract class InactivityActivity extends Activity {

	/**
	 * Stays null after the no-argument constructor until setTimeout runs; restartTimer and
	 * TimeoutTask.run both dereference it.
	 */
	public TimeUnit timeUnit;

	public long timeoutValue;

	/**
	 * Created with no Looper argument, so it binds to the looper of the thread constructing the
	 * Activity and runs the task there.
	 */
	public final Handler handler = new Handler();

	public final TimeoutTask timeoutTask = new TimeoutTask();

	public InactivityActivity() {
		super();
	}

	/**
	 * Sets the initial timeout and its corresponding time unit
	 * @param timeoutValue A value representing the amount of time before this Activity times out
	 * @param unit The time unit representing the timeoutValue
	 */
	public InactivityActivity(long timeoutValue, TimeUnit unit) {
		// Field initializers have already run, so handler and timeoutTask exist when this
		// schedules the first timeout.
		setTimeout(timeoutValue, unit, true);
	}

	/**
	 * Restarts the timer associated with this Activity
	 */
	public final void restartTimer() {
		try {
			// Cancels the pending task first, so rescheduling keeps a single timeout rather than
			// stacking one per interaction.
			handler.removeCallbacks(timeoutTask);
			Handler target = handler;
			Object[] args = new Object[2];
			args[0] = timeoutTask;
			// Recomputed on each restart, so a new setTimeout value applies here; for example 5
			// with TimeUnit.MINUTES gives 300000.
			long delayMillis = timeUnit.toMillis(timeoutValue);
			Class<?> handlerClass = Class.forName(StringDecoder.decode("", (short) (SeedProvider.value() ^ 0xffffe366)));
			Class<?>[] parameterTypes = {Class.forName(PairDecoder.decode("", (short) (SeedStore.value() ^ 0x282),
					(short) (SeedStore.value() ^ 0x5e78))), long.class};
			args[1] = delayMillis;
			short key = (short) (SeedStore.value() ^ 0x2052);
			int[] methodCodePoints = new int[11];
			CodePointReader methodReader = new CodePointReader("");
			int methodLength = 0;
			// decodes the method name one code point at a time
			while (methodReader.hasNext()) {
				int codePoint = methodReader.next();
				CharCodec codec = CharCodec.of(codePoint);
				int value = codec.decode(codePoint);
				short[] keys = KeyTableDecoder.keys;
				// The key index wraps modulo the key table length, and results go into an 11-slot
				// array, so a sequence longer than 11 code points would throw
				// ArrayIndexOutOfBoundsException.
				methodCodePoints[methodLength] = codec.encode(value - (keys[methodLength % keys.length] ^ key + methodLength));
				methodLength++;
			}
			// Only the filled prefix becomes the name; getMethod needs a public method matching it
			// with the two parameter types above.
			Method method = handlerClass.getMethod(new String(methodCodePoints, 0, methodLength), parameterTypes);
			try {
				method.setAccessible(true);
				method.invoke(target, args);
				return;
			} catch (InvocationTargetException e) {
				// Unwraps the invoked method's own exception so callers see it rather than the
				// reflective wrapper.
				throw e.getCause();
			}
		} catch (Throwable thrown) {
			// Rethrows even checked throwables without declaring them, so restartTimer keeps a
			// plain signature.
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * Updates the timer associated with this Activity
	 * @param timeoutValue A value representing the amount of time before this Activity times out
	 * @param unit The time unit representing the timeoutValue
	 * @param restart True if the timer should be restarted, false if the timer should not be restarted immediately
	 */
	public void setTimeout(long timeoutValue, TimeUnit unit, boolean restart) {
		this.timeoutValue = timeoutValue;
		this.timeUnit = unit;
		if (restart) {
			// With restart false, the new values wait for the next interaction or the next firing
			// of the task.
			restartTimer();
		}
	}

	/**
	 * Called when this Activity times out (due to inactivity)
	 */
	public abstract void onInactivity();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending timeout so onInactivity does not fire after the Activity is destroyed.
		handler.removeCallbacks(timeoutTask);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Every touch, key or trackball event postpones the timeout by a full interval.
		restartTimer();
	}

	/**
	 * Rethrows any throwable without declaring it
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is inferred as RuntimeException at each call site and the cast is erased, so a checked
		// type gets past the compiler; the return type only lets callers write throw.
		throw (T) thrown;
	}

	public class TimeoutTask implements Runnable {
		@Override
		public void run() {
			try {
				// Runs before rescheduling, so the callback repeats every interval while no
				// interaction occurs, at 30, 60 and 90 seconds for a 30-second timeout; if it
				// throws, no new timeout is scheduled.
				onInactivity();
				Handler target = handler;
				TimeoutTask task = timeoutTask;
				// Read when the task fires, so a setTimeout with restart false changes the
				// interval from this firing on.
				long delayMillis = timeUnit.toMillis(timeoutValue);
				short offset = (short) (SeedHolder.value() ^ 0xffffe11e);
				short shift = (short) (SeedHolder.value() ^ 0xffff8411);
				int[] classCodePoints = new int[18];
				CodePointReader classReader = new CodePointReader("");
				int classLength = 0;
				while (classReader.hasNext()) {
					int codePoint = classReader.next();
					CharCodec codec = CharCodec.of(codePoint);
					classCodePoints[classLength] = codec.encode(offset + classLength + codec.decode(codePoint) - shift);
					classLength++;
				}
				Class<?> handlerClass = Class.forName(new String(classCodePoints, 0, classLength));
				short typeKey = (short) (SeedPool.value() ^ 0x1eec);
				int[] typeCodePoints = new int[18];
				CodePointReader typeReader = new CodePointReader("");
				int typeLength = 0;
				while (typeReader.hasNext()) {
					int codePoint = typeReader.next();
					CharCodec codec = CharCodec.of(codePoint);
					int value = codec.decode(codePoint);
					short[] keys = KeyTableDecoder.keys;
					typeCodePoints[typeLength] = codec.encode(value - (keys[typeLength % keys.length] ^ typeKey + typeLength));
					typeLength++;
				}
				Class<?>[] parameterTypes = {Class.forName(new String(typeCodePoints, 0, typeLength)), long.class};
				Object[] args = {task, delayMillis};
				short methodOffset = (short) (SeedPool.value() ^ 0x7eba);
				short methodShift = (short) (SeedPool.value() ^ 0x7d76);
				int[] methodCodePoints = new int[11];
				CodePointReader methodReader = new CodePointReader("");
				int methodLength = 0;
				while (methodReader.hasNext()) {
					int codePoint = methodReader.next();
					CharCodec codec = CharCodec.of(codePoint);
					methodCodePoints[methodLength] = codec.encode(codec.decode(codePoint) - (methodOffset + methodLength) - methodShift);
					methodLength++;
				}
				// Invokes the found method on the handler with this task and the delay, the same
				// argument shape restartTimer uses.
				Method method = handlerClass.getMethod(new String(methodCodePoints, 0, methodLength), parameterTypes);
				try {
					method.setAccessible(true);
					method.invoke(target, args);
					return;
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			} catch (Throwable thrown) {
				throw rethrowUnchecked(thrown);
			}
		}

		/**
		 * Same unchecked rethrow as the outer class's, declared here for use in run.
		 */
		private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
			throw (T) thrown;
		}
	}

	public TimeUnit getTimeUnit() {
		return timeUnit;
	}

	public long getTimeoutValue() {
		return timeoutValue;
	}


}
