package com.lanrilor.contentsdk.transfers.enums;

/**
 * Defines the different methods by which content and data can be transferred between the device and remote location.
 */
public enum TransferMethod {
    /**
     * getValue() uses explicit codes, so these stay fixed if the constants are reordered. Any is
     * 0.
     */
    Any(0),
    WifiOnly(1);

    private final int value;

    TransferMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
