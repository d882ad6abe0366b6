/*
 * Handles incoming broadcasts by choosing a path from the intent action: a retry check, a
 * pending-PIN run, or a component-change check. Each path first calls a no-argument method on a
 * Context by reflection and keeps or casts the result; onReceive stores it in mContext, which the
 * helper methods later read. Class names, method names, actions, extras and log text are rebuilt
 * at run time from code points shifted by seed-derived keys. Comparisons between a component
 * carried in the intent and one resolved from app settings decide whether a stored notification is
 * cancelled or re-announced through sendPinBroadcast.
 */
package com.lanrilor.keymanagement.unifiedpin;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanrilor.sdk.context.SDKContext;

import com.lanrilor.util.SDKBroadcastUtility;
import util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import device.identity.DeviceUidUtils;

import codec.AltDecoder;
import codec.BaseSeed;
import codec.CharMapper;
import codec.CodePointIterator;
import codec.DualDecoder;
import codec.KeySeed;
import codec.MaskSeed;
import codec.MixSeed;
import codec.MixedDecoder;
import codec.OffsetSeed;
import codec.PadSeed;
import codec.PairDecoder;
import codec.PlainDecoder;
import codec.SaltSeed;
import codec.ShiftSeed;
import codec.ShortDecoder;
import codec.SingleDecoder;
import codec.SplitDecoder;
import codec.TableDecoder;

import app.channel.ChannelStore;

import component.AppComponent;
import component.NotificationStore;

import app.preferences.secure.SDKContextHolder;

/**
 * A broadcast receiver for unified PIN broadcasts.
 * Strings and reflective lookups are decoded at run time.
 */
public class UnifiedPinReceiver extends BroadcastReceiver
{
    /**
     * Set only in onReceive from the reflective call's result. getNotificationStore,
     * isUnifiedPinActive, dismissOlderNotification and processPendingPin all read it, so they
     * depend on onReceive having stored it first in the same instance.
     */
    public Context mContext = null;

    public static final String ACTION_UNIFIED_PIN_FORCED = "";
    public static final String ACTION_UNIFIED_PIN = "";
    public static final String ACTION_UNIFIED_PIN_RETRY = "";
    public static final String ACTION_LAUNCHER_APP_CHANGE = "";
    public static final String EXTRA_LAUNCHER_COMPONENT = "";
    public static final String EXTRA_SDK_ERROR_ACTION = "";

