/*
 * Parses a scanned text into key/value query pairs and turns it into a login task result carrying
 * an activation code and a server URL. processCode first rejects text with no parameters. It then
 * checks the text's start against several strings built at run time: one group of prefixes leads
 * to pulling an activation code out of the text with a regex, another group only confirms the
 * format, and no match fails with status 43 and a message fetched through the context. On every
 * path that gets that far it walks the parameter pairs, filling activationCode and serverUrl by
 * case-insensitive key match, and returns status 44 with a Bundle holding both.
 */
package app.resolve;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.core.task.TaskResult;

import app.util2.Logger2;
import app.util2.UriQueryParser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.KeyTable;
import app.loader.LazyState;
import app.loader.Launcher;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil2;
import app.loader.ReflectionHelper2;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;

import app.network.ResourceIds;

import app.archive.Pair2;

import login.task.AbstractLoginTask;

/**
 * activationCode and serverUrl are instance fields that processCode writes but never clears, so
 * running one instance twice can carry values from the earlier scan into the later result.
 */
public class ActivationQrTask extends AbstractLoginTask {
    public static final String ACTIVATION_CODE_KEY = "ActivationCode";
    public static final String SERVER_URL_KEY = "ServerURL";
    public static final String ENROLL_URI_PREFIX = "lanrilor://enroll?";
    public static final String PORTAL_URI_PREFIX = "lanrilor://portal.example?";
    public static final String EMPTY = "";
    public static final String HTTP_PREFIX = "http://";
    public static final String HTTPS_PREFIX = "https://";
    public static final String ENROLL_PREFIX = "enroll?";
    public static final String PORTAL_HOST_PREFIX = "portal.example?";
    public static final String PORTAL_HOST = "portal";
    public String activationCode = null;
    public String serverUrl = null;
    public Context appContext;
    public String scannedResult;
    public boolean tokenExists = true;

    /**
     * The token is kept as raw scanned text; nothing is parsed until execute runs.
     */
    public ActivationQrTask(Context context, String token) {
        super(context);
        this.appContext = context;
        this.scannedResult = token;
    }

    @Override
    public String getAction() {
        return "com.lanrilor.core.login.ACTION_PROCESS_QR_CODE";
    }

    @Override
    public TaskResult execute() {
        return processCode();
    }

