package com.lanrilor.contentsdk.events.enums;

/**
 * Priority of a content event; getValue() is the code kept in the database.
 */
public enum EventPriority {
    NORMAL(0),
    CRITICAL(1);

    private final int value;

    EventPriority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
