/*
 * Immutable value pair of remaining retry attempts and the time left until the next attempt. It
 * has copy helpers, and equals, hashCode and toString all use both fields.
 */
package app.certificate;

import annotations.NotNull2;
import annotations.Nullable;

public final class PendingRetryDataModel {
    public final int retryAttemptsRemaining;
    public final long timeRemainingForNextRetryAttempt;

    /**
     * Bit 1 of mask keeps the original retry count and bit 2 keeps the original time, ignoring the
     * passed values. For example, mask 2 with count 3 yields count 3 and the original time. The
     * marker argument is not read.
     */
    public static PendingRetryDataModel copy$default(
            PendingRetryDataModel pendingRetryDataModel,
            int retryAttemptsRemaining,
            long timeRemainingForNextRetryAttempt,
            int mask,
            Object marker
    ) {
        if ((mask & 1) != 0) {
            retryAttemptsRemaining = pendingRetryDataModel.retryAttemptsRemaining;
        }
        if ((mask & 2) != 0) {
            timeRemainingForNextRetryAttempt = pendingRetryDataModel.timeRemainingForNextRetryAttempt;
        }

        return pendingRetryDataModel.copy(retryAttemptsRemaining, timeRemainingForNextRetryAttempt);
    }

    public final int getRetryAttemptsRemaining() {
        return this.retryAttemptsRemaining;
    }

    public final long getTimeRemainingForNextRetryAttempt() {
        return this.timeRemainingForNextRetryAttempt;
    }

    @NotNull2
    public final PendingRetryDataModel copy(int retryAttemptsRemaining, long timeRemainingForNextRetryAttempt) {
        return new PendingRetryDataModel(retryAttemptsRemaining, timeRemainingForNextRetryAttempt);
    }

    /**
     * Returns the same field as getRetryAttemptsRemaining.
     */
    public final int getRetryCount() {
        return this.retryAttemptsRemaining;
    }

    public PendingRetryDataModel(int retryAttemptsRemaining, long timeRemainingForNextRetryAttempt) {
        this.retryAttemptsRemaining = retryAttemptsRemaining;
        this.timeRemainingForNextRetryAttempt = timeRemainingForNextRetryAttempt;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // A reference to itself is always equal; otherwise both fields must match.
        if (this != other) {
            if (other instanceof PendingRetryDataModel) {
                PendingRetryDataModel that = (PendingRetryDataModel) other;
                if (this.retryAttemptsRemaining == that.retryAttemptsRemaining && this.timeRemainingForNextRetryAttempt == that.timeRemainingForNextRetryAttempt) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the same field as getTimeRemainingForNextRetryAttempt.
     */
    public final long getTimeRemainingForNextRetryAttempt2() {
        return this.timeRemainingForNextRetryAttempt;
    }

    @Override
    public int hashCode() {
        int resultHash = this.retryAttemptsRemaining;
        // The count is multiplied by 31 and the time's hash is added; for example, count 2 and
        // time 0 give 62.
        resultHash = resultHash * 31 + Long.hashCode(this.timeRemainingForNextRetryAttempt);
        return resultHash;
    }

    @Override
    @NotNull2
    public String toString() {
        return "PendingRetryDataModel(retryAttemptsRemaining=" + this.retryAttemptsRemaining + ", timeRemainingForNextRetryAttempt=" + this.timeRemainingForNextRetryAttempt + ")";
    }
}
