package com.jalvidor.unified;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.LongSparseArray;
import android.util.Pair;

import com.jalvidor.common.utils.CaseInsensitiveString;
import com.jalvidor.contacts.contract.ContactsUrisByAuthority;
import com.jalvidor.emailcommon.utility.Utility;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * This class loads photos for a set of senders.
 *
 */
class ContactPhotoLoader {
    private static final int LOOKUP_NONE = 0;
    private static final int LOOKUP_PRESENT = 1;


    /**
     * Selection matching email data rows whose address is in a given list.
     */
    private static final String EMAIL_WHERE_CLAUSE =
            "mimetype='vnd.android.cursor.item/email_v2' AND data1 COLLATE NOCASE IN";

    private static final int LOOKUP_PENDING = 1;
    private static final int LOOKUP_DONE = 2;
    private static final int LOOKUP_FAILED = 3;
    private static final int LOOKUP_CANCELLED = 4;

    /**
     * The maximum number of photo ids passed to a single query.
     */
    private static final int RESOLVE_SENDERS_LIMIT = 75;
    /**
     * Projection used to read the photo data of a data row.
     */
    private static final String[] PHOTO_PROJECTION = new String[] {
            "_id",
            "data15"
    };

    /**
     * Column order is relied on by index in queryContactsByEmail: 1 is the address, 2 presence, 3
     * contact id, 4 photo id.
     */
    private static final String[] CONTACT_PROJECTION = new String[] {
            "_id",
            "data1",
            "contact_presence",
            "contact_id",
            "photo_id"};


    private final boolean decodeBitmaps;
    private final String authority;
    @NonNull
    private final Map<String, ContactInfo> contactInfoMap = new HashMap<>();
    @NonNull
    private final LongSparseArray<Pair<String, ContactInfo>> pendingByContactId =
            new LongSparseArray<>();
    @NonNull
    private final Set<CaseInsensitiveString> sendersWithPhoto = new HashSet<>();
    @NonNull
    private final Set<CaseInsensitiveString> senders;

    ContactPhotoLoader(@NonNull Set<CaseInsensitiveString> senders, boolean decodeBitmaps,
            @NonNull final String authority) {
        this.senders = senders;
        this.decodeBitmaps = decodeBitmaps;
        this.authority = authority;
    }

    /**
     * Load contact info and photos for the set of senders.
     * Senders that do not have any mapped contacts will not have any entry in the map.
     *
     * @param context
     */
    @WorkerThread
    void loadPhotos(@NonNull Context context) {
        // With no senders nothing is queried and both result collections stay empty.
        if (senders.isEmpty()) {
            return;
        }
        context = context.getApplicationContext();
        queryContactsByEmail(context);

    }

    /**
     * Returns the set of senders for which no photo was found.
     *
     * @return the set of senders for which no photo was found.
     */
    @NonNull
    Set<CaseInsensitiveString> getUnmatchedSenders() {
        // Before loadPhotos runs this returns every sender.
        Set<CaseInsensitiveString> unmatched = new HashSet<CaseInsensitiveString>(senders);
        unmatched.removeAll(sendersWithPhoto);
        return unmatched;
    }

    /**
     * Return a map of senders to contact info.
     *
     * @return a copy of the map of a senders email address to contact info.
     */
    @NonNull
    Map<String, ContactInfo> getContactInfoMap() {
        return new HashMap<String, ContactInfo>(contactInfoMap);
    }

    /**
     * @return the ids of the photos still to be loaded, as strings.
     */
    @NonNull
    private Set<String> getPendingContactIds() {
        int size =pendingByContactId.size();
        Set<String> contactIds = new HashSet<String>(size);
        for (int i = 0; i < size; i++) {
            long contactId = pendingByContactId.keyAt(i);
            contactIds.add(Long.toString(contactId));
        }
        return contactIds;
    }

