/*
 * Declares one change-handling entry point per entity kind (folders, categories, repositories,
 * files and featured content), each taking a ChangeCallback typed to that entity, alongside the
 * operations inherited from CacheContract.
 */
package app.content4;

import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import cache.CacheContract;
import callbacks.ChangeCallback;

public interface ContentChangeHandler extends CacheContract {
    void handleFolderChanges(ChangeCallback<FolderEntity> callback);

    void handleCategoryChanges(ChangeCallback<CategoryEntity> callback);

    void handleRepositoryChanges(ChangeCallback<RepositoryEntity> callback);

    void handleContentChanges(ChangeCallback<FileEntity> response);

    void handleFeaturedContentChanges(ChangeCallback<FeaturedContent> callback);
}
