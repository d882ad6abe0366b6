package com.lanrilor.contentsdk.analytics;

/**
 * Enum indicating the order
 */
public enum Order {
    /**
     * Enum - For Unknown values
     */
    Unknown,
    /**
     * Enum for All
     */
    All,
    /**
     * Enum for Individual
     */
    Individual,
    /**
     * Enum for Blocked
     */
    Blocked,
    /**
     * Enum for Unblocked
     */
    Unblocked
}
