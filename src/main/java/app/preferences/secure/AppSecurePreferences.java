/*
 * Stores preference rows through a content provider, one row per category, key and value, with the
 * category fixed per instance. Three builders make the insert, update and delete operations for
 * one key, scoped to this instance's category, for a caller to batch. The bulk delete, the bulk
 * query and the single-key query all follow the same steps. Each gets a ContentResolver by
 * invoking a reflectively resolved no-argument method on the context, then runs against the uri
 * and projection held by the superclass. Every class name, method name, selection and log text is
 * rebuilt at run time from encoded sources by the loader decoders.
 */
package app.preferences.secure;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import loader.AlphaSeed;
import loader.BetaSeed;
import loader.CharDecoder;
import loader.CharIterator;
import loader.DeltaSeed;
import loader.EpsilonSeed;
import loader.EtaSeed;
import loader.GammaSeed;
import loader.Keys;
import loader.PrefixDecoder;
import loader.SelectionDecoder;
import loader.TypeDecoder;
import loader.ZetaSeed;

import annotation.Keep;
import annotation.NonNull;

public class AppSecurePreferences extends com.lanrilor.sdk.context.SecurePreferences {
    public static final String PREFS_FILE_NAME = "AppSecurePreference";
    public static final int MODE = 2;

    /**
     * Takes no context and leaves category null, so rows built or queried through this instance
     * bind a null category; only the context-taking constructors run the superclass setup with
     * MODE.
     */
    @Keep
    public AppSecurePreferences() {
        category = null;
    }

    public AppSecurePreferences(final Context context) {
        // Defaults the category to "app", so preferences made this way share rows with any other
        // instance built with that category.
        this(context, "app");
    }

    public AppSecurePreferences(final Context context, @NonNull final String category) {
        // MODE and the category are handed to the superclass, which holds the context, uri and
        // projection the methods below read.
        super(MODE, context, category);
    }

    @Override
    @NonNull
    public ContentProviderOperation.Builder newDeleteOperation(final String key) {
        // The selection matches both columns, so only this category's row for the key is removed;
        // rows with the same key under other categories stay.
        return ContentProviderOperation.newDelete(uri)
                .withSelection("settingsCategory = ? AND settingsKey = ?", new String[]{category, key});
    }

    @Override
    @NonNull
    public ContentProviderOperation.Builder newInsertOperation(final String key, final String value) {
        // Writes all three columns. The category comes from this instance, so callers never pass
        // it.
        return ContentProviderOperation.newInsert(uri)
                .withValue("settingsCategory", category)
                .withValue("settingsKey", key)
                .withValue("settingsValue", value);
    }

    @Override
    @NonNull
    public ContentProviderOperation.Builder newUpdateOperation(final String key, final String value) {
        // withExpectedCount(1) makes a batch applied through ContentResolver.applyBatch fail with
        // OperationApplicationException when no row, or more than one row, matches. An update for
        // a key that was never inserted therefore fails rather than being ignored.
        return ContentProviderOperation.newUpdate(uri)
                .withSelection("settingsCategory = ? AND settingsKey = ?", new String[]{category, key})
                .withValue("settingsValue", value)
                .withExpectedCount(1);
    }

