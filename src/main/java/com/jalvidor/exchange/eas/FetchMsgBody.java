package com.jalvidor.exchange.eas;

import android.support.annotation.NonNull;

public class FetchMsgBody {

    // message ID to fetch
    public final long messageId;

    // server ID for the message
    public final String serverId;

    // true if the message is S/MIME formatted
    public final boolean smime;

    // Fetch MIME data
    public final boolean fetchMime;

    /**
     * serverId must not be null; messageId and serverId identify the message, and the flags select
     * S/MIME and MIME fetching.
     */
    public FetchMsgBody(long messageId, @NonNull String serverId, boolean smime, boolean fetchMime) {
        this.messageId = messageId;
        this.serverId = serverId;
        this.smime = smime;
        this.fetchMime = fetchMime;
    }
}
