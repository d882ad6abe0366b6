/*
 * Builds the login POST for the authentication endpoint from credentials, a group id and device
 * data, and turns the reply into an AuthenticationResponse. getPostData calls buildRequestBody,
 * which assembles the body in the requestBuilder field; onPostSend overwrites that buffer, and
 * onResponse parses the returned text into response for getResponse. authenticationType chooses
 * the body: 2 sends username, password, group id and a value read from the Context by reflection,
 * any other value sends only the password, and both add the device UID and a second reflected
 * value. Fixed fragments of the body are produced at run time by decoder helpers and
 * per-code-point loops keyed from seed sources.
 */
package com.lanrilor.login;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import app.network.NullChecks;

public class AuthenticationRequest extends HttpPostMessage {
    public static final String EMPTY = "";
    /**
     * Holds the most recent body so clearRequestBuilder can overwrite it; it is replaced on each
     * buildRequestBody call and is null until the first one, so clearRequestBuilder must not run
     * before a build.
     */
    public StringBuilder requestBuilder;
    /**
     * Null until onResponse gets non-empty text; it is assigned before parsing, so a parse that
     * throws can leave a partly filled object here.
     */
    public AuthenticationResponse response = null;
    public String responseText;
    public Context context;
    public Credentials2 credentials;
    public ServerAddress2 serverAddress;
    /**
     * Only the value 2 selects the username, password and group id body; every other value takes
     * the password-only branch.
     */
    public int authenticationType;
    public String groupId;
    public final String logTag = AuthenticationRequest.class.getSimpleName();

    /**
     * Stores references only; nothing is checked, so a null context, credentials or address shows
     * up later, when the body or the address is built.
     */
    public AuthenticationRequest(final Context context, final Credentials2 credentials, final String userAgent, final int authenticationType, final ServerAddress2 authEndPoint, final String groupId) {
        super(userAgent);

        this.credentials = credentials;
        this.context = context;
        this.authenticationType = authenticationType;
        this.serverAddress = authEndPoint;
        this.groupId = groupId;
    }

    /**
     * The same request for credentials entered as a {@link UserCredential} (its username and password).
     */
    public AuthenticationRequest(final Context context, final UserCredential credential, final String userAgent, final int authenticationType, final ServerAddress2 authEndPoint, final String groupId) {
        // toCharArray gives the new Credentials2 its own copy of the password characters.
        this(context, new Credentials2(credential.getUsername(), credential.getPassword().toCharArray()), userAgent, authenticationType, authEndPoint, groupId);
    }

    @Override
    public String getContentType() {
        return EMPTY;
    }

    @Override
    public Map<String, String> getCustomHttpHeaders() {
        Map<String, String> headerValues = new HashMap<String, String>(1);
        headerValues.put(EMPTY, EMPTY);
        return headerValues;
    }

    @Override
    public byte[] getPostData() {
        // getBytes without a charset uses the platform default; each call rebuilds the body and
        // replaces requestBuilder, so the bytes sent match the current field values.
        String xml = buildRequestBody();
        return xml.getBytes();
    }

    @Override
    public ServerAddress2 getServerAddress() {
        // Mutates the ServerAddress2 given to the constructor, so any other holder of that object
        // sees the new path too.
        serverAddress.setPath(EMPTY);
        return serverAddress;
    }

    @Override
    public void onPostSend() {
        // Wipes the body, which holds the password as plain characters, once the send hook fires.
        clearRequestBuilder();
    }

    @Override
    public void onResponse(final byte[] responseBuffer) {
        NullChecks.checkNotNull(responseBuffer);
        responseText = new String(responseBuffer);
        // An empty reply leaves response null, so getResponse returns null to the caller.
        if (EMPTY.equals(responseText)) {
            return;
        }

        try {
            // The response carries the auth token, so only its length is logged
            final String logText = EMPTY + responseText.length();
            Logger2.debug(logTag, logText);
            // Created before parsing so that whatever fields parseJson sets before a failure stay
            // visible through getResponse.
            response = new AuthenticationResponse();
            response.parseJson(responseText);
        } catch (Exception e) {
            final String logText = EMPTY;
            Logger2.error(logTag, logText, e);
        }
    }

