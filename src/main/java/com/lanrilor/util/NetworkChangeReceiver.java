/*
 * Handles a broadcast by resolving two contexts through reflected no-argument accessors whose
 * class and method names are built at run time, calling both on the received context. The first
 * result goes to NetworkUtils.notifyNetworkTypeChanged and then the second to
 * NetworkAccessControlUtil.updateNetworkAccess, so the type notification runs before the access
 * check. A failure in the first step skips the second, and any exception escapes onReceive
 * unchanged through rethrow. The Intent is not read.
 */
package com.lanrilor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.MersenneRandom;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.StringCursor2;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Passes the resolved context on to the network type and network change handlers.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // The class name comes from ReflectUtil.decodeShifted and the method name from
            // ReflectUtils.decodeTable; a null parameter-type list selects the no-argument
            // overload.
            Method mGetSdkContext = Class.forName(ReflectUtil.decodeShifted("", (short) (RandomSource.nextInt() ^ 0xffffcb39), (short) (RandomSource.nextInt() ^ 0xffff964d)))
                    .getMethod(ReflectUtils.decodeTable("", (short) (MersenneRandom.nextInt() ^ 0xffffb654)), null);
            Object sdkCntOut;
            try{
                mGetSdkContext.setAccessible(true);
                sdkCntOut = mGetSdkContext.invoke(context, null);
            } catch (InvocationTargetException e) {
                // Unwrapping means the caller sees the accessor's own exception, not the
                // reflection wrapper.
                throw e.getCause();
            }
            // A result that is not a Context throws ClassCastException, which stops the receiver
            // before the access check.
            NetworkUtils.notifyNetworkTypeChanged((Context)sdkCntOut);
            // decode the name of the class declaring the context accessor
            short classSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffff8a1e);
            short classOffset = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff630);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forValue(codePoint);
                classChars[classLength] = codec.encode(codec.decode(codePoint) - (classSeed + classLength) - classOffset);
                classLength++;
            }
            Class<?> sdkCntOutCls1 = Class.forName(new String(classChars, 0, classLength));
            // decode the name of the accessor method
            short methodSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffff850e);
            int[] methodChars = new int[21];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.forValue(codePoint);
                methodChars[methodLength] = codec.encode(codec.decode(codePoint) - (methodSeed + methodSeed + methodLength));
                methodLength++;
            }
            Method mGetSdkContext1 = sdkCntOutCls1.getMethod(new String(methodChars, 0, methodLength), null);
            Object sdkCntOut1;
            try{
                mGetSdkContext1.setAccessible(true);
                sdkCntOut1 = mGetSdkContext1.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The network access policy (NetworkAccessV2) is checked again against the new network.
            NetworkAccessControlUtil.updateNetworkAccess((Context)sdkCntOut1);
        } catch (Throwable throwable) {
            // Checked exceptions also leave onReceive as they are, because rethrow hides them from
            // the compiler.
            throw rethrow(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
