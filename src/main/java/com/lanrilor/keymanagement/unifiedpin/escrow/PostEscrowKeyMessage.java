/*
 * Builds and sends an HTTP POST carrying this device's escrow key to a console URL. The
 * constructor fixes the device uid and an omitUserId flag from the console version and enrollment
 * id; that flag later picks both the URL path and whether the JSON body is flat or nested in an
 * outer object. getPostData turns the key into a string through a static method found by
 * reflection and adds it with other fields. send gets an identifier from the Context, attaches an
 * HMAC header built from it, then delegates to the parent; checked exceptions escape unchecked
 * through sneakyThrow.
 */
package com.lanrilor.keymanagement.unifiedpin.escrow;

import android.content.Context;

import annotation2.NonNull2;

import loader.CharMapper;
import loader.CodePointCursor;
import crypt.KeyDecoder;
import app.loader.LazyState;
import crypt.LogDecoder;
import app.loader.MersenneRandom;
import crypt.MessageDecoder;
import app.loader.Random2;
import app.loader.ReflectUtils;
import app.loader.RuntimeSeeds;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import crypt.SeedStore;
import app.loader.SharedUtils;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import app.util2.Logger2;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class PostEscrowKeyMessage extends HttpPostMessage {

    public static final String LABEL_H = "";

    public static final String LABEL_I = "";
    public final String deviceUid;

    public final long enrollmentUserId;
    /**
     * Not final because getServerAddress may prepend a prefix and store the result back here.
     */
    public String consoleUrl;
    public final byte[] escrowKey;
    public final byte[] hmac;
    /**
     * Used by send to obtain the identifier for the HMAC header, and put into the body when
     * omitUserId is set.
     */
    public final Context context;
    /**
     * Set only by the constructor; when true the URL path leaves out the device uid and
     * getPostData nests the body in an outer object with two extra fields.
     */
    public boolean omitUserId = false;

    public PostEscrowKeyMessage(Context context, @NonNull2 long enrollmentUserId, @NonNull2 String userAgent, @NonNull2 byte[] escrowKey, @NonNull2 byte[] hmac, @NonNull2 String consoleUrl, @NonNull2 String consoleVersion) {
        super(userAgent);
        this.context = context;
        this.escrowKey = escrowKey;
        this.hmac = hmac;
        this.consoleUrl = consoleUrl;
        // Read once here and reused for both the URL path and the HMAC header.
        this.deviceUid = LanriLorDevice.getAwDeviceUid(context);

        // A console below the 6.4 threshold, or the sentinel id -1, sets omitUserId.
        if (!FetchEscrowedKeyMessage.isConsoleVersionAtLeast(6.4f, consoleVersion) ||
                enrollmentUserId == -1) {
            omitUserId = true;
        }

        this.enrollmentUserId = enrollmentUserId;
    }


    @Override
    public String getContentType() {
        return "";
    }

    @Override
    public byte[] getPostData() {
        try {
            // A null or empty key skips the body entirely: an error is logged and null is
            // returned.
            if (escrowKey != null && escrowKey.length > 0) {
                JSONObject jsonObject = new JSONObject();
                String pinToEscrow = StringDecoder3.decrypt("", (short) (MersenneRandom.nextInt() ^ 0xffff81a6));
                try {
                    byte[] keyBytes = this.escrowKey;

                    // Name of the class that encodes the key
                    short classShift = (short) (SeedMixer.nextInt() ^ 0xfffffdad);
                    // Each code point is moved in its mapper's value space by classShift plus its
                    // index, so the first character shifts by classShift, the second by classShift
                    // + 1, and so on; more than 19 code points would overrun classChars with
                    // ArrayIndexOutOfBoundsException.
                    int[] classChars = new int[19];
                    CodePointCursor classCursor = new CodePointCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int codePoint = classCursor.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        classChars[classLength] = mapper.fromValue(classShift + classLength + mapper.toValue(codePoint));
                        classLength++;
                    }
                    String encoderClassName = new String(classChars, 0, classLength);
                    Class<?> encoderClass = Class.forName(encoderClassName);
                    // The target must be a static method taking (byte[], int); it gets the raw key
                    // and 0, and invoke passes null as the receiver because the method is static.
                    Class<?>[] parameterTypes = new Class[]{byte[].class, int.class};
                    Object[] arguments = new Object[]{keyBytes, 0};

                    // Name of the static encoding method
                    short methodShift = (short) (Random2.getValue() ^ 0xffffe721);
                    // Here each character moves by methodShift + index - methodOffset, so the
                    // offset pulls every character back by the same amount.
                    short methodOffset = (short) (Random2.getValue() ^ 0xffffda9e);
                    int[] methodChars = new int[14];
                    CodePointCursor methodCursor = new CodePointCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int codePoint = methodCursor.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        methodChars[methodLength] = mapper.fromValue(methodShift + methodLength + mapper.toValue(codePoint) - methodOffset);
                        methodLength++;
                    }
                    String encodeMethodName = new String(methodChars, 0, methodLength);
                    Method encodeMethod = encoderClass.getDeclaredMethod(encodeMethodName, parameterTypes);
                    Object encodedKey;
                    try {
                        encodeMethod.setAccessible(true);
                        encodedKey = encodeMethod.invoke(null, arguments);
                    } catch (InvocationTargetException invocationTargetException) {
                        // Unwrapping hands the encoder's own exception, rather than the reflective
                        // wrapper, to the outer catch that rethrows it unchecked.
                        throw invocationTargetException.getCause();
                    }
                    // The encoder's result is cast to String; any other return type fails here
                    // with ClassCastException, which also escapes through sneakyThrow.
                    jsonObject.put(pinToEscrow, (String) encodedKey);

                    // A fixed integer 2 is stored under a decoded key.
                    jsonObject.put(ReflectUtils.decrypt("", (short) (LazyState.getSeed() ^ 0x1a9)), 2);

                    short nameShift = (short) (RuntimeSeeds.getHash() ^ 0x1eb);
                    short nameOffset = (short) (RuntimeSeeds.getHash() ^ 0x53ef);
                    int[] nameChars = new int[9];
                    CodePointCursor nameCursor = new CodePointCursor("");
                    int nameLength = 0;
                    while (nameCursor.hasNext()) {
                        int codePoint = nameCursor.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        // Unlike the loops above, this one subtracts: each value drops by
                        // nameShift + index + nameOffset.
                        nameChars[nameLength] = mapper.fromValue(mapper.toValue(codePoint) - (nameShift + nameLength) - nameOffset);
                        nameLength++;
                    }
                    String nameKey = new String(nameChars, 0, nameLength);
                    String nameValue = StringDecoder2.decrypt("", (short) (SeedMixer.nextInt() ^ 0xffffba9f));
                    jsonObject.put(nameKey, nameValue);

                    short lengthShift = (short) (Random2.getValue() ^ 0xffffcd65);
                    int[] lengthChars = new int[7];
                    CodePointCursor lengthCursor = new CodePointCursor("");
                    int lengthLength = 0;
                    while (lengthCursor.hasNext()) {
                        int codePoint = lengthCursor.next();
                        CharMapper mapper = CharMapper.of(codePoint);
                        int value = mapper.toValue(codePoint);
                        short[] table = StringDecoder2.TABLE;
                        // Because + binds tighter than ^, each character gets table[i %
                        // table.length] ^ (2 * lengthShift + i) added; the modulo wraps the index
                        // when the key runs longer than TABLE.
                        lengthChars[lengthLength] = mapper.fromValue((table[lengthLength % table.length] ^ lengthShift + lengthShift + lengthLength) + value);
                        lengthLength++;
                    }
                    String lengthKey = new String(lengthChars, 0, lengthLength);
                    // Stores the raw key length in bytes, not the length of the encoded string.
                    jsonObject.put(lengthKey, this.escrowKey.length);
//		Check if enrollmentUserId is valid
                    if (enrollmentUserId > 0) {
                        short userIdShift = (short) (SecureRandomSource.nextInt2() ^ 0xffffd69c);
                        int[] userIdChars = new int[16];
                        CodePointCursor userIdCursor = new CodePointCursor("");
                        int userIdLength = 0;
                        while (userIdCursor.hasNext()) {
                            int codePoint = userIdCursor.next();
                            CharMapper mapper = CharMapper.of(codePoint);
                            // The shift here is three times userIdShift plus the index.
                            userIdChars[userIdLength] = mapper.fromValue(mapper.toValue(codePoint) - (userIdShift + userIdShift + userIdShift + userIdLength));
                            userIdLength++;
                        }
                        String userIdKey = new String(userIdChars, 0, userIdLength);
                        jsonObject.put(userIdKey, enrollmentUserId);
                    }

                    String body;
                    // When omitUserId is false the flat object is the whole body; otherwise it
                    // gains two more fields and is nested under one key of a new outer object.
                    if (!omitUserId) {
                        body = jsonObject.toString();
                    } else {
                        String contextKey = SharedUtils.decrypt("", (short) (SeedMixer.nextInt() ^ 0xffff86c1), (short) (SeedMixer.nextInt() ^ 0xfffff391));
                        // The Context object itself is the value here, not a string taken from it.
                        jsonObject.put(contextKey, context);

                        short codeShift = (short) (SecureRandomSource.nextInt2() ^ 0xffffab64);
                        short codeOffset = (short) (SecureRandomSource.nextInt2() ^ 0xffffa8fa);
                        int[] codeChars = new int[10];
                        CodePointCursor codeCursor = new CodePointCursor("");
                        int codeLength = 0;
                        while (codeCursor.hasNext()) {
                            int codePoint = codeCursor.next();
                            CharMapper mapper = CharMapper.of(codePoint);
                            codeChars[codeLength] = mapper.fromValue(codeShift + codeLength + mapper.toValue(codePoint) + codeOffset);
                            codeLength++;
                        }
                        String codeKey = new String(codeChars, 0, codeLength);
                        // A fixed integer 5 is added only in the nested form.
                        jsonObject.put(codeKey, 5);

                        JSONObject wrapper = new JSONObject();
                        String wrapperKey = KeyDecoder.decrypt("", (short) (SeedStore.get() ^ 0xffffcb0f));
                        wrapper.put(wrapperKey, jsonObject);
                        body = wrapper.toString();
                    }
                    // getBytes with no argument encodes with the platform default charset.
                    return body.getBytes();
                } catch (JSONException e) {
                    // A JSON failure is only logged; control then falls through to the final
                    // return null.
                    Logger2.error(MessageDecoder.decrypt("", (short) (MersenneRandom.nextInt() ^ 0xffffa155)));
                }
            } else {
                short messageKey = (short) (LazyState.getSeed() ^ 0x3c8);
                short messageStep = (short) (LazyState.getSeed() ^ 0x49be);
                int[] messageChars = new int[27];
                CodePointCursor messageCursor = new CodePointCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    // Since * binds tighter than ^, each character's shift is (index *
                    // messageStep) ^ messageKey.
                    messageChars[messageLength] = mapper.fromValue((messageLength * messageStep ^ messageKey) + mapper.toValue(codePoint));
                    messageLength++;
                }
                Logger2.error(new String(messageChars, 0, messageLength));
            }
            // Reached for a missing key or a JSONException, so callers get null rather than an
            // empty array.
            return null;
        } catch (Throwable throwable) {
            // Any other failure, including checked reflection exceptions, leaves the method
            // unchecked.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public ServerAddress2 getServerAddress() {
        // If the URL starts with neither of the two prefixes, a default prefix is prepended and
        // written back into consoleUrl, so later calls see the changed value.
        if (!consoleUrl.startsWith("") && !consoleUrl.startsWith("")) {
            consoleUrl = "" + consoleUrl;
        }

        // The address is parsed with the flag true, then its path is replaced by the one from
        // buildUidParam.
        ServerAddress2 fromConnectionString = ServerAddress2.fromConnectionString(consoleUrl, true);
        String uidParameter = buildUidParam();
        fromConnectionString.setPath(uidParameter);
        return fromConnectionString;
    }

    private String buildUidParam() {
        String uidParam;
        // One fixed string when omitUserId is set; otherwise a template filled with the device
        // uid.
        if (omitUserId) {
            uidParam = "";
        } else {
            uidParam = String.format("", deviceUid);
        }
        return uidParam;
    }

    @Override
    public void send() {
        try {
            try {
                // Each character is lowered by classShift plus its index; up to 23 code points fit
                // in classChars.
                short classShift = (short) (LazyState.getSeed() ^ 0x3651);
                int[] classChars = new int[23];
                CodePointCursor classCursor = new CodePointCursor("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    classChars[classLength] = mapper.fromValue(mapper.toValue(codePoint) - (classShift + classLength));
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));

                short methodKey = (short) (SeedStore.get() ^ 0xfffffabe);
                short methodStep = (short) (SeedStore.get() ^ 0xffff8c90);
                int[] methodChars = new int[14];
                CodePointCursor methodCursor = new CodePointCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int codePoint = methodCursor.next();
                    CharMapper mapper = CharMapper.of(codePoint);
                    // Lowered by (index * methodStep) ^ methodKey, since * binds tighter than ^.
                    methodChars[methodLength] = mapper.fromValue(mapper.toValue(codePoint) - (methodLength * methodStep ^ methodKey));
                    methodLength++;
                }
                // getMethod finds only public methods, here one taking no parameters; it is
                // invoked on the stored context and its result is cast to String for the header.
                Method identifierGetter = contextClass.getMethod(new String(methodChars, 0, methodLength));
                Object identifier;
                try {
                    identifierGetter.setAccessible(true);
                    identifier = identifierGetter.invoke(context);
                } catch (InvocationTargetException invocationTargetException) {
                    throw invocationTargetException.getCause();
                }

                // The header combines the hmac bytes, the identifier from the context and the
                // device uid, and is installed before super.send() runs.
                HMACHeader hmacHeader = new HMACHeader(hmac, (String) identifier, deviceUid);
                setHMACHeader(hmacHeader);
                super.send();
            } catch (MalformedURLException malformedURLException) {
                // A malformed URL is logged and swallowed, so send returns normally; every other
                // throwable is rethrown unchecked.
                Logger2.error(LogDecoder.decrypt("", (short) (Random2.getValue() ^ 0xffffa993), (short) (Random2.getValue() ^ 0xffffa094)), malformedURLException);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