    /**
     * Resolves a context, logs the action, stops unless that context is an AppComponent, then
     * dispatches on the action. A retry action goes to handleRetry. A second action runs
     * processPendingPin only while the SDK state is IDLE, and is otherwise ignored. A third action
     * goes to handleComponentChange. Any other action does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Reflection throws checked exceptions and the unwrapped causes are plain Throwables,
        // which onReceive cannot declare; the outer catch rethrows them through sneakyThrow.
        try
        {
            // The seed is XORed with a constant, and the short cast keeps only the low 16 bits as
            // the key. Every decode loop below follows the same pattern: map each code point
            // through its CharMapper, shift it by a key- and index-dependent amount, store it,
            // then build a String from the filled prefix.
            short contextClassKey = (short) (ShiftSeed.value() ^ 0x10eb);
            int[] contextClassCodes = new int[23];
            CodePointIterator contextClassChars = new CodePointIterator("");
            int contextClassLength = 0;
            while (contextClassChars.hasNext())
            {
                int ch = contextClassChars.next();
                CharMapper mapper = CharMapper.of(ch);
                // Position i is shifted by 3k + i for key k. With k = 2, index 0 moves by 6 and
                // index 4 moves by 10.
                contextClassCodes[contextClassLength] = mapper.fromValue(contextClassKey + contextClassKey + contextClassKey + contextClassLength + mapper.toValue(ch));
                contextClassLength++;
            }
            // The decoded text is loaded as a class; a ClassNotFoundException reaches the outer
            // catch.
            Class<?> contextClass = Class.forName(new String(contextClassCodes, 0, contextClassLength));
            short methodKey = (short) (KeySeed.value() ^ 0xffffd580);
            int[] methodCodes = new int[21];
            CodePointIterator methodChars = new CodePointIterator("");
            int methodLength = 0;
            while (methodChars.hasNext())
            {
                int ch = methodChars.next();
                CharMapper mapper = CharMapper.of(ch);
                methodCodes[methodLength] = mapper.fromValue(methodKey + methodLength + mapper.toValue(ch));
                methodLength++;
            }
            // Passing null as the parameter types looks up a method taking no arguments; passing
            // null to invoke supplies no arguments.
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object appContext;
            try
            {
                // setAccessible lets invoke skip Java language access checks, so a non-public
                // method found by the lookup can still be called.
                method.setAccessible(true);
                appContext = method.invoke(context, null);
            } catch (InvocationTargetException ex)
            {
                // InvocationTargetException only wraps what the invoked method threw, so the cause
                // is rethrown to surface the real exception.
                throw ex.getCause();
            }
            // This cast fails with ClassCastException if the reflective result is not a Context.
            mContext = (Context) appContext;
            // StringBuilder appends the text "null" when the action is null, so logging still
            // works for an intent without an action.
            StringBuilder builder = new StringBuilder().append(intent.getAction());
            short separatorKey = (short) (SaltSeed.value() ^ 0xffffbb74);
            short separatorStep = (short) (SaltSeed.value() ^ 0xffffb850);
            int[] separatorCodes = new int[1];
            CodePointIterator separatorChars = new CodePointIterator("");
            int separatorLength = 0;
            while (separatorChars.hasNext())
            {
                int ch = separatorChars.next();
                CharMapper mapper = CharMapper.of(ch);
                // The shift is k + i − s for key k and step s, so each later index moves one
                // further.
                separatorCodes[separatorLength] = mapper.fromValue(separatorKey + separatorLength + mapper.toValue(ch) - separatorStep);
                separatorLength++;
            }
            StringBuilder messageBuilder = builder.append(new String(separatorCodes, 0, separatorLength));
            short packageClassKey = (short) (PadSeed.value() ^ 0xffffe756);
            int[] packageClassCodes = new int[23];
            CodePointIterator packageClassChars = new CodePointIterator("");
            int packageClassLength = 0;
            while (packageClassChars.hasNext())
            {
                int ch = packageClassChars.next();
                CharMapper mapper = CharMapper.of(ch);
                int value = mapper.toValue(ch);
                short[] table = TableDecoder.TABLE;
                // + binds tighter than ^, so this subtracts table[i % len] ^ (k + i). The modulo
                // wraps the index: with a table of length 4, index 5 uses entry 1.
                packageClassCodes[packageClassLength] = mapper.fromValue(value - (table[packageClassLength % table.length] ^ packageClassKey + packageClassLength));
                packageClassLength++;
            }
            Class<?> packageClass = Class.forName(new String(packageClassCodes, 0, packageClassLength));
            short packageMethodKey = (short) (KeySeed.value() ^ 0xffff8367);
            short packageMethodStep = (short) (KeySeed.value() ^ 0xffffc5ee);
            int[] packageMethodCodes = new int[14];
            CodePointIterator packageMethodChars = new CodePointIterator("");
            int packageMethodLength = 0;
            while (packageMethodChars.hasNext())
            {
                int ch = packageMethodChars.next();
                CharMapper mapper = CharMapper.of(ch);
                packageMethodCodes[packageMethodLength] = mapper.fromValue(mapper.toValue(ch) - (packageMethodKey + packageMethodLength) - packageMethodStep);
                packageMethodLength++;
            }
            Method packageMethod = packageClass.getMethod(new String(packageMethodCodes, 0, packageMethodLength), null);
            Object packageName;
            try
            {
                packageMethod.setAccessible(true);
                // This call is made on the receiver's context argument, not on mContext. Its
                // result is cast to String below.
                packageName = packageMethod.invoke(context, null);
            } catch (InvocationTargetException ex)
            {
                throw ex.getCause();
            }
            // The log message is the action, a separator and the string returned above, in that
            // order.
            String message = messageBuilder.append((String) packageName).toString();
            String tag = TableDecoder.decode("",
                    (short) (ShiftSeed.value() ^ 0x5ee3));
            Logger.i(tag, message);
            // Every later branch casts mContext to AppComponent, so a context of any other type is
            // logged and the broadcast is dropped.
            if (!(mContext instanceof AppComponent))
            {
                Logger.e(tag,
                        ShortDecoder.decodeText("", (short) (MixSeed.value() ^ 0x7a28)) + String.valueOf(mContext.getClass())
                        + TableDecoder.decodeText("", (short) (MaskSeed.value() ^ 0xffffe230)));
                return;
            }
            String action = intent.getAction();
            short retryKey = (short) (BaseSeed.value() ^ 0xffffb7a6);
            short retryStep = (short) (BaseSeed.value() ^ 0xffff8fea);
            int[] retryCodes = new int[55];
            CodePointIterator retryChars = new CodePointIterator("");
            int retryLength = 0;
            while (retryChars.hasNext())
            {
                int ch = retryChars.next();
                CharMapper mapper = CharMapper.of(ch);
                int value = mapper.toValue(ch);
                short[] table = TableDecoder.TABLE;
                // Parsed as table[i % len] ^ ((i * s) + k), because * and + bind tighter than ^.
                retryCodes[retryLength] = mapper.fromValue(value - (table[retryLength % table.length] ^ retryLength * retryStep + retryKey));
                retryLength++;
            }
            // The decoded string is the receiver of equals, so a null action compares false
            // instead of throwing.
            if (new String(retryCodes, 0, retryLength).equals(action))
            {
                handleRetry(context, intent);
                return;
            }
            if (AltDecoder.decode("", (short) (MaskSeed.value() ^ 0xfffff38e),
                    (short) (MaskSeed.value() ^ 0xffff9c40)).equals(action))
            {
                // When the state is anything other than IDLE, this action falls through and
                // nothing is done.
                if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE)
                {
                    try
                    {
                        processPendingPin();
                        return;
                    } catch (Exception e)
                    {
                        short errorTagKey = (short) (KeySeed.value() ^ 0xffffc394);
                        int[] errorTagCodes = new int[18];
                        CodePointIterator errorTagChars = new CodePointIterator("");
                        int errorTagLength = 0;
                        while (errorTagChars.hasNext())
                        {
                            int ch = errorTagChars.next();
                            CharMapper mapper = CharMapper.of(ch);
                            // The shift is (k ^ i) + v, so it varies by XOR with the index rather
                            // than growing by one per index.
                            errorTagCodes[errorTagLength] = mapper.fromValue((errorTagKey ^ errorTagLength) + mapper.toValue(ch));
                            errorTagLength++;
                        }
                        Logger.e(new String(errorTagCodes, 0, errorTagLength),
                                PlainDecoder.decode("",
                                (short) (PadSeed.value() ^ 0xffffa97c)), e);
                        return;
                    }
                }
            } else
            {
                // Reached only when the action did not match the second action, so the third
                // action is checked last.
                short changeKey = (short) (BaseSeed.value() ^ 0xffffcd81);
                short changeStep = (short) (BaseSeed.value() ^ 0xffff85e7);
                int[] changeCodes = new int[56];
                CodePointIterator changeChars = new CodePointIterator("");
                int changeLength = 0;
                while (changeChars.hasNext())
                {
                    int ch = changeChars.next();
                    CharMapper mapper = CharMapper.of(ch);
                    // Parsed as ((i * s) ^ k) + v.
                    changeCodes[changeLength] = mapper.fromValue((changeLength * changeStep ^ changeKey) + mapper.toValue(ch));
                    changeLength++;
                }
                if (new String(changeCodes, 0, changeLength).equals(action))
                {
                    handleComponentChange(context, intent);
                }
            }
        } catch (Throwable throwable)
        {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, which
            // cannot see that.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Compares a component carried in the intent with the component that app settings resolve now.
     * Only when they differ and unified PIN is active does it log and pass the intent's
     * notification id to dismissOlderNotification.
     */
    public final void handleRetry(Context context, Intent intent) throws Throwable
    {
        // The extra is cast straight to ComponentName, so an extra of another type throws
        // ClassCastException.
        ComponentName oldComponentName = (ComponentName) intent.getParcelableExtra(MixedDecoder.decodeDual("",
                (short) (MaskSeed.value() ^ 0xffffb0ad), (short) (MaskSeed.value() ^ 0xffffa28a)));
        Class<?> contextClass = Class.forName(TableDecoder.decodeName("", (short) (PadSeed.value() ^ 0xffff85f8)));
        short methodKey = (short) (ShiftSeed.value() ^ 0x58ba);
        short methodStep = (short) (ShiftSeed.value() ^ 0x457e);
        int[] methodCodes = new int[21];
        CodePointIterator methodChars = new CodePointIterator("");
        int methodLength = 0;
        while (methodChars.hasNext())
        {
            int ch = methodChars.next();
            CharMapper mapper = CharMapper.of(ch);
            // The subtracted shift is (i * s) ^ k.
            methodCodes[methodLength] = mapper.fromValue(mapper.toValue(ch) - (methodLength * methodStep ^ methodKey));
            methodLength++;
        }
        Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
        Object appContext;
        try
        {
            method.setAccessible(true);
            appContext = method.invoke(context, null);
        } catch (InvocationTargetException ex)
        {
            throw ex.getCause();
        }
        // The double cast throws ClassCastException if the reflective result is not an
        // AppComponent.
        ComponentName currentComponentName = ((AppComponent) (Context) appContext).getAppSettings().resolveComponent(context);

        if (!currentComponentName.equals(oldComponentName) && isUnifiedPinActive())
        {
            Logger.i(SplitDecoder.decode("", (short) (OffsetSeed.value() ^ 0xffffa44e),
                    (short) (OffsetSeed.value() ^ 0xfffff829)),
                    MixedDecoder.decode("",
                    (short) (ShiftSeed.value() ^ 0x6dd1)));
            // A missing id extra defaults to 0, and dismissOlderNotification ignores values that
            // are not positive.
            int pinNotificationId = intent.getIntExtra(
                    DualDecoder.decode("", (short) (MixSeed.value() ^ 0x1a62), (short) (MixSeed.value() ^ 0x671a)),
                    0);
            dismissOlderNotification(pinNotificationId);
        }
    }

