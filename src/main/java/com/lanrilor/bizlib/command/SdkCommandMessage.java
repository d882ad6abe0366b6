/*
 * SDK command request that carries a requestor id and can decrypt server replies. The constructor
 * takes its user agent and server address from SDK preferences through static helpers. onResponse
 * checks the encryption header and, when it matches, swaps the body for decryptResponse's plain
 * text before passing it to CommandMessage. writeParameters adds the requestor element to the
 * outgoing XML.
 */
package com.lanrilor.bizlib.command;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.net.ServerAddress2;

import app.util2.Logger2;
import app.util2.ServerConnectionBuilder;

import decoding.BaseSeed;
import decoding.CharCodec;
import decoding.CodePointReader;
import decoding.KeySeed;
import decoding.KeyTable;
import decoding.MaskSeed;
import decoding.NameDecoder;
import decoding.OffsetSeed;
import decoding.ShiftSeed;
import decoding.StringDecoder;
import decoding.SymbolDecoder;
import decoding.TextDecoder;

import app.preferences.secure.SDKContextHolder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class SdkCommandMessage extends CommandMessage {
    public static final String ENCRYPT_HEADER = "x-aw-encrypt";
    public static final String DEFAULT_APP_PATH = "/DeviceServices/android/processor.aspx";
    public static final String REQUESTOR_TAG = "requestor";
    public static final String ENCRYPTED_HEADER_VALUE = "";
    public String requestorId;

    public SdkCommandMessage(Context context, String requestorId) {
        // Static helpers are needed here because instance methods cannot run before super.
        super(context, CommandStatusType.IDLE, "", getUserAgent(), createConnection());
        this.requestorId = requestorId;
    }

    private static String getUserAgent() {
        SharedPreferences preferences = SDKContextHolder.getSDKContext().getPreferences();
        Logger2.debug("", "Retrieving User Agent");
        // Returns an empty string when no user agent has been stored.
        return preferences.getString("userAgent", "");
    }

    public static ServerAddress2 createConnection() {
        ServerAddress2 connectionConfiguration = new ServerConnectionBuilder().createServerConfig();
        // A stored cmdAppPath overrides the default path, and either one is trimmed before use.
        connectionConfiguration.setPath(SDKContextHolder.getSDKContext().getPreferences().getString("cmdAppPath", DEFAULT_APP_PATH).trim());
        return connectionConfiguration;
    }

    @Override
    public void onResponse(byte[] response) {
        // An empty body returns early without calling super.onResponse.
        if(response.length == 0) {
            Logger2.debug("", "Empty response received, skipping decryption.");
            return;
        }
        List<String> headerValueList = getHeaderValue(ENCRYPT_HEADER);
        boolean isEncrypted = false;
        for (String headerValue : headerValueList) {
            // OR-ing keeps the flag true once any header value matches; with no header values it
            // stays false.
            isEncrypted |= headerValue.contentEquals("");
        }
        if(isEncrypted) {
            String responseBody = new String(response).trim();
            responseBody = decryptResponse(responseBody);
            try {
                // If the encoding fails, response is not reassigned and the original bytes are
                // passed on.
                response = responseBody.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger2.error("Exception", "Unsupported Encoding Exception ", e);
            }
        }
        super.onResponse(response);
    }

    @Override
    public void writeParameters(XmlSerializer serializer) throws IllegalArgumentException, IllegalStateException, IOException {
        serializer.startTag("", REQUESTOR_TAG);
        // Writes the requestor id as the text of a requestor element with no namespace.
        serializer.text(requestorId);
        serializer.endTag("", REQUESTOR_TAG);
    }

    public final String decryptResponse(String responseBody) {
        try {
            String key = mHMACHeader.getSignatureKey();
            if (key != null && key.length() > 0) {
                // Only the first 32 characters of the signature key are used. A shorter non-empty
                // key makes substring throw, and the catch below rethrows that.
                key = key.substring(0, 32);
            } else {
                key = "";
            }
            if (key.length() == 0) {
                // Without a key the reply decrypts to an empty string.
                return "";
            }
            // The body is split in two: part 0 is later decoded into the IV and part 1 into the
            // encrypted payload.
            String[] responseWithHeaderAndIV = responseBody.split(StringDecoder.decode(">",
                    (short) (KeySeed.value() ^ 0xfffffa3c), (short) (KeySeed.value() ^ 0xffff8bd0)));
            OpenSSLCryptUtil openSSLCryptUtil = OpenSSLCryptUtil.getInstance();
            String encodedBody = responseWithHeaderAndIV[1];

            // The decoding class, its parameter type and its method are resolved from encoded names
            short classKey = (short) (MaskSeed.value() ^ 0x4b9f);
            int[] classCodes = new int[19];
            CodePointReader classReader = new CodePointReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each code point is shifted back by the key plus its position to rebuild one
                // character of the class name.
                classCodes[classLength] = codec.fromValue(codec.toValue(codePoint) - (classKey + classKey + classLength));
                classLength++;
            }
            Class<?> decoderClass = Class.forName(new String(classCodes, 0, classLength));

            short typeKey = (short) (ShiftSeed.value() ^ 0xffff9b10);
            int[] typeCodes = new int[16];
            CodePointReader typeReader = new CodePointReader("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int codePoint = typeReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] table = KeyTable.KEYS;
                // Here each character also mixes in a KeyTable entry chosen by its position,
                // wrapping around the table.
                typeCodes[typeLength] = codec.fromValue((table[typeLength % table.length] ^ typeKey + typeKey + typeLength) + value);
                typeLength++;
            }
            Class[] parameterTypes = new Class[2];
            parameterTypes[0] = Class.forName(new String(typeCodes, 0, typeLength));
            Class intType = parameterTypes[1] = int.class;
            // Arguments for the resolved method are the encoded payload and the int 2.
            Object[] arguments = {encodedBody, 2};

            short nameKey = (short) (OffsetSeed.value() ^ 0xffff8a3e);
            int[] nameCodes = new int[6];
            CodePointReader nameReader = new CodePointReader("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int codePoint = nameReader.next();
                CharCodec codec = CharCodec.of(codePoint);
                nameCodes[nameLength] = codec.fromValue(codec.toValue(codePoint) - (nameKey + nameKey + nameKey + nameLength));
                nameLength++;
            }
            // The method is looked up with exactly these two parameter types and is called
            // statically below.
            Method decodeMethod = decoderClass.getDeclaredMethod(new String(nameCodes, 0, nameLength), parameterTypes);
            Object decoded;
            try {
                decodeMethod.setAccessible(true);
                decoded = decodeMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so the method's own exception reaches the outer
                // catch.
                throw e.getCause();
            }
            byte[] decryptedKeyBytes = (byte[]) decoded;
            // The truncated key's bytes, in the platform default charset.
            byte[] hmacKey = key.getBytes();

            Object[] ivArguments = new Object[2];
            ivArguments[0] = responseWithHeaderAndIV[0];
            // A second reflective decode, resolved the same way, turns part 0 into the IV bytes.
            Class<?> ivDecoderClass = Class.forName(TextDecoder.decode("",
                    (short) (KeySeed.value() ^ 0xffffbfce), (short) (KeySeed.value() ^ 0xffffe58e)));
            Class[] ivParameterTypes = {Class.forName(NameDecoder.decode("", (short) (BaseSeed.value() ^ 0x60a1),
                    (short) (BaseSeed.value() ^ 0x3285))), intType};
            ivArguments[1] = 2;
            Method ivDecodeMethod = ivDecoderClass.getDeclaredMethod(SymbolDecoder.decode("",
                    (short) (OffsetSeed.value() ^ 0xffffc26c)), ivParameterTypes);
            Object ivDecoded;
            try {
                ivDecodeMethod.setAccessible(true);
                ivDecoded = ivDecodeMethod.invoke(null, ivArguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            byte[] ivToUse = (byte[]) ivDecoded;
            // decryptByteKeyIV gets the decoded payload, the key bytes and the IV; its result is
            // read as a string in the default charset.
            byte[] responseBytes = openSSLCryptUtil.decryptByteKeyIV(decryptedKeyBytes, hmacKey, ivToUse);
            return new String(responseBytes);
        } catch (Throwable thrown) {
            // Any failure, checked or not, reaches the caller unchanged even though the method
            // declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    public String getRequestorId() {
        return requestorId;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
