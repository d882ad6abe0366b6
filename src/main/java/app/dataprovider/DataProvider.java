/*
 * Declares the server calls the content sync layer makes: authenticating a repository and listing
 * repositories, categories, category info, root and child folders, a single file and featured
 * content. Each call wraps its entities in a ServerResult that pairs the items with a
 * change-available flag, and signals failure by throwing ContentException.
 */
package app.dataprovider;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import annotation2.NonNull2;
import contentsync.ServerResult;

public interface DataProvider {

    /**
     * The username and password are sent for this one request and are not read from the
     * repository's stored credentials.
     */
    @NonNull2
    ServerResult<IEntity> authenticateRepository(@NonNull2 RepositoryEntity repo,
                                        @NonNull2 String username,
                                        @NonNull2 String password) throws ContentException;

    ServerResult<FileEntity> getContentCategoryInfo(boolean ignoreCache) throws ContentException;


      ServerResult<IEntity> getRootFolderContent(RepositoryEntity repositoryEntity, String username, String password, boolean ignoreCache)
            throws ContentException ;


    ServerResult<RepositoryEntity> getRepositories(boolean ignoreCache) throws ContentException;

    ServerResult<FileEntity> getFile(FileEntity fileEntity) throws ContentException;
    ServerResult<CategoryEntity> getCategories(boolean ignoreCache) throws ContentException;
    ServerResult<IEntity> getRootFolderContentWithoutCredentials(RepositoryEntity repo, boolean ignoreCache) throws ContentException;
    ServerResult<IEntity> getFolderContent(FolderEntity folderEntity, boolean ignoreCache) throws ContentException;
    /**
     * In DsDataProvider, ignoreEtag makes the request unconditional and leaves the folder's stored
     * ETag unchanged.
     */
    ServerResult<IEntity> getFolderContentWithCredentials(FolderEntity folderEntity, String username, String password,
    boolean ignoreCache, boolean ignoreEtag) throws ContentException;

    /**
     * Marked non-null: callers get a ServerResult back or an exception.
     */
    @NonNull2
    ServerResult<FeaturedContent> getFeaturedContent(boolean ignoreCache) throws ContentException;
}
