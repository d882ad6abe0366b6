package com.jalvidor.unified.photomanager;

/** A request of one photo, by its identifier, in a batch for a {@link PhotoLoader}. */
public class Request {

    private final PhotoIdentifier identifier;

    public Request(PhotoIdentifier identifier) {
        this.identifier = identifier;
    }

    /** The identifier's key (an address for ContactPhotoManager). */
    public Object getKey() {
        return identifier.getKey();
    }
}
