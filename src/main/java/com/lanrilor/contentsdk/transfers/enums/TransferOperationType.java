package com.lanrilor.contentsdk.transfers.enums;

/**
 * Type of transfer - send data from device to external source or vice versa.
 */
public enum TransferOperationType {
    /**
     * Codes start at 1, so getValue() is always one more than ordinal().
     */
    Download(1),
    Upload(2);

    private final int value;

    TransferOperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
