package com.lanrilor.storage;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;

import androidx.annotation.RestrictTo;

import app.state.DbCoroutineScope;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import app.loader.CharCodec;
import app.loader.CodePointCursor;
import app.loader.InlineDecoder;
import app.loader.KeyProvider;
import app.loader.MaskProvider;
import app.loader.NonceProvider;
import app.loader.OffsetProvider;
import app.loader.PairDecoder;
import app.loader.RollingDecoder;
import app.loader.SaltProvider;
import app.loader.SeedProvider;
import app.loader.ShiftDecoder;
import app.loader.ShiftProvider;
import app.loader.SplitDecoder;
import app.loader.TableDecoder;
import app.loader.TweakProvider;
import app.loader.XorDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import annotation2.NonNull2;

/**
 * The receiver to receive the broadcast about data.
 *
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SessionDataStorageWorkerReceiver extends BroadcastReceiver
{
    public static final String ACTION = "com.lanrilor.storage.intent.action.ALARM_SESSION_DATA";

    public static final String INTENT_EXTRA_DATA = "data";

    public static final String TAG = "SessionDataStoreWR";

    public Context broadcastContext = null;

    public static Intent createIntent(Context context, Bundle bundle)
    {
        Intent intent = new Intent(ACTION).setComponent(getComponentName(context));
        intent.putExtra(INTENT_EXTRA_DATA, bundle);
        return intent;
    }

    public static PendingIntent getScheduledIntent(Context context)
    {
        int PENDINGINTENT_SCHEDULE_FLAG = 603979776;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, createIntent(context, SessionDataService.getData()), PENDINGINTENT_SCHEDULE_FLAG);
        return pendingIntent;
    }

    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flags)
    {
        PendingIntent pendingIntent = null;
        try
        {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, flags);
        }
        catch (SecurityException e)
        {
            final String errorMessage = "Unable to get broadcast intent Device state is " + DbCoroutineScope.getDeviceState(context) + " error message:" + e.getMessage();
            Logger2.error(TAG, errorMessage, e);
            final String[] params = {" UID " + Process.myUid() + " " + errorMessage};
            final PreferenceErrorListener.PreferenceErrorCode errorCode = PreferenceErrorListener.PreferenceErrorCode.AW_HUB_SERVICE_ERROR;
            ErrorReporter2.report(context, errorCode, params);
        }
        return pendingIntent;
    }

    /**
     * Builds the component name on the context returned by a reflective call on the given context.
     */
    public static ComponentName getComponentName(@NonNull2 Context context)
    {
        try
        {
            Class<?> targetClass = Class.forName(TableDecoder.decode("", (short) (ShiftProvider.seed() ^ 0x747a)));
            short mask = (short) (NonceProvider.seed() ^ 0x1689);
            short step = (short) (NonceProvider.seed() ^ 0x2631);
            int[] codePoints = new int[21];
            CodePointCursor cursor = new CodePointCursor("");
            int length = 0;
            while (cursor.hasNext())
            {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                codePoints[length] = codec.fromOffset(codec.toOffset(codePoint) - (length * step ^ mask));
                length++;
            }
            Method method = targetClass.getMethod(new String(codePoints, 0, length), null);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(context, null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            Context resolvedContext = (Context) result;
            return new ComponentName(resolvedContext, SessionDataStorageWorkerReceiver.class);
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public static boolean hasScheduledData(Context context)
    {
        int PENDINGINTENT_SCHEDULE_FLAG = 603979776;
        return createPendingIntent(context, 0, createIntent(context, null), PENDINGINTENT_SCHEDULE_FLAG) != null;
    }

    /**
     * Sets the given pending intent on the reflectively obtained alarm manager to fire right away.
     */
    public static void fireAlarm(@NonNull2 Context context, @NonNull2 PendingIntent pendingIntent)
    {
        try
        {
            SessionDataService.ensureInitialized();
            String argument = PairDecoder.decode("", (short) (KeyProvider.seed() ^ 0xffff9635),
                    (short) (KeyProvider.seed() ^ 0xffff8b03));
            short key = (short) (SeedProvider.seed() ^ 0xffffd13e);
            int[] codePoints = new int[23];
            CodePointCursor cursor = new CodePointCursor("");
            int length = 0;
            while (cursor.hasNext())
            {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int offset = codec.toOffset(codePoint);
                short[] table = TableDecoder.TABLE;
                codePoints[length] = codec.fromOffset(offset - (table[length % table.length] ^ key + length));
                length++;
            }
            Class<?> targetClass = Class.forName(new String(codePoints, 0, length));
            Class[] parameterTypes = {Class.forName(SplitDecoder.decode("", (short) (NonceProvider.seed() ^ 0x6611),
                    (short) (NonceProvider.seed() ^ 0x7054)))};
            Object[] arguments = {argument};
            short shift = (short) (NonceProvider.seed() ^ 0x5600);
            int[] nameCodePoints = new int[16];
            CodePointCursor nameCursor = new CodePointCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext())
            {
                int codePoint = nameCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                nameCodePoints[nameLength] = codec.fromOffset(codec.toOffset(codePoint) - (shift + shift + nameLength));
                nameLength++;
            }
            Method method = targetClass.getMethod(new String(nameCodePoints, 0, nameLength), parameterTypes);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(context, arguments);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            ((AlarmManager) result).set(3, SystemClock.elapsedRealtime() + 1L, pendingIntent);
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    public final void handleAlarm(final Intent intent)
    {
        try
        {
            short base = (short) (ShiftProvider.seed() ^ 0x76e1);
            short step = (short) (ShiftProvider.seed() ^ 0x1b77);
            int[] tagCodePoints = new int[18];
            CodePointCursor tagCursor = new CodePointCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext())
            {
                int codePoint = tagCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int offset = codec.toOffset(codePoint);
                short[] table = TableDecoder.TABLE;
                tagCodePoints[tagLength] = codec.fromOffset((table[tagLength % table.length] ^ base + base + tagLength * step) + offset);
                tagLength++;
            }
            String logTag = new String(tagCodePoints, 0, tagLength);
            short shift = (short) (SaltProvider.seed() ^ 0xffff8b6d);
            int[] messageCodePoints = new int[13];
            CodePointCursor messageCursor = new CodePointCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext())
            {
                int codePoint = messageCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                messageCodePoints[messageLength] = codec.fromOffset(shift + shift + messageLength + codec.toOffset(codePoint));
                messageLength++;
            }
            Logger2.debug(logTag, new String(messageCodePoints, 0, messageLength));

            // Extract the data bundle from the alarm intent and store it
            Bundle bundle = null;
            bundle = (Bundle) intent.getParcelableExtra(ShiftDecoder.decode("",
                    (short) (OffsetProvider.seed() ^ 0xffffe586), (short) (OffsetProvider.seed() ^ 0xffffb07b)));
            SessionDataService.setData(bundle);

            Context context = this.broadcastContext;
            Method method = Class.forName(InlineDecoder.decode("", (short) (KeyProvider.seed() ^ 0xfffff4e3)))
                    .getMethod(XorDecoder.decodeSingle("", (short) (TweakProvider.seed() ^ 0xffffe3c2)), null);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(context, null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }

            // Now we need the alarm manager to sync the data map again in X time.
            scheduleAlarm((Context) result, bundle);
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Sets the alarm carrying the bundle when it holds data, otherwise cancels it.
     */
    public static void scheduleAlarm(Context context, final Bundle bundle)
    {
        try
        {
            short key = (short) (SeedProvider.seed() ^ 0xffffff6d);
            int[] codePoints = new int[5];
            CodePointCursor cursor = new CodePointCursor("");
            int length = 0;
            while (cursor.hasNext())
            {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int offset = codec.toOffset(codePoint);
                short[] table = TableDecoder.TABLE;
                codePoints[length] = codec.fromOffset((table[length % table.length] ^ key + key + length) + offset);
                length++;
            }
            String argument = new String(codePoints, 0, length);
            Class<?> targetClass = Class.forName(TableDecoder.decodeShifted("", (short) (OffsetProvider.seed() ^ 0xfffffdd1)));
            short base = (short) (KeyProvider.seed() ^ 0xffffc770);
            short step = (short) (KeyProvider.seed() ^ 0xffff904a);
            int[] typeCodePoints = new int[16];
            CodePointCursor typeCursor = new CodePointCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext())
            {
                int codePoint = typeCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int offset = codec.toOffset(codePoint);
                short[] table = TableDecoder.TABLE;
                typeCodePoints[typeLength] = codec.fromOffset(offset - (table[typeLength % table.length] ^ typeLength * step + base));
                typeLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(typeCodePoints, 0, typeLength))};
            Object[] arguments = {argument};
            Method method = targetClass.getMethod(RollingDecoder.decode("", (short) (MaskProvider.seed() ^ 0xffffa289),
                    (short) (MaskProvider.seed() ^ 0xfffffda3)), parameterTypes);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(context, arguments);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            AlarmManager manager = (AlarmManager) result;
            PendingIntent intent = createPendingIntent(context, 0, createIntent(context, bundle), 201326592);
            if (intent == null)
            {
                return;
            }
            if (bundle.size() > 0)
            {
                manager.set(3, SystemClock.elapsedRealtime() + 50000L, intent);
                return;
            }
            manager.cancel(intent);
            intent.cancel();
        }
        catch (Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }


    @Override
    public void onReceive(Context an, Intent anIntent)
    {
        Logger2.debug(TAG, "session receiver called");
        broadcastContext = an;
        if(anIntent != null && ACTION.equals(anIntent.getAction())) handleAlarm(anIntent);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
