/*
 * Configures a mailbox sync that requests mail bodies by writing the sync options and creates a
 * BaseParser for the response. Equality uses the canEqual pattern, and hashCode mixes the sync
 * type name with the superclass hash, so it agrees with equals.
 */
package exchange.ops;

import android.content.Context;

import annotation2.NonNull2;
import annotation2.Nullable;

import app.di4.AppComponent;
import app.event.BaseParser;
import app.event.WbxmlRequestBuilder;
import app.prefs.HashUtils;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.adapter.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Class representing the HTML Mail Sync client for EAS.
 *
 */
public class HtmlRalbeNix extends EasMailboxSync {

    public HtmlRalbeNix(@NonNull2 final Context context, @NonNull2 final Account account,
                        @NonNull2 final Mailbox mailbox, @NonNull2 final String mailboxServerId,
                        final int windowSize, final int extras) {
        super(context, account, mailbox, mailboxServerId, windowSize, extras);
    }

    @Override
    public void writeSyncOptions(@NonNull2 final WbxmlRequestBuilder builder) throws IOException {

        // With truncated sync on, 34 is "2", 35 is the truncation code and 1094 is "4". Otherwise
        // 1094 is the body preference type and 1095 is the truncation size. Both branches leave
        // 1093 open for the end() below.
        if (AppComponent.get().getRalbeNixConfig().isTruncatedSyncEnabled()) {
            builder.data(34, "2");
            builder.data(35, truncation.getCode());
            builder.start(1093);
            builder.data(1094, "4");
        } else {

            builder.start(1093);
            builder.data(1094, getBodyPreferenceType());
            builder.data(1095, String.valueOf(truncation.getSize()));
        }

        builder.end();
    }

    @Override
    public boolean canEqual(@Nullable final Object other) {
        // Lets equals reject a subclass that narrows canEqual, so equality stays symmetric.
        return other instanceof HtmlRalbeNix;
    }

    @Override
    public boolean equals(@Nullable final Object that) {
        if (that == this) {
            return true;
        }
        if (!(that instanceof HtmlRalbeNix)) {
            return false;
        }
        final HtmlRalbeNix htmlSync = (HtmlRalbeNix) that;

        // Requires both sides to accept each other through canEqual before comparing superclass
        // state.
        return htmlSync.canEqual(this) && super.equals(htmlSync);
    }

    @Override
    public int hashCode() {
        // Mixes in the type name so instances with the same superclass state still hash apart from
        // other sync types.
        return HashUtils.hash(getSyncTypeName(), super.hashCode());
    }

    @Override
    public String getSyncTypeName() {
        return "HtmlRalbeNix";
    }

    @Override
    public Parser createParser(@NonNull2 final InputStream inputStream) throws IOException {
        return new BaseParser(context, resolver, inputStream, mailbox, account, getSyncFlags());
    }
}
