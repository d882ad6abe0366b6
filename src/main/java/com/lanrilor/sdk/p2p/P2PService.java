/*
 * Moves Bundle data between apps over registered channels using explicit Intents. The static
 * senders, mergeData and sendData, first resolve the Channel for an identifier and stop with an
 * error log unless it is registered and open to the target package. They then address an Intent to
 * the target component carrying the channel id, the Bundle and the caller's own service component.
 * The final handlers onMergeData, onPushData and onNotifyMergeReceipt take a Channel and a
 * received Intent, read those values back and hand the Bundle to the Channel; onMergeData also
 * pulls data from the channel and replies through mergeData. Several keys and log texts are
 * rebuilt at runtime by per-character arithmetic loops, and some calls go through reflection with
 * the invoked method's own exception rethrown.
 */
package com.lanrilor.sdk.p2p;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.util2.PackageHelper;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectiveLoader;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import app.channel.Channel;
import app.channel.P2PUtils;

import component.AppComponent;

/**
 * Deprecated IntentService whose worker only logs each Intent; the exchange itself lives in the
 * static senders and the on* handlers, which receive their Channel as a parameter, so the class
 * holds no state beyond its constants.
 */
@Deprecated
public class P2PService extends IntentService
{
    /**
     * Extra key under which mergeData stores the sender's own service component and
     * onNotifyMergeReceipt reads it back.
     */
    public static final String serviceExtra = "service";
    /**
     * Extra key for the channel identifier string in Intents built by mergeData.
     */
    public static final String channelIdExtra = "channel_id";
    /**
     * Extra key for the Bundle payload; written by mergeData and read by onNotifyMergeReceipt,
     * where a missing value ends handling with a warning.
     */
    public static final String dataExtra = "data";
    public static final String mergeDataAction = "com.lanrilor.p2p.intent.action.MERGE_DATA";
    public static final String pushDataAction = "com.lanrilor.p2p.intent.action.PUSH_DATA";
    public static final String notifyMergeReceiptAction = "com.lanrilor.p2p.intent.action.NOTIFY_MERGE_RECEIPT";

    /**
     * Android creates services through a public no-argument constructor, so this one exists and
     * supplies the fixed name "P2PService".
     */
    public P2PService()
    {
        this("P2PService");
    }

    /**
     * IntentService uses the name for its worker thread.
     */
    public P2PService(final String name) {
        super(name);
    }

    /**
     * Each failed check logs an error and returns, so the Intent is built only for a registered
     * channel that permits the target's package; exceptions from the channel or PackageHelper
     * propagate.
     */
    public static void mergeData(final Context context, final ComponentName p2pService, final String channelIdentifier, final Bundle data) throws Throwable {
        // A null result means the identifier has no registered channel.
        final Channel registeredChannel = P2PUtils.resolveChannel(context, channelIdentifier);
        if (registeredChannel == null) {
            Logger2.error("Channel", "p2p channel " + channelIdentifier + " not registered");
            return;
        }
        // Permission is checked against the target's package only, not the full component.
        if (!registeredChannel.isAvailableFor(context, p2pService.getPackageName())) {
            Logger2.error("Channel", "access to " + p2pService.getPackageName() + " is not permitted");
            return;
        }
        // The caller's own service for this channel, sent as serviceExtra; onNotifyMergeReceipt
        // passes that extra to Channel.acceptsResponse.
        final ComponentName serviceName = registeredChannel.resolveComponent(context);
        if (!serviceName.getPackageName().equals(p2pService.getPackageName()) && data.containsKey("") && TextUtils.isEmpty(data.getString(""))) {
            data.putString("", "");
        }
        // The Intent carries mergeDataAction, is addressed explicitly to p2pService and holds the
        // channel id, the Bundle and serviceName under the public extra keys; the returned
        // component is used only in the log line.
        final ComponentName resolveActivityComponent = PackageHelper.resolveActivityComponent(context, new Intent(mergeDataAction).setComponent(p2pService).putExtra(channelIdExtra, channelIdentifier).putExtra(dataExtra, data).putExtra(serviceExtra, serviceName));
        // The trailing boolean is true when PackageHelper returned a component.
        Logger2.debug("Channel", "mergeData:service started " + p2pService + " from " + serviceName + "" + (resolveActivityComponent != null));
    }

