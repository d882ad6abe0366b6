package trust;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The registry of trusted package-signature hashes that PackageSignatureCheckUtility looks a package's
 * signature hash up in. The trusted hashes are stated nowhere in the tree, so it holds none: no
 * signature is found and every signature check answers "not trusted".
 */
public final class SignatureRegistry {
    public static final SignatureRegistry INSTANCE = new SignatureRegistry();

    private SignatureRegistry() {
    }

    /** Signature hash -> the packages signed with it. Empty: no key is held. */
    public Map<String, List<String>> getLanriLorSignatures() {
        return Collections.emptyMap();
    }

    /** Hashes of implicitly trusted signatures. Empty: no key is held. */
    public Set<String> getImplicitTrustedSignatures() {
        return Collections.emptySet();
    }

    /** Hashes of the listed third-party SDK signatures. Empty: no key is held. */
    public Set<String> getThirdPartySdkSignatures() {
        return Collections.emptySet();
    }
}
