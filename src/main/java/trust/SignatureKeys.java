package trust;

/**
 * The anchor (agent) app's public signing keys that PackageSignatureCheckUtility matches an anchor app's
 * signatures against. The keys are stated nowhere in the tree, so none is held: no anchor app matches.
 */
public final class SignatureKeys {
    public static final String[] ANCHOR_KEY = new String[0];

    private SignatureKeys() {
    }
}
