/*
 * Declares abstract methods only, so every behaviour lies with the implementing class and callers
 * depend only on these signatures. Many repository, folder and file calls throw checked content
 * exceptions. The rights-protection calls return nothing and report through an IIRMCallBack. The
 * server file operations return an Outcome<Boolean>. Activities reach addUserRepos and the three
 * rights-protection calls wrapped in a WeakReference, while login takes its Activity directly. The
 * stores and the event bus are handed out through getters, and upgrade and dispose carry the same
 * shape as the two methods of ContentStorageBase.
 */
package common.delivery;

import android.app.Activity;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import androidx.fragment.app.FragmentActivity;
import app.connectivity.EnvironmentInfo;
import app.content4.ContentService;
import app.logging.Logger2;
import cert.auth.CertificateValidator;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentFileNotFoundException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FileLocalId;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.TransferEntity;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.events.enums.EventPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.contentsdk.transfers.enums.TransferStatus;
import com.vmware.informationprotection.exception.IRMException;
import com.vmware.informationprotection.interfaces.IIRMCallBack;
import com.vmware.informationprotection.interfaces.IStreamProvider;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.util.List;
import sharelink.ShareSpec;
import storage.DocumentStorage;
import securestore.SecureStore;

/**
 * The content layer's entry point: repositories and their sign-in, folders and files, transfers,
 * rights-protected files and the stores behind them. {@link ContentManager} is the implementation.
 */
public interface ContentManager2 {

    /**
     * Takes the Activity as a plain reference, unlike the WeakReference parameters of addUserRepos
     * and the rights-protection calls.
     */
    void login(Activity activity, RepositoryEntity repoEntity) throws ContentException;

    void refreshRepositories(boolean ignoreCache) throws ContentException;

    void refreshRepository(RepositoryEntity repositoryEntity, boolean shouldIgnoreCache) throws ContentException;

    /**
     * Declares only IllegalConfigException and EntityNotFoundException, unlike the
     * single-repository form, so a caller of the list form is not forced to catch
     * ContentException.
     */
    void refreshRepositoryList(List<RepositoryEntity> repositories, boolean shouldIgnoreCache) throws IllegalConfigException, EntityNotFoundException;

    /**
     * A WeakReference does not keep the activity reachable, so by the time it is read it may have
     * been cleared and get() returns null.
     */
    void addUserRepos(WeakReference<FragmentActivity> activityContextWeakReference);

    RepositoryEntity createRepository(String name, int icon) throws ContentException;

    RepositoryEntity createRepositoryEntity(String name, int icon) throws ContentException;

    void removeRepository(String name) throws ContentException;

    /**
     * Declares java.io.FileNotFoundException as well as ContentFileNotFoundException, so a caller
     * must handle both kinds of missing-file failure.
     */
    ParcelFileDescriptor openFileDescriptor(Context context, String requestParams, String mode) throws FileNotFoundException, ContentFileNotFoundException, IllegalConfigException;

    InputStream openFileStream(String filePath) throws IllegalConfigException, ContentFileNotFoundException;

    void addFolder(FolderEntity folder);

    void sync() throws ContentException;

    /** The auto-sync setting changed: the repository manager is told. */
    void onAutoSyncChanged();

    void refreshAll(boolean shouldRefreshCache) throws ContentException;

    void refreshFolder(FolderEntity folder, boolean shouldRefreshCache) throws ContentException;

    void refreshFolderCache(FolderEntity folder, boolean shouldRefreshCache) throws ContentException;

    FileEntity refreshFile(FileEntity file) throws IllegalConfigException, EntityNotFoundException;

    void updateFile(FileEntity file) throws ContentException;

    boolean syncRepositoriesIfReady() throws ContentException;

    boolean syncFiles(boolean shouldRefreshCache) throws IllegalConfigException, EntityNotFoundException;

    void clearData();

    void cancelAll();

    void pause();

    void stop();

    void copyFileContents(FileEntity destinationFile, FileEntity sourceFile) throws ContentFileNotFoundException, IllegalConfigException, IllegalContentStateException, EntityNotFoundException;

    void saveFile(FileEntity file, String nameToSave) throws ContentFileNotFoundException, IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    void clearCache();

    void dispose();

    /**
     * The returned EventAggregator is where subscribers register and unregister, and it is also a
     * ContentStorageBase with its own dispose and onUpgrade.
     */
    EventAggregator getEventBus();

    Logger2 getLogger();

    /**
     * The return type, not the name, tells what comes back: a CertificateValidator here, and
     * ContentService, DocumentStorage and SecureStore from getRepositoryStore, getFileStorage and
     * getFileManager below.
     */
    CertificateValidator getSessionManager();

    EnvironmentInfo getEnvironmentInfo();

    ContentService getRepositoryStore();

