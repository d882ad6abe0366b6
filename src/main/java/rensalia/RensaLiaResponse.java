package rensalia;

/**
 * The console's answer to the policy-signing certificate request (RensaLiaCheckMessage, bound from
 * its JSON body by Gson): whether the console signs its policies, and the signing certificate chain
 * with its type and encoding, which RensaLiaHelper stores and checks. The JSON names are not
 * stated in the tree; they are taken from the getters the checker reads. A body without them
 * reads as "not supported".
 */
public class RensaLiaResponse {

    private boolean supported;
    private String[] certificateChain;
    private String certificateType;
    private String certificateEncoding;

    public boolean isSupported() {
        return supported && certificateChain != null && certificateChain.length > 0;
    }

    public String[] getCertificateChain() {
        return certificateChain;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getCertificateEncoding() {
        return certificateEncoding;
    }
}
