/*
 * Supplies log storage settings: the log file, a 60-day send interval, a 10 MiB size cap and the
 * last-sent time. The constructor and getLogDirectory build class, method and directory names at
 * run time and call methods reflectively. The constructor keeps the returned Context, which is
 * then used for preferences and as the call target in getLogDirectory. getLogDirectory gets a base
 * File from that call and creates a subdirectory under it. getLogFile creates the file when it is
 * missing and records the creation time as the last-sent time, which the send task compares with
 * the interval.
 */
package com.lanrilor.log.eventreporting;

import android.content.Context;

import app.util2.Logger2;
import app.util2.TimeUtils;

import androidx.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.DualKeyDecoder;
import app.loader.EntropySource;
import app.loader.IntCodec2;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RuntimeSeeds;
import app.loader.SeedState;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;

public class FileLogConfig implements LogConfig
{
	public static final String DIR_NAME = "niap";
	public static final String LOG_FILE_NAME = "niap_logfile";
	public static final String PREF_KEY_LAST_SENT = "";

	public static final String TAG = "FileLogConfig";

	public Context context;

	public FileLogConfig(Context context)
	{
		// Decodes the obfuscated class and method names and invokes the method reflectively
		try
		{
			// The class name comes from a decoder helper called with a seed-derived key.
			Class<?> targetClass = Class.forName(StringDecoder2.decode("", (short) (EntropySource.seed() ^ 0xffff9968)));
			short key = (short) (Random2.seed() ^ 0xfffff37c);
			short step = (short) (Random2.seed() ^ 0xffffbbd3);
			// At most 21 characters; more throws ArrayIndexOutOfBoundsException.
			int[] methodNameChars = new int[21];
			StringCursor2 cursor = new StringCursor2("");
			int index = 0;
			while (cursor.hasNext())
			{
				int codePoint = cursor.next();
				IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
				// Precedence gives ((index * step) ^ key) + code point, so the first character is
				// shifted by key alone.
				methodNameChars[index] = codec.encode((index * step ^ key) + codec.decode(codePoint));
				index++;
			}
			Method method = targetClass.getMethod(new String(methodNameChars, 0, index), (Class<?>[]) null);
			Object result;
			try
			{
				method.setAccessible(true);
				// Called on the constructor's argument; the result must be a Context.
				result = method.invoke(context, (Object[]) null);
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			this.context = (Context) result;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	public final File getLogDirectory()
	{
		// Decodes the obfuscated names, resolves the base directory reflectively and creates the log directory in it
		try
		{
			Context context = this.context;
			short key = (short) (SeedState.seed() ^ 0x2de8);
			int[] classNameChars = new int[23];
			StringCursor2 cursor = new StringCursor2("");
			int index = 0;
			while (cursor.hasNext())
			{
				int codePoint = cursor.next();
				IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
				// Each code point is lowered by the key plus its position.
				classNameChars[index] = codec.encode(codec.decode(codePoint) - (key + index));
				index++;
			}
			// The method name comes from a two-key decoder helper, and the method takes no
			// parameters.
			Method method = Class.forName(new String(classNameChars, 0, index))
					.getMethod(DualKeyDecoder.decode("", (short) (SeedState.seed() ^ 0x5355),
							(short) (SeedState.seed() ^ 0x288a)), (Class<?>[]) null);
			Object result;
			try
			{
				method.setAccessible(true);
				result = method.invoke(context, (Object[]) null);
			}
			catch (InvocationTargetException e)
			{
				throw e.getCause();
			}
			// The reflected method must return a File, otherwise ClassCastException is thrown.
			File baseDirectory = (File) result;
			short dirKey = (short) (MersenneRandom.seed() ^ 0x1383);
			short dirStep = (short) (MersenneRandom.seed() ^ 0x2d14);
			// The directory name can have at most 4 characters.
			int[] dirNameChars = new int[4];
			StringCursor2 dirCursor = new StringCursor2("");
			int dirIndex = 0;
			while (dirCursor.hasNext())
			{
				int codePoint = dirCursor.next();
				IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
				int decoded = codec.decode(codePoint);
				short[] table = RuntimeSeeds.TABLE;
				// Precedence gives (table entry ^ (2 * dirKey + dirIndex * dirStep)) + decoded.
				dirNameChars[dirIndex] = codec.encode((table[dirIndex % table.length] ^ dirKey + dirKey + dirIndex * dirStep) + decoded);
				dirIndex++;
			}
			String dirName = new String(dirNameChars, 0, dirIndex);
			File logsDirectory = new File(baseDirectory, dirName);
			if (!logsDirectory.exists())
			{
				// The mkdir result is not checked; if the directory is absent, createNewFile later
				// throws IOException, which surfaces as RuntimeException.
				logsDirectory.mkdir();
			}
			return logsDirectory;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	@Override
	public File getLogFile()
	{
		// Each call rebuilds the names and rechecks the directory and the file.
		return getOrCreateLogFile(getLogDirectory());
	}

	@Override
	public long getSendInterval()
	{
		return TimeUtils.daysToMillis(60L);
	}

	@Override
	public int getMaxFileSize()
	{
		// 10 * 1024 * 1024 = 10,485,760 bytes.
		return 10 * 1024 * 1024;
	}

	@Override
	public long getLastSentTime()
	{
		// With nothing stored this returns the current time, so the elapsed time is about zero and
		// the interval test in the send task fails.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getLong(PREF_KEY_LAST_SENT, System.currentTimeMillis());
	}

	public final File getOrCreateLogFile(File logDirectory)
	{
		File logFile = new File(logDirectory, LOG_FILE_NAME);
		if (!logFile.exists())
		{
			try
			{
				logFile.createNewFile();
				// A newly created file resets the last-sent time, so the interval counts from file
				// creation. commit writes synchronously.
				PreferenceManager.getDefaultSharedPreferences(context).edit()
						.putLong(PREF_KEY_LAST_SENT, System.currentTimeMillis())
						.commit();
			}
			catch (IOException e)
			{
				Logger2.error(TAG, "not able to create the log file");
				// The unchecked exception reaches every caller of getLogFile, including the
				// background tasks.
				throw new RuntimeException("not able to create the log file", e);
			}
		}
		return logFile;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