    private void queryContactsByEmail(@NonNull Context context) {
        // The number of placeholders must equal the number of selection args; both come from
        // getUnmatchedSenders, and nothing changes sendersWithPhoto between the two calls.
        String where = String.format(Locale.US, "%s (%s)", EMAIL_WHERE_CLAUSE,
                Utility.buildInClausePlaceholders(getUnmatchedSenders()));
        Cursor cursor = context.getContentResolver().query(
                ContactsUrisByAuthority.getDataUri(authority),
                CONTACT_PROJECTION,
                where,
                toStringArray(getUnmatchedSenders()),
                null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Lower-cased, so contactInfoMap keys are lower case and lookups must use
                    // lower-case addresses; a later row for the same address replaces the earlier
                    // one.
                    final String email = cursor.getString(1).toLowerCase();
                    long lookupKey = cursor.getLong(3);

                    final Uri contactUri = ContentUris.withAppendedId(
                            ContactsUrisByAuthority.getContactsUri(authority), lookupKey);
                    final Integer presenceState = cursor.isNull(2) ? null :
                            cursor.getInt(2);

                    final ContactInfo ci = new ContactInfo(contactUri, presenceState);
                    // Without a photo id the sender keeps info without a photo and stays in
                    // getUnmatchedSenders.
                    if (!cursor.isNull(4)) {
                        long photoId = cursor.getLong(4);
                        pendingByContactId.put(photoId, Pair.create(email, ci));
                        sendersWithPhoto.add(new CaseInsensitiveString(email));
                    }
                    // Stored even when a photo is pending; loadPhotoBlobs later replaces this
                    // entry with one carrying the photo.
                    contactInfoMap.put(email, ci);
                }
                // load the photos of the senders that have one
                if (!sendersWithPhoto.isEmpty()) {
                    loadPhotoBlobs(context);
                }
            } finally {
                cursor.close();
            }
        }
    }

    private void loadPhotoBlobs(@NonNull Context context) {
        Set<String> photoIds = getPendingContactIds();
        // Only 75 ids are queried; senders beyond that keep their entry without a photo yet are
        // still counted in sendersWithPhoto.
        photoIds = limitToQueryLimit(photoIds);
        // Get photos for contacts.
        final String where = String.format(Locale.US, "%s IN (%s)", "_id",
                Utility.buildInClausePlaceholders(photoIds));
        final Cursor contactCursor = context.getContentResolver().query(
                ContactsUrisByAuthority.getDataUri(authority),
                PHOTO_PROJECTION,
                where,
                photoIds.toArray(new String[photoIds.size()]),
                null);
        if (contactCursor != null) {
            try {
                while (contactCursor.moveToNext()) {
                    final byte[] photoBytes = contactCursor.getBlob(1);
                    // Null or empty blobs are skipped, leaving that sender's entry without a
                    // photo.
                    if (photoBytes == null || photoBytes.length == 0) {
                        continue;
                    }
                    final long photoId = contactCursor.getLong(0);
                    final Pair<String, ContactInfo> lookupInfo = pendingByContactId.get(photoId);
                    final String email = lookupInfo.first;
                    final ContactInfo ci = lookupInfo.second;
                    // Either a decoded Bitmap or the raw bytes is stored; decodeByteArray returns
                    // null for data it cannot decode.
                    if (decodeBitmaps) {
                        Bitmap lruCache = BitmapFactory.decodeByteArray(photoBytes, 0,
                                photoBytes.length);
                        contactInfoMap.put(email, new ContactInfo(ci.contactUri,
                                ci.presence, lruCache));
                    } else {
                        contactInfoMap.put(email, new ContactInfo(ci.contactUri,
                                ci.presence, photoBytes));
                    }
                }
            } finally {
                contactCursor.close();
            }
        }
    }

    @NonNull
    private static String[] toStringArray(@NonNull Set<CaseInsensitiveString> senders) {
        String[] senderArray = new String[senders.size()];
        int i = 0;
        for (CaseInsensitiveString sender : senders) {
            senderArray[i++] = sender.toString();
        }
        return senderArray;
    }

    /**
     * Limit the number of ids that can be be resolved in a single query.
     *
     * @return a subset of the given set of at most {@link #RESOLVE_SENDERS_LIMIT} elements.
     */
    @NonNull
    private static Set<String> limitToQueryLimit(@NonNull Set<String> senders) {
        // Example: 120 ids yield 75, 10 ids yield all 10, an empty set yields an empty set; which
        // ids are kept follows HashSet iteration order.
        int maxCnt = Math.min(senders.size(), RESOLVE_SENDERS_LIMIT);
        Set<String> subset = new HashSet<>(maxCnt);
        int i = 0;
        for (String sender : senders) {
            subset.add(sender);
            if (++i >= maxCnt) {
                break;
            }
        }
        return subset;
    }
}
