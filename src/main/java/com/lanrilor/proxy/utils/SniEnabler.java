/*
 * Turns on SNI for an SSLEngine by reading the engine's private sslParameters object through
 * reflection and calling its setUseSni(true), logging the flag before and after. getDeclaredField
 * searches only the engine's own class. If the field or either method is missing, the failure is
 * logged at verbose level and the engine is left as it was. The same engine instance is returned
 * in every case.
 */
package com.lanrilor.proxy.utils;

import app.util2.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.net.ssl.SSLEngine;

public class SniEnabler {
    public static final String TAG = "SniEnabler";

    public SSLEngine enableSni(SSLEngine sslEngine) {
        Class<?> engineClass = sslEngine.getClass();
        Field parametersField = null;
        try {
            parametersField = engineClass.getDeclaredField("sslParameters");
            parametersField.setAccessible(true);
            Object parametersFieldInstance = parametersField.get(sslEngine);
            Method getUseSniMethod = parametersFieldInstance.getClass().getDeclaredMethod("getUseSni");
            getUseSniMethod.setAccessible(true);
            Logger2.verbose(TAG, "Before changing: " + ((Boolean) getUseSniMethod.invoke(parametersFieldInstance)).booleanValue());
            Method setUseSniMethod = parametersFieldInstance.getClass().getDeclaredMethod("setUseSni", boolean.class);
            setUseSniMethod.setAccessible(true);
            setUseSniMethod.invoke(parametersFieldInstance, true);
            getUseSniMethod = parametersFieldInstance.getClass().getDeclaredMethod("getUseSni");
            getUseSniMethod.setAccessible(true);
            Logger2.verbose(TAG, "After changing: " + ((Boolean) getUseSniMethod.invoke(parametersFieldInstance)).booleanValue());
        } catch (Exception ex) {
            Logger2.verbose("SniEnabler", "Enabling SNI failed", ex);
        }
        return sslEngine;
    }
}
