/*
 * Defines a key-value settings store whose abstract API is implemented by the nested CppProxy,
 * which wraps a native object. The static factories create, getByName and getDefault pass straight
 * through to native static methods that return a Settings instance. Each proxy method sends its
 * stored native reference plus its arguments, unchanged, to a private native method of the same
 * shape. Values can be read and written either directly or through the WithCallback variants,
 * which return nothing and take a callback object instead. A proxy releases its native object at
 * most once, either through _djinni_private_destroy or when it is finalized.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

import com.ws1.xsw.settings.CountCallback;
import com.ws1.xsw.settings.CustomCallback;
import com.ws1.xsw.settings.ExistsCallback;
import com.ws1.xsw.settings.GetBoolCallback;
import com.ws1.xsw.settings.GetDataCallback;
import com.ws1.xsw.settings.GetDoubleCallback;
import com.ws1.xsw.settings.GetFloatCallback;
import com.ws1.xsw.settings.GetIntCallback;
import com.ws1.xsw.settings.GetStringCallback;
import com.ws1.xsw.settings.RemoveCallback;
import com.ws1.xsw.settings.SetCallback;
import com.ws1.xsw.settings.providers.Provider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** Settings store whose implementation lives in native code.
 */
@Keep
public abstract class Settings {
    /**
     * Creates a new local instance of `Settings`.
     */
    public static Settings create() {
        // No Java-side checking or caching happens here; the instance comes straight from the
        // native factory, so whether it is new or shared is decided by native code.
        return CppProxy.create();
    }

    /**
     * Fetches an instance of `Settings` by its registered name.
     *
     * @param name Specified `Engine` name.
     */
    public static Settings getByName(String name) {
        // The name is passed through unchanged; the lookup, and what is returned for a name that
        // was never registered, are handled by native code.
        return CppProxy.getByName(name);
    }

    /**
     * Convenience method to get the default instance.
     */
    public static Settings getDefault() {
        // Like getByName, this adds nothing on the Java side and returns the native factory's
        // result directly.
        return CppProxy.getDefault();
    }

    /**
     * Attaches a `Provider` to a key.
     *
     * @param key Key the `Provider` is associated to.
     * @param provider `Provider` implementation instance.
     */
    public abstract void attach(String key, Provider provider);

    /**
     * Attaches a named `Provider` from the register to a key.
     *
     * @param key Key the `Provider` is associated to.
     * @param registerName Name of the registered `Provider`.
     */
    public abstract void attachFromRegister(String key, String registerName);

    /**
     * Detaches the active `Provider` handler for the specified key.
     */
    public abstract boolean detach(String key);

    /**
     * Configures a key with an ordered list of hierarchical keys.
     *
     * @param key Key to configure.
     * @param keys Ordered list of a hierarchical structure to be parsed.
     */
    public abstract void configure(String key, ArrayList<String> keys);

    /**
     * Configures a key for the operations provided. See `configure` for additional details.
     *
     * @param key Key to configure.
     * @param operations A `Provider` configuration for operations.
     * @param keys Ordered list of a hierarchical structure to be parsed.
     */
    public abstract void configureForOperations(String key, int operations, ArrayList<String> keys);

    /**
     * Removes a value from storage.
     */
    public abstract void remove(String key);

    /**
     * Unlike the typed getters, this takes no default value, so what comes back for a key with no
     * data is decided entirely by native code.
     */
    public abstract byte[] getData(String key);

    /**
     * The count for the key is computed natively and returned as is.
     */
    public abstract int count(String key);

    /**
     * The opCode string and the Value argument are passed through untouched, and the result is a
     * Value produced by native code, so callers should check its getType before reading it.
     */
    public abstract Value custom(String key, String opCode, Value arg);

    /**
     * This is the callback form of count: it returns nothing and hands the callback object to
     * native code, which decides when and on which thread it is invoked.
     */
    public abstract void countWithCallback(String key, CountCallback callback);

    /**
     * The callback form of custom takes the same opCode and Value argument but delivers its result
     * through the CustomCallback instead of returning it.
     */
    public abstract void customWithCallback(String key, String opCode, Value arg, CustomCallback callback);

    /**
     * The callback form of getData hands the key and callback to native code and returns nothing.
     */
    public abstract void getDataWithCallback(String key, GetDataCallback callback);

    public abstract void removeWithCallback(String key, RemoveCallback callback);

    /**
     * The byte array is passed to native code as given; whether native code copies it or keeps the
     * reference is not decided here.
     */
    public abstract void setData(String key, byte[] data);

