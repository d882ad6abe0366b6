/*
 * Runs a device attestation round trip against a server for a caller-supplied callback.
 * startAttestation checks the network and Google Play Services, then generateNonce fetches a nonce
 * from the server along with a flag saying whether Play Integrity is supported. requestAttestation
 * either hands the nonce to the subclass's processNonce or calls the SafetyNet attest API, whose
 * listeners post the outcome to TaskScheduler. verifyResponse then reports the JWS result or an
 * error code to the server, and the server's reply decides whether the callback gets onResult or
 * onCompromised. The nonce and integritySupported fields carry state between these steps, so they
 * depend on that call order.
 */
package safetynet;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.safetynet.online.GenerateNonceMessage;
import com.lanrilor.safetynet.online.VerifyResponseMessage;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.util2.Logger2;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.loader.CodePointIterator;
import app.loader.CodePointMapper;
import app.loader.LineDecoder;
import app.loader.PhraseDecoder;
import app.loader.RuntimeSeeds;
import app.loader.SeedCache;
import app.loader.SeedHolder;
import app.loader.SeedMixer;
import app.loader.SeedSource;
import app.loader.SeedState;
import app.loader.SeedTable;
import app.loader.StringDecoder;
import app.loader.SymbolDecoder;
import app.loader.TableDecoder;
import app.loader.TextDecoder;
import app.loader.TokenDecoder;
import app.loader.WordDecoder;

import app.network.MdmNetworkUtil;

import app.task.TaskScheduler;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 *This class performs the SafetyNet attestation checks to validate the device state.
 *
 */

public abstract class SafetyNetAttestation {
    /**
     * Set by startAttestation from generateNonce's result; it stays null when any earlier step
     * fails.
     */
    public byte[] nonce;
    public Context context;
    public String serverUrl;
    /**
     * Passed unchanged to both the nonce request and the verify request.
     */
    public byte[] hmacToken;
    public AttestationCallback callback;
    public static final String LOG_TAG = "SafetyNtAttestation";
    public static final String ONLINE_ATTESTATION_KEY = "SafetyNetOnlineAttestation";
    /**
     * Written by generateNonce and read by requestAttestation to choose between processNonce and
     * the SafetyNet API; the test-only setter can force it.
     */
    public boolean integritySupported;
    public OnSuccessListener<SafetyNetApi.AttestationResponse> mSuccessListener;
    public OnFailureListener mFailureListener;

    /**
     * The listeners are bound once here, so every attest call registers the same two instances,
     * which route to onAttestationSuccess and onAttestationFailure.
     */
    public SafetyNetAttestation(@NonNull2 Context context,@NonNull2 String serverUrl,@NonNull2 byte[]
            hmacToken,@NonNull2 AttestationCallback callback) {
        this.mSuccessListener = this::onAttestationSuccess;
        this.mFailureListener = this::onAttestationFailure;
        this.context = context;
        this.serverUrl = serverUrl;
        this.hmacToken = hmacToken;
        this.callback = callback;
    }

    /**
     * Client may implement this via the interface to handle verdict and cts.
     */
    public interface AttestationCallback {
        /**
         * Receives SUCCESS or one of the failure codes; onCompromised is used instead only when
         * the server reports the device as compromised.
         */
        void onResult(int result);

        void onCompromised(int compromisedCode);
    }

    /**
     * Result and error codes passed to the {@link AttestationCallback}.
     */
    public interface ErrorCodes {

        /**
         * SUCCESS is -1 so it cannot clash with any failure code, all of which count up from 0.
         */
        int SUCCESS = -1;
        int GENERIC_FAILURE = 0;
        int NETWORK_UNAVAILABLE = 1;
        int MISSING_SERVICE = 2;
        int DISABLED_SERVICE = 3;
        int INVALID_SERVICE = 4;
        int UPDATING_SERVICE = 5;
        int UPDATE_REQUIRED = 6;
        int NONCE_FAILURE = 7;
        int API_EXCEPTION = 8;
        int VERIFY_FAILURE = 9;

        @Retention(RetentionPolicy.SOURCE)
        @interface SourceRetention {
        }
    }

