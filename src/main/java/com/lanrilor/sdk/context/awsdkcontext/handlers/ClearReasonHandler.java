/*
 * Chain step that, given a clear reason, obtains an SDK manager under request code 1. When the
 * service is connected and the device is enrolled, it compares the bound package name with a value
 * read from the context by reflection, and requests an Anchor wipe with the clear reason when they
 * differ. It then builds a log tag from decoded code points and logs an info message. SDK failures
 * are logged and the chain continues; any other throwable is rethrown unchanged.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import loader.CharMapper;
import loader.CodePointReader;
import loader.KeyProvider;
import loader.PairKeyDecoder;
import loader.SecondaryKeyProvider;
import loader.StringDecoder;
import loader.TextDecoder;
import app.util2.Logger2;

public class ClearReasonHandler extends SdkBaseHandler implements AwSdkContextManager.SdkCallback {

    public SDKDataModel dataModel;

    /**
     * Passed unchanged to requestAnchorWipe.
     */
    public ClearReasonCode clearReason;
    public Context context;

    public ClearReasonHandler(Context context, ClearReasonCode clearReason) {
        this.context = context;
        this.clearReason = clearReason;
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        reportProgress(dataModel);
        // A new manager is created on each call instead of the inherited helper; the result comes
        // back through onSuccess or onFailed with this handler as the callback.
        AwSdkContextManager sdkChannelManager = new AwSdkContextManager();
        sdkChannelManager.initSdkManager(1, this, context);
    }

    @Override
    public void onFailed(LanriLorSDKException exception) {
        // Logs with an empty tag and message, then continues, so a failed manager request does not
        // halt the chain.
        Logger2.error("", "");
        handleNextHandler(dataModel);
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        try {
            SDKManager manager = (SDKManager) object;
            try {

                // When the service is not connected or the device is not enrolled, the whole block
                // is skipped and the chain simply advances.
                if (SDKManager.isServiceConnected() && manager.isEnrolled()) {
                    // Request an Anchor wipe only when the bound package differs from the one reported for this context.
                    String packageToClear = SDKManager.getBindingPackageName(context);
                    if (packageToClear != null) {
                        // The class and method names are resolved at run time from decoded
                        // strings; the method is looked up with no parameters and invoked on the
                        // context with no arguments.
                        Class<?> contextClass = Class.forName(
                                StringDecoder.decode("", (short) (KeyProvider.value() ^ 0xffffbd80)));
                        Method method = contextClass.getMethod(PairKeyDecoder.decode("",
                                (short) (KeyProvider.value() ^ 0xffffc5d2),
                                (short) (KeyProvider.value() ^ 0xfffff594)), (Class<?>[]) null);
                        Object currentPackage;
                        try {
                            method.setAccessible(true);
                            currentPackage = method.invoke(context, (Object[]) null);
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflective wrapper, so the outer catch rethrows the
                            // underlying cause rather than InvocationTargetException.
                            throw e.getCause();
                        }
                        // The comparison ignores case; if currentPackage is null, equalsIgnoreCase
                        // returns false, so a wipe is requested.
                        if (!packageToClear.equalsIgnoreCase((String) currentPackage)) {
                            manager.requestAnchorWipe(clearReason);
                        }
                    }
                    short keyBase = (short) (KeyProvider.value() ^ 0xfffff685);
                    short keyStep = (short) (KeyProvider.value() ^ 0xffffccca);
                    // Holds at most 11 code points; a twelfth would throw
                    // ArrayIndexOutOfBoundsException.
                    int[] codePoints = new int[11];
                    CodePointReader reader = new CodePointReader("");
                    int index = 0;
                    while (reader.hasNext()) {
                        int codePoint = reader.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        int value = mapper.toValue(codePoint);
                        short[] table = StringDecoder.keyTable;
                        // Because + binds tighter than ^, the key table entry at index modulo the
                        // table length is XORed with keyBase + keyBase + index * keyStep; the
                        // mapped value is then added before converting back.
                        codePoints[index] = mapper.fromValue((table[index % table.length] ^ keyBase + keyBase + index * keyStep) + value);
                        index++;
                    }
                    // Only the first index entries are used, so shorter input gives a shorter tag.
                    String tag = new String(codePoints, 0, index);
                    Logger2.info(tag, TextDecoder.decode("", (short) (SecondaryKeyProvider.value() ^ 0xffffb584)));
                }
            } catch (LanriLorSDKException e) {
                onFailed(e);
                return;
            }

            handleNextHandler(dataModel);
        } catch (Throwable undeclared) {
            // Checked exceptions, such as the reflective ones or the cause unwrapped above, leave
            // onSuccess without being declared or wrapped.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The declared RuntimeException return type only lets callers write throw rethrow(...);
        // the generic cast makes the compiler treat the throwable as unchecked, so the original
        // object propagates.
        throw (T) thrown;
    }

}
