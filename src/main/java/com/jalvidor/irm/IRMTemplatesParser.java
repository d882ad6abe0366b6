/*
 * Parses a sync response for IRM templates from the token stream read by the Parser base class,
 * collecting one settings object per template. parse() checks the opening tag, then descends
 * through parseRightsInfo, parseRights and parseSettingsList to parseMailSettings. Each loop ends
 * when readUntilEndTag returns 3 for its own element. Parsed templates accumulate in the mails
 * list, which getMails hands back.
 */
package com.jalvidor.irm;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.exchange.adapter.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The class responsible for parsing IRM templates
 */
public class IRMTemplatesParser extends Parser {

    private static final String TAG = "IRMTemplatesParser";
    private static final String syncLogTag = LogTag.getLogTag() + "/ExchangeSync";

    /**
     * Filled only by parseSettingsList; nothing in this class clears it, so a second parse() on
     * the same parser appends to the earlier results.
     */
    private final ArrayList<EmailContent.IRMSettingsForOutgoingMail> mails = new ArrayList<>();

    public IRMTemplatesParser(@Nullable InputStream in) throws IOException{
        super(in);
    }

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean parse() throws IOException {
        final int end = 0;
        int status = -1;
        int rightsInfoStatus = -1;

        // Any first token other than 1157 aborts with an IOException before any status is read.
        if (readUntilEndTag(end) != 1157) {
            throw new IOException();
        }

        // 3 marks the end of the current element
        while (readUntilEndTag(end) != 3) {
            if (tagToken == 1158) {
                status = readIntegerValue();
                LogUtils.i(syncLogTag, "IRMTemplates sync settings status code: " + status);
            } else if(tagToken == 1195) {
                rightsInfoStatus = parseRightsInfo();
            } else {
                skipTag();
            }
        }

        // Both values start at -1, so a missing status or rights-info element yields false. For
        // example, status 1 with rights-info 168 gives true, and status 1 with rights-info 2 gives
        // false.
        return status == 1 && (rightsInfoStatus == 1 || rightsInfoStatus == 168);
    }

    private int parseRightsInfo() throws IOException {
        int status = -1;
        // Only the last integer under 1158 is kept. Templates under 1159 are collected as a side
        // effect, so they reach mails even when the returned status makes parse() return false.
        while (readUntilEndTag(1195) != 3) {
            if (tagToken == 1158) {
                status = readIntegerValue();
                LogUtils.i(syncLogTag, "IRMTemplates sync rights info status : " + status);
            } else if (tagToken == 1159) {
                parseRights();
            } else {
                skipTag();
            }
        }

        return status;
    }

    private void parseRights() throws IOException {
        while (readUntilEndTag(1159) != 3) {
            if (tagToken == 1542) {
                parseSettingsList();
            } else {
                skipTag();
            }
        }
    }

    private void parseSettingsList() throws IOException {
        while (readUntilEndTag(1542) != 3) {
            if (tagToken == 1543) {
                // Each 1543 element becomes one entry, added in the order the elements appear.
                final EmailContent.IRMSettingsForOutgoingMail mail = parseMailSettings();
                mails.add(mail);
            }
        }
    }

    @VisibleForTesting
    @NonNull
    EmailContent.IRMSettingsForOutgoingMail parseMailSettings() throws IOException {
        // A fresh object for each 1543 element; any field whose tag is absent keeps the value the
        // IRMSettingsForOutgoingMail constructor gives it.
        final EmailContent.IRMSettingsForOutgoingMail mailIRMSettings = new EmailContent.IRMSettingsForOutgoingMail();
        while (readUntilEndTag(1543) != 3) {
            // 1556: the template id, 1557: its name, 1558: its description
            if (tagToken == 1556) {
                mailIRMSettings.templateId = readStringValue();
            } else if (tagToken == 1557) {
                mailIRMSettings.name = readStringValue();
            } else if(tagToken == 1558) {
                mailIRMSettings.description = readStringValue();
            }
        }

        return mailIRMSettings;
    }

    @NonNull
    public ArrayList<EmailContent.IRMSettingsForOutgoingMail> getMails() {
        // Returns the parser's own list, so changes made by a caller affect later reads.
        return mails;
    }
}
