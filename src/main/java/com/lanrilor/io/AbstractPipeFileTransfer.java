/*
 * Serves a file to other apps as a content provider by streaming it through a pipe. openFile opens
 * the source through the subclass's openInputStream, starts a PipeCopyThread that writes into the
 * pipe via the subclass's transferData, and returns the read end at once. query answers with a
 * one-row metadata cursor, and getType guesses a MIME type from the URI. Insert, delete and update
 * always throw, so the provider is read-only.
 */
package com.lanrilor.io;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import annotation.Keep2;
import annotation.Nullable;

import app.util2.CursorUtil;
import app.util2.Logger2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLConnection;

/**
 * Contains implementation for file transfer
 */
public abstract class AbstractPipeFileTransfer extends ContentProvider {
    public static final String LOG_TAG = "AbstractPFTransfer";

    /**
 * Name of the columns. Used to return metadata only
 */
    public class ColumnNames {
        public static final String ID = "_id";
        public static final String DISPLAY_NAME = "_display_name";
        public static final String SIZE = "_size";
        public static final String DATA = "_data";
    }
    /**
 * Inner class to handle copying of data to pipe
 */
    public class PipeCopyThread extends Thread {
        public FileInputStream inputStream;
        /**
         * Holds the pipe's write end weakly; if it has been collected before run starts, nothing
         * is copied and only an error is logged.
         */
        public final WeakReference<ParcelFileDescriptor> descriptorRef;

        public PipeCopyThread(FileInputStream in, ParcelFileDescriptor fdOut) {
            this.inputStream = in;
            this.descriptorRef = new WeakReference<>(fdOut);
        }

        @Keep2
        public void release() {
            this.descriptorRef.clear();
            this.inputStream = null;
        }

        @Override
        public void run() {
            ParcelFileDescriptor fd = this.descriptorRef.get();
            if (fd != null) {
                AbstractPipeFileTransfer.this.transferData(inputStream, new FileOutputStream(fd.getFileDescriptor()));
                // Closing the write end after transferData returns is what gives the reader an end
                // of stream.
                CursorUtil.closeQuietly(fd);
                return;
            }
            Logger2.error(AbstractPipeFileTransfer.LOG_TAG, "File descriptor is garbage collected!");
        }
    }

        /**
         * transfers data from input stream to Output stream
         */
        public abstract void transferData(FileInputStream fileInputStream, FileOutputStream fileOutputStream);

        /**
         * Filepath of the file
         */
        public abstract String getFilePath(Uri uri);

        /**
         * Opens the file with the given name for reading
         */
        public abstract FileInputStream openInputStream(String fileName) throws FileNotFoundException;

        /**
         *  Size of file, -1 if unknown
         */
        public long getFileSize(Uri uri) {
            return -1;
        }

        /**
         * Display name of the file.
         */
        public String getDisplayName(Uri uri) {
            return uri.getLastPathSegment();
        }
        /**
         * Values can not be inserted
         */
        @Override
        @Nullable
        public Uri insert(Uri uri, ContentValues contentValues) {
            throw new RuntimeException("Operation not supported");
        }
        /**
         *  nop
         */
        @Override
        public boolean onCreate() {
            return false;
        }

        @Override
        @Nullable
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                ParcelFileDescriptor[] fds = ParcelFileDescriptor.createPipe();
                // fds[1] is the write end given to the copy thread, and fds[0] is the read end
                // handed to the caller. The file name is the URI's last path segment, so a URI
                // ending in /files/report.pdf opens report.pdf. The mode argument is not
                // consulted.
                Thread thread = new PipeCopyThread(openInputStream(uri.getLastPathSegment()), fds[1]);
                thread.setPriority(10);
                thread.start();
                return fds[0];
            } catch (IOException e) {
                Logger2.error(LOG_TAG, "Exception opening pipe " + e.getMessage());
                throw new FileNotFoundException("Could not open pipe for: " + uri.toString());
            }
        }

        @Override
        @Nullable
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (projection == null) {
                projection = new String[]{"_id", "_size", ColumnNames.DATA};
            }
            MatrixCursor matrixCursor = new MatrixCursor(projection, 1);

            MatrixCursor.RowBuilder row = matrixCursor.newRow();
            // Each requested column gets a value by name: _display_name, _size and _data come from
            // the overridable getters, and every other column, _id included, is null. For example,
            // projection {_display_name, _size} on a URI ending in /a.txt gives the single row
            // [a.txt, -1] unless getFileSize is overridden. Selection, arguments and sort order
            // are ignored.
            for (String column : projection) {
                row.add(ColumnNames.DISPLAY_NAME.equals(column) ? getDisplayName(uri) : "_size".equals(column) ? Long.valueOf(getFileSize(uri)) : ColumnNames.DATA.equals(column) ? getFilePath(uri) : null);
            }
            return matrixCursor;
        }

        @Override
        @Nullable
        public String getType(Uri uri) {
            // Guesses from the extension of the whole URI string, so a name ending in .png yields
            // image/png and an unknown extension yields null.
            return URLConnection.guessContentTypeFromName(uri.toString());
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            throw new RuntimeException("Operation not supported");
        }

        @Override
        public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
            throw new RuntimeException("Operation not supported");
        }
}
