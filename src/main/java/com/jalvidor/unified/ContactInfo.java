package com.jalvidor.unified;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What the contacts know of a sender: the contact's URI, its presence state (null when the
 * contact has none) and its photo, either decoded ({@link #photo}) or as the stored bytes
 * ({@link #photoBytes}), as the loader was asked to keep it.
 */
public class ContactInfo {

    public final Uri contactUri;

    public final Integer presence;

    public final Bitmap photo;

    public final byte[] photoBytes;

    public ContactInfo(Uri contactUri, Integer presence) {
        this(contactUri, presence, null, null);
    }

    public ContactInfo(Uri contactUri, Integer presence, Bitmap photo) {
        this(contactUri, presence, photo, null);
    }

    public ContactInfo(Uri contactUri, Integer presence, byte[] photoBytes) {
        this(contactUri, presence, null, photoBytes);
    }

    private ContactInfo(Uri contactUri, Integer presence, Bitmap photo, byte[] photoBytes) {
        this.contactUri = contactUri;
        this.presence = presence;
        this.photo = photo;
        this.photoBytes = photoBytes;
    }
}
