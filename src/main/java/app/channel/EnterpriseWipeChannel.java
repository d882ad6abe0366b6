/*
 * Carries a wipe command between peers. A sender's requestData returns a Bundle with clear type
 * Clear All and the stored clear reason code. On the receiving side, onAccepted hands that code,
 * or a default reason, to a WipeHandler that sends the wipe intent. wipeFromContext reaches the
 * registered instance through the ChannelStore context by the host-based id and calls wipe. Sync
 * is disabled and applyData accepts every bundle.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import app.loader.CharMapper;
import app.loader.CharShifter;
import app.loader.CodePointCursor;
import app.loader.KeyFactory;
import app.loader.KeyOrigin;
import app.loader.KeyProvider;
import app.loader.KeyStream;
import app.loader.KeySupplier;
import app.loader.KeyVault;
import app.loader.NameDecoder;
import app.loader.NameUnscrambler;
import app.loader.StringDeobfuscator;
import app.loader.TextDecoder;
import app.loader.TextUnscrambler;

/**
 * Channel used for enterprise wipe of P2P devices.
 */

public class EnterpriseWipeChannel extends BaseP2PChannel {
    public static final String WIPE_CHANNEL_NAME = "EnterpriseWipeChannel";
    public static final String WIPE_CHANNEL_ID = "EnterpriseWipeChannel";
    /**
     * These two strings are decoded from key values when each instance is created.
     */
    public final String sessionLabel = TextDecoder.decode("", (short)(KeyProvider.key() ^ 0xffffe040), (short)(KeyProvider.key() ^ 0xffffbd61));
    public final String wipeKey = TextUnscrambler.decode("", (short)(KeySupplier.key() ^ 0xffff845f), (short)(KeySupplier.key() ^ 0xffff9cee));
    public final String wipeTag;
    public ClearReasonCode clearReason;

    public EnterpriseWipeChannel(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        super(context, EnterpriseWipeChannel.createLooper());
        // wipeTag is built one code point at a time, each shifted by the key XORed with its
        // position.
        short key = (short)(KeyStream.key() ^ 0xfffffa69);
        int[] codePoints = new int[12];
        CodePointCursor cursor = new CodePointCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            codePoints[count] = mapper.fromValue((key ^ count) + mapper.toValue(codePoint));
            count++;
        }
        wipeTag = new String(codePoints, 0, count);
        // UNKNOWN stays the reason sent by requestData until setClearReason is called.
        this.clearReason = ClearReasonCode.UNKNOWN;
    }

    // Looks up the channel's looper through reflection.
    private static Looper createLooper() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class clazz = Class.forName(StringDeobfuscator.decode("", (short)(KeyOrigin.key() ^ 0xffff824d)));
        Method method = clazz.getDeclaredMethod(CharShifter.decode("", (short)(KeyFactory.key() ^ 0x4811)), new Class[0]);
        try {
            method.setAccessible(true);
            return (Looper) method.invoke((Object)null, new Object[0]);
        } catch (InvocationTargetException ite) {
            // The invoked method's own exception is rethrown undeclared in place of the reflective
            // wrapper.
            throw sneakyThrow(ite.getCause());
        }
    }

    public static final String buildChannelId(Context context) {
        // The host is used as stored, with no normalizing; host example.com gives
        // example.comEnterpriseWipeChannel.
        return BaseP2PChannel.getPreferences(context).getString("host", "") + WIPE_CHANNEL_ID;
    }

    public static void wipeFromContext(Context context) {
        // Nothing happens when the context is not a ChannelStore or when no channel is registered
        // under that id.
        if ((context instanceof ChannelStore)) {
            ChannelStore store = (ChannelStore)context;
            String channelIdentifier = EnterpriseWipeChannel.buildChannelId(context);
            Channel chnl = store.getChannel(channelIdentifier);
            if (chnl != null)
                chnl.wipe();
        }
    }

    @Override
    public boolean accepts(Bundle data, Bundle localData) {
        return true;
    }

    @Override
    public String getId() {
        try {
            // The id is built from the context returned by a runtime-named no-argument method
            // invoked on this channel's context, not from the context directly.
            Method method = Class.forName(NameDecoder.decode("", (short)(KeyVault.key() ^ 0x47eb)))
                    .getMethod(NameUnscrambler.decode("", (short)(KeySupplier.key() ^ 0xffffb70a),
                    (short)(KeySupplier.key() ^ 0xffffc153)), new Class[0]);
            Context resolvedContext;
            try {
                method.setAccessible(true);
                resolvedContext = (Context) method.invoke(context, new Object[0]);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            return buildChannelId(resolvedContext);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public String getName() {
        return "EnterpriseWipeChannel";
    }

    @Override
    public boolean applyData(Bundle data) {
        return true;
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    @Override
    public void onAccepted(Bundle data) {
        // A positive Clear reason is mapped with fromCode, so 3 gives fromCode(3); a missing key
        // reads as -1 and, like 0, falls to USER_DELETE_ACCOUNT_AND_SERVICE.
        if (data.size() > 0 && data.getInt("Clear reason", -1) > 0)
            new com.lanrilor.sdk.WipeHandler(context).sendWipeIntent(ClearReasonCode.fromCode(data.getInt("Clear reason")));
        else
            new com.lanrilor.sdk.WipeHandler(context).sendWipeIntent(ClearReasonCode.USER_DELETE_ACCOUNT_AND_SERVICE);
    }

    public void setClearReason(ClearReasonCode reasonCode) {
        this.clearReason = reasonCode;
    }

    @Override
    public Bundle requestData(int timeout, TimeUnit unit) throws InterruptedException {
        Bundle dataBundle = new Bundle(1);
        dataBundle.putString("Clear Type", "Clear All");
        // getCode of the current clearReason becomes the Clear reason that the receiver's
        // onAccepted reads.
        dataBundle.putInt("Clear reason", this.clearReason.getCode());
        return dataBundle;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
