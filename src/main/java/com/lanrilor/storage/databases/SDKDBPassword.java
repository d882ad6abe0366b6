/*
 * Produces the password for the encrypted SDK database and keeps it recoverable. getDBPassword
 * caches the value. On first use, syncDBPassword runs through the master key manager's
 * executeLocked and reads the encrypted password from shared preferences. If that fails it tries a
 * preference copy and then a backup file. If nothing can be recovered, it deletes the existing
 * database and generates and saves a new password. A saved password is encrypted with the master
 * key and written to two preference keys and to a backup file in the app's files directory.
 */
package com.lanrilor.storage.databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.app.AWApplication;
import com.lanrilor.bizlib.database.SQLCipherUtility;
import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.storage.PreferenceErrorListener.PreferenceErrorCode;
import util.ErrorReporter;
import com.lanrilor.util.Logger;
import com.lanrilor.util.RandomGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

/**
 * Caches the database password for sdk database
 */
class SDKDBPassword
{

    private static final String LOG_TAG = "DBPassword";
    /**
     * Preference key holding the Base64 text of the encrypted password; saveDBPassword writes the
     * same value under COPY_KEY_PREF as well.
     */
    public static final String DB_HASHCODE_PREF = "dbHashcode";
    public static final String COPY_KEY_PREF = "awsdk_copy_key";
    /**
     * writeBackupFile lays this file out as three 8-byte lengths, then the encrypted password, the
     * encrypted verification text and the stored master key material, in that order. For example,
     * blocks of 32, 48 and 16 bytes give a file of 24 + 96 = 120 bytes.
     */
    public static final String BACKUP_FILE_NAME = "awsdk_backup.txt";
    /**
     * Encrypted into the backup file so that recoverFromBackup can tell whether the current master
     * key matches the one that wrote the file.
     */
    private static final String VERIFICATION_TEXT = "LanriLor";
    /**
     * Both references are weak, so every use goes through get(). The stored context is the
     * application context, not the caller's.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<SharedPreferences> preferencesRef;

    /**
     * Plain-text password once it is loaded; it is read and set only inside the synchronized
     * getDBPassword.
     */
    private String cachedPassword;

    public SDKDBPassword(Context context, SharedPreferences preferences)
    {
        this.contextRef = new WeakReference<>(context.getApplicationContext());
        this.preferencesRef = new WeakReference<>(preferences);
    }

    private String generateDBPassword()
    {
        Logger.debug(LOG_TAG,"generateDBPassword");
        // Ten secure random bytes become a String using the platform charset. That String is what
        // gets encrypted and stored, so the same value must be used on every open.
        return new String(RandomGenerator.generateSecureRandomBytes(contextRef.get(), (byte) 10));
    }

    /**
     * Synchronized so that concurrent first calls run syncDBPassword only once. After a non-empty
     * result, each call returns the cached value without touching preferences or the master key.
     */
    public synchronized String getDBPassword()
    {
        if(TextUtils.isEmpty(cachedPassword))
        {
            cachedPassword = syncDBPassword();
        }
        return cachedPassword;
    }

    private String syncDBPassword()
    {
        Logger.debug(LOG_TAG, "syncDBPassword");
        // The whole read-or-recreate sequence runs inside executeLocked, so the decrypt, delete
        // and save steps all see one master key state.
        return getMasterKeyManager().executeLocked(new MasterKeyManager.Callable<String>()
        {
            @Override
            public String invoke(MasterKeyManager masterKeyManager)
            {
                String dbPass = readDBPassword(masterKeyManager);
                if (TextUtils.isEmpty(dbPass))
                {
                    // A stored value that decrypts to empty is reported separately from a password
                    // that was never saved.
                    if(hasStoredPassword())
                    {
                        ErrorReporter.report(contextRef.get(), PreferenceErrorCode.FAILED_TO_DECRYPT_EXISTED_DB_PASS);
                    }
                    Logger.info(LOG_TAG, "delete : DB password is null deleting db file and recreating password");
                    // An existing database is encrypted with a password that is now lost, so it is
                    // deleted before a new password is made; the new password could not open the
                    // old file.
                    if(SQLCipherUtility.databaseExists(contextRef.get()))
                    {
                        contextRef.get().deleteDatabase("awsdk.db");
                        Logger.info(LOG_TAG, "SDKDBPassword->syncDBPassword : DB password is null deleting db file and recreating password");
                        ErrorReporter.report(contextRef.get(), PreferenceErrorCode.DB_EXIST_PASS_NULL);
                    }
                    // we try to recreate the db from scratch
                    dbPass = generateDBPassword();
                    saveDBPassword(masterKeyManager, dbPass);
                }
                else if(!new File(contextRef.get().getFilesDir(),BACKUP_FILE_NAME).exists())
                {
                    writeBackupFile(Base64.decode(getMasterKeyManager().encryptString(dbPass),Base64.DEFAULT));
                }
                return dbPass;
            }
        });
    }

