package com.lanrilor.contentsdk.analytics;

/**
 * Enum for the class analytics
 */
public enum Class {
    /**
     * Enum for Cancel
     */
    Cancel
}
