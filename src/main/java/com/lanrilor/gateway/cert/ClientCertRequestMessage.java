/*
 * Posts a client certificate request to the server set in MagCertConfiguration and turns the reply
 * into a certificate string. getPostData builds the body from the configured user name and group
 * ID, the device UID and a string got by reflectively calling a no-argument method on the Context.
 * These are joined with text pieces decoded at runtime and encoded with a charset whose name is
 * decoded the same way. onResponse parses the reply with ClientCertResponseParser and stores the
 * parser, and getCertificateString reads the certificate from it and passes it, with a string got
 * the same reflective way, to OpenSSLCryptUtil. Until onResponse has parsed a reply without a
 * SAXException, getCertificateString returns null.
 */
package com.lanrilor.gateway.cert;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;

import util.Log2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Proxy;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtil;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import org.xml.sax.SAXException;

/**
 * Task that sends a cert request message to the LanriLor server. This creates
 * a http post message and parses the response. This internally calls the
 * <code>ClientCertResponseParser</code> class to parse the xml response document
 */
public class ClientCertRequestMessage extends HttpPostMessage {

    public static final String EMPTY_STRING = "";
    public static final String APP_PATH = EMPTY_STRING;
    /**
     * Target of the reflective calls and the source of the device UID.
     */
    public Context context;
    /**
     * Set by onResponse; null before any response or after a failed parse, which
     * getCertificateString reports by returning null.
     */
    public ClientCertResponseParser responseParser;

    public ClientCertRequestMessage(Context context, String userAgent) {
        super(userAgent);
        this.context = context;
    }

    public String getCertificateString() throws Throwable {
        ClientCertResponseParser responseParser = this.responseParser;
        if (responseParser == null)
            return null;

        // Null when the reply held no certificate element, because the parser fills this field
        // only from that element's text.
        String authCertificate = responseParser.getAuthenticationCertificate();
        OpenSSLCryptUtil cryptUtil = OpenSSLCryptUtil.getInstance();
        Context context = this.context;

        // decode the names of the class and method that are called reflectively
        short classNameKey = (short) (RuntimeSeeds.seed() ^ 0x3b60);
        // Holds at most 23 code points, so the encoded text must not decode to a longer name.
        int[] classNameCodes = new int[23];
        StringCursor2 classNameCursor = new StringCursor2("");
        int classNameLength = 0;
        while (classNameCursor.hasNext()) {
            int codePoint = classNameCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            int code = codec.toCode(codePoint);
            short[] table = StringDecoder2.table;
            // Because + binds tighter than ^, the amount subtracted is table[i] ^ (key + i); for
            // example, with a key of 10 at position 2, the table entry is XORed with 12.
            classNameCodes[classNameLength] = codec.fromCode(code - (table[classNameLength % table.length] ^ classNameKey + classNameLength));
            classNameLength++;
        }
        // A ClassNotFoundException leaves through the Throwable that this method declares.
        Class<?> c = Class.forName(new String(classNameCodes, 0, classNameLength));
        // Key and offset both come from LazyState.seed(), so they change together when that seed
        // changes.
        short methodNameKey = (short) (LazyState.seed() ^ 0x6a9b);
        short methodNameOffset = (short) (LazyState.seed() ^ 0x79ac);
        int[] methodNameCodes = new int[14];
        StringCursor2 methodNameCursor = new StringCursor2("");
        int methodNameLength = 0;
        while (methodNameCursor.hasNext()) {
            int codePoint = methodNameCursor.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            // Subtracts key plus position and then the offset; for example, a key of 5 and an
            // offset of 3 at position 1 take 9 off the code.
            methodNameCodes[methodNameLength] = codec.fromCode(codec.toCode(codePoint) - (methodNameKey + methodNameLength) - methodNameOffset);
            methodNameLength++;
        }
        // A null parameter-type array looks up a no-argument method, and getMethod finds only
        // public ones.
        Method m = c.getMethod(new String(methodNameCodes, 0, methodNameLength), (Class<?>[]) null);
        Object pass;
        try {
            m.setAccessible(true);
            pass = m.invoke(context, (Object[]) null);
        } catch (InvocationTargetException e) {
            // Unwrapped so the caller sees the invoked method's own exception rather than the
            // reflection wrapper.
            throw e.getCause();
        }

        // A non-String result fails the cast with a ClassCastException, while a null one passes
        // through.
        return cryptUtil.rotateP12AndToggleFipsOn(authCertificate, (String) pass);
    }

