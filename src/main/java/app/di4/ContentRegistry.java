package app.di4;

import android.content.Context;

/**
 * The content (enterprise files) registry as the graph hands it out: ContentInitializationHelper
 * asks isAvailable(context) before it turns the content features on, and resets them when the
 * answer is no.
 */
public final class ContentRegistry {

    /** Whether content is available: stated nowhere in the tree; the closed answer. */
    public boolean isAvailable(Context context) {
        return false;
    }
}
