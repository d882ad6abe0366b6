package protection.auth;

/**
 * Constants used in interpreting the various components of WWW-Authenticate header.
 */
public final class AuthConstants {

    /**
     * Constants used in the WWW-Authenticate header challenge.
     */
    public static final class ChallengeParams {
        /**
         * The WWW-Authenticate header type bearer.
         */
        public static final String bearer = "Bearer";

        /**
         * The realm parameter.
         */
        public static final String realm = "realm";

        /**
         * The authorizationUri parameter. The URL from which the user may request an authorization
         * token.
         */
        public static final String authorizationUri = "authorization_uri";

        /**
         * The resource parameter.
         */
        public static final String resource = "resource";

        /**
         * The authorization parameter.
         */
        public static final String authorization = "authorization";

        /**
         * The scope parameter.
         */
        public static final String scope = "scope";

    }
}
