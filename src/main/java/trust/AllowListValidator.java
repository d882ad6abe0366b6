package trust;

import android.content.Context;

/**
 * Answers whether a package stands on a signed allow list under the given list key
 * (PackageSignatureCheckUtility's third-party allow-listed and internal managed app checks).
 * The list and the keys it is verified with are stated nowhere in the tree: no package is listed.
 */
public final class AllowListValidator {
    public static final AllowListValidator INSTANCE = new AllowListValidator();

    private AllowListValidator() {
    }

    public boolean isListed(String packageName, Context context, String listKey) {
        // No allow list is held (see above), so nothing passes.
        return false;
    }
}
