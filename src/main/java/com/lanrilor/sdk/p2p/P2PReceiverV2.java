/*
 * Refreshes the texts of two notification channels when a broadcast with one particular action
 * arrives. For each channel it builds the channel id and asks the NotificationManager whether that
 * channel exists. Only when the channel exists does it fetch a name and a description by calling
 * methods on the context with int resource ids, found by reflection from class and method names
 * built at run time, and then create the channel again with default importance. The first channel
 * is handled before the second, and the second is checked whether or not the first existed. Any
 * failure is rethrown unchecked.
 */
package com.lanrilor.sdk.p2p;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrilor.sdk.NotificationChannelHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import decoding.LabelDecoder;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import decoding.NameDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import decoding.SymbolDecoder;
import decoding.TextDecoder;

import common.AppType;

import annotations.DepTypeS;

import app.network.ResourceIds;

public class P2PReceiverV2 extends BroadcastReceiver {

    /**
     * The helper comes from this overridable method, so a subclass can give onReceive a different
     * NotificationChannelHelper.
     */
    @DepTypeS
    public NotificationChannelHelper createHelper(Context context) {
        return new NotificationChannelHelper(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any other action, including a null one, does nothing, since equals on the built
            // string returns false.
            if (NameDecoder.decode("", (short) (LazyState.key() ^ 0x56c3))
                    .equals(intent.getAction())) {
                NotificationChannelHelper helper = createHelper(context);
                // Both channels are written back with this default importance.
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationManager manager = helper.getNotificationManager();
                short channelKey = (short) (RandomSource.key() ^ 0xffffb9e0);
                // The channel id is built into a 17-slot buffer, one code point per pass, each
                // point reduced by channelKey ^ channelIndex; at index 2 that is channelKey ^ 2.
                int[] channelCodes = new int[17];
                StringCursor2 channelCursor = new StringCursor2("");
                int channelIndex = 0;
                while (channelCursor.hasNext()) {
                    int codePoint = channelCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    channelCodes[channelIndex] = codec.encode(codec.decode(codePoint) - (channelKey ^ channelIndex));
                    channelIndex++;
                }
                String channelId = new String(channelCodes, 0, channelIndex);
                // A null result means the channel does not exist, so the block below is skipped
                // and nothing is created for it.
                NotificationChannel notificationChannel = manager.getNotificationChannel(channelId);
                // Every lookup below uses the primitive int type, so invoke unboxes the Integer
                // resource id held in each argument array.
                Class<Integer> intType = int.class;
                // An existing channel gets its texts set again.
                if (notificationChannel != null) {
                    int nameResId = AppType.Strings.notificationChannelName;
                    short classKey = (short) (SecureRandomSource2.key() ^ 0xffff91bd);
                    short classStep = (short) (SecureRandomSource2.key() ^ 0xfffff29c);
                    int[] classCodes = new int[23];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classIndex = 0;
                    while (classCursor.hasNext()) {
                        int codePoint = classCursor.next();
                        IntCodec2 codec = IntCodec2.of(codePoint);
                        // * binds before ^, so each point gains (classIndex * classStep) ^
                        // classKey; the buffer holds at most 23 points.
                        classCodes[classIndex] = codec.encode((classIndex * classStep ^ classKey) + codec.decode(codePoint));
                        classIndex++;
                    }
                    Class<?> nameClass = Class.forName(new String(classCodes, 0, classIndex));
                    Class<?>[] nameParameterTypes = {intType};
                    Object[] nameArguments = {nameResId};
                    short methodKey = (short) (MersenneRandom.key() ^ 0xffffaea3);
                    int[] methodCodes = new int[9];
                    StringCursor2 methodCursor = new StringCursor2("");
                    int methodIndex = 0;
                    while (methodCursor.hasNext()) {
                        int codePoint = methodCursor.next();
                        IntCodec2 codec = IntCodec2.of(codePoint);
                        // Each point of the 9-slot method name is reduced by methodKey +
                        // methodIndex.
                        methodCodes[methodIndex] = codec.encode(codec.decode(codePoint) - (methodKey + methodIndex));
                        methodIndex++;
                    }
                    Method nameMethod = nameClass.getMethod(new String(methodCodes, 0, methodIndex), nameParameterTypes);
                    Object nameResult;
                    try {
                        nameMethod.setAccessible(true);
                        // invoke runs on the context, so the resolved class must be one the
                        // context is an instance of, or invoke throws IllegalArgumentException.
                        nameResult = nameMethod.invoke(context, nameArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    // The invoked method must return a String, which becomes the channel name.
                    String channelName = (String) nameResult;
                    Object[] descriptionArguments = new Object[1];
                    int descriptionResId = ResourceIds.Ids.notificationChannelDescription;
                    // Unlike the inline loop for the name's class, this class name comes from
                    // LabelDecoder with two keys.
                    Class<?> descriptionClass = Class.forName(LabelDecoder.decode("",
                            (short) (SeedMixer.key() ^ 0xffffff8b), (short) (SeedMixer.key() ^ 0xffffab50)));
                    Class<?>[] descriptionParameterTypes = {intType};
                    descriptionArguments[0] = descriptionResId;
                    Method descriptionMethod = descriptionClass.getMethod(SymbolDecoder.decode("", (short) (RuntimeSeeds.key() ^ 0xffffb2db),
                            (short) (RuntimeSeeds.key() ^ 0xffffbb52)), descriptionParameterTypes);
                    Object descriptionResult;
                    try {
                        descriptionMethod.setAccessible(true);
                        descriptionResult = descriptionMethod.invoke(context, descriptionArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    // Creating a channel with an id that already exists updates its name and
                    // description, which is how the texts are refreshed.
                    helper.createNotificationChannel(channelId, channelName, (String) descriptionResult, importance);
                }
                // The second channel is checked whether or not the first one existed.
                NotificationManager secondaryManager = helper.getNotificationManager();
                short secondaryKey = (short) (LazyState.key() ^ 0x2deb);
                int[] secondaryCodes = new int[19];
                StringCursor2 secondaryCursor = new StringCursor2("");
                int secondaryIndex = 0;
                while (secondaryCursor.hasNext()) {
                    int codePoint = secondaryCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Each point gains twice secondaryKey plus its index, into a 19-slot buffer.
                    secondaryCodes[secondaryIndex] = codec.encode(secondaryKey + secondaryKey + secondaryIndex + codec.decode(codePoint));
                    secondaryIndex++;
                }
                String secondaryChannelId = new String(secondaryCodes, 0, secondaryIndex);
                // As with the first channel, only a channel that already exists is updated.
                if (secondaryManager.getNotificationChannel(secondaryChannelId) != null) {
                    int nameResId = ResourceIds.Ids.secondaryChannelName;
                    short classKey = (short) (RuntimeSeeds.key() ^ 0xfffff817);
                    short classOffset = (short) (RuntimeSeeds.key() ^ 0xffffbbad);
                    int[] classCodes = new int[23];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classIndex = 0;
                    while (classCursor.hasNext()) {
                        int codePoint = classCursor.next();
                        IntCodec2 codec = IntCodec2.of(codePoint);
                        // Each point is reduced by classKey + classIndex and then raised by
                        // classOffset.
                        classCodes[classIndex] = codec.encode(codec.decode(codePoint) - (classKey + classIndex) + classOffset);
                        classIndex++;
                    }
                    Class<?> nameClass = Class.forName(new String(classCodes, 0, classIndex));
                    Class<?>[] nameParameterTypes = {intType};
                    Object[] nameArguments = {nameResId};
                    short methodKey = (short) (MersenneRandom.key() ^ 0xffff94d8);
                    int[] methodCodes = new int[9];
                    StringCursor2 methodCursor = new StringCursor2("");
                    int methodIndex = 0;
                    while (methodCursor.hasNext()) {
                        int codePoint = methodCursor.next();
                        IntCodec2 codec = IntCodec2.of(codePoint);
                        // Each point gains three times methodKey plus its index.
                        methodCodes[methodIndex] = codec.encode(methodKey + methodKey + methodKey + methodIndex + codec.decode(codePoint));
                        methodIndex++;
                    }
                    Method nameMethod = nameClass.getMethod(new String(methodCodes, 0, methodIndex), nameParameterTypes);
                    Object nameResult;
                    try {
                        nameMethod.setAccessible(true);
                        nameResult = nameMethod.invoke(context, nameArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    String channelName = (String) nameResult;
                    Object[] descriptionArguments = new Object[1];
                    int descriptionResId = ResourceIds.Ids.secondaryChannelDescription;
                    Class<?> descriptionClass = Class.forName(TextDecoder.decode("",
                            (short) (SeedMixer.key() ^ 0xffffe187)));
                    Class<?>[] descriptionParameterTypes = {intType};
                    descriptionArguments[0] = descriptionResId;
                    // Each point of this method name gains descriptionKey plus its index and loses
                    // descriptionOffset; at index 3 it changes by descriptionKey + 3 -
                    // descriptionOffset.
                    short descriptionKey = (short) (Random2.key() ^ 0x48a9);
                    short descriptionOffset = (short) (Random2.key() ^ 0xab);
                    int[] descriptionCodes = new int[9];
                    StringCursor2 descriptionCursor = new StringCursor2("");
                    int descriptionIndex = 0;
                    while (descriptionCursor.hasNext()) {
                        int codePoint = descriptionCursor.next();
                        IntCodec2 codec = IntCodec2.of(codePoint);
                        descriptionCodes[descriptionIndex] = codec.encode(descriptionKey + descriptionIndex + codec.decode(codePoint) - descriptionOffset);
                        descriptionIndex++;
                    }
                    Method descriptionMethod = descriptionClass.getMethod(new String(descriptionCodes, 0, descriptionIndex), descriptionParameterTypes);
                    Object descriptionResult;
                    try {
                        descriptionMethod.setAccessible(true);
                        descriptionResult = descriptionMethod.invoke(context, descriptionArguments);
                    } catch (InvocationTargetException exception) {
                        throw exception.getCause();
                    }
                    // Same update as for the first channel, using the secondary id and texts;
                    // nothing follows in onReceive, so the return changes no outcome.
                    helper.createNotificationChannel(secondaryChannelId, channelName, (String) descriptionResult, importance);
                    return;
                }
            }
        } catch (Throwable throwable) {
            // onReceive cannot declare checked exceptions, so reflection failures are rethrown
            // unchecked through sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
