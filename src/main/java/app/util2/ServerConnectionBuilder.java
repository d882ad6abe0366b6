/*
 * Builds the tenant server connection settings from values in the SDK context's default
 * SharedPreferences. createServerConfig turns the stored host into a ServerAddress2.
 * loadServerConnection rebuilds a SecureChannelConfiguration from the stored URL, identity and
 * server certificate when the stored hash still matches and a client key file is present.
 * Otherwise it clears channel data, calls fetchServerConnection, and persists a configured result
 * through saveIdentity and saveServerCertificate. The static cachedServerCert is shared by every
 * instance, and the whole load runs under the class lock.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import annotation2.Nullable;

import app.SdkModule;
import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.Launcher;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectionHelper2;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.network.NullChecks;
import app.preferences.secure.SDKContextHolder;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.securechannel.SecureChannelUtility;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import sec.ServiceLocator;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.util.CertificateAndPrivateKey;

/**
 * Loads up a connection to the home server based on the current tenant settings stored in
 * the context.
 */
public class ServerConnectionBuilder {
    public static final String TAG = "ServerConnectionBuilder";

    /**
     * Server certificate path shared by all instances. Null means it has not been read yet, so
     * loadServerCertificate goes back to preferences. saveServerCertificate replaces it.
     */
    public static String cachedServerCert;

    public SDKDataModel dataModel;

