package comparers;

import com.lanrilor.contentsdk.entities.CategoryEntity;

import sync.EntityComparer;

/**
 * Tells whether the category the server reports matches the stored one. Only the server's fields are
 * compared: the server's entity carries no local info (ContentSyncManager.computeDelta copies it in
 * once the entity counts as modified).
 */
public class CategoryComparer implements EntityComparer<CategoryEntity> {

    @Override
    public boolean compare(CategoryEntity serverEntity, CategoryEntity storedEntity) {
        return serverEntity.compare(storedEntity, true);
    }
}
