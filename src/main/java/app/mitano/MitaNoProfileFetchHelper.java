/*
 * Schedules and runs profile fetches: scheduleFetch starts a FetchScheduler, and its callback
 * fetches only when the data model holds non-empty HMAC bytes. fetchProfile logs first. Under a
 * lock it then puts a string read reflectively from the SDK context, values from the data model,
 * the device uid and the HMAC into a BaseConfig, and submits a DocumentHandler to the TaskManager.
 * The helper registers as that manager's listener, so completions come back through
 * onTaskComplete. From there handleFetchResult writes the profile into the store obtained from
 * ManagerProvider. Throwables leave unchanged through sneakyThrow.
 */
package app.mitano;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SdkPreferenceDataModel;

import login.task.TaskListener;
import login.task.TaskManager;

import app.util2.ByteArrayUtilsKt;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import scheduling.FetchScheduler;

import textcodec.BlendDecoder;
import textcodec.CharCodec;
import textcodec.KeySeed;
import textcodec.KeyTable;
import textcodec.MaskDecoder;
import textcodec.MixSeed;
import textcodec.ShiftSeed;
import textcodec.StringCursor;
import textcodec.TableSeed;

import annotation2.NonNull2;

import app.preferences.secure.SDKContextHolder;

/**
 * Initiates Scheduler and DocumentHandler
 */
public class MitaNoProfileFetchHelper implements TaskListener {

    public final static String TAG = "MitaNoProfileFHlp";

    /**
     * Runs DocumentHandler tasks; the constructor registers this helper on it to receive their
     * completions.
     */
    public final TaskManager taskExecutor = new TaskManager();
    /**
     * Passed to the scheduler and bound to fetchIfHmacPresent, so each scheduled tick goes through
     * the HMAC check.
     */
    public final FetchScheduler.FetchListener fetchCallback;
    /**
     * Guards the gather-and-submit step in fetchProfile so overlapping calls submit one after
     * another.
     */
    public final Object lock = new Object();

    /**
     * Holds the Context returned by the reflected call in the constructor, not the constructor
     * argument itself.
     */
    public Context context;
    /**
     * Created on the first scheduleFetch and reused afterwards.
     */
    public FetchScheduler scheduler;
    public SDKDataModel dataModel;

    {
        // Instance initializers run before the constructor body, so dataModel is ready first; it
        // is built from the SDK context's Context, not the constructor argument.
        dataModel = new SdkPreferenceDataModel(SDKContextHolder.getSDKContext().getContext());
    }

