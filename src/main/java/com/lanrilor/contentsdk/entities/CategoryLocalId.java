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
public class CategoryLocalId extends LocalId {
    
    /**
     * Log tag for parcel read failures.
     */
    private static final String TAG = "CategoryLocalId";

    /**
     * Constructor
     * @param localIdentifier
     */
    public CategoryLocalId(UUID localIdentifier) {
        super(localIdentifier);
    }

    /**
     * Constructor
     * @param localIdentifier
     */
    public CategoryLocalId(String localIdentifier) {
        super(localIdentifier);
    }
    
    /**
     * Throws when the parcel is null or empty.
     */
    public CategoryLocalId(Parcel in) throws IllegalConfigException {
        super(in);
    }
    
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CategoryLocalId createFromParcel(Parcel source) {
            // A parcel that cannot be read is logged with its error code and yields null, so
            // callers of createFromParcel must handle a null result.
            try {
                return new CategoryLocalId(source);
            } catch (IllegalConfigException ex) {
                ContentManager.getInstance().getLogger().log(TAG,
                        ex.getMessage() + " : " + ex.getErrorCode());
            }
            return null;
        }

        @Override
        public CategoryLocalId[] newArray(int size) {
            return new CategoryLocalId[size];
        }
    };
}
