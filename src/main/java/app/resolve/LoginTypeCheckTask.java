/*
 * Asks the server which login type applies and records it in the inherited task result. execute
 * logs an entry message and checks connectivity. Offline it sets failure status 1 with a
 * no-internet message. Online it sends the V2 login type request first and falls back to the V1
 * request only on a 404. A received response's type goes to handleAuthType, which maps it to a
 * success status with a fixed string or redirect URL, or to failure status 19. Messages are
 * created lazily from the server URL, group, device and app id fields when they are not injected.
 * Failure payloads are Strings returned by a method looked up by reflection, invoked on the
 * context with a string resource id.
 */
package app.resolve;

import android.content.Context;

import com.lanrilor.auth.saml.LoginTypeCheckMessage;
import com.lanrilor.auth.saml.LoginTypeCheckMessageV2;
import com.lanrilor.core.task.TaskResult;

import com.jalvidor.email.R;
import app.util2.Logger2;
import app.util2.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import app.loader.CharDecoder;
import app.loader.LazyState;
import app.loader.Launcher;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import annotation2.Keep2;

import login.task.AbstractLoginTask;

public class LoginTypeCheckTask extends AbstractLoginTask {

    /**
     * Returned by getAction, so this task reports an empty action string.
     */
    public static final String EMPTY = "";
    /**
     * These four values are read only when a message must be created lazily; the injecting
     * constructor leaves them null.
     */
    public String serverUrl;
    public String groupId;
    public String udid;
    public String appId;

    /**
     * V1 request, created only when V2 answers 404 and none was injected.
     */
    public LoginTypeCheckMessage loginTypeCheck;
    /**
     * V2 request, sent first on every online run; created from the fields above when null.
     */
    public LoginTypeCheckMessageV2 loginTypeCheckV2;

    /**
     * Injects ready-made request messages, so execute sends them as given.
     */
    @Keep2
    public LoginTypeCheckTask(Context context, LoginTypeCheckMessage loginTypeCHeck, LoginTypeCheckMessageV2 loginTypeCheckMessageV2) {
        super(context);
        this.loginTypeCheck = loginTypeCHeck;
        this.loginTypeCheckV2 = loginTypeCheckMessageV2;
    }

    /**
     * Stores the connection values so execute can build both requests itself when needed.
     */
    public LoginTypeCheckTask(Context context, String srvUrl, String gId, String deviceId, String inAppId) {
        super(context);
        this.serverUrl = srvUrl;
        this.groupId = gId;
        this.udid = deviceId;
        this.appId = inAppId;
    }

