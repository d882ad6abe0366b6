/*
 * Variant of the inherited search operation that reports itself as SearchHtmlMail, writes its own
 * search options and parses results with an HtmlSearchResponseParser. Equality follows the
 * canEqual pattern: two instances are equal only when each accepts the other and the superclass
 * comparison agrees. The hash mixes the operation name into the superclass hash.
 */
package exchange.ops;

import android.content.Context;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.service.SearchParams;
import com.jalvidor.exchange.adapter.SearchResponseParser;

import java.io.IOException;
import java.io.InputStream;

import annotation.NonNull2;
import annotation.Nullable2;
import app.prefs.HashUtils;
import wbxml.HtmlSearchResponseParser;
import app.event.WbxmlRequestBuilder;

public class HtmlMailSearchSync extends ComposeDependency {
    @Override
    public boolean canEqual(@Nullable2 Object obj) {
        return obj instanceof HtmlMailSearchSync;
    }

    @Override
    public boolean equals(@NonNull2 Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HtmlMailSearchSync)) {
            return false;
        }
        HtmlMailSearchSync htmlMailSearchSync = (HtmlMailSearchSync) obj;
        // Asking the other object's canEqual keeps equals symmetric if a subclass narrows
        // canEqual.
        if (!htmlMailSearchSync.canEqual(this) || !super.equals(htmlMailSearchSync)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixing in the fixed operation name makes this hash generally differ from that of a
        // superclass instance with the same state.
        return HashUtils.hash(getOperationName(), super.hashCode());
    }

    public HtmlMailSearchSync(@NonNull2 Context context, @NonNull2 Account account, @NonNull2 SearchParams searchParams, long destMailboxId) {
        super(context, account, searchParams, destMailboxId);
    }

    @Override
    public String getOperationName() {
        return "SearchHtmlMail";
    }

    @Override
    public void writeSearchOptions(@NonNull2 Account account, @NonNull2 WbxmlRequestBuilder wbxmlRequestBuilder) throws IOException {
        String typeValue;
        // Opens tag 1093 and writes two values under it. The value for tag 1094 is chosen from the
        // account setting below, and tag 1095 always gets the text 20000.
        wbxmlRequestBuilder.startTag(1093);
        // An account with HTML sync restricted sends "1"; any other account sends "2".
        if (account.isCalendarHtmlSyncRestricted()) {
            typeValue = "1";
        } else {
            typeValue = "2";
        }
        wbxmlRequestBuilder.writeValue(1094, typeValue);
        wbxmlRequestBuilder.writeValue(1095, String.valueOf(20000));
    }

    @Override
    @NonNull2
    public SearchResponseParser createResponseParser(@NonNull2 InputStream response, @NonNull2 String filter, int searchMode, @NonNull2 Mailbox searchMailbox, @NonNull2 Account account) throws IOException {
        Context context = this.context;
        // The context is read once, so the same instance supplies both the parser's context and
        // its content resolver. isHtmlRequested comes from the inherited operation state.
        return new HtmlSearchResponseParser(context, context.getContentResolver(), response, filter, searchMode, searchMailbox, account, isHtmlRequested());
    }
}
