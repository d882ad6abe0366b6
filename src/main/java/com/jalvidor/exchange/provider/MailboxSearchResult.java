package com.jalvidor.exchange.provider;

import com.jalvidor.emailcommon.mail.PackedString;

import java.util.ArrayList;

public class MailboxSearchResult {

    /**
     * One entry per mailbox; starts empty.
     */
    public ArrayList<MailBoxSearchData> results = new ArrayList<>();

    public static class MailBoxSearchData {

        PackedString.Builder packedString = new PackedString.Builder();
        public long mailboxKey = 0L;

    }
}
