package com.lanrilor.sdk.configuration;

/**
 * The sync delegate an app hands the SDK through {@link AppConfiguration2#getSyncDelegate()}.
 * Nothing in this build calls on it, so it declares no members (written from that one use).
 */
public interface OutboxSyncDelegate {
}
