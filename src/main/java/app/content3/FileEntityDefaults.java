package app.content3;

import java.util.concurrent.TimeUnit;

/**
 * Defaults of the file entities that FileHelper builds for files added on the device (saved attachments,
 * streams uploaded into a repository).
 */
public final class FileEntityDefaults {

    /**
     * How far past its creation such a file's end date lies. A content file is active (FileEntity.isActive,
     * ContentSyncManager.isWithinWindow) only between its start and end dates, and a file added on the device
     * has no end date of its own, so its window reaches a hundred years ahead: it does not expire.
     */
    public static final long DATE_OFFSET_MS = TimeUnit.DAYS.toMillis(365L * 100L);

    private FileEntityDefaults() {
    }
}
