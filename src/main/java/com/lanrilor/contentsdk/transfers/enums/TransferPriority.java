package com.lanrilor.contentsdk.transfers.enums;

/**
 * How urgently a transfer is to be run; a higher value goes first.
 */
public enum TransferPriority {
    Low(0),
    Normal(1),
    High(2),
    Critical(3);

    private final int value;

    TransferPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