    public MitaNoProfileFetchHelper(@NonNull2 Context context) {
        try {
            // The method reference lets the scheduler call the private fetchIfHmacPresent.
            this.fetchCallback = this::fetchIfHmacPresent;
            // Decode the class and method names, then resolve the context to keep reflectively
            short classKey = (short) (KeySeed.value() ^ 0x7f5b);
            // The buffer caps the decoded class name at 23 characters.
            int[] classChars = new int[23];
            StringCursor cursor = new StringCursor("");
            int classLength = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.forChar(codePoint);
                // Each character moves up by the key plus its position, then is re-encoded with
                // its codec.
                classChars[classLength] = codec.encode(classKey + classLength + codec.decode(codePoint));
                classLength++;
            }
            Method contextGetter = Class.forName(new String(classChars, 0, classLength))
                    .getMethod(BlendDecoder.decode("", (short) (KeySeed.value() ^ 0x5ff),
                    (short) (KeySeed.value() ^ 0x34db)), null);
            Object result;
            try {
                contextGetter.setAccessible(true);
                // Called on the passed context with no arguments; the result is cast to Context
                // below.
                result = contextGetter.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.context = (Context) result;

            // From here on, completions of tasks run by taskExecutor reach onTaskComplete.
            taskExecutor.addListener(this);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Fetch triggered only if HMAC is present
     */
    private void fetchIfHmacPresent() {
        // Null or zero-length HMAC bytes only log and skip the fetch; any other value fetches.
        if (!ByteArrayUtilsKt.isNullOrEmpty(dataModel.r1())) {
            fetchProfile();
        } else {
            Logger2.debug(TAG, "HMAC null/empty. MitaNo Profile Fetch not called");
        }
    }

    /**
     * Fetch data from web clip fetch service
     */
    public final void fetchProfile() throws SDKContextException {
        try {
            // Decode the log tag and message
            short tagKey = (short) (TableSeed.value() ^ 0xffffe0ae);
            int[] tagChars = new int[18];
            StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                CharCodec codec = CharCodec.forChar(codePoint);
                int decoded = codec.decode(codePoint);
                short[] table = KeyTable.values;
                // + binds tighter than ^, so the amount subtracted is table[i % length] XOR
                // (tagKey + i); the index wraps, so at i equal to the table length table[0] is
                // used again.
                tagChars[tagLength] = codec.encode(decoded - (table[tagLength % table.length] ^ tagKey + tagLength));
                tagLength++;
            }
            String logTag = new String(tagChars, 0, tagLength);
            short messageKey = (short) (ShiftSeed.value() ^ 0xffffbcb2);
            short messageOffset = (short) (ShiftSeed.value() ^ 0xffffa293);
            int[] messageChars = new int[28];
            StringCursor messageCursor = new StringCursor("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int codePoint = messageCursor.next();
                CharCodec codec = CharCodec.forChar(codePoint);
                // Each character moves down by the key plus its position and by a fixed offset.
                messageChars[messageLength] = codec.encode(codec.decode(codePoint) - (messageKey + messageLength) - messageOffset);
                messageLength++;
            }
            Logger2.debug(logTag, new String(messageChars, 0, messageLength));
            // Reading the values and submitting the task happen as one step per caller.
            synchronized (lock) {
                TaskManager executor = taskExecutor;
                Context helperContext = this.context;
                Context sdkContext = SDKContextHolder.getSDKContext().getContext();
                // Decode the class and method names, then read a value from the SDK context reflectively
                short nameKey = (short) (KeySeed.value() ^ 0x2298);
                int[] nameChars = new int[23];
                StringCursor nameCursor = new StringCursor("");
                int nameLength = 0;
                while (nameCursor.hasNext()) {
                    int codePoint = nameCursor.next();
                    CharCodec codec = CharCodec.forChar(codePoint);
                    // The key is added twice before the position.
                    nameChars[nameLength] = codec.encode(codec.decode(codePoint) - (nameKey + nameKey + nameLength));
                    nameLength++;
                }
                Method valueGetter = Class.forName(new String(nameChars, 0, nameLength))
                        .getMethod(MaskDecoder.decode("", (short) (MixSeed.value() ^ 0xffffa351)), null);
                Object result;
                try {
                    valueGetter.setAccessible(true);
                    // Invoked on the SDK context instance with no arguments; the result is cast to
                    // String.
                    result = valueGetter.invoke(sdkContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String contextValue = (String) result;
                String modelValue = dataModel.Q0();
                String awDeviceUid = LanriLorDevice.getAwDeviceUid(SDKContextHolder.getSDKContext().getContext());
                // The same HMAC bytes that fetchIfHmacPresent checked go into the config.
                byte[] hmac = dataModel.r1();
                BaseConfig config = new BaseConfig("", contextValue, modelValue, awDeviceUid, hmac);
                // Submitted while the lock is held, so another fetchProfile waits until this
                // execute call returns.
                executor.execute(new DocumentHandler(helperContext, true, config));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Result obtained from remote data fetch
     *
     * @param fetchResult result of the profile fetch
     */
    public final void handleFetchResult(TaskResult fetchResult) {
        // The store comes from the shared provider; getManager uses context only if no manager
        // exists yet.
        MitaNoProfileStore store = ManagerProvider
                .getInstance()
                .getManager(context)
                .getStore();
        // c() chooses success; on success a null a() stores an empty profile, otherwise
        // a().toString().
        if (fetchResult.c()) {
            Logger2.debug(TAG, "MitaNo Profile fetched, updating");
            store.updateProfile(
                    fetchResult.a() != null ?
                            fetchResult.a().toString() :
                            "");
        } else {
            Logger2.warn(TAG, "MitaNo Profile fetch failed.");
        }
    }

    /**
     * Initiate and initialize scheduler
     *
     * @param intervalMilliseconds fetch interval in milliseconds
     */
    public void scheduleFetch(int intervalMilliseconds) {
        try {
            // One scheduler per helper: later calls reuse it and call start again with the new
            // interval.
            if (scheduler == null) {
                scheduler = new FetchScheduler(fetchCallback);
            }
            Logger2.debug(TAG,
                    "MitaNo Profile Fetch scheduler will be triggered every " + intervalMilliseconds + " milliseconds");
            scheduler.start(intervalMilliseconds);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onTaskComplete(String action, TaskResult taskResult) {
        switch (action) {
            // Only this action goes to handleFetchResult; every other action is ignored.
            case "com.lanrilor.core.login.ACTION_FETCH_MITANO":
                handleFetchResult(taskResult);
                break;
            default:
                // Intentional empty body
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and T is inferred as RuntimeException, so checked throwables
        // escape without a throws clause.
        throw (T) thrown;
    }
}
