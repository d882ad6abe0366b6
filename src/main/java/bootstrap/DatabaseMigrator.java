/*
 * Copies the tables of an unencrypted SQLite database into a SQLCipher database, and opens, checks
 * and prepares both databases on Android. migrateDatabase drives the copy: it opens the plain file
 * read-only through openPlainDatabase, walks a listing query, and hands each selected table to
 * copyTableRows inside one transaction on the cipher database. openCipherDatabase and
 * loadCipherLibrary both lock the DatabaseMigrator class monitor. They resolve a directory from
 * the Context through reflection and load a native library before the cipher database is used.
 * Every method that can fail passes its Throwable through rethrow, so checked exceptions reach
 * callers without being declared.
 */
package bootstrap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.lanrilor.storage.SqlCipherDatabaseHelper;

import app.util2.Logger2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * Every member is static and the class is final, so the only shared state is the constant fields
 * and the class monitor held by the two synchronized methods.
 */
public final class DatabaseMigrator {

    public static final byte lineFeed = 10;
    public static final String empty = "";
    /**
     * Every Logger2 call in this class passes this value as its tag.
     */
    public static final String tag;
    /**
     * Joined onto a directory's absolute path in openCipherDatabase and loadCipherLibrary to form
     * the directory whose existence they log.
     */
    public static final String doubleSeparator;

    static {
        tag = "";
        String separator = File.separator;
        doubleSeparator = separator + "" + separator + "";
    }

    /**
     * Inserts each remaining row of plainCursor into the same-named table of cipherDb. Column
     * names become ContentValues keys. A cursor over columns id and name with two rows gives two
     * inserts of two entries each. The cursor is left open, so the caller closes it.
     */
    public static void copyTableRows(String table, SQLiteDatabase cipherDb, Cursor plainCursor) {
        // The column-count test comes first, so a cursor with no columns inserts nothing. That
        // also means the ContentValues below is never empty, which matters because insert gets a
        // null nullColumnHack.
        while (!(plainCursor.getColumnCount() <= 0) && plainCursor.moveToNext()) {
            ContentValues contentValues = new ContentValues();
            for (int i = 0; i < plainCursor.getColumnCount(); i++) {
                // Each value is read with getString, so the row is inserted with text values. A
                // numeric cell goes in as its string form, and a SQL NULL goes in as null.
                String value = plainCursor.getString(plainCursor.getColumnIndex(plainCursor.getColumnName(i)));
                contentValues.put(plainCursor.getColumnName(i), value);
            }
            cipherDb.insert(table, null, contentValues);
        }
    }

