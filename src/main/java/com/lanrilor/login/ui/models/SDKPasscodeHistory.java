/*
 * Keeps a bounded, oldest-first list of passcode entries and tests a candidate passcode against
 * them. The constructor trims the list to one below maxSize, so that a single addEntry afterwards
 * fills it exactly. addEntry then drops entries from the front to hold the bound. Matching goes
 * through the UnifiedPinContext's token factory, with each entry split into a hash and a second
 * field.
 */
package com.lanrilor.login.ui.models;

import android.content.Context;

import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.ui.jsonmodel.PasscodeHistory;

import java.util.List;

import org.json.JSONArray;

public class SDKPasscodeHistory {

    private static final String TAG = "SDKPasscodeHistory";
    private static final String SEPARATOR = " ";
    private List<String> entries;
    private int maxSize;

    public SDKPasscodeHistory(PasscodeHistory history, int maxSize) {
        // The list is held by reference, so trimming and adding also change the list inside the
        // PasscodeHistory passed in.
        this.entries = history.historyList;
        this.maxSize = maxSize;
        // With maxSize 5 and 7 stored entries, the 3 oldest are removed to leave 4; a maxSize of 1
        // or less empties the list.
        trimHistory(maxSize - 1);
    }

    public PasscodeHistory toPasscodeHistory() {
        return new PasscodeHistory(entries);
    }

    public void addEntry(String passcodeHash) {
        if (maxSize > 0) {
            // With maxSize 3 and 3 entries, the oldest one goes before the append and the size
            // stays 3; a maxSize of 0 or less ignores the add.
            while (entries.size() >= maxSize) {
                entries.remove(0);
            }
            entries.add(passcodeHash);
        }
    }

    private void trimHistory(int passcodesToKeep) {
        if (passcodesToKeep <= 0) {
            entries.clear();
        } else {
            while (passcodesToKeep < entries.size()) {
                entries.remove(0);
            }
        }
    }

    public boolean isPasscodeInHistory(byte[] oldPasscode, Context context) {
        if (this.maxSize > 0) {
            // The live token is checked only when history is enabled. Stored entries are checked
            // either way.
            // The live token: the passcode opens the current token's master key (ep1 with its salt,
            // the pair every history entry keeps).
            Token liveToken = ((UnifiedPinContext) context).getTokenStorage().peekToken();
            if (liveToken != null && ((UnifiedPinContext) context).getTokenFactory().verifyCredentials(oldPasscode, liveToken.ep1, liveToken.mkSalt)) {
                return true;
            }
        }

        for (String passcodeHashCreatedTimeCombo : entries) {
            // Each entry must contain a space, because index 1 is read without a length check.
            String[] passcodeHashCreatedTime = passcodeHashCreatedTimeCombo.split(SEPARATOR);
            String passcodeHash = passcodeHashCreatedTime[0];
            String createdTime = passcodeHashCreatedTime[1];

            if (((UnifiedPinContext) context).getTokenFactory().verifyCredentials(oldPasscode, passcodeHash, createdTime)) {
                return true;
            }

        }
        return false;
    }

    public String toJson() {
        return new JSONArray(entries).toString();
    }


}
