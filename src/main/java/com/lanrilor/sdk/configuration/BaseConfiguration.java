/*
 * Holds SDK settings parsed from a settings string into an XmlProfile, layers per-group overrides
 * from putValue on top, and reports changed keys to registered listeners. deleteGroup loads new
 * data: it flattens the current settings with getAll, parses a fresh profile, flattens again, and
 * passes both maps to applyChanges, which works out the changed keys and calls notifyListeners.
 * The readers (getSettings, getBundles, getBundle, getValue and the typed getters) go through the
 * profile and merge overrides in with mergeOverrides. refresh, which an SDK_RESET action also
 * triggers, drops the data, the overrides and the profile.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKAction;

import app.util2.Logger2;
import app.SdkApplicationDelegate;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import app.loader.RandomSource;
import app.loader.SecureRandomSource;
import app.loader.StringDecoder2;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;

import org.xml.sax.SAXException;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import com.lanrilor.sdk.context.state.SDKActionListener;

import app.preferences.secure.SDKContextHolder;

import profile.parser.ProfileBundleParser;

/**
 * SDK settings.
 */
public abstract class BaseConfiguration implements SettingsStore, SDKActionListener
{
    // listener that notifies when Settings change
    public final WeakHashMap<KeysListener, Object> listeners = new WeakHashMap<KeysListener, Object>();
    /**
     * Stored as the value for every listener; only the weakly held keys matter, so a listener with
     * no other strong reference can drop out of the map.
     */
    public static final Object lock = new Object();
    public static String logTag = "AWSDK_BaseConfiguration";
    /**
     * Null until deleteGroup parses data, after a failed parse and after refresh; while null, the
     * readers return empty results.
     */
    public XmlProfile profile;

    // groupName -> key:value
    public final LinkedHashMap<String, Map<String, String>> groups = new LinkedHashMap<>();
    /**
     * resolveExtension checks this value to choose the callback for each new profile.
     */
    public final Context context;
    /**
     * Settings data last applied; empty after a reset.
     */
    public String configData;

    /**
     * Callback that handles custom values found while parsing the settings.
     */
    public static SettingsCallback extension = new ConfigValueHandler();
    
    /**
     * Takes the context from the SDKContextHolder singleton and registers with its action
     * registry, so SDK_RESET reaches onSdkAction.
     */
    @Keep2
    public BaseConfiguration()
    {
        context = SDKContextHolder.getInstance().getContext();
        SDKContextHolder.getInstance().getActionRegistry().registerListener(this);
    }

