package com.jalvidor.exchange.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.exchange.CommandStatusException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Parses a folder sync response, updating the account sync key and the display name
 * of folders of type 9.
 */
public class ContactsDefaultFolderNameUpdateParser extends Parser {

    public static final String NAME = "ContactsDefaultFolderNameUpdateParser";

    public static final String WHERE_CLAUSE = "accountKey =? AND serverId =? ";

    @NonNull public final Account account;

    @NonNull public final Context context;

    /**
     * Constructor
     *
     * @param context
     * @param in a {@link InputStream} containing a stream of the account sync data.
     * @param account instance of {@link Account}.
     *
     * @throws IOException
     */
    public ContactsDefaultFolderNameUpdateParser(@NonNull final Context context,
                                                 @NonNull final InputStream in,
                                                 @NonNull final Account account)
            throws IOException {
        super(in);
        this.context = context;
        this.account = account;
    }

    /**
     * Sets the mailbox display name to the account's email address if the folder type is 9
     *
     * @throws IOException
     */
    private void updateDisplayName() throws IOException {

        String serverId = null;
        int type = 0;

        // Child tags may come in any order. The update happens only after the whole element is
        // read.
        while (readUntilEndTag(463) != 3) {
            switch (tagToken) {

                case 458:
                    type = readIntegerValue();
                    break;

                case 456:
                    serverId = readStringValue();
                    break;

                default:
                    skipTag();
            }
        }

        // If the folder type matches update the mailbox display name
        if (type == 9) {
            // The display name is replaced with the account email address.
            final ContentValues values = new ContentValues(1);
            values.put("displayName", account.emailAddress);

            // The selection args must follow WHERE_CLAUSE order: account id first, then server id.
            context.getContentResolver().update(
                    Mailbox.CONTENT_URI,
                    values, WHERE_CLAUSE,
                    new String[] {String.valueOf(account.id), serverId});
        }
    }

    /**
     * Parses each folder item in the sync response
     *
     * @throws IOException
     */
    private void parseFolderUpdate() throws IOException {
        while (readUntilEndTag(462) != 3) {
            if (tagToken  == 463) {
                updateDisplayName();
            } else {
                skipTag();
            }
        }
    }

    @Override
    public boolean parse() throws IOException, CommandStatusException {

        // Ensure that we're beginning with the correct token
        if (readUntilEndTag(0) != 470) {
            throw new Parser.EasParserException(getParserName());
        }

        // Loop through the elements until the end tag (3), parsing the ones that we need
        while (readUntilEndTag(0) != 3) {

            if (tagToken == 466) {

                String syncKey = readStringValue();
                // update new synckey in account if modified
                if (!TextUtils.equals(account.syncKey, syncKey)) {
                    final ContentValues cv = new ContentValues(1);
                    cv.put("syncKey", syncKey);
                    context.getContentResolver().update
                                    (Account.CONTENT_URI, cv, "_id =?",
                                            new String[] {String.valueOf(account.id)});
                }

            } else if (tagToken == 462) {
                // Only the folder update elements inside this container are examined.
                parseFolderUpdate();
            } else {
                skipTag();
            }
        }

        // Always true when no exception is thrown.
        return true;
    }

    @Override
    public String getParserName() {
        return ContactsDefaultFolderNameUpdateParser.NAME;
    }

}
