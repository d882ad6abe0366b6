/*
 * Provides the shared machinery for a channel that exchanges Bundles with peer components:
 * subclasses supply requestData, applyData and accepts, and this class handles listener
 * bookkeeping, incoming responses and discovery. An outbound request registers a P2PDataHelper as
 * a listener, starts discovery and then waits for a response. Incoming data reaches
 * acceptsResponse, which compares it with local data, may apply it and push local data onward, and
 * reports the outcome through notifyListeners. Listener callbacks run on the Looper passed to the
 * constructor, handed to its Handler when the caller is on another thread. Reflection targets are
 * named by strings built at run time.
 */
package app.channel;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanrilor.sdk.p2p.P2PProvider;
import com.lanrilor.sdk.p2p.P2PReceiver;
import com.lanrilor.sdk.p2p.P2PService;

import util.Log2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import app.loader.CharCodec;
import app.loader.LabelDecoder;
import app.loader.LiteralDecoder;
import app.loader.MersenneRandom;
import app.loader.NameDecoder;
import app.loader.PhraseDecoder;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import app.loader.SeedCounter;
import app.loader.SeedGenerator;
import app.loader.SeedMixer;
import app.loader.SeedProvider;
import app.loader.SeedState;
import app.loader.StringCursor;
import app.loader.StringDecoder;
import app.loader.SymbolDecoder;
import app.loader.TextDecoder;
import app.loader.TokenDecoder;
import app.loader.ValueDecoder;
import app.loader.WordDecoder;

import annotation2.NonNull2;

public abstract class BaseP2PChannel implements Channel {
    public static final String EMPTY = "";
    public final Context context;
    public final Handler handler;
    public final Looper looper;
    /**
     * Weak keys let a listener that nothing else references drop out without a call to
     * removeListener; the values are unused nulls. Every access synchronizes on the map itself,
     * because WeakHashMap is not thread-safe.
     */
    public final WeakHashMap<P2PResponseListener, Object> listeners;
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;