    /**
     * The argument serves only as the receiver of the reflective call; registration happens after
     * the result is cast and stored, so a failure anywhere leaves the instance unregistered and
     * the error escapes unchecked through rethrow.
     */
    public BaseConfiguration(Context context)
    {
        try
        {
            // the context stored here is obtained through a reflective call on the given one
            short codeKey = (short) (LazyState.seed() ^ 0x3910);
            int[] codes = new int[23];
            StringCursor2 cursor = new StringCursor2("");
            // Counts the filled entries of codes; only those are passed to the String constructor.
            int length = 0;
            while (cursor.hasNext())
            {
                int code = cursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                codes[length] = codec.encode(codeKey + codeKey + codeKey + length + codec.decode(code));
                length++;
            }
            Method method = Class.forName(new String(codes, 0, length))
                    .getMethod(SharedUtils.decode("", (short) (MersenneRandom.seed() ^ 0xffff9ede)), null);
            Object result;
            try
            {
                method.setAccessible(true);
                result = method.invoke(context, null);
            }
            catch (InvocationTargetException e)
            {
                // Unwraps the reflection wrapper so callers see the exception thrown by the
                // invoked method itself.
                throw e.getCause();
            }
            this.context = (Context) result;
            SDKContextHolder.getInstance().getActionRegistry().registerListener(this);
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

    /**
     * Static, so it changes the fallback for every instance whose context is not an
     * SdkApplicationDelegate; passing null is allowed because resolveExtension then falls back to
     * a new ConfigValueHandler.
     */
    public static void setExtension(SettingsCallback settingsCallback)
    {
        extension = settingsCallback;
    }

    public static SettingsCallback extensionOf(BaseConfiguration configuration)
    {
        return configuration.resolveExtension();
    }

    /**
     * A delegate context's own callback takes priority over the static one; a null from either
     * source becomes a new ConfigValueHandler, so this never returns null.
     */
    private SettingsCallback resolveExtension()
    {
        SettingsCallback ext;
        if (context instanceof SdkApplicationDelegate)
            ext = ((SdkApplicationDelegate) context).getSettingsCallback();
        else
            ext = extension;
        return ext != null ? ext : new ConfigValueHandler();
    }

    /**
     * The posted runnable calls notifyListenersAsync, which re-enters this method on the handler's
     * thread, where the looper comparison is made again. Because applyChanges passes the live
     * keySet view of the weak map, a posted call sees the listeners present when it runs, not when
     * it was posted.
     */
    public final void notifyListeners(final Set<KeysListener> listeners, final Set<String> key)
    {
        try
        {
            // notify directly when the current looper is the reflectively resolved one, otherwise hand off to a handler
            Looper looper = Looper.myLooper();
            Method currentLooperMethod = Class.forName(ReflectUtil.decode("", (short) (LazyState.seed() ^ 0x4dc1),
                    (short) (LazyState.seed() ^ 0x1b54)))
                    .getDeclaredMethod(ReflectUtils.decode("", (short) (LazyState.seed() ^ 0x213d)), null);
            Object currentLooper;
            try
            {
                currentLooperMethod.setAccessible(true);
                currentLooper = currentLooperMethod.invoke(null, null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            if (looper == (Looper) currentLooper)
            {
                // Iterates over a copy so listeners that add or remove themselves during a
                // callback do not disturb the loop; null entries are skipped.
                for (KeysListener listener : new HashSet<>(listeners))
                {
                    if (listener != null)
                        listener.onKeysChanged(key);

                }
                return;
            }
            short codeKey = (short) (RuntimeSeeds.seed() ^ 0x767f);
            short codeOffset = (short) (RuntimeSeeds.seed() ^ 0x6ae);
            int[] codes = new int[17];
            StringCursor2 cursor = new StringCursor2("");
            // Counts the filled entries of codes; only those form the class name.
            int length = 0;
            while (cursor.hasNext())
            {
                int code = cursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                codes[length] = codec.encode(codec.decode(code) - (codeKey + length) - codeOffset);
                length++;
            }
            Method handlerLooperMethod = Class.forName(new String(codes, 0, length))
                    .getDeclaredMethod(StringDecoder2.decode("",
                    (short) (RandomSource.seed() ^ 0xffff9423)), null);
            Object handlerLooper;
            try
            {
                handlerLooperMethod.setAccessible(true);
                handlerLooper = handlerLooperMethod.invoke(null, null);
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
            Handler handler = new Handler((Looper) handlerLooper);
            // Captures the same listener set and key set.
            Runnable runnable = () -> notifyListenersAsync(listeners, key);
            short classKey = (short) (SecureRandomSource.seed() ^ 0xffffa4b8);
            int[] classCodes = new int[18];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext())
            {
                int code = classCursor.next();
                IntCodec2 codec = IntCodec2.of(code);
                int decoded = codec.decode(code);
                short[] table = StringDecoder2.table;
                classCodes[classLength] = codec.encode((table[classLength % table.length] ^ classKey + classKey + classLength) + decoded);
                classLength++;
            }
            Class<?> handlerType = Class.forName(new String(classCodes, 0, classLength));
            Class<?>[] parameterTypes = {Class.forName(StringDecoder2.unscramble("", (short) (RuntimeSeeds.seed() ^ 0x3aaf)))};
            // Holds the runnable as the single argument matching the one parameter type resolved
            // just above.
            Object[] arguments = {runnable};
            Method handlerMethod = handlerType.getMethod(SharedUtils.decodePair("", (short) (RandomSource.seed() ^ 0xffffb5b1),
                    (short) (RandomSource.seed() ^ 0xffffd7b4)), parameterTypes);
            try
            {
                handlerMethod.setAccessible(true);
                // Invoked with the handler as receiver, so the runnable is handed to the looper
                // that handler was built on.
                handlerMethod.invoke(handler, arguments);
                return;
            }
            catch (InvocationTargetException e)
            {
                throw e.getCause();
            }
        }
        catch (Throwable thrown)
        {
            // Reflection's checked exceptions leave this method unchecked.
            throw rethrow(thrown);
        }
    }

    @Override
    public Bundle getBundle(String groupType)
    {
        // getSettings returns one nested bundle per group name; when there are none, the empty
        // bundle itself is returned.
        Bundle settings = getSettings(groupType);
        if (settings.isEmpty())
            return settings;
        List<String> list = new ArrayList<String>(settings.keySet());
        // With several groups of one type, only the one whose name comes first in the key set is
        // used.
        return settings.getBundle(list.get(0));
    }

    @Override
    public Bundle getCertificate(String groupUUID)
    {
        // Unlike getSettings, the group is returned as the profile gives it, with no overrides
        // merged.
        Bundle settings = Bundle.EMPTY;
        try
        {
            if (profile != null)
                settings = profile.getGroupBundle(groupUUID);
        }
        catch (SAXException e)
        {
            // Parse errors surface as an unchecked IllegalStateException, the same as in the other
            // readers.
            throw new IllegalStateException("could not parse sdk settings", e);
        }
        return settings;
    }

    @Override
    public Map<String, Bundle> getAllBundles()
    {
        Map<String, Bundle> settings;
        // Immutable empty map when nothing is loaded.
        Map<String, Bundle> bundle = Collections.emptyMap();
        try
        {
            if (profile != null)
            {
                Set<String> groupTypes = profile.getGroupTypes();
                settings = new ConcurrentHashMap<String, Bundle>(groupTypes.size());

                for (String groupName : groupTypes)
                {
                    // Each entry goes through getBundle, so it carries merged overrides and only
                    // the first group of its type.
                    Bundle groupBundle = getBundle(groupName);
                    settings.put(groupName, groupBundle);
                }

                bundle = settings;
            }
        }
        catch (SAXException e)
        {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
        return bundle;
    }

    /** Whether settings have been parsed into the profile (refresh drops them). */
    public boolean isLoaded()
    {
        return profile != null;
    }

    @Override
    public void refresh()
    {
        // Empty rather than null, so getDeviceId returns "" after a reset; listeners are neither
        // notified nor removed.
        configData = "";
        groups.clear();
        profile = null;
    }

    @Override
    public void addKeysListener(KeysListener listener)
    {
        // Both blocks use the same monitor as deleteGroup, and the nested one simply re-enters it;
        // adding a listener twice keeps a single entry.
        synchronized (BaseConfiguration.this)
        {
            synchronized (BaseConfiguration.this)
            {
                listeners.put(listener, lock);
            }
        }
    }

    /**
     * Mutates before: keys found in after are removed, so the caller must pass a modifiable map,
     * and it is consumed. Example: before {a.x=1, a.y=2} and after {a.x=1, a.z=3} give keys {a.z,
     * a.y}, a.z as added and a.y as deleted.
     */
    @Override
    public void applyChanges(Map<String, String> before, Map<String, String> after)
    {
        // With no listeners the diff is skipped and before is left untouched.
        if (listeners.keySet().isEmpty())
        {
            return;
        }
        final Set<String> keys = new HashSet<String>();
        for (Map.Entry<String, String> entry : after.entrySet())
        {
            final String key = entry.getKey();
            final String value = entry.getValue();
            // getAll turns every value into a string with value + "", so before.get(key) is not
            // null once containsKey is true.
            if (!before.containsKey(key) || !before.get(key).equals(value))
            {
                // value is either updated or added (did not exist before)
                keys.add(key);
            }
            before.remove(key);
        }
        if (!before.isEmpty())
        {
            // everything else which is left in before has been deleted
            keys.addAll(before.keySet());
        }
        if (keys.isEmpty())
        {
            return;
        }
        // Passes the live key set view, not a copy.
        notifyListeners(listeners.keySet(), keys);
    }

    /**
     * Flattens to groupType.key entries, in the iteration order of getAllBundles; for example
     * group type app with mode=1 gives "app.mode" -> "1", and a null value becomes the string
     * "null".
     */
    @Override
    public Map<String, String> getAll()
    {
        Map<String, String> flatMap = new LinkedHashMap<String, String>();
        Map<String, Bundle> allBundles = getAllBundles();
        for (Map.Entry<String, Bundle> entry : allBundles.entrySet())
        {
            String key = entry.getKey();
            Bundle bundle = entry.getValue();
            for (String k : bundle.keySet())
            {
                String fullKey = key + "." + k;
                Object value = bundle.get(k);
                flatMap.put(fullKey, value + "");
            }
        }
        return flatMap;
    }

    @Override
    public Context getContext()
    {
        return context;
    }

    @Override
    public Set<String> getKeys()
    {
        // we need to keep insertion order
        LinkedHashSet<String> keys = new LinkedHashSet<String>();
        // Uses the same groupType.key naming as getAll; size counts these keys.
        Map<String, Bundle> allBundles = getAllBundles();
        for (Map.Entry<String, Bundle> entry : allBundles.entrySet())
        {
            String key = entry.getKey();
            Bundle bundle = entry.getValue();
            for (String k : bundle.keySet())
            {
                String fullKey = key + "." + k;
                keys.add(fullKey);
            }
        }
        return keys;
    }

    @Override
    public String getValue(String groupName, String key)
    {
        Bundle bundle = getBundle(groupName);
        // Null when the key is missing or its value is not a string.
        return bundle.getString(key);
    }

    @Override
    public void removeKeysListener(KeysListener listener)
    {
        synchronized (BaseConfiguration.this)
        {
            synchronized (BaseConfiguration.this)
            {
                listeners.remove(listener);
            }
        }
    }

    @Override
    public void removeGroup(String data)
    {
        // Loads data first, then calls resetGroup with the same argument; if the load throws,
        // resetGroup is not reached.
        deleteGroup(data);
        resetGroup(data);
    }

    @Override
    public String getDeviceId()
    {
        // Returns the raw data last applied: null before any load, "" after refresh or a failed
        // parse.
        return configData;
    }

    @Override
    public void putValue(String groupName, String key, String value)
    {
        // Not synchronized; the override is not written to the profile and no listener is
        // notified, but the next read merges it in.
        Map<String, String> settings = groups.get(groupName);
        if (settings == null)
        {
            settings = new LinkedHashMap<String, String>();
            groups.put(groupName, settings);
        }
        settings.put(key, value);
    }

    @Override
    public long getLong(String groupName, String key)
    {
        String value = getValue(groupName, key);
        long longValue = 0;
        try
        {
            // Missing or empty values keep 0; an unparseable one such as "12x" is logged and also
            // gives 0.
            if (!TextUtils.isEmpty(value))
            {
                longValue = Long.parseLong(value);
            }

        }
        catch (NumberFormatException numberFormatException)
        {
            Logger2.error("SDKConfiguration: the value is " + groupName + "." + key + " is null or not long formatted returning 0");

        }
        return longValue;
    }

    @Override
    public void onSdkAction(@NonNull2 SDKAction action, @Nullable final Map<String, Object> sdkState)
    {
        switch (action)
        {
            // Only a reset is handled; every other action is ignored.
            case SDK_RESET:
                refresh();
                break;
            default:
                // nothing to do here
                break;
        }
    }

    @Override
    public void deleteGroup(String data)
    {
        synchronized (BaseConfiguration.this)
        {
            // Empty data and the "Unable to fetch settings" text (any letter case) are ignored,
            // leaving the current profile in place.
            if (!TextUtils.isEmpty(data) && !"Unable to fetch settings".equalsIgnoreCase(data))
            {
                Logger2.info(logTag, "Update the Config!!");
                this.configData = data;
                // Taken from the old profile before it is replaced, so the diff compares old and
                // new settings.
                Map<String, String> before = getAll();
                profile = new XmlProfile(context, data);
                try
                {
                    profile.parse();
                }
                catch (SAXException e)
                {
                    // On a parse failure the data and profile are both cleared, so the previous
                    // settings are lost too and no listener is notified.
                    configData = "";
                    profile = null;
                    throw new IllegalStateException("could not parse sdk settings", e);
                }
                Map<String, String> after = getAll();
                // Still inside the monitor, so the diff and any direct notification run before
                // another reload can begin.
                applyChanges(before, after);
            }
        }
    }

    @Override
    public boolean getBoolean(String groupName, String key)
    {
        String value = getValue(groupName, key);
        // True only for "true" in any letter case; a missing value gives false.
        return Boolean.parseBoolean(value);
    }

    @Override
    public List<Bundle> getBundles(String groupType)
    {
        // Every group of the type, each merged with overrides; empty when nothing is loaded or the
        // type has no groups.
        List<Bundle> settings = new ArrayList<Bundle>();
        try
        {
            if (profile != null)
            {
                List<Bundle> groupList = profile.getGroupList(groupType);
                if (groupList != null)
                {
                    for (Bundle groupBundle : groupList)
                    {
                        Bundle mappedBundle = mergeOverrides(groupType, groupBundle);
                        settings.add(mappedBundle);
                    }
                }
            }
        }
        catch (SAXException e)
        {
            throw new IllegalStateException("could not parse sdk settings", e);
        }

        return settings;
    }

    @Override
    public Bundle getSettings(String groupType)
    {
        Bundle settings = Bundle.EMPTY;
        try
        {
            if (profile != null)
            {
                // Each group bundle in the profile's result is replaced in place by its merged
                // copy; the loop runs only when a profile exists.
                settings = profile.getGroupBundlesByType(groupType);
                for (String groupName : settings.keySet())
                {
                    // Overrides are keyed by group type, so the same ones apply to every group of
                    // that type.
                    Bundle mergedGroup = mergeOverrides(groupType, settings.getBundle(groupName));
                    settings.putBundle(groupName, mergedGroup);
                }
            }
        }
        catch (SAXException e)
        {
            throw new IllegalStateException("could not parse sdk settings", e);
        }
        return settings;
    }

    @Override
    public int size()
    {
        Set<String> keys = getKeys();
        return keys.size();
    }

    @Override
    public int getInt(String groupName, String key)
    {
        String value = getValue(groupName, key);
        // Stays Integer.MIN_VALUE when the value is missing, empty or not an integer.
        int intValue = Integer.MIN_VALUE;
        try
        {
            if (!TextUtils.isEmpty(value))
            {
                intValue = Integer.parseInt(value);
            }

        }
        catch (NumberFormatException numberFormatException)
        {
            Logger2.error("SDKConfiguration: the value is " + groupName + "." + key + " is null or not integer formatted returning -1");

        }
        return intValue;
    }

    @Override
    public String toString()
    {
        // One "key : value" line per flattened entry, in getAll's order.
        if (profile != null)
        {
            StringBuilder builder = new StringBuilder();
            Map<String, String> map = getAll();
            Set<Map.Entry<String, String>> entrys = map.entrySet();
            for (Map.Entry<String, String> entry : entrys)
            {
                builder.append(entry.getKey()).append(" : ").append(entry.getValue()).append("\n");
            }
            return builder.toString();
        }
        else
            return "The map is empty.";
    }

    /**
     * Runs on the handler's thread and re-enters notifyListeners, which then takes the direct path
     * if the loopers match.
     */
    public final void notifyListenersAsync(Set<KeysListener> listeners, Set<String> keys)
    {
        notifyListeners(listeners, keys);
    }

    /**
     * Copies the bundle before writing, so the profile's own bundle is unchanged; an override
     * replaces a key already present. Example: {a=1, b=2} with overrides {b=9} gives {a=1, b=9}.
     * With no overrides for the group, the same instance is returned.
     */
    public final Bundle mergeOverrides(String referencingGroupName, Bundle groupBundle)
    {
        Map<String, String> settingsOverride = groups.get(referencingGroupName);
        if (settingsOverride != null)
        {
            Bundle merge = new Bundle(groupBundle);
            for (Map.Entry<String, String> e : settingsOverride.entrySet())
            {
                String key = e.getKey();
                String value = e.getValue();
                merge.putString(key, value);
            }
            return merge;
        }
        return groupBundle;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    /**
     * Inner class tied to the configuration that created it; it routes custom values met during
     * parsing to a callback.
     */
    public class XmlProfile extends ProfileBundleParser
    {

        public final SettingsCallback extensionRef;

        public XmlProfile(Context context, String data)
        {
            super(context, data);
            // The callback is fixed when the profile is built, so a later setExtension does not
            // reach this profile.
            extensionRef = extensionOf(BaseConfiguration.this);
        }

        @Override
        public void insertCustomValue(Bundle bundle, String type, String key, String value)
        {
            // Hands the owning configuration to the callback along with the target bundle and the
            // parsed type, key and value.
            extensionRef.onSettingsResult(BaseConfiguration.this, bundle, type, key, value);
        }

    }
}