    /**
     * Generate a nonce used by SafetyNet.
     *
     * @return the nonce bytes, or null when there is an error.
     */
    @Keep2
    @Nullable
    public final byte[] generateNonce() {
        // Any throwable not handled below is rethrown unwrapped through sneakyThrow, so checked
        // exceptions from reflection reach the caller without being declared.
        try {
            String logName = StringDecoder.decode("", (short) (RuntimeSeeds.seed() ^ 0xffffb933),
                    (short) (RuntimeSeeds.seed() ^ 0xfffff3a4));
            byte[] nonce = null;
            // Cleared first so that every failure path leaves Play Integrity marked unsupported.
            integritySupported = false;

            try {
                String appUid = LanriLorDevice.getAwDeviceUid(context);

                // Reads a value from the context through a reflectively resolved method
                short classKey = (short) (SeedHolder.seed() ^ 0x111c);
                // Holds at most 23 code points; each one is shifted by the key XOR its position,
                // so the same character maps differently at different indices.
                int[] classNameChars = new int[23];
                CodePointIterator classNameIterator = new CodePointIterator("");
                int classNameLength = 0;
                while (classNameIterator.hasNext()) {
                    int codePoint = classNameIterator.next();
                    CodePointMapper mapper = CodePointMapper.of(codePoint);
                    classNameChars[classNameLength] = mapper.fromValue((classKey ^ classNameLength) + mapper.toValue(codePoint));
                    classNameLength++;
                }
                String className = new String(classNameChars, 0, classNameLength);
                // Class.forName throws ClassNotFoundException if the built name does not resolve;
                // that is not caught below and leaves through the outer Throwable handler.
                Class<?> targetClass = Class.forName(className);

                short methodKey = (short) (SeedHolder.seed() ^ 0x696a);
                int[] methodNameChars = new int[14];
                CodePointIterator methodNameIterator = new CodePointIterator("");
                int methodNameLength = 0;
                while (methodNameIterator.hasNext()) {
                    int codePoint = methodNameIterator.next();
                    CodePointMapper mapper = CodePointMapper.of(codePoint);
                    // Unlike the class-name loop, this one subtracts the position-mixed key
                    // instead of adding it.
                    methodNameChars[methodNameLength] = mapper.fromValue(mapper.toValue(codePoint) - (methodKey ^ methodNameLength));
                    methodNameLength++;
                }
                String methodName = new String(methodNameChars, 0, methodNameLength);

                Method method = targetClass.getMethod(methodName);
                String contextValue;
                try {
                    method.setAccessible(true);
                    contextValue = (String) method.invoke(context);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflective wrapper so the invoked method's own exception is
                    // thrown; if it is a MalformedURLException or UnsupportedEncodingException,
                    // the catch below handles it.
                    throw e.getCause();
                }

                // The device UID, the reflectively read value, the server URL and the HMAC token
                // are all sent with the nonce request.
                GenerateNonceMessage generateNonceMessage = new GenerateNonceMessage(appUid, contextValue, serverUrl, hmacToken);
                generateNonceMessage.send();

                // Both an HTTP 200 and a non-empty nonce are required; a 200 with an empty nonce
                // still counts as a nonce failure.
                if (generateNonceMessage.getResponseStatusCode() == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(generateNonceMessage.getNonce())) {
                    String retrievedNonce = generateNonceMessage.getNonce();
                    String charsetName = TextDecoder.decode("", (short) (SeedTable.seed() ^ 0xffffaee5),
                            (short) (SeedTable.seed() ^ 0xffff8cc1));
                    // The charset name is built at runtime, so an unknown name raises
                    // UnsupportedEncodingException, which is caught below and reported as
                    // NONCE_FAILURE.
                    nonce = retrievedNonce.getBytes(charsetName);
                    integritySupported = generateNonceMessage.isPlayIntegritySupported();

                } else {
                    String errorPrefix = TableDecoder.decode("", (short) (SeedState.seed() ^ 0xffffd7b4));
                    Logger2.error(logName, errorPrefix + generateNonceMessage.getErrorMessage());
                    // The failure is reported to the server rather than directly to the callback,
                    // and nonce stays null, so startAttestation stops before requesting
                    // attestation.
                    verifyResponse(null, null, ErrorCodes.NONCE_FAILURE);
                }

            } catch (MalformedURLException | UnsupportedEncodingException e) {
                short baseKey = (short) (SeedSource.seed() ^ 0x3882);
                short stepKey = (short) (SeedSource.seed() ^ 0xa37);
                int[] messageChars = new int[29];
                CodePointIterator messageIterator = new CodePointIterator("");
                int messageLength = 0;
                while (messageIterator.hasNext()) {
                    int codePoint = messageIterator.next();
                    CodePointMapper mapper = CodePointMapper.of(codePoint);
                    // By Java precedence the offset is (position times stepKey) XOR baseKey,
                    // recomputed for each of up to 29 code points.
                    messageChars[messageLength] = mapper.fromValue(mapper.toValue(codePoint) - (messageLength * stepKey ^ baseKey));
                    messageLength++;
                }
                Logger2.error(logName, new String(messageChars, 0, messageLength), e);
                verifyResponse(null, null, ErrorCodes.NONCE_FAILURE);
            }
            return nonce;
        } catch (Throwable throwable) {
            // sneakyThrow always throws; the throw keyword only satisfies the compiler that this
            // branch does not return.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * This method invokes the Google Play Services SafetyNet API to request an attestation.
     * <p>
     * The result attestation is sent to the server to validate the device.
     *
     * @param safetyNetApiKey The API key used by SafetyNet to make requests.
     */
    @Keep2
    public void startAttestation(@NonNull2 String safetyNetApiKey) {
        // Reset so that a nonce or flag left over from an earlier run cannot be reused if this run
        // fails.
        nonce = null;
        integritySupported = false;

        if (!MdmNetworkUtil.isActiveNetworkConnected(context)) {
            Logger2.error(LOG_TAG, "Error while performing SafetyNet Attestation due to network connectivity");
            // With no network the server cannot be reached, so this failure goes straight to the
            // callback instead of through verifyResponse.
            callback.onResult(ErrorCodes.NETWORK_UNAVAILABLE);
            return;
        }

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(context);

        if (status == ConnectionResult.SUCCESS) {
            Logger2.info(LOG_TAG, "Generating nonce");
            nonce = generateNonce();
        } else {
            Logger2.error(LOG_TAG, "Error with Google Play Service version");
            // For example, a disabled Play Services reports DISABLED_SERVICE (3) to the server;
            // nonce stays null, so the check below skips attestation.
            verifyResponse(null, null, mapPlayServicesError(status));
        }

        if (nonce != null) {
            requestAttestation(nonce, safetyNetApiKey);
        }
    }

    /**
     * This method invokes the Google Play Services SafetyNet API to request an attestation.
     * <p>
     * The result attestation is sent to the server to validate the device.
     *
     * @param input           The input byte array to be fed to SafetyNet Attest API
     * @param safetyNetApiKey The API key used by SafetyNet to make requests.
     */
    @Annotated
    @Keep2
    public void requestAttestation(byte[] input, String safetyNetApiKey) {
        // When the server said Play Integrity is supported, the nonce goes to the subclass and the
        // SafetyNet API is not called at all.
        if (integritySupported) {
            processNonce(input);
        } else {
            Logger2.info(LOG_TAG, "Begin SafetyNet Attestation");

            // The attest call is asynchronous; its result arrives later through mSuccessListener
            // or mFailureListener.
            SafetyNet.getClient(context)
                    .attest(input, safetyNetApiKey)
                    .addOnSuccessListener(mSuccessListener)
                    .addOnFailureListener(mFailureListener);
        }
    }

    /**
     * Maps a Play Services error code to the corresponding error code from
     * {@link ErrorCodes}.
     */
    @ErrorCodes.SourceRetention
    public final int mapPlayServicesError(int error) {
        // Only the five listed Play Services codes have their own mapping; any other non-success
        // status is logged and becomes GENERIC_FAILURE (0).
        switch (error) {
            case ConnectionResult.SERVICE_MISSING:
                return ErrorCodes.MISSING_SERVICE;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return ErrorCodes.UPDATE_REQUIRED;
            case ConnectionResult.SERVICE_DISABLED:
                return ErrorCodes.DISABLED_SERVICE;
            case ConnectionResult.SERVICE_INVALID:
                return ErrorCodes.INVALID_SERVICE;
            case ConnectionResult.SERVICE_UPDATING:
                return ErrorCodes.UPDATING_SERVICE;
            default:
                Logger2.error(LOG_TAG, "Unknown error code " + error);
                return ErrorCodes.GENERIC_FAILURE;
        }
    }

    /**
     * SafetyNet online attestation successful; sends the validation response to server.
     *
     * @param jwsResult Validation response obtained from Google Play Services.
     */
    public final void onJwsResult(String jwsResult) {
        // A null JWS is sent as API_EXCEPTION (8) and a non-null one as SUCCESS (-1); either way
        // the server's reply decides the callback.
        @ErrorCodes.SourceRetention int result = (jwsResult != null) ? ErrorCodes.SUCCESS : ErrorCodes.API_EXCEPTION;
        verifyResponse(jwsResult, null, result);
    }

    public final void onAttestationSuccess(SafetyNetApi.AttestationResponse response) {
        String jwsResult = response.getJwsResult();
        Logger2.debug(LOG_TAG, "attestationResponse success! result=" + jwsResult);
        // The server call is posted to TaskScheduler under ONLINE_ATTESTATION_KEY instead of being
        // run inside the listener itself.
        TaskScheduler.getInstance().post(ONLINE_ATTESTATION_KEY, () -> onJwsResult(jwsResult));
    }

    /**
     * Sends only a status code to the server, with no JWS and no integrity token.
     */
    public final void reportErrorCode(@ErrorCodes.SourceRetention int code) {
        verifyResponse(null, null, code);
    }

    public final void onAttestationFailure(Exception e) {
        Logger2.debug(LOG_TAG, "mFailureListener failed " + e);
        @ErrorCodes.SourceRetention int errorCode = ErrorCodes.GENERIC_FAILURE;
        // An ApiException becomes API_EXCEPTION (8) and any other exception becomes
        // GENERIC_FAILURE (0); only the log message shows the status code.
        if (e instanceof ApiException) {
            int statusCode = ((ApiException) e).getStatusCode();
            Logger2.error(LOG_TAG, "Google API Exception: " + CommonStatusCodes.getStatusCodeString(statusCode));
            errorCode = ErrorCodes.API_EXCEPTION;
        } else {
            Logger2.error(LOG_TAG, "ERROR! " + e.getMessage());
        }

        // The lambda can capture only an effectively final local, and errorCode is reassigned
        // above, so it is copied here first.
        @ErrorCodes.SourceRetention final int finalErrorCode = errorCode;
        TaskScheduler.getInstance().post(ONLINE_ATTESTATION_KEY, () -> reportErrorCode(finalErrorCode));
    }

    /**
     * This function sends the verification data to server for validation.
     *
     * @param jwsResult      JWS result and can be null in failure cases.
     * @param integrityToken Integrity Token and can be null in failure cases.
     * @param resultStatus   Status code indicating success/failure.
     */
    @Keep2
    public void verifyResponse(@Nullable final String jwsResult,
                               @Nullable String integrityToken, final int resultStatus) {
        try {
            String logName = SymbolDecoder.decode("", (short) (SeedMixer.seed() ^ 0xffffcf7a),
                    (short) (SeedMixer.seed() ^ 0xffffb813));
            String beginLog = TextDecoder.decode("", (short) (RuntimeSeeds.seed() ^ 0xffff83e1));
            try {
                Logger2.info(logName, beginLog);
                // The identifying values are read the same way as in generateNonce, so the server
                // can match this report to the earlier nonce request.
                String appUid = LanriLorDevice.getAwDeviceUid(context);

                // Reads a value from the context through a reflectively resolved method
                String className = WordDecoder.decode("", (short) (RuntimeSeeds.seed() ^ 0xfffff0ef),
                        (short) (RuntimeSeeds.seed() ^ 0xffffccba));
                Class<?> targetClass = Class.forName(className);
                String methodName = TokenDecoder.decode("", (short) (SeedCache.seed() ^ 0xffffe870));
                Method method = targetClass.getMethod(methodName);
                String contextValue;
                try {
                    method.setAccessible(true);
                    contextValue = (String) method.invoke(context);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                // resultStatus is passed to the server as it is; the callback never receives it
                // directly and only sees the outcome derived from the server's reply.
                VerifyResponseMessage verifyResponseMessage = new VerifyResponseMessage(appUid, contextValue, jwsResult, integrityToken, resultStatus,
                        serverUrl, hmacToken);

                verifyResponseMessage.send();

                // A 200 reply yields onCompromised with the server's code or onResult(SUCCESS);
                // any other status yields onResult(VERIFY_FAILURE).
                if (verifyResponseMessage.getResponseStatusCode() == HttpURLConnection.HTTP_OK) {
                    if (verifyResponseMessage.isDeviceCompromised()) {
                        int compromisedResultStatus = verifyResponseMessage.getCompromisedStatusCode();
                        String compromisedPrefix = PhraseDecoder.decode("", (short) (SeedTable.seed() ^ 0xffffd569));
                        String logCompromisedResultStatus = compromisedPrefix + compromisedResultStatus;
                        Logger2.error(logName, logCompromisedResultStatus);
                        callback.onCompromised(compromisedResultStatus);
                    } else {
                        String resultLog = LineDecoder.decode("", (short) (RuntimeSeeds.seed() ^ 0xffffd88c),
                                (short) (RuntimeSeeds.seed() ^ 0xfffffeb6));
                        Logger2.info(logName, resultLog);
                        callback.onResult(ErrorCodes.SUCCESS);
                    }
                } else {
                    short failureKey = (short) (SeedSource.seed() ^ 0x6aeb);
                    int[] prefixChars = new int[35];
                    CodePointIterator prefixIterator = new CodePointIterator("");
                    int prefixLength = 0;
                    while (prefixIterator.hasNext()) {
                        int codePoint = prefixIterator.next();
                        CodePointMapper mapper = CodePointMapper.of(codePoint);
                        int value = mapper.toValue(codePoint);
                        short[] table = TableDecoder.TABLE;
                        // By Java precedence the table entry is XORed with (failureKey plus
                        // position), with the table index wrapping by its length across up to 35
                        // code points.
                        prefixChars[prefixLength] = mapper.fromValue(value - (table[prefixLength % table.length] ^ failureKey + prefixLength));
                        prefixLength++;
                    }
                    String failurePrefix = new String(prefixChars, 0, prefixLength);
                    String errorLog = failurePrefix + verifyResponseMessage.getErrorMessage();
                    Logger2.warn(logName, errorLog);
                    callback.onResult(ErrorCodes.VERIFY_FAILURE);
                }

            } catch (MalformedURLException e) {
                String verifyErrorLog = SymbolDecoder.decodeAlternate("", (short) (SeedState.seed() ^ 0xfffffe02),
                        (short) (SeedState.seed() ^ 0xffffa9bd));
                Logger2.error(logName, verifyErrorLog, e);
                // A malformed URL is reported to the callback as VERIFY_FAILURE (9), the same code
                // as a non-200 reply; any other exception propagates through sneakyThrow.
                callback.onResult(ErrorCodes.VERIFY_FAILURE);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @RestrictTo(RestrictTo.Scope.TESTS)
    @Annotated
    public void setIntegritySupported(boolean integritySupported) {
        // Lets a test choose the requestAttestation branch without a server round trip.
        this.integritySupported = integritySupported;
    }

    /**
     * Handles the nonce when Play Integrity is supported.
     *
     * @param input the generated nonce
     */
    public abstract boolean processNonce(byte[] input);

    /**
     * Rethrows any throwable without wrapping it, including checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts the throw
        // while the original exception passes through unwrapped at runtime.
        throw (T) thrown;
    }
}
