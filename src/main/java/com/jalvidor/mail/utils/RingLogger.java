package com.jalvidor.mail.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps recent log text in a fixed 64k memory-mapped file so it survives process restarts. The
 * first 8 bytes hold the write position (int at 0) and the data capacity (int at 4). Each entry
 * ends with '\n', and once the end of the file is reached new text overwrites the oldest.
 */
public class RingLogger {

	/**
	 * Singleton instance
	 */
	private static final RingLogger INSTANCE = new RingLogger();

	/**
	 * Fixed size to allocate to backing file (64k)
	 */
	private static final int LOG_FILE_SIZE = 64 * 1024;

	/**
	 * Size allocated for metadata in backing file (in bytes)
	 */
	private static final int LOG_HEADER_SIZE = 8;

	/**
	 * Filename of backing file in the external files directory
	 */
	private static final String LOG_FILE_NAME = "ring_log";

	/**
	 * Format used for the timestamp of each log entry
	 */
	private static final SimpleDateFormat sDateFormat =
			new SimpleDateFormat("MM/dd/yy HH:mm", Locale.US);

	/**
	 * Initialize the logger on a background thread to start logging.
	 */
	public static void init(final Context context) {
		// Until mapping completes, or if it fails, mBuffer stays null and log() calls are silently
		// dropped.
		new Thread(new Runnable() {
			@Override
			public void run() {
				INSTANCE._init(context);
			}
		}).start();
	}

	/**
	 * Print a log statement.
	 * @param message to be logged.
	 */
	public static void log(String message) {
		try {
			INSTANCE._log(message, null /* throwable */);
		} catch (Exception e) {
			// Catch all exceptions just in case things go awry
			LogUtils.wtfNoRingLog(LogTag.getLogTag(), e,
					"Error logging message to ring logger");
		}
	}

	/**
	 * Print a log statement and exception stack trace.
	 * @param message message to be logged.
	 * @param tr exception stack trace.
	 */
	public static void log(String message, Throwable tr) {
		try {
			INSTANCE._log(message, tr);
		} catch (Exception e) {
			// Catch all exceptions just in case things go awry
			LogUtils.wtfNoRingLog(LogTag.getLogTag(), e,
					"Error logging message to ring logger");
		}
	}

	/**
	 * Read the contents of the ring log as a single string.
	 * @return contents of ring log, or null if the ring log is not initialized.
	 */
	public static String readLog() {
		return INSTANCE._readLog();
	}

	// Actual RingLogger implementation.

	/**
	 * Object used for all synchronization.
	 */
	private final Object mLock = new Object();

	/**
	 * Handle to log backing file
	 */
	private RandomAccessFile mBackingFile;

	/**
	 * Byte buffering mapped to backing file
	 */
	private MappedByteBuffer mBuffer;

	/**
	 * Handle to file channel from random access file
	 */
	private FileChannel mMapChannel;

	/**
	 * Position of next empty character in backing file
	 */
	private int mPos;

	/**
	 * Capacity of data in backing file (<= {@link #LOG_FILE_SIZE})
	 */
	private int mCapacity;

	private CharsetDecoder mDecoder;


	private RingLogger() {}

	private void _init(Context context) {
		try {
			final File externalFilesDir = context.getExternalFilesDir(null);
			final File backingFile = new File(externalFilesDir, LOG_FILE_NAME);
			boolean backedByPreviousFile = backingFile.exists();
			synchronized (mLock) {
				mBackingFile = new RandomAccessFile(backingFile, "rw");
				mMapChannel = mBackingFile.getChannel();
				mBuffer = mMapChannel.map(
						FileChannel.MapMode.READ_WRITE, 0, LOG_FILE_SIZE);
				mDecoder = Charset.forName("UTF-8").newDecoder();

				if (backedByPreviousFile) {
					// A freshly mapped buffer starts at position 0, so these relative reads take
					// the two header ints.
					mPos = mBuffer.getInt();
					mCapacity = mBuffer.getInt();
					// A position below 8, as in an all-zero file, would make writes overwrite the
					// metadata.
					if (mPos < LOG_HEADER_SIZE) {
						setPos(LOG_HEADER_SIZE);
					}
					mBuffer.position(mPos);
				} else {
					// Set up initial metadata values.
					setPos(LOG_HEADER_SIZE);
					setCapacity(0);
					mBuffer.position(LOG_HEADER_SIZE);
				}
			}

		} catch (FileNotFoundException e) {
			LogUtils.wtfNoRingLog(LogTag.getLogTag(), e,
					"Unable to create or open ring logger backing file");
		} catch (IOException e) {
			LogUtils.wtfNoRingLog(LogTag.getLogTag(), e,
					"Unable to memory map ring logger backing file");
		} catch (Exception e) {
			LogUtils.wtfNoRingLog(LogTag.getLogTag(), e,
					"Generic error initializing ring logger");
		}
	}

