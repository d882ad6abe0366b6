package app.content;

import android.content.Context;

/**
 * The graph's answer to whether the content (files) feature is available, as
 * ContentInitializationHelper asks it before it sets the content state up.
 */
public final class ContentRegistry {

    /** Stated nowhere in the tree; the closed answer (content not available, its settings reset). */
    public boolean isAvailable(Context context) {
        return false;
    }
}