    public abstract void setDataWithCallback(String key, byte[] data, SetCallback callback);

    public abstract void existsWithCallback(String key, ExistsCallback callback);

    /**
     * The default value travels to native code along with the key, and native code decides when to
     * return it instead of a stored value; the same holds for every typed getter that takes a
     * default.
     */
    public abstract int getInt(String key, int defaultValue);

    public abstract float getFloat(String key, float defaultValue);

    /**
     * This is the direct counterpart of existsWithCallback; the boolean comes from native code.
     */
    public abstract boolean exists(String key);

    public abstract String getString(String key, String defaultValue);

    public abstract boolean getBoolean(String key, boolean defaultValue);

    /**
     * The default string is passed along in the same way as in getString, and the result goes to
     * the callback rather than back to the caller.
     */
    public abstract void getStringWithCallback(String key, String defaultValue, GetStringCallback callback);

    /**
     * The typed setters return nothing, and only their WithCallback forms accept a SetCallback.
     */
    public abstract void setInt(String key, int value);

    public abstract void setFloat(String key, float value);

    /**
     * The double setter and getter pair use Java double on both sides, and the float pair uses
     * float.
     */
    public abstract void setDouble(String key, double value);

    public abstract void getBooleanWithCallback(String key, boolean defaultValue, GetBoolCallback callback);

    /**
     * The string value is passed as given, including null, and native code determines what happens
     * with it.
     */
    public abstract void setString(String key, String value);

    public abstract double getDouble(String key, double defaultValue);

    public abstract void getDoubleWithCallback(String key, double defaultValue, GetDoubleCallback callback);

    public abstract void setBoolean(String key, boolean value);

    /**
     * The int-default callback getter follows the same pattern as getStringWithCallback, with an
     * int default and a GetIntCallback.
     */
    public abstract void getIntWithCallback(String key, int defaultValue, GetIntCallback callback);

    public abstract void setFloatWithCallback(String key, float value, SetCallback callback);

    public abstract void setStringWithCallback(String key, String value, SetCallback callback);

    public abstract void setDoubleWithCallback(String key, double value, SetCallback callback);

    public abstract void setBooleanWithCallback(String key, boolean value, SetCallback callback);

    public abstract void setIntWithCallback(String key, int value, SetCallback callback);

    /**
     * This is the last of the callback getters; like the others, it passes the key, default and
     * callback to native code and returns nothing.
     */
    public abstract void getFloatWithCallback(String key, float defaultValue, GetFloatCallback callback);

