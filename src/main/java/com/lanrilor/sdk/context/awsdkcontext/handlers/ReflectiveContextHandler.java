/*
 * Sets this handler's context from a method chosen at run time, then passes the model straight on
 * when handled.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.Context;

import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import details.DetailsHandler;
import app.loader.IntCodec2;
import app.loader.SecureRandomSource;
import app.loader.StringCursor2;
import app.loader.StringDecoder3;

public class ReflectiveContextHandler extends DetailsHandler {
    public Context context;

    /**
     * Builds a class name from the characters of a string cursor, each shifted back by twice the
     * seed plus its position before decoding. It then loads that class, finds a public no-argument
     * method named by StringDecoder3, invokes it on the given context and keeps the result as this
     * handler's context.
     */
    public ReflectiveContextHandler(DetailsHandler.Callback localDetailsCollector, Context context) throws Throwable {
        super(localDetailsCollector);
        final int[] buf = new int[23];
        int len = 0;
        final short seed = (short) (SecureRandomSource.nextInt2() ^ 0xffffe7b6);
        final StringCursor2 clCursor = new StringCursor2("");
        while (clCursor.hasNext()) {
            final int enc = clCursor.nextChar();
            final IntCodec2 codec = IntCodec2.forSelector(enc);
            final int value = codec.encode(enc);
            buf[len] = codec.decode(value - (seed * 2 + len));
            len++;
        }
        final Class cls = Class.forName(new String(buf, 0, len));
        final Method m = cls.getMethod(StringDecoder3.decodeName("", (short) (SecureRandomSource.nextInt2() ^ 0xfffff494)));
        try {
            m.setAccessible(true);
            this.context = (Context) m.invoke(context);
        } catch (InvocationTargetException e) {
            // Rethrows the invoked method's own exception instead of the reflective wrapper, which
            // is why the constructor declares Throwable.
            throw e.getCause();
        }
    }

    @Override
    public void handle(SDKDataModel sdkDataModel) {
        this.sdkDataModel = sdkDataModel;
        reportProgress(sdkDataModel);
        handleNextHandler(sdkDataModel);
    }

}
