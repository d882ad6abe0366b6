package com.lanrilor.contentsdk.analytics;

/**
 * Type is for the analytics
 */
public enum Type {
    /**
     * Enums for the Types
     */
    Unknown,
    /**
     * Enums for the Types  Event
     */
    Event,
    /**
     * Enums for the Types  Impression
     */
    Impression,
    /**
     * Enums for the Types  Action
     */
    Action
}
