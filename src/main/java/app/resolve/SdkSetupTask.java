/*
 * Makes sure an app HMAC is stored in the SDK data model before login goes on. If the stored HMAC
 * is all zero, it fills in the SDK manager, secure app info and device id where the constructor
 * left them null, reads a setting for the device and saves its bytes as the HMAC. It ends with
 * status 61 when an HMAC is stored or already present, -1 with an HMAC_RESET error report when the
 * setting is empty, and 62 when the SDK throws LanriLorSDKException. Failure messages come from a
 * context method called through reflection with a resource id.
 */
package app.resolve;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.SecureAppInfo;
import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.IntCodec2;
import app.loader.KeyTable;
import app.loader.LazyState;
import app.loader.Launcher;
import app.loader.MersenneRandom;
import app.loader.RandomSource;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder3;

import app.network.ResourceIds;

import app.preferences.secure.SDKContextHolder;

import login.task.AbstractLoginTask;

import sec.ServiceLocator;

public class SdkSetupTask extends AbstractLoginTask {

    /**
     * Used as the log tag for every log call in execute.
     */
    public final String tag = getClass().getSimpleName();
    public SDKManager sdkManager = null;
    public SecureAppInfo secureAppInfo = null;
    public SharedPreferences sdkPreferences = null;
    public String deviceId = null;
    public SDKDataModel sdkDataModel;

    /**
     * Leaves the SDK collaborators null; execute resolves each one only if it is needed.
     */
    public SdkSetupTask(Context context) {
        super(context);
        this.sdkDataModel = ServiceLocator.get(SDKDataModel.class);
    }

    /**
     * Values passed here skip the lazy lookups in execute; a null argument is still looked up
     * there.
     */
    public SdkSetupTask(Context context, SDKManager sdkManager, SecureAppInfo appInfo, String deviceId, SharedPreferences sdkPreferences) {
        super(context);
        this.sdkDataModel = ServiceLocator.get(SDKDataModel.class);
        this.sdkManager = sdkManager;
        this.secureAppInfo = appInfo;
        this.deviceId = deviceId;
        this.sdkPreferences = sdkPreferences;
    }

    @Override
    public String getAction() {
        // getAction returns an empty string.
        return "";
    }

