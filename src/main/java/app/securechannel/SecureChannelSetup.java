/*
 * Sets up and checks a secure channel configuration kept in a SecureChannelConfig.
 * ensureChannelReady asks isChannelReady, which rebuilds a configuration from the stored settings
 * through createSetupResult and tests isValid. If that fails, it clears channel data, runs
 * runSetup, and checks again. runSetup gets objects through reflective no-argument calls on the
 * context, builds a fresh configuration with SecureChannelUtility, copies its results into the
 * settings on success, and reports start and end events. Every method except recordStatus is
 * static synchronized, so all of them share the class lock, and their nested calls re-enter it.
 */
package app.securechannel;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.SecureChannelUtility;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.storage.PreferenceErrorListener;

import config.SecureChannelConfig;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import annotation2.BoundMethod;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;

public class SecureChannelSetup {
    public static final String EMPTY = "";

    // Compares a value read through reflection with an expected one; on a match the secure channel
    // is reset, otherwise a warning is logged
    public static synchronized void initSecureChannel(Context context)
            throws Throwable {

        // Class.forName throws ClassNotFoundException if the built name does not resolve, and this
        // propagates because the method declares Throwable.
        Class<?> setupClazz = Class.forName(SharedUtils.decodeTablePair("", (short) (SeedMixer.nextInt() ^ 0xffff87fb),
                (short) (SeedMixer.nextInt() ^ 0xffff8b45)));
        // An empty parameter array makes getMethod find only a public no-argument method, which
        // may be inherited.
        Method setupMethod = setupClazz.getMethod(ReflectUtil2.decodeString2("", (short) (SeedMixer.nextInt() ^ 0xffffa4bb),
                (short) (SeedMixer.nextInt() ^ 0xffffe98a)), new Class[0]);
        String invokeResult = null;
        try {
            setupMethod.setAccessible(true);
            // The result is cast to String, so a non-String return raises ClassCastException.
            invokeResult = (String) setupMethod.invoke(context);
        } catch (InvocationTargetException invocationTargetException) {
            // Rethrowing the cause lets callers see the exception the target threw instead of the
            // reflection wrapper.
            throw invocationTargetException.getCause();
        }

        // The reflective call must return non-null, because equals is called on its result.
        if (invokeResult.equals(ReflectUtil.decodeMasked("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffc322)))) {
            short seed = (short) (LazyState.getSeed() ^ 0x2329);
            // The array holds at most 19 code points. Each one is converted through IntCodec2,
            // lowered by seed ^ index, and re-encoded. For example, seed 5 at index 2 subtracts 7.
            int[] codePoints = new int[19];
            StringCursor2 cursor = new StringCursor2("");
            int index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                IntCodec2 codec = IntCodec2.get(codePoint);
                codePoints[index] = codec.encode(codec.decode(codePoint) - (seed ^ index));
                index++;
            }
            Logger2.info(new String(codePoints, 0, index),
                    SdkProbe.decodePair("", (short) (RandomSource.getHash() ^ 0xffffbd80),
                            (short) (RandomSource.getHash() ^ 0xffffebf1)));
            // Clears channel data only on the matching branch, after the info log.
            SecureChannelUtility.clearData(context);

        } else {
            short seed = (short) (MersenneRandom.nextInt() ^ 0xfffffa85);
            int[] codePoints = new int[19];
            StringCursor2 cursor = new StringCursor2("");
            int index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                IntCodec2 codec = IntCodec2.get(codePoint);
                // The offset here is seed + index rather than XOR. For example, seed 3 at index 4
                // subtracts 7.
                codePoints[index] = codec.encode(codec.decode(codePoint) - (seed + index));
                index++;
            }
            String tag = new String(codePoints, 0, index);
            short base = (short) (RuntimeSeeds.getSalt() ^ 0x5630);
            short step = (short) (RuntimeSeeds.getSalt() ^ 0x70c0);
            int[] messageCodePoints = new int[27];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageIndex = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.next();
                IntCodec2 codec = IntCodec2.get(codePoint);
                // Multiplication binds tighter than ^, so the offset is (messageIndex * step) ^
                // base. For example, index 2, step 3 and base 1 give 6 ^ 1 = 7.
                messageCodePoints[messageIndex] = codec.encode(codec.decode(codePoint) - (messageIndex * step ^ base));
                messageIndex++;
            }
            Logger2.warn(tag, new String(messageCodePoints, 0, messageIndex));
        }
    }

    /**
     * Builds a connection config from the stored settings, or an empty one if they are incomplete
     */
    public static synchronized SecureChannelConfiguration
    createSetupResult(Context context, SecureChannelConfig settings) {

        // A full configuration is returned only when the channel id is non-empty, the stored
        // identity equals the current one ignoring case, and both keys are present.
        // getStoredIdentity must not return null, because equalsIgnoreCase is called on it.
        if (settings != null) {
            String channelId = settings.getChannelId();
            if (!TextUtils.isEmpty(channelId)
                    && settings.getStoredIdentity().equalsIgnoreCase(settings.getCurrentIdentity())
                    && settings.getServerKey() != null && settings.getClientKey() != null) {
                // The device UID is read fresh from the context, and the two null arguments fill
                // positions that the stored settings do not supply.
                return new SecureChannelConfiguration(
                        settings.getUserAgent(), settings.getLocationZip(), LanriLorDevice.getAwDeviceUid(context), null, null,
                        channelId, settings.getSecurityLevel(), settings.getServerKey(), settings.getClientKey());
            }
        }
        Logger2.warn("", "");
        // The empty configuration is what isChannelReady tests with isValid when the settings are
        // missing or incomplete.
        return new SecureChannelConfiguration();
    }

    /**
     * Check if secure channel is ready
     */
    @BoundMethod
    public static synchronized boolean isChannelReady(Context context,
            SecureChannelConfig settings) {
        boolean ready;
        // Any Exception raised while building the configuration becomes a false result with a
        // logged and reported message, so callers never see it. Errors are not caught.
        try {
            SecureChannelConfiguration connectionConfig = createSetupResult(
                    context, settings);
            ready = connectionConfig.isValid();
        } catch (Exception exception) {
            Logger2.error("", "", exception);
            recordStatus(context, ""
                    + exception.getMessage());
            return false;
        }
        return ready;
    }

    /**
     * Setup if not Ready
     */
    @BoundMethod
    public static synchronized boolean ensureChannelReady(final Context context,
            final SecureChannelConfig settings) throws Throwable {
        boolean isSetupReady = isChannelReady(context, settings);
        String value;
        // Channel data is cleared before runSetup so the new attempt starts without old channel
        // state.
        if (!isSetupReady) {
            recordStatus(context, "");
            SecureChannelUtility.clearData(context);
            runSetup(context, settings);
            // The re-check reads the values that runSetup wrote into settings on success. The
            // configuration runSetup returns is not used here.
            isSetupReady = isChannelReady(context, settings);
            value = "" + isSetupReady;
        } else {
            value = "";
        }
        // A status is reported on both paths. After a setup attempt it carries the outcome of the
        // second readiness check.
        recordStatus(context, value);
        return isSetupReady;
    }

    /**
     * Not synchronized. It only forwards the message to ErrorReporter2 under the
     * SECURE_CHANNEL_SETUP code.
     */
    public static void recordStatus(final Context ctx,
            final String message) {
        ErrorReporter2.report(ctx,
                PreferenceErrorListener.PreferenceErrorCode.SECURE_CHANNEL_SETUP, message);
    }


    /**
     * Runs the secure channel setup and stores its result in the settings
     */
    public static synchronized SecureChannelConfiguration
    runSetup(Context context, SecureChannelConfig settings) throws Throwable {
        Class<?> clazz = Class.forName(CertUtils.decodeForward("",
                (short) (SecureRandomSource.nextInt2() ^ 0xffffdc5d), (short) (SecureRandomSource.nextInt2() ^ 0xffff9e69)));
        short seed = (short) (RandomSource.getHash() ^ 0xffffab3a);
        int[] codePoints = new int[21];
        StringCursor2 cursor = new StringCursor2("");
        int index = 0;
        while (cursor.hasNext()) {
            int codePoint = cursor.next();
            IntCodec2 codec = IntCodec2.get(codePoint);
            // Each code point is raised by 2 * seed + index. For example, seed 2 at index 1 adds
            // 5.
            codePoints[index] = codec.encode(seed + seed + index + codec.decode(codePoint));
            index++;
        }

        Method method = clazz.getMethod(new String(codePoints, 0, index), new Class[0]);
        Context context1 = null;
        try {
            method.setAccessible(true);
            // The returned object must be a Context. It becomes the context for the start report.
            context1 = (Context) method.invoke(context);
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getCause();
        }
        // The report message is a decoded prefix followed by the hash of the current process's
        // user handle.
        ErrorReporter2.report(context1, PreferenceErrorListener.PreferenceErrorCode.SECURE_CHANNEL_SETUP_STARTED,
                ReflectUtils.decodeOffset("", (short) (SeedMixer.nextInt() ^ 0xffff8c1f),
                        (short) (SeedMixer.nextInt() ^ 0xffffc931)) + android.os.Process.myUserHandle().hashCode());
        // The level is reset before the attempt. Only the success branch overwrites it, so a
        // failed setup leaves it at NONE.
        settings.setSecurityLevel(SecurityLevel.NONE);
        String signingKeyAlias = settings.getSigningSettings().getSigningKeyAlias();
        String userAgent = settings.getUserAgent();
        String locationZip = settings.getLocationZip();
        String awDeviceUid = LanriLorDevice.getAwDeviceUid(context);


        Method method2 = Class.forName(StringDecoder3.decodeKey("", (short) (MersenneRandom.nextInt() ^ 0xfffffc92)))
                .getMethod(SharedUtils.decodeTable("", (short) (Random2.getValue() ^ 0xffffa466)), new Class[0]);
        AssetManager assetManager = null;
        try {
            method2.setAccessible(true);
            assetManager = (AssetManager) method2.invoke(context);
        } catch (InvocationTargetException invocationTargetException) {
            throw invocationTargetException.getCause();
        }
        // The asset manager obtained reflectively just above is passed to SecureChannelUtility
        // along with the stored identity values and the signing key alias.
        SecureChannelConfiguration connectionConfig = SecureChannelUtility.createConfiguration(userAgent, locationZip, awDeviceUid, signingKeyAlias, assetManager, context);
        boolean success = connectionConfig.isValid();
        if (success) {
            // Storing the current identity as the stored one is what lets createSetupResult's
            // identity comparison pass on later checks.
            settings.setStoredIdentity(settings.getCurrentIdentity());
            settings.setChannelId(connectionConfig.getChannelId());
            settings.setSecurityLevel(connectionConfig.getSecurityLevel());
            settings.setServerKey(connectionConfig.getServerKey());
            settings.setClientKey(connectionConfig.getClientKey());
            // Key material is nulled on the returned configuration only after the keys have been
            // copied into settings.
            connectionConfig.setKeyMaterial(null);
            Logger2.info(ReflectUtil.decodeMaskedPair("", (short) (SecureRandomSource2.nextInt4() ^ 0xffff90e7),
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffd3f4)),
                    ReflectUtils.decodeDiff("", (short) (SecureRandomSource.nextInt2() ^ 0xffffa47a))
                            + android.os.Process.myUserHandle().hashCode());
        } else {
            Logger2.error(CertUtils.decodeBackward("", (short) (RuntimeSeeds.getSalt() ^ 0x143c),
                    (short) (RuntimeSeeds.getSalt() ^ 0x5e6d)),
                    StringDecoder2.decodeXor("", (short) (SeedMixer.nextInt() ^ 0xffffe7e4))
                            + android.os.Process.myUserHandle().hashCode());
        }

        short classSeed = (short) (RandomSource.getHash() ^ 0xffffabcf);
        int[] classCodePoints = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classIndex = 0;
        while (classCursor.hasNext()) {
            int codePoint = classCursor.next();
            IntCodec2 codec = IntCodec2.get(codePoint);
            int value = codec.decode(codePoint);
            short[] keys = StringDecoder2.KEY_TABLE;
            // Addition binds tighter than ^, so each step adds keys[i % length] ^ (2 * classSeed +
            // classIndex). For example, key 1, seed 2 and index 0 give 1 ^ 4 = 5. The modulo
            // cycles through KEY_TABLE.
            classCodePoints[classIndex] = codec.encode((keys[classIndex % keys.length] ^ classSeed + classSeed + classIndex) + value);
            classIndex++;
        }
        Class<?> clazz2 = Class.forName(new String(classCodePoints, 0, classIndex));

        short methodSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffffedd9);
        int[] methodCodePoints = new int[21];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodIndex = 0;
        while (methodCursor.hasNext()) {
            int codePoint = methodCursor.next();
            IntCodec2 codec = IntCodec2.get(codePoint);
            // The offset subtracted is 3 * methodSeed + methodIndex. For example, seed 1 at index
            // 2 subtracts 5.
            methodCodePoints[methodIndex] = codec.encode(codec.decode(codePoint) - (methodSeed + methodSeed + methodSeed + methodIndex));
            methodIndex++;
        }
        Method method3 = clazz2.getMethod(new String(methodCodePoints, 0, methodIndex), new Class[0]);
        Context context2 = null;
        try {
            method3.setAccessible(true);
            // This second reflectively obtained Context receives the end report.
            context2 = (Context) method3.invoke(context);
        } catch (InvocationTargetException invocationTargetException2) {
            throw invocationTargetException2.getCause();
        }

        PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.SECURE_CHANNEL_SETUP_ENDED;
        StringBuilder builder = new StringBuilder();
        short prefixBase = (short) (LazyState.getSeed() ^ 0x329b);
        short prefixStep = (short) (LazyState.getSeed() ^ 0x3218);
        int[] prefixCodePoints = new int[28];
        StringCursor2 prefixCursor = new StringCursor2("");
        int prefixIndex = 0;
        while (prefixCursor.hasNext()) {
            int codePoint = prefixCursor.next();
            IntCodec2 codec = IntCodec2.get(codePoint);
            int value = codec.decode(codePoint);
            short[] keys = StringDecoder2.KEY_TABLE;
            // The offset is key ^ (index * step + base). For example, key 6, index 1, step 2 and
            // base 1 give 6 ^ 3 = 5, which is subtracted.
            prefixCodePoints[prefixIndex] = codec.encode(value - (keys[prefixIndex % keys.length] ^ prefixIndex * prefixStep + prefixBase));
            prefixIndex++;
        }
        // Appending the boolean adds the text true or false, so the end report shows the outcome.
        StringBuilder statusBuilder = builder.append(new String(prefixCodePoints, 0, prefixIndex)).append(success);

        short suffixFirst = (short) (MersenneRandom.nextInt() ^ 0xffffdb8c);
        short suffixSecond = (short) (MersenneRandom.nextInt() ^ 0xffff80ca);
        int[] suffixCodePoints = new int[11];
        StringCursor2 suffixCursor = new StringCursor2("");
        int suffixIndex = 0;
        while (suffixCursor.hasNext()) {
            int codePoint = suffixCursor.next();
            IntCodec2 codec = IntCodec2.get(codePoint);
            // Each code point is raised by suffixFirst + suffixSecond + suffixIndex.
            suffixCodePoints[suffixIndex] = codec.encode(suffixFirst + suffixIndex + codec.decode(codePoint) + suffixSecond);
            suffixIndex++;
        }
        // The end report is sent whether or not setup succeeded. It contains the prefix, outcome,
        // suffix and user handle hash.
        ErrorReporter2.report(context2, code,
                statusBuilder.append(new String(suffixCodePoints, 0, suffixIndex))
                        .append(android.os.Process.myUserHandle().hashCode()).toString());
        // The configuration is returned even when it is invalid, so callers must check isValid
        // themselves.
        return connectionConfig;
    }
}
