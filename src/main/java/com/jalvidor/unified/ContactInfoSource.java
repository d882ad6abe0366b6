package com.jalvidor.unified;

import android.database.DataSetObserver;

/**
 * A source of contact info that can return contact info for a given email address.
 *
 */
public interface ContactInfoSource {
    /**
     * Returns contact info for the given email address.
     *
     * @param email an email
     * @return a {@link ContactInfo}
     */
    ContactInfo getContactInfo(String email);

    /**
     * Pair with unregisterObserver using the same instance so the source stops holding the
     * observer.
     */
    void registerObserver(DataSetObserver observer);

    void unregisterObserver(DataSetObserver observer);
}
