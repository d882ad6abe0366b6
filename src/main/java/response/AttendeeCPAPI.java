package response;

/**
 * A repository token endpoint's answer to a refresh-token request, as IOAuthCallBack hands it to
 * OAuthManager.onRefreshTokenResponse: the new access token, the refresh token and the token type
 * that become the repository's credentials.
 */
public class AttendeeCPAPI {
    public String accessToken;
    public String refreshToken;
    public String tokenType;
}
