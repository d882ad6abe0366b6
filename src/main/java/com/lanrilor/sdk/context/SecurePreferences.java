/*
 * Implements SharedPreferences on top of a content provider that stores each setting as a
 * key/value text row, with an in-memory cache mirroring those rows and a dirty cache holding
 * editor changes that are not yet written. Construction builds a provider authority and several
 * URIs, picks one by mode, and posts a background task that fills the cache; every read first
 * blocks on the load latch, then lets a dirty entry for the key override the cache. Writes flow
 * through mergeEditorOperations, which turns editor operations into queued insert/delete
 * operations, applies them as one batch in applyBatch2, updates the cache and posts change
 * callbacks to registered listeners on a handler. An SDK reset action or an IDLE state clears the
 * cache, the queued operations and the dirty cache without touching the provider. One read/write
 * lock guards the cache, the queue, the dirty cache and the listener map.
 */
package com.lanrilor.sdk.context;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lanrilor.storage.PreferenceErrorListener;

import app.util2.ErrorReporter2;
import app.util2.Logger2;

import app.sysalio.hub.DebugLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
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

import org.json.JSONArray;
import org.json.JSONException;

import annotations.Keep2;
import annotations.Annotated;
import annotations.NonNull2;
import annotations.Nullable;

import registry.AipLabelViewModel;
import registry.AttendeeCPAPI;

import com.lanrilor.sdk.context.state.SDKActionListener;

import app.task.TaskScheduler;

import app.preferences.secure.PreferenceDBOperation;
import app.preferences.secure.SDKContextHolder;

/**
 * SharedPreferences implementation backed by a content provider.
 */
public class SecurePreferences implements SharedPreferences, SDKActionListener, SDKContext.State.StateListener {
    /**
     * Logging tag
     */
    public static final String TAG = "SecurePreferencesImpl";

    /**
     * Mode values select the target URI in resolveUri; MODE_4 and MODE_5 both map to changesUri,
     * and MODE_6 also makes startLoading skip the initial load.
     */
    public static final int MODE_1 = 0x1;

    public static final int MODE_2 = 0x2;

    public static final int MODE_3 = 0x3;

    public static final int MODE_4 = 0x4;
    
    public static final int MODE_5 = 0x5;
    
    public static final int MODE_6 = 0x6;

    /**
     * Static, so each initialize call overwrites it; applyBatch2 reads it as the batch authority,
     * which means every instance batches against the authority computed by the most recent
     * initialize.
     */
    public static String authority;

    /**
     * Name under which the background tasks of this class are scheduled.
     */
    public static final String TASK_NAME = "SecurePreferences";

    static {
        // Runs once at class load, so the priority is set before any instance posts its load task
        // under this name.
        TaskScheduler.getInstance().setPriority(TASK_NAME, -1);
    }

    @Deprecated(since = "Not recommended since 16.11")
    public static final String EMPTY_STRING = "";

    /**
     * Set only by the constructor that takes a category, and assigned before initialize runs.
     */
    public String category = null;

    /**
     * Counted down once the initial data load has finished; data retrieval methods wait for it.
     */
    public CountDownLatch loadLatch;

    /**
     * Rows as last read from or written to the provider; LinkedHashMap keeps load and insertion
     * order, which getAll passes on through mergeWith.
     */
    public final Map<String, String> cache = new LinkedHashMap<String, String>();
    /**
     * Editor changes staged by applyOperations; reads check isKeyDirty first, so a staged value or
     * a staged removal hides whatever the cache holds for that key.
     */
    public final SecurePreferencesDirtyCache pendingSettings = new SecurePreferencesDirtyCache();
    /**
     * Database operations queued by mergeEditorOperations; applyBatch2 empties it in its finally
     * block, so it holds entries only while a merge is in progress.
     */
    public final LinkedList<PreferenceDBOperation> pendingOperations = new LinkedList<PreferenceDBOperation>();
    /**
     * Keys are weakly held, so a listener that nothing else references can disappear from the map;
     * values are always null and only the key set is used.
     */
    public final WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners = new WeakHashMap<OnSharedPreferenceChangeListener, Object>();
    public Context context;
    /**
     * Column order is relied on: loadAllRows and loadValueFromDb read column 0 as the key and
     * column 1 as the value.
     */
    public String[] projection = new String[]{"settingsKey", "settingsValue"};
    /**
     * Created lazily by getHandler under the instance monitor and then reused for every change
     * notification.
     */
    public Handler handler;
    public int mode;
    /**
     * Replaced by the lock passed to initialize; instances built with the same lock serialize
     * their reads and writes against each other.
     */
    public ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Each URI is built in initialize as prefix plus authority plus one path segment; only the one
     * chosen by resolveUri is used for provider calls.
     */
    public Uri rootUri = null;
    public Uri settingsUri = null;
    public Uri pathUri = null;
    public Uri changesUri = null;
    public Uri notifyUri = null;
    public Uri secureUri = null;

    /**
     * Target of every query, delete and batch operation; stays null when the mode is unknown or
     * initialize never ran.
     */
    public Uri uri;

