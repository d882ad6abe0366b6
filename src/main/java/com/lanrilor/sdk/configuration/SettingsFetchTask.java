/*
 * Login task that produces a settings result for the SDK, either from a value cached in secure
 * preferences or from a fresh fetch through SettingsProvider. execute first tries the cache,
 * unless the SDK state is IDLE or forceFetch is set. If there is no usable cached value and the
 * device is offline, it fails with a localized message. Otherwise it fetches, reports failures
 * through ErrorReporter2, validates the text, stores a fetch timestamp on success and logs an
 * audit event. Every outcome is written into the inherited result object through notifyResult, and
 * that object is returned. Any throwable, including those from reflective calls, escapes unchecked
 * through sneakyThrow.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventLog;
import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.net.ApiResponse;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdkprofile.Profile;
import com.lanrilor.sdkprofile.ProfileRepository;
import com.lanrilor.storage.PreferenceErrorListener;

import app.SdkModule;
import app.loader.IntCodec2;
import loader.KeyDecoder;
import loader.KeySeed;
import app.loader.LazyState;
import loader.MaskTable;
import loader.MessageDecoder;
import loader.MixSeed;
import loader.NameDecoder;
import app.loader.RuntimeSeeds;
import app.loader.SeedMixer;
import loader.ShiftSeed;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import loader.TextDecoder;
import resources.R;
import app.preferences.secure.SDKContextHolder;
import app.util2.AuditLog;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.NetworkUtils;
import com.lanrilor.util.ServerConnectionBuilder;

import annotation.Keep2;
import annotation.NonNull2;
import annotation.Nullable;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;

import login.task.AbstractLoginTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SettingsFetchTask extends AbstractLoginTask {
    public static final String TAG = "";
    /**
     * When true, execute skips the cached settings and always goes to the network path.
     */
    public boolean forceFetch = false;
    /**
     * Read for the cached settings and the group id, and written with a timestamp after a
     * successful fetch.
     */
    public final SharedPreferences securePreferences;
    public final ServerConnectionBuilder connectionBuilder;
    /**
     * Built lazily inside execute when null, then kept, so later runs of the same task reuse one
     * provider.
     */
    public SettingsProvider settingsProvider;
    /**
     * Left null by the injecting constructor. The string constructors turn a null or empty value
     * into "" before storing it.
     */
    public String configType;
    /**
     * Passed to the provider and used as a format argument in failure reports. Left null by the
     * injecting constructor.
     */
    public String bundleId;

    @Keep2
    public SettingsFetchTask(Context context, SharedPreferences securePreferences, ServerConnectionBuilder connectionBuilder, SettingsProvider settingsProvider) {
        // This constructor sets no configType or bundleId, so both stay null unless assigned
        // later.
        super(context);
        this.securePreferences = securePreferences;
        this.connectionBuilder = connectionBuilder;
        this.settingsProvider = settingsProvider;
    }

    public SettingsFetchTask(Context context, String configType) throws Throwable {
        // Delegates with forceFetch false, so a cached value is used when one is available.
        this(context, false, configType);
    }

    public SettingsFetchTask(Context context, boolean forceFetch, String configType) throws Throwable {
        // The bundle id comes from loadBundleId. Anything thrown by the reflective lookup or by
        // the invoked method reaches the caller unchanged.
        this(context, forceFetch, configType, loadBundleId(context));
    }

    public SettingsFetchTask(Context context, boolean forceFetch, String configType, @NonNull2 String bundleId) {
        super(context);
        // Preferences come from the SDK context holder instead of a parameter. settingsProvider
        // stays null and is built on the first network fetch.
        securePreferences = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        connectionBuilder = new ServerConnectionBuilder();
        this.configType = TextUtils.isEmpty(configType) ? "" : configType;
        this.forceFetch = forceFetch;
        this.bundleId = bundleId;
    }

    // Resolves the bundle id reflectively through encoded class and method names.
    private static String loadBundleId(final Context context) throws Throwable {
        // Both keys are a runtime seed XORed with a constant and cut to 16 bits by the short cast.
        short classKey1 = (short) (LazyState.getSeed() ^ 0x5a5d);
        short classKey2 = (short) (LazyState.getSeed() ^ 0x3441);
        // Fixed capacity of 23 chars. A longer decoded name would throw
        // ArrayIndexOutOfBoundsException, and only the first classLength slots are used.
        int[] classChars = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int code = classCursor.next();
            IntCodec2 codec = IntCodec2.of(code);
            // Each code point is decoded, shifted by minus (key1 plus its index) plus key2, then
            // re-encoded. For example, with key1 3, key2 5 and index 2, a decoded 100 becomes 100
            // - 5 + 5 = 100.
            classChars[classLength] = codec.encode(codec.decode(code) - (classKey1 + classLength) + classKey2);
            classLength++;
        }
        // Class.forName throws ClassNotFoundException when the decoded name does not resolve.
        final Class<?> cls = Class.forName(new String(classChars, 0, classLength));
        // The int seed is XORed and then truncated to a short, so only its low 16 bits survive.
        short methodKey = (short) (SeedMixer.nextInt() ^ 0xffffa312);
        int[] methodChars = new int[14];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int code = methodCursor.next();
            IntCodec2 codec = IntCodec2.of(code);
            // Adds three times the key plus the position to each decoded value. For example, key 2
            // at index 1 adds 7.
            methodChars[methodLength] = codec.encode(methodKey + methodKey + methodKey + methodLength + codec.decode(code));
            methodLength++;
        }
        // Null parameter types select a public method that takes no arguments.
        Method method = cls.getMethod(new String(methodChars, 0, methodLength), (Class<?>[]) null);
        Object bundleId;
        try {
            method.setAccessible(true);
            // Invoked on the context itself, so the loaded class must be one the context is an
            // instance of, or invoke throws IllegalArgumentException.
            bundleId = method.invoke(context, (Object[]) null);
        } catch (InvocationTargetException e) {
            // Unwrapping means callers see the invoked method's own exception rather than the
            // reflective wrapper.
            throw e.getCause();
        }
        // A non-String return value would throw ClassCastException here.
        return (String) bundleId;
    }

    @Nullable
    public static ApiResponse<List<Profile>> getProfileList(Context context) {
        // Profiles load only when the feature flag is on. Otherwise the method returns null
        // without any call.
        if (FeatureFlagManager.getInstance(context).isFeatureEnabled("")) {
            try {
                // The repository's suspending loadProfiles, waited for on this thread.
                return kotlinx.coroutines.BuildersKt.<ApiResponse<List<Profile>>>runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                        (scope, continuation) -> SdkModule.resolve(ProfileRepository.class)
                                .loadProfiles(Profile.Type.MODULAR_SDK_PROFILES, Profile.Component.TIME_AWARENESS, continuation));
            } catch (Exception e) {
                // Any exception is logged and mapped to null, so null means either the flag is off
                // or the load failed.
                Logger2.error(TAG, "", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public String getAction() {
        return "";
    }

    @Override
    public TaskResult execute() {
        // The whole body is wrapped so checked reflective exceptions can leave execute, which
        // declares none, through sneakyThrow.
        try {
            // Decodes a debug message with a seed-derived key plus the position of each char.
            short startKey = (short) (SeedMixer.nextInt() ^ 0xffffa1ed);
            int[] startChars = new int[27];
            StringCursor2 startCursor = new StringCursor2("");
            int startLength = 0;
            while (startCursor.hasNext()) {
                int code = startCursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                startChars[startLength] = codec.encode(startKey + startLength + codec.decode(code));
                startLength++;
            }
            Logger2.debug(TAG, new String(startChars, 0, startLength));
            String storedSettings;
            // In the IDLE state the cache is not read, so the value counts as empty and a fetch
            // follows.
            if (SDKContextHolder.getSDKContext().getCurrentState() != SDKContext.State.IDLE) {
                storedSettings = securePreferences.getString(StringDecoder2.decodeWithKeys("", (short) (LazyState.getSeed() ^ 0x4d3b),
                        (short) (LazyState.getSeed() ^ 0x4e0c)), "");
            } else {
                storedSettings = "";
            }
            boolean empty = TextUtils.isEmpty(storedSettings);
            // The failure marker is decoded once and used twice: to reject a cached value and to
            // detect a failed provider fetch.
            String fetchFailure = TextDecoder.decode("", (short) (KeySeed.get() ^ 0xffffc044));
            // A cache hit needs a non-empty value that does not equal the marker, ignoring case,
            // and forceFetch false.
            if (!empty && !storedSettings.equalsIgnoreCase(fetchFailure) && !forceFetch) {
                // Cache hit: success with status 23 and the stored text as payload. No timestamp
                // is written and no audit event is logged on this path.
                notifyResult(true, 23, storedSettings);
                short cachedKey1 = (short) (RuntimeSeeds.getHash() ^ 0x3b3d);
                short cachedKey2 = (short) (RuntimeSeeds.getHash() ^ 0x615c);
                int[] cachedChars = new int[29];
                StringCursor2 cachedCursor = new StringCursor2("");
                int cachedLength = 0;
                while (cachedCursor.hasNext()) {
                    int code = cachedCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    cachedChars[cachedLength] = codec.encode(codec.decode(code) - (cachedKey1 + cachedLength) - cachedKey2);
                    cachedLength++;
                }
                Logger2.debug(TAG, new String(cachedChars, 0, cachedLength));
            } else {
                // Reached on a cache miss or a forced fetch. Connectivity decides between the
                // offline failure and a network fetch.
                boolean connected = NetworkUtils.isNetworkConnected(context);
                // Used as the single parameter type when looking up a method that takes an int
                // resource id.
                Class<Integer> intClass = int.class;
                // Offline: logs a warning, resolves a localized message for no_network_connection
                // reflectively, and fails with status 1.
                if (!connected) {
                    short offlineKey = (short) (MixSeed.get() ^ 0xffffbcbd);
                    int[] offlineChars = new int[24];
                    StringCursor2 offlineCursor = new StringCursor2("");
                    int offlineLength = 0;
                    while (offlineCursor.hasNext()) {
                        int code = offlineCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        offlineChars[offlineLength] = codec.encode(codec.decode(code) - (offlineKey + offlineKey + offlineLength));
                        offlineLength++;
                    }
                    Logger2.warn(TAG, new String(offlineChars, 0, offlineLength));
                    int messageId = R.string.no_network_connection;
                    short classKey = (short) (SeedMixer.nextInt() ^ 0xfffff177);
                    int[] classChars = new int[23];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int code = classCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        int decoded = codec.decode(code);
                        short[] mask = MaskTable.MASK;
                        // Java's + binds tighter than ^, so the shift is mask ^ (2*key + index),
                        // then plus the decoded value. For example, mask 1, key 2 and index 3 give
                        // 1 ^ 7 = 6.
                        classChars[classLength] = codec.encode((mask[classLength % mask.length] ^ classKey + classKey + classLength) + decoded);
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    Class<?>[] parameterTypes = {intClass};
                    Object[] arguments = {messageId};
                    // The method name is decoded by MaskTable with its own seed-derived key, and
                    // the method must take exactly one int.
                    Method method = contextClass.getMethod(MaskTable.decodeWithKey("", (short) (SeedMixer.nextInt() ^ 0xfffff1be)), parameterTypes);
                    Object message;
                    try {
                        method.setAccessible(true);
                        message = method.invoke(context, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The reflective return value is cast to String and becomes the failure
                    // payload.
                    notifyResult(false, 1, (String) message);
                } else {
                    // A server connection and the stored group id, which defaults to "", are read
                    // on every online run, even when a provider already exists.
                    ServerAddress2 serverConnection = connectionBuilder.buildServerConnection();
                    String groupId = securePreferences.getString(KeyDecoder.decode("", (short) (ShiftSeed.get() ^ 0xffffa167),
                            (short) (ShiftSeed.get() ^ 0xffffcc97)), "");
                    // Provider creation passes null for the user agent and the config version, so
                    // the fetch sends no version.
                    if (settingsProvider == null) {
                        short providerKey1 = (short) (KeySeed.get() ^ 0xffffbdcc);
                        short providerKey2 = (short) (KeySeed.get() ^ 0xffff9db3);
                        int[] providerChars = new int[50];
                        StringCursor2 providerCursor = new StringCursor2("");
                        int providerLength = 0;
                        while (providerCursor.hasNext()) {
                            int code = providerCursor.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            providerChars[providerLength] = codec.encode(providerKey1 + providerLength + codec.decode(code) + providerKey2);
                            providerLength++;
                        }
                        Logger2.debug(TAG, new String(providerChars, 0, providerLength));
                        SecureChannelConfiguration secureChannelConfig = connectionBuilder.getSecureChannelConfiguration(context);
                        // The secure channel configuration is obtained from the connection builder
                        // for this context once, when the provider is built.
                        settingsProvider = new SettingsProvider(context, null, serverConnection, configType, null, groupId, secureChannelConfig, bundleId);
                    }
                    // Compared with the marker using case-sensitive equals, unlike the
                    // case-insensitive cache check above.
                    String settings = settingsProvider.getSettings();
                    // A failed fetch is reported with configType and bundleId as format arguments.
                    // Execution then continues into validation.
                    if (settings.equals(fetchFailure)) {
                        Logger2.warn(TAG, StringDecoder2.decodeWithKey("", (short) (RuntimeSeeds.getHash() ^ 0x3818)));
                        Context appContext = SdkModule.resolve(Context.class);
                        PreferenceErrorListener.PreferenceErrorCode errorCode = PreferenceErrorListener.PreferenceErrorCode.SDK_SETTINGS_FETCH_FAILURE;
                        Object[] formatArgs = {configType, bundleId};
                        short formatKey = (short) (RuntimeSeeds.getHash() ^ 0x3557);
                        int[] formatChars = new int[58];
                        StringCursor2 formatCursor = new StringCursor2("");
                        int formatLength = 0;
                        while (formatCursor.hasNext()) {
                            int code = formatCursor.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            // Each decoded value has the key XOR its position subtracted. For
                            // example, key 5 at index 1 subtracts 4.
                            formatChars[formatLength] = codec.encode(codec.decode(code) - (formatKey ^ formatLength));
                            formatLength++;
                        }
                        ErrorReporter2.reportMessage(appContext, errorCode, String.format(new String(formatChars, 0, formatLength), formatArgs));
                    }
                    // Text that fails isValidSettings fails the result with status 24 and a
                    // localized invalid_settings message, then is reported. Otherwise the result
                    // succeeds with status 25 and the fetched text as payload.
                    if (!isValidSettings(settings)) {
                        Object[] arguments = new Object[1];
                        int messageId = R.string.invalid_settings;
                        Class<?> contextClass = Class.forName(NameDecoder.decode("",
                                (short) (ShiftSeed.get() ^ 0xffffd362), (short) (ShiftSeed.get() ^ 0xffff9cb5)));
                        Class<?>[] parameterTypes = {intClass};
                        arguments[0] = messageId;
                        short methodKey = (short) (KeySeed.get() ^ 0xffffec32);
                        // Fixed capacity of 9 chars for the decoded method name. A longer name
                        // would overflow the array.
                        int[] methodChars = new int[9];
                        StringCursor2 methodCursor = new StringCursor2("");
                        int methodLength = 0;
                        while (methodCursor.hasNext()) {
                            int code = methodCursor.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            methodChars[methodLength] = codec.encode(codec.decode(code) - (methodKey + methodLength));
                            methodLength++;
                        }
                        Method method = contextClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
                        Object message;
                        try {
                            method.setAccessible(true);
                            message = method.invoke(context, arguments);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // The status and payload replace whatever earlier step set, because
                        // notifyResult overwrites all three fields.
                        notifyResult(false, 24, (String) message);
                        Logger2.warn(TAG, MessageDecoder.decode("",
                                (short) (MixSeed.get() ^ 0xffffcbcd), (short) (MixSeed.get() ^ 0xffffe03d)));
                        Context appContext = SdkModule.resolve(Context.class);
                        PreferenceErrorListener.PreferenceErrorCode errorCode = PreferenceErrorListener.PreferenceErrorCode.SDK_SETTINGS_FETCH_FAILURE;
                        Object[] formatArgs = {configType, bundleId};
                        short formatKey1 = (short) (SeedMixer.nextInt() ^ 0xfffffa66);
                        short formatKey2 = (short) (SeedMixer.nextInt() ^ 0xffffd707);
                        int[] formatChars = new int[65];
                        StringCursor2 formatCursor = new StringCursor2("");
                        int formatLength = 0;
                        while (formatCursor.hasNext()) {
                            int code = formatCursor.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            int decoded = codec.decode(code);
                            short[] mask = MaskTable.MASK;
                            // By precedence the shift is mask ^ (2*key1 + index*key2), added to
                            // the decoded value. For example, mask 0, key1 1, key2 2 and index 3
                            // give 8.
                            formatChars[formatLength] = codec.encode((mask[formatLength % mask.length] ^ formatKey1 + formatKey1 + formatLength * formatKey2) + decoded);
                            formatLength++;
                        }
                        ErrorReporter2.reportMessage(appContext, errorCode, String.format(new String(formatChars, 0, formatLength), formatArgs));
                    } else {
                        notifyResult(true, 25, settings);
                    }
                    // A completion debug message is logged whether validation passed or failed.
                    short doneKey = (short) (MixSeed.get() ^ 0xffff8ebd);
                    int[] doneChars = new int[26];
                    StringCursor2 doneCursor = new StringCursor2("");
                    int doneLength = 0;
                    while (doneCursor.hasNext()) {
                        int code = doneCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        doneChars[doneLength] = codec.encode(doneKey + doneKey + doneLength + codec.decode(code));
                        doneLength++;
                    }
                    Logger2.debug(TAG, new String(doneChars, 0, doneLength));
                    // The timestamp is stored only when the result ended as success, so failed
                    // fetches leave the previous time in place.
                    if (result.isSuccess()) {
                        SharedPreferences.Editor editor = securePreferences.edit();
                        short timeKey1 = (short) (ShiftSeed.get() ^ 0xffffe340);
                        short timeKey2 = (short) (ShiftSeed.get() ^ 0xffffd3b3);
                        int[] timeChars = new int[23];
                        StringCursor2 timeCursor = new StringCursor2("");
                        int timeLength = 0;
                        while (timeCursor.hasNext()) {
                            int code = timeCursor.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            timeChars[timeLength] = codec.encode(codec.decode(code) - (timeKey1 + timeLength) + timeKey2);
                            timeLength++;
                        }
                        // apply() writes asynchronously, and the key is decoded from seed-derived
                        // keys as above.
                        editor.putLong(new String(timeChars, 0, timeLength), System.currentTimeMillis()).apply();
                    }
                    // Only the network path reaches the audit log, and reportCompletion logs only
                    // on success.
                    reportCompletion(result.isSuccess());
                }
            }
            // Every path, whether cached, offline or fetched, returns the same inherited result
            // object.
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private boolean isValidSettings(String settings) {
        // Checks the start and end of the fetched text against fixed markers. A null argument
        // throws NullPointerException.
        return settings.startsWith("") && settings.endsWith("");
    }

    private void notifyResult(boolean success, int status, Object payload) {
        // Sets success, status and payload on the shared result. Each path calls this once, and a
        // later call would replace all three.
        result.setSuccess(success);
        result.withStatus(status);
        result.withPayload(payload);
    }

    public final void reportCompletion(boolean success) {
        // Failures log nothing here. Concatenating "" with configType turns a null type into the
        // text "null".
        if (success) {
            AuditLog.logEvent(EventLog.builder()
                    .setType(EventType.Interaction)
                    .setCategory(Category.ActiveSync)
                    .setDescription("")
                    .setSeverity(EventSeverity.Notice)
                    .addAttribute("", "" + configType).build());
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the compiler accepts rethrowing a checked throwable. The
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
