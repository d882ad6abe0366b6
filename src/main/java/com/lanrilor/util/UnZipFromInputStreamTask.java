/*
 * Extracts zip archives from input streams into destination directories, taking one (stream,
 * directory) pair at a time through the task's a method. unzip makes sure the destination exists,
 * then walks the entries in stream order. Directory entries go to extractEntry and file entries to
 * extractFile, and both reject names whose canonical path falls outside the destination. Each file
 * is written under an exclusive FileLock through a direct ByteBuffer. The copy buffers are
 * instance fields shared by every extraction, so one instance must not extract on two threads at
 * once.
 */
package com.lanrilor.util;

import android.util.Pair;

import com.lanrilor.serialexecutor.AsyncExecutorTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnZipFromInputStreamTask<I extends InputStream> extends AsyncExecutorTask<Pair<I, File>, List<Pair<I, File>>> {

    protected final static String logTag = UnZipFromInputStreamTask.class.getSimpleName();

    /**
     * Both buffers hold 2048 bytes, so each copy pass moves at most one array's worth into the
     * direct buffer.
     */
    private final byte[] transferBuffer = new byte[8 * 256];
    private final ByteBuffer buffer = ByteBuffer.allocateDirect(8 * 256);

    /**
     * The separator appended to the destination's canonical path makes a sibling directory such as
     * out2 fail the check against out, and an entry such as ../x fails too.
     */
    private void extractFile(File unzipPath, ZipInputStream zipIn, ZipEntry entry) throws IOException {
        File unzippedFile = new File(unzipPath, entry.getName());
        // reject entries that would resolve outside of the destination directory
        if (!unzippedFile.getCanonicalPath().startsWith(unzipPath.getCanonicalPath() + File.separator)) {
            throw new IOException("unzipFile: entry outside of destination " + entry.getName());
        }
        Logger.a("unzipFile " + unzippedFile.getAbsolutePath());
        FileOutputStream fileOutputStream = new FileOutputStream(unzippedFile);
        FileChannel channel = fileOutputStream.getChannel();
        FileLock lock = channel.lock();
        try {

            if (unzippedFile.exists()) {
                Logger.a("overwriting " + unzippedFile.getAbsolutePath());
            }
            int read;
            long totalLength = 0;
            int bufferSize = transferBuffer.length;
            // Each pass copies the bytes read into the direct buffer and flips it, so that
            // position 0 and limit read bound what the channel writes. It then clears the buffer
            // for the next pass. The loop stops when read returns -1 at the end of the entry's
            // data.
            while ((read = zipIn.read(transferBuffer, 0, bufferSize)) > 0) {
                buffer.put(transferBuffer, 0, read);
                ((Buffer) buffer).flip();
                channel.write(buffer);
                totalLength += read;
                ((Buffer) buffer).clear();
            }

            long time = entry.getTime();
            // getTime returns -1 when the entry carries no time, so only real times are applied.
            if (time > 0) {
                unzippedFile.setLastModified(time);
            }

            Logger.a("unzipFile destination=" + unzippedFile.getAbsolutePath()
                    + ", totalRead=" + (double)totalLength/1024 + "K, fileSize=" + (double)unzippedFile.length()/1024 + "K");
        } finally {
            // Runs even when the copy throws; the lock is released before the channel closes.
            lock.release();
            channel.close();
        }

    }

    /**
     * Creates the directory the entry names under unzipPath. For a directory entry it closes that
     * entry and handles the following entry inside the new directory; otherwise it extracts the
     * file there.
     */
    private void extractEntry(File unzipPath, ZipInputStream zipIn, ZipEntry entry) throws IOException {


        // Make subdirectory
        File unzippedDirectory = new File(unzipPath, entry.getName());
        // reject entries that would resolve outside of the destination directory
        if (!unzippedDirectory.getCanonicalPath().startsWith(unzipPath.getCanonicalPath() + File.separator)) {
            throw new IOException("unzipDirectory: entry outside of destination " + entry.getName());
        }
        Logger.a("unzipDirectory " + unzippedDirectory);
        unzippedDirectory.mkdirs();

        if (entry.isDirectory()) {
            // A directory entry: continue recursively with the next entry inside the new directory.
            zipIn.closeEntry();
            extractEntry(unzippedDirectory, zipIn, zipIn.getNextEntry());
        } else {
            // A file entry: extract it into the new directory.
            extractFile(unzippedDirectory, zipIn, entry);
            zipIn.closeEntry();
        }
    }


    @Override
    protected List<Pair<I, File>> a(Pair<I, File>... params) {


        // Pairs that unzip reports as successful are kept in input order.
        List<Pair<I, File>> result = new ArrayList<Pair<I, File>>(params.length);
        for (Pair<I, File> param : params) {
            if (unzip(param.first, param.second.getAbsolutePath())) {
                result.add(param);
            }
        }

        return result;
    }

    public boolean unzip(InputStream inputStream, String unzipPath) {
        Logger.a("unzipPath " + unzipPath);
        ZipInputStream zipInputStream = null;
        try {
            zipInputStream = new ZipInputStream(inputStream);

            File unzipPathFile = new File(unzipPath);
            // IllegalStateException is not an IOException, so it leaves unzip uncaught after the
            // finally block has closed the stream.
            if (!unzipPathFile.exists() && !unzipPathFile.mkdirs()) {
                throw new IllegalStateException("unzipPath: could not mkdirs on destination " + unzipPath);
            }

            ZipEntry entry;

            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    File entryDirectory = new File(unzipPathFile, entry.getName());
                    String destinationPath = unzipPathFile.getCanonicalPath();
                    String entryPath = entryDirectory.getCanonicalPath();
                    // reject directory entries that would resolve outside of the destination directory
                    if (!entryPath.equals(destinationPath)
                            && !entryPath.startsWith(destinationPath + File.separator)) {
                        throw new IOException("unzipDirectory: entry outside of destination " + entry.getName());
                    }
                    extractEntry(entryDirectory, zipInputStream, entry);
                } else {
                    extractFile(unzipPathFile, zipInputStream, entry);
                }
            }

        } catch (IOException ex) {
            // Any IOException ends the entry loop, so entries after the failing one are not
            // extracted.
            Logger.b("could not unzip", ex);
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.closeEntry();
                    zipInputStream.close();
                } catch (IOException ex) {
                    Logger.b("exception closing input", ex);
                }
            }
        }

        return true;

    }

}
