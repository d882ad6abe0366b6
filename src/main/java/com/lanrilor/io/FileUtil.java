package com.lanrilor.io;

import com.lanrilor.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * Utility class for common file operations.
 */
public class FileUtil
{

    /**
     * Convenience method to delete given saveable.
     *
     * @param saveable path of the file or directory to delete
     * @return true if successful, false otherwise.
     */
    public static boolean deletePath(String saveable)
    {
        // Any exception, including one from a null path, leaves the result false.
        boolean result = false;
        try
        {
            File file = new File(saveable);

            // If it is a folder, it will delete all the files inside the folder
            if (file.exists() && file.isDirectory())
            {
                result = deleteRecursive(file);
            }
            else
            {
                result = file.delete();
            }
        }
        catch (Exception e)
        {
           //no op - handled by returning false for the result
        }

        return result;
    }

    private static boolean deleteRecursive(File fileOrDirectory)
    {
        boolean isDeleted = true;

        try
        {
            if (fileOrDirectory.isDirectory())
            {
                boolean success = true;
                // If listFiles returns null, the loop throws. The catch below then returns false.
                for (File child : fileOrDirectory.listFiles())
                {
                    // Short-circuits: once a child fails, the remaining children are not
                    // attempted.
                    success = success && deleteRecursive(child);
                }

                isDeleted = success;
            }

            // If target is file it won't go in to the first step
            // if the directory was empty, then the for loop
            // passed which means there was no failures
            if (isDeleted && fileOrDirectory.delete())
            {
                isDeleted = true;
            }
            else
            {
                isDeleted = false;
            }
        }
        catch (Exception e)
        {
            Logger.error("error removing file", e);
            isDeleted = false;
        }

        return isDeleted;
    }

    /**
     * Helper method to determine if a file path is writable. Convenience
     * method encloses checks in try-catch in case there are errors.
     *
     * @param path storage to check.
     * @return true if writable, false otherwise.
     */
    public static boolean canWrite2(String path)
    {
        // Any exception, including one from a null path, returns false.
        boolean result = false;

        try
        {
            File file = new File(path);
            result = file.canWrite();
        }
        catch (Exception e)
        {
            //no handling
        }

        return result;
    }

    /**
     * Helper method to determine if at least one file path in an array
     * exists.
     *
     * @param paths to check.
     * @return true if exists, false otherwise.
     */
    public static boolean anyExists(String[] paths)
    {
        boolean result = false;

        // paths must not be null, since the loop is outside the try. An empty array returns false.
        for (String path : paths)
        {
            try
            {
                File file = new File(path);

                if (file.exists())
                {
                    result = true;
                    break;
                }
            }
            catch (Exception e)
            {
                //no handling
            }
        }

        return result;
    }

    /**
     * Helper method to read the first line from a file.
     *
     * @param fileName name of file.
     * @return first line string or null if not present.
     * @throws IOException if the file cannot be read
     */
    public static String readFirstLine(String fileName) throws IOException
    {
        // Opened outside the try, so a missing file throws to the caller. An empty file returns
        // null.
        BufferedReader bufferedReader = new BufferedReader(new FileReader(fileName));
        try
        {
            return bufferedReader.readLine();
        }
        finally
        {
            bufferedReader.close();
        }
    }

    /**
     * Renames an existing file within its parent directory.
     *
     * @param file file to rename
     * @param fileName new name of the file
     * @return the renamed file, or the given file if it does not exist or renaming threw an exception
     */
    public static File renameFile(File file, String fileName)
    {
        if (file.exists())
        {
            try
            {
                File newFile = new File(file.getParent(), fileName);
                // The result of renameTo is not checked. The new File is returned whether or not
                // the rename happened.
                file.renameTo(newFile);
                return newFile;
            }
            catch (Exception e)
            {
                Logger.error("Rename Error: " + e, e);
            }
        }

        return file;
    }

    /**
     * Utility method to return a random UUID.
     *
     * @return UUID string.
     */
    public static String randomId()
    {
        return UUID.randomUUID().toString();
    }
}