    DocumentStorage getFileStorage();

    SecureStore getFileManager();

    void initSyncComponent();

    /**
     * Takes the same old and new version pair that ContentStorageBase.onUpgrade takes.
     */
    void upgrade(int oldVersion, int newVersion);

    void resumeTransfers() throws IllegalConfigException;

    void startTransfers();

    void queueFile(FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException;

    /**
     * Declares only EntityNotFoundException, narrower than queueFile above, which also declares
     * IllegalConfigException.
     */
    void queueDownload(FileEntity fileEntity) throws EntityNotFoundException;

    void transferFile(TransferEntity transferEntity) throws IllegalConfigException, EntityNotFoundException;

    /**
     * Declares no checked exception, unlike syncFile below, so a failure of this form cannot reach
     * the caller as a thrown checked exception.
     */
    void syncFileAsync(FileEntity file);

    void syncFile(FileEntity fileEntity) throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    void downloadFile(FileEntity file) throws ContentException;

    void removeFiles(List<FileEntity> files, boolean shouldRemovePermanently);

    void cancelFile(FileEntity file);

    void enqueueTransfer(FileEntity file, TransferPriority priority) throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    TransferStatus getTransferStatus(FileEntity file) throws EntityNotFoundException;

    void downloadToFile(FileEntity fileEntity, File file) throws ContentFileNotFoundException, IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    void uploadFile(FileEntity file, InputStream inputStream) throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    /**
     * Declares java.io.IOException besides IllegalConfigException.
     */
    void setRootFolder(File folderPath) throws IOException, IllegalConfigException;

    void setTags(RepositoryEntity repositoryToAddTagTo, List<String> tagsList, boolean shouldRemovePermanently) throws IllegalConfigException;

    void deleteFiles(List<FileEntity> fileEntity);

    void deleteFolders(List<FolderEntity> folderEntities);

    void logoutServerRepos();

    void logout(List<RepositoryEntity> repositories) throws ContentException;

    void sendFileEvent(FileEntity fileEntity, EventType eventType, EventPriority priority) throws ContentException;

    /**
     * Counterpart of sendFileEvent that takes a FileLocalId in place of the whole FileEntity, with
     * the same event type and priority arguments.
     */
    void sendFileEventById(FileLocalId fileLocalId, EventType eventType, EventPriority priority) throws ContentException;

    /**
     * Returns nothing: the outcome arrives through response. The activity comes in a WeakReference
     * that may be cleared before it is used, and the same holds for protectAndSaveFile and
     * viewFile.
     */
    void protectFile(IStreamProvider requestStream, IIRMCallBack response, String fileName, WeakReference<Activity> contextRef) throws ContentException;

    void protectAndSaveFile(IStreamProvider requestStream, IIRMCallBack response, String sourceFilePath, String destinationFilePath, WeakReference<Activity> contextRef) throws ContentException;

    void viewFile(IStreamProvider streamProvider, IIRMCallBack response, String fileName, WeakReference<Activity> contextRef) throws ContentException;

    KeyStore getKeyStore(String identifier, boolean forceFetch) throws ContentException;

    /**
     * Takes the same identifier string that getKeyStore takes.
     */
    void removeKeyStore(String identifier);

    /**
     * The only checked exception is IllegalConfigException, and the result comes back wrapped in
     * an Outcome<Boolean>. The three copy methods below follow the same pattern.
     */
    Outcome<Boolean> renameFile(long repoId, long folderId, long contentId, String newFileName, String accessToken) throws IllegalConfigException;

    Outcome<Boolean> copyFile(long repoId, long fromFolderId, long toFolderId, long contentId, String accessToken) throws IllegalConfigException;

    /**
     * Unlike copyFile, takes a single folderId and an isOAuthRepo flag instead of a source and a
     * target folder.
     */
    Outcome<Boolean> copyFileOAuth(long repoId, long folderId, long contentId, String accessToken, boolean isOAuthRepo) throws IllegalConfigException;

    /**
     * Takes a user name and password where the other copy methods take an access token.
     */
    Outcome<Boolean> copyFileWithCredentials(long repoId, long fromFolderId, long toFolderId, long contentId, String userName, String password) throws IllegalConfigException;

    /**
     * Lists IllegalArgumentException, which is unchecked, in its throws clause, so callers see
     * that it may be thrown without being forced to catch it.
     */
    String createShareLink(long repoId, long folderId, long contentId, ShareSpec shareSpec) throws IllegalArgumentException, IllegalConfigException;

    /**
     * Declares only IRMException, not ContentException like the other rights-protection methods,
     * and returns the resulting File directly rather than through a callback.
     */
    File decryptFile(IStreamProvider requestStream, String fileName, File locationOfEncryptedFile) throws IRMException;

    void initIrm(Context context) throws ContentException;
}
