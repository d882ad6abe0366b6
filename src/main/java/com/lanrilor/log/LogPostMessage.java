/*
 * Builds and sends a JSON log upload for one bundle to the device-services logging path and
 * reports failed uploads. The constructor fixes the payload fields and the HMAC key: the key comes
 * from the secure channel config, or from a method looked up by reflection and invoked on the
 * context. The HTTP machinery inherited from HttpPostMessage pulls the address, timeouts, content
 * type and body through the getters here. send() tries a header built from the secure channel key
 * first, then a LUT header when a token exists, and a default HMAC header as the last step;
 * onResponse() and canUseSecondaryFallback() read the status code that the last send left behind.
 */
package com.lanrilor.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.log.lut.LUTManager;
import com.lanrilor.net.BaseHMACHeader;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.LUTHeader;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;

import config.SecureChannelConfig;

import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import decoding.KeyTable;
import decoding.KeyMask;
import decoding.TextDecoder;
import decoding.KeyShift;
import decoding.LiteralDecoder;
import decoding.SymbolDecoder;
import decoding.NameDecoder;
import decoding.KeyOffset;
import decoding.CharCodec;
import decoding.CodePointReader;
import decoding.KeyBase;

import org.json.JSONException;
import org.json.JSONObject;

import sec.ServiceLocator;

import app.preferences.secure.SDKContextHolder;

public class LogPostMessage extends HttpPostMessage {

    /**
     * The logging tag used by this class
     */
    public static final String LOG_TAG = "LogMessage";

    /**
     * The time interval that the posting of the message will timeout after
     */
    public int timeout = 0;

    /**
     * Serves as the BundleId in the JSON body and as the first argument of the reflective
     * package-info lookup in getAppVersion().
     */
    public String bundleId;

    /**
     * Passed together with DEFAULT_HMAC_KEY to the header that send() builds when neither the
     * primary header nor the LUT header was used.
     */
    public static final String DEFAULT_APP_ID = "";

    public byte logLevel;
    public byte logType;
    public String logData;
    /**
     * Rewritten from LanriLorDevice on every getServerAddress() call, so it holds the uid of the
     * most recent address lookup.
     */
    public String deviceUid = "";
    public Context context;
    /**
     * Set once by the constructor and passed to both the primary HMACHeader and the LUTHeader.
     */
    public String hmacKey = "";
    public static final String DEFAULT_HMAC_KEY = "";
    /**
     * When true, send() skips the primary HMAC attempt and takes the LUT path whenever a LUT token
     * exists.
     */
    public boolean forceLut = false;
    /**
     * A null config makes the SDKDataModel from ServiceLocator supply the server URL and the
     * secure channel key instead.
     */
    public SecureChannelConfig config;

