package com.lanrilor.contentsdk.transfers.enums;

/**
 * State of a transfer, from queued to one of its ends (completed, failed, cancelled, unable to
 * initiate). getValue() is the code kept in the database.
 */
public enum TransferStatus {
    None(0),
    Queued(1),
    Started(2),
    InProgress(3),
    Processing(4),
    Paused(5),
    Completed(6),
    Failed(7),
    Cancelled(8),
    UnableToInitiate(9);

    private final int value;

    TransferStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
