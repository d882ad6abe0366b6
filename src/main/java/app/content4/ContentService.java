package app.content4;

import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.enums.EntityType;

import annotation2.NonNull2;
import annotation2.Nullable;
import common.delivery.ContentStorageBase;

/**
 * A single implementation satisfies every listed contract, including signatures repeated across
 * them.
 */
public interface ContentService extends RepositoryDao, FolderDao, FileDao, CategoryDao, ContentDao, TransferDao, ServerEventDao2, ContentStorageBase, FeaturedContentDao2 {
    void refreshAll();

    /**
     * The file or folder with that id, whatever its type: the file with the id, else the folder
     * (null when neither stands).
     */
    @Nullable
    default IEntity getEntity(@NonNull2 Long entityId) {
        final FileEntity file = getFileById(entityId);
        return file != null ? file : getEntityByTypeAndId(EntityType.Folder, entityId);
    }
}
