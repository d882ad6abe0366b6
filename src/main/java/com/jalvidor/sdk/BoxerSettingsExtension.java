/*
 * Applies managed configuration settings one key at a time, and only for this app. The issuer
 * token and the certificate issuer are gathered into one CertificateFetchDetails, and a
 * certificate fetch starts once that object reports complete; every other key goes to the
 * superclass's default handling.
 */
package com.jalvidor.sdk;

import android.os.Bundle;

import com.lanrilor.sdk.configuration.Configuration;
import com.lanrilor.sdk.configuration.DefaultSettingsExtension;
import com.jalvidor.injection.ObjectGraphController;

/**
 * Settings extensions handle applying lanrilor configuration settings not automatcally handled by the SDK.
 *
 */
public class BoxerSettingsExtension extends DefaultSettingsExtension {

    private final CertificateFetchDetails certificateFetchDetails;

    public BoxerSettingsExtension() {
        this.certificateFetchDetails = new CertificateFetchDetails();

        // The alias is fixed once here; later settings change only the token and the issuer.
        this.certificateFetchDetails.setCertificateAlias("AccountAuthenticationCertificateId");
    }

    @Override
    public void a(Configuration configuration, Bundle settings, String appConfigGroup, String settingKey, String settingValue) {
        String packageName = ObjectGraphController.getObjectGraph().getContext().getPackageName();

        // A missing entry reads as null and never matches, so the setting is dropped, including
        // keys the superclass would otherwise handle.
        if(!packageName.equals(settings.getString("ConfigurationGroupName"))) {
            return; // The setting being applied shouldn't be applied to this application, so stop
        }

        if (LanriLorKeys.ISSUER_TOKEN.equalsIgnoreCase(settingKey)) {
            certificateFetchDetails.setCertificateIssuerToken(settingValue);
        } else if (LanriLorKeys.CERTIFICATE_ISSUER.equalsIgnoreCase(settingKey)) {
            certificateFetchDetails.setCertificateIssuer(settingValue);
        } else {
            super.a(configuration, settings, appConfigGroup, settingKey, settingValue);
            return;
        }

        // The details persist across calls, so the fetch starts when the second of the two keys
        // arrives, in either order, and starts again on any later update once complete.
        if (certificateFetchDetails.isComplete()) {
            CBACertificateFetcher certificateFetcher = ObjectGraphController.getObjectGraph().cbaCertificateFetcher();
            certificateFetcher.setFetchDetails(certificateFetchDetails);
            certificateFetcher.fetchCertificate();
        }
    }
}
