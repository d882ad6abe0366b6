package com.lanrilor.contentsdk.analytics;

/**
 * Enum for Phylum Analytics
 */
public enum Phylum {
    /**
     * Enums for the Phylum
     */
    Unknown,

    /**
     * Enums for the Phylum Launch
     */
    Launch,

    /**
     * Enums for the Phylum Foreground
     */
    ForeGround,

    /**
     * Enums for the Phylum Active
     */
    Active,

    /**
     * Enums for the Phylum Downloads
     */
    Downloads
}
