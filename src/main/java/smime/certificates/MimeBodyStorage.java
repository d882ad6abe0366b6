/*
 * Stores message bodies as encrypted files under the app's files directory, grouped by account and
 * mailbox, and reads them back. saveBody gets a fresh file from newBodyFile, writes it through a
 * stream keyed by getOrCreateKey, and returns a file Uri. readBody and openStream take such a Uri
 * and decrypt it with the same key. The key is created once, saved in preferences and held in a
 * static cache, so every instance in the process uses it. readBody deletes the file once it has
 * read it.
 */
package smime.certificates;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import annotation2.NoDiffLogs;
import annotation2.NonNull;
import annotation2.Nullable;

import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;

import app.logging11.Logger2;
import app.logging11.Redactor;

import com.jalvidor.common.logging.LogTags;

import db.keys.CipherKeyGenerator;
import db.keys.StoredKey;
import db.keys.WrappedKey;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import streams.CachedFileInputStream;
import streams.CachedFileOutputStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.inject.Inject;
import javax.inject.Singleton;

import lombok.SneakyThrows;

/**
 * Interface for saving and retrieving MimeBody messages to disk.
 */
@Singleton
public class MimeBodyStorage {

    public static final String TAG = LogTags.prefixTag("SMIME/".concat("MIMEStorage"));

    /** Cache the key once it's loaded */
    public static String cachedKey;

    public final Context context;

    @Inject
    public MimeBodyStorage(@NonNull final Context context) {
        this.context = context;
    }

   /**
    * delete all MimeBodies related to specified accountId
    */
    public void deleteAccountBodies(long accountId) {
        // accountDir only builds the path and creates nothing, so a missing directory means
        // nothing was saved for this account.
        final File dir = MimeBodyPaths.accountDir(context, accountId);
        if (dir.exists()) {
            try {
                FileUtils.deleteDirectory(dir);
            } catch (IOException e) {
                // The failure is only logged, so the caller gets no signal and some files may
                // remain.
                Logger2.warn(TAG, "Error deleting MIME bodies for account : %s", accountId);
            }
        }
    }

    @Nullable
    public String readBody(@NonNull Uri mimeContentUri) {
        String readBody = null;
        InputStream is = null;
        File file = null;
        try {
            // The Uri path is used as a local file path, the form that Uri.fromFile in saveBody
            // produces.
            file = new File(mimeContentUri.getPath());
            if (!file.exists()) {
                Logger2.warn(TAG, "Could not find MIME body file");
                return readBody;
            }
            is = new CachedFileInputStream(file, new StoredKey(getOrCreateKey()));
            // Decodes with the platform default charset, which matches the body.getBytes()
            // encoding used in saveBody on the same device.
            readBody = IOUtils.toString(is, Charset.defaultCharset());
        } catch (IOException iox) {
            Logger2.error(TAG, "Failed to get mime data%s", Redactor.redactUri(mimeContentUri));
            readBody = null;
        } finally {
            // close the InputStream
            IOUtils.closeQuietly(is);
            // the file is only read once, so remove it
            if (file != null && file.exists()) {
                // The file is deleted in finally, so it goes even after a failed read, and a
                // second readBody on the same Uri returns null.
                file.delete();
            }
        }
        return readBody;
    }

    @Nullable
    public InputStream openStream(@NonNull Uri mimeContentUri) {
        // Unlike readBody, this leaves the file in place and the caller must close the returned
        // stream.
        if (mimeContentUri.getPath().isEmpty()) {
            return null;
        }

        final File file = new File(mimeContentUri.getPath());
        if (file.exists()) {
            return new CachedFileInputStream(file, new StoredKey(getOrCreateKey()));
        } else {
            Logger2.warn(TAG, "Could not find MIME body file");
            return null;
        }
    }

    /**
     * The method is synchronized so that concurrent first calls on this instance do not each
     * generate and store a different key.
     */
    public final synchronized String getOrCreateKey() {

        // check the cache first
        if (cachedKey == null) {

            final ApplicationInjectionGraph component = AppComponent.getGraph();
            // A key already stored in preferences is reused, so files written in earlier runs can
            // still be decrypted.
            String dbKey = component.getPreferences().getMimeEncryptionKey();

            if (TextUtils.isEmpty(dbKey)) {
                // try-with-resources closes the generated key once its storable string has been
                // saved and cached.
                try (WrappedKey key = (WrappedKey) new CipherKeyGenerator().generateRandomKey()) {
                    // save the key so it can be reused
                    component.getPreferences().setMimeEncryptionKey(key.toStorableString());
                    cachedKey = key.toStorableString();
                }
            }
            else {
                cachedKey = dbKey;
            }
        }

        return cachedKey;
    }

    /**
     * Get a file pointer for a new body file
     *
     * @param accountId Account ID
     * @param mailboxId Mailbox ID
     * @param serverId Message Server ID
     */
    @NonNull
    public File newBodyFile(final long accountId, final long mailboxId, @NonNull final String serverId) {
        final File mailboxDir = MimeBodyPaths.mailboxDir(context, accountId, mailboxId);
        // The name is the server id plus a millisecond timestamp. For example, server id "42" at
        // time 1000 gives "42_1000".
        final File file = new File(mailboxDir, serverId + '_' + System.currentTimeMillis());

        // if the file exists, delete it
        if (file.exists()) {
            // A file of that name exists only if the same name was made in the same millisecond.
            // If the delete fails, it is logged and the existing file is still returned.
            if (!file.delete()) {
                Logger2.error(TAG, "Unable to delete file : %s", Redactor.redactToken(file.getPath()));
            }
        }

        // make sure the parent directory exists
        final File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        return file;
    }

    /**
     * Open a new output stream
     *
     * @param file file for which to open output stream
     * @return output stream
     */
    @SneakyThrows
    @NonNull
    public OutputStream openOutputStream(@NonNull final File file) {
        // @SneakyThrows lets checked exceptions from the stream constructor propagate without a
        // throws clause.
        return new CachedFileOutputStream(file, new StoredKey(getOrCreateKey()));
    }

    @NoDiffLogs
    @Nullable
    public Uri saveBody(final long accountId, final long mailboxId, @NonNull final String serverId, @NonNull final String body) {
        Uri fileUri = null;
        OutputStream os = null;
        // This call sits outside the try, so failures while creating directories propagate to the
        // caller.
        File file = newBodyFile(accountId, mailboxId, serverId);
        try {
            os = openOutputStream(file);
            os.write(body.getBytes());
            os.flush();
            fileUri = Uri.fromFile(file);
        } catch (IOException iox) {
            Logger2.errorWithThrowable(TAG, iox, "Failed to save MIME data");
            fileUri = null;
        } finally {
            if (os != null) {
                try {
                    // A close failure is only logged, so the Uri is still returned when the write
                    // succeeded.
                    os.close();
                } catch (IOException iox) {
                    Logger2.errorWithThrowable(TAG, iox, "Failed to close stream");
                }
            }
        }
        return fileUri;
    }
}
