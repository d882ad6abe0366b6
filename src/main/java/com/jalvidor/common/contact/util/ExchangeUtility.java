/*
 * Converts an Exchange directory search result into a cursor shaped by the caller's projection.
 * The projection is scanned once to find which of six known columns it asks for. Each result entry
 * then becomes one row, and when an entry has no display name one is built from its first and last
 * names.
 */
package com.jalvidor.common.contact.util;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.jalvidor.exchange.provider.GalResult;

/**
 * Class of conversion utilities for handling Exchange data.
 */
public class ExchangeUtility {

    /**
     * Convert Exchange GalResults into an equivalent Cursor with the indicated projection.
     *
     * @param projection Projection sent to provider.
     * @param result Gal Results from Exchange server.
     * @return Basic cursor with applicable columns populated.
     */
    public static Cursor galResultsToCursor(final String [] projection,
                                            final GalResult result) {
        // Stays null, and is returned as null, when either the result or the projection is null.
        MatrixCursor matrixCursor = null;
        if ((result != null) && (projection != null)) {
            // Each index stays -1 when the projection lacks that column, and that value is then
            // skipped for every row.
            int displayNameIndex = -1;
            int displayNameAltIndex = -1;
            int displayNameSourceIndex = -1;
            int data1Index = -1;
            int idIndex = -1;
            int lookupIndex = -1;

            for (int i = 0; i < projection.length; ++i) {
                final String column = projection[i];
                if ("display_name".equals(column) || "display_name".equals(column)) {
                    displayNameIndex = i;
                } else if ("display_name_alt".equals(column)) {
                    displayNameAltIndex = i;
                } else if ("display_name_source".equals(column)) {
                    displayNameSourceIndex = i;
                } else if ("data1".equals(column)) {
                    data1Index = i;
                } else if ("_id".equals(column)) {
                    idIndex = i;
                } else if ("lookup".equals(column)) {
                    lookupIndex = i;
                }
            }

            // A column the projection names but the scan does not recognise is never written, so
            // it reads as null in every row.
            final Object[] row = new Object[projection.length];
            matrixCursor = new MatrixCursor(projection);
            final int resultSize = result.galData.size();
            for (int i = 0; i < resultSize; i++) {
                final GalResult.GalData data = result.galData.get(i);
                final String firstName = data.get("firstName");
                final String lastName = data.get("lastName");
                String displayName = data.get("displayName");
                // Fallback when no display name is given: a first name of "Ana" and a last name of
                // "Reyes" give "Ana Reyes". With only one part present, that part is used. With
                // neither, the name stays null.
                if (displayName == null) {
                    if (firstName != null && lastName != null) {
                        displayName = firstName + " " + lastName;
                    } else if (firstName != null) {
                        displayName = firstName;
                    } else if (lastName != null) {
                        displayName = lastName;
                    }
                }
                // Writes the derived name back into the entry, so this call changes the caller's
                // GalResult.
                data.put("displayName", displayName);

                // Now, populate the appropriate columns in the row based on the projection.
                if (displayNameIndex != -1) {
                    row[displayNameIndex] =  displayName;
                }
                if (displayNameAltIndex != -1) {
                    // Puts the last name first, as in "Reyes Ana", only when both parts exist.
                    // Otherwise it falls back to the display name.
                    if ((firstName != null) && (lastName != null)) {
                        row[displayNameAltIndex] = lastName + " " + firstName;
                    } else {
                        row[displayNameAltIndex] = displayName;
                    }
                }
                if (displayNameSourceIndex != -1 && displayName != null) {
                    row[displayNameSourceIndex] = ContactsContract.DisplayNameSources.STRUCTURED_NAME;
                }
                if (data1Index != -1) {
                    row[data1Index] = data.get("emailAddress");
                }
                if (idIndex != -1) {
                    // Row ids are one-based positions in the result, so the third entry gets id 3.
                    row[idIndex] = (i + 1);
                }
                if (lookupIndex != -1) {
                    // The entry's lookup key is URI-encoded before it goes into the lookup column.
                    row[lookupIndex] = Uri.encode(data.getLookupKey());
                }
                matrixCursor.addRow(row);
            }
        }

        return matrixCursor;
    }
}
