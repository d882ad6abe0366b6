package com.lanrilor.log.eventreporting;

/**
 * Type of an audit event.
 */
public enum EventType {
    Information,
    Interaction,
    Security
}
