/*
 * Classifies the device as phone, phablet or tablet and reports whether the device is secured.
 * getDeviceType and isTablet each find a method taking an int by names built at run time, call it
 * on the context with ResourceIds.Ids.deviceType, and compare the returned string
 * case-insensitively with each DeviceType label. When none matches, both fetch the context's
 * Resources through a second reflected no-argument method and decide from the screen-size bits of
 * the configuration. isDeviceSecured gets a KeyguardManager from ServiceLocator, passing a
 * supplier that builds parameters through getHelper.
 */
package com.lanrilor.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;

import org.koin.core.parameter.ParametersHolder;
import app.parameters.ParametersHolderFactory;

import app.network.ResourceIds;

import sec.ServiceLocator;

public class DeviceUtil {

    /**
     * Represents different device types
     */
    public enum DeviceType {
        PHONE(""),
        TABLET9(""),
        TABLET7(""),
        PHABLET("");

        /**
         * Returned by toString and matched case-insensitively against the configured device-type
         * string by getDeviceType and isTablet.
         */
        public String label;

        DeviceType(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
             return label;
        }

        /**
         * Builds a new array on each call, in the order PHONE, TABLET9, TABLET7, PHABLET, so
         * changes a caller makes to it do not carry over to later calls.
         */
        public static DeviceType[] allTypes() {
            DeviceType[] allTypes = { PHONE, TABLET9, TABLET7, PHABLET };
            return allTypes;
        }
    }

