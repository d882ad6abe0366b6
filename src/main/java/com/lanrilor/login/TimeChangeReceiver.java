/*
 * Broadcast receiver that tracks the device's boot time, computed as wall-clock time minus elapsed
 * realtime, which shifts when the system clock is changed. When a broadcast's action matches a
 * built string, it makes sure the SDK context has an Android context and compares the current boot
 * time with a value from the default shared preferences. It saves the new boot time when the two
 * are within 15 s and reports a device-time-changed error. If a stored time exists and the
 * difference exceeds 10 s, goAsync keeps the broadcast open while handleTimeChange clears the
 * session on DefaultQueue and then finishes the pending result.
 */
package com.lanrilor.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.PreferenceErrorListener;

import annotation2.Keep2;

import app.loader.IntCodec2;
import app.loader.KeyMask;
import app.loader.KeyTable;
import app.loader.MessageDecoder;
import app.loader.NameDecoder;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SaltSource;
import app.loader.SeedMixer;
import app.loader.SeedSource;
import app.loader.SeedTable;
import app.loader.StringCursor2;
import app.loader.TagDecoder;
import app.preferences.secure.SDKContextHolder;
import app.session.SessionManager;
import app.task.DefaultQueue;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * When a matching broadcast is received, the device boot time is stored in shared preferences
 * and a device time change is reported. A large jump clears the session in the background.
 */
public class TimeChangeReceiver extends BroadcastReceiver
{
    public static final String EMPTY = "";
    /**
     * The threshold to determine if how often the time is to be synced (15 sec)
     */
    public final long saveThresholdMillis = 15000;

    /**
     * The threshold over which if time change is detected, the session is cleared (10 sec)
     */
    public final long resyncThresholdMillis = 10000;