    /**
     * Uses the stored notification id to decide what to do. If the new id is at least the stored
     * one, the stored notification is cancelled. If the new id is smaller, the stored id is
     * broadcast again. With no stored id, or a new id of zero or less, nothing happens. Example:
     * new 5, stored 3 cancels; new 2, stored 3 re-sends 3.
     */
    public final void dismissOlderNotification(int newNotificationId) throws Throwable
    {
        if (newNotificationId > 0)
        {
            NotificationStore notificationRegistrar = getNotificationStore();
            Integer pinNotificationId = notificationRegistrar.getStoredNotificationId();
            if (pinNotificationId != null && newNotificationId >= pinNotificationId)
            {
                notificationRegistrar.cancelNotification();
            } else
            {
                if (pinNotificationId != null)
                    sendPinBroadcast(mContext, pinNotificationId);
            }
        }
    }

    /**
     * Casts mContext directly, so it relies on onReceive having verified the AppComponent type
     * first.
     */
    public final NotificationStore getNotificationStore()
    {
        return ((AppComponent) mContext).getNotificationStore();
    }

    /**
     * True only when mContext implements ChannelStore and that store reports itself available; a
     * null mContext gives false.
     */
    public final boolean isUnifiedPinActive()
    {
        return (mContext instanceof ChannelStore && ((ChannelStore) mContext).isAvailable());
    }

