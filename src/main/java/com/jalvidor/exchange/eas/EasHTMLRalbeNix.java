package com.jalvidor.exchange.eas;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.adapter.EmailHTMLSyncParser;
import com.jalvidor.exchange.adapter.Parser;
import app.event.WbxmlRequestBuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Mail sync that requests HTML bodies and parses them with {@link EmailHTMLSyncParser}.
 */
public class EasHTMLRalbeNix extends EasRalbeNix {


    public EasHTMLRalbeNix(@NonNull Context context, @NonNull Account account, @NonNull Mailbox mailbox,
                           @NonNull String syncKey, int numWindows, int priority) {
        super(context, account, mailbox, syncKey, numWindows, priority);
    }

    /**
     * Adds a body preference requesting HTML bodies truncated to 20000 bytes.
     * @param s The {@link WbxmlRequestBuilder} with which we write data.
     * @throws IOException
     */
    @Override
    protected void addHtmlParams(@NonNull WbxmlRequestBuilder s) throws IOException {
        // Asks for body type "2" with a 20000-byte truncation limit. The element is closed again
        // so the options that follow stay at the outer level.
        s.start(1093);
        s.data(1094, "2");
        s.data(1095, String.valueOf(20000));
        s.end();  // BODY_PREFERENCE
    }

    /**
     * Return a custom parser.
     */
    @Override
    protected Parser createParser(@NonNull InputStream is) throws IOException {
        // Uses the context, content resolver, mailbox and account held by the EasRalbeNix base
        // class.
        return new EmailHTMLSyncParser(context, contentResolver, is, mailbox, account);
    }

    @Override
    protected String getLogTag() {
        return "HtmlRalbeNix";
    }
}