    public final String buildRequestBody() {
        try {
            requestBuilder = new StringBuilder();
            // Every fragment's key is a seed-source value XORed with a constant and narrowed to
            // short, so only the low 16 bits of that result take part.
            requestBuilder.append(StringDecoder3.decodeKey(EMPTY, (short) (Random2.getValue() ^ 0xffffc5aa)));
            // Type 2 puts username, password and group id each between fixed fragments, then
            // appends a value read from the Context.
            if (authenticationType == 2) {
                short key1 = (short) (RandomSource.nextInt() ^ 0xfffff197);
                // Each loop of this kind walks a source string by code point, maps each one
                // through IntCodec2 with an offset built from the keys and the position, and turns
                // the collected ints into a String with new String(int[], offset, count); the
                // array length caps the source length, and a longer source throws
                // ArrayIndexOutOfBoundsException, which leaves through the catch at the end of the
                // method.
                int[] codes1 = new int[10];
                StringCursor2 cursor1 = new StringCursor2(EMPTY);
                int count1 = 0;
                while (cursor1.hasNext()) {
                    int codePoint = cursor1.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    codes1[count1] = codec.encode(key1 + count1 + codec.decode(codePoint));
                    count1++;
                }
                // wrapValue concatenates, so a null username is sent as the text null rather than
                // failing.
                requestBuilder.append(new String(codes1, 0, count1)).append(wrapValue(credentials.getUsername()))
                        .append(ReflectUtil.decodeShifted(EMPTY, (short) (SecureRandomSource.nextInt2() ^ 0xffffc325),
                                (short) (SecureRandomSource.nextInt2() ^ 0xffffbdfa)));

                short key2 = (short) (SecureRandomSource2.nextInt() ^ 0xffffaede);
                int[] codes2 = new int[10];
                StringCursor2 cursor2 = new StringCursor2(EMPTY);
                int count2 = 0;
                while (cursor2.hasNext()) {
                    int codePoint = cursor2.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    int value = codec.decode(codePoint);
                    // KEYS is indexed modulo its length, so positions past the table wrap around:
                    // with 4 entries, position 5 uses entry 1.
                    short[] keys = StringDecoder2.KEYS;
                    // In Java + binds tighter than ^, so the position is added to key2 before the
                    // XOR with the table entry.
                    codes2[count2] = codec.encode(value - (keys[count2 % keys.length] ^ key2 + count2));
                    count2++;
                }
                // The password goes in as characters through wrapChars, so no separate String of
                // it is made at this step, though the finished body is one.
                requestBuilder.append(new String(codes2, 0, count2)).append(wrapChars(credentials.getPassword()))
                        .append(CertUtils.decodeBackward(EMPTY, (short) (SeedMixer.nextInt() ^ 0xffffa611),
                                (short) (SeedMixer.nextInt() ^ 0xffff931f)));

                requestBuilder.append(StringDecoder2.decodeWithDoubling(EMPTY, (short) (RuntimeSeeds.getHash() ^ 0x2489)))
                        .append(wrapValue(groupId));
                short key3 = (short) (RandomSource.nextInt() ^ 0xffffaa38);
                int[] codes3 = new int[17];
                StringCursor2 cursor3 = new StringCursor2(EMPTY);
                int count3 = 0;
                while (cursor3.hasNext()) {
                    int codePoint = cursor3.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    int value = codec.decode(codePoint);
                    short[] keys = StringDecoder2.KEYS;
                    // This reads as (entry ^ (key3 + key3 + count3)) + value, again because +
                    // binds before ^.
                    codes3[count3] = codec.encode((keys[count3 % keys.length] ^ key3 + key3 + count3) + value);
                    count3++;
                }
                requestBuilder.append(new String(codes3, 0, count3));

                requestBuilder.append(StringDecoder2.decodeWithTriple(EMPTY, (short) (Random2.getValue() ^ 0xffff8f4c)));
                short key4 = (short) (SecureRandomSource.nextInt2() ^ 0xffffcd34);
                short key5 = (short) (SecureRandomSource.nextInt2() ^ 0xffff9f1f);
                int[] codes4 = new int[23];
                StringCursor2 cursor4 = new StringCursor2(EMPTY);
                int count4 = 0;
                while (cursor4.hasNext()) {
                    int codePoint = cursor4.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    int value = codec.decode(codePoint);
                    short[] keys = StringDecoder2.KEYS;
                    // count4 * key5 + key4 is computed first and only then XORed with the table
                    // entry.
                    codes4[count4] = codec.encode(value - (keys[count4 % keys.length] ^ count4 * key5 + key4));
                    count4++;
                }
                // The class is loaded by name, and the method looked up below must be a public
                // no-argument one of it or its supertypes, because getMethod finds only public
                // members and no parameter types are passed.
                Class<?> targetClass = Class.forName(new String(codes4, 0, count4));
                short key6 = (short) (RandomSource.nextInt() ^ 0xffffe359);
                short key7 = (short) (RandomSource.nextInt() ^ 0xffffb0dd);
                int[] codes5 = new int[14];
                StringCursor2 cursor5 = new StringCursor2(EMPTY);
                int count5 = 0;
                while (cursor5.hasNext()) {
                    int codePoint = cursor5.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    codes5[count5] = codec.encode(key6 + count5 + codec.decode(codePoint) + key7);
                    count5++;
                }
                Method method = targetClass.getMethod(new String(codes5, 0, count5));
                Object result;
                try {
                    method.setAccessible(true);
                    // context is the receiver, so it must be an instance of the loaded class or
                    // invoke throws IllegalArgumentException.
                    result = method.invoke(context);
                } catch (InvocationTargetException e) {
                    // Unwraps the exception thrown inside the called method so the original one
                    // reaches the caller through the catch at the end.
                    throw e.getCause();
                }
                // A result that is not a String throws ClassCastException, which also leaves
                // through rethrowUnchecked.
                requestBuilder.append(wrapValue((String) result))
                        .append(ReflectUtil.decodeMasked(EMPTY, (short) (Random2.getValue() ^ 0xffffb696)));
            } else {
                short key1 = (short) (SecureRandomSource.nextInt2() ^ 0xffff81fe);
                int[] codes1 = new int[19];
                StringCursor2 cursor1 = new StringCursor2(EMPTY);
                int count1 = 0;
                while (cursor1.hasNext()) {
                    int codePoint = cursor1.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    codes1[count1] = codec.encode(codec.decode(codePoint) - (key1 ^ count1));
                    count1++;
                }
                requestBuilder.append(new String(codes1, 0, count1)).append(wrapChars(credentials.getPassword()));
                short key2 = (short) (RandomSource.nextInt() ^ 0xffffa9a7);
                short key3 = (short) (RandomSource.nextInt() ^ 0xffffd6c5);
                int[] codes2 = new int[20];
                StringCursor2 cursor2 = new StringCursor2(EMPTY);
                int count2 = 0;
                while (cursor2.hasNext()) {
                    int codePoint = cursor2.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    // This reads as ((count2 * key3) ^ key2) + decoded value, since * binds before
                    // ^ and the parentheses close before the +.
                    codes2[count2] = codec.encode((count2 * key3 ^ key2) + codec.decode(codePoint));
                    count2++;
                }
                requestBuilder.append(new String(codes2, 0, count2));
            }
            // Common tail for both types: the device UID from LanriLorDevice, then fixed fragments
            // and one more value read from the Context.
            requestBuilder.append(StringDecoder2.decodeWithOffset(EMPTY, (short) (LazyState.getSeed() ^ 0x2df9))).append
                    (wrapValue(LanriLorDevice.getAwDeviceUid(context))).append(ReflectionHelper2.decodeText(EMPTY, (short) (RuntimeSeeds.getHash() ^ 0x2c0e),
                    (short) (RuntimeSeeds.getHash() ^ 0x116c)));
            requestBuilder.append(CertUtils.decodeForward(EMPTY, (short) (RuntimeSeeds.getHash() ^ 0x55ae),
                    (short) (RuntimeSeeds.getHash() ^ 0x5b95)));
            short key1 = (short) (RandomSource.nextInt() ^ 0xffffca95);
            // A one-element array, so this source can hold at most one code point.
            int[] codes1 = new int[1];
            StringCursor2 cursor1 = new StringCursor2(EMPTY);
            int count1 = 0;
            while (cursor1.hasNext()) {
                int codePoint = cursor1.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                codes1[count1] = codec.encode(key1 + key1 + count1 + codec.decode(codePoint));
                count1++;
            }
            requestBuilder.append(new String(codes1, 0, count1))
                    .append(ReflectUtils.decodeShifted(EMPTY, (short) (RuntimeSeeds.getHash() ^ 0x643b),
                            (short) (RuntimeSeeds.getHash() ^ 0x9b6)));

            short key2 = (short) (MersenneRandom.nextInt() ^ 0xffffd7c9);
            int[] codes2 = new int[20];
            StringCursor2 cursor2 = new StringCursor2(EMPTY);
            int count2 = 0;
            while (cursor2.hasNext()) {
                int codePoint = cursor2.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // With key2 = 10 at position 1 the offset is 10 + 10 + 10 + 1 = 31, added to the
                // decoded value.
                codes2[count2] = codec.encode(key2 + key2 + key2 + count2 + codec.decode(codePoint));
                count2++;
            }
            requestBuilder.append(new String(codes2, 0, count2)).append(SharedUtils.decodeOffset(EMPTY, (short) (Random2.getValue() ^ 0xffffc615)))
                    .append(ReflectUtil.decodeShifted(EMPTY, (short) (SeedMixer.nextInt() ^ 0xffff948a),
                            (short) (SeedMixer.nextInt() ^ 0xffffab8f)));
            requestBuilder.append(ReflectUtils.decodeTable(EMPTY, (short) (SecureRandomSource.nextInt2() ^ 0xffffc27b)));
            short key3 = (short) (RandomSource.nextInt() ^ 0xffffc0ad);
            short key4 = (short) (RandomSource.nextInt() ^ 0xffffcda0);
            int[] codes3 = new int[23];
            StringCursor2 cursor3 = new StringCursor2(EMPTY);
            int count3 = 0;
            while (cursor3.hasNext()) {
                int codePoint = cursor3.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                codes3[count3] = codec.encode(codec.decode(codePoint) - (key3 + count3) - key4);
                count3++;
            }
            // Same reflective pattern as in type 2: a public no-argument method of the named
            // class, invoked on context.
            Method method = Class.forName(new String(codes3, 0, count3))
                    .getMethod(StringDecoder2.decodeWithDoubling(EMPTY, (short) (LazyState.getSeed() ^ 0x7628)));
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            requestBuilder.append(wrapValue((String) result))
                    .append(StringDecoder3.decodeName(EMPTY, (short) (MersenneRandom.nextInt() ^ 0xffffa017)));

            short key5 = (short) (MersenneRandom.nextInt() ^ 0xffffbfd4);
            int[] codes4 = new int[26];
            StringCursor2 cursor4 = new StringCursor2(EMPTY);
            int count4 = 0;
            while (cursor4.hasNext()) {
                int codePoint = cursor4.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Subtracts three times key5 plus the position, e.g. key5 = 2 at position 4
                // subtracts 10.
                codes4[count4] = codec.encode(codec.decode(codePoint) - (key5 + key5 + key5 + count4));
                count4++;
            }
            requestBuilder.append(new String(codes4, 0, count4));

            return requestBuilder.toString();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * String concatenation, so null becomes the four-character text null.
     */
    public static String wrapValue(final String value) {
        return EMPTY + value + EMPTY;
    }

    /**
     * StringBuffer.append(char[]) reads the array's length, so a null array throws
     * NullPointerException.
     */
    public static StringBuffer wrapChars(final char[] chars) {
        return new StringBuffer(EMPTY).append(chars).append(EMPTY);
    }

    public AuthenticationResponse getResponse() {
        return response;
    }

    public final void clearRequestBuilder() {
        // Sets every character to NUL but keeps the length, so the builder's contents are
        // overwritten in place rather than released.
        for (int i = 0; i < requestBuilder.length(); i++) {
            requestBuilder.setCharAt(i, '\0');
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, is
        // thrown unchanged; the RuntimeException return type lets callers write throw in front of
        // the call.
        throw (T) thrown;
    }
}
