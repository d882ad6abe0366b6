package com.jalvidor.exchange.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.exchange.CommandStatusException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Parses the server response to a SendMail command.
 */
public class SendMailResponseParser extends Parser {

    /**
     * Name used in reporting.
     */
    @VisibleForTesting
    public static final String SEND_MAIL_PARSER_NAME = "SendMailParser";

    /**
     * Valid response codes for send mail.
     */
    public static final List<Integer> VALID_RESPONSES = Collections.unmodifiableList(
            Arrays.asList(new Integer[]{1349, 1351, 1350}));

    /** Status returned by the server. */
    public int status;

    /**
     * Parse the response to the Send Mail command.
     * @param message Stream representing the server response to be parsed.
     * @throws IOException If there is a problem with the stream.
     */
    public SendMailResponseParser(@NonNull final InputStream message)
            throws IOException {

        super(message);
    }

    /**
     * Parse the response stream and report the success or failure of the send.
     * @return Whether or not the send was successful.
     * @throws IOException If there is a problem with the stream.
     * @throws CommandStatusException If the server reported a failing status.
     */
    @Override
    public boolean parse() throws IOException, CommandStatusException {
        // The response must open with one of the three VALID_RESPONSES tags, otherwise an
        // IOException without a message is thrown.
        final int res = readUntilEndTag(0);
        if (!VALID_RESPONSES.contains(res)) {
            throw new IOException();
        }

        while (readUntilEndTag(0) != 3) {
            if (tagToken == 1362) {
                // The status is stored before the failure check, so getStatus still returns it
                // after CommandStatusException is thrown.
                status = readIntegerValue();
                if (CommandStatusException.CommandStatus.isFailure(status)) {
                    throw new CommandStatusException(status);
                }
            } else {
                skipTag();
            }
        }

        // Reaching the end tag means no failing status was seen. If no status tag appeared at all,
        // status stays 0.
        return true;
    }

    /**
     * Returns this status of the send mail response.
     * @return The status of the send mail response.
     */
    public int getStatus() {
        return status;
    }

    @Override
    public String getParserName() {
        return SEND_MAIL_PARSER_NAME;
    }
}
