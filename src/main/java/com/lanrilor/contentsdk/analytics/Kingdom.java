package com.lanrilor.contentsdk.analytics;

/**
 * The enum for Kindom
 */
public enum Kingdom {
    /**
     * Enums for the Kindom
     */
    Unknown,

    /**
     * Enums for the Kingdom App
     */
    App,
    /**
     * Enums for the Kingdom Transfers
     */
    Transfers,
    /**
     * Enums for the Kingdom Sync
     */
    Sync,
    /**
     * Enums for the Kingdom File
     */
    File,
    /**
     * Enums for the Kingdom Folder
     */
    Folder
}
