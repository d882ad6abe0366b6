/*
 * Builds relative URL paths for content-repository endpoints, most of which start with baseUrl
 * followed by the device id held in deviceId. The template-configuration and create-repository
 * paths take the device id from LanriLorDevice.getAwDeviceUid(context) at call time instead of
 * from the field. The category and update-status paths use contentUrlFormat, and their middle
 * segment comes from the helper source on each call. The delete-repository and rename-repository
 * paths still contain one %s, which the caller must fill with the repository id.
 */
package contenturl;

import android.content.Context;

import annotation2.Keep2;
import annotation2.NonNull2;

import app.logging.Logger2;

import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.core.LanriLorDevice;

import contentpath.DefaultPathSegmentSource;
import contentpath.PathSegmentSource;

public class ContentUrlGenerator implements ContentUrlProvider {

    @Keep2 public final static String CREATE_REPO_PATH = "/userrepos/create";
    /**
     * The trailing %s stays unfilled in the string that getDeleteRepoUrl returns.
     */
    @Keep2 public final static String DELETE_REPO_PATH = "/userrepos/delete/%s";
    @Keep2 public final static String RENAME_REPO_PATH = "/userrepos/rename/%s";
    @Keep2 public static final String SHARE_CONTENT_ACTION = "sharecontent";
    @Keep2 public static final String DELETE_CONTENT_ACTION = "deletecontent";
    @Keep2 public static final String RENAME_CONTENT_ACTION = "renamecontent";
    @Keep2 public static final String MOVE_CONTENT_ACTION = "movecontent";
    public static final String TAG = "DSUriGenerator";

    public final String apiVersion = "5";
    @Keep2 public final String homeView = "homeview";
    /**
     * Ends with "/udid/", so appending a device id and a path such as "/repositories" gives
     * "/deviceservices/ContentRepository.aws/v1/platform/5/udid/abc/repositories" for the id
     * "abc".
     */
    @Keep2 public final String baseUrl = "/deviceservices/ContentRepository.aws/v1/platform/" + apiVersion + "/udid/";
    /**
     * Takes three %s values in order: device id, path segment and endpoint name.
     */
    public final String contentUrlFormat = "/deviceservices/content/contenthandler.ashx/content/" + apiVersion +
                                            "/%s/%s/%s";
    @Keep2 public final String templateConfigPath = "/templateConfigurations";
    @Keep2 public final String uploadUrlAction = "getcontentuploadurl";
    /**
     * This field is read on every call, so changing it changes every URL built afterwards.
     */
    public String deviceId;
    public Logger2 logger;
    /**
     * Fixed to DefaultPathSegmentSource by the constructor and asked for a fresh segment on each
     * category or status URL.
     */
    public final PathSegmentSource helper;

    public ContentUrlGenerator(String deviceId, Logger2 logger) {
        this.deviceId = deviceId;
        this.logger = logger;
        helper = new DefaultPathSegmentSource();
    }

    @Override
    public String getRepositoriesUrl() {
        // baseUrl is joined into the format string itself; it holds no percent sign, so only the
        // one %s is filled.
        return String.format(baseUrl + "%s/repositories", deviceId);
    }

    @Override
    @NonNull2
    public String getShareContentUrl(long repoID, long folderID, long contentID) {
        // This uses the shorter "repos" segment, while delete, move and rename use
        // "repositories/repository"; for example, with repo 3, folder 7 and content 9 it ends in
        // ".../repos/3/folder/7/sharecontent/9".
        return String.format(baseUrl + "%s/repos/%s/folder/%s/%s/%s", deviceId, repoID, folderID, SHARE_CONTENT_ACTION, contentID);
    }

    @Override
    @NonNull2
    public String getDeleteRepoUrl() {
        // The device id is joined with plain concatenation rather than formatted, so
        // DELETE_REPO_PATH's %s is the only specifier left.
        return baseUrl + deviceId + DELETE_REPO_PATH;
    }

