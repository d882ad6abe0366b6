/*
 * Reports one message in two rounds that share the messageStream field. On the first round
 * messageStream is null, so the command is ItemOperations and the body asks the server for the
 * message named by messageId and mailboxId. parseResponse then reads the returned MIME, points To
 * at TO_ADDRESS, empties CC and BCC, and keeps the bytes in messageStream. It then calls
 * runSyncHandler again, which now sends those bytes with SendMail. execute reports success only
 * when the whole chain ends with result 0.
 */
package exchange.ops;

import android.content.Context;
import android.content.SyncResult;

import app.event.WbxmlRequestBuilder;
import app.attachment.EntityFactory;
import app.prefs.HashUtils;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.exchange.CommandStatusException;
import com.jalvidor.exchange.adapter.BodyMimeParser;
import com.jalvidor.exchange.adapter.SendMailResponseParser;
import exchange.protocol.EasProtocol;
import com.jalvidor.exchange.EasResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.entity.InputStreamEntity;

public class ReportMessageOperation extends EasOperation {

    @v.k1_2
    public static final int DEFAULT_VALUE = 0;
    private static final String TO_ADDRESS = "spam.report@mail.example";

    /**
     * Null means the message has not been fetched yet; once parseResponse sets it, getCommandName
     * and createRequestBody switch to the sending round.
     */
    @v.k1_2
    public InputStream messageStream;

    public final String messageId;
    public final String mailboxId;
    public final Account account;

    public ReportMessageOperation(Context context, Account account, String messageId, String mailboxId) {
        super(context, account, 5);
        this.account = account;
        this.messageId = messageId;
        this.mailboxId = mailboxId;
    }

    /**
     * Builds a fresh operation for each call, so messageStream starts null and the fetch round
     * always runs first.
     */
    public static boolean send(Context context, Account account, String messageId, String mailboxId, SyncResult syncResult){
        return new ReportMessageOperation(context, account, messageId, mailboxId).execute(syncResult);
    }

    @Override
    public int parseResponse(EasResponse easResponse, SyncResult syncResult) throws IOException, CommandStatusException {
        // First pass fetches the message MIME, second pass sends it on with the recipients rewritten
        if (messageStream == null) {
            final BodyMimeParser ps = new BodyMimeParser(easResponse.getInputStream());
            if (ps.parse()) {
                String messageMime = ps.getBody();
                // Each header keeps its continuation lines inside the match, so a folded
                // multi-line CC is removed as a whole.
                messageMime = replaceHeader(messageMime, "To", TO_ADDRESS);
                messageMime = replaceHeader(messageMime, "CC", "");
                messageMime = replaceHeader(messageMime, "BCC", "");
                messageStream = new ByteArrayInputStream(messageMime.getBytes("UTF-8"));
                // Re-enters the handler for the sending round, and its result code becomes the
                // result of this first round.
                return runSyncHandler(syncResult);
            }
            // The MIME could not be parsed, so nothing is sent and the generic error code is
            // returned.
            return -10;
        } else {
            if (!easResponse.isEmpty()) {
                final SendMailResponseParser ps = new SendMailResponseParser(easResponse.getInputStream());
                ps.parse();
                // An empty reply to the send counts as success; a non-empty one must carry status
                // 1, or -10 is returned.
                int status = easResponse.getStatus();
                if (status != 1)
                    return -10;
            }
            return 0;
        }
    }

    @Override
    public boolean equals(@v.n0_2 Object obj) {

        if (obj == this)
            return true;

        if (!(obj instanceof ReportMessageOperation ))
            return false;

        final ReportMessageOperation other = (ReportMessageOperation) obj ;

        // Identity is the account, message and mailbox; hashCode uses the same three values, so
        // equal operations hash alike.
        return this.accountId == other.accountId && HashUtils.equal(this.messageId, other.messageId) && HashUtils.equal(this.mailboxId, other.mailboxId) ;
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(accountId, messageId, mailboxId);
    }

    @Override
    public String getCommandName() {
        // For protocol 14.0 or a null version, SendMail is used without the SaveInSent query flag,
        // and the stream is wrapped by buildMessageEntity instead.
        if (messageStream == null)
            return "ItemOperations";
        else
            return EasProtocol.isAtLeast14_0OrNull(account.protocolVersion) ? "SendMail" : "SendMail&SaveInSent=T";
    }

    @Override
    public String getOperationName() {
        return "ReportMessage";
    }

    public final HttpEntity buildReportRequest() throws IOException{
        final WbxmlRequestBuilder builder = new WbxmlRequestBuilder()
                .start(1285)
                .start(1286);

        builder.data(1287, "Mailbox");

        builder.data(13, messageId)
                .data(18, mailboxId);

        builder.start(1288);

        builder.data(34, "2");

        builder.start(1093);
        builder.data(1094, "4");

        // Close all the tags
        builder.end()
                .end()
                .end()
                .end();
        return toHttpEntity(builder);
    }

    public final HttpEntity buildMessageEntity() throws IOException {
        final HttpEntity entity;
        if (EasProtocol.isAtLeast14_0OrNull(account.protocolVersion)) {
            // The length comes from available(), which for the ByteArrayInputStream set in
            // parseResponse is the number of unread bytes.
            entity = EntityFactory.createStreamEntity(messageStream, messageStream.available(),
                    1349, messageId, null, null);
        } else {
            entity = new InputStreamEntity(messageStream, messageStream.available());
        }

        return entity;
    }

    @Override
    public HttpEntity createRequestBody() throws IOException {
        if (messageStream == null)
            return buildReportRequest();
        else
            return buildMessageEntity();
    }

    public final String replaceHeader(String mime, String header, String value) {
        // The header name is matched at a line start, ignoring case, and only the first match is
        // replaced; if the header is absent the MIME is returned unchanged. For example, "Cc:
        // a\r\n b" with header "CC" and value "" becomes "CC: ", with the spelling taken from the
        // argument.
        return Pattern.compile(String.format(Locale.US, "^%s: ?([^\\r\\n]|\\r\\n\\s)*", header),
                        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE)
                .matcher(mime)
                .replaceFirst(String.format(Locale.US, "%s: %s", header, value));
    }

    public boolean execute(SyncResult syncResult) {
        // Only result code 0 counts as success; any other code, including -10, gives false.
        return runSyncHandler(syncResult) == 0;
    }
}
