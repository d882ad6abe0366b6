/*
 * Sends pull and push broadcasts that carry a peer service component and a data type, one send per
 * package returned by P2PUtils. Each send calls a method on the context that is looked up by
 * reflection from class and method names built at run time. getP2PService reflectively calls a
 * no-argument method on the context and names P2PService in the package of the Context it returns.
 * The two sync methods compare that component with a given one and tell a Channel when they
 * differ. Failures are rethrown unchecked through sneakyThrow, and onReceive ignores every
 * broadcast.
 */
package com.lanrilor.sdk.p2p;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import decoding.KeyTable;
import app.loader.MersenneRandom;
import decoding.NameDecoder;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import decoding.TextDecoder;

import app.channel.Channel;
import app.channel.P2PUtils;

import annotation2.NonNull2;

@Deprecated(since = "Not recommended since 18.10")
public class P2PReceiver extends BroadcastReceiver {
    public static final String PULL_DATA_ACTION = "com.lanrilor.p2p.intent.action.PULL_DATA";
    public static final String PUSH_DATA_ACTION = "com.lanrilor.p2p.intent.action.PUSH_DATA";
    public static final String SERVICE_EXTRA = "service";
    public static final String DATA_TYPE_EXTRA = "data_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        //No Op
    }

    /**
     * Sync up with P2P service when peerService wants to pull some data from other peer services.
     *
     * @deprecated Not recommended since 18.10
     */
    @Deprecated
    public static void pullData(@NonNull2 Context context, @NonNull2 String dataType, ComponentName peerService) {
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach apps in the stopped state; the
        // peer component and data type travel as extras.
        Intent pullIntent = new Intent(PULL_DATA_ACTION)
                .putExtra(SERVICE_EXTRA, peerService)
                .putExtra(DATA_TYPE_EXTRA, dataType)
                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        pullIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        broadcastToPackages(context, pullIntent);

    }

    /**
     * Push data to other peer.
     *
     * @deprecated Not recommended since 18.10
     */
    @Deprecated
    public static void pushData(@NonNull2 Context context, @NonNull2 String dataType, ComponentName peerService) {
        Intent pushIntent = new Intent(PUSH_DATA_ACTION)
                .putExtra(SERVICE_EXTRA, peerService)
                .putExtra(DATA_TYPE_EXTRA, dataType)
                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        broadcastToPackages(context, pushIntent);
    }

    /**
     * @deprecated Not recommended since 18.10
     */
    @Deprecated
    public static void broadcastToPackages(@NonNull2 Context context, @NonNull2 Intent intent) {
        try {
            // One Intent instance is reused: setPackage limits each send to a single package, and
            // after the loop the intent still names the last package. An empty list sends nothing.
            for (String packageName : P2PUtils.getPullOnlyActions(context)) {
                intent.setPackage(packageName);
                // Resolve and invoke the target method reflectively on the context.
                Class<?> contextClass = Class.forName(StringDecoder2.decode("",
                        (short) (RandomSource.key() ^ 0xffffb580), (short) (RandomSource.key() ^ 0xffffd26f)));
                // One parameter type, matching the one-element argument array that carries the
                // intent.
                Class<?>[] parameterTypes = {Class.forName(StringDecoder3.decode("",
                        (short) (SeedMixer.key() ^ 0xffffb952)))};
                Object[] arguments = {intent};
                Method method = contextClass.getMethod(TextDecoder.decode("", (short) (RuntimeSeeds.key() ^ 0xffffc039)), parameterTypes);
                try {
                    method.setAccessible(true);
                    method.invoke(context, arguments);
                } catch (InvocationTargetException exception) {
                    // Unwrapping gives callers the exception the invoked method threw rather than
                    // the reflection wrapper.
                    throw exception.getCause();
                }
            }
        } catch (Throwable throwable) {
            // Any failure, checked or not, leaves through sneakyThrow, so no throws clause is
            // needed and the loop stops at the first failing package.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Returns a component for P2PService inside the package of the Context that the reflective
     * call returns.
     */
    @NonNull2
    public ComponentName getP2PService(final Context context) throws Throwable {
        Class<?> contextClass = Class.forName(NameDecoder.decodePair("",
                (short) (RuntimeSeeds.key() ^ 0xffffb58e), (short) (RuntimeSeeds.key() ^ 0xffffcc68)));
        short methodKey = (short) (MersenneRandom.key() ^ 0xffff89a1);
        // The method name is rebuilt one code point at a time into a 21-slot buffer, so it can
        // hold at most 21 points; index ends as the real length.
        int[] methodCodes = new int[21];
        StringCursor2 cursor = new StringCursor2("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            int decoded = codec.decode(codePoint);
            short[] table = KeyTable.VALUES;
            // Because + binds tighter than ^, each point is reduced by table[index % table.length]
            // ^ (methodKey + index); with a 4-entry table, index 5 uses table[1] and methodKey +
            // 5.
            methodCodes[index] = codec.encode(decoded - (table[index % table.length] ^ methodKey + index));
            index++;
        }
        // A null parameter-type array selects the method that takes no arguments, matching the
        // null argument array passed to invoke.
        Method method = contextClass.getMethod(new String(methodCodes, 0, index), (Class<?>[]) null);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context, (Object[]) null);
        } catch (InvocationTargetException exception) {
            throw exception.getCause();
        }
        // The result must be a Context, or this cast throws ClassCastException.
        Context targetContext = (Context) result;
        ComponentName componentName =new ComponentName(targetContext,P2PService.class);
        return componentName;
    }


    public void syncPeerService(final Context context,Channel channel,ComponentName dispatcherService) throws Throwable {
        // Notifies the channel only when the resolved service differs from the dispatcher, passing
        // the resolved service first.
        ComponentName p2pService = getP2PService(context);
        if (!p2pService.equals(dispatcherService)) {
            channel.onPeerChanged(p2pService, dispatcherService);
        }
    }

    public final void syncLocalService(Context context, Channel pusher, ComponentName peerService) throws Throwable {
        // Unlike syncPeerService, the given peer goes first and the resolved service second.
        ComponentName service = getP2PService(context);
        //If the service found is not the given peer, notify the channel
        if (!service.equals(peerService)) {
            pusher.onPeerChanged(peerService, service);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