    private String readDBPassword(MasterKeyManager mkMgr)
    {
        Logger.debug(LOG_TAG,"readDBPassword");
        // The preference value is Base64 ciphertext; a missing key passes null to decryptString.
        String dbPass = mkMgr.decryptString(preferencesRef.get().getString(DB_HASHCODE_PREF, null));
        // Backup recovery is tried only when a database file exists. With no database, an empty
        // result lets the caller generate a new password.
        if(TextUtils.isEmpty(dbPass) && SQLCipherUtility.databaseExists(contextRef.get()))
        {
            ErrorReporter.report(contextRef.get(), PreferenceErrorCode.DB_EXIST_PASS_NULL, "readDBPassword returns null");
            dbPass = recoverFromBackup();
        }

        return dbPass;
    }

    private String recoverFromBackup()
    {
        File externalBackup;
        RandomAccessFile raf;
        // getAll() is checked first because getString throws ClassCastException when the stored
        // value is not a String. A missing, non-String or empty copy is reported, and the file
        // backup is tried next.
        if(preferencesRef.get().getAll().get(COPY_KEY_PREF) == null)
        {
            ErrorReporter.report(contextRef.get(), PreferenceErrorCode.UNEXPECTED_NULL_VALUE, "DB_HASHCODE_COPY not found");
        }
        else if(!preferencesRef.get().getAll().get(COPY_KEY_PREF).getClass().equals(String.class))
        {
            ErrorReporter.report(contextRef.get(), PreferenceErrorCode.NO_BACKUP_FOUND, "DB_HASHCODE_COPY is not a string");
        }
        else
        {
            String dbBackup = preferencesRef.get().getString(COPY_KEY_PREF, null);
            if(TextUtils.isEmpty(dbBackup))
            {
                ErrorReporter.report(contextRef.get(), PreferenceErrorCode.UNEXPECTED_NULL_VALUE, "DB_HASHCODE_COPY is empty");
            }
            else
            {
                String externalBackupStr = null;
                externalBackupStr = getMasterKeyManager().decryptString(dbBackup);
                if(externalBackupStr != null)
                {
                    return externalBackupStr;
                }
                else
                {
                    ErrorReporter.report(contextRef.get(), PreferenceErrorCode.DECRYPTION_FAIL, "Failed to decrypt db hash from backup");
                }
            }
        }

        // Reached when the preference copy is missing, of the wrong type, empty, or fails to
        // decrypt.
        try
        {
            externalBackup = new File(contextRef.get().getFilesDir(), BACKUP_FILE_NAME);
            if (!externalBackup.exists())
            {
                ErrorReporter.report(contextRef.get(), PreferenceErrorCode.NO_BACKUP_FOUND, "No external backup found");
                return null;
            }
            raf = new RandomAccessFile(externalBackup, "r");
            // The header is three longs. The third, the master key material length, is read only
            // to move past it to the encrypted password block.
            long backupKeyLength = raf.readLong();
            long verificationLenght = raf.readLong();
            raf.readLong();
            byte[] encryptedKey = new byte[(int) backupKeyLength];
            raf.read(encryptedKey);
            // The block holds raw ciphertext bytes, so it is re-encoded to Base64, the text form
            // that encryptString returns and decryptString takes.
            String externalBackupStr = getMasterKeyManager().decryptString(Base64.encodeToString(encryptedKey, Base64.DEFAULT));
            if(externalBackupStr != null)
            {
                raf.close();
                return externalBackupStr;
            }
            else
            {

                // Reached only when the password block does not decrypt. Decrypting the
                // verification block shows whether the master key differs from the one that wrote
                // the file, but the method returns null either way.
                byte[] verificationCode = new byte[(int) verificationLenght];
                raf.read(verificationCode);
                String decryptedString = getMasterKeyManager().decryptString(Base64.encodeToString(verificationCode, Base64.DEFAULT));

                if(!VERIFICATION_TEXT.equals(decryptedString))
                {
                    ErrorReporter.report(contextRef.get(), PreferenceErrorCode.COMPARE_MISMATCH, "Verification code does't match");
                }

                raf.close();
            }
        }
        catch(FileNotFoundException fe)
        {
            ErrorReporter.report(contextRef.get(), PreferenceErrorCode.NO_BACKUP_FOUND, "Backup file is not found");
        }
        catch(IOException ex)
        {
            ErrorReporter.report(contextRef.get(), PreferenceErrorCode.NO_BACKUP_FOUND, "IOException: " + ex.getMessage());
        }
        // Every path that fails to recover a password ends here, with a report and null.
        ErrorReporter.report(contextRef.get(), PreferenceErrorCode.COMPARE_MISMATCH, "Failed to recover. Return null");
        return null;
    }

