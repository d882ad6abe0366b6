package com.microsoft.rightsmanagement;

/**
 * Stand-in of the vendor's rights-management SDK (an outside engine with no Maven artifact): the
 * consent kinds the tree's consent handlers name.
 */
public enum ConsentType {
    SERVICE_URL_CONSENT, DOCUMENT_TRACKING_CONSENT
}