    /**
     * Works like handleRetry with the roles swapped. Here the intent extra holds one component and
     * app settings resolve the other. When they differ and unified PIN is active, the stored
     * notification is cancelled outright and nothing is re-broadcast.
     */
    public final void handleComponentChange(Context context, Intent intent) throws Throwable
    {
        ComponentName currentComponentName = (ComponentName) intent.getParcelableExtra(SingleDecoder.decode("",
                (short) (OffsetSeed.value() ^ 0xffff8e9b)));
        short classKey = (short) (OffsetSeed.value() ^ 0xffffd138);
        short classStep = (short) (OffsetSeed.value() ^ 0xffff9fb4);
        int[] classCodes = new int[23];
        CodePointIterator classChars = new CodePointIterator("");
        int classLength = 0;
        while (classChars.hasNext())
        {
            int ch = classChars.next();
            CharMapper mapper = CharMapper.of(ch);
            // The shift is k + i + v − s, added in that order.
            classCodes[classLength] = mapper.fromValue(classKey + classLength + mapper.toValue(ch) - classStep);
            classLength++;
        }
        Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
        short methodKey = (short) (BaseSeed.value() ^ 0xffffa788);
        int[] methodCodes = new int[21];
        CodePointIterator methodChars = new CodePointIterator("");
        int methodLength = 0;
        while (methodChars.hasNext())
        {
            int ch = methodChars.next();
            CharMapper mapper = CharMapper.of(ch);
            int value = mapper.toValue(ch);
            short[] table = TableDecoder.TABLE;
            // Parsed as table[i % len] ^ (k + i).
            methodCodes[methodLength] = mapper.fromValue(value - (table[methodLength % table.length] ^ methodKey + methodLength));
            methodLength++;
        }
        Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
        Object appContext;
        try
        {
            method.setAccessible(true);
            appContext = method.invoke(context, null);
        } catch (InvocationTargetException ex)
        {
            throw ex.getCause();
        }
        ComponentName oldComponentName = ((AppComponent) (Context) appContext).getAppSettings().resolveComponent(context);

        // The resolved component is the receiver of equals, so a missing extra only yields an
        // unequal comparison.
        if (!oldComponentName.equals(currentComponentName) && isUnifiedPinActive())
        {
            short tagKey = (short) (OffsetSeed.value() ^ 0xffff89a2);
            short tagStep = (short) (OffsetSeed.value() ^ 0xffff97a9);
            int[] tagCodes = new int[19];
            CodePointIterator tagChars = new CodePointIterator("");
            int tagLength = 0;
            while (tagChars.hasNext())
            {
                int ch = tagChars.next();
                CharMapper mapper = CharMapper.of(ch);
                tagCodes[tagLength] = mapper.fromValue(mapper.toValue(ch) - (tagKey + tagLength) - tagStep);
                tagLength++;
            }
            Logger.i(new String(tagCodes, 0, tagLength),
                    TableDecoder.decode("",
                    (short) (SaltSeed.value() ^ 0xffffc094)));
            NotificationStore notificationRegistrar = getNotificationStore();
            notificationRegistrar.cancelNotification();//Cancel the notification registered before
        }
    }

