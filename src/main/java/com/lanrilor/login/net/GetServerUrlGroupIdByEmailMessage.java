/*
 * Looks up the enrollment server URL and group ID for a login domain by sending a GET request to
 * an autodiscovery endpoint. The base URL is chosen once, at class load, and the constructor
 * appends the caller's value to it. send() builds an HMAC key and a header parameter name,
 * attaches an HMAC header that also carries the device UID, and only then calls the base send().
 * onResponse() fills the pair that getServerUrlAndGroupId() returns, and that pair stays null
 * until a reply with both values has been parsed.
 */
package com.lanrilor.login.net;

import android.content.Context;

import codec.CharCodec;
import codec.CodePointReader;
import codec.KeyTable;
import codec.MessageDecoder;
import codec.MessageSeed;
import codec.ReflectionSeed;
import codec.SecretDecoder;
import codec.SecretSeed;
import codec.TagDecoder;
import codec.TagSeed;
import codec.TypeNameSeed;

import com.lanrilor.solleno.TrustType;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import config.Environment;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import app.archive.Pair2;

public class GetServerUrlGroupIdByEmailMessage extends HttpGetMessage {

    public static final String enrollmentUrlKey = "EnrollmentUrl";
    public static final String defaultEnrollmentUrl = "";
    public static final String groupIdKey = "GroupId";
    public static final String defaultGroupId = "";

    public static String autodiscoveryBaseUrl;
    public String lookupUrl;
    public Context context;
    public Pair2<String, String> serverUrlAndGroupId;

    static {
        // Evaluated once, when the class loads, so the development flag must be set before this
        // class is first used. Both URLs end in "/domain/", so the appended value becomes the last
        // path segment.
        autodiscoveryBaseUrl = (Environment.isDevelopment())
                ? "https://autodiscovery.dev.examplecorp.example/autodiscovery/DeviceRegistry.aws/v2/domainlookup/domain/"
                : "https://discovery.examplecorp.example/autodiscovery/DeviceRegistry.aws/v2/domainlookup/domain/";
    }

    public GetServerUrlGroupIdByEmailMessage(String user_agent, String login_url, Context ctx) {
        super(user_agent);
        // The value is appended as given, with no encoding. String.concat throws
        // NullPointerException if login_url is null.
        this.lookupUrl = GetServerUrlGroupIdByEmailMessage.autodiscoveryBaseUrl.concat(login_url);
        this.context = ctx;
    }

