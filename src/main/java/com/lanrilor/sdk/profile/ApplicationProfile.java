package com.lanrilor.sdk.profile;

import com.lanrilor.bizlib.model.CertificateDefinition;

import java.util.List;

/**
 * The class defines the configuration options for an SDK app profile in the console
 */
public class ApplicationProfile {

    /**
     * These fields are protected and have no setters here, so only subclasses or same-package code
     * assign them. Each is null until then.
     */
    protected String displayName;
    protected String identifier;
    /**
     * getCertificates returns null until a list is assigned.
     */
    protected List<CertificateDefinition> certificates = null;

    /**
     * Returns the display name of App profile
     * @return display name
     */
    public String getDisplayName() {

        return displayName;
    }

    /**
     * Returns the identifier of App profile
     * @return identifier
     */
    public String getIdentifier() {

        return identifier;
    }

    /**
     * Returns the list of certificates defined for this app profile
     * @return list of certificate definitions
     */
    public List<CertificateDefinition> getCertificates()
    {
        return certificates;
    }
}
