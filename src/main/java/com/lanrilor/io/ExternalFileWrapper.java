package com.lanrilor.io;

import android.content.Context;
import android.os.Environment;

import com.lanrilor.core.Guard;
import org.apache.commons.io.IOUtils;
import com.lanrilor.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *
 * Wrapper utility class for files that are saved in external storage
 *
 */
public class ExternalFileWrapper
{

    private Context context;
    private String fileName;
    /**
     * The path is resolved once and reused for the life of this object.
     */
    private File cachedFile;
    private String directoryType;
    /**
     * The storage state is read once and cached. isMounted, isReadable and delete keep using that
     * first value.
     */
    private String storageState;

    /**
     *
     * @param ctx is the environments's context
     * @param fileName is the name of the file
     * @param directoryType is the type of the external files directory, as passed to Context.getExternalFilesDir
     *
     */
    public ExternalFileWrapper(Context ctx, String fileName, String directoryType)
    {
        Guard.requireNonNull(ctx);
        Guard.requireNonEmpty(fileName);

        this.context = ctx;
        this.fileName = fileName;
        // A null directoryType is passed on to getExternalFilesDir, giving the app's external
        // files root.
        this.directoryType = directoryType;
    }



    /**
     *
     * @param bytes of the file to be written to the external storage
     * @param length of the file needing to be writted
     * @param shouldAppend set to true to append additional text to the file if it already exists
     * @return true if successfully written
     */
    public boolean writeBytes(byte[] bytes, int length, boolean shouldAppend )
    {
        // length must not exceed bytes.length. Otherwise write throws IndexOutOfBoundsException,
        // which the catches here do not handle.
        Guard.requireNonNull(bytes);

        if (isMounted())
        {

            boolean fileSuceeded = true;
            FileOutputStream fos = null;

            File f = getFile();

            try
            {
                Logger.verbose(String.format("Attempting to write to file %s.",f.getAbsoluteFile()));
                // With shouldAppend false, any existing file is truncated first.
                fos = new FileOutputStream(f,shouldAppend);
                fos.write(bytes,0,length);

                fos.flush();
            }
            catch (FileNotFoundException e)
            {
                fileSuceeded = false;
                Logger.error(String.format("The file at %s could not be found.",f.getAbsoluteFile()),e );
            }
            catch (IOException e)
            {
                fileSuceeded = false;
                Logger.error(String.format("Error in writing file at %s",f.getAbsoluteFile()),e);
            }
            finally
            {
                // The stream is closed on success and on failure.
                IOUtils.closeQuietly(fos);
            }

            return fileSuceeded;

        }

        Logger.warn("Attempted to write to the external media, but it is unavailable");
        return false;
    }

    public File getFile()
    {
        if (cachedFile == null)
        {
            // getExternalFilesDir may return null. A null parent makes this a path relative to the
            // working directory.
            cachedFile = new File(context.getExternalFilesDir(directoryType), fileName);
        }

        return cachedFile;
    }

    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(getStorageState());
    }

    public boolean isReadable() {
        String state = getStorageState();
        return Environment.MEDIA_MOUNTED.equals(state)
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Helper method to check if file exists.
     *
     * @return true if file exists, false otherwise.
     */
    public boolean exists2()
    {
        boolean doesExist = false;

        // A read-only mount is enough to check for existence.
        if (isReadable())
        {
            doesExist = getFile().exists();
        }

        return doesExist;
    }


    public boolean delete()
    {


        // An unmounted medium returns false. A file that is already absent counts as deleted and
        // returns true.
        if (isMounted())
        {
            File f = getFile();
            if (f.exists())
            {

                return f.delete();
            }
            else
            {
                return true;
            }
        }
        return false;
    }
    public String getAbsolutePath2()
    {
        return getFile().getAbsolutePath();
    }
    public String getStorageState() {
        if (storageState == null) {
            storageState = Environment.getExternalStorageState();
        }

        return storageState;
    }

    public String getFileName()
    {
        return fileName;
    }

}
