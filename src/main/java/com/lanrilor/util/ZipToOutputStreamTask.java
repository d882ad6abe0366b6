/*
 * Writes a single file, or every file under a directory tree, as zip entries into an output stream
 * the caller has already opened. a walks (source, stream) pairs and calls writePath, which wraps
 * the stream in a buffered ZipOutputStream. writePath then either recurses through writeDirectory
 * or writes one entry with writeFileEntry. Files are read under an exclusive FileLock through a
 * direct ByteBuffer into a byte array that feeds the zip stream. Both buffers are instance fields,
 * so one instance should not zip on two threads at once.
 */
package com.lanrilor.util;

import android.util.Pair;

import com.lanrilor.serialexecutor.AsyncExecutorTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip a path, contents of a directory or a specified file to the already open OutputStream.
 */
public class ZipToOutputStreamTask<O extends OutputStream>
        extends AsyncExecutorTask<Pair<File, O>, List<Pair<File, O>>> {

    private final static String logTag = ZipToOutputStreamTask.class.getSimpleName();
    private final byte[] transferBuffer = new byte[2048];

    private final ByteBuffer buffer = ByteBuffer.allocateDirect(2048);
    private FileFilter fileFilter;

    /**
     * Returns the last path segment: "a/b/c.txt" gives "c.txt", and "a/b/" gives "b" because split
     * drops trailing empty strings.
     */
    public static String getFileName(String path) {
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    private void writeFileEntry(String path, ZipOutputStream zipOut) throws IOException {
        File file = new File(path);
        // A file the filter rejects is skipped without an entry; with no filter set, every file is
        // included.
        if (fileFilter != null && fileFilter.accept(file) == false) {
            Logger.a(logTag, "not including source " + path);
            return;
        }

        Logger.a("zipFile source=" + file.getAbsolutePath() + ", size=" + (double) file.length() / 1024 + "K");

        RandomAccessFile ras = new RandomAccessFile(file, "rw");
        FileChannel channel = ras.getChannel();
        FileLock lock = channel.lock();


        try {
            int read;
            long totalLength = 0;
            // Entries carry only the file name, so a directory tree is stored flat. A second file
            // with the same name makes putNextEntry throw a ZipException, which writeDirectory
            // logs before it moves on.
            ZipEntry zipEntry = new ZipEntry(getFileName(path));
            zipEntry.setTime(file.lastModified());
            zipOut.putNextEntry(zipEntry);

            // read fills the buffer from its position, and the flip bounds the copy to the bytes
            // just read. The clear then resets the buffer so the next read starts at position 0.
            while ((read = channel.read(buffer)) != -1) {
                //the buffer must be flipped before reading from it
                ((Buffer) buffer).flip();
                buffer.get(transferBuffer, 0, read);
                zipOut.write(transferBuffer, 0, read);

                ((Buffer) buffer).clear();
                totalLength += read;
            }
            zipOut.closeEntry();


            Logger.a("zipFile source=" + file.getAbsolutePath()
                    + ", totalWritten=" + (double) totalLength / 1024 + "K");
        } finally {
            lock.release();
            channel.close();
        }
    }

    private void writeDirectory(ZipOutputStream zipOutputStream, File zipPathFile) {
        Logger.a("zipDirectory " + zipPathFile.getAbsolutePath());

        File[] files = zipPathFile.listFiles();
        // Subdirectories are walked depth first, and a failure on one file is logged while the
        // rest continue.
        for (File file : files) {
            if (file.isDirectory()) {
                writeDirectory(zipOutputStream, file);
            } else {
                String path = file.getPath();
                try {
                    writeFileEntry(path, zipOutputStream);
                } catch (IOException ex) {
                    Logger.c(logTag, "zipDirectory: could not zip file " + path, ex);
                }
            }
        }

    }

    private boolean writePath(String zipPath, OutputStream outputStream) {
        Logger.a("zipPath " + zipPath);
        File zipPathFile = new File(zipPath);
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new BufferedOutputStream(outputStream));

            if (zipPathFile.isDirectory()) {
                writeDirectory(zipOutputStream, zipPathFile);
            } else {
                try {
                    writeFileEntry(zipPath, zipOutputStream);
                } catch (IOException ex) {
                    Logger.c(logTag, "zipPath: could not zip file " + zipPath, ex);
                }
            }
            zipOutputStream.flush();
            Logger.a("zipPath flush " + zipPath);

        } catch (Exception exception) {
            // Returns false only when an exception reaches this outer catch; a single file that
            // fails in writeFileEntry is logged and still yields true.
            Logger.b("exception trying to zip path " + zipPath, exception);
            return false;
        } finally {
            // Closing the ZipOutputStream here also closes the caller's stream.
            if (zipOutputStream != null) {
                try {
                    zipOutputStream.close();
                } catch (IOException ex) {
                    Logger.d("Exception during closing of zipPath", ex.getMessage());
                }
            }
        }
        return true;
    }

    @Override
    protected List<Pair<File, O>> a(Pair<File, O>... params) {
        // Pairs whose path was written come back in input order.
        List<Pair<File, O>> result = new ArrayList<Pair<File, O>>(params.length);

        for (Pair<File, O> param : params) {
            if (writePath(param.first.getAbsolutePath(), param.second)) {
                result.add(param);
            }
        }

        return result;
    }
}
