/*
 * Keeps a map of channels keyed by channel id and fills it according to which interfaces the
 * hosting context implements and a boolean flag in the app metadata. The constructor fetches a
 * SharedPreferences object through reflection, subscribes to its changes and then calls
 * refreshChannels. When one of three watched keys changes, clearStaleChannels drops every channel
 * except the server details and analytics common id ones, and refreshChannels registers the rest
 * again. The static helpers let a context that is both an AppComponent and a ChannelStore add or
 * remove the component's settings and handler channels itself. notifyChannelRemoved, while the SDK
 * context is idle, either syncs the component's settings channel or initializes the SDK context.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Looper;
import android.text.TextUtils;

import annotations.VisibleForTesting;

import app.clipboard.CopyPasteProvider;

import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;

import component.AppComponent;

import decoding.CharCodec;
import decoding.KeyTable;
import decoding.LiteralDecoder;
import decoding.MaskSource;
import decoding.MemberDecoder;
import decoding.NonceSource;
import decoding.OffsetSource;
import decoding.PadSource;
import decoding.PhraseDecoder;
import decoding.SaltSource;
import decoding.SeedSource;
import decoding.ShiftSource;
import decoding.SpinSource;
import decoding.StringCursor;
import decoding.SymbolDecoder;
import decoding.TextDecoder;
import decoding.TokenDecoder;

import logging.Logger;

import app.notify.AuthPrefKeys;
import app.notify.DefaultTokenChannel;

import app.preferences.secure.SDKContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Besides holding the channels, the hub is the preference listener for the object fetched in its
 * constructor; clearStaleChannels locks the inherited channel map while it iterates.
 */