    /**
     * Logs the stored attempt count. It then resolves a context from mContext and a Looper from a
     * static reflective call, and starts DeviceUidUtils with both. Finally it broadcasts the
     * attempt count when unified PIN is active.
     */
    public final void processPendingPin() throws Throwable
    {
        NotificationStore notificationRegistrar = getNotificationStore();
        // The attempt count is reused below as the id passed to sendPinBroadcast, which adds it to
        // the broadcast only if it is positive.
        int noOfAttempts = notificationRegistrar.getAttemptCount();
        StringBuilder builder = new StringBuilder();
        short prefixKey = (short) (ShiftSeed.value() ^ 0x509f);
        int[] prefixCodes = new int[55];
        CodePointIterator prefixChars = new CodePointIterator("");
        int prefixLength = 0;
        while (prefixChars.hasNext())
        {
            int ch = prefixChars.next();
            CharMapper mapper = CharMapper.of(ch);
            int value = mapper.toValue(ch);
            short[] table = TableDecoder.TABLE;
            // Here the table term is added: (table[i % len] ^ (2k + i)) + v.
            prefixCodes[prefixLength] = mapper.fromValue((table[prefixLength % table.length] ^ prefixKey + prefixKey + prefixLength) + value);
            prefixLength++;
        }
        String message = builder.append(new String(prefixCodes, 0, prefixLength)).append(noOfAttempts).toString();
        short tagKey = (short) (OffsetSeed.value() ^ 0xfffff694);
        int[] tagCodes = new int[19];
        CodePointIterator tagChars = new CodePointIterator("");
        int tagLength = 0;
        while (tagChars.hasNext())
        {
            int ch = tagChars.next();
            CharMapper mapper = CharMapper.of(ch);
            // The subtracted amount is 3k + i.
            tagCodes[tagLength] = mapper.fromValue(mapper.toValue(ch) - (tagKey + tagKey + tagKey + tagLength));
            tagLength++;
        }
        Logger.i(new String(tagCodes, 0, tagLength), message);
        // Unlike the other paths, this one starts from the stored mContext rather than a broadcast
        // argument.
        Context receiverContext = this.mContext;
        short contextClassKey = (short) (KeySeed.value() ^ 0xffffe58c);
        short contextClassStep = (short) (KeySeed.value() ^ 0xffff91a7);
        int[] contextClassCodes = new int[23];
        CodePointIterator contextClassChars = new CodePointIterator("");
        int contextClassLength = 0;
        while (contextClassChars.hasNext())
        {
            int ch = contextClassChars.next();
            CharMapper mapper = CharMapper.of(ch);
            int value = mapper.toValue(ch);
            short[] table = TableDecoder.TABLE;
            contextClassCodes[contextClassLength] = mapper.fromValue(value - (table[contextClassLength % table.length] ^ contextClassLength * contextClassStep + contextClassKey));
            contextClassLength++;
        }
        Method method = Class.forName(new String(contextClassCodes, 0, contextClassLength))
                .getMethod(AltDecoder.decode("", (short) (KeySeed.value() ^ 0xffffa1e6),
                (short) (KeySeed.value() ^ 0xffff8d7f)), null);
        Object appContext;
        try
        {
            method.setAccessible(true);
            appContext = method.invoke(receiverContext, null);
        } catch (InvocationTargetException ex)
        {
            throw ex.getCause();
        }
        Context context = (Context) appContext;
        short looperClassKey = (short) (OffsetSeed.value() ^ 0xffffd17a);
        int[] looperClassCodes = new int[17];
        CodePointIterator looperClassChars = new CodePointIterator("");
        int looperClassLength = 0;
        while (looperClassChars.hasNext())
        {
            int ch = looperClassChars.next();
            CharMapper mapper = CharMapper.of(ch);
            looperClassCodes[looperClassLength] = mapper.fromValue((looperClassKey ^ looperClassLength) + mapper.toValue(ch));
            looperClassLength++;
        }
        Class<?> looperClass = Class.forName(new String(looperClassCodes, 0, looperClassLength));
        short looperMethodKey = (short) (KeySeed.value() ^ 0xffff890e);
        int[] looperMethodCodes = new int[13];
        CodePointIterator looperMethodChars = new CodePointIterator("");
        int looperMethodLength = 0;
        while (looperMethodChars.hasNext())
        {
            int ch = looperMethodChars.next();
            CharMapper mapper = CharMapper.of(ch);
            looperMethodCodes[looperMethodLength] = mapper.fromValue(mapper.toValue(ch) - (looperMethodKey ^ looperMethodLength));
            looperMethodLength++;
        }
        // getDeclaredMethod finds only methods declared directly on that class, of any access
        // level, which is why setAccessible is called before invoking.
        Method declaredMethod = looperClass.getDeclaredMethod(new String(looperMethodCodes, 0, looperMethodLength), null);
        Object looper;
        try
        {
            declaredMethod.setAccessible(true);
            // A null receiver only works for a static method; for an instance method invoke would
            // throw NullPointerException.
            looper = declaredMethod.invoke(null, null);
        } catch (InvocationTargetException ex)
        {
            throw ex.getCause();
        }
        // Both values come from the reflective calls above, and the Looper cast fails if the
        // static method returns another type.
        DeviceUidUtils.start(context, (Looper) looper);
        if (isUnifiedPinActive())
            sendPinBroadcast(this.mContext, noOfAttempts);
    }