    private void saveDBPassword(MasterKeyManager mkMgr, String dbPassword)
    {
        Logger.debug(LOG_TAG, "saveDBPassword");

        Context context = contextRef.get();
        // Running outside the app's own process is only reported; the save still goes ahead.
        if(!AWApplication.isInProcess(context, context.getPackageName()) )
        {
            ErrorReporter.report(contextRef.get(), PreferenceErrorCode.NOT_IN_APP_PROCESS);
        }

        if(TextUtils.isEmpty(dbPassword))
        {
            throw new PreferenceException("db pass is empty from random generator in secure pref, no recovery failing");
        }
        // The same ciphertext goes to both preference keys, so the copy can stand in if the main
        // value cannot be read.
        String dataHash = mkMgr.encryptString(dbPassword);
        SharedPreferences.Editor editor = preferencesRef.get().edit();
        editor.putString(DB_HASHCODE_PREF, dataHash);
        editor.putString(COPY_KEY_PREF, dataHash);
        // commit writes synchronously. A failed write throws, so a password is never handed out
        // without being stored.
        if(!editor.commit())
        {
            throw new PreferenceException("failed to store db pass for secure pref, no recovery failing");
        }
        // The backup holds the decoded ciphertext bytes, the form that recoverFromBackup
        // re-encodes before decrypting.
        writeBackupFile(Base64.decode(dataHash, Base64.DEFAULT));
    }

    private MasterKeyManager getMasterKeyManager()
    {
        return SDKContextManager.getInstance().getMasterKeyManager();
    }

    public boolean hasStoredPassword()
    {
        // A missing key yields the empty default, so this is true only when a non-empty value is
        // stored, whether or not it still decrypts.
        return !TextUtils.isEmpty(preferencesRef.get().getString(DB_HASHCODE_PREF, ""));
    }

    private boolean writeBackupFile(byte[] backupKey)
    {
        RandomAccessFile raf = null;
        try
        {
            File backupDb = new File(contextRef.get().getFilesDir(), BACKUP_FILE_NAME);
            // Deleted first because mode "rw" does not truncate; without this, a shorter new file
            // would keep stale trailing bytes from the old one.
            if (backupDb.exists())
            {
                backupDb.delete();
            }
            raf = new RandomAccessFile(backupDb,"rw");
            SharedPreferences masterKeyPref = PreferenceManager.getDefaultSharedPreferences(contextRef.get());
            String masterKeyMaterial = MasterKeyManager.getStoredKey(contextRef.get());
            String encryptedVerificationText = getMasterKeyManager().encryptString(VERIFICATION_TEXT);
            // Lengths are written as decoded byte counts that match the blocks below, in the order
            // that recoverFromBackup reads them.
            raf.writeLong(backupKey.length);
            raf.writeLong(Base64.decode(encryptedVerificationText, Base64.DEFAULT).length);
            raf.writeLong(Base64.decode(masterKeyMaterial, Base64.DEFAULT).length);
            raf.write(backupKey);
            raf.write(Base64.decode(encryptedVerificationText, Base64.DEFAULT));
            raf.write(Base64.decode(masterKeyMaterial, Base64.DEFAULT));
        }
        catch (FileNotFoundException fe)
        {
            // Write errors are reported, not thrown, so callers carry on with the password they
            // already hold.
            ErrorReporter.report(contextRef.get(), PreferenceErrorCode.NO_BACKUP_FOUND, "Fail to create RandomAccessFile as a backup");
        }
        catch (IOException e)
        {
            ErrorReporter.report(contextRef.get(), PreferenceErrorCode.NO_BACKUP_FOUND, "Fail to write to RandomAccessFile");
        }
        finally
        {
            if(raf != null)
            {
                try
                {
                    raf.close();
                }
                catch (IOException e1)
                {
                    Logger.error(LOG_TAG, "Unable to Close File Writer");
                }
            }
        }
        return true;
    }
}
