/*
 * Synchronizes a passcode token across cooperating apps over a peer-to-peer channel: peers send
 * token bundles that accepts, applyData and shouldReplace judge, and requestData answers peers
 * from local memory, storage or an alarm-held session. Local lookups in requestAndSaveToken try
 * memory first, then storage, then an alarm-held session, and finally a channel query that blocks
 * in queryChannelForToken. Initialization and rotation run as tasks submitted to TaskScheduler
 * under CHANNEL_TAG; their outcomes reach the registered SettingsListeners through the dispatch
 * methods, which snapshot the listeners map and hand a runnable to callbackHandler. The token
 * factory (tokenCache) and token store (tokenStorage) are shared state, and most methods read or
 * write both, in a fixed order.
 */
package app.notify;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import annotation.NonNull;

import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.WipeHandler;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.lifecycle.DestroyPolicy;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import app.channel.BaseP2PChannel;
import app.channel.Channel;
import app.channel.ChannelStore;
import app.channel.P2PDataHelper;
import app.channel.P2PResponseListener;
import app.channel.P2PTimeoutConfig;
import app.channel.TimeoutConfigProvider;

import component.AppComponent;
import component.AppSettings;

import app.auth.token.TokenFetchTask;
import app.auth.token.PbeInitTask;
import app.auth.token.TokenRotationTask;
import app.auth.token.UnifiedInputRotationTask;

import app.passcode.PasscodeKeyManager;
import app.passcode.Token;
import app.passcode.TokenFactory;
import app.passcode.TokenStore;
import app.passcode.TokenUtil;

import app.preferences.secure.SDKContextHolder;

import app.task.BackgroundTaskQueue;
import app.task.CallbackFuture;
import app.task.FullCallback;
import app.task.TaskScheduler;

import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;

/**
 * <p>
 * This channel is used to synchronize Passcode across managed applications.
 * Using this channel,applications can store and fetch an instance of a passcode
 * token of any application that uses this channel.
 * </p>
 */
public class DefaultTokenChannel extends BaseP2PChannel implements AppSettings, TokenStore.TokenListener, P2PResponseListener {

    /**
     * The three tags hold the same value; CHANNEL_TAG is also the key for this class's scheduler
     * priority and for every task it submits, so changing it moves those tasks to another
     * scheduler key.
     */
    public static final String TAG = "DefaultTokenChannel";
    public static final String LOG_TAG = "DefaultTokenChannel";
    public static final String CHANNEL_TAG = "DefaultTokenChannel";
    /**
     * Written true by onAccepted once accepted data passes the wipe check; nothing in this class
     * reads or clears it.
     */
    public static final String PREF_TOKEN_APPLIED = "token_applied";

    /**
     * Both handlers are built on the service looper given to the constructor; serviceHandler
     * carries data-change notices from onDataReceived, and callbackHandler carries init and
     * rotation results from the dispatch methods.
     */
    public final Handler serviceHandler;
    public final Handler callbackHandler;
    /**
     * Token factory taken from the resolved application component; its getState() holds the local
     * passcode state that validation, rotation, clearing and requestData consult.
     */
    public final TokenFactory tokenCache;
    public final TokenStore tokenStorage;
    /**
     * Used as a set: addListener stores null values, so only the keys matter. Every access in this
     * class synchronizes on the map, and dispatching code copies the keys first so a listener can
     * add or remove itself while a notification runs.
     */
    public Map<SettingsListener, Object> listeners = new HashMap<>();

    static {
        // Runs once when the class loads, before any instance exists, so tasks submitted under
        // CHANNEL_TAG carry this priority from the very first submission.
        TaskScheduler.getInstance().setPriority(CHANNEL_TAG, -1);
    }