    /**
     * Only registers for state and SDK-action callbacks; initialize is not called, so context and
     * uri stay null and no load is started.
     */
    @Keep2
    public SecurePreferences(){
        SDKContextHolder.getSDKContext().getStateManager().registerListener((SDKContext.State.StateListener) this);
        SDKContextHolder.getSDKContext().getStateManager().registerListener((SDKActionListener) this);
    }

    /**
     * @param mode one of the MODE_ constants
     */
    public SecurePreferences(int mode, Context context) {
        // Delegates with a fresh lock, leaving category null.
        this(mode, context, new ReentrantReadWriteLock());
    }

    /**
     * Category is stored before initialize so it is already set when the load task is posted.
     */
    public SecurePreferences(int mode, Context context, @Nullable String category){
        this.category = category;
        initialize(context, mode, new ReentrantReadWriteLock());
    }

    /**
     * Lets several instances share one lock.
     */
    public SecurePreferences(int mode, Context context, ReadWriteLock lock) {
        initialize(context, mode, lock);
    }

    /**
     * Returns at once when no load was started (MODE_6 or a cache that was already filled);
     * otherwise blocks until loadData counts down. A wait of 2500 ms is reported as a loading
     * delay, one of 1999 ms is not.
     */
    public void awaitDataLoad() {
        try {
            if (loadLatch != null) {
                long startTime = System.currentTimeMillis();
                loadLatch.await();
                long endTime = System.currentTimeMillis();
                long totalTime = endTime - startTime;

                if (totalTime >= 2000) {
                    ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.SQLCIPHER_LOADING_DELAY, "WaitForDataLoad takes longer than usual. Total time taken: " + totalTime + "");
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, so the caller goes on reading whatever the cache
            // holds at that moment.
            Logger2.warn(TAG, "Waiting thread activated");
        }
    }

    /**
     * Stages editor operations in the dirty cache only; they are visible to reads at once but
     * reach the provider only when reloadFromStorage merges them.
     */
    public void applyOperations(Set<PreferenceEditorOperation> operations, boolean clear) {
        lock.writeLock().lock();
        try {
            pendingSettings.applyOperations(operations, clear);
        } finally {
            lock.writeLock().unlock();
        }
    }

    @Override
    public boolean contains(String key) {
        awaitDataLoad();
        lock.readLock().lock();
        try {
            // A staged removal makes hasValue false, so contains reports false even if the key is
            // still cached.
            return pendingSettings.isKeyDirty(key) ? pendingSettings.hasValue(key) : cache.containsKey(key);
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Merges the pending editor settings into storage.
     */
    @Annotated
    public void reloadFromStorage() {
        // Hands the whole dirty cache to mergeEditorOperations, which reverts those operations
        // from the dirty cache after the write, so they are then served from the cache.
        mergeEditorOperations(pendingSettings.toOperations(), pendingSettings.isCleared());
    }

    @Override
    public void onStateChanged(SDKContext.State state) {
        // Only IDLE has an effect; it drops all in-memory state, while the provider rows stay as
        // they are.
        switch (state){
            case IDLE:
                clearAll();
                break;
            default:
                // No Action for other states
                break;
        }
    }

    @Override
    public Editor edit() {
        // Each call returns a new editor bound to this instance; its changes reach storage only
        // through this object's methods.
        return new PreferenceEditor(this);
    }

    @NonNull2
    public ContentProviderOperation.Builder newDeleteOperation(String key) {
        // Deletes the rows whose key column equals the given key under the current uri.
        ContentProviderOperation.Builder ops = ContentProviderOperation.newDelete(uri);
        ops.withSelection("settingsKey =?", new String[]{key});
        return ops;
    }

    @NonNull2
    public ContentProviderOperation.Builder newInsertOperation(String key, String value) {
        // Builds an insert with both columns; applyBatch2 uses this for every put.
        ContentProviderOperation.Builder ops = ContentProviderOperation.newInsert(uri);
        ops.withValue("settingsKey", key);
        ops.withValue("settingsValue", value);
        return ops;
    }

    @Override
    public Map<String, String> getAll() {
        awaitDataLoad();
        lock.readLock().lock();
        try {
            // Read under the read lock so the cache and the dirty cache are merged from one
            // consistent state.
            return pendingSettings.mergeWith(cache);
        } finally {
            lock.readLock().unlock();
        }
    }

    @Override
    public boolean getBoolean(String s, boolean b) {
        // Boolean.parseBoolean never throws: only "true" in any letter case yields true, any other
        // stored text yields false.
        String temp = getStoredValue(s);
        if (null == temp) {
            return b;
        }
        return Boolean.parseBoolean(temp);
    }

    @Override
    public float getFloat(String s, float v) {
        // Unparseable text surfaces as ClassCastException, as the SharedPreferences contract does
        // for a wrong type; "1.5" returns 1.5f, "abc" throws.
        String temp = getStoredValue(s);
        if (null == temp) {
            return v;
        }
        try {
            return Float.parseFloat(temp);
        } catch (NumberFormatException nfe) {
            throw new ClassCastException("can not cast to float");
        }
    }

    @Override
    public int getInt(String s, int i) {
        // Integer.parseInt accepts only whole decimal numbers, so "12" returns 12 while "12.0" or
        // a value beyond int range throws ClassCastException.
        String temp = getStoredValue(s);
        if (null == temp) {
            return i;
        }
        try {
            return Integer.parseInt(temp);
        } catch (NumberFormatException nfe) {
            throw new ClassCastException("can not cast to integer");
        }
    }

    @Override
    public long getLong(String s, long l) {
        // Same pattern for long; "9000000000" parses here although it would fail in getInt.
        String temp = getStoredValue(s);
        if (null == temp) {
            return l;
        }
        try {
            return Long.parseLong(temp);
        } catch (NumberFormatException nfe) {
            throw new ClassCastException("can not cast to long");
        }
    }

    @Override
    public String getString(String s, String s1) {
        // A stored value is returned as is; the default is used only when the lookup gives null,
        // which includes a staged removal.
        String string = getStoredValue(s);
        if (null == string) {
            return s1;
        }

        return string;
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String s, Set<String> set) {
        // Sets are stored as JSON array text; null or empty text returns the default. For example
        // ["a","b","a"] yields the ordered set {a, b}, since duplicates collapse.
        String temp = getStoredValue(s);
        if (TextUtils.isEmpty(temp)) {
            return set;
        }

        Set<String> decodedSet = null;
        try {
            JSONArray jsonSet = new JSONArray(temp);
            int len = jsonSet.length();
            decodedSet = new LinkedHashSet<String>(len);
            for (int i = 0; i < len; ++i) {
                decodedSet.add(jsonSet.getString(i));
            }

            return decodedSet;
        } catch (JSONException e) {
            Logger2.error(TAG, "could not parse string set into json array", e);
        }
        // A failure while reading the elements returns the elements read so far
        return decodedSet != null ? decodedSet : set;
    }

    @NonNull2
    public ContentProviderOperation.Builder newUpdateOperation(String key, String value) {
        // Builds an update that rewrites the value column of rows matching the key.
        ContentProviderOperation.Builder ops = ContentProviderOperation.newUpdate(uri);
        ops.withSelection("settingsKey =?", new String[]{key});
        ops.withValue("settingsValue", value);
        return ops;
    }

    /**
     * Deletes all rows under the preference URI through a ContentResolver obtained by reflection.
     *
     * @return the number of deleted rows
     */
    public int deleteAllRows() {
        // Loads a class by name, builds a method name one character at a time from the cursor with
        // each code adjusted by the seed and position, calls that no-argument method on the
        // context, and uses the result as a ContentResolver to delete every row under uri with no
        // selection.
        try {
            Context ctx = this.context;
            Class<?> contextClass = Class.forName(ReflectUtils.decodeShifted("",
                    (short) (SecureRandomSource.nextInt2() ^ 0xfffff184),
                    (short) (SecureRandomSource.nextInt2() ^ 0xffffc8ca)));
            short seed = (short) (SecureRandomSource.nextInt2() ^ 0xfffffc98);
            int[] nameCodes = new int[18];
            StringCursor2 reader = new StringCursor2("");
            int index = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                nameCodes[index] = codec.encode(seed + seed + seed + index + codec.decode(codePoint));
                index++;
            }
            // getMethod finds only public methods, including inherited ones, so the name must
            // resolve to a public member of that class.
            Method declaredMethod = contextClass.getMethod(new String(nameCodes, 0, index), null);
            Object resolver;
            try {
                declaredMethod.setAccessible(true);
                resolver = declaredMethod.invoke(ctx, null);
            } catch (InvocationTargetException e) {
                // Unwrapping makes callers see the invoked method's own exception rather than the
                // reflection wrapper.
                throw e.getCause();
            }
            return ((ContentResolver) resolver).delete(uri, null, null);
        }
        catch (Throwable th) {
            // Any failure, checked or not, leaves this method unchanged in type and unchecked, via
            // rethrow.
            throw rethrow(th);
        }
    }

    /**
     * Must run under the write lock, as loadData does, because it writes to the cache. A null
     * cursor leaves the cache untouched; if the provider returns a key twice, the later row wins.
     */
    public void loadAllRows() {
        Cursor settings = queryAllRows();

        if (null != settings) {
            try {
                if (settings.moveToFirst()) {
                    do {
                        String key = settings.getString(0);
                        String value = settings.getString(1);
                        cache.put(key, value);
                    } while (settings.moveToNext());
                }
            } finally {
                // Closing in finally releases the cursor even when reading a row throws.
                settings.close();
            }
        }
    }

    /**
     * Lazily creates the handler on which change listeners are notified.
     */
    public final Handler getHandler() throws Throwable {
        Handler result;
        // Synchronizing on this makes concurrent first calls create one handler; later calls skip
        // the creation block entirely.
        synchronized(this) {
            if (handler == null) {
                short classSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffffac7b);
                int[] classCodes = new int[17];
                StringCursor2 classReader = new StringCursor2("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    classCodes[classLength] = codec.encode(classSeed + classSeed + classLength + codec.decode(codePoint));
                    classLength++;
                }
                Class<?> ownerClass = Class.forName(new String(classCodes, 0, classLength));
                short methodSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff29e);
                short methodOffset = (short) (SecureRandomSource2.nextInt4() ^ 0xffffe5b9);
                int[] methodCodes = new int[13];
                StringCursor2 methodReader = new StringCursor2("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    methodCodes[methodLength] = codec.encode(codec.decode(codePoint) - (methodSeed + methodLength) + methodOffset);
                    methodLength++;
                }
                // getDeclaredMethod looks only at methods declared on that class itself, unlike
                // the getMethod lookups elsewhere in this class.
                Method method = ownerClass.getDeclaredMethod(new String(methodCodes, 0, methodLength), null);
                Object invoke;
                try {
                    method.setAccessible(true);
                    // A null receiver means the method is static; its result is used as the Looper
                    // the handler runs on.
                    invoke = method.invoke(null, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Looper looper = (Looper) invoke;
                handler = new Handler(looper);
            }
            result = handler;
        }
        return result;
    }

    /**
     * Every typed getter goes through here. A dirty key returns the staged value, which can be
     * null for a staged removal; otherwise the cache value, null when absent, so getters fall back
     * to their defaults.
     */
    public final String getStoredValue(String s) {
        awaitDataLoad();
        lock.readLock().lock();
        try {
            return pendingSettings.isKeyDirty(s) ? pendingSettings.getValue(s) : cache.get(s);

        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Reads the value for the key directly from the content provider and caches it.
     * This is a costly operation; use getStoredValue() where possible.
     */
    @Deprecated(since = "Not recommended since 18.8")
    public String loadValueFromDb(String key) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Resolves a second Context from this one through a no-argument method, then asks it for a
        // File by a name built from the cursor. A missing file is only reported, with the key
        // appended to the message; the query still runs and its first row is cached.
        try {
            Context ctx = context;
            short classSeed = (short) (MersenneRandom.nextInt() ^ 0xffffeb3d);
            int[] classCodes = new int[23];
            StringCursor2 classReader = new StringCursor2("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                classCodes[classLength] = codec.encode(classSeed + classLength + codec.decode(codePoint));
                classLength++;
            }
            Class<?> aClass = Class.forName(new String(classCodes, 0, classLength));
            short methodSeed = (short) (SeedMixer.nextInt() ^ 0xffff9bc7);
            short methodOffset = (short) (SeedMixer.nextInt() ^ 0xffff9843);
            int[] methodCodes = new int[21];
            StringCursor2 methodReader = new StringCursor2("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int codePoint = methodReader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                methodCodes[methodLength] = codec.encode(methodSeed + methodLength + codec.decode(codePoint) - methodOffset);
                methodLength++;
            }
            String methodName = new String(methodCodes, 0, methodLength);
            String value = null;
            Cursor cursor = null;
            Method declaredMethod = aClass.getMethod(methodName, null);
            Object object;
            try {
                declaredMethod.setAccessible(true);
                object = declaredMethod.invoke(ctx, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context ctx2 = (Context) object;
            short fileSeed = (short) (MersenneRandom.nextInt() ^ 0xfffffa71);
            int[] fileCodes = new int[8];
            StringCursor2 fileReader = new StringCursor2("");
            int fileLength = 0;
            while (fileReader.hasNext()) {
                int codePoint = fileReader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = StringDecoder2.keyTable;
                // Each character is shifted by a key table entry picked by position modulo the
                // table length, so names longer than the table reuse its entries.
                fileCodes[fileLength] = codec.encode(decoded - (table[fileLength % table.length] ^ fileSeed + fileLength));
                fileLength++;
            }
            String fileName = new String(fileCodes, 0, fileLength);
            short class2Seed = (short) (RandomSource.nextInt() ^ 0xffffc748);
            short class2Offset = (short) (RandomSource.nextInt() ^ 0xffff9837);
            int[] class2Codes = new int[23];
            StringCursor2 class2Reader = new StringCursor2("");
            int class2Length = 0;
            while (class2Reader.hasNext()) {
                int codePoint = class2Reader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                class2Codes[class2Length] = codec.encode(codec.decode(codePoint) - (class2Seed + class2Length) - class2Offset);
                class2Length++;
            }
            Class<?> aClass2 = Class.forName(new String(class2Codes, 0, class2Length));
            Class<?>[] pt2 = new Class<?>[]{Class.forName(StringDecoder2.decodeWithOffset("",
                    (short) (MersenneRandom.nextInt() ^ 0xffffd5f0)))};
            Object[] args = new Object[]{fileName};
            Method mth = aClass2.getMethod(StringDecoder3.decodeName("",
                    (short) (LazyState.getSeed() ^ 0x611)), pt2);
            Object object2;
            try {
                mth.setAccessible(true);
                object2 = mth.invoke(ctx2, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // Reporting does not stop the lookup; control always continues to the query below.
            if (!((File) object2).exists()) {
                Context ctx3 = context;
                Method declaredMethod3 = Class.forName(StringDecoder2.decodeWithTriple("", (short) (RuntimeSeeds.getHash() ^ 0x2cc)))
                        .getMethod(SharedUtils.decodeTable("",
                        (short) (Random2.getValue() ^ 0xffff88b5), (short) (Random2.getValue() ^ 0xffffe29f)), null);
                Object object3;
                try {
                    declaredMethod3.setAccessible(true);
                    object3 = declaredMethod3.invoke(ctx3, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ErrorReporter2.report((Context) object3, PreferenceErrorListener.PreferenceErrorCode.SECURE_PREF_DB_UNAVAILABLE,
                        ReflectUtil2.decodeString("", (short) (LazyState.getSeed() ^ 0x6ba5),
                        (short) (LazyState.getSeed() ^ 0x272c)) + key);
            }

            // The write lock is needed because a found row is put into the cache.
            lock.writeLock().lock();
            try {
                cursor = queryKey(key);

                // Only the first matching row is used; any further rows for the same key are
                // ignored.
                if (null != cursor && cursor.moveToFirst()) {
                    value = cursor.getString(1);
                    cache.put(cursor.getString(0), value);
                }
            } catch (Exception e) {
                short messageSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffffb683);
                int[] messageCodes = new int[54];
                StringCursor2 messageReader = new StringCursor2("");
                int messageLength = 0;
                while (messageReader.hasNext()) {
                    int codePoint = messageReader.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    messageCodes[messageLength] = codec.encode((messageSeed ^ messageLength) + codec.decode(codePoint));
                    messageLength++;
                }
                Logger2.error(TAG, new String(messageCodes, 0, messageLength), e);
            } finally {
                lock.writeLock().unlock();
                // The cursor is closed after the lock is released, and only if the query returned
                // one.
                if (null != cursor) {
                    cursor.close();
                }
            }
            // Null means no row was found or the query failed.
            return value;
        }
        catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public void onSdkAction(@NonNull2 SDKAction sdkAction, @Nullable final Map<String, Object> params) {
        switch (sdkAction){
            // A reset drops in-memory state the same way IDLE does, without deleting provider
            // rows.
            case SDK_RESET:
                clearAll();
                break;
            default:
                //Do nothing
                break;
        }
    }

    /**
     * Results and keys line up by index because applyBatch2 adds one operation and one key per
     * queued entry in the same order. A result with a count or URI posts one notification for its
     * key; for example three results give three notifications and true. No results return false,
     * so mergeEditorOperations skips the cache update.
     */
    public final boolean dispatchResults(ContentProviderResult[] results, List<String> settingsKeys, List<OnSharedPreferenceChangeListener> listeners) throws Throwable {
        int resultCount = results.length;
        if (resultCount > 0) {
            for (int i = 0; i < resultCount; ++i) {
                ContentProviderResult r = results[i];
                String key = settingsKeys.get(i);
                if (r.count != null || r.uri != null) {
                    postChangeNotification(listeners, key);
                }
            }
        } else {
            return false;
        }

        return !settingsKeys.isEmpty();
    }

    /**
     * Order matters here: fields are set first, the authority is built from text returned by a
     * no-argument method on the context plus a built suffix, all URIs are built, and only then is
     * uri resolved from the mode and loading started.
     */
    public final void initialize(Context context, int mode, ReadWriteLock lock) {
        try {
            this.mode = mode;
            this.context = context;
            this.lock = lock;

            // Registration happens before any URI exists, so a state change or reset arriving
            // during setup still finds valid in-memory collections to clear.
            SDKContextHolder.getSDKContext().getStateManager().registerListener((SDKContext.State.StateListener) this);
            SDKContextHolder.getSDKContext().getStateManager().registerListener((SDKActionListener) this);

            StringBuilder stringBuilder = new StringBuilder();

            Context ctx = this.context;
            Class<?> aClass = Class.forName(StringDecoder3.decodeKey("", (short) (SeedMixer.nextInt() ^ 0xffffde2f)));
            short methodSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffffccd5);
            int[] methodCodes = new int[14];
            StringCursor2 methodReader = new StringCursor2("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int codePoint = methodReader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                methodCodes[methodLength] = codec.encode(methodSeed + methodLength + codec.decode(codePoint));
                methodLength++;
            }
            Method declaredMethod = aClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object object;
            try {
                declaredMethod.setAccessible(true);
                object = declaredMethod.invoke(ctx, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            StringBuilder authorityBuilder = stringBuilder.append((String) object);
            short suffixSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffff9c6a);
            short suffixOffset = (short) (SecureRandomSource2.nextInt4() ^ 0xffffd103);
            int[] suffixCodes = new int[18];
            StringCursor2 suffixReader = new StringCursor2("");
            int suffixLength = 0;
            while (suffixReader.hasNext()) {
                int codePoint = suffixReader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                suffixCodes[suffixLength] = codec.encode(suffixSeed + suffixLength + codec.decode(codePoint) - suffixOffset);
                suffixLength++;
            }
            // Written to the static field, so constructing any instance changes the authority
            // every instance uses in applyBatch2.
            authority = authorityBuilder.append(new String(suffixCodes, 0, suffixLength)).toString();

            String uriPrefix = ReflectUtils.decodeTable("", (short) (MersenneRandom.nextInt() ^ 0xffff960c));
            // Every URI repeats prefix plus authority and differs only in the appended path
            // segment.
            rootUri = Uri.parse(uriPrefix + authority).buildUpon().appendPath(CertUtils.decodeBackward("", (short) (LazyState.getSeed() ^ 0x80), (short) (LazyState.getSeed() ^ 0x4308))).build();
            Uri.Builder settingsBuilder = Uri.parse(uriPrefix + authority).buildUpon();
            short settingsSeed = (short) (RuntimeSeeds.getHash() ^ 0x3d67);
            int[] settingsCodes = new int[16];
            StringCursor2 settingsReader = new StringCursor2("");
            int settingsLength = 0;
            while (settingsReader.hasNext()) {
                int codePoint = settingsReader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                settingsCodes[settingsLength] = codec.encode(codec.decode(codePoint) - (settingsSeed + settingsSeed + settingsLength));
                settingsLength++;
            }
            settingsUri = settingsBuilder.appendPath(new String(settingsCodes, 0, settingsLength)).build();
            pathUri = Uri.parse(uriPrefix + authority).buildUpon().appendPath(StringDecoder3.decodeName("", (short) (RandomSource.nextInt() ^ 0xffffe1d5))).build();
            changesUri = Uri.parse(uriPrefix + authority).buildUpon().appendPath(StringDecoder2.decodeWithTriple("", (short) (Random2.getValue() ^ 0xffff9c92))).build();
            Uri.Builder secureBuilder = Uri.parse(uriPrefix + authority).buildUpon();
            short secureSeed = (short) (RuntimeSeeds.getHash() ^ 0x259d);
            short secureStep = (short) (RuntimeSeeds.getHash() ^ 0x3d98);
            int[] secureCodes = new int[21];
            StringCursor2 secureReader = new StringCursor2("");
            int secureLength = 0;
            while (secureReader.hasNext()) {
                int codePoint = secureReader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = StringDecoder2.keyTable;
                secureCodes[secureLength] = codec.encode(decoded - (table[secureLength % table.length] ^ secureLength * secureStep + secureSeed));
                secureLength++;
            }
            secureUri = secureBuilder.appendPath(new String(secureCodes, 0, secureLength)).build();
            // changesUri and notifyUri are handed to other registries right after they are built,
            // before the mode decides which URI this instance uses.
            AipLabelViewModel.register(changesUri);
            notifyUri = Uri.parse(uriPrefix + authority).buildUpon().appendPath(ReflectUtil2.decodeString("", (short) (Random2.getValue() ^ 0xffff8c96), (short) (Random2.getValue() ^ 0xffffc580))).build();
            AttendeeCPAPI.register(notifyUri);
            // Must follow the URI assignments above, or resolveUri would return a URI that is
            // still null.
            uri = resolveUri();
            startLoading();
        }
        catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public final void loadData() {
        // no need to wait
        lock.writeLock().lock();
        // Runs on the scheduler thread; holding the write lock keeps reads that bypass the latch
        // from seeing a half-filled cache.
        try {
            loadAllRows();
        } finally {
            lock.writeLock().unlock();
            // Counting down in finally releases waiting readers even when loadAllRows throws, so a
            // failed load leaves an empty cache rather than blocked callers.
            if (loadLatch != null) {
                loadLatch.countDown();
            }
        }
    }

    public final void notifyListeners(List<OnSharedPreferenceChangeListener> listeners, String key) {
        // Runs on the handler's thread; entries that are null are skipped, and each listener
        // receives this instance and the changed key.
        for (OnSharedPreferenceChangeListener listener : listeners) {
            if (listener != null) {
                listener.onSharedPreferenceChanged(SecurePreferences.this, key);
            }
        }
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        lock.writeLock().lock();
        try {
            // A listener registered twice keeps one entry, since map keys are unique.
            listeners.put(onSharedPreferenceChangeListener, null);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The size is read under the read lock, so the check sees a consistent cache even while
     * another thread is writing to it.
     */
    public final void startLoading() {
        lock.readLock().lock();
        int cacheSize;
        try {
            cacheSize = cache.size();
        } finally {
            lock.readLock().unlock();
        }

        // A load is posted only for an empty cache and a mode other than MODE_6. The latch is
        // created before posting, so any read that starts afterwards waits for the load; otherwise
        // loadLatch stays null and reads never block.
        if (cacheSize == 0 && mode!= MODE_6) {
            loadLatch = new CountDownLatch(1);
            TaskScheduler.getInstance().post(TASK_NAME, this::loadData);
        }
    }

    /**
     * Writes the editor operations to the content provider and updates the cache.
     *
     * @param operations
     * @param clear whether all stored settings are deleted first
     */
    public boolean mergeEditorOperations(Set<PreferenceEditorOperation> operations, boolean clear) {
        // Waits for the initial load so that cache updates below are not overwritten by rows the
        // load task is still reading.
        awaitDataLoad();
        Logger2.debug(TAG, "mergeEditorOperations: operations=" + operations.size());
        lock.writeLock().lock();
        try {
            // The clear is applied first and directly, outside the batch, so a put in the same set
            // survives: clearing and then putting "a" leaves only "a".
            if (clear) {
                Logger2.debug(TAG, "mergeEditorOperations: clear requested; deleting everything in content " + uri);
                deleteAllRows();
                pendingOperations.clear();
                cache.clear();
            }

            Map<String, String> pendingAdds = new LinkedHashMap<String, String>();
            LinkedList<String> pendingRemoves = new LinkedList<String>();

            // Operation code 1 is a put and 2 a removal; any other code is ignored. For the same
            // key the later operation wins: a put of "a" followed by a removal of "a" leaves "a"
            // only in pendingRemoves, while both database operations stay queued in order.
            for (PreferenceEditorOperation operation : operations) {
                switch (operation.operation) {
                    case 0x1:
                        pendingAdds.put(operation.key, operation.value);
                        pendingRemoves.remove(operation.key);
                        pendingOperations.add(new PreferenceDBOperation(operation.key, 1, operation.value));
                        break;
                    case 0x2:
                        pendingOperations.add(new PreferenceDBOperation(operation.key, 2, null));
                        pendingAdds.remove(operation.key);
                        pendingRemoves.add(operation.key);
                        break;
                    default:
                        break;
                }
            }

            // With nothing queued the result stays true without any provider call.
            boolean success = true;
            if (pendingOperations.size() > 0) {
                // The cache changes only when the batch reports a result, so a failed or empty
                // batch leaves cached values untouched.
                success = applyBatch2();
                if (success) {
                    cache.putAll(pendingAdds);

                    for (String pendingRemove : pendingRemoves) {
                        cache.remove(pendingRemove);
                    }
                }
            }

            // Staged operations are reverted even when the write failed, so after a failure reads
            // fall back to the old cached values.
            pendingSettings.revertOperations(operations, clear);

            return success;
        } finally {
            lock.writeLock().unlock();
        }
    }

    public final void postChangeNotification(final List<OnSharedPreferenceChangeListener> listeners, final String key) throws Throwable {
        // The handler is created on first use here, so the first notification can trigger class
        // and method lookups.
        Handler h = getHandler();
        final Runnable runnable = () -> notifyListeners(listeners, key);
        short classSeed = (short) (Random2.getValue() ^ 0xfffffffb);
        int[] classCodes = new int[18];
        StringCursor2 classReader = new StringCursor2("");
        int classLength = 0;
        while (classReader.hasNext()) {
            int codePoint = classReader.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            classCodes[classLength] = codec.encode((classSeed ^ classLength) + codec.decode(codePoint));
            classLength++;
        }
        // A class and a one-parameter method are resolved by name and invoked on the handler with
        // the runnable, so notifyListeners runs on the handler's looper instead of the writing
        // thread.
        Class<?> aClass = Class.forName(new String(classCodes, 0, classLength));
        Class<?>[] parameterTypes = new Class<?>[]{Class.forName(Launcher.decodeKeyed("",
                (short) (Random2.getValue() ^ 0xffffca43)))};
        // The listener list is the snapshot taken in applyBatch2, so listeners registered or
        // removed after the batch do not affect this notification.
        Object[] args = new Object[]{runnable};
        Method method = aClass.getMethod(SdkProbe.decodeWithKey("", (short) (SeedMixer.nextInt() ^ 0xffff90d3), (short) (SeedMixer.nextInt() ^ 0xffff94a0)),
                parameterTypes);
        try {
            method.setAccessible(true);
            method.invoke(h, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        lock.writeLock().lock();
        try {
            // Removing a listener that was never registered leaves the map unchanged.
            listeners.remove(onSharedPreferenceChangeListener);
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Returns a cursor over every row under uri using the key/value projection; the caller must
     * close it and must handle a null cursor.
     */
    public Cursor queryAllRows() {
        try {
            Context ctx = this.context;
            short classSeed = (short) (SeedMixer.nextInt() ^ 0xffffe3e4);
            int[] classCodes = new int[23];
            StringCursor2 classReader = new StringCursor2("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                classCodes[classLength] = codec.encode(codec.decode(codePoint) - (classSeed ^ classLength));
                classLength++;
            }
            // As elsewhere, the class and method are resolved by name at call time and the
            // method's result is cast to ContentResolver.
            Method declaredMethod = Class.forName(new String(classCodes, 0, classLength))
                    .getMethod(SdkProbe.decodeWithKey("", (short) (Random2.getValue() ^ 0xfffff453),
                    (short) (Random2.getValue() ^ 0xfffff91c)), null);
            Object object;
            try {
                declaredMethod.setAccessible(true);
                object = declaredMethod.invoke(ctx, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return ((ContentResolver) object).query(uri, projection, null, null, null);
        }
        catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Queries uri with a selection built at call time and the key as its only selection argument;
     * checked failures propagate as Throwable to the caller.
     */
    public Cursor queryKey(String storageKey) throws Throwable {
        Context ctx = context;
        Class<?> aClass = Class.forName(StringDecoder2.decodeWithMask("",
                (short) (RuntimeSeeds.getHash() ^ 0x7150)));
        short methodSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffff91c2);
        short methodStep = (short) (SecureRandomSource2.nextInt4() ^ 0xffff8d16);
        int[] methodCodes = new int[18];
        StringCursor2 methodReader = new StringCursor2("");
        int methodLength = 0;
        while (methodReader.hasNext()) {
            int codePoint = methodReader.next();
            IntCodec2 codec = IntCodec2.of(codePoint);
            methodCodes[methodLength] = codec.encode(codec.decode(codePoint) - (methodLength * methodStep ^ methodSeed));
            methodLength++;
        }
        Method declaredMethod = aClass.getMethod(new String(methodCodes, 0, methodLength), null);
        Object object;
        try {
            declaredMethod.setAccessible(true);
            object = declaredMethod.invoke(ctx, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return ((ContentResolver) object).query(this.uri, this.projection,
                CertUtils.decodeForward("", (short) (SecureRandomSource.nextInt2() ^ 0xffffe555), (short) (SecureRandomSource.nextInt2() ^ 0xffffa0cc)),
                new String[]{storageKey}, null);
    }

    /**
     * Clears only memory: the provider keeps its rows and loadLatch is not reset, so no reload is
     * triggered and reads return defaults until new values are written.
     */
    public final void clearAll() {
        lock.writeLock().lock();
        try {
            pendingOperations.clear();
            cache.clear();
            pendingSettings.reset();
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Maps the mode to one of the URIs built in initialize; an unknown mode is logged and gives
     * null, which every later provider call then receives.
     */
    public final Uri resolveUri() {
        switch (mode) {
            case 0x1:
                return rootUri;
            case 0x2:
                return settingsUri;
            case 0x3:
                return pathUri;
            case 0x4:
                return changesUri;
            case 0x5:
                return changesUri;
            case 0x6:
                return secureUri;
            default:
                DebugLog.log("Invalid Mode");
                return null;
        }
    }

    /**
     * Applies the pending operations to the content provider in one batch and notifies the listeners.
     */
    public final boolean applyBatch2() {
        // Called from mergeEditorOperations, which already holds the write lock; the lock is
        // reentrant, so taking it again here does not block.
        try {
            lock.writeLock().lock();
            try {
                int opsSize = pendingOperations.size();
                ArrayList<ContentProviderOperation> ops = new ArrayList<>(opsSize);
                ArrayList<String> keys = new ArrayList<>(opsSize);
                for (PreferenceDBOperation operation : pendingOperations) {
                    String stringKey = operation.key;
                    keys.add(stringKey);
                    ContentProviderOperation.Builder builder = null;
                    switch (operation.operation) {
                        // Puts become inserts and removals become deletes; an unknown code throws
                        // IllegalArgumentException, which the outer handler rethrows after the
                        // finally block has emptied the queue.
                        case 1:
                            builder = newInsertOperation(stringKey, operation.value);
                            break;
                        case 2:
                            builder = newDeleteOperation(stringKey);
                            break;
                        default:
                            throw new IllegalArgumentException(StringDecoder2.decodeWithMask("", (short) (SeedMixer.nextInt() ^ 0xfffff771)));
                    }
                    // ops and keys grow in step, one entry each per queued operation, which
                    // dispatchResults relies on.
                    ops.add(builder.build());
                }
                Context ctx = context;
                short classSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffffe4e2);
                short classStep = (short) (SecureRandomSource.nextInt2() ^ 0xffff8058);
                int[] classCodes = new int[23];
                StringCursor2 classReader = new StringCursor2("");
                int classLength = 0;
                while (classReader.hasNext()) {
                    int codePoint = classReader.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    classCodes[classLength] = codec.encode(codec.decode(codePoint) - (classLength * classStep ^ classSeed));
                    classLength++;
                }
                Class<?> aClass = Class.forName(new String(classCodes, 0, classLength));
                short methodSeed = (short) (SeedMixer.nextInt() ^ 0xffff9326);
                short methodStep = (short) (SeedMixer.nextInt() ^ 0xffffade6);
                int[] methodCodes = new int[18];
                StringCursor2 methodReader = new StringCursor2("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int codePoint = methodReader.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    int decoded = codec.decode(codePoint);
                    short[] table = StringDecoder2.keyTable;
                    methodCodes[methodLength] = codec.encode((table[methodLength % table.length] ^ methodSeed + methodSeed + methodLength * methodStep) + decoded);
                    methodLength++;
                }
                Method declaredMethod = aClass.getMethod(new String(methodCodes, 0, methodLength), null);
                Object object;
                try {
                    declaredMethod.setAccessible(true);
                    object = declaredMethod.invoke(ctx, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The whole list goes to applyBatch with the static authority, so the provider
                // receives every queued change in a single call.
                ContentProviderResult[] results = ((ContentResolver) object).applyBatch(SecurePreferences.authority, ops);
                Set<OnSharedPreferenceChangeListener> listenerSet = listeners.keySet();
                // The listener keys are copied while the lock is held, giving notification a
                // stable list even if listeners change later.
                List<OnSharedPreferenceChangeListener> listeners = new ArrayList<OnSharedPreferenceChangeListener>(listenerSet);
                return dispatchResults(results, keys, listeners);
            } catch (OperationApplicationException | RemoteException e) {
                Logger2.error(TAG, SdkProbe.decode("", (short) (SeedMixer.nextInt() ^ 0xffffac4c)) + pendingOperations, e);
                return false;
            } finally {
                // The queue is always emptied, on success and on failure, so a failed batch is
                // never retried automatically.
                pendingOperations.clear();
                lock.writeLock().unlock();
            }
        }
        catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because the cast to T is unchecked and erased at runtime, any Throwable, checked ones
        // included, leaves without being declared; the RuntimeException return type lets callers
        // write throw rethrow(th) so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
