/*
 * Represents a folder's local id as a UUID wrapper built by LocalId from a UUID, a UUID string or
 * a Parcel. The CREATOR recreates instances from parcels.
 */
package com.lanrilor.contentsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;

import java.util.UUID;

import common.delivery.ContentManager;

/**
 *
 * Local folder id.
 *
 */
public class FolderLocalId extends LocalId {
    
    /**
     * This is the tag under which parcel-read failures are logged.
     */
    private static final String TAG = "FolderLocalId";

    /**
     * Constructor
     * @param localIdentifier
     */
    public FolderLocalId(UUID localIdentifier) {
        super(localIdentifier);
    }

    /**
     * Constructor
     * @param localIdentifier
     */
    public FolderLocalId(String localIdentifier) {
        super(localIdentifier);
    }
    
    public FolderLocalId(Parcel in) throws IllegalConfigException {
        super(in);
    }
    
    /**
     * createFromParcel catches IllegalConfigException from an empty or null parcel, logs its
     * message and error code, and returns null. Callers must expect null instead of an exception.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FolderLocalId createFromParcel(Parcel source) {
            try {
                return new FolderLocalId(source);
            } catch (IllegalConfigException ex) {
                ContentManager.getInstance().getLogger().log(TAG,
                        ex.getMessage() + " : " + ex.getErrorCode());
            }
            return null;
        }

        @Override
        public FolderLocalId[] newArray(int size) {
            // newArray only allocates the typed array; its elements start as null.
            return new FolderLocalId[size];
        }
    };
}
