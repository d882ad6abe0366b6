package android.webkit;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

/**
 * The client-certificate request that WebView handed to
 * {@code WebViewClient.onReceivedClientCertRequest(WebView, ClientCertRequestHandler, String)}
 * before API 21, when {@link ClientCertRequest} took its place. The platform of those versions
 * supplies the instance; the app only answers it (the web clients and CertAuthUtils take either
 * request type). Nothing in the app creates one.
 */
public abstract class ClientCertRequestHandler {

    /** Answers the request with the given key and its certificate chain. */
    public abstract void proceed(PrivateKey privateKey, X509Certificate[] chain);

    /** Answers the request without a certificate; the request may be asked again later. */
    public abstract void ignore();

    /** Cancels the request. */
    public abstract void cancel();
}
