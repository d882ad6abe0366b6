package app.calendar.ui;

import android.content.Intent;

/**
 * Interface that must be implemented by anything that handles processing of intents.
 */
public interface IntentHandler {
    /**
     * @return true if the fragment has been completely initialized
     */
    public boolean isVisible();

    /**
     * Deal with the processing of a new Intent received from the hosting Activity
     * @param intent {@link Intent} to be processed.
     */
    public void handleIntent(Intent intent);
}
