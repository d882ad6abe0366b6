package comparers;

import com.lanrilor.contentsdk.entities.RepositoryEntity;

import sync.EntityComparer;

/**
 * Tells whether the repository the server reports matches the stored one. Only the server's fields are
 * compared: the server's entity carries no local info (ContentSyncManager.computeDelta copies it in
 * once the entity counts as modified).
 */
public class RepositoryComparer implements EntityComparer<RepositoryEntity> {

    @Override
    public boolean compare(RepositoryEntity serverEntity, RepositoryEntity storedEntity) {
        return serverEntity.compare(storedEntity, true);
    }
}