    /**
     * Unlike mergeData, this also handles a null p2pService. Success returns right after the
     * reflective call; both failure branches fill builder and suffix and fall through to one error
     * log at the end.
     */
    public static void sendData(final Context context, final ComponentName p2pService, final Bundle data, final String channelId) throws Throwable {
        final Channel channel = P2PUtils.resolveChannel(context, channelId);
        // Strings below are decoded at runtime
        short tagKey = (short) (MersenneRandom.getSeed() ^ 0xffff9d82);
        // Each decoding loop maps a literal's chars through IntCodec2 to numbers, shifts each by
        // keys built from a seed XOR a constant plus the char's position, and maps back. Here
        // position i drops by (tagKey + i) and then by tagOffset, so with tagKey k and tagOffset o
        // the third char (i = 2) drops by k + 2 + o.
        short tagOffset = (short) (MersenneRandom.getSeed() ^ 0xffff8d71);
        // The array size caps the decoded length: a literal longer than seven chars would throw
        // ArrayIndexOutOfBoundsException. Only the first tagLength entries form the String.
        int[] tagChars = new int[7];
        StringCursor2 tagCursor = new StringCursor2("");
        int tagLength = 0;
        while (tagCursor.hasNext()) {
            int ch = tagCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            tagChars[tagLength] = codec.fromValue(codec.toValue(ch) - (tagKey + tagLength) - tagOffset);
            tagLength++;
        }
        String tag = new String(tagChars, 0, tagLength);
        StringBuilder builder;
        String suffix;
        // Both a resolved channel and a target component are required; otherwise the else branch
        // reports the channel id.
        if (channel != null && p2pService != null) {
            // Same package check as mergeData; a refusal skips to the error message naming the
            // package.
            if (channel.isAvailableFor(context, p2pService.getPackageName())) {
                ComponentName serviceName = channel.resolveComponent(context);
                Intent intent = new Intent(StringDecoder2.decode("",
                        (short) (Random2.getSeed() ^ 0xffff8fdc))).setComponent(p2pService);
                short channelKey = (short) (SecureRandomSource.getSeed() ^ 0xffffffa6);
                short channelStep = (short) (SecureRandomSource.getSeed() ^ 0xffffb0c5);
                int[] channelKeyChars = new int[10];
                StringCursor2 channelCursor = new StringCursor2("");
                int channelLength = 0;
                while (channelCursor.hasNext()) {
                    int ch = channelCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    int value = codec.toValue(ch);
                    short[] table = StringDecoder2.TABLE;
                    // Java precedence makes this table[i % table.length] XOR (i * channelStep +
                    // channelKey); the modulo cycles the shared table, so position table.length
                    // reuses entry 0.
                    channelKeyChars[channelLength] = codec.fromValue(value - (table[channelLength % table.length] ^ channelLength * channelStep + channelKey));
                    channelLength++;
                }
                // The channel id and Bundle go under runtime-decoded keys. putExtra returns the
                // same Intent, which is why the steps chain.
                Intent withData = intent.putExtra(new String(channelKeyChars, 0, channelLength), channelId)
                        .putExtra(ReflectUtil2.decode("", (short) (SeedMixer.getSeed() ^ 0xffffa7b6), (short) (SeedMixer.getSeed() ^ 0xffffe86a)), data);
                short serviceKey = (short) (SeedMixer.getSeed() ^ 0xffffdd0a);
                int[] serviceKeyChars = new int[7];
                StringCursor2 serviceCursor = new StringCursor2("");
                int serviceLength = 0;
                while (serviceCursor.hasNext()) {
                    int ch = serviceCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    // Here the shift is added, not subtracted: (serviceKey XOR i) + value, so
                    // position 0 gets serviceKey itself.
                    serviceKeyChars[serviceLength] = codec.fromValue((serviceKey ^ serviceLength) + codec.toValue(ch));
                    serviceLength++;
                }
                // serviceName, the caller's own channel component, becomes the third extra.
                Intent withService = withData.putExtra(new String(serviceKeyChars, 0, serviceLength), serviceName);
                StringBuilder message = new StringBuilder();
                // The debug text is assembled as decoded text, target component, a second decoded
                // text and serviceName.
                short messageKey = (short) (SecureRandomSource.getSeed() ^ 0xffff9c72);
                int[] messageChars = new int[37];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int ch = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    messageChars[messageLength] = codec.fromValue(codec.toValue(ch) - (messageKey ^ messageLength));
                    messageLength++;
                }
                StringBuilder withTarget = message.append(new String(messageChars, 0, messageLength)).append(p2pService);
                short fromKey = (short) (LazyState.getSeed() ^ 0x4a6b);
                short fromStep = (short) (LazyState.getSeed() ^ 0x54f9);
                int[] fromChars = new int[6];
                StringCursor2 fromCursor = new StringCursor2("");
                int fromLength = 0;
                while (fromCursor.hasNext()) {
                    int ch = fromCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    // Multiplication binds before XOR, so each position adds (i * fromStep) XOR
                    // fromKey; at i = 0 that is just fromKey.
                    fromChars[fromLength] = codec.fromValue((fromLength * fromStep ^ fromKey) + codec.toValue(ch));
                    fromLength++;
                }
                Logger2.debug(tag, withTarget.append(new String(fromChars, 0, fromLength)).append(serviceName).toString());
                ReflectiveLoader.ensureLoaded();
                short classKey = (short) (SecureRandomSource2.getSeed() ^ 0xffff86cf);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int ch = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    classChars[classLength] = codec.fromValue(codec.toValue(ch) - (classKey + classLength));
                    classLength++;
                }
                // The invoked method belongs to a class named by decoded text and takes one
                // parameter whose type is also found by decoded name; its single argument is the
                // finished Intent, and the call is made on context.
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                Class<?>[] parameterTypes = {Class.forName(ReflectionHelper2.decode("",
                        (short) (MersenneRandom.getSeed() ^ 0xffff9d8a), (short) (MersenneRandom.getSeed() ^ 0xffffdb21)))};
                Object[] arguments = {withService};
                // getMethod finds only public methods, inherited ones included.
                Method method = contextClass.getMethod(CertUtils.decode("", (short) (RandomSource.getSeed() ^ 0xffffb64b),
                        (short) (RandomSource.getSeed() ^ 0xffffeb75)), parameterTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(context, arguments);
                    return;
                } catch (InvocationTargetException e) {
                    // Rethrowing the cause gives callers the invoked method's own exception
                    // instead of the reflection wrapper, which is why the method declares
                    // Throwable.
                    throw e.getCause();
                }
            }
            // Reached only when the channel refuses the target package: decoded prefix, package
            // name, decoded suffix.
            builder = new StringBuilder();
            builder.append(StringDecoder2.decodeText("", (short) (Random2.getSeed() ^ 0xffffb083)));
            builder.append(p2pService.getPackageName());
            short suffixKey = (short) (SecureRandomSource.getSeed() ^ 0xffffeae4);
            int[] suffixChars = new int[17];
            StringCursor2 suffixCursor = new StringCursor2("");
            int suffixLength = 0;
            while (suffixCursor.hasNext()) {
                int ch = suffixCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                int value = codec.toValue(ch);
                short[] table = StringDecoder2.TABLE;
                // Precedence gives table entry XOR (2 * suffixKey + i), added to the char's value.
                suffixChars[suffixLength] = codec.fromValue((table[suffixLength % table.length] ^ suffixKey + suffixKey + suffixLength) + value);
                suffixLength++;
            }
            suffix = new String(suffixChars, 0, suffixLength);
        } else {
            // Reached when channel or p2pService is null; a null channelId is appended as the text
            // "null".
            builder = new StringBuilder();
            builder.append(SdkProbe.decode("", (short) (MersenneRandom.getSeed() ^ 0xffffab23)));
            builder.append(channelId);
            short suffixKey = (short) (RuntimeSeeds.getSeed() ^ 0x489e);
            short suffixOffset = (short) (RuntimeSeeds.getSeed() ^ 0x706);
            int[] suffixChars = new int[19];
            StringCursor2 suffixCursor = new StringCursor2("");
            int suffixLength = 0;
            while (suffixCursor.hasNext()) {
                int ch = suffixCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // The net shift is suffixOffset - suffixKey - i, so for i = 4 it is suffixOffset -
                // suffixKey - 4.
                suffixChars[suffixLength] = codec.fromValue(codec.toValue(ch) - (suffixKey + suffixLength) + suffixOffset);
                suffixLength++;
            }
            suffix = new String(suffixChars, 0, suffixLength);
        }
        // Shared error exit for both failure branches, tagged with the decoded tag.
        Logger2.error(tag, builder.append(suffix).toString());
    }

    // Intentionally does nothing.
    public static void notifyMergeReceipt(final Context context, final ComponentName service, final ComponentName ownService, final String channelId) {
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        // The Intent is not dispatched to any handler here.
        Logger2.debug("Channel", "onHandleIntent");
    }

    /**
     * Reads the pushed Bundle and the sender's component under decoded keys, then forwards the
     * Bundle to acceptsResponse only when the sender's package differs from a String obtained
     * reflectively from this service's Context. A missing Bundle ends the call with a warning.
     */
    public final void onPushData(final Channel channel, final Intent intent) throws Throwable {
        short dataKey = (short) (RuntimeSeeds.getSeed() ^ 0x1ee7);
        int[] dataKeyChars = new int[4];
        StringCursor2 dataCursor = new StringCursor2("");
        int dataLength = 0;
        while (dataCursor.hasNext()) {
            int ch = dataCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // The shift is three times dataKey plus the position, added to the value; position 1
            // gets 3 * dataKey + 1.
            dataKeyChars[dataLength] = codec.fromValue(dataKey + dataKey + dataKey + dataLength + codec.toValue(ch));
            dataLength++;
        }
        final Bundle bundle = (Bundle)intent.getParcelableExtra(new String(dataKeyChars, 0, dataLength));
        final String logKey = SharedUtils.decode("", (short) (MersenneRandom.getSeed() ^ 0xffff8f6b));
        if (bundle == null) {
            Logger2.warn(logKey, ReflectUtil.decodeWithKey("", (short) (SecureRandomSource.getSeed() ^ 0xffffb66a),
                    (short) (SecureRandomSource.getSeed() ^ 0xffffee81)));
            return;
        }
        short messageKey = (short) (SeedMixer.getSeed() ^ 0xfffff640);
        int[] messageChars = new int[14];
        StringCursor2 messageCursor = new StringCursor2("");
        int messageLength = 0;
        while (messageCursor.hasNext()) {
            int ch = messageCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            int value = codec.toValue(ch);
            short[] table = StringDecoder2.TABLE;
            // Table entry XOR (messageKey + i), subtracted from the value.
            messageChars[messageLength] = codec.fromValue(value - (table[messageLength % table.length] ^ messageKey + messageLength));
            messageLength++;
        }
        Logger2.debug(logKey, new String(messageChars, 0, messageLength));
        short serviceKey = (short) (RuntimeSeeds.getSeed() ^ 0x3db8);
        short serviceOffset = (short) (RuntimeSeeds.getSeed() ^ 0x3a73);
        int[] serviceKeyChars = new int[7];
        StringCursor2 serviceCursor = new StringCursor2("");
        int serviceLength = 0;
        while (serviceCursor.hasNext()) {
            int ch = serviceCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // Same shape as the tag loop in sendData: value minus (serviceKey + i) minus
            // serviceOffset.
            serviceKeyChars[serviceLength] = codec.fromValue(codec.toValue(ch) - (serviceKey + serviceLength) - serviceOffset);
            serviceLength++;
        }
        // If this extra is absent it is null, and the getPackageName call below throws
        // NullPointerException.
        final ComponentName componentName = (ComponentName)intent.getParcelableExtra(new String(serviceKeyChars, 0, serviceLength));
        short classKey = (short) (RandomSource.getSeed() ^ 0xfffff6c5);
        int[] classChars = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int ch = classCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // Subtracts (2 * classKey + i).
            classChars[classLength] = codec.fromValue(codec.toValue(ch) - (classKey + classKey + classLength));
            classLength++;
        }
        // A no-argument method of a decoded class is invoked on this service to obtain the
        // Context; null parameter types make getMethod match a method that takes none.
        final Method contextMethod = Class.forName(new String(classChars, 0, classLength))
                .getMethod(StringDecoder3.decode("", (short) (LazyState.getSeed() ^ 0x26f9)), (Class<?>[])null);
        Object result;
        try {
            contextMethod.setAccessible(true);
            result = contextMethod.invoke(this, (Object[])null);
        } catch (InvocationTargetException e) {
            // Unwrapped like the other reflective calls so the original exception reaches the
            // caller.
            throw e.getCause();
        }
        Context context = (Context) result;
        Class<?> contextClass = Class.forName(StringDecoder2.decode("",
                (short) (RuntimeSeeds.getSeed() ^ 0x7e50)));
        short nameKey = (short) (MersenneRandom.getSeed() ^ 0xfffff668);
        short nameStep = (short) (MersenneRandom.getSeed() ^ 0xffffccaf);
        int[] nameChars = new int[14];
        StringCursor2 nameCursor = new StringCursor2("");
        int nameLength = 0;
        while (nameCursor.hasNext()) {
            int ch = nameCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            int value = codec.toValue(ch);
            short[] table = StringDecoder2.TABLE;
            // Table entry XOR (i * nameStep + nameKey), subtracted from the value, like the
            // channel-key loop in sendData.
            nameChars[nameLength] = codec.fromValue(value - (table[nameLength % table.length] ^ nameLength * nameStep + nameKey));
            nameLength++;
        }
        final Method packageNameMethod = contextClass.getMethod(new String(nameChars, 0, nameLength), (Class<?>[])null);
        Object packageName;
        try {
            packageNameMethod.setAccessible(true);
            // The result is cast to String below, so any other type throws ClassCastException.
            packageName = packageNameMethod.invoke(context, (Object[])null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // acceptsResponse's result is ignored here but logged on true in onNotifyMergeReceipt;
        // both pass 1 as the third argument.
        if (!((String) packageName).equals(componentName.getPackageName())) {
            channel.acceptsResponse(componentName, bundle, 1);
        }
    }

    /**
     * Reads the Bundle and responding component under the same public keys mergeData writes; only
     * a true result from acceptsResponse is logged.
     */
    public final void onNotifyMergeReceipt(final Channel channel, final Intent intent) {
        final Bundle bundle = (Bundle)intent.getParcelableExtra(dataExtra);
        if (bundle == null) {
            Logger2.warn("Channel", "Data is null");
            return;
        }
        if (channel.acceptsResponse((ComponentName)intent.getParcelableExtra(serviceExtra), bundle, 1)) {
            Logger2.debug("Channel", "onNotifyMergeReceipt Received data is merged.");
        }
    }

    /**
     * Reads the channel id and requester component under decoded keys, then waits for channel
     * data. If data arrives, it enables settings on the application component and replies through
     * mergeData with a reflectively obtained Context. Null data is logged as an error; an
     * interrupted wait is logged and not propagated.
     */
    public final void onMergeData(final Channel channel, final Intent intent) throws Throwable {
        final String logKey = ReflectUtil2.decode("", (short) (SeedMixer.getSeed() ^ 0xffff8b73), (short) (SeedMixer.getSeed() ^ 0xfffff1c8));
        final String string = intent.getStringExtra(ReflectUtil.decode("",
                (short) (SecureRandomSource2.getSeed() ^ 0xffff886f)));
        final ComponentName componentName = (ComponentName)intent.getParcelableExtra(Launcher.decode("",
                (short) (MersenneRandom.getSeed() ^ 0xfffffe66)));
        try {
            // Passes a limit of 2 seconds; a null result leads to the error log after this block.
            final Bundle data = channel.requestData(2, TimeUnit.SECONDS);
            if (data != null) {
                Class<?> applicationClass = Class.forName(SdkProbe.decodeWithKey("",
                        (short) (SecureRandomSource.getSeed() ^ 0xffff9904), (short) (SecureRandomSource.getSeed() ^ 0xffffdc29)));
                Method applicationMethod = applicationClass.getMethod(StringDecoder2.decodeString("", (short) (RandomSource.getSeed() ^ 0xffff90a1)), (Class<?>[])null);
                Object application;
                try {
                    applicationMethod.setAccessible(true);
                    // The returned object is cast to Context and then AppComponent, so it must be
                    // both or a ClassCastException is thrown.
                    application = applicationMethod.invoke(this, (Object[])null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ((AppComponent) (Context) application).getConfiguration().getSettings().setEnabled(true);
                StringBuilder builder = new StringBuilder();
                String prefix = ReflectionHelper2.decode("",
                        (short) (SecureRandomSource.getSeed() ^ 0xffffaab9), (short) (SecureRandomSource.getSeed() ^ 0xfffff73f));
                // Logs a decoded prefix followed by the requester's component.
                Logger2.debug(logKey, builder.append(prefix).append(componentName).toString());
                Class<?> contextClass = Class.forName(CertUtils.decode("", (short) (MersenneRandom.getSeed() ^ 0xffffbf94),
                        (short) (MersenneRandom.getSeed() ^ 0xffffe444)));
                short methodKey = (short) (Random2.getSeed() ^ 0xffff9d52);
                int[] methodChars = new int[21];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int ch = methodCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    // Adds (2 * methodKey + i) to each char value.
                    methodChars[methodLength] = codec.fromValue(methodKey + methodKey + methodLength + codec.toValue(ch));
                    methodLength++;
                }
                Method contextMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), (Class<?>[])null);
                Object context;
                try {
                    contextMethod.setAccessible(true);
                    // The reply's Context comes from a separate lookup, using a different decoded
                    // class and method than the AppComponent one above.
                    context = contextMethod.invoke(this, (Object[])null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The reply reuses the incoming channel id and addresses the requester, so
                // mergeData's registration and package checks apply to that requester.
                mergeData((Context) context, componentName, string, data);
                return;
            }
            short errorKey = (short) (Random2.getSeed() ^ 0xffffe477);
            short errorOffset = (short) (Random2.getSeed() ^ 0xffffff44);
            int[] errorChars = new int[24];
            StringCursor2 errorCursor = new StringCursor2("");
            int errorLength = 0;
            while (errorCursor.hasNext()) {
                int ch = errorCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                errorChars[errorLength] = codec.fromValue(codec.toValue(ch) - (errorKey + errorLength) + errorOffset);
                errorLength++;
            }
            Logger2.error(logKey, new String(errorChars, 0, errorLength));
        }
        catch (InterruptedException ex) {
            // The interrupted wait is logged with its exception and the method returns normally.
            Logger2.error(logKey, StringDecoder3.decodeText("", (short) (RuntimeSeeds.getSeed() ^ 0x3c71)), ex);
        }
    }

}
