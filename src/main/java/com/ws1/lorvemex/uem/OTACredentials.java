/*
 * Supplies the login token as credentials by requesting one from the server configured in
 * EnrollmentInfo. Each getToken call sends a new blocking request. An empty server URL, a missing
 * response or a missing token yields null, and a token is returned as UTF-8 bytes.
 */
package com.ws1.lorvemex.uem;

import com.ws1.lorvemex.model.Credentials;

import annotations.NonNull;
import annotations.Nullable;

import text.Charsets;

public final class OTACredentials extends Credentials.TokenCredentials {
    @NonNull
    private final EnrollmentInfo enrollmentInfo;

    public OTACredentials(@NonNull EnrollmentInfo enrollmentInfo) {
        super();
        this.enrollmentInfo = enrollmentInfo;
    }

    @Override
    @Nullable
    public byte[] getToken() {
        if (enrollmentInfo.getServerURL().length() != 0) {
            OTARequestMessage msg = new OTARequestMessage(enrollmentInfo);
            msg.send();
            OTARequestMessage.OTAResponse response = msg.getResponse();
            if (response != null) {
                String token = response.getToken();
                if (token != null) {
                    return token.getBytes(Charsets.UTF_8);
                }
            }
        }
        return null;
    }
}