    /**
     * Stores the boot time, reports the device time change and clears the session on a large jump.
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(final Context context, Intent intent)
    {
        try
        {
            // A null intent is never dereferenced, and the action then stays EMPTY.
            // intent.getAction() may itself return null, and equals simply returns false for that.
            String action = EMPTY;
            if (intent != null)
            {
                action = intent.getAction();
            }
            // The expected action is built character by character. Each cursor code is converted
            // through IntCodec2, shifted by key plus position minus offset, and converted back.
            // The array holds at most 30 characters.
            short actionKey = (short) (SeedMixer.value() ^ 0xffffea44);
            short actionOffset = (short) (SeedMixer.value() ^ 0xffffaa54);
            int[] actionChars = new int[30];
            StringCursor2 actionCursor = new StringCursor2("");
            int actionLength = 0;
            while (actionCursor.hasNext())
            {
                int encoded = actionCursor.next();
                IntCodec2 codec = IntCodec2.of(encoded);
                actionChars[actionLength] = codec.fromInt(actionKey + actionLength + codec.toInt(encoded) - actionOffset);
                actionLength++;
            }
            // Only a matching action does any work. Any other broadcast returns with nothing done.
            if (new String(actionChars, 0, actionLength).equals(action))
            {
                short messageKey = (short) (KeyMask.value() ^ 0x6ceb);
                int[] messageChars = new int[64];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext())
                {
                    int encoded = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(encoded);
                    int value = codec.toInt(encoded);
                    short[] keys = KeyTable.keys;
                    // By Java precedence this subtracts keys[i % n] ^ (messageKey + i). For
                    // example, position 3 subtracts keys[3 % n] ^ (messageKey + 3), so the key
                    // table entry rotates with the position.
                    messageChars[messageLength] = codec.fromInt(value - (keys[messageLength % keys.length] ^ messageKey + messageLength));
                    messageLength++;
                }
                String receiveMessage = new String(messageChars, 0, messageLength);
                short tagKey = (short) (RandomSource.value() ^ 0xffffd5a9);
                short tagOffset = (short) (RandomSource.value() ^ 0xffffb185);
                int[] tagChars = new int[18];
                StringCursor2 tagCursor = new StringCursor2("");
                int tagLength = 0;
                while (tagCursor.hasNext())
                {
                    int encoded = tagCursor.next();
                    IntCodec2 codec = IntCodec2.of(encoded);
                    tagChars[tagLength] = codec.fromInt(codec.toInt(encoded) - (tagKey + tagLength) - tagOffset);
                    tagLength++;
                }
                String TAG = new String(tagChars, 0, tagLength);
                Logger2.verbose(TAG, receiveMessage);

                // The boot time is read once here, before any preference work, and the same value
                // is both compared and stored.
                final long currentSystemTime = getBootTimeMillis();
                SDKContext sdkContext = SDKContextHolder.getSDKContext();
                // If the SDK context has no Android context yet, a no-argument getter is invoked
                // reflectively on the received context. The result initialises the SDK context
                // before its shared preferences are read.
                if (sdkContext.getContext() == null)
                {
                    Class<?> contextClass = Class.forName(KeyTable.decode("", (short) (RuntimeSeeds.value() ^ 0xffff82c5)));
                    short getterKey = (short) (KeyMask.value() ^ 0x52d0);
                    int[] getterChars = new int[21];
                    StringCursor2 getterCursor = new StringCursor2("");
                    int getterLength = 0;
                    while (getterCursor.hasNext())
                    {
                        int encoded = getterCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        int value = codec.toInt(encoded);
                        short[] keys = KeyTable.keys;
                        // By precedence the shift is keys[i % n] ^ (2 * getterKey + i), which is
                        // added to the code. At position 0 it is keys[0] ^ (2 * getterKey).
                        getterChars[getterLength] = codec.fromInt((keys[getterLength % keys.length] ^ getterKey + getterKey + getterLength) + value);
                        getterLength++;
                    }
                    Method getter = contextClass.getMethod(new String(getterChars, 0, getterLength), null);
                    Object initContext;
                    try
                    {
                        getter.setAccessible(true);
                        initContext = getter.invoke(context, null);
                    }
                    catch (InvocationTargetException e)
                    {
                        throw e.getCause();
                    }
                    sdkContext.initialize((Context) initContext);
                }
                SharedPreferences sharedPreferences = sdkContext.getDefaultSharedPreferences();
                short readKey = (short) (RandomSource.value() ^ 0xffffda6b);
                int[] readChars = new int[34];
                StringCursor2 readCursor = new StringCursor2("");
                int readLength = 0;
                while (readCursor.hasNext())
                {
                    int encoded = readCursor.next();
                    IntCodec2 codec = IntCodec2.of(encoded);
                    // Each code has 3 * readKey + i subtracted from it. For example, position 2
                    // subtracts 3 * readKey + 2.
                    readChars[readLength] = codec.fromInt(codec.toInt(encoded) - (readKey + readKey + readKey + readLength));
                    readLength++;
                }
                // A missing preference reads as 0, which the check below treats as no recorded
                // time.
                long deviceLastEditedTime = sharedPreferences.getLong(new String(readChars, 0, readLength), 0);
                String diffMessage = MessageDecoder.decodeWithShift("",
                        (short) (SeedMixer.value() ^ 0xffffe69a), (short) (SeedMixer.value() ^ 0xffff979a));
                // The difference is positive when the clock was set forward. Setting it ahead by
                // 20 s makes the boot time 20000 ms larger, so the difference is about 20000.
                final long systemTimeDiff = currentSystemTime - deviceLastEditedTime;
                Logger2.info(TAG, diffMessage + Math.abs(systemTimeDiff));
                // The comparison is strict, so a difference of exactly 15000 ms is not saved.
                // After a larger jump the old value stays stored and remains the baseline for the
                // next matching broadcast.
                if (Math.abs(systemTimeDiff) < saveThresholdMillis)
                {
                    // Only small differences update the stored time.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    short writeKey = (short) (SaltSource.value() ^ 0x40aa);
                    short writeOffset = (short) (SaltSource.value() ^ 0x4c65);
                    int[] writeChars = new int[8];
                    StringCursor2 writeCursor = new StringCursor2("");
                    int writeLength = 0;
                    while (writeCursor.hasNext())
                    {
                        int encoded = writeCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        writeChars[writeLength] = codec.fromInt(writeKey + writeLength + codec.toInt(encoded) + writeOffset);
                        writeLength++;
                    }
                    // apply writes asynchronously, so onReceive does not wait for the disk.
                    editor.putLong(new String(writeChars, 0, writeLength), currentSystemTime).apply();
                }

                // report Device time changed error to admin.
                short classKey = (short) (RuntimeSeeds.value() ^ 0xffffef85);
                // The error report below is sent on every matching broadcast, whatever the size of
                // the difference.
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext())
                {
                    int encoded = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(encoded);
                    classChars[classLength] = codec.fromInt((classKey ^ classLength) + codec.toInt(encoded));
                    classLength++;
                }
                Class<?> reportClass = Class.forName(new String(classChars, 0, classLength));
                short methodKey = (short) (RuntimeSeeds.value() ^ 0xfffff217);
                int[] methodChars = new int[21];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext())
                {
                    int encoded = methodCursor.next();
                    IntCodec2 codec = IntCodec2.of(encoded);
                    methodChars[methodLength] = codec.fromInt(codec.toInt(encoded) - (methodKey ^ methodLength));
                    methodLength++;
                }
                Method reportGetter = reportClass.getMethod(new String(methodChars, 0, methodLength), null);
                Object reportContext;
                try
                {
                    reportGetter.setAccessible(true);
                    // invoke requires the received context to be an instance of the class named
                    // above. Otherwise it throws IllegalArgumentException, which reaches the outer
                    // catch and is rethrown.
                    reportContext = reportGetter.invoke(context, null);
                }
                catch (InvocationTargetException e)
                {
                    throw e.getCause();
                }
                Context applicationContext = (Context) reportContext;
                PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DEVICE_TIME_CHANGED;
                short errorKey = (short) (SeedSource.value() ^ 0xffffef0f);
                short errorFactor = (short) (SeedSource.value() ^ 0xffffa793);
                int[] errorChars = new int[22];
                StringCursor2 errorCursor = new StringCursor2("");
                int errorLength = 0;
                while (errorCursor.hasNext())
                {
                    int encoded = errorCursor.next();
                    IntCodec2 codec = IntCodec2.of(encoded);
                    // The shift is (i * errorFactor) ^ errorKey, because * binds tighter than ^.
                    // At position 0 it is just errorKey.
                    errorChars[errorLength] = codec.fromInt((errorLength * errorFactor ^ errorKey) + codec.toInt(encoded));
                    errorLength++;
                }
                ErrorReporter2.report(applicationContext, code, new String(errorChars, 0, errorLength));

                /*
                 * A stored time of 0 means no time was recorded yet, so nothing is cleared on first start.
                 */
                if(deviceLastEditedTime != 0 && Math.abs(systemTimeDiff) > resyncThresholdMillis)
                {
                    // This comparison is also strict: exactly 10000 ms does not clear the session.
                    // A difference of 12000 ms with a nonzero stored time both saves the new time
                    // (less than 15000) and clears the session (more than 10000).
                    short resyncKey = (short) (RandomSource.value() ^ 0xffffcaab);
                    int[] resyncChars = new int[42];
                    StringCursor2 resyncCursor = new StringCursor2("");
                    int resyncLength = 0;
                    while (resyncCursor.hasNext())
                    {
                        int encoded = resyncCursor.next();
                        IntCodec2 codec = IntCodec2.of(encoded);
                        resyncChars[resyncLength] = codec.fromInt(codec.toInt(encoded) - (resyncKey + resyncLength));
                        resyncLength++;
                    }
                    Logger2.info(TAG, new String(resyncChars, 0, resyncLength));

                    // goAsync keeps the broadcast pending after onReceive returns, so the clearing
                    // can run on the queue. From here on, handleTimeChange owns the result and
                    // must call finish.
                    final PendingResult result = goAsync();
                    DefaultQueue.enqueueRunnable(() -> {
                        handleTimeChange(context, result);
                    });
                    // The method returns right after queueing. The non-clearing path simply runs
                    // to the end of the try block.
                    return;
                }
            }
        }
        catch (Throwable thrown)
        {
            // Any throwable, including the checked reflection exceptions, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * Clears the session through the reflectively obtained context, then finishes the broadcast.
     * @param context
     * @param result
     */
    public static void handleTimeChange(final Context context, final PendingResult result)
    {
        try
        {
            short classKey = (short) (SeedSource.value() ^ 0xffffa8d8);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext())
            {
                int encoded = classCursor.next();
                IntCodec2 codec = IntCodec2.of(encoded);
                // The shift is 2 * classKey + i, added to each converted code.
                classChars[classLength] = codec.fromInt(classKey + classKey + classLength + codec.toInt(encoded));
                classLength++;
            }
            final String customApplicationClassName = new String(classChars, 0, classLength);
            // clear session
            try
            {
                // Any Exception thrown while finding the class, invoking the getter or clearing
                // the session is logged and swallowed, so finish below still runs. A throwable
                // that is not an Exception goes to the outer catch and skips finish.
                final Class<?> applicationClass = Class.forName(customApplicationClassName);
                final String customApplicationGetterName = NameDecoder.decode("", (short) (SeedTable.value() ^ 0xffffe4e6),
                        (short) (SeedTable.value() ^ 0xffff9f2e));
                final Method getterMethod = applicationClass.getMethod(customApplicationGetterName, null);
                final Object applicationContext;
                try
                {
                    getterMethod.setAccessible(true);
                    // The getter runs on the context passed in from onReceive, and its result is
                    // cast to Context for SessionManager.
                    applicationContext = getterMethod.invoke(context, null);
                }
                catch (InvocationTargetException invocationException)
                {
                    throw invocationException.getCause();
                }
                SessionManager.obtain((Context) applicationContext).clearSession();
            }
            catch (Exception e)
            {
                Logger2.error(TagDecoder.decode("", (short) (SeedMixer.value() ^ 0xfffffea5)),
                        MessageDecoder.decode("", (short) (RandomSource.value() ^ 0xffffda32)), e);
            }

            // This releases the broadcast that goAsync held open in onReceive.
            result.finish();
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * The wall-clock time at which the device booted, in milliseconds. It changes when the system
     * clock is changed.
     * @return boot time in milliseconds
     */
    @Keep2
    public long getBootTimeMillis()
    {
        // This value stays constant while the clock runs normally and moves by exactly the amount
        // the clock is set. For example, a clock of 1,000,000 ms and 200,000 ms since boot give
        // 800,000; setting the clock ahead 20,000 ms gives 820,000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    // Rethrows a checked throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the throwable leaves unchanged, and callers need no throws
        // clause.
        throw (T) thrown;
    }
}
