package android.webkit;

/**
 * The WebViewClient of the WebView of the versions before API 21, with the client-certificate call
 * that those versions made with a {@link ClientCertRequestHandler}. The web clients override it.
 * Unanswered, the request is cancelled.
 */
public class WebViewClientClassicExt extends WebViewClient {

    /**
     * The page at {@code hostAndPort} asks for a client certificate.
     */
    public void onReceivedClientCertRequest(WebView view, ClientCertRequestHandler handler, String hostAndPort) {
        handler.cancel();
    }
}