    /**
     * <p>
     * Instantiates a TokenChannel with a service looper and a tokenStorage reference.
     * This is used to handle tokens and callbacks for actions related to token
     * </p>
     *
     * @param context       Application context
     * @param serviceLooper looper used by the channel handlers
     * @param tokenStorage  Token storage helper that must provide access to read or write cached token
     */
    public DefaultTokenChannel(final Context context, final Looper serviceLooper, final TokenStore tokenStorage) {
        super(context, serviceLooper);
        try {
            // Final fields are assigned inside the try; if any step throws, rethrow propagates the
            // failure and no instance is produced, so a half-built channel is never returned.
            serviceHandler = new Handler(serviceLooper);
            // resolve the context that provides the token factory through a reflective lookup
            short classKey = (short) (SecureRandomSource2.value() ^ 0xffffa170);
            // The int array caps the rebuilt class name at 23 code points; each position is
            // produced from its source code point, the derived key, its index and the matching
            // StringDecoder2.TABLE entry, so reordering or reusing keys changes the name.
            int[] classCodes = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = StringDecoder2.TABLE;
                classCodes[classLength] = codec.encode((table[classLength % table.length] ^ classKey + classKey + classLength) + decoded);
                classLength++;
            }
            // Class.forName fails with ClassNotFoundException if the rebuilt name does not
            // resolve; rethrow passes that up unchanged to the caller of the constructor.
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            short methodKey = (short) (SecureRandomSource.value() ^ 0xfffff4aa);
            int[] methodCodes = new int[21];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                methodCodes[methodLength] = codec.encode(codec.decode(codePoint) - (methodKey + methodKey + methodKey + methodLength));
                methodLength++;
            }
            // A null parameter-type array asks getMethod for a public method that takes no
            // arguments, and invoke is then called on the given context with no arguments.
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolvedContext;
            try {
                // Unwrapping InvocationTargetException makes the caller see the invoked method's
                // own exception rather than the reflection wrapper.
                method.setAccessible(true);
                resolvedContext = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The resolved object must be both a Context and an AppComponent; otherwise the casts
            // throw ClassCastException and construction fails.
            tokenCache = ((AppComponent) (Context) resolvedContext).getTokenFactory();
            callbackHandler = new Handler(serviceLooper);
            this.tokenStorage = tokenStorage;
            // Registers this object with the token store and as a listener on the channel; both
            // registrations happen last, after every field they might touch has been assigned.
            tokenStorage.addListener(this);
            addListener(this);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final String buildChannelId(Context context) {
        String host = getPreferences(context).getString("host", "").toLowerCase();
        if (!(host.startsWith("http") || host.startsWith("https"))) {
            host = "https://" + host;
        }
        if (TextUtils.isEmpty(host)) {
            host = "";
        } else {
            // getHost strips the scheme, port and path, so only the host name enters the id.
            host = Uri.parse(host).getHost();
        }
        return host + getPreferences(context).getString("groupId", "") + "unifiedpin";
    }

    /**
     * Comparator for peer responses: 1 when first parses to a token newer than second, otherwise
     * -1. It never returns 0, so two equal tokens or an unparsable first bundle both rank first
     * below second.
     */
    public static int compareTokenData(Bundle first, Bundle second) {
        final Token newToken = TokenUtil.fromBundle(first);
        if (null != newToken && TokenUtil.isNewerThan(newToken, TokenUtil.fromBundle(second))) {
            return 1;
        }

        return -1;
    }

    /**
     * These three static helpers are the bodies of the runnables handed to callbackHandler; they
     * walk the snapshot taken at dispatch time, not the live listeners map.
     */
    private static void notifyListeners0(ArrayList<SettingsListener> newListeners, Boolean result, byte[] bytes) {
        for (SettingsListener listener : newListeners) {
            listener.onBytesResult(result, bytes);
        }
    }

    private static void notifyListeners(ArrayList<SettingsListener> newListeners, Boolean result) {
        for (SettingsListener listener : newListeners) {
            listener.onResult(result);
        }
    }

    private static void notifyListenersWithPassphrase(ArrayList<SettingsListener> newListeners, Boolean result, byte[] bytes) {
        for (SettingsListener listener : newListeners) {
            listener.onPassphraseResult(result, bytes);
        }
    }

    @Override
    public void rotatePasscode(@NonNull final byte[] oldPasscodeMasterKey, @NonNull final byte[] newPassphrase, @NonNull final AuthMetaData newAuthType) {
        // Submits the rotation task under CHANNEL_TAG; on success the new passphrase is passed to
        // dispatchRotationResult, and on failure handleRotateException reports false with a null
        // passphrase.
        Logger2.debug("PBERotate", "validateRotationPassphrase with newPassphrase called");
        CallbackFuture<Boolean> future = TaskScheduler.getInstance().submit(CHANNEL_TAG, new UnifiedInputRotationTask(context, oldPasscodeMasterKey, newPassphrase, newAuthType));
        // A null future means the scheduler took no task, and then no listener is notified at all.
        if (null != future) {
            future.withSuccessCallback(isSuccess -> onRotationPassphraseValidated(newPassphrase, isSuccess))
                    .withFailureCallback(e -> handleRotateException(e));
        }
    }

    @Override
    public boolean accepts(Bundle newData, Bundle oldData) {
        // Incoming data is accepted only when its token is newer than the stored one; with no old
        // bundle the comparison is made against null.
        boolean isUpdate = TokenUtil.isNewerThan(TokenUtil.fromBundle(newData), null != oldData ? TokenUtil.fromBundle(oldData) : null);
        Logger2.debug("PBEChannelChange", "isNewerData return " + isUpdate);
        return isUpdate;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onAccepted(Bundle localData) {
        // A bundle whose token lacks auth metadata triggers a wipe and returns early, so
        // PREF_TOKEN_APPLIED is set only for data that passed this check.
        if (wipeIfMaxAttemptsReached(localData)) {
            return;
        }

        getPreferences().edit().putBoolean(PREF_TOKEN_APPLIED, true).apply();
        Logger2.debug("PBEStorage", "onDataUpdated PREF_TOKEN_APPLIED flag set");
    }

    @Override
    public final Token queryChannelForToken(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {
        try {
            // The helper collects peer responses until minResponses arrive or the timeout ends,
            // ranking them with compareTokenData so the newest token wins.
            P2PDataHelper helper = new P2PDataHelper(context, minResponses, (first, second) -> compareTokenData(first, second));
            // The helper is registered before any state is cleared or waiting begins, so no
            // response is lost; it is removed again once awaitResponse returns.
            addListener(helper);
            Context baseContext = context;
            // resolve the channel store through a reflective lookup
            short classKey = (short) (RandomSource.value() ^ 0xffff85a1);
            // Same scheme as the constructor, with a per-index step multiplying the index before
            // the table entry is mixed in.
            short classStep = (short) (RandomSource.value() ^ 0xffff8f0e);
            int[] classCodes = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = StringDecoder2.TABLE;
                classCodes[classLength] = codec.encode(decoded - (table[classLength % table.length] ^ classLength * classStep + classKey));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            short methodKey = (short) (SecureRandomSource.value() ^ 0xffff8c98);
            short methodOffset = (short) (SecureRandomSource.value() ^ 0xffff9143);
            int[] methodCodes = new int[21];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                methodCodes[methodLength] = codec.encode(methodKey + methodLength + codec.decode(codePoint) + methodOffset);
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolvedContext;
            try {
                method.setAccessible(true);
                resolvedContext = method.invoke(baseContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The resolved object is used as a ChannelStore; if a channel with this object's
            // current id is registered there, clearState runs before waiting so older collected
            // state does not mix with the new responses.
            if (((ChannelStore) (Context) resolvedContext).getChannel(getId()) != null) {
                Logger2.debug(ReflectUtil.decode("", (short) (SecureRandomSource.value() ^ 0xffffc479)),
                        Launcher.decode("", (short) (RandomSource.value() ^ 0xffffd6f0)));
                clearState();
            }
            // Blocks the calling thread until the helper finishes or the timeout expires; the
            // response bundle is parsed into a token, which may be null.
            final Token peerToken = TokenUtil.fromBundle(helper.awaitResponse(timeout, timeoutUnit));
            removeListener(helper);
            String message = new StringBuilder()
                    .append(SdkProbe.decodeWithKey("", (short) (SecureRandomSource2.value() ^ 0xffffb70f), (short) (SecureRandomSource2.value() ^ 0xffff864e)))
                    .append(peerToken != null && peerToken.isValid()).toString();
            // Rebuilds a short log tag, at most seven code points, with a key plus index offset;
            // it only labels the debug line that reports whether the peer token is valid.
            short tagKey = (short) (LazyState.value() ^ 0x1cf2);
            int[] tagCodes = new int[7];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                tagCodes[tagLength] = codec.encode(codec.decode(codePoint) - (tagKey + tagLength));
                tagLength++;
            }
            Logger2.debug(new String(tagCodes, 0, tagLength), message);
            return peerToken;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean isTokenStoredAndRotated() {
        SharedPreferences preferences = getPreferences();
        // True only when a passcode is set, the "unifiedpin_change_passcode" preference is false
        // or absent, and the cached token is not expired; any one failing condition makes it
        // false.
        boolean isTokenStoredAndRotated = tokenCache.isPasscodeSet() && !preferences.getBoolean("unifiedpin_change_passcode", false) && !tokenCache.isExpired();
        Logger2.debug("PBEStorage", "isTokenStoredAndRotated " + isTokenStoredAndRotated);
        return isTokenStoredAndRotated;
    }

    public void onDataReceived(final ComponentName keyChainService, final Token token) {
        try {
            // Copying the keys under the lock lets the notification run without holding it, so a
            // listener that unregisters during the callback cannot deadlock or corrupt the
            // iteration.
            ArrayList<SettingsListener> newListeners;
            synchronized (listeners) {
                newListeners = new ArrayList<>(listeners.keySet());
            }
            int size = newListeners.size();
            Logger2.debug(Launcher.decode("", (short) (RandomSource.value() ^ 0xffffddfe)),
                    SdkProbe.decodeWithKey("", (short) (RuntimeSeeds.value() ^ 0x4a61), (short) (RuntimeSeeds.value() ^ 0x891))
                            + keyChainService + StringDecoder2.decode("", (short) (SeedMixer.value() ^ 0xffffacf9)) + size);
            // With no listeners nothing is posted or called, though the count is still logged.
            if (size > 0) {
                // Off the base class's looper thread, the notice is handed to serviceHandler as a
                // runnable; on that thread, listeners are called directly and synchronously.
                if (Looper.myLooper() != looper) {
                    // post the notification to the service handler through a reflective lookup
                    Handler handler = this.serviceHandler;
                    Runnable runnable = () -> notifyListenersOnData(newListeners, keyChainService, token);
                    Class<?> handlerClass = Class.forName(ReflectionHelper2.decodeWithKey("",
                            (short) (SecureRandomSource2.value() ^ 0xffff8c66), (short) (SecureRandomSource2.value() ^ 0xffffd7c7)));
                    short typeKey = (short) (SeedMixer.value() ^ 0xffffd5ca);
                    short typeStep = (short) (SeedMixer.value() ^ 0xfffff868);
                    int[] typeCodes = new int[18];
                    StringCursor2 typeCursor = new StringCursor2("");
                    int typeLength = 0;
                    while (typeCursor.hasNext()) {
                        int codePoint = typeCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                        int decoded = codec.decode(codePoint);
                        short[] table = StringDecoder2.TABLE;
                        // Type name is rebuilt like the others, capped at 18 code points,
                        // combining key, index times step and the table entry.
                        typeCodes[typeLength] = codec.encode((table[typeLength % table.length] ^ typeKey + typeKey + typeLength * typeStep) + decoded);
                        typeLength++;
                    }
                    Class[] parameterTypes = {Class.forName(new String(typeCodes, 0, typeLength))};
                    Object[] arguments = {runnable};
                    Method method = handlerClass.getMethod(SdkProbe.decode("", (short) (MersenneRandom.value() ^ 0xffff90b0)), parameterTypes);
                    try {
                        method.setAccessible(true);
                        method.invoke(handler, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } else {
                    // Direct path: every snapshot listener gets onDataChanged with this channel as
                    // the source channel before onDataReceived returns.
                    for (SettingsListener listener : newListeners) {
                        listener.onDataChanged(keyChainService, this, token);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public synchronized CallbackFuture<Boolean> initialize(final EscrowDataModel escrowDataModel, final byte[] passhprase, @NonNull final AuthMetaData newAuthType) {
        // Plain initialization never forces; callers needing forceInit use initWithPassphrase
        // directly.
        return initWithPassphrase(escrowDataModel, passhprase, newAuthType, false);
    }

    /**
     * Reports an init outcome to listeners through onResult; the runnable is built here but runs
     * whenever the callback handler delivers it, using the listener snapshot taken now.
     */
    public final void dispatchResult(final Boolean result) {
        try {
            Logger2.debug(ReflectionHelper2.decodeWithKey("", (short) (RuntimeSeeds.value() ^ 0x3aa4), (short) (RuntimeSeeds.value() ^ 0x5301)),
                    CertUtils.decodeWithKey("", (short) (SeedMixer.value() ^ 0xffff9e75), (short) (SeedMixer.value() ^ 0xffffdb1d)) + result);
            ArrayList<SettingsListener> newListeners;
            synchronized (listeners) {
                newListeners = new ArrayList<>(listeners.keySet());
            }
            // post the notification to the callback handler through a reflective lookup
            Handler handler = this.callbackHandler;
            Runnable runnable = () -> notifyListeners(newListeners, result);
            short classKey = (short) (SeedMixer.value() ^ 0xffffbac7);
            int[] classCodes = new int[18];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Class name, capped at 18 code points, is rebuilt with twice the key plus the
                // index added to each code point.
                classCodes[classLength] = codec.encode(classKey + classKey + classLength + codec.decode(codePoint));
                classLength++;
            }
            Class<?> handlerClass = Class.forName(new String(classCodes, 0, classLength));
            short typeKey = (short) (RuntimeSeeds.value() ^ 0x50c0);
            short typeOffset = (short) (RuntimeSeeds.value() ^ 0x1691);
            int[] typeCodes = new int[18];
            StringCursor2 typeCursor = new StringCursor2("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                typeCodes[typeLength] = codec.encode(codec.decode(codePoint) - (typeKey + typeLength) + typeOffset);
                typeLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(typeCodes, 0, typeLength))};
            Object[] arguments = {runnable};
            Method method = handlerClass.getMethod(StringDecoder3.decode("", (short) (Random2.value() ^ 0xffffaf6c)), parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(handler, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Like dispatchResult, but listeners receive onBytesResult with the passphrase bytes passed by
     * initWithPassphrase.
     */
    public final void dispatchResultWithBytes(final Boolean result, final byte[] passphrase) {
        try {
            short tagKey = (short) (SeedMixer.value() ^ 0xffff841a);
            int[] tagCodes = new int[9];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                tagCodes[tagLength] = codec.encode(tagKey + tagLength + codec.decode(codePoint));
                tagLength++;
            }
            Logger2.debug(new String(tagCodes, 0, tagLength),
                    ReflectUtil.decodeWithKey("", (short) (LazyState.value() ^ 0x458c), (short) (LazyState.value() ^ 0x5ea)) + result);
            ArrayList<SettingsListener> newListeners;
            synchronized (listeners) {
                newListeners = new ArrayList<>(listeners.keySet());
            }
            // post the notification to the callback handler through a reflective lookup
            Handler handler = this.callbackHandler;
            // The passphrase array is captured by reference, so later changes to it by the caller
            // are seen when the runnable runs.
            Runnable runnable = () -> notifyListeners0(newListeners, result, passphrase);
            short classKey = (short) (LazyState.value() ^ 0xabc);
            int[] classCodes = new int[18];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = StringDecoder2.TABLE;
                classCodes[classLength] = codec.encode(decoded - (table[classLength % table.length] ^ classKey + classLength));
                classLength++;
            }
            Class<?> handlerClass = Class.forName(new String(classCodes, 0, classLength));
            short typeKey = (short) (SeedMixer.value() ^ 0xfffff5b2);
            short typeOffset = (short) (SeedMixer.value() ^ 0xffff8a27);
            int[] typeCodes = new int[18];
            StringCursor2 typeCursor = new StringCursor2("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int codePoint = typeCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                typeCodes[typeLength] = codec.encode(codec.decode(codePoint) - (typeKey + typeLength) - typeOffset);
                typeLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(typeCodes, 0, typeLength))};
            Object[] arguments = {runnable};
            Method method = handlerClass.getMethod(StringDecoder2.unmask("", (short) (SecureRandomSource2.value() ^ 0xffffd982)), parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(handler, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void clearToken() {
        // Clears the store's cache, then its saved token, then the factory; after this,
        // requestAndSaveToken finds nothing locally and falls through to the alarm session or
        // peers.
        Logger2.debug("PBEStorage", "clearToken called");
        tokenStorage.clearCache();
        tokenStorage.clearToken();
        tokenCache.clear();
        Logger2.info("PBEStorage", "Token cleared from storage");
    }

    @Override
    public boolean applyData(Bundle data) {
        // isApplied tells the channel whether the incoming bundle took effect; key2Enabled is
        // passed to token validation and is switched off for bundles from older peers.
        boolean isApplied = false;
        boolean key2Enabled = true;
        // A bundle without ep1_wrapped_mk but with the other marker key is treated as coming from
        // an older app: the wrapped keys are filled in from local state before parsing, and the
        // marker is overwritten when local slot 2 is set.
        if (!data.containsKey("ep1_wrapped_mk") && data.containsKey("")) {
            key2Enabled = false;
            tokenCache.getState().setSecured(true);
            Logger2.debug("PBEChannelToken", "store data for old app");
            data.putString("ep1_wrapped_mk", tokenCache.getState().getKey(2));
            data.putString("ep2_wrapped_mk", tokenCache.getState().getStoredValue(2));
            if (tokenCache.getState().isSet(2)) {
                data.putString("", String.valueOf(3));
            }
        }
        // Parsing happens after the bundle is patched, so tokens from older apps include the
        // locally supplied wrapped keys.
        final Token token = TokenUtil.fromBundle(data);
        Logger2.debug("PBEChannelToken", "storeData token :" + (token != null ? token.isValid() : null));
        Logger2.debug("PBEChannelToken", "storeData token :" + token);

        // The credentials time is updated before the availability check, so it changes even when
        // the token is later not applied.
        TokenUtil.updateLastCredentialsTime(token);

        // The context must be a ChannelStore here, or the cast throws ClassCastException; an
        // unavailable store or unparsable token leaves isApplied false.
        if (((ChannelStore) context).isAvailable() && token != null) {
            // A remote token only refreshes auth metadata locally and saves the current token; its
            // passcode material is not stored.
            if (token.isRemote()) {
                if (token.isValidFor(tokenCache, key2Enabled) && token.getAuthMetaData() != null) {
                    tokenCache.getState().setAuthMetaData(token.getAuthMetaData());
                    tokenStorage.saveCurrentToken();
                    isApplied = true;
                    Logger2.debug("PBEChannelToken", "Auth meta data updated");
                }
            } else if (!token.isPasscodeRequired() || token.isValidFor(tokenCache, key2Enabled)) {
                tokenCache.saveToken(token);
                isApplied = tokenStorage.storeToken(token);
                if (isApplied && token.getAuthMetaData() != null) {
                    Token localToken = tokenStorage.getToken();
                    initAppInBackground(null == localToken ? token : localToken);
                }
            } else if (tokenCache.isPasscodeSet()) {
                scheduleRotation(token);
                isApplied = true;
            }

            Logger2.debug("PBEChannelToken", "storeData return " + isApplied);
            // An incoming token marked as not user-authenticated asks the SDK context to destroy
            // the session under the session-lock policy, whether or not the token was applied.
            if (null != token.getAuthMetaData() && !token.getAuthMetaData().isUserAuthenticated) {
                Logger2.debug(LOG_TAG, "storeData: User is not authenticated");
                SDKContextHolder.getSDKContext().shouldDestroy(DestroyPolicy.Event.SESSION_LOCK);
            }
        }
        return isApplied;
    }

    /**
     * Reports a rotation outcome through onPassphraseResult; failure paths pass a null passphrase,
     * so listeners must handle null bytes.
     */
    public final void dispatchRotationResult(final Boolean result, final byte[] newPassPhrase) {
        try {
            short tagKey = (short) (LazyState.value() ^ 0x5271);
            int[] tagCodes = new int[9];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = StringDecoder2.TABLE;
                tagCodes[tagLength] = codec.encode((table[tagLength % table.length] ^ tagKey + tagKey + tagLength) + decoded);
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            StringBuilder builder = new StringBuilder();
            short messageKey = (short) (SecureRandomSource.value() ^ 0xffffbd7d);
            int[] messageCodes = new int[29];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                messageCodes[messageLength] = codec.encode(codec.decode(codePoint) - (messageKey + messageKey + messageKey + messageLength));
                messageLength++;
            }
            Logger2.debug(tag, builder.append(new String(messageCodes, 0, messageLength)).append(result).toString());
            ArrayList<SettingsListener> newListeners;
            synchronized (listeners) {
                newListeners = new ArrayList<>(listeners.keySet());
            }
            // post the notification to the callback handler through a reflective lookup
            Handler handler = this.callbackHandler;
            Runnable runnable = () -> notifyListenersWithPassphrase(newListeners, result, newPassPhrase);
            Class<?> handlerClass = Class.forName(SharedUtils.decodeWithKey("", (short) (Random2.value() ^ 0xfffffcfd),
                    (short) (Random2.value() ^ 0xffffb2fa)));
            Class[] parameterTypes = {Class.forName(ReflectUtil2.decodeWithKey("", (short) (RuntimeSeeds.value() ^ 0x2906),
                    (short) (RuntimeSeeds.value() ^ 0x2b1a)))};
            Object[] arguments = {runnable};
            Method method = handlerClass.getMethod(ReflectUtil.decode("", (short) (SecureRandomSource2.value() ^ 0xffff884a)), parameterTypes);
            try {
                method.setAccessible(true);
                method.invoke(handler, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void wipe() {
        // Wiping is delegated to the base class only when the context is an available
        // ChannelStore; otherwise the call does nothing.
        if (null != context && context instanceof ChannelStore && ((ChannelStore) context).isAvailable()) {
            super.wipe();
        }
    }

    @Override
    public CallbackFuture<Boolean> initWithDefaults() {
        // Uses the per-channel timeout, unit and retry count from the config, and includes peer
        // queries.
        final P2PTimeoutConfig thisConfig = TimeoutConfigProvider.getTimeoutConfig(context);
        return initWithTimeout(true, thisConfig.getTimeoutMillis(getId()), thisConfig.getTimeUnit(getId()), thisConfig.getRetryCount(getId()));
    }

    public final Token getValidTokenFromStorage() {
        Token token = null;
        // An empty raw state means no stored token; a built token whose key cannot be loaded is
        // discarded, so a non-null result always has a loadable key.
        if (!ArrayUtils.isEmpty(tokenCache.getState().getRawBytes())) {
            token = tokenStorage.buildToken();
            if (null == tokenCache.loadTokenKey(token)) {
                token = null;
            }
        }
        return token;
    }

    @Override
    public void saveToken(@NonNull final Token token) {
        Logger2.debug("PBEStorage", "saveToken " + (token != null ? token.isValid() : null));
        tokenStorage.setToken(token);
        tokenStorage.storeToken(token);
        tokenCache.saveToken(token);
    }

    public SharedPreferences getPreferences() {
        try {
            Context baseContext = context;
            // resolve the context for the default preferences through a reflective lookup
            Class<?> contextClass = Class.forName(SharedUtils.decodeWithKey("", (short) (LazyState.value() ^ 0x3dc3),
                    (short) (LazyState.value() ^ 0x3fd1)));
            short methodKey = (short) (RandomSource.value() ^ 0xffffce84);
            short methodOffset = (short) (RandomSource.value() ^ 0xffff99c6);
            int[] methodCodes = new int[21];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                methodCodes[methodLength] = codec.encode(methodKey + methodLength + codec.decode(codePoint) + methodOffset);
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolvedContext;
            try {
                method.setAccessible(true);
                resolvedContext = method.invoke(baseContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Returns the default shared preferences of the resolved context, the store holding
            // host, groupId and the passcode-change flag.
            return PreferenceManager.getDefaultSharedPreferences((Context) resolvedContext);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String getId() {
        // The id is recomputed on each call from current preferences, so changing host or groupId
        // changes which channel getId refers to.
        try {
            Context baseContext = context;
            // resolve the context used to build the channel id through a reflective lookup
            Method method = Class.forName(ReflectUtils.decodeWithKey("",
                    (short) (SecureRandomSource.value() ^ 0xffffe6d7), (short) (SecureRandomSource.value() ^ 0xffffa7e0)))
                    .getMethod(StringDecoder3.decode("", (short) (RuntimeSeeds.value() ^ 0x2aa6)), null);
            Object resolvedContext;
            try {
                method.setAccessible(true);
                resolvedContext = method.invoke(baseContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return buildChannelId((Context) resolvedContext);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    public final void initAppInBackground(@NonNull final Token token) {
        // Background init runs only while the SDK is idle and for a local token whose key loads
        // and whose metadata marks the user authenticated.
        if (SDKContextHolder.getSDKContext().getState() == SDKContext.State.IDLE && !token.isRemote()) {
            if (null != tokenCache.loadTokenKey(token) && token.getAuthMetaData().isUserAuthenticated) {
                Logger2.info("PBEChannelToken", "initializing app in background current state is IDLE");
                // Init without peers, a one-second timeout and one required response, so it
                // completes without waiting on peers.
                initWithTimeout(false, 1, TimeUnit.SECONDS, 1);
            }
        }
    }

    @Override
    public boolean isSyncEnabled() {
        return false;
    }

    public final boolean wipeIfMaxAttemptsReached(Bundle localData) {
        Token token = TokenUtil.fromBundle(localData);
        // A parsed token lacking auth metadata is treated as the max-attempt signal: local tokens
        // are cleared and a wipe intent is sent with MAX_ATTEMPT_VIOLATION.
        if (token != null && token.getAuthMetaData() == null) {
            Logger2.debug("PBEChannelToken", "storeData clearing token !! wiping!!!");
            clearToken();
            Logger2.warn("SDKClearApp", "app clear triggered by channel due to incorrect attempt reached");
            wipeAppDueToAttempts();
            return true;
        }
        return false;
    }

    @Override
    public synchronized CallbackFuture<Boolean> initWithPassphrase(final EscrowDataModel escrowDataModel, final byte[] scs, @NonNull final AuthMetaData newAuthType, final boolean forceInit) {
        Logger2.debug("", "init with passphrase called force " + forceInit);
        // Submits the init task under CHANNEL_TAG; success passes the result and the given bytes
        // to listeners, failure reports false.
        CallbackFuture<Boolean> initTokenFuture = TaskScheduler.getInstance().submit(CHANNEL_TAG, new PbeInitTask(context, escrowDataModel, scs, newAuthType, forceInit));
        // If the scheduler returns null, no callback is attached and the caller receives null.
        if (null != initTokenFuture) {
            initTokenFuture.withCallback(new FullCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    Logger2.debug(CHANNEL_TAG, "IFutureCallback onSuccess " + result);
                    dispatchResultWithBytes(result, scs);
                }

                @Override
                public void onFailure(Exception e) {
                    Logger2.debug(CHANNEL_TAG, "IFutureCallback failure " + e);
                    dispatchResult(false);
                }
            });
        }
        return initTokenFuture;
    }

    /**
     * Runnable body posted from onDataReceived; it uses the listener snapshot taken before
     * posting.
     */
    private void notifyListenersOnData(ArrayList<SettingsListener> newListeners, ComponentName source, Token token) {
        for (SettingsListener listener : newListeners) {
            listener.onDataChanged(source, this, token);
        }
    }

    @Override
    public void removeListener(final SettingsListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onDataResponse(ComponentName from, Channel p2PChannel, Bundle data, int version) {
        // Responses with no sender are ignored; otherwise the bundle is parsed and handed to
        // onDataReceived.
        if (null != from) {
            final Token peerToken = TokenUtil.fromBundle(data);
            Logger2.debug("PBEChannelToken", "onDataResponse " + peerToken.isValid());
            onDataReceived(from, TokenUtil.fromBundle(data));
        }
    }

    @Override
    public void onTokenStored(TokenStore tokenStorage, Token token) {
        Logger2.debug("PBEChannelToken", "onTokenStored " + (token != null ? token.isValid() : null));
    }

    private void rotatePasscodeAsync(byte[] scs, Token token) {
        try {
            // The rotation task runs synchronously on the background queue thread; on success
            // background init uses whatever token the store now holds.
            if (new TokenRotationTask(context, scs, token).call()) {
                Logger2.info(CHANNEL_TAG, "Passcode rotated successfully");
                initAppInBackground(tokenStorage.getToken());
            } else {
                Logger2.info(CHANNEL_TAG, "Passcode rotation failed");
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so a failed rotation reports nothing to
            // listeners.
            Logger2.error("PBEChannelToken", "Token rotation failed", e);
        }
    }

    @Override
    public void addListener(final SettingsListener listener) {
        synchronized (listeners) {
            // Re-adding a listener replaces its map entry, so a listener is never notified twice
            // for one event.
            listeners.put(listener, null);
        }
    }

    private void onRotationPassphraseValidated(byte[] newScs, Boolean isSuccess) {
        dispatchRotationResult(isSuccess, newScs);
    }

    @Override
    public CallbackFuture<Boolean> initWithTimeout(final boolean includeP2P, final int timeOut, final TimeUnit timeUnit, final int minResponse) {
        Logger2.debug("", "empty init called " + includeP2P + " --" + timeOut + "--" + timeUnit + "--" + minResponse);
        // The fetch task gets the peer flag, timeout and response count; both outcomes reach
        // listeners through dispatchResult, with failures reported as false.
        CallbackFuture<Boolean> initTokenFuture = TaskScheduler.getInstance().submit(CHANNEL_TAG, new TokenFetchTask(context, timeOut, timeUnit, minResponse, includeP2P, false));
        if (null != initTokenFuture) {
            initTokenFuture.withCallback(new FullCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    dispatchResult(result);
                }

                @Override
                public void onFailure(Exception e) {
                    dispatchResult(false);
                }
            });
        }
        return initTokenFuture;
    }

    private void handleRotateException(Exception e) {
        Logger2.error("PBERotate", "PBE: rotate exception: " + e);
        // Rotation errors report false with no passphrase; handleRotateError below does the same
        // for the token-based path.
        dispatchRotationResult(false, null);
    }

    @Override
    public boolean shouldReplace(Bundle newBundle, Bundle oldBundle) {
        boolean shouldReplace = false;
        // Both bundles null means replace. Otherwise replacement happens only when the old bundle
        // parses to a token equal to the new one; for example, a null old bundle with a non-null
        // new one yields false.
        if (null != newBundle || null != oldBundle) {
            Token newToken = TokenUtil.fromBundle(newBundle);
            Token oldToken = TokenUtil.fromBundle(oldBundle);
            if (null != oldToken && oldToken.equals(newToken))
                shouldReplace = true;
        } else {
            shouldReplace = true;
        }
        return shouldReplace;
    }

    private void onValidateWithToken(Token newToken, Boolean isSuccess) {
        // The passphrase reported to listeners is the key loaded from the new token, which may be
        // null if it cannot be loaded.
        dispatchRotationResult(isSuccess, tokenCache.loadTokenKey(newToken));
    }

    /**
     * Checks for a valid token present in memory, then in storage; if none is found,
     * the token is read from the alarm manager or requested from peers.
     * Beware calling this method may block until the given timeout.
     *
     * @param timeout      how long to wait for a token
     * @param timeoutUnit  of timeout
     * @param minResponses minimum responses requested from peers
     * @return a valid token if found for use, otherwise null for empty
     */
    @Override
    public Token requestAndSaveToken(final int timeout, final TimeUnit timeoutUnit, final int minResponses) throws InterruptedException {
        Logger2.debug(CHANNEL_TAG, "SITH requestAndSaveTokenFromMemoryOrStorageOrChannel  minResponses=" + minResponses);
        // Memory is checked first; a token found in storage is copied into memory so the next call
        // returns it directly.
        Token token = tokenStorage.getToken();
        if (null == token) {
            token = getValidTokenFromStorage();
            if (null != token) {
                tokenStorage.storeToken(token);
            } else {
                //No valid token in storage: read from the alarm manager or query the peers
                token = readTokenFromStorageOrChannel(timeout, timeoutUnit, minResponses);
            }
        }
        Logger2.debug("PBEStorage", "requestAndSaveTokenFromMemoryOrStorageOrChannel return token :" + (token != null ? token.isValid() : null));
        return token;
    }

    private void handleRotateError(Exception e) {
        Logger2.error("PBERotate", "PBE: rotate exception", e);
        dispatchRotationResult(false, null);
    }

    /**
     * Query all Peers for a token.
     *
     * @param timeout      in timeoutUnit
     * @param timeoutUnit  timeout unit
     * @param minResponses minimum responses requested
     * @return a valid token found in any peer, otherwise null
     */
    @Override
    public Token requestTokenFromChannel(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {
        Logger2.debug("PBEChannelToken", "SITH requestTokenFromChannel() called with: " + "timeout = [" + timeout + "], timeoutUnit = [" + timeoutUnit + "], minResponses = [" + minResponses + "]");
        Token token = queryChannelForToken(timeout, timeoutUnit, minResponses);
        Logger2.debug("PBEChannelToken", " requestTokenFromChannel() return token :" + (token != null && token.isValid()));
        return token;
    }

    public final Token readTokenFromStorageOrChannel(int timeout, TimeUnit timeoutUnit, int minResponses) throws InterruptedException {
        Logger2.debug("PBEStorage", "readFromStorageAndP2P() called with: " + "timeout = [" + timeout + "], timeoutUnit = [" + timeoutUnit + "], minResponses = [" + minResponses + "]");
        // Memory is checked again because another thread may have stored a token since the caller
        // looked.
        Token token = tokenStorage.getToken();
        Logger2.error("PBEStorage", "readFromStorageAndP2P() getCachedToken :" + (token != null ? token.isValid() : null));
        if (null == token) {
            Logger2.debug("PBEStorage", "readFromStorageAndP2P() read from AlarmManager");
            // The alarm is prepared before checking for a stored session; loadToken waits up to
            // the timeout and may return null.
            tokenStorage.prepareAlarm();
            if (tokenStorage.hasStoredSession()) {
                token = tokenStorage.loadToken(timeout, timeoutUnit);
            }
            if (null == token) {
                // Peers are queried only after memory and the alarm session both fail.
                token = queryChannelForToken(timeout, timeoutUnit, minResponses);
            }
            Logger2.debug("PBEStorage", "end requestAndSaveTokenFromMemoryOrStorageOrChannel");
        }
        Logger2.debug("PBEStorage", " readFromStorageAndP2P() return token :" + (token != null && token.isValid()));
        return token;
    }

    @Override
    public Bundle requestData(final int timeout, final TimeUnit timeoutUnit) throws InterruptedException {
        try {
            short messageKey = (short) (Random2.value() ^ 0xffffe3d2);
            int[] messageCodes = new int[21];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                // Rebuilds the debug message with key plus index; the tag below also subtracts an
                // offset.
                messageCodes[messageLength] = codec.encode(messageKey + messageLength + codec.decode(codePoint));
                messageLength++;
            }
            String message = new String(messageCodes, 0, messageLength);
            short tagKey = (short) (Random2.value() ^ 0xffffa5d5);
            short tagOffset = (short) (Random2.value() ^ 0xffffec21);
            int[] tagCodes = new int[15];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                tagCodes[tagLength] = codec.encode(tagKey + tagLength + codec.decode(codePoint) - tagOffset);
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            Logger2.debug(tag, message);
            // Serving a peer checks storage before memory, the reverse of requestAndSaveToken, and
            // a storage hit is copied into memory.
            Token token = getValidTokenFromStorage();
            if (null == token) {
                token = tokenStorage.getToken();
                if (null == token) {
                    Logger2.debug(tag, ReflectUtils.decode("", (short) (RandomSource.value() ^ 0xffff8237)));
                    tokenStorage.prepareAlarm();
                    // The alarm session wait uses a fixed amount of 2 in the caller's unit, not
                    // the timeout argument.
                    token = tokenStorage.loadToken(2, timeoutUnit);
                }
                if (null != token) {
                    // An expired timeout on a recovered token is reset to the locally configured
                    // minutes before it is shared.
                    if (token.isTimeoutExpired()) {
                        // reset the timeout of the token fetched from alarm manager
                        token.setTimeout(tokenCache.getState().getTimeoutMinutes());
                    }
                } else if (tokenCache.isPasscodeSet()) {
                    // With a passcode set but no token found, a token is built from storage
                    // without checking that its key loads.
                    token = tokenStorage.buildToken();
                    StringBuilder builder = new StringBuilder();
                    short noTokenKey = (short) (Random2.value() ^ 0xffffbdf2);
                    short noTokenOffset = (short) (Random2.value() ^ 0xffffd4e5);
                    int[] noTokenCodes = new int[31];
                    StringCursor2 noTokenCursor = new StringCursor2("");
                    int noTokenLength = 0;
                    while (noTokenCursor.hasNext()) {
                        int codePoint = noTokenCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                        noTokenCodes[noTokenLength] = codec.encode(codec.decode(codePoint) - (noTokenKey + noTokenLength) - noTokenOffset);
                        noTokenLength++;
                    }
                    Logger2.debug(tag, builder.append(new String(noTokenCodes, 0, noTokenLength)).append(false).toString());
                }
            } else {
                tokenStorage.setToken(token);
            }

            Bundle returnBundle = null;

            if (null != token) {
                // Before bundling, the metadata is stamped with the resolved source package and
                // this app's label so the receiver can tell which app answered.
                if (null != token.getAuthMetaData()) {
                    AuthMetaData authMetaData = token.getAuthMetaData();
                    Context baseContext = context;
                    // resolve the source package through a reflective lookup
                    Method method = Class.forName(StringDecoder2.unmask("", (short) (SeedMixer.value() ^ 0xffffbdde)))
                            .getMethod(StringDecoder3.unmask("", (short) (SecureRandomSource.value() ^ 0xffffbb63)), null);
                    Object sourcePackage;
                    try {
                        method.setAccessible(true);
                        sourcePackage = method.invoke(baseContext, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    authMetaData.sourcePackage = (String) sourcePackage;
                    token.getAuthMetaData().appName = LoginSettingsHelper.getAppLabel(context);
                }
                // With no token, null is returned and the peer receives no data.
                returnBundle = TokenUtil.toBundle(token);
            }
            Logger2.debug(tag, new StringBuilder()
                    .append(StringDecoder2.unscramble("", (short) (SecureRandomSource2.value() ^ 0xffffe84f)))
                    .append(null != returnBundle).toString());

            return returnBundle;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void scheduleRotation(final Token token) {
        // Rotation needs the stored passcode key; when it is empty nothing is queued, though
        // applyData has already reported the token as applied.
        final byte[] originalSecret = PasscodeKeyManager.loadStoredKey(context);
        if (!ArrayUtils.isEmpty(originalSecret)) {
            BackgroundTaskQueue.enqueueRunnable(new Runnable() {
                @Override
                public void run() {
                    rotatePasscodeAsync(originalSecret, token);
                }
            });
        }
    }

    @Override
    public void validateRotationWithToken(@NonNull final byte[] oldPasscodeMasterKey, @NonNull final Token token) {
        Logger2.debug("PBERotate", "validateRotationPassphrase with newToken called");
        // Submits token-based rotation; success reports the key loaded from the token, and failure
        // reports false through handleRotateError.
        CallbackFuture<Boolean> future = TaskScheduler.getInstance().submit(CHANNEL_TAG, new TokenRotationTask(context, oldPasscodeMasterKey, token));
        if (null != future) {
            future.withSuccessCallback(isSuccess -> onValidateWithToken(token, isSuccess))
                    .withFailureCallback(e -> handleRotateError(e));
        }
    }

    public final void wipeAppDueToAttempts() {
        // Sends a wipe intent tagged with the max-attempt violation reason.
        WipeHandler wipeHandler = new WipeHandler(context);
        wipeHandler.sendWipeIntent(ClearReasonCode.MAX_ATTEMPT_VIOLATION);
    }

    @Override
    public Bundle requestVersionedData(int timeout, TimeUnit timeUnit, int minResponses) throws InterruptedException {
        // Runs the full blocking lookup chain, which may store a found token locally, before
        // converting the result to a bundle.
        final Token token = requestAndSaveToken(timeout, timeUnit, minResponses);
        return TokenUtil.toBundle(token);
    }

    @Override
    public void onPeerChanged(ComponentName to, ComponentName from) {
        // Peer changes reach the base class only while the context is an available ChannelStore.
        if (null != context && context instanceof ChannelStore && ((ChannelStore) context).isAvailable()) {
            super.onPeerChanged(to, from);
        }
    }

    // rethrows checked exceptions of the reflective calls without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original throwable, checked or not,
        // propagates unchanged; callers write throw rethrow(...) only to satisfy definite-return
        // rules.
        throw (T) thrown;
    }
}
