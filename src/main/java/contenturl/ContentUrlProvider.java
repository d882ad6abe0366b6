package contenturl;

import android.content.Context;

import annotation2.NonNull2;

import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

/**
 * An interface for providing the content SDK with content urls.
 */
public interface ContentUrlProvider {

    /**
     * Url for retrieving the repositories.
     *
     * @return Partial String url based on the device's udid.
     */
    String getRepositoriesUrl();

    /**
     * Url for a repository's root folder. Root folder id is available in the repository
     * entity.
     *
     * @param repositoryEntity Entity is used to build the url string.
     * @return Partial String url based on the device's udid.
     */
    String getRepositoryRootUrl(RepositoryEntity repositoryEntity);

    /**
     * Url for renaming content.
     *
     * @param repoId Repository ID
     * @param folderId folder ID
     * @param contentId content ID
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2 String getRenameContentUrl(long repoId, long folderId, long contentId);

    /**
     *
     * Url for deleting content
     *
     * @param repoId Repository ID
     * @param folderId Folder ID
     * @param contentId Content ID
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2 String getDeleteContentUrl(long repoId, long folderId, long contentId);

    /**
     * Url for a folder.
     *
     * @param folderEntity FolderEntity used to construct the url.
     * @return String Partial String url based on the device's udid.
     */
    String getFolderUrl(FolderEntity folderEntity);

    /**
     * Url for a repository's root folder. Root folder id is available in the repository entity.
     *
     * @param repositoryEntity Entity is used to build the url string.
     * @return String Partial String url based on the device's udid.
     */
    String getRootFolderUrl(RepositoryEntity repositoryEntity);

    /**
     * Url for the folders of a repository.
     *
     * @param repoID repository id.
     * @return String Partial String url based on the device's udid.
     */
    String getRepoFolderUrl(long repoID);

    /**
     * Url to retrieve the category tree.
     *
     * @return String Partial String url based on the device's udid.
     */
    String getCategoryTreeUrl();

    /**
     * Url to retrieve category info.
     *
     * @return String Partial String url based on the device's udid.
     */
    String getCategoryInfoUrl();

    /**
     * Url to update the status of content.
     *
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2 String getUpdateStatusUrl();

    /**
     * Url for retrieving template configurations
     * @param context Context object for retrieving device id
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2 String getTemplateConfigUrl(@NonNull2 Context context);

    /**
     * Url for the home view.
     *
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2 String getHomeViewUrl();

    /*
    Url for getting the upload url to upload a file.
     */
    String getUploadUrl(long repoId, long folderId);

    /**
     * Url for creating a repository
     * @param context Context object
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2 String getCreateRepoUrl(@NonNull2 Context context);

    /**
     * Url for renaming a repository; the repository id still fills the trailing %s.
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2 String getRenameRepoUrl();

    /**
     * Url for moving content
     *
     * @param repoId Repository ID
     * @param fromFolderId Folder Id where move is initiated
     * @param contentId content ID
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2
    String getMoveContentUrl(long repoId, long fromFolderId, long contentId);

    /**
     * Url for sharing content
     *
     * @param repoId Repository ID
     * @param folderId Folder ID
     * @param contentId content ID
     * @return String Partial String url based on the device's udid.
     */
    @NonNull2
    String getShareContentUrl(long repoId, long folderId, long contentId);

    /**
     * Url for deleting a repository; the repository id still fills the trailing %s.
     */
    @NonNull2 String getDeleteRepoUrl();
}