    public ServerConnectionBuilder() {
        // Looked up once per instance; only createHmacHeader reads from it.
        dataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);
    }

    /**
     * Creates Server information from current tenant host.
     *
     * @return instance of {@link ServerAddress2} from host
     */
    public ServerAddress2 createServerConfig() {
        ServerAddress2 serverAddress2 = new ServerAddress2();
        String hostWithScheme = getHost().toLowerCase(Locale.ENGLISH);
        // Any value that begins with the letters http is left untouched. A bare host whose own
        // name starts that way therefore gets no scheme, fails to parse below and lands in the
        // fallback.
        if ((!hostWithScheme.startsWith("http")) && (!hostWithScheme.startsWith("https"))) {
            hostWithScheme = "https://" + hostWithScheme;
        }

        try {
            URL url = new URL(hostWithScheme);
            serverAddress2.setHost(url.getHost());
            serverAddress2.setPort(url.getPort());
            serverAddress2.setScheme(url.getProtocol());
        } catch (MalformedURLException e) {
            // Fallback for a string that still cannot be parsed: the whole lowercased string,
            // including any prefix added above, becomes the host, with port 443 and scheme https.
            serverAddress2.setHost(hostWithScheme);
            serverAddress2.setIgnoreSslErrors(true);
            serverAddress2.setPort(443);
            serverAddress2.setScheme("https");
        }
        return serverAddress2;
    }

    /**
     * Get {@link SecureChannelConfiguration} for current tenant settings
     * @return {@link SecureChannelConfiguration} for current tenant Host
     */
    public SecureChannelConfiguration loadServerConnection(Context context) {
        // Every throwable is passed out unchanged through rethrow, including checked ones from
        // Class.forName and reflection, so the method declares none.
        try {
            SecureChannelConfiguration connectionConfig;
            // The class lock keeps the reads, clear, writes and cachedServerCert updates below
            // from interleaving between concurrent callers in this process.
            synchronized (ServerConnectionBuilder.class) {
                SharedPreferences defaultSharedPreferences = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
                // Each StringCursor2 loop in this class builds a name the same way. Every code is
                // decoded by its IntCodec2, shifted by a term made from the seeds and the index,
                // re-encoded into the array, and new String(codes, 0, length) keeps only the
                // filled part. The array size caps how many codes the cursor may yield.
                short seed = (short) (SeedMixer.nextInt() ^ 0xffffd418);
                short step = (short) (SeedMixer.nextInt() ^ 0xffff93c9);
                int[] codes = new int[4];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int code = cursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    codes[length] = codec.encode((length * step ^ seed) + codec.decode(code));
                    length++;
                }
                String currentHash = defaultSharedPreferences.getString(new String(codes, 0, length), "");
                short seed1 = (short) (Random2.getValue() ^ 0xffff9e21);
                int[] codes1 = new int[18];
                StringCursor2 cursor1 = new StringCursor2("");
                int length1 = 0;
                while (cursor1.hasNext()) {
                    int code = cursor1.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    codes1[length1] = codec.encode(codec.decode(code) - (seed1 + length1));
                    length1++;
                }
                String secureChannelUrl = defaultSharedPreferences.getString(new String(codes1, 0, length1), "");
                String storedHash = defaultSharedPreferences.getString(StringDecoder2.decode("",
                        (short) (Random2.getValue() ^ 0xffffe06a), (short) (Random2.getValue() ^ 0xfffff73b)), "");

                // Reuse needs three things: a non-empty stored URL, a stored hash equal to
                // currentHash ignoring case, and a non-empty server certificate. Because of
                // short-circuiting, getServerCertificate runs only when the first two hold; that
                // call may fill cachedServerCert with the unresolved stored path.
                boolean previouslyIdentified = !TextUtils.isEmpty(secureChannelUrl) && storedHash.equalsIgnoreCase(currentHash) && !TextUtils.isEmpty(getServerCertificate());

                boolean doesClientCertExist = false;
                // Reuse also needs a client key file. Unless SecureChannelUtility reports the key
                // missing, the file named by getPrivateKeyFileName is decrypted from a directory
                // obtained reflectively from the SdkModule context. Any non-zero byte in the
                // decrypted content counts as present.
                if (previouslyIdentified && !SecureChannelUtility.isKeyMissing()) {
                    StringBuilder path = new StringBuilder();
                    Context context1 = SdkModule.get(Context.class);
                    Class<?> contextClass = Class.forName(CertUtils.decodeForward("",
                            (short) (RandomSource.nextInt() ^ 0xffff94ad), (short) (RandomSource.nextInt() ^ 0xffffae2f)));
                    short seed2 = (short) (MersenneRandom.nextInt() ^ 0xffffbe20);
                    int[] codes2 = new int[11];
                    StringCursor2 cursor2 = new StringCursor2("");
                    int length2 = 0;
                    while (cursor2.hasNext()) {
                        int code = cursor2.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        codes2[length2] = codec.encode(seed2 + seed2 + length2 + codec.decode(code));
                        length2++;
                    }
                    // The method is looked up with no parameter types and invoked with no
                    // arguments. An InvocationTargetException is unwrapped, so the caller sees the
                    // original failure; the other reflective calls in this class follow the same
                    // pattern.
                    Method getDir = contextClass.getMethod(new String(codes2, 0, length2), (Class<?>[]) null);
                    Object dir;
                    try {
                        getDir.setAccessible(true);
                        dir = getDir.invoke(context1, (Object[]) null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    if (!ByteArrayUtilsKt.isAllZero(SecureChannelUtility.decryptContent(path.append(((File) dir).getAbsolutePath())
                            .append(File.separator).append(SecureChannelUtility.getPrivateKeyFileName()).toString()))) {
                        doesClientCertExist = true;
                    }
                }

                // Reuse branch: nothing is cleared or written, and the configuration is rebuilt
                // from preferences and the stored identity paths.
                if (previouslyIdentified && doesClientCertExist) {
                    // Reuse previous identification
                    short seed2 = (short) (LazyState.getSeed() ^ 0x59d4);
                    short step2 = (short) (LazyState.getSeed() ^ 0x5cf8);
                    int[] codes2 = new int[27];
                    StringCursor2 cursor2 = new StringCursor2("");
                    int length2 = 0;
                    while (cursor2.hasNext()) {
                        int code = cursor2.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        codes2[length2] = codec.encode(codec.decode(code) - (seed2 + length2) + step2);
                        length2++;
                    }
                    Logger2.info(TAG, new String(codes2, 0, length2));

                    String userAgent = getUserAgent();
                    short seed3 = (short) (RuntimeSeeds.getHash() ^ 0x782);
                    int[] codes3 = new int[23];
                    StringCursor2 cursor3 = new StringCursor2("");
                    int length3 = 0;
                    while (cursor3.hasNext()) {
                        int code = cursor3.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        codes3[length3] = codec.encode(seed3 + seed3 + seed3 + length3 + codec.decode(code));
                        length3++;
                    }
                    Class<?> tenantHostClass = Class.forName(new String(codes3, 0, length3));
                    short seed4 = (short) (Random2.getValue() ^ 0xffffefab);
                    int[] codes4 = new int[14];
                    StringCursor2 cursor4 = new StringCursor2("");
                    int length4 = 0;
                    while (cursor4.hasNext()) {
                        int code = cursor4.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        codes4[length4] = codec.encode(seed4 + length4 + codec.decode(code));
                        length4++;
                    }
                    Method getHostMethod = tenantHostClass.getMethod(new String(codes4, 0, length4), (Class<?>[]) null);
                    String tenantCode;
                    try {
                        getHostMethod.setAccessible(true);
                        // This call targets the context argument, not the SdkModule context used
                        // for the key file check above.
                        tenantCode = (String) getHostMethod.invoke(context, (Object[]) null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String deviceId = LanriLorDevice.getAwDeviceUid(context);
                    String wsUsername = "";
                    String wsPassword = "";
                    short seed5 = (short) (Random2.getValue() ^ 0xffffec8c);
                    short step5 = (short) (Random2.getValue() ^ 0xffffe7ab);
                    int[] codes5 = new int[14];
                    StringCursor2 cursor5 = new StringCursor2("");
                    int length5 = 0;
                    while (cursor5.hasNext()) {
                        int code = cursor5.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        codes5[length5] = codec.encode(seed5 + length5 + codec.decode(code) - step5);
                        length5++;
                    }
                    // The security level is stored as an int; a missing key reads as 0 before
                    // SecurityLevel.fromInt maps it.
                    SecurityLevel securityLevel = SecurityLevel.fromInt(defaultSharedPreferences.getInt(new String(codes5, 0, length5), 0));
                    // loadIdentity returns null when either identity path is missing, and that
                    // null is passed into the configuration as is.
                    CertificateAndPrivateKey identity = loadIdentity(context);
                    // getServerCertificate has already filled cachedServerCert by this point, so
                    // this returns the cached value and context does not change it.
                    String serverCert = loadServerCertificate(context);
                    connectionConfig = new SecureChannelConfiguration(userAgent, tenantCode, deviceId, "", secureChannelUrl, securityLevel, identity, serverCert); // tree class: no ws user/password (both ""); configTypeId "" as com.lanrilor.util.ServerConnectionBuilder rebuilds from stored values
                } else {
                    // Re-identify and load up the created identity
                    SecureChannelUtility.clearData(SDKContextHolder.getSDKContext().getContext());

                    short seed2 = (short) (SeedMixer.nextInt() ^ 0xffffb273);
                    int[] codes2 = new int[27];
                    StringCursor2 cursor2 = new StringCursor2("");
                    int length2 = 0;
                    while (cursor2.hasNext()) {
                        int code = cursor2.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        int decoded = codec.decode(code);
                        short[] table = SharedUtils.TABLE;
                        // Here the shift also mixes in SharedUtils.TABLE, reused cyclically
                        // through length2 % table.length.
                        codes2[length2] = codec.encode(decoded - (table[length2 % table.length] ^ seed2 + length2));
                        length2++;
                    }
                    Logger2.info(TAG, new String(codes2, 0, length2));

                    connectionConfig = fetchServerConnection(context);
                    // Only a configured result is persisted. Otherwise the fresh configuration is
                    // returned with no preferences, identity or certificate written.
                    if (connectionConfig.isConfigured()) {
                        // The three puts share one editor and reach storage together through the
                        // single commit chained on putInt.
                        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                        short seed3 = (short) (SecureRandomSource.nextInt2() ^ 0xffffa832);
                        short step3 = (short) (SecureRandomSource.nextInt2() ^ 0xffffc8c3);
                        int[] codes3 = new int[13];
                        StringCursor2 cursor3 = new StringCursor2("");
                        int length3 = 0;
                        while (cursor3.hasNext()) {
                            int code = cursor3.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            codes3[length3] = codec.encode(codec.decode(code) - (seed3 + length3) - step3);
                            length3++;
                        }
                        // Stores the currentHash read at the start, next to the new URL and
                        // security level.
                        editor.putString(new String(codes3, 0, length3), currentHash);
                        short seed4 = (short) (Random2.getValue() ^ 0xfffffa41);
                        int[] codes4 = new int[18];
                        StringCursor2 cursor4 = new StringCursor2("");
                        int length4 = 0;
                        while (cursor4.hasNext()) {
                            int code = cursor4.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            codes4[length4] = codec.encode(codec.decode(code) - (seed4 + seed4 + length4));
                            length4++;
                        }
                        editor.putString(new String(codes4, 0, length4), connectionConfig.getSecureChannelUrl());
                        editor.putInt(Launcher.decodeKeyed("", (short) (MersenneRandom.nextInt() ^ 0xffffbb77)),
                                SecurityLevel.toInt(connectionConfig.getSecurityLevel())).commit();
                        StringBuilder message = new StringBuilder();
                        short seed5 = (short) (MersenneRandom.nextInt() ^ 0xffff8010);
                        int[] codes5 = new int[19];
                        StringCursor2 cursor5 = new StringCursor2("");
                        int length5 = 0;
                        while (cursor5.hasNext()) {
                            int code = cursor5.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            codes5[length5] = codec.encode(codec.decode(code) - (seed5 + seed5 + seed5 + length5));
                            length5++;
                        }
                        Logger2.debug(TAG, message.append(new String(codes5, 0, length5))
                                .append(defaultSharedPreferences.getString(StringDecoder3.decode("",
                                (short) (SeedMixer.nextInt() ^ 0xffffbf61), (short) (SeedMixer.nextInt() ^ 0xffff9dbb)), "")).toString());

                        // These run after the channel preferences are committed.
                        // saveServerCertificate also replaces cachedServerCert, so later loads
                        // return the new path.
                        saveIdentity(connectionConfig.getDeviceIdentity());
                        saveServerCertificate(connectionConfig.getServerCertificate());
                        // The config type id is set only on this branch; the reuse branch passes
                        // its own value to the constructor.
                        connectionConfig.setConfigTypeId(ReflectUtil2.decodeString("",
                                (short) (Random2.getValue() ^ 0xffffa75e), (short) (Random2.getValue() ^ 0xffffc4cf)));
                    }
                }
            }

            return connectionConfig;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /** The tenant's server address (createServerConfig), under the name SettingsFetchTask calls. */
    public ServerAddress2 getServerConnection() {
        return createServerConfig();
    }

    /**
     * The stored secure-channel configuration (loadServerConnection), under the name SettingsFetchTask
     * calls; its sibling ApplicationSettingsFetchTask makes the same two calls.
     */
    public SecureChannelConfiguration getSecureChannelConfiguration(Context context) {
        return loadServerConnection(context);
    }

    /**
     * Fetch {@link SecureChannelConfiguration} for the current tenant info
     * @return {@link SecureChannelConfiguration} Returns connection config from current tenant info
     * @throws Throwable
     */
    public SecureChannelConfiguration fetchServerConnection(Context context) throws Throwable {

        // Gathers the inputs for SecureChannelUtility.createConfiguration: a username from
        // preferences, the tenant code and an AssetManager from reflective no-argument calls on
        // context, the device UID, and the scheme, host and port from createServerConfig. Callers
        // are expected to clear or check stored data themselves; loadServerConnection does that
        // before calling here.
        SharedPreferences defaultSharedPreferences = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();

        ServerAddress2 serverAddress2 = createServerConfig();
        short seed = (short) (SecureRandomSource2.nextInt4() ^ 0xffffe030);
        int[] codes = new int[9];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int code = cursor.next();
            IntCodec2 codec = IntCodec2.of(code);
            codes[length] = codec.encode((seed ^ length) + codec.decode(code));
            length++;
        }
        // Both the key and its default come from the decode helpers; the default applies only when
        // the key is absent.
        String username = defaultSharedPreferences.getString(new String(codes, 0, length),
                ReflectionHelper2.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffd1c9)));

        short seed1 = (short) (SeedMixer.nextInt() ^ 0xfffffef9);
        short step1 = (short) (SeedMixer.nextInt() ^ 0xffffe725);
        int[] codes1 = new int[23];
        StringCursor2 cursor1 = new StringCursor2("");
        int length1 = 0;
        while (cursor1.hasNext()) {
            int code = cursor1.next();
            IntCodec2 codec = IntCodec2.of(code);
            codes1[length1] = codec.encode((length1 * step1 ^ seed1) + codec.decode(code));
            length1++;
        }
        Class<?> tenantHostClass = Class.forName(new String(codes1, 0, length1));
        short seed2 = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff44a);
        int[] codes2 = new int[14];
        StringCursor2 cursor2 = new StringCursor2("");
        int length2 = 0;
        while (cursor2.hasNext()) {
            int code = cursor2.next();
            IntCodec2 codec = IntCodec2.of(code);
            codes2[length2] = codec.encode(codec.decode(code) - (seed2 + length2));
            length2++;
        }
        Method getHostMethod = tenantHostClass.getMethod(new String(codes2, 0, length2), (Class<?>[]) null);

        String tenantCode;
        try {
            getHostMethod.setAccessible(true);
            tenantCode = (String) getHostMethod.invoke(context, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        String deviceId = LanriLorDevice.getAwDeviceUid(context);
        // Taken from the ServerAddress2 that createServerConfig built just above, so the fallback
        // host handling applies here too.
        String schemeHostAndPort = serverAddress2.getSchemeHostAndCustomPort();

        short seed3 = (short) (RandomSource.nextInt() ^ 0xffffb23a);
        short step3 = (short) (RandomSource.nextInt() ^ 0xfffff0b1);
        int[] codes3 = new int[23];
        StringCursor2 cursor3 = new StringCursor2("");
        int length3 = 0;
        while (cursor3.hasNext()) {
            int code = cursor3.next();
            IntCodec2 codec = IntCodec2.of(code);
            codes3[length3] = codec.encode(codec.decode(code) - (length3 * step3 ^ seed3));
            length3++;
        }
        Class<?> assetsClass = Class.forName(new String(codes3, 0, length3));
        Method getAssetsMethod = assetsClass.getMethod(CertUtils.decodeForward("",
                (short) (LazyState.getSeed() ^ 0x1bef), (short) (LazyState.getSeed() ^ 0x5029)), (Class<?>[]) null);
        AssetManager config;
        try {
            getAssetsMethod.setAccessible(true);
            // The reflective result is cast to AssetManager, so any other return type fails with
            // ClassCastException, which propagates to the caller.
            config = (AssetManager) getAssetsMethod.invoke(context, (Object[]) null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }

        return SecureChannelUtility.createConfiguration(username, tenantCode, deviceId, schemeHostAndPort, config, context);
    }

    /**
     * Clear any existing Secure Channel settings on disk
     */
    public void clearSecureChannelSettings() {

        // Resets rather than removes: the URL is set to a blank string and the level to the int
        // for SecurityLevel.UNKNOWN, and both are committed together.
        SharedPreferences defaultSharedPreferences = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putString("secure_channel_url", "");
        editor.putInt("security_level", SecurityLevel.toInt(SecurityLevel.UNKNOWN)).commit();
    }

    /**
     * Creates an HMAC header for the current device. Not recommended since 19.8.
     * @return {@link HMACHeader}
     */
    @Deprecated(since = "Not recommended since 19.8")
    @Nullable
    public HMACHeader createHmacHeader(Context context) {
        // Combines the app HMAC key from dataModel with a sender id and the device UID. The sender
        // id takes two reflective steps: a no-argument call on context yields a second Context,
        // then a no-argument method of a separately resolved class is invoked on that second
        // Context.
        try {
            SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
            byte[] sharedKey = dataModel.getAppHmac();
            short seed = (short) (Random2.getValue() ^ 0xffffeda6);
            int[] codes = new int[23];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int code = cursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                codes[length] = codec.encode(seed + seed + length + codec.decode(code));
                length++;
            }
            Class<?> getLanriLorSDKBaseClass = Class.forName(new String(codes, 0, length));
            short seed1 = (short) (SecureRandomSource2.nextInt4() ^ 0xffffc7f4);
            short step1 = (short) (SecureRandomSource2.nextInt4() ^ 0xffffac65);
            int[] codes1 = new int[21];
            StringCursor2 cursor1 = new StringCursor2("");
            int length1 = 0;
            while (cursor1.hasNext()) {
                int code = cursor1.next();
                IntCodec2 codec = IntCodec2.of(code);
                codes1[length1] = codec.encode(codec.decode(code) - (seed1 + length1) + step1);
                length1++;
            }
            Method getContextMethod = getLanriLorSDKBaseClass.getMethod(new String(codes1, 0, length1), (Class<?>[]) null);
            Context context1;
            try {
                getContextMethod.setAccessible(true);
                context1 = (Context) getContextMethod.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Class<?> getSenderIdClass = Class.forName(Launcher.decodeMasked("", (short) (LazyState.getSeed() ^ 0x4ba7)));
            short seed2 = (short) (SecureRandomSource.nextInt2() ^ 0xffffa823);
            int[] codes2 = new int[14];
            StringCursor2 cursor2 = new StringCursor2("");
            int length2 = 0;
            while (cursor2.hasNext()) {
                int code = cursor2.next();
                IntCodec2 codec = IntCodec2.of(code);
                codes2[length2] = codec.encode(seed2 + length2 + codec.decode(code));
                length2++;
            }
            Method getSenderIdMethod = getSenderIdClass.getMethod(new String(codes2, 0, length2), (Class<?>[]) null);
            String senderId;
            try {
                getSenderIdMethod.setAccessible(true);
                senderId = (String) getSenderIdMethod.invoke(context1, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }

            // Uses the original context argument, not the Context obtained by reflection.
            String deviceId = LanriLorDevice.getAwDeviceUid(context);
            return new HMACHeader(sharedKey, senderId, deviceId);
        } catch (Throwable t) {
            // Checked exceptions from the reflective steps leave here unchanged through rethrow.
            throw rethrow(t);
        }
    }

    /*
     * Read/Write Cert and Key from sharedPreferences.
     */
    public CertificateAndPrivateKey getIdentity() throws Throwable {
        // Passes a null context, so the stored paths come back as saved, without the directory
        // lookup in resolveCertPath.
        return loadIdentity(null);
    }

    public final CertificateAndPrivateKey loadIdentity(Context context) throws Throwable {
        SharedPreferences pref = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        String certPathFromPref = pref.getString("identity_cert", null);
        String pkPathFromPref = pref.getString("identity_pk", null);
        // Both paths must be stored; if either key is absent, the result is null rather than a
        // half-filled identity.
        if (certPathFromPref == null || pkPathFromPref == null) {
            return null;
        }
        String cert = resolveCertPath(context, certPathFromPref);
        // Despite its name, this holds the resolved path from identity_pk, the value saveIdentity
        // writes from privateKeyPath.
        String pubKey = resolveCertPath(context, pkPathFromPref);
        return new CertificateAndPrivateKey(cert, pubKey);
    }

    public String getServerCertificate() throws Throwable {
        // With a null context the stored path is cached unresolved, and later calls that pass a
        // context get that same cached value back.
        return loadServerCertificate(null);
    }

    public final String loadServerCertificate(Context context) throws Throwable {
        SharedPreferences pref;

        // The cache fills only when resolveCertPath returns non-null. With no stored server_cert
        // it stays null, and preferences are read again on every call.
        if (cachedServerCert == null) {
            pref = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
            cachedServerCert = resolveCertPath(context, pref.getString("server_cert", null));
        }
        return cachedServerCert;
    }

    @Nullable
    public String getHost() {
        SharedPreferences pref = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        // Returns the default when the key is absent; createServerConfig calls toLowerCase on this
        // result directly.
        return pref.getString("host", "");
    }

    @Nullable
    public String getUserAgent() {
        SharedPreferences pref = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        return pref.getString("userAgent", "");
    }

    public void saveIdentity(final CertificateAndPrivateKey identity) {
        NullChecks.checkNotNull(identity);
        NullChecks.checkNotNull(identity.certificatePath);
        NullChecks.checkNotNull(identity.privateKeyPath);

        SharedPreferences pref = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        SharedPreferences.Editor editor = pref.edit();
        // Stores paths, not file contents, under the two keys that loadIdentity reads back.
        editor.putString("identity_cert", identity.certificatePath);
        editor.putString("identity_pk", identity.privateKeyPath);
        editor.commit();
    }

    public void saveServerCertificate(String serverCertPath) {
        SharedPreferences pref = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        NullChecks.checkNotNull(serverCertPath);
        pref.edit().putString("server_cert", serverCertPath).commit();
        // Updated only after the commit, so the next loadServerCertificate returns this path
        // without reading preferences, whatever context it is given.
        cachedServerCert = serverCertPath;
    }

    /**
     * Relocates a stored path whose file no longer exists. With a non-null context and a non-empty
     * path, it asks a reflectively found no-argument method on context for a directory and looks
     * there for a file with the same name. For example, a missing /a/b/id.pem becomes /c/id.pem
     * when that directory is /c and holds id.pem. In every other case, including a null context or
     * a null path, the stored value comes back unchanged.
     */
    public final String resolveCertPath(Context context, String pkPathFromSharedPref) throws Throwable {
        if (context != null && !TextUtils.isEmpty(pkPathFromSharedPref)) {
            File file = new File(pkPathFromSharedPref);
            if (!file.exists()) {
                Class<?> privateFileClass = Class.forName(ReflectUtil.decode("", (short) (LazyState.getSeed() ^ 0x5463)));
                Method getPrivateFileDirMethod = privateFileClass.getMethod(ReflectionHelper2.decode("",
                        (short) (SeedMixer.nextInt() ^ 0xffff943b)), (Class<?>[]) null);
                File dir;
                try {
                    getPrivateFileDirMethod.setAccessible(true);
                    dir = (File) getPrivateFileDirMethod.invoke(context, (Object[]) null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String fileName = file.getName();
                file = new File(dir, fileName);
                if (file.exists()) {
                    return file.getAbsolutePath();
                }
            }
        }
        return pkPathFromSharedPref;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable leaves unchanged and
        // unwrapped. The RuntimeException return type only lets callers write throw rethrow(t), so
        // the compiler sees that path end; the method never returns normally.
        throw (T) thrown;
    }
}
