/*
 * Shares the master HMAC secret and its timestamp between peers through the SDKDataModel fetched
 * from ServiceLocator. requestData answers only when the SDK state is not IDLE and a secret is
 * stored, packing the secret as both a String and a byte array along with the model's expiry time.
 * On the receiving side, applyData ignores secrets whose timestamp is older than the local one and
 * stores the first form it finds. The channel id is the configured host.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import app.loader.CharMapper;
import app.loader.CodePointCursor;
import app.loader.KeyProvider;
import app.loader.KeyRegistry;
import app.loader.KeyVault;
import app.loader.SymbolDecoder;
import app.loader.TextDecoder;
import app.preferences.secure.SDKContextHolder;
import util.Log2;
import sec.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 *
 * A P2P Channel that shares the timestamp and HMAC between LanriLor Apps
 */

public class HmacP2PChannel extends BaseP2PChannel {
    public static final String HMAC_CHANNEL_NAME = "HmacP2PChannel";
    public static final String HMAC_CHANNEL_ID = "HmacP2PChannel";
    public static final String MASTER_HMAC_BYTES_KEY = "masterHmacTokenBytes";
    /**
     * Looked up once per instance; requestData and applyData both read and write through this one
     * model.
     */
    public final SDKDataModel dataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);

    public HmacP2PChannel(Context context) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        super(context, HmacP2PChannel.createLooper());
    }

    // Looks up the channel's looper through reflection.
    private static Looper createLooper() throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The class comes from a decoder and the method name from the code-point loop; the static
        // no-argument method found this way supplies the Looper.
        Class clazz = Class.forName(TextDecoder.decodeSingle("", (short)(KeyVault.key() ^ 0x72ba)));
        short first = (short)(KeyRegistry.key() ^ 0xffffce37);
        short second = (short)(KeyRegistry.key() ^ 0xffffc2e9);
        int[] codePoints = new int[13];
        CodePointCursor cursor = new CodePointCursor("");
        int count = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            codePoints[count] = mapper.fromValue(first + count + mapper.toValue(codePoint) - second);
            count++;
        }
        Method method = clazz.getDeclaredMethod(new String(codePoints, 0, count), new Class[0]);
        try {
            method.setAccessible(true);
            return (Looper) method.invoke((Object)null, new Object[0]);
        } catch (InvocationTargetException ite) {
            throw sneakyThrow(ite.getCause());
        }
    }

    /**
     * Get the id of the HMAC channel.
     * @param context The context used for resource access.
     * @return The configured host, used as the channel id.
     */
    public static final String buildChannelId(Context context) {
        // No suffix is added here, so host example.com yields the id example.com.
        return BaseP2PChannel.getPreferences(context).getString("host", "");
    }

    @Override
    public String getId() {
        try {
            // The method name is built the same way as in createLooper, then invoked on this
            // channel's context to get the context whose preferences give the host.
            Class clazz = Class.forName(SymbolDecoder.decode("", (short)(KeyProvider.key() ^ 0xffffccbd)));
            short first = (short)(KeyRegistry.key() ^ 0xffff9e26);
            short second = (short)(KeyRegistry.key() ^ 0xffffa2fd);
            int[] codePoints = new int[21];
            CodePointCursor cursor = new CodePointCursor("");
            int count = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                codePoints[count] = mapper.fromValue(mapper.toValue(codePoint) - (first + count) - second);
                count++;
            }
            Method method = clazz.getMethod(new String(codePoints, 0, count), new Class[0]);
            Context resolvedContext;
            try {
                method.setAccessible(true);
                resolvedContext = (Context) method.invoke(this.context, new Object[0]);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            return HmacP2PChannel.buildChannelId(resolvedContext);
        } catch (Throwable th) {
            // Every failure, including the invoked method's own exception, leaves getId
            // undeclared.
            throw sneakyThrow(th);
        }
    }

    @Override
    public String getName() {
        return HMAC_CHANNEL_NAME;
    }

    @Override
    public boolean accepts(Bundle data, Bundle localData) {
        return true;
    }

    @Override
    public boolean applyData(Bundle data) {
        long hmacTokenTimestamp = dataModel.getExpiryTime();
        long remoteHmacTokenTimestamp = data.getLong("hmacTokenTimeStamp", 0L);
        // Only strictly older remote data is refused: a local 2000 against a remote 1500 returns
        // false, while equal timestamps go on; a missing timestamp reads as 0.
        if (hmacTokenTimestamp > remoteHmacTokenTimestamp)
            return false;
        // The byte array is taken first because the sender made the string copy with new
        // String(bytes), which can change bytes that are not valid in the default charset; the
        // string serves only for bundles without the array.
        if (data.containsKey(MASTER_HMAC_BYTES_KEY)) {
            Log2.info("HmacP2PChannel", "Setting Master HMAC from P2P Channel MASTER_HMAC_TOKEN_BYTES");
            dataModel.storeSecret(data.getByteArray(MASTER_HMAC_BYTES_KEY), remoteHmacTokenTimestamp);
            return true;
        }
        String hmacToken = data.getString("masterHmacToken", "");
        if (!TextUtils.isEmpty(hmacToken)) {
            Log2.info("HmacP2PChannel", "Setting Master HMAC from P2P Channel MASTER_HMAC_TOKEN");
            // The fallback turns the string back into bytes with the default charset and keeps the
            // remote timestamp.
            dataModel.storeSecret(hmacToken.getBytes(), remoteHmacTokenTimestamp);
            return true;
        }
        // A bundle with a newer timestamp but neither form stores nothing and reports false.
        return false;
    }

    @Override
    public boolean isSyncEnabled() {
        return true;
    }

    /**
     * Request P2P Data
     * @return a bundle with the master HMAC token and its timestamp, or null if the SDK is idle or no token is stored.
     */
    @Override
    public Bundle requestData(int timeout, TimeUnit timeUnits) throws InterruptedException {
        // Callers get null when the SDK is IDLE or no secret is stored, and must handle it.
        if (SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE) {
            Bundle bundle = new Bundle();
            byte[] hmacToken = dataModel.getSecretKey();
            if (hmacToken != null) {
                bundle.putString("masterHmacToken", new String(hmacToken));
                bundle.putByteArray("masterHmacTokenBytes", hmacToken);
                // The expiry time sent here is what the receiver's applyData compares as
                // hmacTokenTimeStamp.
                bundle.putLong("hmacTokenTimeStamp", dataModel.getExpiryTime());
                return bundle;
            }
        }
        return null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
