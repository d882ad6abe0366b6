package com.jalvidor.unified.providers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Utility functions used to validate projections.
 */
public class UIProviderValidator {

    /**
     * Validate the projection for an account query.
     * @param projection the projection to validate
     * @return the validated projection
     */
    public static String[] validateAccountProjection(String[] projection) {
        return validateProjection(projection, UIProvider.ACCOUNTS_PROJECTION);
    }

    /**
     * Validate the projection for a folder query.
     * @param projection the projection to validate
     * @return the validated projection
     */
    public static String[] validateFolderProjection(String[] projection) {
        return validateProjection(projection, UIProvider.FOLDERS_PROJECTION);
    }

    /**
     * Validate the projection for a message query.
     * @param projection the projection to validate
     * @return the validated projection
     */
    public static String[] validateMessageProjection(String[] projection) {
        return validateProjection(projection, UIProvider.MESSAGE_PROJECTION);
    }

    /**
     * Validate the projection for a conversation query.
     * @param projection the projection to validate
     * @return the validated projection
     */
    public static String[] validateConversationProjection(String[] projection) {
        return validateProjection(projection, UIProvider.CONVERSATION_PROJECTION);
    }

    /**
     * Validate the projection for a label query.
     * @param projection the projection to validate
     * @return the validated projection
     */
    public static String[] validateLabelProjection(String[] projection) {
        return validateProjection(projection, UIProvider.LABEL_PROJECTION);
    }

    /**
     * Validate the projection for an attachment query.
     * @param projection the projection to validate
     * @return the validated projection
     */
    public static String[] validateAttachmentProjection(String[] projection) {
        return validateProjection(projection, UIProvider.ATTACHMENT_PROJECTION);
    }


    /**
     * @param projection the projection to validate
     * @param allColumns the set of all available columns to test against
     * @return the validated projection, or all columns if the projection is null
     */
    private static String[] validateProjection(String[] projection, String[] allColumns) {
        // A null projection means every column. The shared allColumns array itself is returned,
        // not a copy, so callers must not modify it.
        if (projection != null) {
            final Set<String> allColumnsSet = new HashSet<String>(Arrays.asList(allColumns));
            // Every requested name must be a known column. For example, {a, b} is rejected if b is
            // not in allColumns. Order and duplicates are kept as given. An empty array passes and
            // is returned empty, not widened to all columns.
            if (!containsAll(projection, allColumnsSet)) {
                throw new IllegalArgumentException(
                        "Invalid projection: " + Arrays.toString(projection));
            }
        } else {
            projection = allColumns;
        }
        return projection;
    }

    /**
     * Test whether the given members all live in the superset.
     */
    private static boolean containsAll(String[] members, Set<String> superset) {
        // Stops at the first member missing from the set. An empty members array counts as
        // contained.
        for (String member : members) {
            if (!superset.contains(member)) {
                return false;
            }
        }
        return true;
    }

}
