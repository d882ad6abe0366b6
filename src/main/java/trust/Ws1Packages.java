package trust;

import java.util.Collections;
import java.util.List;

/**
 * The packages that a valid anchor app may ask about (PackageSignatureCheckUtility.isWS1Package).
 * The list is stated nowhere in the tree, so it is empty: no package is named.
 */
public final class Ws1Packages {
    public static final Ws1Packages INSTANCE = new Ws1Packages();

    private Ws1Packages() {
    }

    public List<String> getPackageNames() {
        return Collections.emptyList();
    }
}