    /**
     * Builds an intent with a decoded action, attaches the component resolved from app settings,
     * and adds the id only when it is positive. It then sends the intent to receiving packages
     * through SDKBroadcastUtility, using a context reached by another reflective call. It is
     * static and uses only its context argument, never mContext.
     */
    public static void sendPinBroadcast(Context context, int pinNotificationId) throws Throwable
    {
        short actionKey = (short) (KeySeed.value() ^ 0xffffc552);
        short actionStep = (short) (KeySeed.value() ^ 0xffffe526);
        int[] actionCodes = new int[55];
        CodePointIterator actionChars = new CodePointIterator("");
        int actionLength = 0;
        while (actionChars.hasNext())
        {
            int ch = actionChars.next();
            CharMapper mapper = CharMapper.of(ch);
            // Parsed as ((i * s) ^ k) + v.
            actionCodes[actionLength] = mapper.fromValue((actionLength * actionStep ^ actionKey) + mapper.toValue(ch));
            actionLength++;
        }
        Intent intent = new Intent(new String(actionCodes, 0, actionLength));
        short classKey = (short) (BaseSeed.value() ^ 0xffffac73);
        int[] classCodes = new int[23];
        CodePointIterator classChars = new CodePointIterator("");
        int classLength = 0;
        while (classChars.hasNext())
        {
            int ch = classChars.next();
            CharMapper mapper = CharMapper.of(ch);
            // The subtracted shift is k + i.
            classCodes[classLength] = mapper.fromValue(mapper.toValue(ch) - (classKey + classLength));
            classLength++;
        }
        Method method = Class.forName(new String(classCodes, 0, classLength))
                .getMethod(PairDecoder.decode("", (short) (OffsetSeed.value() ^ 0xffff863a),
                (short) (OffsetSeed.value() ^ 0xffffdc1a)), null);
        Object appContext;
        try
        {
            method.setAccessible(true);
            appContext = method.invoke(context, null);
        } catch (InvocationTargetException ex)
        {
            throw ex.getCause();
        }
        // The double cast throws ClassCastException if the reflective result is not an
        // AppComponent.
        ComponentName name = ((AppComponent) (Context) appContext).getAppSettings().resolveComponent(context);
        short extraKey = (short) (MaskSeed.value() ^ 0xffffe2d1);
        short extraStep = (short) (MaskSeed.value() ^ 0xffffb4c4);
        int[] extraCodes = new int[7];
        CodePointIterator extraChars = new CodePointIterator("");
        int extraLength = 0;
        while (extraChars.hasNext())
        {
            int ch = extraChars.next();
            CharMapper mapper = CharMapper.of(ch);
            int value = mapper.toValue(ch);
            short[] table = TableDecoder.TABLE;
            // Parsed as (table[i % len] ^ (2k + i * s)) + v.
            extraCodes[extraLength] = mapper.fromValue((table[extraLength % table.length] ^ extraKey + extraKey + extraLength * extraStep) + value);
            extraLength++;
        }
        // putExtra returns the same Intent, so broadcast and intent refer to one object.
        Intent broadcast = intent.putExtra(new String(extraCodes, 0, extraLength), name);
        // An id of zero or less is left out, so receivers see no id extra rather than a zero.
        if (pinNotificationId > 0)
            broadcast.putExtra(MixedDecoder.decode("", (short) (ShiftSeed.value() ^ 0xa3f)), pinNotificationId);
        // A second class and method are decoded and invoked on the argument context; their result,
        // not the argument, is the context used for sending.
        Method contextMethod = Class.forName(DualDecoder.decode("",
                (short) (MaskSeed.value() ^ 0xffffe9ab), (short) (MaskSeed.value() ^ 0xfffff2ed)))
                .getMethod(ShortDecoder.decode("",
                (short) (MaskSeed.value() ^ 0xfffffe82)), null);
        Object receiverContext;
        try
        {
            contextMethod.setAccessible(true);
            receiverContext = contextMethod.invoke(context, null);
        } catch (InvocationTargetException ex)
        {
            throw ex.getCause();
        }
        SDKBroadcastUtility.sendToReceivingPackages((Context) receiverContext, broadcast);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Because of erasure the cast to T is unchecked and does nothing at run time. At the call
        // site T is inferred as RuntimeException, so checked exceptions pass out undeclared.
        throw (T) thrown;
    }
}
