package com.jalvidor.emailcommon.utility;

/**
 * Defines what an attachment storage factory should be implementing. Essentially a factory
 * that creates the proper {@link AttachmentStorage}.
 */
public interface AttachmentStorageFactory {

    /**
     * Returns the proper {@link AttachmentStorage}.
     *
     * @return The created {@link AttachmentStorage} or null.
     */
    AttachmentStorage createStorage();
}