    /**
     * Determine Device type: Phone/Tablet
     * Inputs:
     *   context - Device Context
     * Output:
     *   type of device. Falls back to the screen size if the configured type is not recognized
     */
    public static DeviceType getDeviceType(final Context context) {
        try {
            // The class name comes from SdkProbe.decode with a seed taken from SecureRandomSource.
            Class<?> sdkCntOutCls = Class.forName(SdkProbe.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffffaab3)));
            // decode the name of the string getter
            short methodSeed = (short) (RandomSource.nextInt() ^ 0xffff8255);
            short methodOffset = (short) (RandomSource.nextInt() ^ 0xffffd47d);
            int[] methodChars = new int[9];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.forValue(codePoint);
                methodChars[methodLength] = codec.encode(codec.decode(codePoint) - (methodSeed + methodLength) + methodOffset);
                methodLength++;
            }
            // int.class selects the overload that takes a single int, matching the resource id
            // passed at invocation.
            Method mGetSdkContext = sdkCntOutCls.getMethod(new String(methodChars, 0, methodLength), new Class[] {int.class});
            Object sdkCntOut;
            try{
                mGetSdkContext.setAccessible(true);
                sdkCntOut = mGetSdkContext.invoke(context, new Object[]{ResourceIds.Ids.deviceType});
            } catch (InvocationTargetException e) {
                // Unwrapping means the caller sees the exception thrown inside the getter rather
                // than the reflection wrapper.
                throw e.getCause();
            }
            // A null result matches no label, because equalsIgnoreCase returns false for null, so
            // it reaches the screen-size fallback.
            String deviceType = (String) sdkCntOut;

            // Labels are checked in the order PHONE, PHABLET, TABLET7, TABLET9, and the first
            // match wins.
            if(DeviceType.PHONE.toString().equalsIgnoreCase(deviceType)) {
                return DeviceType.PHONE;
            }
            else if(DeviceType.PHABLET.toString().equalsIgnoreCase(deviceType)) {
                return DeviceType.PHABLET;
            }
            else if(DeviceType.TABLET7.toString().equalsIgnoreCase(deviceType)) {
                return DeviceType.TABLET7;
            }
            else if(DeviceType.TABLET9.toString().equalsIgnoreCase(deviceType)) {
                return DeviceType.TABLET9;
            }
            else {
                // Now determine if it is really Tablet or Phone
                short classSeed = (short) (Random2.getValue() ^ 0xffff99d6);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    IntCodec2 codec = IntCodec2.forValue(codePoint);
                    classChars[classLength] = codec.encode(classSeed + classSeed + classSeed + classLength + codec.decode(codePoint));
                    classLength++;
                }
                Class<?> resourcesOwnerCls = Class.forName(new String(classChars, 0, classLength));
                // The getter name uses the seed plus the index as its shift, with room for 12
                // characters.
                short resourcesSeed = (short) (SeedMixer.nextInt() ^ 0xffffc905);
                int[] resourcesChars = new int[12];
                StringCursor2 resourcesCursor = new StringCursor2("");
                int resourcesLength = 0;
                while (resourcesCursor.hasNext()) {
                    int codePoint = resourcesCursor.next();
                    IntCodec2 codec = IntCodec2.forValue(codePoint);
                    resourcesChars[resourcesLength] = codec.encode(resourcesSeed + resourcesLength + codec.decode(codePoint));
                    resourcesLength++;
                }
                Method mGetResources = resourcesOwnerCls.getMethod(new String(resourcesChars, 0, resourcesLength), null);
                Object resourcesOut;
                try{
                    mGetResources.setAccessible(true);
                    resourcesOut = mGetResources.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // SCREENLAYOUT_SIZE_MASK keeps the size bits, and only XLARGE maps to TABLET7, so
                // this path never yields TABLET9 or PHABLET. For example, screenLayout 0x14 masks
                // to 4 (XLARGE) and gives TABLET7, while 0x13 masks to 3 (LARGE) and gives PHONE.
                return (((Resources) resourcesOut).getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE ? DeviceType.TABLET7 : DeviceType.PHONE;
            }
        } catch (Throwable throwable) {
            // Lets checked exceptions from reflection or from the invoked methods escape unchanged
            // despite the missing throws clause.
            throw rethrow(throwable);
        }
    }

    public static boolean isDeviceSecured(Context context) {
        // The lambda runs only if ServiceLocator calls it. The cast assumes the returned service
        // is a KeyguardManager.
        KeyguardManager keyguardManager = (KeyguardManager) ServiceLocator.getService(KeyguardManager.class, null, () -> getHelper(context));

        // KeyguardManager.isDeviceSecure requires API level 23 or later.
        return keyguardManager.isDeviceSecure();
    }

    /**
     * Wraps the context in a Koin ParametersHolder; isDeviceSecured uses it as the parameter
     * source for the service lookup.
     */
    public static ParametersHolder getHelper(Context context){
        return ParametersHolderFactory.createOfValues(context);
    }

    /**
     * Uses the same lookup as getDeviceType but returns a boolean and declares throws Throwable
     * instead of using rethrow. PHONE and PHABLET give false, TABLET7 and TABLET9 give true, and
     * anything else falls back to screen size.
     */
    public static boolean isTablet(final Context context) throws Throwable{
        // The class name is built by ReflectUtil.decodeShifted and the method name by
        // ReflectUtils.decodeTable, each with seeds from RuntimeSeeds.
        Class<?> sdkCntOutCls = Class.forName(ReflectUtil.decodeShifted("", (short) (RuntimeSeeds.getHash() ^ 0x3c4a), (short) (RuntimeSeeds.getHash() ^ 0x32f1)));
        Method mGetSdkContext = sdkCntOutCls.getMethod(ReflectUtils.decodeTable("", (short) (RuntimeSeeds.getHash() ^ 0x7985)), new Class[] {int.class});
        Object sdkCntOut;
        try{
            mGetSdkContext.setAccessible(true);
            sdkCntOut = mGetSdkContext.invoke(context, new Object[]{ResourceIds.Ids.deviceType});
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String deviceType = (String) sdkCntOut;
        if(DeviceType.PHONE.toString().equalsIgnoreCase(deviceType)) {
            return false;
        }
        else if(DeviceType.PHABLET.toString().equalsIgnoreCase(deviceType)) {
            return false;
        }
        else if(DeviceType.TABLET7.toString().equalsIgnoreCase(deviceType)) {
            return true;
        }
        else if(DeviceType.TABLET9.toString().equalsIgnoreCase(deviceType)) {
            return true;
        }
        else {
            // Now determine if it is really Tablet or Phone
            short classSeed = (short) (MersenneRandom.nextInt() ^ 0xffffa97d);
            short classOffset = (short) (MersenneRandom.nextInt() ^ 0xffffb6ed);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forValue(codePoint);
                classChars[classLength] = codec.encode(codec.decode(codePoint) - (classSeed + classLength) - classOffset);
                classLength++;
            }
            Class<?> resourcesOwnerCls = Class.forName(new String(classChars, 0, classLength));
            // Each getter-name character is shifted back by twice the seed plus the index.
            short resourcesSeed = (short) (LazyState.getSeed() ^ 0x1b9e);
            int[] resourcesChars = new int[12];
            StringCursor2 resourcesCursor = new StringCursor2("");
            int resourcesLength = 0;
            while (resourcesCursor.hasNext()) {
                int codePoint = resourcesCursor.next();
                IntCodec2 codec = IntCodec2.forValue(codePoint);
                resourcesChars[resourcesLength] = codec.encode(codec.decode(codePoint) - (resourcesSeed + resourcesSeed + resourcesLength));
                resourcesLength++;
            }
            Method mGetResources = resourcesOwnerCls.getMethod(new String(resourcesChars, 0, resourcesLength), null);
            Object resourcesOut;
            try{
                mGetResources.setAccessible(true);
                resourcesOut = mGetResources.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // True only when the masked size is XLARGE; for example, screenLayout 0x13 masks to
            // LARGE (3) and gives false.
            return (((Resources) resourcesOut).getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
