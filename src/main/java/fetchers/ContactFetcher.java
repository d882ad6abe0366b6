package fetchers;

import android.content.Context;

import com.jalvidor.unified.utils.EmailNotifications;

/**
 * Looks up the images of a notification's sender in place of the contacts query that
 * EmailNotifications.getSenderImages makes when it is handed no fetcher.
 */
public interface ContactFetcher {

    /**
     * The sender's icon and wearable background, each scaled to the given size; either may be null.
     */
    EmailNotifications.SenderImages fetch(Context context, String accountEmail, String senderEmail,
                                          int iconWidth, int iconHeight,
                                          int wearableBackgroundWidth, int wearableBackgroundHeight);
}
