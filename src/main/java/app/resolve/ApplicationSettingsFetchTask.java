/*
 * Fetches application settings of one type and version from a server, unless secure preferences
 * already hold a usable stored value and no forced fetch was asked for. execute first checks
 * configType, then reads the stored value; on a miss it checks connectivity, builds a server
 * address and, if no SettingsProvider was injected, creates an AppSettingsProvider with the stored
 * device identifier. The response is sorted into a sentinel failure, a valid reply or an invalid
 * reply. Every outcome is written into the inherited result through logResult as a success flag,
 * an integer status and a payload. Failure messages come from a one-int method called by
 * reflection on the context with a string resource id.
 */
package app.resolve;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.exception.NetworkException;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventLog;
import com.lanrilor.log.eventreporting.EventSeverity;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.configuration.AppSettingsProvider;
import com.lanrilor.sdk.configuration.SettingsProvider;
import com.lanrilor.storage.PreferenceErrorListener;

import app.SdkModule;
import app.preferences.secure.SDKContextHolder;
import app.util2.AuditLog;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.NetworkUtils;
import app.util2.ServerConnectionBuilder;

import annotation2.Keep2;

import login.task.AbstractLoginTask;

import com.lanrilor.net.securechannel.SecureChannelConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.CharCodec;
import app.loader.CharCursor;
import app.loader.ConstantPoolA;
import app.loader.IntCodec2;
import app.loader.Launcher;
import app.loader.LogTextDecoder;
import app.loader.MessageDecoder;
import app.loader.MethodNameDecoder;
import app.loader.NameDecoder;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource2;
import app.loader.SeedHolder;
import app.loader.SeedMixer;
import app.loader.SeedSource;
import app.loader.StringDecoder2;
import app.loader.CertUtils;

/**
 * Task to retrieve application settings
 */

public class ApplicationSettingsFetchTask extends AbstractLoginTask
{

    public final String tag = "";
    /**
     * Source of the stored settings value and the device identifier read by execute; set from the
     * SDK context unless injected.
     */
    public SharedPreferences securePreferences;
    /**
     * Supplies the server address on every online fetch, and the secure channel configuration when
     * a provider has to be created.
     */
    public ServerConnectionBuilder connectionBuilder;
    public String configType;
    public String configVersion;
    /**
     * When true, execute fetches even if a usable stored settings value exists; false unless a
     * forceFetch constructor sets it.
     */
    public boolean forceFetch;
    /**
     * Stays null until the first online fetch creates it, unless injected; once set it is reused
     * by later execute calls, keeping the type, version and device id it was built with.
     */
    public SettingsProvider settingsProvider;

    public ApplicationSettingsFetchTask(Context context, String configType, String configVersion)
    {
        // forceFetch keeps its default false and settingsProvider stays null, so execute builds
        // its own provider on the first online fetch.
        super(context);
        this.configType = configType;
        this.configVersion = configVersion;
        this.connectionBuilder = new ServerConnectionBuilder();
        this.securePreferences = SDKContextHolder.getSDKContext().getSecurePreferences();
    }

    /**
     * Constructor for ApplicationSettingsFetchTask
     * @param context       An app context
     * @param configType    A type of application settings that will be fetched by ApplicationSettingsFetchTask
     */
    @Deprecated(since = "Not recommended since 19.11, use ApplicationSettingsFetchTask(Context, String, String) instead")
    public ApplicationSettingsFetchTask(Context context, String configType)
    {
        // Passes a null version, which reaches AppSettingsProvider unchanged if a provider is
        // created.
        this(context, configType, null);
    }

    /**
     * Constructor for ApplicationSettingsFetchTask
     * @param context       An app context
     * @param configType    A type of application settings that will be fetched by ApplicationSettingsFetchTask
     * @param configVersion  A version among many possible versions of an application setting type
     * @param forceFetch    A boolean value to force a fetch call, even if there were applications settings fetched
     *                      previously
     */
    public ApplicationSettingsFetchTask(Context context, String configType, String configVersion, boolean forceFetch)
    {
        this(context, configType, configVersion);
        // Set after delegation because the delegated constructor leaves forceFetch at false.
        this.forceFetch = forceFetch;
    }