    @Override
    @NonNull2
    public String getTemplateConfigUrl(@NonNull2 Context context) {
        // The device id comes from the Context here, not from deviceId.
        return baseUrl + LanriLorDevice.getAwDeviceUid(context) + templateConfigPath;
    }

    @Override
    public String getCategoryTreeUrl() {
        return String.format(contentUrlFormat, deviceId, helper.getPathSegment(), "categorytree");
    }

    @Override
    public String getRepoFolderUrl(long repoID) {
        return String.format(baseUrl + "%s/repos/%s/folder", deviceId, repoID);
    }

    @Override
    @NonNull2
    public String getDeleteContentUrl(long repoId, long folderId, long contentId) {
        // The long ids are formatted with %s as plain decimal text, so -1 becomes "-1".
        return String.format(baseUrl + "%s/repositories/repository/%s/folder/%s/%s/%s",
                             deviceId,
                             repoId,
                             folderId,
                             DELETE_CONTENT_ACTION,
                             contentId);
    }

    @Override
    public String getCategoryInfoUrl() {
        return String.format(contentUrlFormat, deviceId, helper.getPathSegment(), "categoryinfo");
    }

    @Override
    public String getRootFolderUrl(RepositoryEntity repositoryEntity) {
        // This has the same body as getRepositoryRootUrl: both pass the root folder id and the
        // server id as the repository id.
        return buildFolderUrl(repositoryEntity.getRootFolderId(), repositoryEntity.getServerId());
    }

    @Override
    @NonNull2
    public String getHomeViewUrl() {
        return String.format("%s%s/%s", baseUrl, deviceId, homeView);
    }

    @Override
    @NonNull2
    public String getUpdateStatusUrl() {
        return String.format(contentUrlFormat, deviceId, helper.getPathSegment(), "updatestatus");
    }

    @Override
    public String getRepositoryRootUrl(RepositoryEntity repositoryEntity) {
        return buildFolderUrl(repositoryEntity.getRootFolderId(), repositoryEntity.getServerId());
    }

    @Override
    @NonNull2
    public String getMoveContentUrl(long repoId, long fromFolderId, long contentId) {
        return String.format(baseUrl + "%s/repositories/repository/%s/folder/%s/%s/%s",
                             deviceId,
                             repoId,
                             fromFolderId,
                             MOVE_CONTENT_ACTION,
                             contentId);
    }

    @Override
    public String getUploadUrl(long repoID, long folderID) {
        return String.format(baseUrl + "%s/repos/%s/folder/%s/%s", deviceId, repoID, folderID, uploadUrlAction);
    }

    @Override
    public String getFolderUrl(FolderEntity folderEntity) {
        // The folder's own id and its repo id are used, and buildFolderUrl swaps them into
        // repo-then-folder order in the path.
        return buildFolderUrl(folderEntity.getId(), folderEntity.getRepoId());
    }

    @Override
    @NonNull2
    public String getRenameContentUrl(long repoId, long folderId, long contentId) {
        return String.format(baseUrl + "%s/repositories/repository/%s/folder/%s/%s/%s",
                             deviceId,
                             repoId,
                             folderId,
                             RENAME_CONTENT_ACTION,
                             contentId);
    }

    @Override
    @NonNull2
    public String getCreateRepoUrl(@NonNull2 Context context) {
        return baseUrl + LanriLorDevice.getAwDeviceUid(context) + CREATE_REPO_PATH;
    }

    @Override
    @NonNull2
    public String getRenameRepoUrl() {
        return baseUrl + deviceId + RENAME_REPO_PATH;
    }

    /**
     * Helper for formatting a folder URL string with required parameters.
     */
    public final String buildFolderUrl(long folderId, long repoId) {

        final String FOLDER_PATH_URL = "/folder";
        final String url = baseUrl + "%s/repos/%s" + FOLDER_PATH_URL + "/%s";

        return String.format(url, deviceId, repoId, folderId);
    }
}