    /**
     * Opens the named database file read-only with the platform SQLite classes, so the migration
     * cannot change its source. The file is found by calling, through reflection, a one-argument
     * method on the Context that returns a File for the given name.
     */
    public static android.database.sqlite.SQLiteDatabase openPlainDatabase(Context context, String databaseName) {
        try {
            // Decode the class name
            short classNameBase = (short) (MersenneRandom.seed() ^ 0xffffd8ee);
            short classNameOffset = (short) (MersenneRandom.seed() ^ 0xffffc094);
            int[] classNameChars = new int[23];
            StringCursor2 classNameCursor = new StringCursor2("");
            int classNameLength = 0;
            while (classNameCursor.hasNext()) {
                int codePoint = classNameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                classNameChars[classNameLength] = codec.fromIndex(codec.toIndex(codePoint) - (classNameBase + classNameLength) + classNameOffset);
                classNameLength++;
            }
            // The decoded name is loaded as a class, and the reflected method is looked up on it
            // with a single parameter whose type is resolved at runtime.
            Class<?> cls = Class.forName(new String(classNameChars, 0, classNameLength));
            Class[] parameterTypes = {Class.forName(StringDecoder3.decode("", (short) (LazyState.seed() ^ 0x600a)))};
            Object[] arguments = {databaseName};
            Method method = cls.getMethod(SharedUtils.decode("", (short) (LazyState.seed() ^ 0x13a1)), parameterTypes);
            File databaseFile;
            try {
                method.setAccessible(true);
                // The method is invoked on the context, so the context must be an instance of the
                // resolved class. Otherwise invoke throws IllegalArgumentException.
                databaseFile = (File) method.invoke(context, arguments);
            } catch (InvocationTargetException exception) {
                // The exception thrown inside the reflected method is unwrapped, so callers see
                // the original cause rather than InvocationTargetException.
                throw exception.getCause();
            }
            // openDatabase throws SQLiteException if the file cannot be opened. That exception
            // reaches the caller through rethrow.
            return android.database.sqlite.SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        } catch (Throwable thrown) {
            // rethrow never returns. The throw keyword only tells the compiler that this path ends
            // here.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns a writable SQLCipher database from openHelper. If the first attempt throws
     * SQLiteException, it resolves a directory from the context and deletes a subdirectory of it
     * if present. It then loads a native library and tries again. Any failure on either attempt is
     * logged and then passed to the caller.
     */
    public static synchronized SQLiteDatabase openCipherDatabase(final Context context,
                                                                 final SqlCipherDatabaseHelper openHelper) {
        try {
            SQLiteDatabase sqLiteDatabase;
            synchronized (DatabaseMigrator.class) {
                Logger2.info(tag, ReflectUtil.decodePair("", (short) (SeedMixer.seed() ^ 0xffffa1e9),
                        (short) (SeedMixer.seed() ^ 0xfffff233)));

                // Set when the first open failed and the database had to be opened again
                boolean reopened = false;
                // The outer try spans both open attempts, so a failure in the retry is logged here
                // too before it propagates.
                try {
                    try {
                        // The common path: when this succeeds, reopened stays false and none of
                        // the recovery steps run.
                        sqLiteDatabase = openHelper.getWritableDatabase();
                    } catch (SQLiteException cause) {
                        // Only a SQLiteException starts recovery. Any other Throwable from the
                        // first attempt skips it and goes straight to the logging catch.
                        Class<?> cls = Class.forName(CertUtils.decodePair("",
                                (short) (RandomSource.seed() ^ 0xffff8840), (short) (RandomSource.seed() ^ 0xffff9212)));
                        // Decode the method name
                        short methodNameKey = (short) (SecureRandomSource.seed() ^ 0xffffb06e);
                        int[] methodNameChars = new int[11];
                        StringCursor2 methodNameCursor = new StringCursor2("");
                        int methodNameLength = 0;
                        while (methodNameCursor.hasNext()) {
                            int codePoint = methodNameCursor.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                            methodNameChars[methodNameLength] = codec.fromIndex(codec.toIndex(codePoint) - (methodNameKey + methodNameKey + methodNameLength));
                            methodNameLength++;
                        }
                        // A null parameter array selects a method with no parameters, and the
                        // matching null argument array below invokes it with none.
                        Method method = cls.getMethod(new String(methodNameChars, 0, methodNameLength), (Class[]) null);
                        File baseDir;
                        try {
                            method.setAccessible(true);
                            baseDir = (File) method.invoke(context, (Object[]) null);
                        } catch (InvocationTargetException exception) {
                            throw exception.getCause();
                        }
                        // The path is the resolved directory followed by doubleSeparator. Its
                        // existence is logged before the check below.
                        File cipherDir = new File(baseDir.getAbsolutePath() + doubleSeparator);
                        Logger2.debug(tag, StringDecoder3.unscramble("",
                                (short) (SecureRandomSource.seed() ^ 0xfffff94f)) + cipherDir.exists());

                        // The deletion, its two log messages and the library load happen only when
                        // that path exists. Otherwise the code goes straight to the second
                        // attempt.
                        if (cipherDir.exists()) {
                            short deletingKey = (short) (SeedMixer.seed() ^ 0xffff8a26);
                            int[] deletingChars = new int[17];
                            StringCursor2 deletingCursor = new StringCursor2("");
                            int deletingLength = 0;
                            while (deletingCursor.hasNext()) {
                                int codePoint = deletingCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                                deletingChars[deletingLength] = codec.fromIndex(codec.toIndex(codePoint) - (deletingKey + deletingKey + deletingKey + deletingLength));
                                deletingLength++;
                            }
                            Logger2.debug(tag, new String(deletingChars, 0, deletingLength));
                            // The boolean result of delete is ignored, so the retry runs whether
                            // or not the path was removed.
                            cipherDir.delete();

                            short deletedBase = (short) (MersenneRandom.seed() ^ 0xffffa673);
                            short deletedStep = (short) (MersenneRandom.seed() ^ 0xffff92fe);
                            int[] deletedChars = new int[33];
                            StringCursor2 deletedCursor = new StringCursor2("");
                            int deletedLength = 0;
                            while (deletedCursor.hasNext()) {
                                int codePoint = deletedCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                                int index = codec.toIndex(codePoint);
                                short[] keyTable = StringDecoder2.KEY_TABLE;
                                deletedChars[deletedLength] = codec.fromIndex(index - (keyTable[deletedLength % keyTable.length] ^ deletedLength * deletedStep + deletedBase));
                                deletedLength++;
                            }
                            Logger2.debug(tag, new String(deletedChars, 0, deletedLength));

                            // Decode the native library name
                            short libraryBase = (short) (SeedMixer.seed() ^ 0xffffc5b2);
                            short libraryOffset = (short) (SeedMixer.seed() ^ 0xffffc62f);
                            int[] libraryNameChars = new int[9];
                            StringCursor2 libraryNameCursor = new StringCursor2("");
                            int libraryNameLength = 0;
                            while (libraryNameCursor.hasNext()) {
                                int codePoint = libraryNameCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                                libraryNameChars[libraryNameLength] = codec.fromIndex(libraryBase + libraryNameLength + codec.toIndex(codePoint) + libraryOffset);
                                libraryNameLength++;
                            }
                            // System.loadLibrary throws UnsatisfiedLinkError if the library cannot
                            // be found. That error is caught by the logging handler and rethrown.
                            System.loadLibrary(new String(libraryNameChars, 0, libraryNameLength));
                        }

                        // Second attempt. The flag is set only after it returns, so it is true
                        // exactly when the database opened on the retry.
                        sqLiteDatabase = openHelper.getWritableDatabase();
                        reopened = true;
                    }
                } catch (Throwable failure) {
                    // The failure is logged and rethrown unchanged, so callers still see the
                    // original exception type.
                    Logger2.info(tag, Launcher.decode("", (short) (LazyState.seed() ^ 0x7432)));
                    throw failure;
                }

                String message;
                // One of two different messages is logged on success, depending on whether the
                // retry path was taken.
                if (reopened) {
                    short reopenedKey = (short) (Random2.seed() ^ 0xffff984c);
                    int[] reopenedChars = new int[25];
                    StringCursor2 reopenedCursor = new StringCursor2("");
                    int reopenedLength = 0;
                    while (reopenedCursor.hasNext()) {
                        int codePoint = reopenedCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                        reopenedChars[reopenedLength] = codec.fromIndex((reopenedKey ^ reopenedLength) + codec.toIndex(codePoint));
                        reopenedLength++;
                    }
                    message = new String(reopenedChars, 0, reopenedLength);
                } else {
                    short openedKey = (short) (RuntimeSeeds.seed() ^ 0x65dd);
                    int[] openedChars = new int[25];
                    StringCursor2 openedCursor = new StringCursor2("");
                    int openedLength = 0;
                    while (openedCursor.hasNext()) {
                        int codePoint = openedCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                        int index = codec.toIndex(codePoint);
                        short[] keyTable = StringDecoder2.KEY_TABLE;
                        openedChars[openedLength] = codec.fromIndex(index - (keyTable[openedLength % keyTable.length] ^ openedKey + openedLength));
                        openedLength++;
                    }
                    message = new String(openedChars, 0, openedLength);
                }
                Logger2.info(tag, message);
            }

            // Returned outside the synchronized block, but the method-level lock on the same class
            // monitor is still held until the method returns.
            return sqLiteDatabase;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Reports whether a file exists. The file is obtained by invoking a reflected one-argument
     * Context method with a fixed decoded argument. No database is opened.
     */
    public static boolean hasCipherDatabaseFile(Context context) {
        try {
            Object[] arguments = {SdkProbe.decodePair("", (short) (Random2.seed() ^ 0xffffbe18),
                    (short) (Random2.seed() ^ 0xffffed69))};
            Class<?> cls = Class.forName(StringDecoder2.decode("", (short) (LazyState.seed() ^ 0x4daa)));
            Class[] parameterTypes = {Class.forName(ReflectionHelper2.decodePair("",
                    (short) (RuntimeSeeds.seed() ^ 0x216e), (short) (RuntimeSeeds.seed() ^ 0x4dd5)))};
            // Decode the method name
            short methodNameBase = (short) (SeedMixer.seed() ^ 0xffff827c);
            short methodNameStep = (short) (SeedMixer.seed() ^ 0xffffcf2e);
            int[] methodNameChars = new int[15];
            StringCursor2 methodNameCursor = new StringCursor2("");
            int methodNameLength = 0;
            while (methodNameCursor.hasNext()) {
                int codePoint = methodNameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                int index = codec.toIndex(codePoint);
                short[] keyTable = StringDecoder2.KEY_TABLE;
                // Unlike the loop in openPlainDatabase, this one adds its offset to the index. The
                // offset XORs a KEY_TABLE entry, chosen by position modulo the table length, with
                // a term that grows by methodNameStep per character.
                methodNameChars[methodNameLength] = codec.fromIndex((keyTable[methodNameLength % keyTable.length] ^ methodNameBase + methodNameBase + methodNameLength * methodNameStep) + index);
                methodNameLength++;
            }
            Method method = cls.getMethod(new String(methodNameChars, 0, methodNameLength), parameterTypes);
            File databaseFile;
            try {
                method.setAccessible(true);
                databaseFile = (File) method.invoke(context, arguments);
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }
            // Only existence is tested. The method's result does not depend on whether the file
            // can be read or opened.
            return databaseFile.exists();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Same pattern as hasCipherDatabaseFile, but the reflected method gets the caller's
     * databaseName, so this checks the file for that name.
     */
    public static boolean databaseFileExists(Context context, String databaseName) {
        try {
            Class<?> cls = Class.forName(SdkProbe.decode("", (short) (RuntimeSeeds.seed() ^ 0xa73)));
            // Decode the parameter type name
            short typeNameBase = (short) (RandomSource.seed() ^ 0xffffd26b);
            short typeNameOffset = (short) (RandomSource.seed() ^ 0xffffcc21);
            int[] typeNameChars = new int[16];
            StringCursor2 typeNameCursor = new StringCursor2("");
            int typeNameLength = 0;
            while (typeNameCursor.hasNext()) {
                int codePoint = typeNameCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                typeNameChars[typeNameLength] = codec.fromIndex(codec.toIndex(codePoint) - (typeNameBase + typeNameLength) + typeNameOffset);
                typeNameLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(typeNameChars, 0, typeNameLength))};
            Object[] arguments = {databaseName};
            Method method = cls.getMethod(StringDecoder3.decode("", (short) (Random2.seed() ^ 0xffffa458)), parameterTypes);
            File databaseFile;
            try {
                method.setAccessible(true);
                databaseFile = (File) method.invoke(context, arguments);
            } catch (InvocationTargetException exception) {
                throw exception.getCause();
            }
            return databaseFile.exists();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Loads the native library under the same class lock as openCipherDatabase, so the two never
     * run at once. It logs whether the derived directory exists before and after loading. Loading
     * a library already loaded by the same class loader does nothing.
     */
    public static synchronized void loadCipherLibrary(final Context context) {
        try {
            synchronized (DatabaseMigrator.class) {
                Method directoryMethod = Class.forName(SharedUtils.decode("",
                        (short) (SecureRandomSource.seed() ^ 0xffffe274)))
                        .getMethod(ReflectUtil.decodePair("", (short) (Random2.seed() ^ 0xffff85e2),
                        (short) (Random2.seed() ^ 0xffffe792)), (Class[]) null);
                File baseDir;
                try {
                    directoryMethod.setAccessible(true);
                    baseDir = (File) directoryMethod.invoke(context, (Object[]) null);
                } catch (InvocationTargetException exception) {
                    throw exception.getCause();
                }
                // Built the same way as in openCipherDatabase: the directory from a no-argument
                // reflected Context method followed by doubleSeparator.
                File cipherDir = new File(baseDir.getAbsolutePath() + doubleSeparator);

                short messageKey = (short) (LazyState.seed() ^ 0x74e0);
                int[] messageChars = new int[36];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    int index = codec.toIndex(codePoint);
                    short[] keyTable = StringDecoder2.KEY_TABLE;
                    messageChars[messageLength] = codec.fromIndex(index - (keyTable[messageLength % keyTable.length] ^ messageKey + messageLength));
                    messageLength++;
                }
                // The existence check is made before the load, and the second log after it repeats
                // the check, so any change made by the load shows in the pair.
                Logger2.debug(tag, new String(messageChars, 0, messageLength) + cipherDir.exists());

                // Decode the native library name
                short libraryBase = (short) (Random2.seed() ^ 0xffffa2cf);
                short libraryOffset = (short) (Random2.seed() ^ 0xffffd901);
                int[] libraryNameChars = new int[9];
                StringCursor2 libraryNameCursor = new StringCursor2("");
                int libraryNameLength = 0;
                while (libraryNameCursor.hasNext()) {
                    int codePoint = libraryNameCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(codePoint);
                    libraryNameChars[libraryNameLength] = codec.fromIndex(codec.toIndex(codePoint) - (libraryBase + libraryNameLength) - libraryOffset);
                    libraryNameLength++;
                }
                // An UnsatisfiedLinkError here leaves the method through rethrow, and the second
                // log is skipped.
                System.loadLibrary(new String(libraryNameChars, 0, libraryNameLength));

                Logger2.debug(tag, StringDecoder2.unscramble("",
                        (short) (SecureRandomSource.seed() ^ 0xffff9eeb)) + cipherDir.exists());
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Copies selected tables from the plain database into database in one transaction. For each
     * row of a listing query whose type matches a fixed value and whose name differs from another,
     * it runs a formatted statement with the table name, runs the row's sql column text, then
     * copies that table's rows.
     */
    public static void migrateDatabase(Context context, String databaseName, SQLiteDatabase database) {
        android.database.sqlite.SQLiteDatabase plainDatabase = openPlainDatabase(context, databaseName);
        Cursor plainCursor = plainDatabase.query("", null, null, null, null, null, null);
        // All statements and inserts below join this single transaction, so a partial copy is not
        // committed unless setTransactionSuccessful is reached.
        database.beginTransaction();

        while (plainCursor.moveToNext()) {
            String type = plainCursor.getString(plainCursor.getColumnIndex(""));
            String tableName = plainCursor.getString(plainCursor.getColumnIndex(""));

            // Both string comparisons are against fixed values, and a null type or name from the
            // cursor fails the first or passes the second test without throwing.
            if ("".equals(type) && !"".equals(tableName)) {
                // This statement runs before the stored SQL on the next line, so it prepares the
                // target for that table name before the statement from the plain database runs.
                database.execSQL(String.format("", tableName));
                database.execSQL(plainCursor.getString(plainCursor.getColumnIndex("sql")));
                Cursor rowsCursor = plainDatabase.query(tableName, null, null, null, null, null, null);
                // The per-table cursor queries the plain database by the same name, and
                // copyTableRows inserts into the identically named table of the cipher database.
                copyTableRows(tableName, database, rowsCursor);
                rowsCursor.close();
            }
        }

        // Marking the transaction successful before endTransaction commits it. Without this call
        // endTransaction would roll every copied table back.
        database.setTransactionSuccessful();
        database.endTransaction();
        plainCursor.close();
        plainDatabase.close();
    }

    // Rethrows any throwable unchanged, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at runtime, and T is inferred as an
        // unchecked type at each call site. The throwable is therefore rethrown as it is, and the
        // declared RuntimeException return is never produced.
        throw (T) thrown;
    }
}
