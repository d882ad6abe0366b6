package app.polaris;

/**
 * Metadata about a file
 */
public interface FileConfiguration {

    long getFileSize();
    /**
     * When true, launchEditor skips its existence, read and write checks.
     */
    boolean isReadOnly();
}
