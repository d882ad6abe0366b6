package com.jalvidor.emailcommon.utility;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import annotation2.NonNull2;
import annotation2.Nullable2;

import crypto.api.CipherKey;

/**
 * Attachments are addressed either by content URI or by account and attachment ID. Encryption and
 * decryption work through a CipherKey.
 */
public interface AttachmentStorage {
    /**
     * Storage mode of an attachment file.
     *
     * In managed mode, the attachment file is decrypted on access, whereas in unmanaged mode
     * the stored file is used as is.
     */
    enum StorageMode {
        MODE_MANAGED,
        MODE_UNMANAGED;

        /**
         * Builds a new array on each call, so callers may change it without affecting others.
         */
        public static StorageMode[] allModes() {
            return new StorageMode[]{MODE_MANAGED, MODE_UNMANAGED};
        }

    }

    /***
     * Decrypt a file from an input stream with the given cipherkey and write it into the file for the uri
     *
     * @param inputStream the inputstream from where to fetch the file
     * @param uri  uri for the destination
     * @param decKey ciphserkey to use for decryption of the fill
     * @return  size of the file
     * @throws IOException If a file IO operation fails or anything gets wrong during decryption.
     */
    long decryptAttachment(@NonNull2 InputStream inputStream, @NonNull2 Uri uri, @NonNull2 CipherKey decKey) throws IOException;

    /**
     * Attachment file will be encrypted with a cipher key and path would be derived
     * </p>
     * Open an inputstream and copy it into a fileoutputstream.
     *
     * @param inputStream the inputstream.
     * @param uri         uri for the source
     * @param encKey      ciphserkey to use for encryption of the file
     * @return Attachment file size.
     * @throws IOException If a file IO operation fails or anything gets wrong during encryption.
     */
    long encryptAttachment(@NonNull2 InputStream inputStream, @NonNull2 Uri uri, @NonNull2 CipherKey encKey) throws IOException;


    /**
     * Open an Input stream for the file corresponding to the URI.
     *
     * @param uri The URI pointing to the Asset or external resource to be opened.
     * @return the InputStream for the given Url
     */
    @Nullable2
    InputStream openInputStream2(@NonNull2 Uri uri);

    /**
     * Returns a FileDescriptor on the storage file
     *
     * @param uri the uri whose filedescriptor is to be fetched
     * @param mode "r", "rw" or "w"
     * @return ParcelFileDescriptor
     * @throws FileNotFoundException if file is not found
     */
    @Nullable2
    ParcelFileDescriptor openFileDescriptor2(@NonNull2 Uri uri, @NonNull2 String mode)  throws FileNotFoundException;

    /**
     * Gets the attachment file corresponding to the given account and attachment IDs
     */
    @NonNull2
    File getAttachmentFile2(long accountId, long attachmentId);

    /**
     * Gets the legacy attachment file corresponding to the given account and attachment IDs
     */
    @NonNull2
    File getLegacyAttachmentFile(long accountId, long attachmentId);
}
