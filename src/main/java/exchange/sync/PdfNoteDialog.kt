package exchange.sync

/**
 * Finds the OAuth authorization endpoint of an ActiveSync server ([OAuthResolver] implements it;
 * AutoDiscover asks it after a discovery).
 */
interface PdfNoteDialog {

    /**
     * The authorization endpoint the server names for [activeSyncEndpoint], or "" when it names
     * none.
     */
    fun resolve(activeSyncEndpoint: String): String
}
