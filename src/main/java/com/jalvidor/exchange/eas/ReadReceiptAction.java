package com.jalvidor.exchange.eas;

/** What to do with a read receipt that a message asks for. */
public enum ReadReceiptAction {
    /** Send the receipt. */
    DONT_SUPPRESS,
    /** Never send it. */
    SUPPRESS,
    /** Ask the user. */
    ASK
}
