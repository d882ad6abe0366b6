package com.jalvidor.sdk;

import com.lanrilor.sdk.configuration.AppConfiguration;
import com.jalvidor.common.utils.CaseInsensitiveString;

import java.util.Set;

/**
 * Source of settings pushed via the SDK.
 */
public interface SdkSettingsSource {

    /**
     * Parses the settings.
     *
     * @return Status of the parsed settings.
     */
    int parse();

    int getStatus();

    /**
     * getMode() gives a single overall mode, while getModeFor() gives the mode for one
     * configuration.
     */
    int getMode();

    /**
     * @return The mode for the given configuration.
     */
    int getModeFor(@ucc.k_2 AppConfiguration configuration);

    /**
     * @return The managed email addresses.
     */
    @ucc.k_2 Set<CaseInsensitiveString> getEmails();

    /**
     * @return The {@link SmimeCertificateConfiguration}s.
     */
    @ucc.k_2 Set<SmimeCertificateConfiguration> getSmimeCertificateConfigs();
}
