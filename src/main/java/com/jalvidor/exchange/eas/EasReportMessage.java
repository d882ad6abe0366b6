/*
 * Reports one message in two server round trips that share a single operation object. The first
 * call to performOperation finds body unset, so it sends an ItemOperations fetch for the message
 * as MIME. handleResponse then parses the reply, rewrites the To, CC and BCC headers and stores
 * the result in body. It then calls performOperation again from inside itself. Because body is now
 * set, that nested call sends the stored MIME with SendMail, and its result becomes the result of
 * the whole operation.
 */
package com.jalvidor.exchange.eas;

import android.content.Context;
import android.content.SyncResult;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.Eas;
import com.jalvidor.exchange.EasResponse;
import com.jalvidor.exchange.adapter.Parser;
import com.jalvidor.exchange.adapter.SendMailParser;
import app.event.WbxmlRequestBuilder;
import com.jalvidor.exchange.sendmail.SendMailEntityFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

/**
 * Reports a message by fetching it as MIME with ItemOperations and then
 * sending it on with SendMail.
 */
public class EasReportMessage extends EasOperation {

    /** Result of a successful command. */
    private static final int RESULT_OK = 0;

    private final String mailboxId;
    private final String messageId;
    private final Account account;
    /**
     * Holds the rewritten MIME once the fetch has succeeded. It doubles as the phase flag: null
     * selects the fetch command and request, and non-null selects SendMail.
     */
    private InputStream body;

    EasReportMessage(final Context context, final Account account,
                     final String messageId, final String mailboxId) {
        super(context, account, 5);
        this.account = account;
        this.messageId = messageId;
        this.mailboxId = mailboxId;
    }


    public static boolean reportMessage(final Context context, final Account account,
                                        final String messageId, final String mailboxId,
                                        final SyncResult syncResult) {
        final EasReportMessage easReportMessage = new EasReportMessage(context, account,
                                                                       messageId, mailboxId);
        // Each report builds a fresh instance, so body starts null and the fetch phase always runs
        // first.
        return easReportMessage.execute(syncResult);
    }

    public boolean execute(final SyncResult syncResult) {
        // Only the nested SendMail pass returns RESULT_OK, so true means the fetch and the send
        // both completed.
        return performOperation(syncResult) == RESULT_OK;
    }

    @Override
    protected String getCommand() {
        if (body == null) {
            return "ItemOperations";
        } else {
            // Protocol versions that use WBXML SendMail take the bare command. Older ones post raw
            // MIME and ask the server to keep a sent copy through the query parameter.
            return Eas.usesWbxmlSendMail(account.protocolVersion) ? "SendMail"
                    : "SendMail&SaveInSent=T";
        }
    }

    @Override
    public HttpEntity getRequestEntity() throws IOException {
        return body == null ? buildItemOperationsRequest() : buildSendMailEntity();
    }

    @Override
    protected int handleResponse(final EasResponse response, final SyncResult syncResult)
            throws IOException, CommandStatusException {
        // Stays at this value if the fetch parse fails or a non-empty SendMail reply has a status
        // other than 1, and execute then reports failure.
        int status = -10;
        if(body == null) {
            // First pass: fetch the message, rewrite its recipients and send it in a second pass.
            final ItemOperationsParser parser = new ItemOperationsParser(response.getInputStream());
            if(parser.parse()) {
                // Each header is passed through fixHeader in turn. A header the message lacks is
                // left absent rather than added.
                String fixupMsg = fixHeader(parser.getResultText(), "To", "render@mailer.example");
                fixupMsg = fixHeader(fixupMsg, "CC", "");
                fixupMsg = fixHeader(fixupMsg, "BCC", "");
                // Setting body before the nested call is what switches getCommand and
                // getRequestEntity to the send phase. Without it the fetch would repeat without
                // end.
                body = new ByteArrayInputStream(fixupMsg.getBytes("UTF-8"));
                status = performOperation(syncResult);
            }
        } else {
            // An empty SendMail reply counts as success without any parsing.
            if (!response.isEmpty()) {
                new SendMailParser(response.getInputStream()).parse();
                if (response.getStatus() != 1) {
                    return status;
                }
            }
            status = RESULT_OK;
        }
        return status;
    }

