/*
 * Marks a LocalId as belonging to a file and adds Parcelable support. An instance can be built
 * from a UUID, a String, or a Parcel. The CREATOR rebuilds instances from a Parcel and turns a
 * parse failure into an unchecked exception.
 */
package com.lanrilor.contentsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;

import java.util.UUID;

import common.delivery.ContentManager;

public class FileLocalId extends LocalId
{

    private static final String TAG = "FileLocalId";

    public FileLocalId(UUID localIdentifier)
    {
        super(localIdentifier);
    }

    public FileLocalId(String localIdentifier)
    {
        super(localIdentifier);
    }

    public FileLocalId(Parcel in) throws IllegalConfigException
    {
        super(in);
    }

    /**
     * Android reads this static CREATOR field when it unmarshals the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        public FileLocalId createFromParcel(Parcel in)
        {

            FileLocalId fileLocalId = null;
            try
            {
                fileLocalId = new FileLocalId(in);
            } catch (IllegalConfigException e)
            {
                // The error is logged with its code and then rethrown unchecked, because
                // createFromParcel cannot declare the checked IllegalConfigException.
                ContentManager.getInstance().getLogger().error(TAG, e.getMessage() + " : " + e.getErrorCode());
                throw new IllegalArgumentException(e.getMessage());
            }
            return fileLocalId;
        }

        public FileLocalId[] newArray(int size)
        {
            return new FileLocalId[size];
        }
    };

    public boolean compare(FileLocalId localFileId)
    {
        // Compares the two getValue() results with ==; a null localFileId throws
        // NullPointerException.
        return this.getValue() == localFileId.getValue();
    }
}