    @Override
    public String getContentType() {
        return EMPTY_STRING;
    }

    @Override
    public byte[] getPostData() {
        // Every exception, checked ones included, reaches the outer catch and leaves unchanged
        // through rethrow.
        try {
            Context context = this.context;
            // Class and method names are decoded with keys from the SecureRandomSource and
            // SeedMixer seeds; the call mirrors the one in getCertificateString.
            Method method = Class.forName(StringDecoder2.decode("", (short) (SecureRandomSource.seed() ^ 0xffff8fe7)))
                    .getMethod(StringDecoder3.decode("", (short) (SeedMixer.seed() ^ 0xffffd88f)), (Class<?>[]) null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String password = (String) result;
            // The body starts with the user name, the group ID and the device UID, each after a
            // decoded text piece; an unset configured value is appended as the text "null".
            StringBuilder builder = new StringBuilder()
                    .append(StringDecoder2.unmask("", (short) (MersenneRandom.seed() ^ 0xffffb591)))
                    .append(MagCertConfiguration.getCERTUserName())
                    .append(SharedUtils.decode("", (short) (LazyState.seed() ^ 0xee1),
                            (short) (LazyState.seed() ^ 0x1e9))).append(EMPTY_STRING)
                    .append(ReflectUtil2.decode("", (short) (SeedMixer.seed() ^ 0xffffda2e),
                            (short) (SeedMixer.seed() ^ 0xffff8c41))).append(MagCertConfiguration.getGroupID())
                    .append(ReflectUtil.decode("", (short) (LazyState.seed() ^ 0x31a)))
                    .append(LanriLorDevice.getAwDeviceUid(this.context));
            short prefixKey = (short) (RuntimeSeeds.seed() ^ 0x5a11);
            int[] prefixCodes = new int[43];
            StringCursor2 prefixCursor = new StringCursor2("");
            int prefixLength = 0;
            while (prefixCursor.hasNext()) {
                int codePoint = prefixCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // The key is XORed with the position before it is subtracted; for example, a key
                // of 8 at position 3 takes 11 off the code.
                prefixCodes[prefixLength] = codec.fromCode(codec.toCode(codePoint) - (prefixKey ^ prefixLength));
                prefixLength++;
            }
            // append returns the same builder, so passwordBuilder and builder are one object
            // building one body.
            StringBuilder passwordBuilder = builder.append(new String(prefixCodes, 0, prefixLength)).append(password);
            short suffixKey = (short) (RandomSource.seed() ^ 0xffffb655);
            short suffixStep = (short) (RandomSource.seed() ^ 0xffff9f96);
            int[] suffixCodes = new int[105];
            StringCursor2 suffixCursor = new StringCursor2("");
            int suffixLength = 0;
            while (suffixCursor.hasNext()) {
                int codePoint = suffixCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Unlike the prefix, this decode adds: position times step, XORed with the key;
                // for example, step 3 and key 5 at position 2 add 6 ^ 5 = 3.
                suffixCodes[suffixLength] = codec.fromCode((suffixLength * suffixStep ^ suffixKey) + codec.toCode(codePoint));
                suffixLength++;
            }
            // The invoked method's result appears a second time, after the suffix.
            String dataStr = passwordBuilder.append(new String(suffixCodes, 0, suffixLength)).append(password)
                    .append(StringDecoder2.unscramble("", (short) (SecureRandomSource.seed() ^ 0xffffe217))).toString();
            // Only the body length is logged, never its content.
            String logMessage = ReflectionHelper2.decode("",
                    (short) (LazyState.seed() ^ 0x5997), (short) (LazyState.seed() ^ 0xbee)) + dataStr.length();
            short tagKey = (short) (SecureRandomSource.seed() ^ 0xffffd384);
            short tagStep = (short) (SecureRandomSource.seed() ^ 0xffffe73d);
            int[] tagCodes = new int[19];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int code = codec.toCode(codePoint);
                short[] table = StringDecoder2.table;
                // This evaluates as table[i] ^ (2·key + i·step), plus the code; for example, key 4
                // and step 1 at position 2 XOR the entry with 10.
                tagCodes[tagLength] = codec.fromCode((table[tagLength % table.length] ^ tagKey + tagKey + tagLength * tagStep) + code);
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            // The same tag is reused for the encoding error log below.
            Log2.verbose(tag, logMessage);
            short charsetKey = (short) (SecureRandomSource2.seed() ^ 0xffffcb93);
            int[] charsetCodes = new int[5];
            StringCursor2 charsetCursor = new StringCursor2("");
            int charsetLength = 0;
            while (charsetCursor.hasNext()) {
                int codePoint = charsetCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Adds twice the key plus the position to each code.
                charsetCodes[charsetLength] = codec.fromCode(charsetKey + charsetKey + charsetLength + codec.toCode(codePoint));
                charsetLength++;
            }
            String charsetName = new String(charsetCodes, 0, charsetLength);
            try {
                // getBytes throws UnsupportedEncodingException when the runtime lacks the named
                // charset, which leads to the fallback.
                return dataStr.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                StringBuilder errorBuilder = new StringBuilder();
                short messageKey = (short) (SeedMixer.seed() ^ 0xffffdc3a);
                short messageOffset = (short) (SeedMixer.seed() ^ 0xffff98fc);
                int[] messageCodes = new int[85];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    messageCodes[messageLength] = codec.fromCode(codec.toCode(codePoint) - (messageKey + messageLength) + messageOffset);
                    messageLength++;
                }
                Log2.error(tag, errorBuilder.append(new String(messageCodes, 0, messageLength)).append(e.getMessage()).toString());
                // Falls back to the platform default charset, so the body is still sent.
                return dataStr.getBytes();
            }
        } catch (Throwable throwable) {
            // rethrow never returns; its RuntimeException return type only lets the throw
            // statement compile.
            throw rethrow(throwable);
        }
    }

