package com.lanrilor.io;

import android.content.Context;

import org.apache.commons.io.IOUtils;
import com.lanrilor.util.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * PersistenceUtil is a class used to save and load Objects in files so they persist across restarts
 */
public class PersistenceUtil
{
    /**
     * Serializes the specified Object into a file
     * @param targetFileName target file the serialize object to get into
     * @param tobeSerializedObject data entity that needs to be serialized
     * @param context to lookup the file path
     */
    public static synchronized void saveObject(String targetFileName,
                                               Serializable tobeSerializedObject, Context context)
    {
        // All three methods lock the class, so save, load and delete never interleave within this
        // process.
        ObjectOutputStream objectoutputStream = null;
        FileOutputStream fileOutputStream = null;
        try
        {
            // The existing file is deleted first. If that fails, openFileOutput in private mode
            // still truncates it.
            if (context.getFileStreamPath(targetFileName).exists() && !context.deleteFile(targetFileName))
            {
                Logger.debug(String.format("File %s couldnt be deleted", context.getFileStreamPath(targetFileName)));
            }
            fileOutputStream = context.openFileOutput(targetFileName, Context.MODE_PRIVATE);
            objectoutputStream = new ObjectOutputStream(fileOutputStream);
            objectoutputStream.writeObject(tobeSerializedObject);
            objectoutputStream.flush();
        }
        catch (Exception e)
        {
            Logger.error("Exception while persisting call capture cache", e);
        }
        finally
        {
            try
            {
                if (null != objectoutputStream)
                {
                    // Closing the object stream also closes the file stream, so the second close
                    // has no further effect.
                    objectoutputStream.close();
                }
                if (null != fileOutputStream)
                {
                    fileOutputStream.close();
                }
            }
            catch (Exception e)
            {
                Logger.error("Exception while persisting cache - stream closures", e);
            }
            // Logged in finally, so this message also appears when saving failed.
            Logger.debug(String.format("cache is saved to file store: %s", targetFileName));
        }
    }


    /**
     * Deserializes the specified Object from a file
     * @param targetFileName target file the serialize object to get into
     * @param context to lookup the file path
     * @return the deserialized object
     */
    public static synchronized Serializable loadObject(final String targetFileName, Context context)
    {
        // Returns null when the file is absent or deserialization fails. Any exception is logged,
        // not thrown.
        Serializable objectData = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try
        {
            if (context.getFileStreamPath(targetFileName).exists())
            {
                fis = context.openFileInput(targetFileName);
                if (null != fis)
                {
                    ois = new ObjectInputStream(fis);
                    objectData = (Serializable) ois.readObject();
                }
            }
            else
            {
                Logger.debug(String.format("File not found; %s ", context.getFileStreamPath(targetFileName)));
            }
        }
        catch (Exception e)
        {
            Logger.error("Exception while persisting call capture cache", e);
        }
        finally
        {
            IOUtils.closeQuietly(fis);
            IOUtils.closeQuietly(ois);
            Logger.debug(String.format("cache is live from file store: %s", targetFileName));
        }
        return objectData;
    }



    /** Delete the file from lookup file system
     */
    public static synchronized void deleteObject(final String targetFileName, Context context)
    {
        // A missing file is a no-op. A failed delete is only logged.
        if (context.getFileStreamPath(targetFileName).exists() && !context.deleteFile(targetFileName))
        {
            Logger.debug(String.format("File %s couldnt be deleted",context.getFileStreamPath(targetFileName)));
        }
    }
}
