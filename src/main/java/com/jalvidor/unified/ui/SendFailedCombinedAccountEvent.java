/*
 * Holds a send-failure event as four values: how many messages failed, two flags for a single
 * account and for the draft folder, and an account id. The values are final and set once in the
 * constructor. copy and copy$default build new events, the component methods and getters return
 * fields, and equals, hashCode and toString all use all four fields.
 */
package com.jalvidor.unified.ui;

import annotations.NonNull2;
import annotations.Nullable2;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class SendFailedCombinedAccountEvent {
    public static final int $stable = 0;

    public final int countOfFailedMessages;
    public final boolean isSingleAccount;
    public final boolean isDraftFolder;
    public final long accountId;

    public SendFailedCombinedAccountEvent(int countOfFailedMessages, boolean isSingleAccount, boolean isDraftFolder, long accountId) {
        this.countOfFailedMessages = countOfFailedMessages;
        this.isSingleAccount = isSingleAccount;
        this.isDraftFolder = isDraftFolder;
        this.accountId = accountId;
    }

    /**
     * Copy with default arguments: every bit set in the mask keeps the event's current value.
     */
    public static SendFailedCombinedAccountEvent copy$default(SendFailedCombinedAccountEvent event,
                                                              int countOfFailedMessages, boolean isSingleAccount,
                                                              boolean isDraftFolder, long accountId, int mask,
                                                              Object marker) {
        // Each mask bit keeps one current field: 1 count, 2 isSingleAccount, 4 isDraftFolder, 8
        // accountId. For example, mask 5 keeps the count and isDraftFolder and takes the passed
        // isSingleAccount and accountId.
        return event.copy((mask & 1) != 0 ? event.countOfFailedMessages : countOfFailedMessages,
                (mask & 2) != 0 ? event.isSingleAccount : isSingleAccount,
                (mask & 4) != 0 ? event.isDraftFolder : isDraftFolder,
                (mask & 8) != 0 ? event.accountId : accountId);
    }

    /**
     * component1 to component4 return the fields in constructor order, so callers can read them by
     * position.
     */
    public final int component1() {
        return countOfFailedMessages;
    }

    public final boolean component2() {
        return isSingleAccount;
    }

    public final boolean component3() {
        return isDraftFolder;
    }

    public final long component4() {
        return accountId;
    }

    @NonNull2
    public final SendFailedCombinedAccountEvent copy(int countOfFailedMessages, boolean isSingleAccount,
                                                     boolean isDraftFolder, long accountId) {
        // Always builds a new event, so the original is never changed.
        return new SendFailedCombinedAccountEvent(countOfFailedMessages, isSingleAccount, isDraftFolder, accountId);
    }

    @Override
    public boolean equals(@Nullable2 Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SendFailedCombinedAccountEvent)) {
            return false;
        }
        SendFailedCombinedAccountEvent event = (SendFailedCombinedAccountEvent) other;
        // Fields are compared in declaration order, and the first difference returns false; equal
        // events also get equal hash codes.
        if (countOfFailedMessages != event.countOfFailedMessages) {
            return false;
        }
        if (isSingleAccount != event.isSingleAccount) {
            return false;
        }
        if (isDraftFolder != event.isDraftFolder) {
            return false;
        }
        return accountId == event.accountId;
    }

    public final long getAccountId() {
        return accountId;
    }

    public final int getCountOfFailedMessages() {
        return countOfFailedMessages;
    }

    @Override
    public int hashCode() {
        // Combines fields in declaration order with multiplier 31; for example, count 2, single
        // true (1231), draft false (1237), id 7 gives ((2·31+1231)·31+1237)·31+7 = 1280927, with
        // int overflow wrapping for large values.
        return ((Integer.hashCode(countOfFailedMessages) * 31 + Boolean.hashCode(isSingleAccount)) * 31
                + Boolean.hashCode(isDraftFolder)) * 31 + Long.hashCode(accountId);
    }

    public final boolean isDraftFolder() {
        return isDraftFolder;
    }

    public final boolean isSingleAccount() {
        return isSingleAccount;
    }

    @Override
    @NonNull2
    public String toString() {
        // The label at the start is a fixed literal; it is not taken from the class name.
        return "MsgSendFailedCombinedAccountEventObject(countOfFailedMessages=" + countOfFailedMessages
                + ", isSingleAccount=" + isSingleAccount
                + ", isDraftFolder=" + isDraftFolder + ", accountId=" + accountId + ")";
    }
}