    @Override
    public TaskResult execute() {
        try {
            // Prefix placed before the result in the outcome debug logs.
            String prefix = StringDecoder3.decodeName("", (short) (Random2.getValue() ^ 0xffffae50));
            short seed = (short) (RandomSource.nextInt() ^ 0xffff9c5a);
            // The buffer holds at most 27 code points for the entry message.
            int[] codePoints = new int[27];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                // Each code point is lowered by three times the seed plus its position.
                codePoints[length] = decoder.encode(decoder.decode(codePoint) - (seed + seed + seed + length));
                length++;
            }
            String message = new String(codePoints, 0, length);
            String tag = SharedUtils.decodeTable("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffbd0d),
                    (short) (SecureRandomSource2.nextInt4() ^ 0xfffff974));
            Logger2.debug(tag, message);
            // Connectivity is checked only after the entry message is logged.
            boolean connected = NetworkUtils.isNetworkConnected(context);
            Class<Integer> intType = int.class;
            if (connected) {
                try {
                    if (loginTypeCheckV2 == null) {
                        loginTypeCheckV2 = new LoginTypeCheckMessageV2(serverUrl, groupId, udid, appId);
                    }
                    loginTypeCheckV2.send();
                    // A received V2 response decides the result immediately; handleAuthType fills
                    // it and the method returns.
                    if (loginTypeCheckV2.isReceived()) {
                        int v2LoginType = loginTypeCheckV2.resolveLoginType();
                        handleAuthType(v2LoginType);
                        Logger2.debug(tag, prefix + result);
                        return result;
                    } else {
                        // Only a 404 triggers the V1 fallback; any other unreceived V2 status goes
                        // straight to the status 19 failure below.
                        if (loginTypeCheckV2.getResponseStatusCode() == 404) {
                            //In case V2 end points is not implemented fall back to V1 endpoint
                            if (loginTypeCheck == null) {
                                loginTypeCheck = new LoginTypeCheckMessage(serverUrl, groupId, udid, appId);
                            }
                            loginTypeCheck.send();
                            // If V1 is also not received, control falls through to the status 19
                            // failure.
                            if (loginTypeCheck.isReceived()) {
                                int loginType = loginTypeCheck.resolveLoginType();
                                handleAuthType(loginType);
                                Logger2.debug(tag, prefix + result);
                                return result;
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    // A MalformedURLException from building or sending either request is logged,
                    // and the status 19 failure below follows.
                    short errorKey = (short) (RandomSource.nextInt() ^ 0xffffbaaf);
                    short errorStep = (short) (RandomSource.nextInt() ^ 0xffff9f9e);
                    int[] errorCodePoints = new int[61];
                    StringCursor2 errorCursor = new StringCursor2("");
                    int errorLength = 0;
                    while (errorCursor.hasNext()) {
                        int codePoint = errorCursor.next();
                        CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                        // Because * binds tighter than ^, each code point is raised by (position ×
                        // errorStep) XOR errorKey; position 2, for example, uses (2 × errorStep) ^
                        // errorKey.
                        errorCodePoints[errorLength] = decoder.encode((errorLength * errorStep ^ errorKey) + decoder.decode(codePoint));
                        errorLength++;
                    }
                    Logger2.error(tag, new String(errorCodePoints, 0, errorLength), e);
                }
                // Shared failure for every online run that did not return a result above.
                Class<?> targetClass = Class.forName(StringDecoder2.decodeIndexed("",
                        (short) (Random2.getValue() ^ 0xffff971c)));
                Method method = targetClass.getMethod(ReflectionHelper2.decodePair("",
                        (short) (SecureRandomSource.nextInt2() ^ 0xffffea1b),
                        (short) (SecureRandomSource.nextInt2() ^ 0xffffb754)), intType);
                Object value;
                try {
                    method.setAccessible(true);
                    value = method.invoke(context, R.string.aw_login_type_check_failure_status_code);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Failure status 19 with the failure message, then the result is logged with the
                // prefix.
                setResult(false, 19, (String) value);
                Logger2.debug(tag, prefix + result);
            } else {
                // Offline: logs a message, then builds the no-internet payload reflectively.
                Logger2.debug(tag, ReflectUtil2.decodeString("", (short) (MersenneRandom.nextInt() ^ 0xffffb3ed),
                        (short) (MersenneRandom.nextInt() ^ 0xffff8fd9)));
                int statusCode = 1;
                Class<?> targetClass = Class.forName(ReflectUtil.decodeMasked("",
                        (short) (Random2.getValue() ^ 0xffffc22c)));
                Method method = targetClass.getMethod(Launcher.decodeKeyed("",
                        (short) (SecureRandomSource2.nextInt4() ^ 0xffffc7b6)), intType);
                Object value;
                try {
                    method.setAccessible(true);
                    value = method.invoke(context, R.string.aw_no_internet_message);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Offline failure uses status 1 and leaves both request messages unsent.
                setResult(false, statusCode, (String) value);
            }
            // All non-returning paths end here with the result set by setResult.
            return result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Overwrites success flag, status and payload of the inherited result on each call.
     */
    private void setResult(boolean status, int code, Object payload) {
        result.setSuccess(status);
        result.setStatus(code);
        result.setPayload(payload);
    }

    @Override
    public String getAction() {
        return EMPTY;
    }

    /**
     * Logs the login type, then maps it: -1 gives failure 19, 2, 3 and 4 give success with that
     * same number as status, and any other value leaves the result unchanged.
     */
    public final void handleAuthType(int loginType) throws Throwable {
        StringBuilder builder = new StringBuilder();
        short headSeed = (short) (MersenneRandom.nextInt() ^ 0xffffae74);
        short headOffset = (short) (MersenneRandom.nextInt() ^ 0xffffeca2);
        // The buffer holds at most 43 code points for the message head.
        int[] headCodePoints = new int[43];
        StringCursor2 headCursor = new StringCursor2("");
        int headLength = 0;
        while (headCursor.hasNext()) {
            int codePoint = headCursor.next();
            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
            // Each code point is shifted down by the seed plus its position and then up by
            // headOffset.
            headCodePoints[headLength] = decoder.encode(decoder.decode(codePoint) - (headSeed + headLength) + headOffset);
            headLength++;
        }
        // The numeric login type is placed between the head text and the tail text.
        StringBuilder withType = builder.append(new String(headCodePoints, 0, headLength)).append(loginType);
        short tailSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffffea38);
        // The tail buffer holds only one code point, so the tail string is at most one character.
        int[] tailCodePoints = new int[1];
        StringCursor2 tailCursor = new StringCursor2("");
        int tailLength = 0;
        while (tailCursor.hasNext()) {
            int codePoint = tailCursor.next();
            CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
            tailCodePoints[tailLength] = decoder.encode(tailSeed + tailSeed + tailSeed + tailLength + decoder.decode(codePoint));
            tailLength++;
        }
        String message = withType.append(new String(tailCodePoints, 0, tailLength)).toString();
        Logger2.debug(SharedUtils.decodeOffset("", (short) (RandomSource.nextInt() ^ 0xffffe334)), message);
        // -1 means no usable type, so the failure message and status 19 are set, the same as
        // execute's failure path.
        if (loginType == -1) {
            int statusCode = 19;
            Class<?> targetClass = Class.forName(ReflectUtil.decodeWithKeys("",
                    (short) (SecureRandomSource.nextInt2() ^ 0xffffdf5c), (short) (SecureRandomSource.nextInt2() ^ 0xffffac40)));
            Method method = targetClass.getMethod(ReflectUtils.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffffdbac)), int.class);
            Object value;
            try {
                method.setAccessible(true);
                value = method.invoke(context, R.string.aw_login_type_check_failure_status_code);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            setResult(false, statusCode, (String) value);
        } else if (loginType == 2) {
            // Type 2 yields a success whose payload is a fixed string built in place, of at most
            // 59 code points.
            short seed = (short) (Random2.getValue() ^ 0xfffff6d2);
            short offset = (short) (Random2.getValue() ^ 0xffffb544);
            int[] codePoints = new int[59];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                // Unlike the head loop, here the offset is subtracted.
                codePoints[length] = decoder.encode(decoder.decode(codePoint) - (seed + length) - offset);
                length++;
            }
            // Success with status 2 and the built string as payload.
            setResult(true, 2, new String(codePoints, 0, length));

        } else if (loginType == 3) {

            // Type 3 yields a success whose payload is a string produced from a stored seed.
            setResult(true, 3, StringDecoder2.decodeWithDoubling("", (short) (LazyState.getSeed() ^ 0x2d61)));

        } else if (loginType == 4) {
            // Type 4 carries a redirect URL, which stays null unless one of the checks below
            // supplies it.
            String redirectUrl = null;
            // The V2 redirect is used when V2 answered 200; otherwise the V1 redirect is used only
            // when V1 answered 401.
            if (loginTypeCheckV2.getResponseStatusCode() == 200) {
                redirectUrl = loginTypeCheckV2.getRedirectUrl();

            } else if (loginTypeCheck.getResponseStatusCode() == 401) {

                redirectUrl = loginTypeCheck.getRedirectUrl();

            }
            // Success with status 4; the payload may be null when neither status matched.
            setResult(true, 4, redirectUrl);

        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
