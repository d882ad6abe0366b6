package com.lanrilor.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * File helpers: overwriting a file's contents before it is deleted, and emptying a directory.
 */
public final class FileUtils
{
    private static final int BUFFER_SIZE = 8192;

    private FileUtils()
    {
    }

    /**
     * Overwrites the first {@code length} bytes of the file with zeros, so its former contents
     * cannot be read back once it is deleted. The file itself is left in place.
     *
     * @param path   path of the file
     * @param length number of bytes to overwrite, normally the file's length
     * @return true when the bytes were written, false when the file is missing or cannot be written
     */
    public static boolean zeroizeFile(String path, long length)
    {
        if (path == null)
        {
            return false;
        }
        File file = new File(path);
        if (!file.isFile())
        {
            return false;
        }
        byte[] zeros = new byte[BUFFER_SIZE];
        try (RandomAccessFile out = new RandomAccessFile(file, "rws"))
        {
            long remaining = length;
            out.seek(0);
            while (remaining > 0)
            {
                int count = (int) Math.min(remaining, zeros.length);
                out.write(zeros, 0, count);
                remaining -= count;
            }
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Deletes everything in the directory, subdirectories included, and keeps the directory.
     *
     * @param directory the directory to empty
     * @throws IOException when it is not a directory, cannot be listed, or an entry cannot be deleted
     */
    public static void cleanDirectory(File directory) throws IOException
    {
        if (!directory.isDirectory())
        {
            throw new IOException(directory + " is not a directory");
        }
        File[] entries = directory.listFiles();
        if (entries == null)
        {
            throw new IOException("Failed to list contents of " + directory);
        }
        IOException failure = null;
        for (File entry : entries)
        {
            try
            {
                if (entry.isDirectory())
                {
                    cleanDirectory(entry);
                }
                if (!entry.delete())
                {
                    throw new IOException("Unable to delete " + entry);
                }
            }
            catch (IOException e)
            {
                failure = e;
            }
        }
        if (failure != null)
        {
            throw failure;
        }
    }
}
