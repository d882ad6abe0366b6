/*
 * Callback a details source uses to report changed contact details.
 */
package app.contact;

import annotation2.NonNull2;

import details.ContactDetails;

public interface DetailsListener
{
    void onDetailsChanged(@NonNull2 final ContactDetails details);
}