    @Override
    public int deleteAllRows() {
        // Logs the category being cleared and resolves the content resolver reflectively from the
        // context. It then deletes every row whose selection binds only the category, and returns
        // the provider's count of deleted rows.
        try {
            String message = PrefixDecoder.decode("",
                    (short) (BetaSeed.value() ^ 0xffff8b03)) + category;
            short tagSeed = (short) (ZetaSeed.value() ^ 0x70a);
            int[] tagCodes = new int[19];
            CharIterator tagIterator = new CharIterator("");
            int tagLength = 0;
            while (tagIterator.hasNext()) {
                int ch = tagIterator.next();
                CharDecoder decoder = CharDecoder.of(ch);
                // Each code point is turned into a code by its own CharDecoder, shifted by the
                // seed plus its position, and mapped back. The same character therefore decodes
                // differently at different positions. The 19-slot buffer caps the decoded length,
                // and a longer source would throw ArrayIndexOutOfBoundsException.
                tagCodes[tagLength] = decoder.fromCode(tagSeed + tagLength + decoder.toCode(ch));
                tagLength++;
            }
            Logger2.debug(new String(tagCodes, 0, tagLength), message);
            // The content resolver getter is looked up reflectively.
            Class<?> targetClass = Class.forName(TypeDecoder.decode("", (short) (EpsilonSeed.value() ^ 0x3068),
                    (short) (EpsilonSeed.value() ^ 0x5f4e)));
            short methodSeed = (short) (GammaSeed.value() ^ 0xfffffba2);
            int[] methodCodes = new int[18];
            CharIterator methodIterator = new CharIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int ch = methodIterator.next();
                CharDecoder decoder = CharDecoder.of(ch);
                int code = decoder.toCode(ch);
                short[] keys = Keys.TABLE;
                // Because + binds tighter than ^, the table entry is XORed with (methodSeed +
                // methodLength), not with methodSeed alone; at position 2 the mask is keys[2 %
                // keys.length] ^ (methodSeed + 2).
                methodCodes[methodLength] = decoder.fromCode(code - (keys[methodLength % keys.length] ^ methodSeed + methodLength));
                methodLength++;
            }
            // A null parameter array is treated as an empty one, so this finds a public method
            // that takes no arguments, including one inherited by the resolved class.
            Method method = targetClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolverObject;
            try {
                method.setAccessible(true);
                resolverObject = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                // Unwrapping the cause means callers see the exception the invoked method threw,
                // not the reflection wrapper.
                throw e.getCause();
            }
            ContentResolver resolver = (ContentResolver) resolverObject;
            String[] selectionArgs = {category};
            // The selection is decoded separately from the one in queryAllRows, but it binds the
            // same single argument, the category.
            return resolver.delete(uri,
                    SelectionDecoder.decode("", (short) (EpsilonSeed.value() ^ 0x667),
                            (short) (EpsilonSeed.value() ^ 0x6938)), selectionArgs);
        } catch (Throwable throwable) {
            // Every failure, checked or not, including class or method lookup errors, reaches the
            // caller unchanged and undeclared.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Cursor queryAllRows() {
        // Same reflective resolver lookup as deleteAllRows, but the class name and selection come
        // from Keys helpers. It returns the provider's cursor over this category's rows using the
        // superclass projection and no sort order.
        try {
            // The content resolver getter is looked up reflectively.
            Class<?> targetClass = Class.forName(Keys.decodeName("",
                    (short) (AlphaSeed.value() ^ 0xfffff812)));
            short methodSeed = (short) (AlphaSeed.value() ^ 0xfffffc9e);
            int[] methodCodes = new int[18];
            CharIterator methodIterator = new CharIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int ch = methodIterator.next();
                CharDecoder decoder = CharDecoder.of(ch);
                int code = decoder.toCode(ch);
                short[] keys = Keys.TABLE;
                // Precedence again makes this keys[i] ^ (2 * methodSeed + i), and the result is
                // added to the character's code rather than subtracted as in deleteAllRows.
                methodCodes[methodLength] = decoder.fromCode((keys[methodLength % keys.length] ^ methodSeed + methodSeed + methodLength) + code);
                methodLength++;
            }
            Method method = targetClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolverObject;
            try {
                method.setAccessible(true);
                resolverObject = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver resolver = (ContentResolver) resolverObject;
            String[] selectionArgs = {category};
            // As the only selection argument is the category, the decoded clause has to hold
            // exactly one placeholder.
            return resolver.query(uri, projection,
                    Keys.decodeClause("", (short) (BetaSeed.value() ^ 0xffffd0fd)), selectionArgs, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public Cursor queryKey(String key) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Queries the single row for key within this category. The checked exceptions in the
        // signature are never thrown as such, because every failure leaves through sneakyThrow.
        try {
            short classOffset = (short) (DeltaSeed.value() ^ 0xffffcb10);
            short classFactor = (short) (DeltaSeed.value() ^ 0xffffa2e1);
            int[] classCodes = new int[23];
            CharIterator classIterator = new CharIterator("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int ch = classIterator.next();
                CharDecoder decoder = CharDecoder.of(ch);
                int code = decoder.toCode(ch);
                short[] keys = Keys.TABLE;
                // The mask is keys[i] ^ (i * classFactor + classOffset); with classFactor 3 and
                // classOffset 5, position 2 XORs the table entry with 11.
                classCodes[classLength] = decoder.fromCode(code - (keys[classLength % keys.length] ^ classLength * classFactor + classOffset));
                classLength++;
            }
            // The content resolver getter is looked up reflectively.
            Class<?> targetClass = Class.forName(new String(classCodes, 0, classLength));
            short methodOffset = (short) (EpsilonSeed.value() ^ 0x6ebe);
            short methodShift = (short) (EpsilonSeed.value() ^ 0x4f56);
            int[] methodCodes = new int[18];
            CharIterator methodIterator = new CharIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int ch = methodIterator.next();
                CharDecoder decoder = CharDecoder.of(ch);
                methodCodes[methodLength] = decoder.fromCode(methodOffset + methodLength + decoder.toCode(ch) + methodShift);
                methodLength++;
            }
            Method method = targetClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolverObject;
            try {
                method.setAccessible(true);
                resolverObject = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            ContentResolver resolver = (ContentResolver) resolverObject;
            // Arguments are bound in order, so the decoded selection has to place the category
            // placeholder before the key placeholder.
            String[] selectionArgs = {category, key};
            short selectionSeed = (short) (EtaSeed.value() ^ 0xffff8e52);
            int[] selectionCodes = new int[40];
            CharIterator selectionIterator = new CharIterator("");
            int selectionLength = 0;
            while (selectionIterator.hasNext()) {
                int ch = selectionIterator.next();
                CharDecoder decoder = CharDecoder.of(ch);
                // Here the seed is XORed with the position and then added, so position 0 shifts by
                // selectionSeed and position 1 by selectionSeed ^ 1.
                selectionCodes[selectionLength] = decoder.fromCode((selectionSeed ^ selectionLength) + decoder.toCode(ch));
                selectionLength++;
            }
            return resolver.query(uri, projection, new String(selectionCodes, 0, selectionLength), selectionArgs, null);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The call sites let T be inferred as RuntimeException, and the cast is unchecked after
        // erasure, so the original throwable propagates as is; the RuntimeException return type
        // only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