    /**
     * Gets the stored context by reflectively calling a no-argument method, named at run time, on
     * the passed context, and keeps the given looper together with a Handler bound to it. Any
     * failure, checked or not, escapes through sneakyThrow without being declared.
     */
    public BaseP2PChannel(final Context initialContext, final Looper looper) {
        this.listeners = new WeakHashMap<P2PResponseListener, Object>();
        try {
            short shift = (short) (RuntimeSeeds.nextInt() ^ 0xfffff5a5);
            short offset = (short) (RuntimeSeeds.nextInt() ^ 0xffffdc90);
            int[] codes = new int[23];
            StringCursor cursor = new StringCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.next();
                CharCodec codec = CharCodec.of(ch);
                // Each character is moved forward by shift plus its index plus offset before it is
                // re-encoded; codes holds at most 23 characters.
                codes[length] = codec.encode(shift + length + codec.decode(ch) + offset);
                length++;
            }
            Method method = Class.forName(new String(codes, 0, length))
                    .getMethod(StringDecoder.decode("", (short) (SeedState.nextInt() ^ 0xffffea2e)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(initialContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.context = (Context) result;
            this.looper = looper;
            this.handler = new Handler(looper);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static SharedPreferences getPreferences(final Context context) {
        // Gets a SharedPreferences instance by reflectively calling a method on the given context
        // that takes a name string and the int 4. The name and both class names are rebuilt from
        // the cursor loops, and the result is cast straight to SharedPreferences.
        // CredentialChannel reads its host entry from it.
        try {
            short nameKey = (short) (RandomSource.nextInt() ^ 0xffffcff6);
            int[] nameCodes = new int[7];
            StringCursor nameCursor = new StringCursor("");
            int nameLength = 0;
            while (nameCursor.hasNext()) {
                int ch = nameCursor.next();
                CharCodec codec = CharCodec.of(ch);
                nameCodes[nameLength] = codec.encode(codec.decode(ch) - (nameKey ^ nameLength));
                nameLength++;
            }
            String name = new String(nameCodes, 0, nameLength);
            short typeKey = (short) (RandomSource.nextInt() ^ 0xffffc753);
            short typeStep = (short) (RandomSource.nextInt() ^ 0xffff9370);
            int[] typeCodes = new int[23];
            StringCursor typeCursor = new StringCursor("");
            int typeLength = 0;
            while (typeCursor.hasNext()) {
                int ch = typeCursor.next();
                CharCodec codec = CharCodec.of(ch);
                // The key is index times typeStep XOR typeKey, added to the character. Because *
                // binds tighter than ^, index 2 with step 3 and key 1 gives (6 ^ 1) = 7.
                typeCodes[typeLength] = codec.encode((typeLength * typeStep ^ typeKey) + codec.decode(ch));
                typeLength++;
            }
            Class<?> type = Class.forName(new String(typeCodes, 0, typeLength));
            short paramKey = (short) (SeedMixer.nextInt() ^ 0xfffff9f6);
            int[] paramCodes = new int[16];
            StringCursor paramCursor = new StringCursor("");
            int paramLength = 0;
            while (paramCursor.hasNext()) {
                int ch = paramCursor.next();
                CharCodec codec = CharCodec.of(ch);
                paramCodes[paramLength] = codec.encode(codec.decode(ch) - (paramKey + paramLength));
                paramLength++;
            }
            // The method is matched by exact signature, the rebuilt class plus a primitive int, so
            // invoke unboxes the boxed 4 in arguments.
            Class<?>[] parameterTypes = {Class.forName(new String(paramCodes, 0, paramLength)), int.class};
            Object[] arguments = {name, 4};
            Method method = type.getMethod(TextDecoder.decode("",
                    (short) (SeedCounter.nextInt() ^ 0xffffcd87), (short) (SeedCounter.nextInt() ^ 0xffff9671)), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (SharedPreferences) result;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public abstract boolean accepts(final Bundle newData, final Bundle oldData);

    /**
     * Hook that acceptsResponse runs after an incoming bundle is accepted and before listeners are
     * told; it does nothing by default.
     */
    public void onAccepted(final Bundle bundle) {
    }

    public void notifyListeners(final ComponentName componentName, final Bundle bundle, final int version) {
        // The listener set is copied under the map's lock, so callbacks run without holding it and
        // adds or removes during dispatch cannot disturb the loop. A debug line with the component
        // and the listener count is logged first. With no listeners nothing is dispatched.
        // Otherwise the dispatch runs directly when the caller is already on this channel's
        // looper, and is wrapped in a Runnable and handed to the handler through a reflected
        // one-argument method when it is not.
        try {
            ArrayList<P2PResponseListener> list;
            synchronized (this.listeners) {
                list = new ArrayList<P2PResponseListener>(this.listeners.keySet());
            }
            final int size = list.size();
            String tag = LabelDecoder.decode("", (short) (RuntimeSeeds.nextInt() ^ 0xffffc7ed),
                    (short) (RuntimeSeeds.nextInt() ^ 0xffffc2e4));
            StringBuilder builder = new StringBuilder();
            short prefixKey = (short) (SeedMixer.nextInt() ^ 0xffffe3c4);
            int[] prefixCodes = new int[23];
            StringCursor prefixCursor = new StringCursor("");
            int prefixLength = 0;
            while (prefixCursor.hasNext()) {
                int ch = prefixCursor.next();
                CharCodec codec = CharCodec.of(ch);
                prefixCodes[prefixLength] = codec.encode(prefixKey + prefixKey + prefixLength + codec.decode(ch));
                prefixLength++;
            }
            builder.append(new String(prefixCodes, 0, prefixLength)).append(componentName);
            short suffixKey = (short) (MersenneRandom.nextInt() ^ 0xffffc800);
            short suffixOffset = (short) (MersenneRandom.nextInt() ^ 0xffffe372);
            int[] suffixCodes = new int[12];
            StringCursor suffixCursor = new StringCursor("");
            int suffixLength = 0;
            while (suffixCursor.hasNext()) {
                int ch = suffixCursor.next();
                CharCodec codec = CharCodec.of(ch);
                // prefixKeyless only adds key and index, so each character loses suffixKey plus
                // its position and then gains suffixOffset.
                suffixCodes[suffixLength] = codec.encode(codec.decode(ch) - (prefixKeyless(suffixKey, suffixLength)) + suffixOffset);
                suffixLength++;
            }
            Log2.debug(tag, builder.append(new String(suffixCodes, 0, suffixLength)).append(size).toString());
            if (size > 0) {
                // Comparing with the constructor's looper keeps every callback on one thread; a
                // caller already on that thread skips the hop and is called back before this
                // method returns.
                if (Looper.myLooper() != this.looper) {
                    Object[] arguments = {(Runnable) () -> this.dispatchToListeners(list, componentName, bundle, version)};
                    Class<?> handlerType = Class.forName(LiteralDecoder.decode("", (short) (SeedGenerator.nextInt() ^ 0x29b4)));
                    Class<?>[] parameterTypes = {Class.forName(TokenDecoder.decode("", (short) (SeedState.nextInt() ^ 0xffffc459)))};
                    short methodKey = (short) (SeedState.nextInt() ^ 0xffff8823);
                    short methodOffset = (short) (SeedState.nextInt() ^ 0xffffeca5);
                    int[] methodCodes = new int[4];
                    StringCursor methodCursor = new StringCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int ch = methodCursor.next();
                        CharCodec codec = CharCodec.of(ch);
                        methodCodes[methodLength] = codec.encode(methodKey + methodLength + codec.decode(ch) - methodOffset);
                        methodLength++;
                    }
                    Method method = handlerType.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                    try {
                        method.setAccessible(true);
                        method.invoke(this.handler, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                else {
                    this.dispatchToListeners(list, componentName, bundle, version);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Adds in int arithmetic, so a key of 100 at index 3 gives 103 without being cut back to a
     * short.
     */
    private static int prefixKeyless(final short key, final int index) {
        return key + index;
    }

    /**
     * Calls each listener in list order, passing this channel as the source; an exception from one
     * listener stops the ones after it.
     */
    public final void dispatchToListeners(final ArrayList<P2PResponseListener> list, final ComponentName componentName, final Bundle bundle, final int n) {
        for (final P2PResponseListener p2PResponseListener : list) {
            p2PResponseListener.onDataResponse(componentName, this, bundle, n);
        }
    }

    /**
     * Adding the same listener twice keeps a single entry, because map keys are unique.
     */
    public void addListener(final P2PResponseListener p2PResponseListener) {
        synchronized (this.listeners) {
            this.listeners.put(p2PResponseListener, null);
        }
    }

    /**
     * Removing a listener that is not registered changes nothing.
     */
    public void removeListener(final P2PResponseListener p2PResponseListener) {
        synchronized (this.listeners) {
            this.listeners.remove(p2PResponseListener);
        }
    }

    @Override
    public boolean acceptsResponse(@NonNull2 final ComponentName componentName, final Bundle bundle, final int n) {
        // Handles data arriving from a peer component while holding the channel's lock. Null data
        // or a null component is logged and refused. If the sender's package equals the package
        // name read from this channel's context, listeners only receive the incoming data.
        // Otherwise local data is fetched with a 10-second limit, and accepts decides whether the
        // incoming bundle wins.
        try {
            synchronized (this) {
                if (bundle == null || componentName == null) {
                    Log2.debug(SymbolDecoder.decode("", (short) (SeedProvider.nextInt() ^ 0x1382)),
                            ValueDecoder.decode("", (short) (SeedGenerator.nextInt() ^ 0x53d8),
                                    (short) (SeedGenerator.nextInt() ^ 0x5ade)));
                    return false;
                }
                Class<?> contextType = Class.forName(NameDecoder.decode("", (short) (RuntimeSeeds.nextInt() ^ 0xffffe4bb)));
                String methodName = LiteralDecoder.unpack("", (short) (RuntimeSeeds.nextInt() ^ 0xffff9462));
                Bundle bundle2 = null;
                Method method = contextType.getMethod(methodName, null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(this.context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Context ownContext = (Context) result;
                short nameKey = (short) (RandomSource.nextInt() ^ 0xffffa34f);
                int[] codes = new int[23];
                StringCursor cursor = new StringCursor("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.next();
                    CharCodec codec = CharCodec.of(ch);
                    codes[length] = codec.encode(codec.decode(ch) - (nameKey + nameKey + nameKey + length));
                    length++;
                }
                Method nameMethod = Class.forName(new String(codes, 0, length))
                        .getMethod(TokenDecoder.decode("",
                                (short) (RuntimeSeeds.nextInt() ^ 0xffffff4c), (short) (RuntimeSeeds.nextInt() ^ 0xffffd90a)), null);
                Object packageName;
                try {
                    nameMethod.setAccessible(true);
                    packageName = nameMethod.invoke(ownContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Local data is only consulted when the peer is another package.
                if (!((String) packageName).equals(componentName.getPackageName())) {
                    try {
                        // If the wait is interrupted, the warning is logged and bundle2 stays
                        // null, so accepts and shouldReplace see no local data.
                        bundle2 = this.requestData(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        Log2.warn(PhraseDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffffd1a2),
                                        (short) (RandomSource.nextInt() ^ 0xffffab8a)),
                                StringDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffff81ae)), e);
                    }
                    if (this.accepts(bundle, bundle2)) {
                        if (this.applyData(bundle)) {
                            // A version 2 response leads to collectPeerData(1), which does
                            // nothing, while any other version leads to collectPeerData(2), which
                            // pushes local data to peers. So for n = 1 an applied update is passed
                            // on further.
                            this.collectPeerData((n == VERSION_2) ? VERSION_1 : VERSION_2);
                        }
                        this.onAccepted(bundle);
                        this.notifyListeners(componentName, bundle, n);
                        return true;
                    }
                    // If the incoming and local bundles match, listeners get the incoming one; if
                    // they differ, listeners get the local bundle instead. In both cases false
                    // reports that nothing was applied.
                    if (this.shouldReplace(bundle, bundle2)) {
                        this.notifyListeners(componentName, bundle, n);
                        return false;
                    }
                    this.notifyListeners(componentName, bundle2, n);
                    return false;
                }
                this.notifyListeners(componentName, bundle, n);
                return false;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Ordering used by P2PDataHelper: returns -1 when accepts would take the second bundle over
     * the first, and 1 otherwise. It returns 0 in no case, so even equal bundles are ordered by
     * what accepts decides.
     */
    public final int compareData(final Bundle bundle, final Bundle bundle2) {
        if (this.accepts(bundle2, bundle)) {
            return -1;
        }
        return 1;
    }

    /**
     * Only VERSION_2 pushes: requestData waits up to 2 seconds, and the result goes to the peers
     * listed by P2PUtils.getP2PActions. An interrupt is logged and the push is skipped.
     */
    public final void collectPeerData(final int n) {
        if (n == VERSION_2) {
            try {
                P2PProvider.pushToPeers(this.context, this.requestData(2, TimeUnit.SECONDS), this, P2PUtils.getP2PActions(this.context));
            }
            catch (InterruptedException ex) {
                Log2.error("", "", ex);
            }
        }
    }

    @Override
    public Bundle requestFilteredData(int n, final TimeUnit timeUnit, final String[] array) throws InterruptedException {
        return this.requestData(n, timeUnit);
    }

    @Override
    public Bundle requestVersionedData(final int n, final TimeUnit timeUnit, final int n2) throws InterruptedException {
        return this.requestFilteredVersionedData(n, timeUnit, n2, null);
    }

    @Override
    public Bundle requestFilteredVersionedData(final int n, final TimeUnit timeUnit, final int n2, final String[] array) throws InterruptedException {
        final P2PDataHelper p2PDataHelper = new P2PDataHelper(this.context, n2,
                (bundle, bundle2) -> this.compareData(bundle, bundle2));
        this.addListener(p2PDataHelper);
        this.discoverWithParams(array);
        try {
            return p2PDataHelper.awaitResponse(n, timeUnit);
        }
        finally {
            this.removeListener(p2PDataHelper);
        }
    }

    @Override
    public boolean shouldReplace(final Bundle bundle, final Bundle bundle2) {
        if (bundle == null && bundle2 == null) {
            return true;
        }
        if (bundle == null || bundle2 == null || bundle.size() != bundle2.size()) {
            return false;
        }
        for (final String str : bundle.keySet()) {
            final Object value = bundle.get(str);
            final Object value2 = bundle2.get(str);
            if (value instanceof Bundle && value2 instanceof Bundle) {
                if (!this.shouldReplace((Bundle) value, (Bundle) value2)) {
                    return false;
                }
            }
            else if (value != null) {
                if (!value.equals(value2)) {
                    return false;
                }
            }
            else if (value2 != null || !bundle2.containsKey(str)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isAvailableFor(final Context context, final String s) {
        return SessionUtils.isAvailable(s, context);
    }

    @Override
    public ComponentName resolveComponent(final Context context) {
        try {
            Class<?> contextType = Class.forName(WordDecoder.decode("", (short) (SeedGenerator.nextInt() ^ 0x36aa)));
            short shift = (short) (SeedMixer.nextInt() ^ 0xffffd975);
            short offset = (short) (SeedMixer.nextInt() ^ 0xfffffed3);
            int[] codes = new int[21];
            StringCursor cursor = new StringCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.next();
                CharCodec codec = CharCodec.of(ch);
                codes[length] = codec.encode(codec.decode(ch) - (shift + length) - offset);
                length++;
            }
            Method method = contextType.getMethod(new String(codes, 0, length), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context resolvedContext = (Context) result;
            return new ComponentName(resolvedContext, P2PService.class);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public void clearState() {
        this.discoverWithParams(null);
    }

    @Override
    public void wipe() {
        try {
            P2PProvider.pushToPeers(this.context, this.requestData(2, TimeUnit.SECONDS), this, P2PUtils.getP2PActions(this.context));
        }
        catch (InterruptedException ex) {
            Log2.error("", "", ex);
        }
    }

    @Override
    @Deprecated(since = "Not recommended since 18.10")
    public void onPeerChanged(final ComponentName component, final ComponentName importedComponent) {
        // Forwards both components and this channel's id to P2PService.notifyMergeReceipt.
        P2PService.notifyMergeReceipt(this.context, component, importedComponent, this.getId());
    }

    /**
     * Runs two independent stages: pulling through pull-only actions, then notifying peer actions.
     * When a stage has nothing to contact, listeners are told at once with a null bundle tagged
     * VERSION_1 or VERSION_2, so waiting listeners still hear a result for that version.
     */
    public final void discoverWithParams(final String[] array) {
        if (P2PUtils.getPullOnlyActions(this.context).isEmpty()) {
            Log2.error("", "");
            this.notifyListeners(null, null, VERSION_1);
        }
        else {
            P2PReceiver.pullData(this.context, this.getId(), this.resolveComponent(this.context));
        }
        final List<String> p2PActions = P2PUtils.getP2PActions(this.context);
        // A single action counts as nothing to notify, so notifyPeers is reached only with at
        // least two actions.
        if (p2PActions.isEmpty() || p2PActions.size() == 1) {
            Log2.error("", "");
            this.notifyListeners(null, null, VERSION_2);
        }
        else {
            P2PProvider.notifyPeers(this.context, this, p2PActions, array);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
