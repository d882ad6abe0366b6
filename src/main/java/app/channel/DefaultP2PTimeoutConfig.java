/*
 * Supplies P2P timing: a retry count of 1, milliseconds as the unit, and a timeout picked per
 * channel. The constructor replaces the given context with the result of a method looked up by a
 * name built at runtime. That result must be a ChannelStore for getTimeoutMillis and may be an
 * AppComponent for token-based timeouts. P2PDataHelper writes the timedOut flag after each
 * response, and the flag changes the default timeout.
 */
package app.channel;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import component.AppComponent;
import app.loader.CharMapper;
import app.loader.CharShifter;
import app.loader.CodePointCursor;
import app.loader.KeyRegistry;
import app.loader.KeySupplier;
import app.passcode.TokenStore;

/**
 * Default implementation of the timeout configuration for P2P calls on the P2P channels.
 */

public class DefaultP2PTimeoutConfig implements P2PTimeoutConfig {
    public static final int TIMEOUT_PROVISIONING = 7000;
    public static final int TIMEOUT_DEFAULT = 8000;
    public static final int TIMEOUT_BASE = 1000;
    public static final int TIMEOUT_DIRECT = 1000;
    public static final int TIMEOUT_SHORT = 1000;
    public static final int TIMEOUT_MINIMUM = 3000;
    public final Context context;
    public boolean timedOut;

    public DefaultP2PTimeoutConfig(Context context) {
        try {
            // The class name comes from a decoder and the method name from the code-point loop
            // below; the method takes no arguments and is invoked on the constructor's context.
            Class clazz = Class.forName(CharShifter.decodeMasked("", (short)(KeySupplier.key() ^ 0xffffed81)));
            short key = (short)(KeyRegistry.key() ^ 0xffffbfa9);
            int[] codePoints = new int[21];
            CodePointCursor cursor = new CodePointCursor("");
            int count = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                int value = mapper.toValue(codePoint);
                short[] masks = CharShifter.masks;
                codePoints[count] = mapper.fromValue((masks[count % masks.length] ^ key + key + count) + value);
                count++;
            }
            Method method = clazz.getMethod(new String(codePoints, 0, count), new Class[0]);
            try {
                method.setAccessible(true);
                this.context = (Context) method.invoke(context, new Object[0]);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            this.timedOut = false;
        } catch (Throwable th) {
            // Any failure, checked or not, escapes the constructor undeclared.
            throw sneakyThrow(th);
        }
    }

    @Override
    public int getTimeoutMillis(String channelId) {
        Channel channel = ((ChannelStore)this.context).getChannel(channelId);
        // AnalyticsCommonIdChannel, PolicyChannel and ServerDetailsChannel get 1000 ms; unknown
        // ids and all other channels fall back to getDefaultTimeout.
        return channel != null && (channel instanceof AnalyticsCommonIdChannel || channel instanceof PolicyChannel || channel instanceof ServerDetailsChannel) ? TIMEOUT_SHORT : this.getDefaultTimeout();
    }

    @Override
    public TimeUnit getTimeUnit(String channelId) {
        return TimeUnit.MILLISECONDS;
    }

    @Override
    public int getRetryCount(String channelId) {
        return 1;
    }

    @Override
    public void setTimedOut(boolean didTimeout) {
        this.timedOut = didTimeout;
    }

    @Override
    public boolean isTimedOut() {
        return this.timedOut;
    }

    public final int getDefaultTimeout() {
        // Traced cases: a cached valid token gives 3000 ms, a cached invalid token 7000, and no
        // cached token 8000, or 4000 once the last call timed out; a context that is not an
        // AppComponent gives 3000.
        if (this.context instanceof AppComponent) {
            TokenStore authenticator = ((AppComponent)this.context).getTokenStore();
            if (authenticator.hasCachedToken()) {
                if (authenticator.getToken().isValid())
                    return TIMEOUT_MINIMUM;
                return TIMEOUT_PROVISIONING;
            } else if (!this.isTimedOut())
                return TIMEOUT_DEFAULT;
            else
                return 4000;
        }
        return TIMEOUT_MINIMUM;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable is thrown unchanged; the return
        // type only lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
