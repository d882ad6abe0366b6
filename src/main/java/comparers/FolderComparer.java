package comparers;

import com.lanrilor.contentsdk.entities.FolderEntity;

import sync.EntityComparer;

/**
 * Tells whether the folder the server reports matches the stored one. Only the server's fields are
 * compared: the server's entity carries no local info (ContentSyncManager.computeDelta copies it in
 * once the entity counts as modified).
 */
public class FolderComparer implements EntityComparer<FolderEntity> {

    @Override
    public boolean compare(FolderEntity serverEntity, FolderEntity storedEntity) {
        return serverEntity.compare(storedEntity, true);
    }
}
