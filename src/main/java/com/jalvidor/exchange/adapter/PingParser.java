package com.jalvidor.exchange.adapter;

import exchange.ops.EasOperation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Parses a Ping response (EAS Ping code page 13: Ping 837, Status 839, Folders 841, Folder 842): its
 * status, and the server ids of the folders with changes that a status 2 lists.
 */
public class PingParser extends Parser {

    public static final String NAME = "PingParser";

    /** The Ping code page's tags, page 13 (13 << 6) plus the token. */
    public static final int PING = 837;
    public static final int STATUS = 839;
    public static final int HEARTBEAT_INTERVAL = 840;
    public static final int FOLDERS = 841;
    public static final int FOLDER = 842;
    public static final int ID = 843;
    public static final int CLASS = 844;

    /** The heartbeat interval expired with no changes in the folders. */
    public static final int STATUS_EXPIRED = 1;
    /** Changes were found in the folders the response lists. */
    public static final int STATUS_CHANGES_FOUND = 2;

    private int status;
    private final List<String> changedFolders = new ArrayList<>();

    public PingParser(final InputStream in) throws IOException {
        super(in);
    }

    /** @return true when the status is a successful ping (1 or 2) */
    @Override
    public boolean parse() throws IOException {
        if (readUntilEndTag(0) != PING) {
            throw new Parser.EasParserException(getParserName());
        }
        while (readUntilEndTag(0) != END) {
            if (tagToken == STATUS) {
                status = readIntegerValue();
            } else if (tagToken == FOLDERS) {
                parseFolders();
            } else {
                skipTag();
            }
        }
        return isPingSuccessful(status);
    }

    private void parseFolders() throws IOException {
        while (readUntilEndTag(FOLDERS) != END) {
            if (tagToken == FOLDER) {
                changedFolders.add(readStringValue());
            } else {
                skipTag();
            }
        }
    }

    public int getStatus() {
        return status;
    }

    /** The server ids of the folders with changes (status 2). */
    public List<String> getChangedFolders() {
        return changedFolders;
    }

    /** A ping that ended as the server answered it: expired (1) or changes found (2). */
    public static boolean isPingSuccessful(final int result) {
        return result == STATUS_EXPIRED || result == STATUS_CHANGES_FOUND;
    }

    /**
     * The loop pings again after a successful ping and after a restart (the restarted request ends
     * with EasOperation.RESULT_NO_RESPONSE); any other result ends it.
     */
    public static boolean shouldPingAgain(final int result) {
        return isPingSuccessful(result) || result == EasOperation.RESULT_NO_RESPONSE;
    }

    @Override
    public String getParserName() {
        return NAME;
    }
}
