package com.lanrilor.app;

import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import loader.CharCodec;
import loader.CodePointReader;
import loader.DualKeyDecoder;
import loader.KeyTableDecoder;
import loader.SeedBank;
import loader.SeedPool;
import loader.SeedProvider;
import loader.SeedRegistry;
import loader.SeedTable;
import loader.TextDecoder;

/**
 * This class is Similar to InactivityActivity.
 * 
 * Use this class instead of InactivityActivity when your app
 * includes the Support Fragment Library
 */
public abstract class InactivityFragmentActivity extends FragmentActivity {

	public TimeUnit timeUnit;

	public long timeoutValue;

	public final Handler handler = new Handler();

	public final FragmentTimeoutTask timeoutTask = new FragmentTimeoutTask();

	public InactivityFragmentActivity() {
		super();
	}

	/**
	 * Sets the initial timeout and its corresponding time unit
	 * @param timeoutValue A value representing the amount of time before this Activity times out
	 * @param unit The time unit representing the timeoutValue
	 */
	public InactivityFragmentActivity(long timeoutValue, TimeUnit unit) {
		setTimeout(timeoutValue, unit, true);
	}

	/**
	 * Restarts the timer associated with this Activity
	 */
	public final void restartTimer() {
		try {
			this.handler.removeCallbacks(timeoutTask);
			Handler target = this.handler;
			FragmentTimeoutTask task = timeoutTask;
			long delayMillis = timeUnit.toMillis(timeoutValue);
			Class<?> handlerClass = Class.forName(KeyTableDecoder.decode("", (short) (SeedTable.value() ^ 0xfffffec2)));
			short offset = (short) (SeedBank.value() ^ 0xffff8eca);
			short step = (short) (SeedBank.value() ^ 0xffff9d18);
			int[] typeCodePoints = new int[18];
			CodePointReader typeReader = new CodePointReader("");
			int typeLength = 0;
			// decodes the parameter type name one code point at a time
			while (typeReader.hasNext()) {
				int codePoint = typeReader.next();
				CharCodec codec = CharCodec.of(codePoint);
				int value = codec.decode(codePoint);
				short[] keys = KeyTableDecoder.keys;
				typeCodePoints[typeLength] = codec.encode(value - (keys[typeLength % keys.length] ^ typeLength * step + offset));
				typeLength++;
			}
			Class<?>[] parameterTypes = {Class.forName(new String(typeCodePoints, 0, typeLength)), long.class};
			Object[] args = {task, delayMillis};
			short methodOffset = (short) (SeedProvider.value() ^ 0xffff859d);
			short methodShift = (short) (SeedProvider.value() ^ 0xffff9d85);
			int[] methodCodePoints = new int[11];
			CodePointReader methodReader = new CodePointReader("");
			int methodLength = 0;
			while (methodReader.hasNext()) {
				int codePoint = methodReader.next();
				CharCodec codec = CharCodec.of(codePoint);
				methodCodePoints[methodLength] = codec.encode(methodOffset + methodLength + codec.decode(codePoint) + methodShift);
				methodLength++;
			}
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
	 * Updates the timer associated with this Activity
	 * @param timeoutValue A value representing the amount of time before this Activity times out
	 * @param unit The time unit representing the timeoutValue
	 * @param restart True if the timer should be restarted, false if the timer should not be restarted immediately
	 */
	public void setTimeout(long timeoutValue, TimeUnit unit, boolean restart) {
		this.timeoutValue = timeoutValue;
		this.timeUnit = unit;
		if (restart) {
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
		handler.removeCallbacks(timeoutTask);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		restartTimer();
	}

	/**
	 * Rethrows any throwable without declaring it
	 */
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public class FragmentTimeoutTask implements Runnable {
		@Override
		public void run() {
			try {
				onInactivity();
				Handler target = handler;
				Object[] args = new Object[2];
				args[0] = timeoutTask;
				long delayMillis = timeUnit.toMillis(timeoutValue);
				Class<?> handlerClass = Class.forName(DualKeyDecoder.decode("", (short) (SeedRegistry.value() ^ 0xffff897e),
						(short) (SeedRegistry.value() ^ 0xffff9632)));
				Class<?>[] parameterTypes = {Class.forName(TextDecoder.decode("", (short) (SeedPool.value() ^ 0x6016))), long.class};
				args[1] = delayMillis;
				short offset = (short) (SeedTable.value() ^ 0xffff80c2);
				short shift = (short) (SeedTable.value() ^ 0xffffd24e);
				int[] methodCodePoints = new int[11];
				CodePointReader methodReader = new CodePointReader("");
				int methodLength = 0;
				while (methodReader.hasNext()) {
					int codePoint = methodReader.next();
					CharCodec codec = CharCodec.of(codePoint);
					methodCodePoints[methodLength] = codec.encode(codec.decode(codePoint) - (offset + methodLength) + shift);
					methodLength++;
				}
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