    /**
     * Constructor
     *
     * @param ctx                 The Android Context
     * @param secureChannelConfig the secure channel config which contains the server url. Can be null when SDK is not
     *                            using secure channel.
     * @param bundleId            The string bundle id for the Custom Event
     * @param logType             The log type
     * @param logLevel            The log level
     * @param logData             The log data
     */
    public LogPostMessage(Context ctx, SecureChannelConfig secureChannelConfig, String bundleId, byte logType, byte logLevel, String logData) {
        // With no config the user agent passed up is the empty string.
        super(secureChannelConfig != null ? secureChannelConfig.getUserAgent() : "");
        this.context = ctx;
        this.bundleId = bundleId;
        this.config = secureChannelConfig;
        this.logType = logType;
        this.logLevel = logLevel;
        this.logData = logData;
        try {
            String key;
            // Without a config the key is the String returned by a no-argument method that is
            // looked up by reflection and invoked on ctx.
            if (secureChannelConfig == null) {
                // resolve the value reflectively from the context
                short classKeyA = (short) (KeyBase.get() ^ 0x7507);
                short classKeyB = (short) (KeyBase.get() ^ 0x6ee9);
                int[] classChars = new int[23];
                CodePointReader classReader = new CodePointReader("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // Each code point is mapped through its CharCodec with both keys plus its
                    // position; the buffer holds at most 23 code points, and a longer result would
                    // overrun it.
                    classChars[classLength] = codec.fromCode(classKeyA + classLength + codec.toCode(codePoint) + classKeyB);
                    classLength++;
                }
                Class<?> targetClass = Class.forName(new String(classChars, 0, classLength));
                short methodKey = (short) (KeyMask.get() ^ 0xffffeec2);
                int[] methodChars = new int[14];
                CodePointReader methodReader = new CodePointReader("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // Here the position is XORed into the key before it is added; at most 14 code
                    // points fit in the buffer.
                    methodChars[methodLength] = codec.fromCode((methodKey ^ methodLength) + codec.toCode(codePoint));
                    methodLength++;
                }
                Method method = targetClass.getMethod(new String(methodChars, 0, methodLength));
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(ctx);
                } catch (InvocationTargetException ex) {
                    // Unwrapping makes callers see the invoked method's own exception rather than
                    // the reflection wrapper.
                    throw ex.getCause();
                }
                key = (String) result;
            } else {
                key = secureChannelConfig.getHmacKey();
            }
            this.hmacKey = key;
        } catch (Throwable t) {
            // Any failure, checked or not, leaves the constructor unchanged and undeclared, so no
            // message is created without a key.
            throw sneakyThrow(t);
        }
    }

    public LogPostMessage(Context ctx, SecureChannelConfig secureChannelConfig, String bundleId, byte logType, byte logLevel, String logData, int timeout) {
        this(ctx, secureChannelConfig, bundleId, logType, logLevel, logData);
        this.timeout = timeout;
    }

    public LogPostMessage(Context ctx, SecureChannelConfig secureChannelConfig, String bundleId, byte logType, byte logLevel, String logData, int timeout, boolean isSetLut) {
        this(ctx, secureChannelConfig, bundleId, logType, logLevel, logData, timeout);
        forceLut = isSetLut;
    }

    @Override
    public int getConnectionTimeout() {
        // A positive timeout overrides the inherited value; for example 5000 gives 5000, while 0
        // or a negative value defers to the superclass.
        return (timeout > 0) ? timeout : super.getConnectionTimeout();
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public byte[] getPostData() {
        // LogType and LogLevel are bytes widened to JSON ints, so a level of -1 is written as -1;
        // on a JSON error or out of memory the body becomes an empty array instead of an
        // exception.
        try {
            JSONObject json = new JSONObject();

            json.put("BundleId", this.bundleId);
            json.put("AppVersion", getAppVersion());
            json.put("LogType", this.logType);
            json.put("LogLevel", this.logLevel);
            json.put("LogData", this.logData);
            return json.toString().getBytes();

        } catch (JSONException ex) {
            Logger2.error("Failed to build the custom event payload.", ex);
        } catch (OutOfMemoryError err) {
            Logger2.error(LOG_TAG, "Fatal exception: Out of memory! Unable to load message payload", err);
        }
        return new byte[]{};
    }

    /**
     * Uses two reflective calls: a no-argument method on ctx whose result is cast to
     * PackageManager, then a two-argument method on that manager called with bundleId and
     * GET_META_DATA, whose PackageInfo supplies versionName.
     */
    public String getAppVersion() {
        try {
            String appVersion = null;
            try {
                Context ctx = context;
                // look up the package manager and package info reflectively
                short classKey = (short) (KeyShift.get() ^ 0xffffece8);
                int[] classChars = new int[23];
                CodePointReader classReader = new CodePointReader("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // The key XORed with the position is subtracted from each code, and the buffer
                    // holds up to 23 code points.
                    classChars[classLength] = codec.fromCode(codec.toCode(codePoint) - (classKey ^ classLength));
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                String managerGetterName = NameDecoder.decode("", (short) (KeyBase.get() ^ 0x47e2),
                        (short) (KeyBase.get() ^ 0x2db6));
                Method managerGetter = contextClass.getMethod(managerGetterName);
                Object managerResult;
                try {
                    managerGetter.setAccessible(true);
                    managerResult = managerGetter.invoke(ctx);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                PackageManager pm = (PackageManager) managerResult;
                Class<?> managerClass = Class.forName(TextDecoder.decode("", (short) (KeyTable.get() ^ 0xffff8417)));
                short paramKeyA = (short) (KeyShift.get() ^ 0xffffbf86);
                short paramKeyB = (short) (KeyShift.get() ^ 0xffffbe30);
                int[] paramChars = new int[16];
                CodePointReader paramReader = new CodePointReader("");
                int paramLength = 0;
                while (paramReader.hasNext()) {
                    int codePoint = paramReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // The subtracted value is the position times paramKeyB, XORed with paramKeyA;
                    // the resulting class name is the type of the first parameter of the info
                    // lookup.
                    paramChars[paramLength] = codec.fromCode(codec.toCode(codePoint) - (paramLength * paramKeyB ^ paramKeyA));
                    paramLength++;
                }
                Class<?>[] parameterTypes = new Class<?>[]{Class.forName(new String(paramChars, 0, paramLength)), int.class};
                Object[] arguments = new Object[]{bundleId, PackageManager.GET_META_DATA};
                String infoGetterName = SymbolDecoder.decode("", (short) (KeyMask.get() ^ 0xfffff319),
                        (short) (KeyMask.get() ^ 0xffffd038));
                Method infoGetter = managerClass.getMethod(infoGetterName, parameterTypes);
                Object infoResult;
                try {
                    infoGetter.setAccessible(true);
                    infoResult = infoGetter.invoke(pm, arguments);
                } catch (InvocationTargetException ex) {
                    throw ex.getCause();
                }
                PackageInfo info = (PackageInfo) infoResult;
                appVersion = info.versionName;

            } catch (Exception ex) {
                short messageKey = (short) (KeyOffset.get() ^ 0xffffa472);
                int[] messageChars = new int[32];
                CodePointReader messageReader = new CodePointReader("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    messageChars[messageLength] = codec.fromCode(messageKey + messageKey + messageLength + codec.toCode(codePoint));
                    messageLength++;
                }
                String message = new String(messageChars, 0, messageLength) + ex;
                short tagKeyA = (short) (KeyMask.get() ^ 0xfffff8aa);
                short tagKeyB = (short) (KeyMask.get() ^ 0xffffb96e);
                int[] tagChars = new int[8];
                CodePointReader tagReader = new CodePointReader("");
                int tagLength = 0;
                while (tagReader.hasNext()) {
                    int codePoint = tagReader.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    tagChars[tagLength] = codec.fromCode(codec.toCode(codePoint) - (tagKeyA + tagLength) + tagKeyB);
                    tagLength++;
                }
                Log.e(new String(tagChars, 0, tagLength), message);
            }
            // A null version, whether from the failed lookup or a null versionName, is replaced by
            // a decoded fallback literal so the BundleId field pairs with a string value.
            return appVersion == null ? LiteralDecoder.decode("", (short) (KeyMask.get() ^ 0xffffc8a0)) : appVersion;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public ServerAddress2 getServerAddress() {
        // The false flag is passed through to the parser unchanged.
        ServerAddress2 addr = config != null ? config.getServerAddress() : ServerAddress2.fromConnectionString(ServiceLocator.get(SDKDataModel.class).getServerUrl(), false);
        // The uid is fetched again on every call, so the path follows the current device uid; a
        // uid of abc gives a path ending in /uid/abc/logging.
        deviceUid = LanriLorDevice.getAwDeviceUid(context);
        addr.setPath("/deviceservices/awmdmsdk/v1/platform/5/uid/" + deviceUid + "/logging");
        return addr;
    }

    @Override
    public int getSoTimeout() {
        return (timeout > 0) ? timeout : super.getSoTimeout();
    }

    @Override
    public void onResponse(byte[] responseData) {
        //READ Response
        final int httpStatusCode = getResponseStatusCode();
        // if the httpStatusCode is 401 invoke this:
        if (httpStatusCode == 401) {
            Logger2.debug(LOG_TAG, "Received HTTP 401.");
        }
        if (httpStatusCode >= 400) {
            // For example, a 403 is reported as "Log upload failed with error code 403".
            ErrorReporter2.reportWithArgs(SDKContextHolder.getSDKContext().getContext(), PreferenceErrorListener.PreferenceErrorCode.LOG_UPLOAD_FAILED,
                    new String[]{String.format("Log upload failed with error code %d", httpStatusCode)});
        }
    }

    @Override
    public void send() {
        try {
            BaseHMACHeader hmacHeader = getHMACHeader();
            // For the primary attempt the header is bound to the exact body and content type
            // before sending.
            if (!forceLut && (hmacHeader != null)) {
                //using computed HMAC
                Logger2.info(LOG_TAG, "Default config is attempted");
                hmacHeader.setRequestData(getPostData(), getContentType());
                setHMACHeader(hmacHeader);
                super.send();
            }
            //recompute once, but only if you could with LUT
            if (LUTManager.readToken() != null && (hmacHeader == null || forceLut || (!isRetryAttempted() && getResponseStatusCode() == 403))) {
                //using LUT header
                hmacHeader = new LUTHeader(hmacKey, LanriLorDevice.getAwDeviceUid(context));
                // The token is marked for refresh each time it is used.
                LUTManager.markRefreshNeeded();
                Logger2.info(LOG_TAG, "Secondary fallback is attempted " + forceLut);
                ErrorReporter2.report(SDKContextHolder.getSDKContext().getContext(), PreferenceErrorListener.PreferenceErrorCode.HMAC_ERROR, "HMAC is empty during log upload, using LUT");
                setHMACHeader(hmacHeader);
                super.send();
            }
            // Still null only when the channel key was all zero and the LUT path did not run, such
            // as when no token is stored; the body is then signed with the default app id and key.
            if (hmacHeader == null) {
                //compute hmac header
                Logger2.info(LOG_TAG, "Default fallback is attempted");
                ErrorReporter2.report(SDKContextHolder.getSDKContext().getContext(), PreferenceErrorListener.PreferenceErrorCode.HMAC_ERROR, "HMAC is empty during log upload, using default HMAC");
                hmacHeader = new HMACHeader(DEFAULT_APP_ID, DEFAULT_HMAC_KEY, LanriLorDevice.getAwDeviceUid(context));
                hmacHeader.setRequestData(getPostData(), getContentType());
                setHMACHeader(hmacHeader);
                super.send();
            }

        } catch (Exception e) {
            Logger2.error(LOG_TAG, "There was an error sending the Get message to the endpoint.", e);
        }
    }

    public BaseHMACHeader getHMACHeader() {
        // A key whose bytes are all zero yields null, which send() treats as having no primary
        // header.
        final byte[] primarySecureChannelKey = config == null ? ServiceLocator.get(SDKDataModel.class).getSecureChannelKey() : config.getSecureChannelKey();
        return ByteArrayUtilsKt.isAllZero(primarySecureChannelKey) ? null : new HMACHeader(primarySecureChannelKey, hmacKey, LanriLorDevice.getAwDeviceUid(context));
    }

    /**
     * True only when a LUT token exists, the header last set is a LUTHeader and the last response
     * status was 200.
     */
    public boolean canUseSecondaryFallback() {
        boolean isSecondaryConfigExists = LUTManager.readToken() != null;
        boolean isHeaderMisMatched = mHMACHeader instanceof LUTHeader;
        boolean isSecondaryFallbackFunctional = getResponseStatusCode() == 200;

        Logger2.info(LOG_TAG, "Is secondary fallback possible? " + isSecondaryConfigExists);
        Logger2.info(LOG_TAG, "Is secondary fallback config exist? " + isHeaderMisMatched);
        Logger2.info(LOG_TAG, "Is secondary fallback functional? " + isSecondaryFallbackFunctional);

        return isSecondaryConfigExists && isHeaderMisMatched && isSecondaryFallbackFunctional;
    }

    /**
     * Rethrows any throwable unchanged without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is rethrown; T is inferred as
        // RuntimeException, and the return type lets callers write throw sneakyThrow(t) to end a
        // code path.
        throw (T) thrown;
    }
}
