/*
 * Implements the fetch controller: startFetch lazily creates one MitaNoProfileFetchHelper and then
 * starts its scheduling on a chosen Looper. Class and method names are rebuilt at run time by
 * decoding strings one character at a time. A static method found this way yields a Looper, and
 * when that Looper belongs to the current thread scheduleFetch runs directly. Otherwise a Runnable
 * that calls scheduleFetchNow goes to a Handler built on a second Looper obtained the same way.
 * getStore lazily builds the profile store, and sneakyThrow passes every throwable out of
 * startFetch unchanged.
 */
package app.mitano;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import textcodec.CharCodec;
import textcodec.KeySeed;
import textcodec.MaskSeed;
import textcodec.OffsetSeed;
import textcodec.PairDecoder;
import textcodec.RangeDecoder;
import textcodec.ShiftDecoder;
import textcodec.ShiftSeed;
import textcodec.StringCursor;
import textcodec.XorSeed;

import app.preferences.secure.SDKContextHolder;

/**
 * Controller initializes Helper class and starts fetch.
 * Provides the store holding the fetched profile
 */
public class MitaNoFetchManager implements MitaNoFetchController {

    /**
     * Kept from construction and used only when the helper is first created.
     */
    public Context context;

    /**
     * Null until the first startFetch, then reused by later calls and by scheduleFetchNow.
     */
    public MitaNoProfileFetchHelper fetchHelper;
    /**
     * Built once by getStore and reused afterwards.
     */
    public MitaNoProfileStore store;

    public MitaNoFetchManager(Context context) {
        this.context = context;
    }

    @Override
    public void startFetch(int fetchIntervalMs)
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            if (fetchHelper == null) {
                fetchHelper = new MitaNoProfileFetchHelper(context);
            }