    @Override
    public TaskResult execute() {
        try {
            try {
                Logger2.info(tag, KeyTable.decode("", (short) (SeedMixer.nextInt() ^ 0xffffc2a6)));
                if (sdkPreferences == null) {
                    sdkPreferences = SDKContextHolder.getSDKContext().getPreferences();
                }

                // An all-zero HMAC is taken to mean none has been stored yet; any other value
                // skips the whole setup.
                if (ByteArrayUtilsKt.isAllZero(sdkDataModel.getAppHmac())) {
                    if (sdkManager == null) {
                        sdkManager = SDKManager.init(context);
                    }

                    if (secureAppInfo == null) {
                        secureAppInfo = sdkManager.getSecureAppInfo();
                    }

                    if (deviceId == null) {
                        deviceId = LanriLorDevice.getAwDeviceUid(context);
                    }

                    // Both null and empty count as missing, because TextUtils.isEmpty checks both.
                    String logPlist = secureAppInfo.getSetting(deviceId, true);
                    if (!TextUtils.isEmpty(logPlist)) {

                        Logger2.info(tag, StringDecoder3.decodeName("", (short) (RandomSource.nextInt() ^ 0xffffa081)));
                        // getBytes uses the platform default charset.
                        sdkDataModel.setAppHmac(logPlist.getBytes());
                    } else {
                        // This path returns early with status -1, so the closing log at the end of
                        // execute does not run.
                        result.setSuccess(false);
                        short classKey = (short) (SecureRandomSource.nextInt2() ^ 0xffff81f3);
                        int[] classChars = new int[23];
                        StringCursor2 classCursor = new StringCursor2("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int code = classCursor.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            // Subtracts three times the key plus the index from each decoded
                            // value.
                            classChars[classLength] = codec.encode(codec.decode(code) - (classKey + classKey + classKey + classLength));
                            classLength++;
                        }
                        Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                        short methodKey = (short) (LazyState.getSeed() ^ 0x186a);
                        short methodStep = (short) (LazyState.getSeed() ^ 0x354b);
                        int[] methodChars = new int[9];
                        StringCursor2 methodCursor = new StringCursor2("");
                        int methodLength = 0;
                        while (methodCursor.hasNext()) {
                            int code = methodCursor.next();
                            IntCodec2 codec = IntCodec2.of(code);
                            int value = codec.decode(code);
                            short[] table = KeyTable.values;
                            // Precedence gives value - (table[i % len] ^ ((i * step) + key)).
                            methodChars[methodLength] = codec.encode(value - (table[methodLength % table.length] ^ methodLength * methodStep + methodKey));
                            methodLength++;
                        }
                        Method getter = contextClass.getMethod(new String(methodChars, 0, methodLength), int.class);
                        Object message;
                        try {
                            getter.setAccessible(true);
                            message = getter.invoke(context, ResourceIds.Ids.sdk_settings_unavailable);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        result.setPayload((String) message);
                        result.setStatus(-1);
                        // The HMAC_RESET report is sent after the result is filled, just before
                        // returning.
                        ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.HMAC_RESET, new String[]{ReflectionHelper2.decodeText("", (short) (SecureRandomSource.nextInt2() ^ 0xffff9d06), (short) (SecureRandomSource.nextInt2() ^ 0xffffa41d))});
                        return result;
                    }
                } else {
                    // An HMAC that is already present needs no SDK calls and falls through to
                    // success.
                    Logger2.info(tag, ReflectUtils.decodeMasked("", (short) (RuntimeSeeds.getHash() ^ 0x5c84)));
                }
                // Status 61 is set both after a new HMAC is stored and when one already existed.
                result.setSuccess(true);
                result.setStatus(61);
            } catch (LanriLorSDKException e) {
                Logger2.error(tag, Launcher.decodeKeyed("", (short) (LazyState.getSeed() ^ 0x3ef4)), e);
                result.setSuccess(false);
                result.setStatus(62);
                short classKey = (short) (MersenneRandom.nextInt() ^ 0xffff965f);
                short classStep = (short) (MersenneRandom.nextInt() ^ 0xffffb2e3);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int code = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    // Each code point gets (index * step ^ key) added to its decoded value.
                    classChars[classLength] = codec.encode((classLength * classStep ^ classKey) + codec.decode(code));
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                short methodKey = (short) (RandomSource.nextInt() ^ 0xffff976b);
                int[] methodChars = new int[9];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int code = methodCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    // Subtracts the key plus the index from each decoded value.
                    methodChars[methodLength] = codec.encode(codec.decode(code) - (methodKey + methodLength));
                    methodLength++;
                }
                Method getter = contextClass.getMethod(new String(methodChars, 0, methodLength), int.class);
                Object message;
                try {
                    getter.setAccessible(true);
                    message = getter.invoke(context, ResourceIds.Ids.sdk_setup_failed);
                } catch (InvocationTargetException e1) {
                    throw e1.getCause();
                }
                result.setPayload((String) message);
            }
            // The closing log runs after success and after the SDK-exception path, but not after
            // the empty-setting return.
            short logKey = (short) (LazyState.getSeed() ^ 0x55a4);
            short logStep = (short) (LazyState.getSeed() ^ 0x6fd);
            int[] logChars = new int[35];
            StringCursor2 logCursor = new StringCursor2("");
            int logLength = 0;
            while (logCursor.hasNext()) {
                int code = logCursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                // Subtracts (index * step ^ key) from each decoded value.
                logChars[logLength] = codec.encode(codec.decode(code) - (logLength * logStep ^ logKey));
                logLength++;
            }
            Logger2.info(tag, new String(logChars, 0, logLength));
            return result;
        } catch (Throwable t) {
            // Checked exceptions from reflection, such as a missing class or method, leave execute
            // unwrapped.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from the reflective calls unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
