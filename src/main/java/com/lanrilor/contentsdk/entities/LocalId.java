/*
 * Holds a final UUID that identifies an item locally. The UUID can come directly, from its string
 * form, or from the first string of a parcel's string array, and toString returns its text.
 */
package com.lanrilor.contentsdk.entities;

import android.os.Parcel;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;

import java.io.Serializable;
import java.util.UUID;

import common.delivery.StringResources;

/**
 * Local item id.
 *
 */
public abstract class LocalId implements Serializable {
    // Unique local identifier
    private final UUID localId;

    /**
     * Constructor
     * @param localIdentifier
     */
    public LocalId(UUID localIdentifier) {
        this.localId = localIdentifier;
    }

    /**
     * Constructor
     * @param localIdentifier
     */
    public LocalId(String localIdentifier) {
        // String.valueOf turns a null argument into "null". UUID.fromString then throws
        // IllegalArgumentException for null input as well as for malformed text.
        this.localId = UUID.fromString(String.valueOf(localIdentifier));
    }

    /**
     * The parcel must be non-null and have a dataSize above zero. Otherwise an
     * IllegalConfigException with PARCEL_ERROR and a localized message is thrown.
     */
    public LocalId(Parcel parcel) throws IllegalConfigException {
        String[] localId = new String[1];
        if (parcel != null) {
            if (parcel.dataSize() > 0) {
                // The parcel is read into a one-element array, and only the first element is
                // parsed as the UUID.
                parcel.readStringArray(localId);
                this.localId = UUID.fromString(String.valueOf(localId[0]));
            } else {
                throw new IllegalConfigException(
                        ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.PARCEL_EMPTY),
                        ErrorCode.PARCEL_ERROR, ContentModule.ENTITY);
            }
        } else {
            throw new IllegalConfigException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.PARCEL_NULL),
                    ErrorCode.PARCEL_ERROR, ContentModule.ENTITY);
        }
    }

    public UUID getValue() {
        return this.localId;
    }

    @Override
    public String toString() {
        // The result is the UUID's 36-character hyphenated form, the same text the String
        // constructor accepts.
        return this.localId.toString();
    }
}
