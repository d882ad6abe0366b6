/*
 * Represents a single value of one of several types (null, boolean, int, 64-bit int, float,
 * double, string or blob) held in a native object wrapped by CppProxy. The static createWith
 * factories forward to native statics, and each getter and setter passes the proxy's native
 * reference to a matching private native method. getType reports which type is currently held, so
 * callers can pick the right getter. The same once-only release as in Settings frees the native
 * object, either explicitly or during finalization.
 */
package com.vmware.xsw.settings;

import androidx.annotation.Keep;

import com.ws1.xsw.settings.ValueType;

import java.util.concurrent.atomic.AtomicBoolean;

/** Value of one of several types, held by a native object. Check `getType` before retrieving
 * a value.
 */
@Keep
public abstract class Value {
    /**
     * The null factory gives a typed Value holding no data, which differs from a Java null
     * reference.
     */
    public static Value createWithNull() {
        return CppProxy.createWithNull();
    }

    public static Value createWithBool(boolean value) {
        return CppProxy.createWithBool(value);
    }

    public static Value createWithInt(int value) {
        return CppProxy.createWithInt(value);
    }

    /**
     * A Java long is used for the 64-bit integer variant, kept apart from the 32-bit int variant
     * created by createWithInt.
     */
    public static Value createWithInt64(long value) {
        return CppProxy.createWithInt64(value);
    }

    public static Value createWithFloat(float value) {
        return CppProxy.createWithFloat(value);
    }

    public static Value createWithDouble(double value) {
        return CppProxy.createWithDouble(value);
    }

    public static Value createWithString(String value) {
        return CppProxy.createWithString(value);
    }

    /**
     * The byte array is passed to native code as given; whether it is copied there is decided by
     * native code.
     */
    public static Value createWithBlob(byte[] value) {
        return CppProxy.createWithBlob(value);
    }

    /**
     * Resets the internal state of this `Value` instance to null.
     */
    public abstract void nullify();

    /**
     * @return The current type represented by the internal state of this object.
     */
    public abstract ValueType getType();

    /**
     * Which of these getters is valid depends on getType, and what a mismatched getter returns is
     * decided natively.
     */
    public abstract boolean getBoolean();

    public abstract void setBoolean(boolean value);

    public abstract int getInt();

    public abstract void setInt(int value);

    public abstract long getInt64();

    public abstract void setInt64(long value);

    public abstract float getFloat();

    public abstract void setFloat(float value);

    public abstract double getDouble();

    public abstract void setDouble(double value);

    public abstract String getString();

    public abstract void setString(String value);

    public abstract byte[] getBlob();

    public abstract void setBlob(byte[] value);

    /**
     * Java proxy for a native `Value` object; every call is forwarded with the native reference.
     */
    @Keep
    public static final class CppProxy extends Value
    {
        /**
         * Handle to the native value, set once and passed first to every native call made by this
         * proxy.
         */
        private final long nativeRef;
        /**
         * The atomic flag lets explicit destroy and finalize both run while nativeDestroy is
         * called only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so a live proxy always carries a nonzero
            // reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }
        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // getAndSet both checks and marks the flag in one step, so only the first caller
            // reaches nativeDestroy.
            if (!destroyed.getAndSet(true))
                nativeDestroy(nativeRef);
        }
        @Override
        public void finalize() throws java.lang.Throwable
        {
            // The native release comes before the superclass finalizer, as it does in the Settings
            // proxy.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * Each static factory here is a native method that builds the value and returns it as a
         * Value.
         */
        public static native Value createWithBlob(byte[] value);

        public static native Value createWithBool(boolean value);

        public static native Value createWithDouble(double value);

        public static native Value createWithFloat(float value);

        public static native Value createWithInt(int value);

        public static native Value createWithInt64(long value);

        public static native Value createWithNull();

        public static native Value createWithString(String value);

        @Override
        public void nullify()
        {
            // After nullify, getType reports the state native code sets for a reset value.
            native_nullify(nativeRef);
        }
        private native void native_nullify(long nativeRef);

        @Override
        public ValueType getType()
        {
            // Type information comes from the native object on each call and is not cached in
            // Java.
            return native_getType(nativeRef);
        }
        private native ValueType native_getType(long nativeRef);

        @Override
        public boolean getBoolean()
        {
            return native_getBoolean(nativeRef);
        }
        private native boolean native_getBoolean(long nativeRef);

        @Override
        public void setBoolean(boolean value)
        {
            native_setBoolean(nativeRef, value);
        }
        private native void native_setBoolean(long nativeRef, boolean value);

        @Override
        public int getInt()
        {
            return native_getInt(nativeRef);
        }
        private native int native_getInt(long nativeRef);

        @Override
        public void setInt(int value)
        {
            native_setInt(nativeRef, value);
        }
        private native void native_setInt(long nativeRef, int value);

        @Override
        public long getInt64()
        {
            return native_getInt64(nativeRef);
        }
        private native long native_getInt64(long nativeRef);

        @Override
        public void setInt64(long value)
        {
            native_setInt64(nativeRef, value);
        }
        private native void native_setInt64(long nativeRef, long value);

        @Override
        public float getFloat()
        {
            return native_getFloat(nativeRef);
        }
        private native float native_getFloat(long nativeRef);

        @Override
        public void setFloat(float value)
        {
            native_setFloat(nativeRef, value);
        }
        private native void native_setFloat(long nativeRef, float value);

        @Override
        public double getDouble()
        {
            return native_getDouble(nativeRef);
        }
        private native double native_getDouble(long nativeRef);

        @Override
        public void setDouble(double value)
        {
            native_setDouble(nativeRef, value);
        }
        private native void native_setDouble(long nativeRef, double value);

        @Override
        public String getString()
        {
            return native_getString(nativeRef);
        }
        private native String native_getString(long nativeRef);

        @Override
        public void setString(String value)
        {
            native_setString(nativeRef, value);
        }
        private native void native_setString(long nativeRef, String value);

        @Override
        public byte[] getBlob()
        {
            // The returned array is produced by native code for this call.
            return native_getBlob(nativeRef);
        }
        private native byte[] native_getBlob(long nativeRef);

        @Override
        public void setBlob(byte[] value)
        {
            // The blob setter passes the array to native code in the same way as createWithBlob.
            native_setBlob(nativeRef, value);
        }
        private native void native_setBlob(long nativeRef, byte[] value);
    }
}
