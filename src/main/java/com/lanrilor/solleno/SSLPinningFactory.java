/*
 * Creates the default pinning manager; the context must implement SSLPinningContext, or the cast
 * throws ClassCastException.
 */
package com.lanrilor.solleno;

import android.content.Context;
import android.support.annotation.RestrictTo;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public class SSLPinningFactory {

    public static SSLPinningManager createManager(Context context) {
        final SSLPinningManager manager = new DefaultSSLPinningManager((SSLPinningContext) context, context);
        return manager;
    }
}