    /**
     * Every failure path sets success false and status 43 and returns early; only a text that
     * passes the prefix checks reaches the parameter loop and status 44.
     */
    public TaskResult processCode() {
        try {
            // An empty list means the text had no parameters at all, which is rejected first,
            // before any prefix check.
            List<Pair2<String, String>> validActivationParams = UriQueryParser.parseQueryParameters(scannedResult);
            // Built once up front because both failure paths log the same message.
            String invalidCodeMessage = CertUtils.decodeForward("", (short) (SecureRandomSource.nextInt2() ^ 0xffffaee9), (short) (SecureRandomSource.nextInt2() ^ 0xffffa9b8));
            if (validActivationParams.size() == 0) {
                Logger2.error(invalidCodeMessage);
                result.setSuccess(false);
                result.setStatus(43);
                // The class name is rebuilt one code point at a time: each value from the cursor
                // is decoded, shifted by twice the key plus its index, and re-encoded; the array
                // holds 23 entries, so the source must not yield more.
                short classKey = (short) (LazyState.getSeed() ^ 0x5e88);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int code = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    classChars[classLength] = codec.encode(classKey + classKey + classLength + codec.decode(code));
                    classLength++;
                }
                // Looks up a public method with a single int parameter by name on the loaded
                // class, then calls it on appContext with the invalid-QR resource id.
                Method getter = Class.forName(new String(classChars, 0, classLength)).getMethod(ReflectUtil2.decodeString("", (short) (SecureRandomSource.nextInt2() ^ 0xfffff661), (short) (SecureRandomSource.nextInt2() ^ 0xffff9b0d)), int.class);
                Object message;
                try {
                    getter.setAccessible(true);
                    // InvocationTargetException is unwrapped so the method's own exception reaches
                    // the outer catch and leaves through sneakyThrow unchanged.
                    message = getter.invoke(appContext, ResourceIds.Ids.invalid_qr_code);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The returned object is cast to String; any other type would raise
                // ClassCastException here.
                result.setPayload((String) message);
                return result;
            }
            // Some prefixes carry the activation code in the scanned text itself; the others are accepted without that lookup
            boolean carriesActivationCode = scannedResult.startsWith(StringDecoder3.decodeOffset("", (short) (MersenneRandom.nextInt() ^ 0xffffde92)));
            // The second prefix is tried only when the first did not match.
            if (!carriesActivationCode) {
                short prefixKey = (short) (Random2.getValue() ^ 0xffff9eb4);
                int[] prefixChars = new int[8];
                StringCursor2 prefixCursor = new StringCursor2("");
                int prefixLength = 0;
                while (prefixCursor.hasNext()) {
                    int code = prefixCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    // Each code point is shifted by the key plus its index, e.g. key 3 at index 2
                    // adds 5.
                    prefixChars[prefixLength] = codec.encode(prefixKey + prefixLength + codec.decode(code));
                    prefixLength++;
                }
                carriesActivationCode = scannedResult.startsWith(new String(prefixChars, 0, prefixLength));
            }
            if (carriesActivationCode) {
                // Group 1 of the pattern is taken as the activation code; if find fails,
                // activationCode keeps its earlier value and nothing is logged.
                Pattern pattern = Pattern.compile(ReflectionHelper2.decodeText("", (short) (Random2.getValue() ^ 0xffffbca8), (short) (Random2.getValue() ^ 0xffffcba8)));
                Matcher matcher = pattern.matcher(scannedResult);
                if (matcher.find()) {
                    activationCode = matcher.group(1);
                    short logKey = (short) (SecureRandomSource2.nextInt() ^ 0xffffc903);
                    int[] logChars = new int[14];
                    StringCursor2 logCursor = new StringCursor2("");
                    int logLength = 0;
                    while (logCursor.hasNext()) {
                        int code = logCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        // Java gives ^ lower precedence than +, but the parentheses here force key
                        // XOR index first, then the decoded value is added.
                        logChars[logLength] = codec.encode((logKey ^ logLength) + codec.decode(code));
                        logLength++;
                    }
                    // The parameter loop below can still replace this regex-derived code if a
                    // matching parameter key is present.
                    Logger2.debug(new String(logChars, 0, logLength) + activationCode);
                }
            } else {
                // Reached only when neither activation-code prefix matched; the text must then
                // start with one of five other prefixes, tried in two groups.
                short uriKey = (short) (SecureRandomSource2.nextInt() ^ 0xffffa796);
                short uriOffset = (short) (SecureRandomSource2.nextInt() ^ 0xffff8563);
                int[] uriChars = new int[18];
                StringCursor2 uriCursor = new StringCursor2("");
                int uriLength = 0;
                while (uriCursor.hasNext()) {
                    int code = uriCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    // Each code point becomes decoded value plus key plus index minus the offset.
                    uriChars[uriLength] = codec.encode(uriKey + uriLength + codec.decode(code) - uriOffset);
                    uriLength++;
                }
                boolean knownFormat = scannedResult.startsWith(new String(uriChars, 0, uriLength))
                        || scannedResult.startsWith(ReflectUtil2.decodeSingle("", (short) (SeedMixer.nextInt() ^ 0xffffb08a)))
                        || scannedResult.startsWith(CertUtils.decodeBackward("", (short) (SecureRandomSource.nextInt2() ^ 0xffffc01a), (short) (SecureRandomSource.nextInt2() ^ 0xffffb84c)));
                // The second group of two prefixes is checked only after all three in the first
                // group fail.
                if (!knownFormat) {
                    short schemeKey = (short) (SecureRandomSource.nextInt2() ^ 0xffffc84c);
                    int[] schemeChars = new int[12];
                    StringCursor2 schemeCursor = new StringCursor2("");
                    int schemeLength = 0;
                    while (schemeCursor.hasNext()) {
                        int code = schemeCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        // Subtracts twice the key plus the index from each decoded value.
                        schemeChars[schemeLength] = codec.encode(codec.decode(code) - (schemeKey + schemeKey + schemeLength));
                        schemeLength++;
                    }
                    knownFormat = scannedResult.startsWith(new String(schemeChars, 0, schemeLength))
                            || scannedResult.startsWith(StringDecoder3.decodeName("", (short) (RandomSource.nextInt() ^ 0xffff8bfb)));
                }
                // Same failure handling as for an empty parameter list: log, status 43, message
                // from the context as payload.
                if (!knownFormat) {
                    Logger2.error(invalidCodeMessage);
                    result.setSuccess(false);
                    result.setStatus(43);
                    short classKey = (short) (LazyState.getSeed() ^ 0x7436);
                    int[] classChars = new int[23];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int code = classCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        // Subtracts three times the key plus the index from each decoded value.
                        classChars[classLength] = codec.encode(codec.decode(code) - (classKey + classKey + classKey + classLength));
                        classLength++;
                    }
                    Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    short methodKey = (short) (SecureRandomSource.nextInt2() ^ 0xffffb28c);
                    short methodStep = (short) (SecureRandomSource.nextInt2() ^ 0xfffffaca);
                    int[] methodChars = new int[9];
                    StringCursor2 methodCursor = new StringCursor2("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int code = methodCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        int value = codec.decode(code);
                        short[] table = KeyTable.values;
                        // With Java precedence this is value - (table[i % len] ^ ((i * step) +
                        // key)); e.g. i=2, step=3, key=5 gives value - (table[2] ^ 11).
                        methodChars[methodLength] = codec.encode(value - (table[methodLength % table.length] ^ methodLength * methodStep + methodKey));
                        methodLength++;
                    }
                    Method getter = contextClass.getMethod(new String(methodChars, 0, methodLength), int.class);
                    Object message;
                    try {
                        getter.setAccessible(true);
                        message = getter.invoke(appContext, ResourceIds.Ids.invalid_qr_code);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    result.setPayload((String) message);
                    return result;
                }
            }
            // All pairs are visited with no early exit, so when a key repeats, the last pair in
            // the list wins.
            for (Pair2<String, String> entry : validActivationParams) {

                // The expected key is rebuilt on every iteration and compared case-insensitively
                // with the parameter name.
                if (SdkProbe.decodeWithKey("", (short) (MersenneRandom.nextInt() ^ 0xffffa06b), (short) (MersenneRandom.nextInt() ^ 0xffff84ec)).equalsIgnoreCase(entry.first)) {
                    activationCode = entry.second;
                    short codeLogKey = (short) (SecureRandomSource.nextInt2() ^ 0xfffff09c);
                    int[] codeLogChars = new int[15];
                    StringCursor2 codeLogCursor = new StringCursor2("");
                    int codeLogLength = 0;
                    while (codeLogCursor.hasNext()) {
                        int code = codeLogCursor.next();
                        IntCodec2 codec = IntCodec2.of(code);
                        codeLogChars[codeLogLength] = codec.encode(codec.decode(code) - (codeLogKey + codeLogLength));
                        codeLogLength++;
                    }
                    Logger2.info(new String(codeLogChars, 0, codeLogLength) + activationCode);
                }

                // This is the first of two different parameter names that both fill serverUrl.
                boolean isServerUrlKey = StringDecoder2.decodeWithDoubling("", (short) (SecureRandomSource.nextInt2() ^ 0xffffadf3), (short) (SecureRandomSource.nextInt2() ^ 0xffff8272)).equalsIgnoreCase(entry.first);
                short urlLogKey = (short) (LazyState.getSeed() ^ 0x306c);
                short urlLogStep = (short) (LazyState.getSeed() ^ 0x41fb);
                int[] urlLogChars = new int[13];
                StringCursor2 urlLogCursor = new StringCursor2("");
                int urlLogLength = 0;
                while (urlLogCursor.hasNext()) {
                    int code = urlLogCursor.next();
                    IntCodec2 codec = IntCodec2.of(code);
                    int value = codec.decode(code);
                    short[] table = KeyTable.values;
                    // Precedence makes the shift table[i % len] ^ (key + key + i * step), which is
                    // then added to the decoded value.
                    urlLogChars[urlLogLength] = codec.encode((table[urlLogLength % table.length] ^ urlLogKey + urlLogKey + urlLogLength * urlLogStep) + value);
                    urlLogLength++;
                }
                // The log prefix is built on every iteration, whether or not this pair matches a
                // server-URL key.
                String serverUrlLogPrefix = new String(urlLogChars, 0, urlLogLength);
                if (isServerUrlKey) {
                    serverUrl = entry.second;
                    Logger2.debug(serverUrlLogPrefix + serverUrl);
                }
                // The second server-URL name; if both names appear, whichever pair comes later in
                // the list sets serverUrl.
                if (Launcher.decodeKeyed("", (short) (SeedMixer.nextInt() ^ 0xfffffa77)).equalsIgnoreCase(entry.first)) {
                    serverUrl = entry.second;
                    Logger2.debug(serverUrlLogPrefix + serverUrl);
                }
            }
            this.tokenExists = true;
            Bundle res = new Bundle();
            // Bundle keys come from the same decoder calls used to match the activation-code and
            // second server-URL names; either value may be null if no pair matched.
            res.putString(SdkProbe.decodeWithKey("", (short) (MersenneRandom.nextInt() ^ 0xffffa06b), (short) (MersenneRandom.nextInt() ^ 0xffff84ec)), activationCode);
            res.putString(Launcher.decodeKeyed("", (short) (SeedMixer.nextInt() ^ 0xfffffa77)), serverUrl);
            result.setSuccess(true);
            // Status 44 marks a parsed code, against 43 for a rejected one.
            result.setStatus(44);
            result.setPayload(res);
            return result;
        } catch (Throwable t) {
            // Any Throwable, checked ones included, leaves processCode without wrapping.
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions from the reflective calls unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown; the
        // RuntimeException return type only lets callers write "throw".
        throw (T) thrown;
    }

}
