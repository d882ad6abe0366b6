/*
 * Resolves a server from the first task argument in the background, and reports the outcome to
 * receivers through an intent. If resolution fails with status 42, it instead checks whether an
 * HTTPS form of the same argument answers a GET with 200. The resolution task and the GET message
 * are held in fields and created lazily unless the four-argument constructor supplied them. The
 * resulting connection string is parsed as a URL. The intent then carries a success flag and, on
 * success, the host, protocol and port under keys built at run time. It is then handed to a method
 * of the context found by reflection. When no argument is given, a message is reported instead,
 * and any throwable leaves unchecked through sneakyThrow.
 */
package app.util2;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.resolve.ServerResolutionTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import textcodec.SeedSource;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import textcodec.TextDecoder;

@Deprecated(
    since = "SDK 25.08",
    forRemoval = true
)
public class ConnectionTestTask extends AsyncTask<String, Void, Void> {
    public static final String LOG_TAG = "AWResolutionTask";
    public static final String DEFAULT_USER_AGENT = "LanriLor Android Agent";
    public static final String CONNECTION_TEST_ACTION = "com.lanrilor.intent.action.CONNECTION_TEST_COMPLETE";
    public static final String EXTRA_SUCCEEDED = "succeeded";
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_PORT = "port";
    public static final String EXTRA_SCHEME = "scheme";
    /**
     * Used to build the resolution task and as the target of both reflective calls in
     * doInBackground.
     */
    public final Context context;
    public final String userAgent;
    /**
     * Created on the first doInBackground call unless the four-argument constructor supplied one;
     * once set, it is never replaced.
     */
    public ServerResolutionTask resolutionTask;
    /**
     * Created only on the status-42 path and bound to the first URI it was built for; later URIs
     * do not rebuild it.
     */
    public HttpGetMessage reachMessage;

    public ConnectionTestTask(Context context) {
        this(context, DEFAULT_USER_AGENT);

    }

    public ConnectionTestTask(Context context, String userAgent) {
        this.context = context;
        this.userAgent = userAgent;

    }

    @Keep2(otherwise = 5)
    public ConnectionTestTask(Context context, String userAgent, ServerResolutionTask resolutionTask, HttpGetMessage reachMessage) {
        this.context = context;
        this.userAgent = userAgent;
        this.resolutionTask = resolutionTask;
        this.reachMessage = reachMessage;
    }

