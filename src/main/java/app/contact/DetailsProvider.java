/*
 * Source of contact details that notifies registered listeners; getDetails may return null.
 */
package app.contact;

import annotation2.NonNull2;
import annotation2.Nullable;

import details.ContactDetails;

public interface DetailsProvider
{
    void registerListener(@NonNull2 final DetailsListener listener);
    @Nullable
    ContactDetails getDetails();
}
