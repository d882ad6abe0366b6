package com.jalvidor.unified.browse;

import android.content.Context;
import android.content.Intent;

/**
 * Inline attachments in HTML require a seperate view builder than regular view intents that are streaming from a cache entry
 */
public interface InlineAttachmentViewIntentBuilder {
    /**
     * Builds the intent that opens the inline attachment at the given URI string.
     */
    Intent createIntent(Context context, String uri);
}
