package zoom.auth

/**
 * The Zoom sign-in that ZoomMeetingCreator asks for an access token (PkceZoomAuthProvider
 * implements it): the token of [userEmail]'s Zoom account, refreshed first when
 * [needsRefreshAccessToken], with the status of the attempt.
 */
interface TokenProvider {
    fun authenticate(userEmail: String, needsRefreshAccessToken: Boolean): ZoomAuthResponse
}
