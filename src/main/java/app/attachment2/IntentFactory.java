/*
 * Builds an Intent from a context and a scheme string.
 */
package app.attachment2;

import android.content.Context;
import android.content.Intent;

public interface IntentFactory {

    Intent createIntent( Context context, String scheme );
}
