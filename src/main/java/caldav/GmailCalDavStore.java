package caldav;

import android.content.Context;

import app.calendar.ical.CalDavNames;
import com.jalvidor.email.calendar.store.CalDavStore;
import com.jalvidor.emailcommon.provider.Account;

/**
 * The CalDAV store of a Gmail account (Store.forAccount): the calendar server and the root from which
 * the user principal is discovered are the Gmail CalDAV addresses of {@link CalDavNames}. The server
 * hands out hrefs as absolute paths, so an event's or calendar's path is its href.
 */
public class GmailCalDavStore extends CalDavStore {

    public GmailCalDavStore(final Context context, final Account account) {
        super(context, account);
    }

    @Override
    public String getServerUrl() {
        return CalDavNames.GOOGLE_API_URL;
    }

    @Override
    public String getRootUrl() {
        return CalDavNames.GOOGLE_CALDAV_URL;
    }

    @Override
    public String getEventPath(final String eventHref) {
        return eventHref;
    }
}