            // Decode the class and method names, then obtain the looper to compare with reflectively
            short classKey = (short) (KeySeed.value() ^ 0x2abc);
            // The buffer caps the decoded class name at 17 characters.
            int[] classChars = new int[17];
            StringCursor classCursor = new StringCursor("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int codePoint = classCursor.next();
                CharCodec codec = CharCodec.forChar(codePoint);
                // Each character moves down by the key XORed with its position, then is re-encoded
                // with the same codec.
                classChars[classLength] = codec.encode(codec.decode(codePoint) - (classKey ^ classLength));
                classLength++;
            }
            // Class.forName throws ClassNotFoundException if no class has the decoded name.
            Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));
            short methodKey = (short) (MaskSeed.value() ^ 0x3693);
            short methodStep = (short) (MaskSeed.value() ^ 0x5dc8);
            // Buffer for at most 13 characters of the method name.
            int[] methodChars = new int[13];
            StringCursor methodCursor = new StringCursor("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int codePoint = methodCursor.next();
                CharCodec codec = CharCodec.forChar(codePoint);
                // * binds tighter than ^, so position i adds (i * methodStep) XOR methodKey to the
                // decoded character.
                methodChars[methodLength] = codec.encode((methodLength * methodStep ^ methodKey) + codec.decode(codePoint));
                methodLength++;
            }
            // Looks up a declared method with no parameters; setAccessible below allows the call
            // even if it is not public.
            Method looperGetter = ownerClass.getDeclaredMethod(new String(methodChars, 0, methodLength), null);
            Object looperResult;
            try {
                looperGetter.setAccessible(true);
                // A null receiver and no arguments mean the method is static.
                looperResult = looperGetter.invoke(null, null);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the called method's own exception reaches the
                // outer catch.
                throw e.getCause();
            }
            Looper targetLooper = (Looper) looperResult;
            Looper looper = Looper.myLooper();
            // Looper.myLooper() is null on a thread without a Looper, so such a thread takes the
            // else branch unless the reflected result is also null.
            if (targetLooper == looper) {
                // Same Looper: scheduling runs synchronously on the calling thread.
                fetchHelper.scheduleFetch(fetchIntervalMs);
            } else {
                // Decode the names again to build a handler and post the scheduling onto it
                short ownerKey = (short) (ShiftSeed.value() ^ 0xffffcb78);
                int[] ownerChars = new int[17];
                StringCursor ownerCursor = new StringCursor("");
                int ownerLength = 0;
                while (ownerCursor.hasNext()) {
                    int codePoint = ownerCursor.next();
                    CharCodec codec = CharCodec.forChar(codePoint);
                    // Buffer of 17; each character moves down by the key plus its position.
                    ownerChars[ownerLength] = codec.encode(codec.decode(codePoint) - (ownerKey + ownerLength));
                    ownerLength++;
                }
                Method handlerLooperGetter = Class.forName(new String(ownerChars, 0, ownerLength))
                        .getDeclaredMethod(PairDecoder.decode("", (short) (KeySeed.value() ^ 0x4191),
                        (short) (KeySeed.value() ^ 0xa3e)), null);
                Object handlerLooperResult;
                try {
                    handlerLooperGetter.setAccessible(true);
                    handlerLooperResult = handlerLooperGetter.invoke(null, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Looper handlerLooper = (Looper) handlerLooperResult;
                // Work given to this Handler runs on handlerLooper's thread.
                Handler handler = new Handler(handlerLooper);
                // The Runnable captures fetchIntervalMs and reads fetchHelper when it runs, after
                // fetchHelper was set above.
                Object[] postArguments = {(Runnable) () -> scheduleFetchNow(fetchIntervalMs)};
                Class<?> receiverClass = Class.forName(RangeDecoder.decode("", (short) (OffsetSeed.value() ^ 0xffff916a),
                        (short) (OffsetSeed.value() ^ 0xfffff2b3)));
                // One parameter type, so the method found must take exactly one argument of that
                // class.
                Class<?>[] parameterTypes = {Class.forName(ShiftDecoder.decode("", (short) (XorSeed.value() ^ 0xffff82d3)))};
                short postKey = (short) (ShiftSeed.value() ^ 0xffffaa9b);
                short postOffset = (short) (ShiftSeed.value() ^ 0xffffd1e8);
                int[] postChars = new int[4];
                StringCursor postCursor = new StringCursor("");
                int postLength = 0;
                while (postCursor.hasNext()) {
                    int codePoint = postCursor.next();
                    CharCodec codec = CharCodec.forChar(codePoint);
                    // Buffer of four; each character moves down by the key plus its position, then
                    // up by postOffset.
                    postChars[postLength] = codec.encode(codec.decode(codePoint) - (postKey + postLength) + postOffset);
                    postLength++;
                }
                // getMethod finds public methods only, inherited ones included, unlike the
                // getDeclaredMethod lookups above.
                Method postMethod = receiverClass.getMethod(new String(postChars, 0, postLength), parameterTypes);
                try {
                    postMethod.setAccessible(true);
                    // The handler is the receiver and the Runnable is the only argument.
                    postMethod.invoke(handler, postArguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        } catch (Throwable thrown) {
            // Rethrows the original throwable, so checked reflection exceptions surface without
            // wrapping.
            throw sneakyThrow(thrown);
        }
    }

    public final void scheduleFetchNow(int fetchIntervalMs) {
        // Requires startFetch to have created fetchHelper first; a call made earlier throws
        // NullPointerException.
        fetchHelper.scheduleFetch(fetchIntervalMs);
    }

    @Override
    public MitaNoProfileStore getStore() {
        if (store == null) {
            // Read only on the first call, so later changes to this preference don't affect a
            // store that already exists.
            String prefName = SDKContextHolder.getSDKContext().getPreferences().getString("", "");
            store = new CalendarTypeMapper(prefName);
        }
        return store;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, and T is inferred as RuntimeException at
        // call sites, so checked throwables pass the compiler; the return type lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
