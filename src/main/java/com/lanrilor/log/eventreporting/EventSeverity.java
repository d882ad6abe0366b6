package com.lanrilor.log.eventreporting;

/**
 * Severity of an audit event, in the syslog order. getLevel() is the syslog level (0 the most
 * severe, a logger drops events whose level is above its threshold); getValue() counts the other
 * way (higher is more severe, a logger keeps events at or above its threshold) and is the value
 * an event record carries.
 */
public enum EventSeverity {
    Emergency(0),
    Alert(1),
    Critical(2),
    Error(3),
    Warning(4),
    Notice(5),
    Information(6),
    Debug(7);

    private final int level;

    EventSeverity(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public int getValue() {
        return Debug.level - level;
    }
}