    @Override
    public int getConnectionTimeout() {
        // Both the connect timeout and the read timeout are 20 seconds (20 * 1000 ms).
        return 20 * 1000;
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public ServerAddress2 getServerAddress() {
        return ServerAddress2.fromConnectionString(lookupUrl, false);
    }

    @Override
    public int getSoTimeout() {
        return 20 * 1000;
    }

    @Override
    public TrustType getTrustType() {
        return TrustType.AUTO_DISCOVERY;
    }

    @Override
    public void onResponse(byte[] buf) {
            try {
                String enrollmentUrl;
                String groupId;
                // The body is decoded with the platform default charset and trimmed before
                // parsing. A parse failure or a missing key throws JSONException and leaves
                // serverUrlAndGroupId unchanged.
                JSONObject jsonObj = new JSONObject(new String(buf).trim());
                enrollmentUrl = jsonObj.getString(enrollmentUrlKey);
                groupId = jsonObj.getString(groupIdKey);
                // Android's getString turns a JSON null into the text "null", so that text is
                // rejected, in any case and ignoring surrounding whitespace. The pair is stored
                // only when both values pass this check.
                if((enrollmentUrl != null && !enrollmentUrl.trim().equalsIgnoreCase("null")) &&
                        (groupId != null && !groupId.trim().equalsIgnoreCase("null"))) {
                    serverUrlAndGroupId = new Pair2<String, String>(enrollmentUrl, groupId);
                }
            } catch (JSONException e) {
                // This also runs when the body is not JSON or lacks either key, not only when the
                // values are null.
                Logger2.info("", "Null values returned from Autodiscovery endpoint.");
            }
    }

    /**
     * Returns null until a usable reply arrives. The field is never cleared, so a later failed
     * reply keeps an earlier pair.
     */
    public Pair2<String, String> getServerUrlAndGroupId() {
        return serverUrlAndGroupId;
    }

    @Override
    public void send() throws MalformedURLException {
        // set header; the HMAC key and the names used to decode it are resolved at runtime by reflection
        try {
            // The decoded key text becomes the first argument of the reflective call below, which
            // returns the raw HMAC key bytes.
            String encodedKey = SecretDecoder.decode("",
                    (short) (SecretSeed.seed() ^ 0xffffb35c), (short) (SecretSeed.seed() ^ 0xffff9cef));
            // Each code point is mapped through its CharCodec, and its index is lowered by the
            // shift plus its position. For example, the character at position 2 moves down by
            // shift + 2. The buffer limits the name to 19 characters; a longer input throws
            // ArrayIndexOutOfBoundsException.
            short classNameShift = (short) (ReflectionSeed.seed() ^ 0xffff9a59);
            int[] classNameChars = new int[19];
            CodePointReader classNameReader = new CodePointReader("");
            int classNameLength = 0;
            while (classNameReader.hasNext()) {
                int codePoint = classNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                classNameChars[classNameLength] = codec.fromIndex(codec.toIndex(codePoint) - (classNameShift + classNameLength));
                classNameLength++;
            }
            String className = new String(classNameChars, 0, classNameLength);
            Class<?> keyDecoderClass;
            try {
                if (false) {
                    throw (MalformedURLException) null;
                }
                // A missing class throws ClassNotFoundException, which reaches the outer catch and
                // is rethrown by sneakyThrow.
                keyDecoderClass = Class.forName(className);
            } catch (MalformedURLException e) {
                Logger2.info(TagDecoder.decode("", (short) (TagSeed.seed() ^ 0xffffaba8),
                        (short) (TagSeed.seed() ^ 0xffffe819)),
                        MessageDecoder.decode("", (short) (MessageSeed.seed() ^ 0x7421)));
                return;
            }
            short typeNameXor = (short) (TypeNameSeed.seed() ^ 0xffffe13c);
            short typeNameStep = (short) (TypeNameSeed.seed() ^ 0xffffdc21);
            int[] typeNameChars = new int[16];
            CodePointReader typeNameReader = new CodePointReader("");
            int typeNameLength = 0;
            while (typeNameReader.hasNext()) {
                int codePoint = typeNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Multiplication binds before XOR, so the offset is (position * step) ^ xor. At
                // position 0 the offset is just typeNameXor.
                typeNameChars[typeNameLength] = codec.fromIndex(codec.toIndex(codePoint) - (typeNameLength * typeNameStep ^ typeNameXor));
                typeNameLength++;
            }
            // The method is looked up with the signature (decoded type, int) and called with the
            // encoded key and 1, so the decoded type must accept a String argument.
            Class<?>[] parameterTypes = new Class<?>[2];
            String typeName = new String(typeNameChars, 0, typeNameLength);
            Object[] arguments;
            try {
                if (false) {
                    throw (MalformedURLException) null;
                }
                parameterTypes[0] = Class.forName(typeName);
                parameterTypes[1] = int.class;
                arguments = new Object[]{encodedKey, 1};
            } catch (MalformedURLException e) {
                Logger2.info(TagDecoder.decode("", (short) (TagSeed.seed() ^ 0xffffaba8),
                        (short) (TagSeed.seed() ^ 0xffffe819)),
                        MessageDecoder.decode("", (short) (MessageSeed.seed() ^ 0x7421)));
                return;
            }
            short methodNameBase = (short) (ReflectionSeed.seed() ^ 0xffffe759);
            short methodNameStep = (short) (ReflectionSeed.seed() ^ 0xffffbb98);
            int[] methodNameChars = new int[6];
            CodePointReader methodNameReader = new CodePointReader("");
            int methodNameLength = 0;
            while (methodNameReader.hasNext()) {
                int codePoint = methodNameReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                short[] keyTable = KeyTable.values;
                // Addition binds before XOR, so the table entry is XORed with (base + base +
                // position * step), and the code point's index is then added. The table entry
                // cycles through KeyTable by position modulo its length.
                methodNameChars[methodNameLength] = codec.fromIndex((keyTable[methodNameLength % keyTable.length] ^ methodNameBase + methodNameBase + methodNameLength * methodNameStep) + index);
                methodNameLength++;
            }
            String methodName = new String(methodNameChars, 0, methodNameLength);
            byte[] hmacKey;
            try {
                // getDeclaredMethod finds only methods declared on that class itself. Passing null
                // as the receiver to invoke requires the method to be static, and setAccessible
                // allows it to be private.
                Method declaredMethod = keyDecoderClass.getDeclaredMethod(methodName, parameterTypes);
                Object result;
                try {
                    declaredMethod.setAccessible(true);
                    result = declaredMethod.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    // Unwrapping passes the invoked method's own exception up to the outer catch
                    // instead of the reflection wrapper.
                    throw e.getCause();
                }
                // Throws ClassCastException if the method returns something other than byte[].
                hmacKey = (byte[]) result;
            } catch (MalformedURLException e) {
                Logger2.info(TagDecoder.decode("", (short) (TagSeed.seed() ^ 0xffffaba8),
                        (short) (TagSeed.seed() ^ 0xffffe819)),
                        MessageDecoder.decode("", (short) (MessageSeed.seed() ^ 0x7421)));
                return;
            }
            short hmacParameterShift = (short) (MessageSeed.seed() ^ 0x2790);
            int[] hmacParameterChars = new int[25];
            CodePointReader hmacParameterReader = new CodePointReader("");
            int hmacParameterLength = 0;
            while (hmacParameterReader.hasNext()) {
                int codePoint = hmacParameterReader.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                // Unlike the loops above, the offset here is added: twice the shift plus the
                // position.
                hmacParameterChars[hmacParameterLength] = codec.fromIndex(hmacParameterShift + hmacParameterShift + hmacParameterLength + codec.toIndex(codePoint));
                hmacParameterLength++;
            }
            String hmacParameter = new String(hmacParameterChars, 0, hmacParameterLength);
            try {
                String awDeviceUid = LanriLorDevice.getAwDeviceUid(context);
                // The header must be set before super.send() so that the outgoing request carries
                // it. The return skips the log line below.
                setHMACHeader(new HMACHeader(hmacKey, hmacParameter, awDeviceUid));
                super.send();
                return;
            } catch (MalformedURLException e) {
                // logged below
            }
            // Reached only when the block above throws MalformedURLException.
            Logger2.info(TagDecoder.decode("", (short) (TagSeed.seed() ^ 0xffffaba8),
                    (short) (TagSeed.seed() ^ 0xffffe819)),
                    MessageDecoder.decode("", (short) (MessageSeed.seed() ^ 0x7421)));
        } catch (Throwable undeclared) {
            // Every throwable, checked or not, leaves send() unchanged, so the method keeps its
            // declared throws clause. sneakyThrow never returns, and the throw keyword only ends
            // this path.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows any throwable unchanged, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so it never fails; the throwable is
        // rethrown as is.
        throw (T) thrown;
    }
}