	/**
	 * Implementation of {@link #log(String)} and {@link #log(String, Throwable)}
	 * @param message Message string to write to file.
     * @param tr Throwable whose stacktrace will be logged
	 */
	private void _log(String message, Throwable tr) {
		if (mBuffer != null) {
			if (tr != null) {
				message += '\n' + Log.getStackTraceString(tr);
			}
			message = '(' + sDateFormat.format(new Date()) + ") " + message;

			synchronized (mLock) {
				byte[] bytes = message.getBytes();
				// Each entry is capped at 16384 bytes, plus one byte for the trailing newline.
				int byteSize = Math.min(bytes.length, 16384);
				// Capacity only grows until the first wraparound and then stays at LOG_FILE_SIZE,
				// marking how far valid data reaches.
				if ((mPos + byteSize + 1) > mCapacity) {
					setCapacity(Math.min(mPos + byteSize + 1, LOG_FILE_SIZE));
				}
				// Example: mPos 65000 and byteSize 1000 give wrapoverLen 465. The first 536 bytes
				// fill the end, the remaining 464 go after the header, then '\n', leaving mPos at
				// 473.
				int wrapoverLen = (mPos + byteSize + 1) - LOG_FILE_SIZE;
				if (wrapoverLen > 0) {
					// Write what fits at the end, then wrap to just after the header
					mBuffer.put(bytes, 0, byteSize + 1 - wrapoverLen);

					mBuffer.position(LOG_HEADER_SIZE);
					mBuffer.put(ByteBuffer.wrap(bytes,
                            byteSize + 1 - wrapoverLen,
                            wrapoverLen - 1));
					mBuffer.put((byte) '\n');
                    setPos(LOG_HEADER_SIZE + wrapoverLen);
				} else {
					mBuffer.put(bytes, 0, byteSize);
					mBuffer.put((byte) '\n');
                    setPos(mPos + byteSize+1);
				}
			}
		}
	}

	/**
	 * Implementation of {@link #readLog()}
	 */
	private String _readLog() {
		if (mBuffer == null) {
			return null;
		}
		synchronized (mLock) {
			try {
				mDecoder.reset();
				// Oldest data runs from the current position to the capacity,
				// newest data from the header to the current position.
				final ByteBuffer beforeEnd = mBuffer.duplicate();
				// The duplicates share content but keep their own position and limit, so reading
				// never moves the write position. beforeEnd starts at mPos; before any wraparound
				// capacity equals mPos, so it is empty.
				beforeEnd.limit(mCapacity);
				final ByteBuffer afterBegin = mBuffer.duplicate();
				afterBegin.position(LOG_HEADER_SIZE);
				afterBegin.limit(mPos);
				StringBuilder str = new StringBuilder(mCapacity);
				try {
					str.append(mDecoder.decode(beforeEnd));
					str.append(mDecoder.decode(afterBegin));
				} catch (CharacterCodingException e) {
					LogUtils.wtfNoRingLog(LogTag.getLogTag(), e, "Unable to decode ring logger contents");
				}
				// If decoding fails, whatever text was decoded before the failure is returned.
				return str.toString();
			} catch (Exception e) {
				LogUtils.wtfNoRingLog(LogTag.getLogTag(), e, "Unable to read ring logger contents");
				return "Failed to read ring logger contents (" + e.getMessage() + ")";
			}
		}
	}

	private void setPos(int value) {
		mPos = value;
		// Absolute puts update the header without moving the buffer position that writes continue
		// from.
		mBuffer.putInt(0, value);
	}

	private void setCapacity(int value) {
		mCapacity = value;
		mBuffer.putInt(4, value);
	}
}
