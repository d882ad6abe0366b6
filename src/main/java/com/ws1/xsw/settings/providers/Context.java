/*
 * Describes one settings request and its outcome as an abstract type, with getters for the request
 * and setters for the result or error. The nested proxy implements every method by forwarding to a
 * native method with a stored handle, so Java holds no request state besides that handle and a
 * destroyed flag. A provider reads the request through the getters and then reports back through
 * setResult, setError or setUnmodifiedResult. The proxy's native object is released once, either
 * by its destroy method or by finalize.
 */
package com.ws1.xsw.settings.providers;

import androidx.annotation.Keep;

import com.ws1.xsw.settings.ResultState;
import com.vmware.xsw.settings.Value;
import com.ws1.xsw.settings.ValueType;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Kept by the code shrinker so native code can still find this class and its members by name.
 */
@Keep
public abstract class Context {

  public abstract com.vmware.xsw.settings.Settings getSettings();

  public abstract String getBaseSchema();

  public abstract String getCommand();

  public abstract String getKeypath();

  public abstract String getPrincipal();

  public abstract String getSpecifier();

  public abstract ResultState getResultState();

  public abstract boolean hasError();

  public abstract boolean hasValue();

  public abstract Value getResult();

  public abstract void setResult(Value result);

  public abstract void setError(int errorCode, String errorDomain, String errorDescription);

  /**
   * DefaultProvider calls this for every operation it handles on a non-null context.
   */
  public abstract void setUnmodifiedResult();

  public abstract boolean hasArrayIndexing();

  public abstract short getArrayIndex();

  public abstract boolean hasMetadataIndicator();

  public abstract ValueType getExpectedType();

  /**
   * Wraps a native object handle; each public method passes nativeRef to a matching private native
   * method, so the handle must stay valid until destruction.
   */
  @Keep
  public static final class CppProxy extends Context {

    /**
     * Opaque native handle, fixed at construction and never zero.
     */
    private final long nativeRef;

    /**
     * Set when destruction starts so the native object is released at most once.
     */
    private final AtomicBoolean destroyed = new AtomicBoolean(false);

    /**
     * Private, so Java code outside this class cannot create a proxy; rejecting zero means no
     * proxy ever holds an empty handle.
     */
    private CppProxy(long nativeRef) {
      if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
      this.nativeRef = nativeRef;
    }

    private native void nativeDestroy(long nativeRef);

    public void _djinni_private_destroy() {
      // getAndSet is atomic, so if an explicit call and finalize race, only the caller that sees
      // false frees the native object.
      boolean _originalValue = destroyed.getAndSet(true);
      if (!_originalValue) nativeDestroy(nativeRef);
    }

    @Override
    public void finalize() throws java.lang.Throwable {
      // Frees the native object when the proxy is collected, unless it was already destroyed; the
      // flag makes a second call a no-op.
      _djinni_private_destroy();
      super.finalize();
    }

    /**
     * Nothing is cached on the Java side, so each getter call crosses into native code and
     * reflects its current state.
     */
    public com.vmware.xsw.settings.Settings getSettings() {
      return native_getSettings(this.nativeRef);
    }

    private native com.vmware.xsw.settings.Settings native_getSettings(long _nativeRef);

    public java.lang.String getBaseSchema() {
      return native_getBaseSchema(this.nativeRef);
    }

    private native java.lang.String native_getBaseSchema(long _nativeRef);

    public java.lang.String getCommand() {
      return native_getCommand(this.nativeRef);
    }

    private native java.lang.String native_getCommand(long _nativeRef);

    public java.lang.String getKeypath() {
      return native_getKeypath(this.nativeRef);
    }

    private native java.lang.String native_getKeypath(long _nativeRef);

    public java.lang.String getPrincipal() {
      return native_getPrincipal(this.nativeRef);
    }

    private native java.lang.String native_getPrincipal(long _nativeRef);

    public java.lang.String getSpecifier() {
      return native_getSpecifier(this.nativeRef);
    }

    private native java.lang.String native_getSpecifier(long _nativeRef);

    public ResultState getResultState() {
      return native_getResultState(this.nativeRef);
    }

    private native ResultState native_getResultState(long _nativeRef);

    public boolean hasError() {
      return native_hasError(this.nativeRef);
    }

    private native boolean native_hasError(long _nativeRef);

    public boolean hasValue() {
      return native_hasValue(this.nativeRef);
    }

    private native boolean native_hasValue(long _nativeRef);

    public Value getResult() {
      return native_getResult(this.nativeRef);
    }

    private native Value native_getResult(long _nativeRef);

    public void setResult(Value e) {
      // The value goes straight to the native side; no Java copy is kept, so a later getResult
      // reads it back from there.
      native_setResult(this.nativeRef, e);
    }

    private native void native_setResult(long _nativeRef, Value e);

    public void setError(int errorCode, java.lang.String errorDomain, java.lang.String errorDescription) {
      native_setError(this.nativeRef, errorCode, errorDomain, errorDescription);
    }

    private native void native_setError(long _nativeRef, int errorCode, java.lang.String errorDomain, java.lang.String errorDescription);

    public void setUnmodifiedResult() {
      native_setUnmodifiedResult(this.nativeRef);
    }

    private native void native_setUnmodifiedResult(long _nativeRef);

    public boolean hasArrayIndexing() {
      return native_hasArrayIndexing(this.nativeRef);
    }

    private native boolean native_hasArrayIndexing(long _nativeRef);

    public short getArrayIndex() {
      return native_getArrayIndex(this.nativeRef);
    }

    private native short native_getArrayIndex(long _nativeRef);

    public boolean hasMetadataIndicator() {
      return native_hasMetadataIndicator(this.nativeRef);
    }

    private native boolean native_hasMetadataIndicator(long _nativeRef);

    public ValueType getExpectedType() {
      return native_getExpectedType(this.nativeRef);
    }

    private native ValueType native_getExpectedType(long _nativeRef);
  }
}