    /**
     * Java proxy for a native `Settings` object; every call is forwarded with the native reference.
     */
    @Keep
    public static final class CppProxy extends Settings
    {
        /**
         * Handle to the native object, fixed at construction and passed as the first argument to
         * every native call this class makes.
         */
        private final long nativeRef;
        /**
         * Guards release so that nativeDestroy runs at most once; getAndSet is atomic, so an
         * explicit destroy followed by finalize, or two racing callers, still release only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * The constructor is private, so Java callers get proxies only through the static
         * factories.
         */
        private CppProxy(long nativeRef)
        {
            // A zero handle refers to no native object, so construction fails with a
            // RuntimeException instead of producing a proxy that would pass zero to every native
            // call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        /**
         * Releases the native object behind the given handle; it is called only from
         * _djinni_private_destroy, behind the once-only flag.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Callers can release the native object early with this method; later calls, including the
         * one from finalize, do nothing because the flag is already set.
         */
        public void _djinni_private_destroy()
        {
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }
        /**
         * The native object is released first, and then the superclass finalizer runs.
         */
        @Override
        public void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Like every override below, this forwards nativeRef followed by the caller's arguments to
         * the matching private native method and returns its result unchanged.
         */
        @Override
        public int count(String key)
        {
            return native_count(nativeRef, key);
        }
        private native int native_count(long nativeRef, String key);

        @Override
        public void countWithCallback(String key, CountCallback callback)
        {
            native_countWithCallback(nativeRef, key, callback);
        }
        private native void native_countWithCallback(long nativeRef, String key, CountCallback callback);

        /**
         * These three native statics back the public factories on Settings; they are resolved in
         * native code, not through any instance handle.
         */
        public static native Settings create();

        public static native Settings getByName(String name);

        public static native Settings getDefault();

        /**
         * The Value arguments and results here are themselves native-backed proxies, so the
         * exchange with native code stays within native objects.
         */
        @Override
        public Value custom(String key, String opCode, Value arg)
        {
            return native_custom(nativeRef, key, opCode, arg);
        }
        private native Value native_custom(long nativeRef, String key, String opCode, Value arg);

        @Override
        public void customWithCallback(String key, String opCode, Value arg, CustomCallback callback)
        {
            native_customWithCallback(nativeRef, key, opCode, arg, callback);
        }
        private native void native_customWithCallback(long nativeRef, String key, String opCode, Value arg, CustomCallback callback);

        @Override
        public void getDataWithCallback(String key, GetDataCallback callback)
        {
            native_getDataWithCallback(nativeRef, key, callback);
        }
        private native void native_getDataWithCallback(long nativeRef, String key, GetDataCallback callback);

        /**
         * remove reports nothing back; removeWithCallback is the form that reports through a
         * callback.
         */
        @Override
        public void remove(String key)
        {
            native_remove(nativeRef, key);
        }
        private native void native_remove(long nativeRef, String key);

        @Override
        public void removeWithCallback(String key, RemoveCallback callback)
        {
            native_removeWithCallback(nativeRef, key, callback);
        }
        private native void native_removeWithCallback(long nativeRef, String key, RemoveCallback callback);

        @Override
        public void setData(String key, byte[] data)
        {
            native_setData(nativeRef, key, data);
        }
        private native void native_setData(long nativeRef, String key, byte[] data);

        @Override
        public void setDataWithCallback(String key, byte[] data, SetCallback callback)
        {
            native_setDataWithCallback(nativeRef, key, data, callback);
        }
        private native void native_setDataWithCallback(long nativeRef, String key, byte[] data, SetCallback callback);

        /**
         * The returned array is whatever native code produces for the key.
         */
        @Override
        public byte[] getData(String key)
        {
            return native_getData(nativeRef, key);
        }
        private native byte[] native_getData(long nativeRef, String key);

        /**
         * The Provider object itself is handed to native code, which holds the association with
         * the key.
         */
        @Override
        public void attach(String key, Provider provider)
        {
            native_attach(nativeRef, key, provider);
        }
        private native void native_attach(long nativeRef, String key, Provider provider);

        /**
         * Here only the register name is passed, and native code resolves it to a registered
         * Provider.
         */
        @Override
        public void attachFromRegister(String key, String registerName)
        {
            native_attachFromRegister(nativeRef, key, registerName);
        }
        private native void native_attachFromRegister(long nativeRef, String key, String registerName);

        /**
         * The list is passed as an ArrayList in the caller's order, and that order is what defines
         * the hierarchy.
         */
        @Override
        public void configure(String key, ArrayList<String> keys)
        {
            native_configure(nativeRef, key, keys);
        }
        private native void native_configure(long nativeRef, String key, ArrayList<String> keys);

        /**
         * The operations int is passed through without interpretation on the Java side.
         */
        @Override
        public void configureForOperations(String key, int operations, ArrayList<String> keys)
        {
            native_configureForOperations(nativeRef, key, operations, keys);
        }
        private native void native_configureForOperations(long nativeRef, String key, int operations, ArrayList<String> keys);

        /**
         * The boolean result comes directly from the native detach.
         */
        @Override
        public boolean detach(String key)
        {
            return native_detach(nativeRef, key);
        }
        private native boolean native_detach(long nativeRef, String key);

        @Override
        public void existsWithCallback(String key, ExistsCallback callback)
        {
            native_existsWithCallback(nativeRef, key, callback);
        }
        private native void native_existsWithCallback(long nativeRef, String key, ExistsCallback callback);

        /**
         * The default value is forwarded with the key, and native code chooses between it and any
         * stored value.
         */
        @Override
        public int getInt(String key, int defaultValue)
        {
            return native_getInt(nativeRef, key, defaultValue);
        }
        private native int native_getInt(long nativeRef, String key, int defaultValue);

        @Override
        public float getFloat(String key, float defaultValue)
        {
            return native_getFloat(nativeRef, key, defaultValue);
        }
        private native float native_getFloat(long nativeRef, String key, float defaultValue);

        @Override
        public boolean exists(String key)
        {
            return native_exists(nativeRef, key);
        }
        private native boolean native_exists(long nativeRef, String key);

        /**
         * The default string may be returned as is, so a null default can lead to a null result.
         */
        @Override
        public String getString(String key, String defaultValue)
        {
            return native_getString(nativeRef, key, defaultValue);
        }
        private native String native_getString(long nativeRef, String key, String defaultValue);

        @Override
        public boolean getBoolean(String key, boolean defaultValue)
        {
            return native_getBoolean(nativeRef, key, defaultValue);
        }
        private native boolean native_getBoolean(long nativeRef, String key, boolean defaultValue);

        @Override
        public void getStringWithCallback(String key, String defaultValue, GetStringCallback callback)
        {
            native_getStringWithCallback(nativeRef, key, defaultValue, callback);
        }
        private native void native_getStringWithCallback(long nativeRef, String key, String defaultValue, GetStringCallback callback);

        @Override
        public void setInt(String key, int value)
        {
            native_setInt(nativeRef, key, value);
        }
        private native void native_setInt(long nativeRef, String key, int value);

        @Override
        public void setFloat(String key, float value)
        {
            native_setFloat(nativeRef, key, value);
        }
        private native void native_setFloat(long nativeRef, String key, float value);

        @Override
        public void setDouble(String key, double value)
        {
            native_setDouble(nativeRef, key, value);
        }
        private native void native_setDouble(long nativeRef, String key, double value);

        /**
         * The boolean default and the GetBoolCallback are passed together, and the call itself
         * returns nothing.
         */
        @Override
        public void getBooleanWithCallback(String key, boolean defaultValue, GetBoolCallback callback)
        {
            native_getBooleanWithCallback(nativeRef, key, defaultValue, callback);
        }
        private native void native_getBooleanWithCallback(long nativeRef, String key, boolean defaultValue, GetBoolCallback callback);

        @Override
        public void setString(String key, String value)
        {
            native_setString(nativeRef, key, value);
        }
        private native void native_setString(long nativeRef, String key, String value);

        @Override
        public double getDouble(String key, double defaultValue)
        {
            return native_getDouble(nativeRef, key, defaultValue);
        }
        private native double native_getDouble(long nativeRef, String key, double defaultValue);

        @Override
        public void getDoubleWithCallback(String key, double defaultValue, GetDoubleCallback callback)
        {
            native_getDoubleWithCallback(nativeRef, key, defaultValue, callback);
        }
        private native void native_getDoubleWithCallback(long nativeRef, String key, double defaultValue, GetDoubleCallback callback);

        @Override
        public void setBoolean(String key, boolean value)
        {
            native_setBoolean(nativeRef, key, value);
        }
        private native void native_setBoolean(long nativeRef, String key, boolean value);

        @Override
        public void getIntWithCallback(String key, int defaultValue, GetIntCallback callback)
        {
            native_getIntWithCallback(nativeRef, key, defaultValue, callback);
        }
        private native void native_getIntWithCallback(long nativeRef, String key, int defaultValue, GetIntCallback callback);

        /**
         * The callback setters share SetCallback across types and differ only in the type of the
         * value they forward.
         */
        @Override
        public void setFloatWithCallback(String key, float value, SetCallback callback)
        {
            native_setFloatWithCallback(nativeRef, key, value, callback);
        }
        private native void native_setFloatWithCallback(long nativeRef, String key, float value, SetCallback callback);

        @Override
        public void setStringWithCallback(String key, String value, SetCallback callback)
        {
            native_setStringWithCallback(nativeRef, key, value, callback);
        }
        private native void native_setStringWithCallback(long nativeRef, String key, String value, SetCallback callback);

        @Override
        public void setDoubleWithCallback(String key, double value, SetCallback callback)
        {
            native_setDoubleWithCallback(nativeRef, key, value, callback);
        }
        private native void native_setDoubleWithCallback(long nativeRef, String key, double value, SetCallback callback);

        @Override
        public void setBooleanWithCallback(String key, boolean value, SetCallback callback)
        {
            native_setBooleanWithCallback(nativeRef, key, value, callback);
        }
        private native void native_setBooleanWithCallback(long nativeRef, String key, boolean value, SetCallback callback);

        @Override
        public void setIntWithCallback(String key, int value, SetCallback callback)
        {
            native_setIntWithCallback(nativeRef, key, value, callback);
        }
        private native void native_setIntWithCallback(long nativeRef, String key, int value, SetCallback callback);

        /**
         * This last forwarder follows the same pattern as the other callback getters: nativeRef
         * first, then the key, the default and the callback.
         */
        @Override
        public void getFloatWithCallback(String key, float defaultValue, GetFloatCallback callback)
        {
            native_getFloatWithCallback(nativeRef, key, defaultValue, callback);
        }
        private native void native_getFloatWithCallback(long nativeRef, String key, float defaultValue, GetFloatCallback callback);
    }
}