public class ChannelHub extends MapChannelStore
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String P2_P_ENTRY_POINT = "";
    /**
     * Context given to the constructor. Every interface check below (AppComponent, ChannelStore,
     * CopyPasteProvider, SdkInitSettings) is made against it, so the channels that get registered
     * depend on what this object implements.
     */
    public Context mContext;

    /**
     * Any exception from the reflective lookup, the call or the first refresh reaches the caller
     * unchecked through sneakyThrow.
     */
    public ChannelHub(Context context) {
        try {
            mContext = context;
            // The looked-up method takes a parameter of the class resolved at runtime plus an int,
            // so the arguments array holds the TextDecoder string and then the value 4, in that
            // order.
            Object[] arguments = new Object[2];
            arguments[0] = TextDecoder.decode("", (short) (SaltSource.value() ^ 0xffffab20));
            Class<?> contextClass = Class.forName(SymbolDecoder.decode("",
                    (short) (PadSource.value() ^ 0x4716), (short) (PadSource.value() ^ 0x7f6a)));
            Class<?>[] parameterTypes = {Class.forName(KeyTable.decode("",
                    (short) (SaltSource.value() ^ 0xffffb9a6))), int.class};
            arguments[1] = 4;
            // getMethod finds only public methods, including inherited ones, of the class resolved
            // just above.
            Method method = contextClass.getMethod(MemberDecoder.decode("", (short) (MaskSource.value() ^ 0xffffafbd),
                    (short) (MaskSource.value() ^ 0xffffa90f)), parameterTypes);
            Object sharedPreferences;
            try {
                method.setAccessible(true);
                sharedPreferences = method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the outer catch rethrows the invoked method's
                // own exception rather than InvocationTargetException.
                throw e.getCause();
            }
            ((SharedPreferences) sharedPreferences).registerOnSharedPreferenceChangeListener(this);
            // First fill of the channel map, made after the listener is in place.
            refreshChannels();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does nothing unless the context is both an AppComponent and a ChannelStore. In that case it
     * gets the component through a no-argument reflective call on the context, registers the
     * component's settings under the default token channel id and its handler under the auth
     * preference channel id, and logs a verbose message.
     */
    public static void initFromContext(Context context) {
        try {
            if (context instanceof AppComponent && context instanceof ChannelStore) {
                ChannelStore dispatcher = (ChannelStore) context;
                short classKey = (short) (OffsetSource.value() ^ 0x536);
                short classStep = (short) (OffsetSource.value() ^ 0x4460);
                // The name is built one character at a time into a buffer sized as an upper bound;
                // only the first classLength entries become the String.
                int[] classCodes = new int[23];
                StringCursor classCursor = new StringCursor("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int code = classCursor.next();
                    CharCodec codec = CharCodec.of(code);
                    int decoded = codec.decode(code);
                    short[] keys = KeyTable.KEYS;
                    classCodes[classLength] = codec.encode((keys[classLength % keys.length] ^ classKey + classKey + classLength * classStep) + decoded);
                    classLength++;
                }
                Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
                short methodKey = (short) (OffsetSource.value() ^ 0x53f7);
                int[] methodCodes = new int[21];
                StringCursor methodCursor = new StringCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int code = methodCursor.next();
                    CharCodec codec = CharCodec.of(code);
                    methodCodes[methodLength] = codec.encode(methodKey + methodKey + methodLength + codec.decode(code));
                    methodLength++;
                }
                // A null parameter-type array is treated as an empty one, so this looks up a
                // public no-argument method.
                Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
                Object component;
                try {
                    method.setAccessible(true);
                    component = method.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The double cast needs the returned object to be a Context that also implements
                // AppComponent, or it throws ClassCastException.
                AppComponent sdkComponent = (AppComponent) (Context) component;
                // Both ids are computed from the context passed in, not from the component, and
                // unregisterChannels derives them the same way.
                dispatcher.registerChannel(DefaultTokenChannel.buildChannelId(context),
                        sdkComponent.getAppSettings());
                dispatcher.registerChannel(AuthPrefKeys.channelId(context),
                        sdkComponent.getAppHandler());
                short tagKey = (short) (NonceSource.value() ^ 0xfffff5c0);
                short tagOffset = (short) (NonceSource.value() ^ 0xffffeb65);
                int[] tagCodes = new int[13];
                StringCursor tagCursor = new StringCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int code = tagCursor.next();
                    CharCodec codec = CharCodec.of(code);
                    tagCodes[tagLength] = codec.encode(codec.decode(code) - (tagKey + tagLength) + tagOffset);
                    tagLength++;
                }
                String tag = new String(tagCodes, 0, tagLength);
                short messageKey = (short) (PadSource.value() ^ 0x1102);
                int[] messageCodes = new int[35];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int code = messageCursor.next();
                    CharCodec codec = CharCodec.of(code);
                    messageCodes[messageLength] = codec.encode(messageKey + messageKey + messageKey + messageLength + codec.decode(code));
                    messageLength++;
                }
                // The tag and message are built in the same way as the names above.
                Logger.verbose(tag, new String(messageCodes, 0, messageLength));
                return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Counterpart of initFromContext. It removes the two ids, computed from the same context under
     * the same interface check, so the ids must be derived identically for the removal to match.
     */
    public static void unregisterChannels(Context context) {
        if (context instanceof AppComponent && context instanceof ChannelStore) {
            ChannelStore dispatcher = (ChannelStore) context;
            dispatcher.unregisterChannel(DefaultTokenChannel.buildChannelId(context));
            dispatcher.unregisterChannel(AuthPrefKeys.channelId(context));
        }
    }

    /**
     * Acts only while the SDK context reports IDLE and the id is non-empty. It then tries a
     * blocking sync of the component's settings channel, and otherwise falls back to SDK context
     * initialization when mContext is an SdkInitSettings.
     */
    @Override
    public void notifyChannelRemoved(String channelId) {
        try {
            // A Throwable that is not an Exception, such as an Error, skips the inner catch and is
            // rethrown here.
            if (SDKContextHolder.get().getState() == SDKContext.State.IDLE && !TextUtils.isEmpty(channelId)) {
                try {
                    if (mContext instanceof AppComponent) {
                        String looperClassName = LiteralDecoder.decode("",
                                (short) (ShiftSource.value() ^ 0xffffa129));
                        Class<?> looperClass = Class.forName(looperClassName);
                        short looperKey = (short) (ShiftSource.value() ^ 0xffff8642);
                        short looperOffset = (short) (ShiftSource.value() ^ 0xffffbae6);
                        int[] looperCodes = new int[13];
                        StringCursor looperCursor = new StringCursor("");
                        int looperLength = 0;
                        while (looperCursor.hasNext()) {
                            int code = looperCursor.next();
                            CharCodec codec = CharCodec.of(code);
                            looperCodes[looperLength] = codec.encode(looperKey + looperLength + codec.decode(code) - looperOffset);
                            looperLength++;
                        }
                        String looperMethodName = new String(looperCodes, 0, looperLength);
                        Method declaredMethod = looperClass.getDeclaredMethod(looperMethodName, null);
                        Object looper;
                        try {
                            declaredMethod.setAccessible(true);
                            // Both arguments are null, so the resolved method must be static and
                            // take no parameters; its result is compared as a Looper below.
                            looper = declaredMethod.invoke(null, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // Off the returned looper's thread the component's token channel is synced directly
                        if ((Looper) looper != Looper.myLooper()) {
                            // The component is resolved again on each call, using the same
                            // reflective pattern as initFromContext.
                            Context context = mContext;
                            short classKey = (short) (OffsetSource.value() ^ 0x2a78);
                            int[] classCodes = new int[23];
                            StringCursor classCursor = new StringCursor("");
                            int classLength = 0;
                            while (classCursor.hasNext()) {
                                int code = classCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                int decoded = codec.decode(code);
                                short[] keys = KeyTable.KEYS;
                                classCodes[classLength] = codec.encode(decoded - (keys[classLength % keys.length] ^ classKey + classLength));
                                classLength++;
                            }
                            String className = new String(classCodes, 0, classLength);
                            Class<?> contextClass = Class.forName(className);
                            short methodKey = (short) (SaltSource.value() ^ 0xffffd01e);
                            short methodOffset = (short) (SaltSource.value() ^ 0xffff9b18);
                            int[] methodCodes = new int[21];
                            StringCursor methodCursor = new StringCursor("");
                            int methodLength = 0;
                            while (methodCursor.hasNext()) {
                                int code = methodCursor.next();
                                CharCodec codec = CharCodec.of(code);
                                methodCodes[methodLength] = codec.encode(codec.decode(code) - (methodKey + methodLength) - methodOffset);
                                methodLength++;
                            }
                            String methodName = new String(methodCodes, 0, methodLength);
                            Method method = contextClass.getMethod(methodName, null);
                            Object component;
                            try {
                                method.setAccessible(true);
                                component = method.invoke(context, null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            AppComponent sdkComponent = (AppComponent) (Context) component;
                            // The sync needs the feature enabled and a live connection. If either
                            // check fails, control falls through to the SdkInitSettings branch.
                            if (sdkComponent.featureState().isEnabled() && sdkComponent.connectionState().isConnected()) {
                                // get() blocks the calling thread until the future completes,
                                // which is why this path runs only when the caller is not on the
                                // looper found above. The arguments false, 2 seconds and 1 are
                                // passed as they stand. A failure or interruption in get() is an
                                // Exception and ends in the warning branch.
                                sdkComponent.getAppSettings().initWithTimeout(false, 2, TimeUnit.SECONDS, 1).get();
                                return;
                            }
                        }
                    }
                    // Reached when mContext is not an AppComponent, when the call comes on the
                    // looper's own thread, or when the component is disabled or disconnected.
                    if (mContext instanceof AwSdkContextManager.SdkInitSettings) {
                        new AwSdkContextManager().initializeSdkContext((AwSdkContextManager.SdkInitSettings) mContext);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    short warningKey = (short) (SpinSource.value() ^ 0xffffbcd4);
                    int[] warningCodes = new int[28];
                    StringCursor warningCursor = new StringCursor("");
                    int warningLength = 0;
                    while (warningCursor.hasNext()) {
                        int code = warningCursor.next();
                        CharCodec codec = CharCodec.of(code);
                        warningCodes[warningLength] = codec.encode(codec.decode(code) - (warningKey + warningKey + warningLength));
                        warningLength++;
                    }
                    Logger.warn(new String(warningCodes, 0, warningLength));
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Registers channels in a fixed order. The component's two channels are added only for an
     * AppComponent context while isAvailable holds, the copy/paste channel only for a
     * CopyPasteProvider, and the shift-based access channel whenever its id is non-empty. Eight
     * more channels, each skipped when its id is empty, depend on a metadata boolean.
     */
    public void refreshChannels() {
        try {
            String message = PhraseDecoder.decode("", (short) (MaskSource.value() ^ 0xffffb447));
            short tagKey = (short) (MaskSource.value() ^ 0xffffd09c);
            int[] tagCodes = new int[13];
            StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int code = tagCursor.next();
                CharCodec codec = CharCodec.of(code);
                tagCodes[tagLength] = codec.encode(codec.decode(code) - (tagKey + tagKey + tagKey + tagLength));
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            // The same tag is reused below for the shift-based access message.
            Logger.info(tag, message);
            // isAvailable initializes the SDK context with mContext as a side effect before it
            // reads its flag, so this check is not free of effects.
            if (mContext instanceof AppComponent && isAvailable()) {
                Context context = mContext;
                Method method = Class.forName(LiteralDecoder.decodePair("",
                        (short) (SeedSource.value() ^ 0xfffff741), (short) (SeedSource.value() ^ 0xffff9f8b)))
                        .getMethod(TokenDecoder.decode("", (short) (SpinSource.value() ^ 0xffff9379),
                        (short) (SpinSource.value() ^ 0xffffa490)), null);
                Object component;
                try {
                    method.setAccessible(true);
                    component = method.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                AppComponent sdkComponent = (AppComponent) (Context) component;
                registerChannel(DefaultTokenChannel.buildChannelId(mContext),
                        sdkComponent.getAppSettings());
                registerChannel(AuthPrefKeys.channelId(mContext),
                        sdkComponent.getAppHandler());
            }
            if (mContext instanceof CopyPasteProvider) {
                // The id depends on mContext, so a context that yields an empty id gets no
                // copy/paste channel even though it implements CopyPasteProvider.
                String channelId = CopyPasteChannel.buildChannelId(mContext);
                if (!TextUtils.isEmpty(channelId)) {
                    registerChannel(CopyPasteChannel.buildChannelId(mContext), new CopyPasteChannel(mContext));
                }
            }
            String channelId = ShiftBasedAccessChannel.getChannelId();
            if (!TextUtils.isEmpty(channelId)) {
                short shiftKey = (short) (OffsetSource.value() ^ 0x1425);
                int[] shiftCodes = new int[38];
                StringCursor shiftCursor = new StringCursor("");
                int shiftLength = 0;
                while (shiftCursor.hasNext()) {
                    int code = shiftCursor.next();
                    CharCodec codec = CharCodec.of(code);
                    shiftCodes[shiftLength] = codec.encode((shiftKey ^ shiftLength) + codec.decode(code));
                    shiftLength++;
                }
                // The message is logged before the registration, under the tag built above.
                Logger.info(tag, new String(shiftCodes, 0, shiftLength));
                registerChannel(channelId, new ShiftBasedAccessChannel(mContext));
            }

            BaseBundle metaData = AppInfoReader2.getAppMetaData(mContext);
            short flagKey = (short) (SeedSource.value() ^ 0xffff9cc7);
            int[] flagCodes = new int[14];
            StringCursor flagCursor = new StringCursor("");
            int flagLength = 0;
            while (flagCursor.hasNext()) {
                int code = flagCursor.next();
                CharCodec codec = CharCodec.of(code);
                flagCodes[flagLength] = codec.encode(codec.decode(code) - (flagKey ^ flagLength));
                flagLength++;
            }
            // getBoolean returns false when the key is absent, so metadata without the flag leaves
            // all eight gated channels unregistered.
            boolean channelsEnabled = metaData.getBoolean(new String(flagCodes, 0, flagLength), false);
            if (channelsEnabled) {

                if (!TextUtils.isEmpty(ServerDetailsChannel.channelId())) {
                    registerChannel(ServerDetailsChannel.channelId(), new ServerDetailsChannel(mContext));
                }

                if (!TextUtils.isEmpty(HmacP2PChannel.buildChannelId(mContext))) {
                    registerChannel(HmacP2PChannel.buildChannelId(mContext), new HmacP2PChannel(mContext));
                }

                // The credential channel alone also needs isAvailable, which initializes the SDK
                // context once more.
                if (!TextUtils.isEmpty(CredentialChannel.getChannelId(mContext)) && isAvailable()) {
                    registerChannel(CredentialChannel.getChannelId(mContext), new CredentialChannel(mContext));
                }

                if (!TextUtils.isEmpty(EnterpriseWipeChannel.buildChannelId(mContext))) {
                    registerChannel(EnterpriseWipeChannel.buildChannelId(mContext), new EnterpriseWipeChannel(mContext));
                }

                if (!TextUtils.isEmpty(AnalyticsCommonIdChannel.getChannelId())) {
                    registerChannel(AnalyticsCommonIdChannel.getChannelId(), new AnalyticsCommonIdChannel(mContext));
                }

                if (!TextUtils.isEmpty(PolicyChannel.getChannelId(mContext))) {
                    registerChannel(PolicyChannel.getChannelId(mContext),
                            new PolicyChannel(mContext));
                }

                if (!TextUtils.isEmpty(CredentialChannel2.getIdForContext(mContext))) {
                    registerChannel(CredentialChannel2.getIdForContext(mContext),
                            new CredentialChannel2(mContext));
                }

                // The id is read once into a local here, whereas the checks above call their id
                // getters twice.
                String serviceChannelId = ServiceRegistry.getChannelId();
                if (!TextUtils.isEmpty(serviceChannelId)) {
                    registerChannel(serviceChannelId, new ServiceRegistry(mContext));
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes every registered channel except the server details and the analytics common id channels.
     */
    @VisibleForTesting
    public void clearStaleChannels() {
        // Returns without touching the map unless mContext is a ChannelStore, the same condition
        // onSharedPreferenceChanged checks before it calls this.
        if (!(mContext instanceof ChannelStore)) {
            return;
        }
        // Removing through the iterator while holding the map's lock avoids
        // ConcurrentModificationException. It excludes only other code that locks the same map.
        synchronized (channels) {
            Iterator<Map.Entry<String, Channel>> iterator = channels.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Channel> entry = iterator.next();
                // Matching ignores case. For example, with entries for the server details id, a
                // policy id and a credential id, only the server details entry is left.
                if (!ServerDetailsChannel.channelId().equalsIgnoreCase(entry.getKey())
                        && !AnalyticsCommonIdChannel.getChannelId().equalsIgnoreCase(entry.getKey())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Initializes the SDK context with mContext on every call, then returns a boolean from its
     * default preferences, which is false when the key is absent.
     */
    @Override
    public boolean isAvailable() {
        SDKContext sdkContext = SDKContextHolder.get();
        sdkContext.initialize(mContext);
        return sdkContext
                .getDefaultSharedPreferences()
                .getBoolean("", false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Android passes a null key when preferences are cleared, on newer versions; such calls
        // are ignored.
        if (key != null) {
            boolean isRegistrationKey = false;
            // The hash narrows the match and equals confirms the exact key, since different
            // strings can share a hash. For the first two keys a change counts only if the new
            // string value is non-empty, so a removal, which reads back as "", does not count. The
            // third key counts on any change.
            switch (key.hashCode()) {
                case 3208616:
                    if (key.equals("")) {
                        isRegistrationKey = !TextUtils.isEmpty(sharedPreferences.getString(key, ""));
                    }
                    break;
                case 293428218:
                    if (key.equals("")) {
                        isRegistrationKey = !TextUtils.isEmpty(sharedPreferences.getString(key, ""));
                    }
                    break;
                case 2105381544:
                    if (key.equals("")) {
                        isRegistrationKey = true;
                    }
                    break;
                default:
                    break;
            }
            // Clearing first drops channels whose conditions no longer hold, and refreshChannels
            // then adds back the ones that still qualify. The two kept channels are registered
            // again on top only when the metadata flag is set.
            if (isRegistrationKey && mContext instanceof ChannelStore) {
                clearStaleChannels();
                refreshChannels();
            }
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) to end a
        // branch.
        throw (T) thrown;
    }
}
