package source;

import com.jalvidor.unified.network.models.EmailProtocol;

/**
 * What a token is asked for: the protocol of the request and the resource (host) it goes to. The
 * account's host auth for the token is looked up by both.
 */
public final class RequestSource {
    private final EmailProtocol type;
    private final String protocol;

    public RequestSource(EmailProtocol type, String protocol) {
        this.type = type;
        this.protocol = protocol;
    }

    public EmailProtocol getType() {
        return type;
    }

    /** The resource (host) the request goes to. */
    public String getProtocol() {
        return protocol;
    }
}
