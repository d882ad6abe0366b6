package app.content4;

import common.delivery.ContentStorageBase;

/**
 * A single implementation satisfies every listed contract, including signatures repeated across
 * them.
 */
public interface ContentService extends RepositoryDao, FolderDao, FileDao, CategoryDao, ContentDao, TransferDao, ServerEventDao2, ContentStorageBase, FeaturedContentDao2 {
    void refreshAll();
}
