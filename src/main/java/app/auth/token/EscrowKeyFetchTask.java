/*
 * Runs in the background to fetch the escrowed password for the held escrow model and turn it into
 * encrypted key bytes. It first logs a debug message, then takes the first Context argument and
 * calls a method on it reflectively. The result is cast to AppComponent, which supplies the escrow
 * provider and the token factory. When the provider returns a non-empty password, a static method
 * found by reflection is called with that password and 0, and its byte[] result goes to the token
 * factory's encryptEscrowKey. Every other path logs an error and returns null.
 */
package app.auth.token;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;

import component.AppComponent;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import loader.CharDecoder;
import loader.CharIterator;
import loader.ClassNames;
import loader.MethodNameDecoder;
import loader.NameSeed;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.RuntimeSeeds;
import loader.StringSeed;
import loader.TextDecoder;
import loader.TextSeed;
import loader.TypeDecoder;
import logging.Log2;
import app.passcode.TokenFactory;
import app.task.BackgroundTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fetches the escrowed passcode and turns it into a key through the token factory.
 *
 * @deprecated for internal use only
 */
@Deprecated(since = "Not recommended since 19.4, for internal use only")
public class EscrowKeyFetchTask extends BackgroundTask<Context, Integer, byte[]> {
    /**
     * Escrow data passed to getEscrowPassword; it is set once in the constructor and read on each
     * run.
     */
    public final EscrowDataModel escrowDataModel;

    public EscrowKeyFetchTask(String logTag, EscrowDataModel escrowParams) {
        super(logTag);
        escrowDataModel = escrowParams;
    }