    /**
     * Constructor for ApplicationSettingsFetchTask
     * @param context       An app context
     * @param configType    A type of application settings that will be fetched by ApplicationSettingsFetchTask
     * @param forceFetch    A boolean value to force a fetch call, even if there were applications settings fetched
     *                      previously
     */
    @Deprecated(since = "Not recommended since 19.11, use ApplicationSettingsFetchTask(Context, String, String, boolean) instead")
    public ApplicationSettingsFetchTask(Context context, String configType, boolean forceFetch)
    {
        this(context, configType);
        // Delegates to the deprecated two-argument form, so configVersion is null here as well.
        this.forceFetch = forceFetch;
    }

    /**
     * Injection constructor: all collaborators are supplied, configVersion stays null and
     * forceFetch stays false; a supplied provider means execute never loads a server connection,
     * though connectionBuilder still supplies the server address.
     */
    @Keep2
    public ApplicationSettingsFetchTask(Context context, String configType, ServerConnectionBuilder connectionBuilder,
                                        SharedPreferences securePreferences, SettingsProvider settingsProvider)
    {
        super(context);
        this.configType = configType;
        this.connectionBuilder = connectionBuilder;
        this.securePreferences = securePreferences;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public String getAction()
    {
        return "";
    }

    @Override
    public TaskResult execute()
    {
        try
        {
            // Builds the start message one character at a time: each character's code from its
            // CharCodec is shifted by three times the seed plus its index and mapped back, so with
            // seed 2 a code of 10 at index 1 becomes 17; the buffer holds at most 26 characters.
            short seed = (short)(SeedSource.nextInt() ^ 0xfffff629);
            int[] codes = new int[26];
            CharCursor cursor = new CharCursor("");
            int length = 0;
            while (cursor.hasNext())
            {
                int character = cursor.next();
                CharCodec codec = CharCodec.forChar(character);
                codes[length] = codec.fromCode(seed + seed + seed + length + codec.toCode(character));
                length++;
            }
            String startMessage = new String(codes, 0, length);
            String logTag = LogTextDecoder.decode("", (short)(SeedHolder.nextInt() ^ 0xffffbd7a));
            Logger2.debug(logTag, startMessage);
            // Without a settings type nothing is fetched; the result is still marked successful,
            // with status 33.
            if (TextUtils.isEmpty(configType))
            {
                logResult(true, 33, ReflectUtil.decodeShifted("", (short)(RuntimeSeeds.getHash() ^ 0x6360), (short)(RuntimeSeeds.getHash() ^ 0x4aaf)));
                Logger2.debug(logTag, MessageDecoder.decode("", (short)(SeedHolder.nextInt() ^ 0xffffdf2a)));
            }
            else
            {
                // The default of an empty string means a missing entry is handled by the same
                // emptiness check as a stored empty value.
                String applicationSettingsKey = securePreferences.getString(CertUtils.decodeBackward("", (short)(SecureRandomSource2.nextInt4() ^ 0xffff8ca4), (short)(SecureRandomSource2.nextInt4() ^ 0xffffcf69)), "");
                boolean empty = TextUtils.isEmpty(applicationSettingsKey);
                String settingsSentinel = StringDecoder2.decodeWithDoubling("", (short)(RuntimeSeeds.getHash() ^ 0x6e92));
                // Fetches when the stored value is empty, matches the sentinel ignoring case, or
                // forceFetch is set; otherwise the stored value is reported as a cached success.
                if (empty || applicationSettingsKey.equalsIgnoreCase(settingsSentinel) || forceFetch)
                {
                    // Without connectivity no request is tried and the no-network branch sets
                    // status 1.
                    if (NetworkUtils.isNetworkConnected(context))
                    {
                        ServerAddress2 serverAddress = connectionBuilder.createServerConfig();
                        // Builds the preference key for the device identifier: each code is raised
                        // by the seed XORed with the index, so seed 5 at index 2 adds 7; at most 7
                        // characters.
                        short keySeed = (short)(SeedHolder.nextInt() ^ 0xffffaa96);
                        int[] keyCodes = new int[7];
                        CharCursor keyCursor = new CharCursor("");
                        int keyLength = 0;
                        while (keyCursor.hasNext())
                        {
                            int character = keyCursor.next();
                            CharCodec codec = CharCodec.forChar(character);
                            keyCodes[keyLength] = codec.fromCode((keySeed ^ keyLength) + codec.toCode(character));
                            keyLength++;
                        }
                        // An absent identifier is passed on as an empty string rather than null.
                        String deviceUUID = securePreferences.getString(new String(keyCodes, 0, keyLength), "");
                        // Only the first online fetch creates a provider; this is the only place
                        // the secure channel configuration is loaded.
                        if (settingsProvider == null)
                        {
                            SecureChannelConfiguration serverConnection = connectionBuilder.loadServerConnection(context);
                            settingsProvider = new AppSettingsProvider(context, serverConnection, serverAddress, configType, configVersion,
                                    deviceUUID);
                        }

                        try
                        {
                            // A NetworkException from this call skips the response checks and is
                            // handled by the catch below as a no-network failure.
                            String applicationSettings = settingsProvider.getSettings();
                            // Unlike the stored-value check above, this comparison is
                            // case-sensitive; a reply equal to the sentinel is treated as a failed
                            // fetch with status 32.
                            if (applicationSettings.equals(settingsSentinel))
                            {
                                // Loads a class by name, then looks up its single-int method; the
                                // method name is built by shifting each code by the index times
                                // the step, XORed with the seed, so index 2, step 3, seed 5 gives
                                // 6 ^ 5 = 3.
                                Class<?> contextClass = Class.forName(Launcher.decodeKeyed("", (short)(ConstantPoolA.nextInt() ^ 0xffffc723)));
                                short methodSeed = (short)(SeedMixer.nextInt() ^ 0xffffc322);
                                short methodStep = (short)(SeedMixer.nextInt() ^ 0xffffa464);
                                int[] methodCodes = new int[9];
                                CharCursor methodCursor = new CharCursor("");
                                int methodLength = 0;
                                while (methodCursor.hasNext())
                                {
                                    int character = methodCursor.next();
                                    CharCodec codec = CharCodec.forChar(character);
                                    methodCodes[methodLength] = codec.fromCode((methodLength * methodStep ^ methodSeed) + codec.toCode(character));
                                    methodLength++;
                                }
                                Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), new Class[]{int.class});
                                Object errorMessage;
                                try
                                {
                                    method.setAccessible(true);
                                    // Passes the failure string resource id; the returned object
                                    // is later cast to String and used as the result payload.
                                    errorMessage = method.invoke(context, new Object[]{com.jalvidor.email.R.string.awsdk_message_application_settings_fetch_failed});
                                }catch (InvocationTargetException exception)
                                {
                                    // Rethrows the called method's own exception instead of the
                                    // reflective wrapper; the outer catch passes it on unchanged.
                                    throw exception.getCause();
                                }
                                logResult(false, 32, ((String)errorMessage));
                                // The error report goes to the Context resolved from SdkModule,
                                // not to the task's own context.
                                Context resolvedContext = SdkModule.resolve(Context.class);
                                // Builds a format string of up to 63 characters by lowering each
                                // code by the seed plus the index; it is then filled with
                                // configType and configVersion.
                                short formatSeed = (short)(SeedMixer.nextInt() ^ 0xffffe779);
                                int[] formatCodes = new int[63];
                                CharCursor formatCursor = new CharCursor("");
                                int formatLength = 0;
                                while (formatCursor.hasNext())
                                {
                                    int character = formatCursor.next();
                                    CharCodec codec = CharCodec.forChar(character);
                                    formatCodes[formatLength] = codec.fromCode(codec.toCode(character) - (formatSeed + formatLength));
                                    formatLength++;
                                }
                                ErrorReporter2.report(resolvedContext, PreferenceErrorListener.PreferenceErrorCode.APP_SETTINGS_FETCH_FAILURE, new String[]{String.format(new String(formatCodes, 0, formatLength), configType, configVersion)});
                            }
                            else if (isValidResponse(applicationSettings))
                            {
                                // Success with status 31; the payload is the raw settings text
                                // exactly as the provider returned it.
                                logResult(true, 31, applicationSettings);
                                // Records the audit event only for a valid fetched reply, never
                                // for a stored value.
                                reportEvent();
                            }
                            else
                            {
                                // Builds the class name by lowering each code by the index times
                                // the step, XORed with the seed; at most 23 characters.
                                short classSeed = (short)(ConstantPoolA.nextInt() ^ 0xffff8ee5);
                                short classStep = (short)(ConstantPoolA.nextInt() ^ 0xffffb598);
                                int[] classCodes = new int[23];
                                CharCursor classCursor = new CharCursor("");
                                int classLength = 0;
                                while (classCursor.hasNext())
                                {
                                    int character = classCursor.next();
                                    CharCodec codec = CharCodec.forChar(character);
                                    classCodes[classLength] = codec.fromCode(codec.toCode(character) - (classLength * classStep ^ classSeed));
                                    classLength++;
                                }
                                Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                                // The method name shift is a rotating key entry XORed with twice
                                // the seed plus index times step; with key 4, seed 1, step 3 at
                                // index 2 that is 4 ^ 8 = 12, added to the code.
                                short methodSeed = (short)(SeedMixer.nextInt() ^ 0xffff9e62);
                                short methodStep = (short)(SeedMixer.nextInt() ^ 0xffff827d);
                                int[] methodCodes = new int[9];
                                CharCursor methodCursor = new CharCursor("");
                                int methodLength = 0;
                                while (methodCursor.hasNext())
                                {
                                    int character = methodCursor.next();
                                    CharCodec codec = CharCodec.forChar(character);
                                    methodCodes[methodLength] = codec.fromCode((StringDecoder2.KEYS[methodLength % StringDecoder2.KEYS.length] ^ methodSeed + methodSeed + methodLength * methodStep) + codec.toCode(character));
                                    methodLength++;
                                }
                                Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), new Class[]{int.class});
                                Object errorMessage;
                                try
                                {
                                    method.setAccessible(true);
                                    errorMessage = method.invoke(context, new Object[]{com.jalvidor.email.R.string.awsdk_message_application_settings_fetch_failed});
                                } catch (InvocationTargetException exception)
                                {
                                    throw exception.getCause();
                                }
                                // An invalid reply is a failure with status 35 and the same
                                // localized message as the sentinel case.
                                logResult(false, 35, ((String)errorMessage));
                                Context resolvedContext = SdkModule.resolve(Context.class);
                                // Reports the same failure code as the sentinel case, with the
                                // type and version formatted into the text.
                                ErrorReporter2.report(resolvedContext, PreferenceErrorListener.PreferenceErrorCode.APP_SETTINGS_FETCH_FAILURE, new String[]{String.format(IntCodec2.decode("", (short)(RandomSource.nextInt() ^ 0xffff9de0)), configType, configVersion)});
                            }
                        } catch (NetworkException networkException)
                        {
                            // Class name codes are lowered by the seed plus the index and then
                            // raised by a separate offset.
                            short classSeed = (short)(RuntimeSeeds.getHash() ^ 0xdcb);
                            short classOffset = (short)(RuntimeSeeds.getHash() ^ 0x1f55);
                            int[] classCodes = new int[23];
                            CharCursor classCursor = new CharCursor("");
                            int classLength = 0;
                            while (classCursor.hasNext())
                            {
                                int character = classCursor.next();
                                CharCodec codec = CharCodec.forChar(character);
                                classCodes[classLength] = codec.fromCode(codec.toCode(character) - (classSeed + classLength) + classOffset);
                                classLength++;
                            }
                            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                            Method method = contextClass.getMethod(NameDecoder.decode("", (short)(RandomSource.nextInt() ^ 0xffffb9e4)), new Class[]{int.class});
                            Object errorMessage;
                            try
                            {
                                method.setAccessible(true);
                                errorMessage = method.invoke(context, new Object[]{com.jalvidor.email.R.string.awsdk_message_settings_fetch_failed_no_network});
                            } catch (InvocationTargetException exception)
                            {
                                throw exception.getCause();
                            }
                            // A network error while fetching gives status 1, the same as being
                            // offline, with the no-network message.
                            logResult(false, 1, ((String)errorMessage));
                        }
                        // Logged after any handled fetch outcome; it is skipped only when an
                        // exception escapes the handlers above.
                        Logger2.debug(logTag, LogTextDecoder.decode("", (short)(RandomSource.nextInt() ^ 0xffffc424)));
                    }
                    else
                    {
                        // Offline message codes are lowered by three times the seed plus the
                        // index; at most 24 characters.
                        short messageSeed = (short)(SeedSource.nextInt() ^ 0xffffe5c7);
                        int[] messageCodes = new int[24];
                        CharCursor messageCursor = new CharCursor("");
                        int messageLength = 0;
                        while (messageCursor.hasNext())
                        {
                            int character = messageCursor.next();
                            CharCodec codec = CharCodec.forChar(character);
                            messageCodes[messageLength] = codec.fromCode(codec.toCode(character) - (messageSeed + messageSeed + messageSeed + messageLength));
                            messageLength++;
                        }
                        Logger2.debug(logTag, new String(messageCodes, 0, messageLength));
                        // Class name codes are lowered by a rotating key entry XORed with index
                        // times step plus seed.
                        short classSeed = (short)(SeedSource.nextInt() ^ 0xfffff0c0);
                        short classStep = (short)(SeedSource.nextInt() ^ 0xffffa46f);
                        int[] classCodes = new int[23];
                        CharCursor classCursor = new CharCursor("");
                        int classLength = 0;
                        while (classCursor.hasNext())
                        {
                            int character = classCursor.next();
                            CharCodec codec = CharCodec.forChar(character);
                            classCodes[classLength] = codec.fromCode(codec.toCode(character) - (StringDecoder2.KEYS[classLength % StringDecoder2.KEYS.length] ^ classLength * classStep + classSeed));
                            classLength++;
                        }
                        Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                        Method method = contextClass.getMethod(MethodNameDecoder.decode("", (short)(RandomSource.nextInt() ^ 0xffffae29), (short)(RandomSource.nextInt() ^ 0xffff9a14)), new Class[]{int.class});
                        Object errorMessage;
                        try
                        {
                            method.setAccessible(true);
                            errorMessage = method.invoke(context, new Object[]{com.jalvidor.email.R.string.awsdk_message_settings_fetch_failed_no_network});
                        } catch (InvocationTargetException exception)
                        {
                            throw exception.getCause();
                        }
                        // Offline gives a failure with status 1; no provider or server address is
                        // created on this path.
                        logResult(false, 1, ((String)errorMessage));
                    }
                }
                else
                {
                    // A usable stored value is returned as a successful result with status 34, and
                    // no request is made.
                    logResult(true, 34, applicationSettingsKey);
                    // Message codes are raised by a rotating key entry XORed with twice the seed
                    // plus the index; at most 37 characters.
                    short cachedSeed = (short)(RuntimeSeeds.getHash() ^ 0x3d4c);
                    int[] cachedCodes = new int[37];
                    CharCursor cachedCursor = new CharCursor("");
                    int cachedLength = 0;
                    while (cachedCursor.hasNext())
                    {
                        int character = cachedCursor.next();
                        CharCodec codec = CharCodec.forChar(character);
                        cachedCodes[cachedLength] = codec.fromCode((StringDecoder2.KEYS[cachedLength % StringDecoder2.KEYS.length] ^ cachedSeed + cachedSeed + cachedLength) + codec.toCode(character));
                        cachedLength++;
                    }
                    Logger2.debug(logTag, new String(cachedCodes, 0, cachedLength));
                }
            }
            // Returns the inherited result, which every branch above has filled through logResult
            // unless an exception escaped first.
            return result;
        } catch (Throwable throwable)
        {
            // Any throwable, including checked ones from reflection, leaves unchanged; the throw
            // keyword is there because sneakyThrow never returns normally.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * True only when the reply starts with the first marker and ends with the second; a null reply
     * throws before either check completes.
     */
    public final boolean isValidResponse(String applicationSettings)
    {
        return applicationSettings.startsWith("") && applicationSettings.endsWith("");
    }

    public final void reportEvent()
    {
        // Called only after a non-empty configType has passed the checks, so the attribute carries
        // a real type name; the string concatenation would print null rather than throw.
        AuditLog.logEvent(EventLog
                .builder()
                .setType(EventType.Information)
                .setCategory(Category.ActiveSync)
                .setDescription("")
                .setSeverity(EventSeverity.Notice)
                .addAttribute("", "" + configType)
                .build());
    }

    /**
     * Each call overwrites the success flag, status and payload on the shared result; the codes
     * used are 1, 31, 32, 33, 34 and 35.
     */
    public final void logResult(boolean status, int code, Object payload)
    {
        result.setSuccess(status);
        result.withStatus(code);
        result.withPayload(payload);
    }

    /**
     * Rethrows checked exceptions from the reflective calls without declaring them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // as-is; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
