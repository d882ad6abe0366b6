/*
 * Identifies a repository locally as a LocalId subtype that can be built from a UUID, a string or
 * an Android Parcel. Its CREATOR rebuilds instances during Parcelable unmarshalling, logging
 * through the ContentManager logger and returning null when the Parcel constructor throws
 * IllegalConfigException.
 */
package com.lanrilor.contentsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;

import java.util.UUID;

import common.delivery.ContentManager;

/**
 * Class definition to handle local identifier of the repository
 */
public class RepositoryLocalId extends LocalId {
    private static final String TAG = "RepositoryLocalId";

    public RepositoryLocalId(UUID uuid) {
        super(uuid);
    }

    public RepositoryLocalId(String localIdentifier) {
        super(localIdentifier);
    }

    public RepositoryLocalId(Parcel source) throws IllegalConfigException {
        super(source);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public RepositoryLocalId createFromParcel(Parcel in) {
            try {
                return new RepositoryLocalId(in);
            } catch (IllegalConfigException e) {
                ContentManager.getInstance().getLogger().error(TAG,
                        e.getMessage() + " : " + e.getErrorCode());
                return null;
            }
        }

        @Override
        public RepositoryLocalId[] newArray(int size) {
            return new RepositoryLocalId[size];
        }
    };
}
