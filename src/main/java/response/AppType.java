package response;

/**
 * A repository token endpoint's answer to an access-token request, as IOAuthCallBack hands it to
 * OAuthManager.onAccessTokenResponse: the access token (empty or null when none was granted), the
 * user id, the refresh token and the token type that become the repository's credentials.
 */
public class AppType {
    public String accessToken;
    public String userId;
    public String refreshToken;
    public String tokenType;
}
