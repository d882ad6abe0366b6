/*
 * The SDK operations come in two styles: methods on entity objects (FileEntity, FolderEntity,
 * RepositoryEntity) that return nothing or an entity and declare checked SDK exceptions, and
 * methods keyed by numeric repository, folder and content ids plus credentials that answer an
 * Outcome or a String.
 */
package app.files;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentFileNotFoundException;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

import common.delivery.Outcome;
import sharelink.ShareSpec;

/**
 * The content SDK's entity operations (repositories, folders, files, their transfers and share
 * links), which ContentManager hands each of its calls to; SyncServiceModule provides it as
 * sdk.SdkCoreImpl. The members are those ContentManager calls, with the exceptions its own
 * methods declare.
 */
public interface SdkCore {

    RepositoryEntity createRepository(String name, int icon) throws ContentException;

    RepositoryEntity createRepositoryEntity(String name, int icon) throws ContentException;

    void removeRepository(String name) throws ContentException;

    /**
     * Declares both java.io.FileNotFoundException and the SDK's ContentFileNotFoundException, so a
     * caller catching only one of them must still handle the other.
     */
    ParcelFileDescriptor openFileDescriptor(Context context, String requestParams, String mode)
            throws FileNotFoundException, ContentFileNotFoundException, IllegalConfigException;

    InputStream openFileStream(String filePath) throws IllegalConfigException, ContentFileNotFoundException;

    void addFolder(FolderEntity folder);

    /**
     * The destination comes first and the source second; both are FileEntity, so arguments swapped
     * at a call site still compile.
     */
    void copyFileContents(FileEntity destinationFile, FileEntity sourceFile)
            throws ContentFileNotFoundException, IllegalConfigException, IllegalContentStateException,
            EntityNotFoundException;

    void saveFile(FileEntity file, String nameToSave)
            throws ContentFileNotFoundException, IllegalConfigException, EntityNotFoundException,
            IllegalContentStateException;

    void clearCache();

    void dispose();

    /**
     * Unlike deleteFiles, this takes a shouldRemovePermanently flag; neither declares a checked
     * exception.
     */
    void removeFiles(List<FileEntity> files, boolean shouldRemovePermanently);

    void cancelFile(FileEntity file);

    void downloadToFile(FileEntity fileEntity, File file)
            throws ContentFileNotFoundException, IllegalConfigException, EntityNotFoundException,
            IllegalContentStateException;

    void uploadFile(FileEntity file, InputStream inputStream)
            throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException;

    void setTags(RepositoryEntity repositoryToAddTagTo, List<String> tagsList, boolean shouldRemovePermanently)
            throws IllegalConfigException;

    void deleteFiles(List<FileEntity> fileEntity);

    void deleteFolders(List<FolderEntity> folderEntities);

    /**
     * The id-based calls answer an Outcome of Boolean, and IllegalConfigException is the only
     * checked exception they declare.
     */
    Outcome<Boolean> renameFile(long repoId, long folderId, long contentId, String newFileName, String accessToken)
            throws IllegalConfigException;

    Outcome<Boolean> copyFile(long repoId, long fromFolderId, long toFolderId, long contentId, String accessToken)
            throws IllegalConfigException;

    /**
     * Takes one folderId rather than the from/to pair of copyFile, and an isOAuthRepo flag beside
     * the token.
     */
    Outcome<Boolean> copyFileOAuth(long repoId, long folderId, long contentId, String accessToken, boolean isOAuthRepo)
            throws IllegalConfigException;

    /**
     * Same ids as copyFile, with a user name and password in place of the access token.
     */
    Outcome<Boolean> copyFileWithCredentials(long repoId, long fromFolderId, long toFolderId, long contentId,
            String userName, String password) throws IllegalConfigException;

    /**
     * Answers the link as a String, not an Outcome; IllegalArgumentException is unchecked, so its
     * throws entry only documents it.
     */
    String createShareLink(long repoId, long folderId, long contentId, ShareSpec shareSpec)
            throws IllegalArgumentException, IllegalConfigException;
}
