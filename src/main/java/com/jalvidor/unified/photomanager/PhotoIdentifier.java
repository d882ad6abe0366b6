package com.jalvidor.unified.photomanager;

/** What a photo is looked up by (ContactPhotoManager.EmailIdentifier: an address). */
public abstract class PhotoIdentifier implements Comparable<PhotoIdentifier> {

    /** The key the photo is cached and loaded under. */
    public abstract Object getKey();

    /** Whether a photo can be looked up by this identifier at all. */
    public abstract boolean isValid();
}
