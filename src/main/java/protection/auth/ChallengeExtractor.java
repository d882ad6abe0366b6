package protection.auth;

import java.util.Map;

import http.HttpResponse;
import logging.Logger;

public class ChallengeExtractor {
    public static final String TAG = "ChallengeExtractor";

    /**
     * Extracts the challenge from a failed token request. The challenge is obtained from the
     * WWW-Authenticate header in the failed request.
     *
     * @return  A string containing the challenge.
     */
    public String extractChallenge(HttpResponse response) {
        // First check status code is 401 (Unauthorized).
        if (response.getStatusCode() != 401) {
            Logger.warning(TAG, "Received invalid status code from http response: ",
                    response.getStatusCode());
            return null;
        }

        Map<String, String> headers = response.getAllHeaders();

        if (headers == null) {
            return null;
        }

        // Header names are matched case-insensitively. If several match, map iteration order
        // decides which Bearer value is returned.
        for (String key : headers.keySet()) {
            if (key != null) {
                if (key.equalsIgnoreCase("WWW-Authenticate")) {
                    String challenge = headers.get(key);

                    // A case-sensitive substring test anywhere in the value, not a parse of the
                    // scheme token.
                    if (challenge.contains(AuthConstants.ChallengeParams.bearer)) {
                        return challenge;
                    }
                }
            }
        }

        // Also reached when a WWW-Authenticate header exists but holds no Bearer challenge.
        Logger.error(TAG, "Could not find challenge header");
        return null;
    }
}
