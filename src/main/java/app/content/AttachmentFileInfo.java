package app.content;

import app.polaris.FileConfiguration;

/**
 * The size and read-only state of an attachment handed to the document viewer
 * (DefaultWebLinkLauncher.openFile): content-managed files open read-only, a plain attachment
 * file does not.
 */
public class AttachmentFileInfo implements FileConfiguration {

    private final long fileSize;
    private final boolean readOnly;

    public AttachmentFileInfo(long fileSize, boolean readOnly) {
        this.fileSize = fileSize;
        this.readOnly = readOnly;
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }
}