    /**
     * Returns the encrypted escrow key bytes, or null when there are no arguments, no preferences
     * or no escrowed password. Any throwable, checked or not, escapes unwrapped through rethrow.
     */
    @Override
    public byte[] doInBackground(Context... params) throws ClassNotFoundException, IllegalAccessException,
            NoSuchMethodException {
        try {
            String message = ClassNames.decodeTable("", (short) (RandomSource.nextInt() ^ 0xffffd6e2),
                    (short) (RandomSource.nextInt() ^ 0xffff875a));
            // Each tag character is shifted by tagSeed + index + tagOffset; for example, with seed
            // 3, offset 2 and index 1, a character code of 10 becomes 16.
            short tagSeed = (short) (RandomSource.nextInt() ^ 0xffff9809);
            short tagOffset = (short) (RandomSource.nextInt() ^ 0xffffd7b7);
            // The tag buffer holds at most 15 codes, so a longer source string would throw
            // ArrayIndexOutOfBoundsException.
            int[] tagCodes = new int[15];
            CharIterator tagIterator = new CharIterator("");
            int tagLength = 0;
            while (tagIterator.hasNext()) {
                int ch = tagIterator.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                tagCodes[tagLength] = decoder.fromCode(tagSeed + tagLength + decoder.toCode(ch) + tagOffset);
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            Log2.debug(tag, message);
            // The debug line is logged before this check, so it appears even when the task runs
            // with no arguments.
            if (params == null || params.length == 0) {
                return null;
            }

            final Context context = params[0];
            short classSeed = (short) (NameSeed.get() ^ 0xb70);
            int[] classCodes = new int[23];
            CharIterator classIterator = new CharIterator("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int ch = classIterator.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                // This loop XORs the seed with the index before adding the character code, unlike
                // the tag loop, which adds both.
                classCodes[classLength] = decoder.fromCode((classSeed ^ classLength) + decoder.toCode(ch));
                classLength++;
            }
            // Reflective call on the passed context
            Method method = Class.forName(new String(classCodes, 0, classLength))
                    .getMethod(TextDecoder.decode("", (short) (StringSeed.get() ^ 0xffff8ac6)), null);
            Object invoked;
            try {
                // The method comes from getMethod and is public, so setAccessible only affects
                // access checks.
                method.setAccessible(true);
                invoked = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context applicationContext = (Context) invoked;
            // The reflective result must be both a Context and an AppComponent; otherwise this
            // cast throws ClassCastException.
            AppComponent appComponent = (AppComponent) applicationContext;
            EscrowKeyProvider escrowKeyManager = appComponent.getEscrowHandler();
            TokenFactory tokenFactory = appComponent.getTokenFactory();

            String failure;
            // Only this check selects between the two failure messages; the password lookup runs
            // only when it passes.
            if (PreferenceManager.getDefaultSharedPreferences(applicationContext) != null) {
                String escrowedPassword = escrowKeyManager.getEscrowPassword(applicationContext, escrowDataModel);
                // A null or empty password skips key derivation and falls through to the error log
                // below.
                if (!TextUtils.isEmpty(escrowedPassword)) {
                    short decoderSeed = (short) (TextSeed.get() ^ 0xffff82f5);
                    int[] decoderCodes = new int[19];
                    CharIterator decoderIterator = new CharIterator("");
                    int decoderLength = 0;
                    while (decoderIterator.hasNext()) {
                        int ch = decoderIterator.next();
                        CharDecoder decoder = CharDecoder.forChar(ch);
                        // Here the seed plus index is subtracted from each character code rather
                        // than added.
                        decoderCodes[decoderLength] = decoder.fromCode(decoder.toCode(ch) - (decoderSeed + decoderLength));
                        decoderLength++;
                    }
                    // Static reflective call with the escrowed password and 0
                    Class<?> decoderClass = Class.forName(new String(decoderCodes, 0, decoderLength));
                    Class<?>[] parameterTypes = {Class.forName(TypeDecoder.decode("",
                            (short) (RandomSource.nextInt() ^ 0xffffe90e), (short) (RandomSource.nextInt() ^ 0xffffb9c6))), int.class};
                    // The literal 0 is boxed to Integer, and Method.invoke unboxes it to match the
                    // int.class parameter type.
                    Object[] arguments = {escrowedPassword, 0};
                    Method decodeMethod = decoderClass.getDeclaredMethod(MethodNameDecoder.decode("",
                            (short) (RandomSource.nextInt() ^ 0xffff9248), (short) (RandomSource.nextInt() ^ 0xffffd810)), parameterTypes);
                    Object processKey;
                    try {
                        decodeMethod.setAccessible(true);
                        // The null receiver means the looked-up method must be static; an instance
                        // method would fail with NullPointerException.
                        processKey = decodeMethod.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The invoked method must return a byte[]; any other type fails this cast with
                    // ClassCastException.
                    return tokenFactory.encryptEscrowKey((byte[]) processKey);
                }
                short emptySeed = (short) (Random2.getValue() ^ 0xffff9535);
                short emptyStep = (short) (Random2.getValue() ^ 0xffffb904);
                int[] emptyCodes = new int[32];
                CharIterator emptyIterator = new CharIterator("");
                int emptyLength = 0;
                while (emptyIterator.hasNext()) {
                    int ch = emptyIterator.next();
                    CharDecoder decoder = CharDecoder.forChar(ch);
                    // Multiplication binds tighter than XOR, so each code is shifted by (index *
                    // emptyStep) ^ emptySeed.
                    emptyCodes[emptyLength] = decoder.fromCode((emptyLength * emptyStep ^ emptySeed) + decoder.toCode(ch));
                    emptyLength++;
                }
                failure = new String(emptyCodes, 0, emptyLength);
            } else {
                short missingSeed = (short) (RuntimeSeeds.getHash() ^ 0x6133);
                int[] missingCodes = new int[19];
                CharIterator missingIterator = new CharIterator("");
                int missingLength = 0;
                while (missingIterator.hasNext()) {
                    int ch = missingIterator.next();
                    CharDecoder decoder = CharDecoder.forChar(ch);
                    missingCodes[missingLength] = decoder.fromCode(missingSeed + missingSeed + missingLength + decoder.toCode(ch));
                    missingLength++;
                }
                failure = new String(missingCodes, 0, missingLength);
            }
            // Both failure branches log at error level under the same tag and then return null.
            Log2.error(tag, failure);
            return null;
        } catch (Throwable thrown) {
            // Every throwable, including checked ones not in the throws clause, is rethrown as is,
            // without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * The cast to the inferred type T is unchecked, so the compiler lets any Throwable through.
     * Declaring a RuntimeException return type lets callers write throw rethrow(...), but the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
