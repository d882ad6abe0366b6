package comparers;

import com.lanrilor.contentsdk.entities.FileEntity;

import sync.EntityComparer;

/**
 * Tells whether the file the server reports matches the stored one. Only the server's fields are
 * compared: the server's entity carries no local info (ContentSyncManager.computeDelta copies it in
 * once the entity counts as modified).
 */
public class FileComparer implements EntityComparer<FileEntity> {

    @Override
    public boolean compare(FileEntity serverEntity, FileEntity storedEntity) {
        return serverEntity.compare(storedEntity, true);
    }
}
