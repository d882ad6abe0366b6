package caldav;

import android.content.Context;

import app.calendar.ical.CalDavNames;
import com.jalvidor.email.calendar.store.CalDavStore;
import com.jalvidor.emailcommon.provider.Account;

/**
 * The CalDAV store of a Yahoo account (Store.forAccount): the calendar server and the root from which
 * the user principal is discovered are the Yahoo CalDAV addresses of {@link CalDavNames}. The server
 * hands out hrefs as absolute paths, so an event's or calendar's path is its href.
 */
public class YahooCalDavStore extends CalDavStore {

    public YahooCalDavStore(final Context context, final Account account) {
        super(context, account);
    }

    @Override
    public String getServerUrl() {
        return CalDavNames.YAHOO_CALDAV_URL;
    }

    @Override
    public String getRootUrl() {
        return CalDavNames.YAHOO_DAV_URL;
    }

    @Override
    public String getEventPath(final String eventHref) {
        return eventHref;
    }
}
