package com.jalvidor.exchange.adapter;

import java.io.IOException;
import java.io.InputStream;

import exchange.ops.OutOfOfficeMessage;
import exchange.ops.OutOfOfficeResponse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.logging.LogTag;

import logging.Logger;

/**
 * Parsing the settings response.
 */
public class SettingsResponseParser extends Parser {

    /**
     * Same value as SETTINGS_STATUS_OK. hasMoreData compares against this one.
     */
    public static final int STATUS_OK= 1;

    /**
     * Name used in reporting.
     */
    public static final String SETTINGS_PARSER_NAME = "SettingsParser";

    public static final String SETTINGS_LOG_TAG = LogTag.getLogTag() + "/ExchangeParser";

    public static final int SETTINGS_STATUS_OK = 1;

    /**
     * Stays -1 until tag 1158 is read inside an OOF item (1161). Top-level and set-result statuses
     * never change it.
     */
    public int settingsStatus = -1;

    /**
     * Our OOF response, will be null until parsed.
     */
    public OutOfOfficeResponse oofResponse;

    /**
     * Creates parser for the server settings response.
     * @param is Stream pointing to the server response to be parsed.
     * @throws IOException If there is a problem with the stream.
     */
    public SettingsResponseParser(InputStream is ) throws IOException {
        super(is);
    }

    private void parseSettingsContent() throws IOException {
        while (readUntilEndTag(1174) != 3) {
            if (tagToken == 1160) {
                parseSetResult();
            } else {
                skipTag();
            }
        }
    }

    @Override
    public boolean parse() throws IOException {
        // The response must open with tag 1157.
        final int oofTag = readUntilEndTag(0);
        if ( oofTag != 1157) {
            throw new IOException();
        }

        // Becomes true once any top-level status equals 1. A later status other than 1 does not
        // reset it, and a response with no status returns false.
        boolean status = false;
        while (readUntilEndTag(0) != 3) {
            if(tagToken == 1158) {

                final int settingsStatusCode = readIntegerValue();
                Logger.debug(SETTINGS_LOG_TAG, "Settings status = %d", settingsStatusCode);

                if (settingsStatusCode == STATUS_OK) {
                    status = true;
                }

            } else if(tagToken  == 1174) {
                parseSettingsContent();
            } else if(tagToken == 1161) {
                // we are getting an oof response
                oofResponse = new OutOfOfficeResponse();
                // oofResponse must exist first because parseSettingsItem passes it to
                // parseOofSettings. Each 1161 block replaces the previous response.
                parseSettingsItem();
            }
            else {
                skipTag();
            }
        }

        return status;
    }

    /**
     * Gets the OofResponse that was parsed
     * @return Returns null until parsed.
     */

    @Nullable
    public OutOfOfficeResponse getOofResponse() {
        return oofResponse;
    }

    public int getSettingsStatus() {
        return settingsStatus;
    }

    public final void parseOofSettings(@NonNull final OutOfOfficeResponse response) throws IOException{
        while( readUntilEndTag(1159) != 3) {
            if( tagToken == 1162) {
                response.setOofState(readIntegerValue());
            } else if( tagToken == 1163) {
                response.setStartTime(readStringValue());
            } else if( tagToken == 1164) {
                response.setEndTime(readStringValue());
            } else if( tagToken == 1165) {
                parseOofMessage(response);
            } else {
                skipTag();
            }
        }
    }

    /**
     * Parses an OOF message. A new message is created and added to the response for each
     * audience tag; the following tags fill in that message.
     * @param response Response the messages are added to.
     * @throws IOException If there is a problem with the stream.
     */

    public final void parseOofMessage(@NonNull final OutOfOfficeResponse response) throws IOException {

        // Null until an audience tag (1166, 1167 or 1168) is read. Tags 1169 to 1171 fill
        // whichever message was created last, so they must follow an audience tag.
        OutOfOfficeMessage currentMessage = null;

        while(readUntilEndTag(1165) != 3) {
            if (tagToken == 1166) {
                // create a new message and add it to the response
                currentMessage = new OutOfOfficeMessage();
                response.setInternalMessage(currentMessage);
            } else if (tagToken == 1167) {
                // create a new message and add it to the response
                currentMessage = new OutOfOfficeMessage();
                response.setExternalKnownMessage(currentMessage);
            } else if (tagToken == 1168) {
                // create a new message and add it to the response
                currentMessage = new OutOfOfficeMessage();
                response.setExternalUnknownMessage(currentMessage);
            } else if (tagToken == 1169) {
                // Enabled only when the value is exactly 1.
                currentMessage.setEnabled((readIntegerValue() == 1) ? true : false);
            } else if (tagToken == 1170) {
                currentMessage.setReplyMessage(readStringValue());
            } else if (tagToken == 1171) {
                currentMessage.setBodyType(readStringValue());
            } else {
                skipTag();
            }
        }
    }

    public final void parseSettingsItem() throws IOException {
        while (readUntilEndTag(1161) != 3) {
            if(tagToken == 1158) {
                // The status inside an OOF item is kept here, separately from the top-level status
                // that hasMoreData returns.
                settingsStatus = readIntegerValue();
            } else if( tagToken == 1159) {
                parseOofSettings(oofResponse);
            } else {
                skipTag();
            }
        }
    }

    public final void parseSetResult() throws IOException {
        while(readUntilEndTag(1160) != 3) {
            if (tagToken == 1158) {
                // Set results are only logged. They affect neither the return value nor
                // settingsStatus.
                final int status = readIntegerValue();
                Logger.debug(SETTINGS_LOG_TAG, "Set status = %d", status);
            } else {
                skipTag();
            }
        }
    }

    @Override
    public String getParserName() {
        return SETTINGS_PARSER_NAME;
    }
}