    @Override
    public Proxy getProxy() {
        // NO_PROXY makes this request bypass any system proxy.
        return Proxy.NO_PROXY;
    }

    @Override
    public ServerAddress2 getServerAddress() {
        // Each call builds a new address object, which needs the configured host set, and the port
        // falls back to 80 when it is not numeric.
        ServerAddress2 serverAddress = MagCertConfiguration.getLanriLorServerConnection();
        serverAddress.setPath(APP_PATH);
        return serverAddress;
    }

    @Override
    public int getSoTimeout() {
        // Read timeout of 60 000 ms.
        return 60 * 1000;
    }

    /**
     * This parses the response xml in the callback.
     */
    @Override
    public void onResponse(byte[] response) {
        // Decoded with the platform default charset, then trimmed of surrounding whitespace before
        // parsing.
        String xmlMessage = new String(response).trim();
        Log2.verbose(EMPTY_STRING, EMPTY_STRING + xmlMessage.length());
        responseParser = new ClientCertResponseParser(xmlMessage);
        try {
            responseParser.parse();
        } catch (SAXException e) {
            // Dropping the parser discards any fields read before the error, so
            // getCertificateString returns null rather than partial data.
            responseParser = null;
        }
    }

    /**
     * The certificate of the response, as {@link #getCertificateString()} gives it (null before a
     * response); what that throws is rethrown unchecked.
     */
    public String getCertificateData() {
        try {
            return getCertificateString();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so the throwable is thrown as it is, and
        // T is inferred as an unchecked type at each call site.
        throw (T) thrown;
    }
}
