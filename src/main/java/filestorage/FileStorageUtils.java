package filestorage;

import app.di4.AppComponent;

/**
 * The file browser's storage checks.
 */
public final class FileStorageUtils {

    private FileStorageUtils() {
    }

    /**
     * Whether attachments are kept in the content store (the new attachment UI): then the browser lists them and
     * hands their removal to ContentAttachmentManagerService, which acts only while this flag is on.
     */
    public static boolean isAttachmentEnabled() {
        return AppComponent.get().getEmailPreferences().isNewAttachmentUiEnabled();
    }
}