    @Override
    public Void doInBackground(String... params) {
        try {
            // A null or empty argument array takes the else branch, which only reports a message;
            // only params[0] is ever read.
            if (params != null && params.length != 0) {
                String connectionString = "";
                URL url = null;

                try {
                    initResolutionTask(params[0]);
                    TaskResult result = this.resolutionTask.execute();
                    boolean successed = result.isSuccess();
                    String urlFormat = ReflectionHelper2.decodeText("", (short)(Random2.getValue() ^ 0xfffffe51), (short)(Random2.getValue() ^ 0xffffc484));
                    // On success the payload's string form becomes the connection string; for any
                    // other failing status it stays empty and the flag ends up false.
                    if (successed) {
                        connectionString = result.getPayload().toString();
                    } else if (result.getStatus() == 42) {
                        // Fall back to reaching the given address directly.
                        connectionString = this.tryReach(params[0]);
                    }

                    // Only a non-empty string is parsed, so url stays null when nothing was
                    // obtained, and that forces the failure flag.
                    if (!"".equalsIgnoreCase(connectionString)) {
                        url = new URL(connectionString);
                        // The string is rebuilt from protocol and host with the decoded format;
                        // after this it is only tested for emptiness, while the extras read host,
                        // protocol and port from url.
                        connectionString = String.format(urlFormat, url.getProtocol(), url.getHost());
                    }
                } catch (Exception e) {
                    // Builds the log tag: each cursor code point becomes a value, gets an offset
                    // from a key-table entry chosen by index and mixed with base and step, and is
                    // mapped back; the buffer has room for 16.
                    short tagBase = (short)(SeedMixer.nextInt() ^ 0xffff8f6a);
                    short tagStep = (short)(SeedMixer.nextInt() ^ 0xffffe0b5);
                    int[] tagChars = new int[16];
                    StringCursor2 tagCursor = new StringCursor2("");
                    int tagLength = 0;
                    while (tagCursor.hasNext()) {
                        int codePoint = tagCursor.nextCodePoint();
                        IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                        int value = codec.toValue(codePoint);
                        short[] keys = StringDecoder2.keyTable;
                        tagChars[tagLength] = codec.fromValue((keys[tagLength % keys.length] ^ tagBase + tagBase + tagLength * tagStep) + value);
                        tagLength++;
                    }

                    Logger2.error(new String(tagChars, 0, tagLength), SdkProbe.decode("", (short)(SeedMixer.nextInt() ^ 0xffffee0f)), e);
                }

                Intent intent = new Intent(ReflectUtils.decodeShifted("", (short)(LazyState.getSeed() ^ 0x11bc), (short)(LazyState.getSeed() ^ 0x51ba)));
                Context appContext = this.context;
                // A no-argument method, found by decoded class and method names, is invoked on the
                // context; its String result becomes the intent's package, limiting delivery to
                // components of that package.
                Class<?> clazz = Class.forName(StringDecoder3.decodeKey("", (short)(SecureRandomSource.nextInt2() ^ 0xffffeb6e)));
                Method method = clazz.getMethod(SharedUtils.decodeOffset("", (short)(RandomSource.nextInt() ^ 0xffff8c7e)));

                String packageName;
                try {
                    method.setAccessible(true);
                    packageName = (String)method.invoke(appContext);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }

                intent.setPackage(packageName);
                // Failure is declared when the string is empty or no URL was parsed, e.g. a
                // status-42 fallback whose GET did not return 200 leaves both empty and null.
                boolean empty = TextUtils.isEmpty(connectionString) || url == null;
                // The flag key is built like the log tag but from base, index and step only,
                // without the key table.
                short flagBase = (short)(LazyState.getSeed() ^ 0x680f);
                short flagStep = (short)(LazyState.getSeed() ^ 0x58e0);
                int[] flagChars = new int[9];
                StringCursor2 flagCursor = new StringCursor2("");
                int flagLength = 0;
                while (flagCursor.hasNext()) {
                    int codePoint = flagCursor.nextCodePoint();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    flagChars[flagLength] = codec.fromValue(flagBase + flagLength + codec.toValue(codePoint) - flagStep);
                    flagLength++;
                }

                String flagKey = new String(flagChars, 0, flagLength);
                if (empty) {
                    // On failure only the flag is added; host, protocol and port extras are
                    // omitted.
                    intent.putExtra(flagKey, false);
                } else {
                    intent.putExtra(flagKey, true);
                    // The host and port keys each come from a single salt plus the index, while
                    // the protocol key is decoded in one call.
                    short hostSalt = (short)(SeedSource.nextInt() ^ 0xffffd058);
                    int[] hostChars = new int[4];
                    StringCursor2 hostCursor = new StringCursor2("");
                    int hostLength = 0;
                    while (hostCursor.hasNext()) {
                        int codePoint = hostCursor.nextCodePoint();
                        IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                        int value = codec.toValue(codePoint);
                        short[] keys = StringDecoder2.keyTable;
                        hostChars[hostLength] = codec.fromValue(value - (keys[hostLength % keys.length] ^ hostSalt + hostLength));
                        hostLength++;
                    }

                    intent.putExtra(new String(hostChars, 0, hostLength), url.getHost());
                    intent.putExtra(TextDecoder.decodePair("", (short)(SecureRandomSource.nextInt2() ^ 0xffffd10a), (short)(SecureRandomSource.nextInt2() ^ 0xfffffdea)), url.getProtocol());
                    short portSalt = (short)(SeedSource.nextInt() ^ 0xffffa780);
                    int[] portChars = new int[4];
                    StringCursor2 portCursor = new StringCursor2("");
                    int portLength = 0;
                    while (portCursor.hasNext()) {
                        int codePoint = portCursor.nextCodePoint();
                        IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                        portChars[portLength] = codec.fromValue(codec.toValue(codePoint) - (portSalt + portSalt + portLength));
                        portLength++;
                    }

                    // URL.getPort returns -1 when the URL names no explicit port, so receivers can
                    // get -1 rather than the scheme's default port.
                    intent.putExtra(new String(portChars, 0, portLength), url.getPort());
                }

                Context context1 = this.context;
                // The delivering method is found by a decoded class name, a decoded parameter
                // class and a name built below, then invoked on the context with the intent as its
                // only argument.
                clazz = Class.forName(StringDecoder3.decodeName("", (short)(SeedMixer.nextInt() ^ 0xffff8e7b)));
                Class[] parameterTypes = new Class[]{Class.forName(StringDecoder2.decodeWithTriple("", (short)(MersenneRandom.nextInt() ^ 0xffff87f1)))};
                Object[] arguments = new Object[]{intent};
                short nameBase = (short)(LazyState.getSeed() ^ 0x6695);
                short nameStep = (short)(LazyState.getSeed() ^ 0x45fa);
                int[] nameChars = new int[13];
                StringCursor2 nameCursor = new StringCursor2("");
                int nameLength = 0;
                while (nameCursor.hasNext()) {
                    int codePoint = nameCursor.nextCodePoint();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    int value = codec.toValue(codePoint);
                    short[] keys = StringDecoder2.keyTable;
                    nameChars[nameLength] = codec.fromValue(value - (keys[nameLength % keys.length] ^ nameLength * nameStep + nameBase));
                    nameLength++;
                }

                method = clazz.getMethod(new String(nameChars, 0, nameLength), parameterTypes);

                try {
                    method.setAccessible(true);
                    method.invoke(context1, arguments);
                } catch (InvocationTargetException e) {
                    // Same unwrapping as the first reflective call.
                    throw e.getCause();
                }

                // The result type is Void, so the outcome travels only in the intent.
                return null;
            } else {
                // Builds a message of up to 34 characters from base, step and index and passes it
                // to Preconditions2.report; no intent is sent on this path.
                short messageBase = (short)(SecureRandomSource.nextInt2() ^ 0xffffe36c);
                short messageStep = (short)(SecureRandomSource.nextInt2() ^ 0xffff91b4);
                int[] messageChars = new int[34];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.nextCodePoint();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    messageChars[messageLength] = codec.fromValue(messageBase + messageLength + codec.toValue(codePoint) + messageStep);
                    messageLength++;
                }

                Preconditions2.report(new String(messageChars, 0, messageLength));
                return null;
            }
        } catch (Throwable thrown) {
            // Every throwable, including unwrapped causes and checked exceptions, is rethrown as
            // is; sneakyThrow never returns, so the throw here only ends the method.
            throw sneakyThrow(thrown);
        }
    }

    @NonNull2
    public final String normalizeUrl(String url) {
        if (!url.toLowerCase().trim().startsWith("https")) {
            return "https://" + url.trim();
        }

        return url.toLowerCase().trim();
    }

    /**
     * The message is built only if none exists; its anonymous subclass derives the server address
     * from the captured string each time it is asked.
     */
    public final void initReachMessage(final String stringUri) {
        if (this.reachMessage == null) {
            this.reachMessage = new HttpGetMessage(this.userAgent) {
                @Override
                public ServerAddress2 getServerAddress() {
                    return ServerAddress2.fromConnectionString(stringUri, false);
                }
            };
        }
    }

    /**
     * The task is created only if none exists, from the context, the given string and the user
     * agent, so an injected task or the first argument is kept for later runs.
     */
    public final void initResolutionTask(final String b64String) {
        if (this.resolutionTask == null) {
            this.resolutionTask = new ServerResolutionTask(this.context, b64String, this.userAgent);
        }
    }

    /**
     * Sends one GET to the normalized URI and returns that URI only for status 200, otherwise an
     * empty string. A malformed URL is logged and also yields an empty string; other exceptions
     * reach the catch in doInBackground.
     */
    public final String tryReach(String stringUri) {
        stringUri = this.normalizeUrl(stringUri);
        this.initReachMessage(stringUri);

        try {
            Logger2.debug(LOG_TAG, "tryReachMessage ");
            this.reachMessage.send();
            if (200 == this.reachMessage.getResponseStatusCode()) {
                return stringUri;
            }
        } catch (MalformedURLException e) {
            Logger2.error(LOG_TAG, "tryReachMessage MalformedURLException ", e);
            return "";
        }

        return "";
    }

    // Rethrows checked exceptions from the reflective calls without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged and callers can
        // write throw sneakyThrow(t) to end a method.
        throw (T) thrown;
    }

}
