// Stand-in for the content SDK's entity-operations engine (repositories, folders, files, their
// transfers and share links over the content data store): an outside engine that is not in the tree
// nor served by a registry. A plain stand-in with the constructor SyncServiceModule calls and the
// members of app.files.SdkCore. It holds no repositories: a lookup or open throws the declared
// not-found exception, a creation throws the declared ContentException, nothing is copied, moved,
// renamed or shared, and removals, cancels, clearCache and dispose do nothing.
package sdk;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentFileNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.EntityType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import app.content4.ContentService;
import app.files.SdkCore;
import app.logging.Logger2;
import app.prefs2.PolicyConfiguration;
import auth.AuthHeaderFactory;
import calledex.ContentParser;
import common.delivery.EventAggregator;
import common.delivery.Outcome;
import contenturl.ContentUrlProvider;
import secure.content.SecureContentManager;
import sharelink.ShareSpec;
import storage.FileStorage;

public class SdkCoreImpl implements SdkCore {

    public SdkCoreImpl(ContentUrlProvider uriGenerator, Logger2 logger, ContentParser parser,
            EventAggregator eventAggregator, SecureContentManager secureContentManager, FileStorage fileStorage,
            ContentService dataStorage, PolicyConfiguration policyConfiguration, AuthHeaderFactory dsHeaderProvider) {
    }

    private static EntityNotFoundException notFound(EntityType type) {
        return new EntityNotFoundException(ErrorCode.INVALID_ENTITY, ContentModule.ENTITY, type);
    }

    private static ContentFileNotFoundException fileNotFound() {
        return new ContentFileNotFoundException(ErrorCode.FILE_NOT_FOUND, ContentModule.ENTITY);
    }

    @Override
    public RepositoryEntity createRepository(String name, int icon) throws ContentException {
        throw new ContentException(ErrorCode.FEATURE_NOT_AVAILABLE, ContentModule.ENTITY);
    }

    @Override
    public RepositoryEntity createRepositoryEntity(String name, int icon) throws ContentException {
        throw new ContentException(ErrorCode.FEATURE_NOT_AVAILABLE, ContentModule.ENTITY);
    }

    @Override
    public void removeRepository(String name) {
    }

    @Override
    public ParcelFileDescriptor openFileDescriptor(Context context, String requestParams, String mode)
            throws ContentFileNotFoundException {
        throw fileNotFound();
    }

    @Override
    public InputStream openFileStream(String filePath) throws ContentFileNotFoundException {
        throw fileNotFound();
    }

    @Override
    public void addFolder(FolderEntity folder) {
    }

    @Override
    public void copyFileContents(FileEntity destinationFile, FileEntity sourceFile) throws EntityNotFoundException {
        throw notFound(EntityType.File);
    }

    @Override
    public void saveFile(FileEntity file, String nameToSave) throws EntityNotFoundException {
        throw notFound(EntityType.File);
    }

    @Override
    public void clearCache() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void removeFiles(List<FileEntity> files, boolean shouldRemovePermanently) {
    }

    @Override
    public void cancelFile(FileEntity file) {
    }

    @Override
    public void downloadToFile(FileEntity fileEntity, File file) throws EntityNotFoundException {
        throw notFound(EntityType.File);
    }

    @Override
    public void uploadFile(FileEntity file, InputStream inputStream) throws EntityNotFoundException {
        throw notFound(EntityType.File);
    }

    @Override
    public void setTags(RepositoryEntity repositoryToAddTagTo, List<String> tagsList, boolean shouldRemovePermanently)
            throws IllegalConfigException {
        throw new IllegalConfigException(ErrorCode.FEATURE_NOT_AVAILABLE, ContentModule.ENTITY);
    }

    @Override
    public void deleteFiles(List<FileEntity> fileEntity) {
    }

    @Override
    public void deleteFolders(List<FolderEntity> folderEntities) {
    }

    @Override
    public Outcome<Boolean> renameFile(long repoId, long folderId, long contentId, String newFileName,
            String accessToken) {
        return new Outcome.Failure<>(notFound(EntityType.File), false);
    }

    @Override
    public Outcome<Boolean> copyFile(long repoId, long fromFolderId, long toFolderId, long contentId,
            String accessToken) {
        return new Outcome.Failure<>(notFound(EntityType.File), false);
    }

    @Override
    public Outcome<Boolean> copyFileOAuth(long repoId, long folderId, long contentId, String accessToken,
            boolean isOAuthRepo) {
        return new Outcome.Failure<>(notFound(EntityType.File), false);
    }

    @Override
    public Outcome<Boolean> copyFileWithCredentials(long repoId, long fromFolderId, long toFolderId, long contentId,
            String userName, String password) {
        return new Outcome.Failure<>(notFound(EntityType.File), false);
    }

    @Override
    public String createShareLink(long repoId, long folderId, long contentId, ShareSpec shareSpec)
            throws IllegalConfigException {
        throw new IllegalConfigException(ErrorCode.FEATURE_NOT_AVAILABLE, ContentModule.ENTITY);
    }
}