    @Override
    protected String getOperationName() {
        return "ReportMessage";
    }

    private HttpEntity buildItemOperationsRequest() throws IOException {
        final WbxmlRequestBuilder s = new WbxmlRequestBuilder();
        // Opens four nested elements: the outer two here, then one for the options and one inside
        // them. The four end() calls below close them in reverse order.
        s.start(1285)
                .start(1286);
        {
            s.data(1287, "Mailbox");
            s.data(13, messageId);
            s.data(18, mailboxId);
            s.start(1288);
            {
                s.data(34, "2");
                s.start(1093);
                s.data(1094, "4");
            }
        }

        s.end().end().end().end();
        return makeEntity(s);
    }

    private HttpEntity buildSendMailEntity() throws IOException {
        // ByteArrayInputStream.available() returns the bytes not yet read, which here is the full
        // length of the rewritten message, because body has not been read yet.
        return Eas.usesWbxmlSendMail(account.protocolVersion) ?
                SendMailEntityFactory.createStreamEntity(body, body.available(), 1349, null, null, messageId)
                : new InputStreamEntity(body, body.available());
    }

    private String fixHeader(final String msg, final String header, final String newValue) {
        // With MULTILINE, ^ anchors at any line start, and the header name matches without regard
        // to case. The repeated group also takes folded continuation lines, which are a CRLF
        // followed by whitespace. For example, "Cc: one,\r\n two" with header "CC" and an empty
        // value becomes "CC: ", so the replacement uses the casing of the argument.
        final Pattern p = Pattern.compile(String.format(Locale.US, "^%s: ?([^\\r\\n]|\\r\\n\\s)*", header),
                Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        final Matcher m = p.matcher(msg);
        // Only the first matching header line is replaced, and later duplicates stay as they were.
        return m.replaceFirst(String.format(Locale.US, "%s: %s", header, newValue));
    }

    /**
     * Parser for responses to the {@link EasReportMessage#getRequestEntity()} request.
     */
    private static class ItemOperationsParser extends Parser {
        private static final String TAG = "EasReportMessage.ItemOperationsParser";
        private int status;
        private String resultText;

        /**
         * Constructor.
         *
         * @param in an {@link java.io.InputStream}.
         */
        private ItemOperationsParser(final InputStream in) throws IOException {
            super(in);
        }

        @Override
        public String getParserName() {
            return TAG;
        }

        private String getResultText() {
            return resultText;
        }

        // In the loops below, 3 marks the end of the element being read.
        private void parseData() throws IOException {
            while (nextTag(1098) != 3) {
                if(tag == 1099) {
                    // When several result values appear, the last one read wins.
                    resultText = getValue();
                } else {
                    skipTag();
                }
            }
        }

        private void parseFetch() throws IOException {
            while (nextTag(1291) != 3) {
                if(tag == 1098) {
                    parseData();
                } else {
                    skipTag();
                }
            }
        }

        private void parseResponse() throws IOException {
            while (nextTag(1286) != 3) {
                if(tag == 1291) {
                    parseFetch();
                } else {
                    skipTag();
                }
            }
        }


        private void parseItemOperations () throws IOException {
            while (nextTag(1294) != 3) {
                if(tag == 1286) {
                    parseResponse();
                } else {
                    skipTag();
                }
            }
        }

        /**
         * Parse the result of the command sent to the server.
         * @return true if the command was successful, false otherwise.
         */
        @Override
        public boolean parse() throws IOException, CommandStatusException {
            boolean result = true;
            // A reply whose first tag is anything else is rejected as unreadable.
            if (nextTag(0) != 1285) {
                throw new IOException();
            }
            while (nextTag(0) != 3) {
                if (tag == 1293) {
                    status = getValueInt();
                    // A status other than 1 is only logged and does not by itself make parse
                    // return false.
                    if(1 != status) {
                        LogUtils.e(LogTag.getLogTag(), "Invalid status code parsing an ItemOperations response: %d", status);
                    }
                } else if (tag == 1294) {
                    parseItemOperations();
                } else {
                    skipTag();
                }
            }


            // Success depends solely on whether message text was captured. A null or empty value
            // fails the parse, which makes the fetch phase skip the send.
            result = resultText == null || resultText.isEmpty() ? false : result;

            return result;
        }
    }
}
