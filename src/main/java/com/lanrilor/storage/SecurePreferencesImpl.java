package com.lanrilor.storage;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.storage.schema.PerAppDataUsage;
import com.lanrilor.storage.schema.PerAppDataUsageTemp;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.Logger;
import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The Secure Preferences API allows you to persist key value pairs of primitive data
 * types as well as string sets. Each data is also associated with a key for which it is stored.
 * Under the hood it uses a content provider for data persistence.
 * In order to add data you need to use an editor obtained from {@link #edit()}.
 */
public class SecurePreferencesImpl implements SecurePreferences {
    static {
        // The queue must exist before ensureLoaded posts to it by name, so it is created once when
        // the class loads rather than per instance.
        TaskQueue.getInstance().createQueue("SecurePreferences", 10);
    }

    private static final String logTag = SecurePreferencesImpl.class.getSimpleName();
    private CountDownLatch loadLatch;

    private Handler mainHandler;
    /**
     * Guarded by lock. Insertion order is kept, so getAll returns entries in load and insert
     * order.
     */
    final Map<String, String> settingsCache = new LinkedHashMap<>();
    private final LinkedList<PreferenceDBOperation> pendingOperations = new LinkedList<>();
    /**
     * Listeners are held weakly and the values are unused. A listener with no other strong
     * reference can be collected and silently stop receiving callbacks.
     */
    private final WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener,Object> changeListeners = new WeakHashMap<>();
    /**
     * Column order matters: every cursor read takes the key from index 0 and the value from index
     * 1.
     */
    String[] projection = {BaseContent.KEY_COLUMN, BaseContent.VALUE_COLUMN};
    protected final ReadWriteLock lock;

    private final Uri sdkSettingsUri;
    private final Uri appSettingsUri;
    private final Uri credentialUri;
    private final Uri perAppDataUsageUri;
    private final Uri perAppDataUsageTempUri;
    private final Uri clearPreferenceUri;

    /**
     * Static and overwritten by each constructor. commitPendingOperations passes it to applyBatch,
     * so the batch goes to the authority built by the latest instance.
     */
    public static String authority;
	private int mode;
	Context context;
	Uri baseUri;

    /**
     * Leaves context, mode and every URI unset and starts no load, so loadLatch stays null and
     * awaitLoaded returns at once.
     */
    @VisibleForTesting
    protected SecurePreferencesImpl()
	{
        lock = new ReentrantReadWriteLock();
        sdkSettingsUri = null;
        appSettingsUri = null;
        credentialUri = null;
        perAppDataUsageUri = null;
        perAppDataUsageTempUri = null;
        clearPreferenceUri = null;
	}

    public SecurePreferencesImpl(int mode, Context context){
        this(mode, context, new ReentrantReadWriteLock());
    }

	public SecurePreferencesImpl(int mode, Context context,final ReadWriteLock lock)
	{
        this.mode = mode;
		this.context = context;
        this.lock = lock;

        SDKContextManager.getSDKContext();
        authority = this.context.getPackageName() + ".securepreferences";
        sdkSettingsUri = Uri.parse("content://" + authority).buildUpon().appendPath("sdkSettingsTable").build();
        appSettingsUri = Uri.parse("content://" + authority).buildUpon().appendPath("appSettingsTable").build();
        credentialUri = Uri.parse("content://" + authority).buildUpon().appendPath("credentialTable").build();
        perAppDataUsageUri = Uri.parse("content://" + authority).buildUpon().appendPath("perAppDataUsageTable").build();
        clearPreferenceUri = Uri.parse("content://" + authority).buildUpon().appendPath("clearSharedPreference").build();
        // These are static setters, so every instance replaces the URI held by PerAppDataUsage and
        // PerAppDataUsageTemp.
        PerAppDataUsage.setContentUri(perAppDataUsageUri);
        perAppDataUsageTempUri = Uri.parse("content://" + authority).buildUpon().appendPath("perAppDataUsageTempTable").build();
        PerAppDataUsageTemp.setContentUri(perAppDataUsageTempUri);

        // resolveBaseUri reads the URI fields, so it must run after they are all assigned. The
        // background load queries baseUri, so baseUri must be set before ensureLoaded. An unknown
        // mode throws from here.
        baseUri = resolveBaseUri();
        ensureLoaded();
	}

    /**
     * Callbacks always run on the main looper. The list is a snapshot, so listeners registered
     * after the commit are not called for it. Null entries are skipped because the weak map
     * accepts a null key.
     */
    private void notifyListeners(final List<SharedPreferences.OnSharedPreferenceChangeListener> listeners, final String key) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                for (SharedPreferences.OnSharedPreferenceChangeListener listener : listeners)
                {
                    if (listener != null)
                    {
                        listener.onSharedPreferenceChanged(SecurePreferencesImpl.this, key);
                    }
                }
            }
        });
    }

    /**
     * results and keys are read by the same index, so the provider must return one result per
     * operation, in the order the batch was built. Returns false for an empty batch.
     */
    private boolean applyResults(ContentProviderResult[] results, List<String> keys, List<SharedPreferences.OnSharedPreferenceChangeListener> listeners) {
        boolean persistToDisk = false;
        int resultsSize = results.length;
        if (resultsSize > 0) {
            for (int i = 0; i < resultsSize; i++) {
                ContentProviderResult result = results[i];
                String key = keys.get(i);
                // A delete that removed no rows still reports a non-null count of zero, so
                // listeners are notified for it too.
                if (result.count != null || result.uri != null) {
                    notifyListeners(listeners,key);
                }
            }
            persistToDisk = !keys.isEmpty();
        }

        return persistToDisk;
    }

    private String readValue(String key) {
        String value;
        // Wait before taking the lock: the loader needs the write lock to count the latch down.
        // Waiting while holding the lock would always run out the full timeout.
        awaitLoaded();
        lock.readLock().lock();
        try {
            value = settingsCache.get(key);
        }
        finally {
            lock.readLock().unlock();
        }

        // On a cache miss the provider is queried, and a hit is then cached by decrypt. A key
        // missing everywhere returns null and queries the provider on every call.
        return value != null ? value : decrypt(key);
    }

    private synchronized Handler getHandler() {
        if (mainHandler == null) {
            mainHandler= new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

	/**
	 * Loads only into an empty cache. The load runs on the SecurePreferences queue under the write
	 * lock.
	 */
	private void ensureLoaded() {
		int cacheSize;
        lock.readLock().lock();
		try {
			cacheSize = settingsCache.size();
		} finally {
            lock.readLock().unlock();
		}

        // mode 6 only clears the preferences, so there is nothing to load
        if (cacheSize == 0 && mode != 6){
            loadLatch = new CountDownLatch(1);
            TaskQueue.getInstance().post("SecurePreferences", new Runnable() {
                @Override
                public void run() {
                    lock.writeLock().lock();
                    try {
                        loadAllFromDatabase();
                    } finally {
                        // The latch is released in finally so that waiting readers are freed even
                        // if the load throws.
                        lock.writeLock().unlock();
                        if (loadLatch != null) {
                            loadLatch.countDown();
                        }
                    }
                }
            });
        }
	}

    private Uri resolveBaseUri() {

        switch (mode) {
            case 1:
                return sdkSettingsUri;
            case 2:
                return appSettingsUri;
            case 3:
                return credentialUri;
            // Modes 4 and 5 both use the per-app data usage table. The temp table URI is never a
            // base URI.
            case 4:
                return perAppDataUsageUri;
            case 5:
                return perAppDataUsageUri;
            case 6:
                return clearPreferenceUri;
            default:
                throw new UnsupportedOperationException("Invalid Mode");
        }
    }

    /*
    * Performs batch operation on database to commitPendingOperations multiple changes at once.
    */
    private boolean commitPendingOperations() {
        // mergeOperations already holds the write lock when it calls this. Taking it again needs a
        // reentrant lock, which the default ReentrantReadWriteLock is.
        boolean persistToDisk = false;
        lock.writeLock().lock();

        try {
            int size = pendingOperations.size();
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>(size);
            final ArrayList<String> keys = new ArrayList<>(size);

            for (PreferenceDBOperation dbOperation : pendingOperations) {
                ContentProviderOperation.Builder builder = null;
                String key = dbOperation.key;
                keys.add(key);
                // 1 inserts or updates the key, 2 deletes it
                switch (dbOperation.operation) {
                    case 1:
                        builder = newInsertOperation(key, dbOperation.value);
                        break;
                    case 2:
                        builder = newDeleteOperation(key);
                        break;
                    default:
                        throw new IllegalArgumentException("no such operation");
                }
                operations.add(builder.build());
            }


            ContentProviderResult[] results = context.getContentResolver().applyBatch(authority, operations);
            // The weak map is not thread-safe, so it is copied while the write lock is held, the
            // same lock that register and unregister use.
            List<SharedPreferences.OnSharedPreferenceChangeListener> localListeners = new ArrayList<>(changeListeners.keySet());
            persistToDisk = applyResults(results, keys, localListeners);

        } catch (OperationApplicationException| RemoteException e) {
            Logger.error(logTag, "syncDB: commit failed, operations=" + pendingOperations, e);
        } finally {
            // Pending operations are dropped whether the batch succeeds, fails or throws. A failed
            // batch is not retried.
            pendingOperations.clear();
            lock.writeLock().unlock();
        }

        return persistToDisk;
    }

    @NonNull
    protected ContentProviderOperation.Builder newInsertOperation(String key, String value) {
        ContentProviderOperation.Builder builder;
        builder = ContentProviderOperation.newInsert(baseUri);
        builder.withValue(BaseContent.KEY_COLUMN, key);
        builder.withValue(BaseContent.VALUE_COLUMN, value);
        return builder;
    }

    protected @Nullable Cursor queryAll() {
        return context.getContentResolver().query(baseUri, projection, null, null, null);
    }

    protected @Nullable Cursor queryByKey(String key) {
        return context.getContentResolver().query(baseUri, projection, BaseContent.KEY_SELECTION, new String[] { key }, null);
    }

    /**
     * Stores an integer value for the key and commits it.
     *
     * @param key The name of the preference to modify
     * @param value The integer value of the preference to modify
     * @deprecated use the {@link SharedPreferences.Editor} interface.
     */
    @Deprecated
    @Override
	public void putInt2(String key, int value)
	{
		edit().putInt(key, value).commit();
	}

    /**
     * Stores a long value for the key and commits it.
     *
     * @param key The name of the preference to modify
     * @param value The long value of the preference to modify
     * @deprecated use the {@link SharedPreferences.Editor} interface.
     */
    @Deprecated
    @Override
	public void putLong2(String key, long value)
	{
		edit().putLong(key, value).commit();
	}

    /**
     * Stores a boolean value for the key and commits it.
     *
     * @param key The name of the preference to modify
     * @param value The boolean value of the preference to modify
     * @deprecated use the {@link SharedPreferences.Editor} interface.
     */
    @Deprecated
    @Override
	public void putBoolean2(String key, boolean value)
	{
		edit().putBoolean(key, value).commit();
	}

    /**
     * Used by the editor to do batch operations to the
     * database as well as make changes to the memory map.
     * @param operations the editor operations to apply
     */
    @Override
    public boolean mergeOperations(Set<PreferenceEditorOperation> operations)
    {
        // Called before locking, for the same reason as in readValue.
        awaitLoaded();
        Logger.debug(logTag, "mergeEditorOperations: operations=" + operations.size());

        lock.writeLock().lock();

        try {
            boolean isDeleteAll = false;
            LinkedHashMap<String, String> keyValueMap = new LinkedHashMap<>();
            LinkedList<String> keysToDelete = new LinkedList<>();

            // Iteration order is that of the given Set. A later put or remove of the same key
            // overrides an earlier one.
            for (PreferenceEditorOperation operation : operations)
            {

                //establish operation for both memory map and database
                // 1 puts, 2 removes, 3 clears everything
                switch (operation.type) {
                    case 1:
                        // A put cancels an earlier remove of the same key, and a remove cancels an
                        // earlier put. This keeps keyValueMap and keysToDelete disjoint, so the
                        // order of putAll and remove below does not matter.
                        keyValueMap.put(operation.key, operation.value);
                        keysToDelete.remove(operation.key);
                        pendingOperations.add(new PreferenceDBOperation(operation.key, 1, operation.value));
                        break;
                    case 2:
                        pendingOperations.add(new PreferenceDBOperation(operation.key, 2, null));
                        keyValueMap.remove(operation.key);
                        keysToDelete.add(operation.key);
                        break;
                    case 3:
                        isDeleteAll = true;
                        break;
                }

                //because clear overrides any other operation, we can stop execution of this loop.
                if (isDeleteAll) {
                    break;
                }
            }

            // A clear discards the changes queued earlier in this call and ignores operations
            // after it. It deletes through the provider directly, notifies no listeners, and
            // returns true whatever the delete count.
            if (isDeleteAll) {
                Logger.debug(logTag, "mergeEditorOperations: settings map is empty. deleting everything in content " + baseUri);
                deleteAll();
                pendingOperations.clear();
                settingsCache.clear();
                return true;
            }

            boolean persistToDisk = commitPendingOperations();
            // The cache changes only after the provider accepted the batch.
            if(persistToDisk) {
                settingsCache.putAll(keyValueMap);
                for (String key : keysToDelete)
                {
                    settingsCache.remove(key);
                }
            }

            return persistToDisk;
        } finally
        {
            lock.writeLock().unlock();
        }

    }


    //database operations must clear all settings from the database only
    protected int deleteAll() {
        // Returns the number of rows the provider reports as deleted.
        return context.getContentResolver().delete(baseUri, null, null);
    }

    @NonNull
    protected ContentProviderOperation.Builder newDeleteOperation(String key) {
        ContentProviderOperation.Builder builder;
        builder = ContentProviderOperation.newDelete(baseUri);
        // The key is bound as a selection argument, so any characters in it are matched literally.
        builder.withSelection(BaseContent.KEY_COLUMN + " =?", new String[]{key});
        return builder;
    }

    /**
     * Stores a string value for the key and commits it.
     *
     * @param key The name of the preference to modify
     * @param value The string value of the preference to modify
     * @deprecated use the {@link SharedPreferences.Editor} interface.
     */
    @Deprecated
    @Override
	public void putString2(String key, String value)
	{
		edit().putString(key, value).commit();
	}

    /**
     * Reads the value for a particular key from the content provider.
     * If a result was found, it updates the cached values.
     * @param key the key for which the value is desired.
     * @return the string value if present. null otherwise
     */
    @Override
    public String decrypt(String key)
    {
        String value = null;
        Cursor cursor = null;
        // The write lock is needed because a hit is written into the cache. The cursor is closed
        // after the lock is released.
        lock.writeLock().lock();
        try
        {
            cursor = queryByKey(key);
            if(cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is used. Any exception is logged and null is
                // returned.
                value = cursor.getString(1);
                settingsCache.put(cursor.getString(0), value);
            }
        }
        catch (Exception e)
        {
            Logger.error(logTag, "error while parsing the cursor in SecurePreferences",e);
        }
        finally
        {
            lock.writeLock().unlock();
            if(cursor != null)
                cursor.close();
        }

        return value;
    }

    /**
     * The caller must hold the write lock. If a key appears in several rows, the last one wins.
     */
    protected void loadAllFromDatabase() {
        Cursor cursor = queryAll();
        if(cursor != null)
        {
            try
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        String key = cursor.getString(0);
                        String value = cursor.getString(1);
                        settingsCache.put(key, value);
                    } while(cursor.moveToNext());
                }
            }
            finally
            {
                cursor.close();
            }
        }

    }

    /**
     * This method takes a key and determines if the key value pair is present.
     * @param key the key to search for.
     * @return true if key present. false otherwise.
     */
    @Override
	public boolean contains(String key)
	{
        awaitLoaded();
        lock.readLock().lock();

        try {
            // Checks the cache only. Unlike the getters, it never falls back to a provider query.
            return settingsCache.containsKey(key);
        }finally{
            lock.readLock().unlock();
        }
	}

    void awaitLoaded(){
        try {
            // Waits at most 2 seconds and ignores the result. After a timeout or an interrupt,
            // callers read whatever has been cached so far.
            if(loadLatch != null) loadLatch.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Logger.warn(logTag,"Waiting thread activated");
        }
    }

    @Override
	public SharedPreferences.Editor edit()
	{
		return new SecurePreferenceEditor(this);
	}

    @Override
    public Map<String, String> getAll() {
        awaitLoaded();
        lock.readLock().lock();
        try {
            // Returns a copy, so callers cannot change the cache through it.
            return new LinkedHashMap<>(settingsCache);
        }finally{
            lock.readLock().unlock();
        }

    }

    /**
     * This method takes a key and a default boolean value.
     * to be returned in case the key was not found in results.
     *
     * @param key the key for which a value is desired.
     * @param defaultValue the value to be returned incase no records with required key were found.
     * @return the boolean representation of the key value pair.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue)
    {
        String value = readValue(key);
        // Anything other than "true" in any letter case reads as false without an error. The
        // numeric getters throw ClassCastException instead.
        return (value != null) ? Boolean.parseBoolean(value) : defaultValue;
    }

    /**
     * This method takes a key and a default float value.
     * to be returned in case the key was not found in results.
     *
     * @param key the key for which a value is desired.
     * @param defaultValue the value to be returned incase no records with required key were found.
     * @return the float representation of the key value pair.
     */
    @Override
    public float getFloat(String key, float defaultValue)
    {
        String value = readValue(key);
        if(value != null)
        {
            try
            {
                return Float.parseFloat(value);
            }
            catch (NumberFormatException e)
            {
                throw new ClassCastException("can not cast to float");
            }
        }
        else
        {
            return defaultValue;
        }
    }

    /**
     * This method takes a key and a default int value.
     * to be returned in case the key was not found in results.
     *
     * @param key the key for which a value is desired.
     * @param defaultValue the value to be returned incase no records with required key were found.
     * @return the int representation of the key value pair.
     */
    @Override
    public int getInt(String key, int defaultValue)
    {
        String value = readValue(key);
        if(value != null)
        {
            try
            {
                return Integer.parseInt(value);
            }
            catch (NumberFormatException e)
            {
                throw new ClassCastException("can not cast to integer");
            }
        }
        else
        {
            return defaultValue;
        }
    }

    /**
     * This method takes a key and a default long value.
     * to be returned in case the key was not found in results.
     *
     * @param key the key for which a value is desired.
     * @param defaultValue the value to be returned incase no records with required key were found.
     * @return the long representation of the key value pair.
     */
    @Override
    public long getLong(String key, long defaultValue)
    {
        String value = readValue(key);
        if(value != null)
        {
            try
            {
                return Long.parseLong(value);
            }
            catch (NumberFormatException e)
            {
                throw new ClassCastException("can not cast to long");
            }
        }
        else
        {
            return defaultValue;
        }
    }

    /**
     * This method takes a key and a default string value.
     * to be returned in case the key was not found in results.
     *
     * @param key the key for which a value is desired.
     * @param defaultValue the value to be returned incase no records with required key were found.
     * @return the string representation of the key value pair.
     */
    @Override
    public String getString(String key, String defaultValue)
    {
        String value = readValue(key);
        return value != null ? value : defaultValue;
    }

    @Nullable
	@Override
	public Set<String> getStringSet(String key, Set<String> defaults)
	{
		String string = readValue(key);
		Set<String> result = defaults;
		// Null or empty stored text returns the given defaults instance itself.
		if(!TextUtils.isEmpty(string))
		{
            try
            {
                // "[\"a\",\"b\"]" gives the ordered set {a, b}.
                JSONArray jsonSet = new JSONArray(string);
                final int size =jsonSet.length();
                result = new LinkedHashSet<>(size);

                for (int index = 0; index < size; index++)
                {
                    String value = jsonSet.getString(index);
                    result.add(value);
                }
            }
            catch (JSONException e)
            {
                Logger.error(logTag, "could not parse string set into json array", e);
                // fall back to reading the value as a delimited string set
                if (string.contains(";/"))
                {
                    Iterable<String> splitResult = Splitter.on(";/").split(string);
                    result = new HashSet<>();
                    for (String splitString : splitResult)
                    {
                        result.add(splitString);
                    }
                }
            }
		}
		return result;
	}

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        // Same lock as commitPendingOperations, which copies this map.
        lock.writeLock().lock();
        try {
            changeListeners.put(listener, null);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener)
    {
        lock.writeLock().lock();
        try {
            changeListeners.remove(listener);
        }finally {
            lock.writeLock().unlock();
        }
    }

}
