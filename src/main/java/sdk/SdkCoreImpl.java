/*
 * Carries out the SDK's file, repository, folder and server operations. It works over a content
 * database and a transfer manager, which it fetches from the ContentManager singleton on each
 * call, plus a document store, secure storage and an event aggregator. Local writes check the
 * repository type and fix the entity's name before a stream is given to the transfer manager;
 * save-as refuses a name clash instead of numbering it. Deletes pass through the event queue and
 * end in a published change callback, and repository and folder changes likewise update the
 * database and then publish. Server calls build a JSON or empty body, fill a header map, post to a
 * URL from the URL provider and map HTTP 200 or 204 to success.
 */
package sdk;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.enums.WebHeaderKey;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentFileNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entityOperations.cloudfileactions.CloudDeleteRequest;
import com.lanrilor.contentsdk.entityOperations.cloudfileactions.move.MoveFileRequest;
import com.lanrilor.contentsdk.entityOperations.cloudfileactions.rename.RenameFileRequest;
import com.lanrilor.contentsdk.entityOperations.linkShare.ShareLinkRequest;
import com.lanrilor.contentsdk.entityOperations.linkShare.ShareScope;
import com.lanrilor.contentsdk.entityOperations.linkShare.ShareType;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import com.lanrilor.ext.storage.provider.SecureContentProvider;

import app.content4.ContentService;
import app.files.SdkCore;

import app.util2.ServerConnectionBuilder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import common.delivery.ContentManager;
import common.delivery.EventAggregator;
import common.delivery.Outcome;
import common.delivery.StringResources;

import content.FileTransferManager;

import app.logging.Logger2;

import calledex.ContentParser;

import contenturl.ContentUrlProvider;

import storage.DocumentStorage;

import auth.AuthHeaderFactory;

import app.prefs2.PolicyConfiguration;

import sharelink.ShareSpec;
import sharelink.ShareSpecJson;

import app.version.VersionUtils;

import app.json2.NameJson;

import json.FolderJson;

import annotation2.Keep2;
import annotation2.Annotated;
import annotation2.NonNull;
import annotation2.Nullable;

import callbacks.ChangeCallback;
import callbacks.ETag;

import hmac.InvalidHmacHandler;

import secure.content.SecureContentManager;

/**
 * Local writes go through the transfer manager after duplicate names are turned into numbered
 * copies; server-side delete, rename, move and share calls are gated on the console version,
 * except copyFileWithCredentials.
 */
@Keep2(otherwise = 3)
public class SdkCoreImpl implements SdkCore,InvalidHmacHandler
{
    /**
     * Tag given to every logger call in this class.
     */
    public static final String TAG = "SdkCoreImpl";
    /**
     * Placed between the base name and the copy number by renameAsCopy, which gives names such as
     * "report-copy-2.pdf".
     */
    public static final String COPY_SEPARATOR = "-copy-";
    /**
     * Used to split and rebuild logical paths and to form a new local repository's path as "/"
     * followed by its name.
     */
    public static final String PATH_SEPARATOR = "/";
    /**
     * Supplies every server URL used here: share, delete, rename and move.
     */
    public final ContentUrlProvider uriGenerator;
    /**
     * Only getRepoHeaders reads this store; every other lookup goes through getDatabase, which
     * asks the ContentManager singleton each time.
     */
    public final ContentService dataStorage;
    public Logger2 logger;
    public ContentParser parser;
    public EventAggregator eventAggregator;
    /**
     * Creates folder entries in addFolder and is also handed to eventQueue in the constructor.
     */
    public SecureContentManager secureContentManager;
    /**
     * Opens input streams by logical path for save-as, copy and openFileStream.
     */
    public DocumentStorage fileStorage;
    @Keep2
    public AipLabelViewModel eventQueue;
    /**
     * Adds the bearer and basic-auth headers for rename, move and the delete-URL call;
     * getRepoHeaders makes its own factory instead.
     */
    public final AuthHeaderFactory dsHeaderProvider;

    /**
     * Stores the collaborators and builds eventQueue from the secure content manager, aggregator
     * and logger given here, so the queue and this object share those instances.
     */
    public SdkCoreImpl(@NonNull ContentUrlProvider uriGenerator,
            @NonNull Logger2 logger,
            @NonNull ContentParser parser, @NonNull EventAggregator eventAggregator,
            @NonNull SecureContentManager secureContentManager,
            @NonNull DocumentStorage fileStorage, @NonNull ContentService dataStorage,
            @NonNull PolicyConfiguration policyConfiguration,
            @NonNull AuthHeaderFactory dsHeaderProvider)
    {
        this.uriGenerator = uriGenerator;
        this.dataStorage = dataStorage;
        this.logger = logger;
        this.parser = parser;
        this.eventAggregator = eventAggregator;
        this.secureContentManager = secureContentManager;
        this.fileStorage = fileStorage;
        this.dsHeaderProvider = dsHeaderProvider;
        eventQueue = new AipLabelViewModel(secureContentManager, eventAggregator, logger);
    }

    /**
     * The repository check runs before checkDuplicates, so an entity in a disallowed repository is
     * never renamed; checkDuplicates may change the entity's name and logical path, and the
     * transfer manager receives the entity already in that state.
     */
    @Override
    public void uploadFile(@NonNull FileEntity targetFile, @NonNull InputStream dataStream)
            throws IllegalConfigException, EntityNotFoundException, IllegalContentStateException
    {
        checkRepoAllowed(targetFile.getRepoType());
        checkDuplicates(targetFile);
        getTransferManager().uploadFile(targetFile, dataStream);
    }

    /**
     * Sends the content of a local file to the transfer manager's uploadFile for the given entity.
     * Checks run in order: a null entity gives EntityNotFoundException, then the repository check,
     * then a null or missing file gives IllegalConfigException, then duplicate renaming; the file
     * is opened only after all of them pass.
     */
    @Override
    public void downloadToFile(FileEntity fileEntity, File file)
            throws ContentFileNotFoundException, IllegalConfigException, EntityNotFoundException,
            IllegalContentStateException {
        if (fileEntity == null)
        {
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources()
                            .getString(StringResources.StringIds.error_upload_file_null), ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER, EntityType.File);
        }
        checkRepoAllowed(fileEntity.getRepoType());
        if (file == null)
        {
            throw new IllegalConfigException(
                    ContentApplication.getAppContext().getResources()
                            .getString(StringResources.StringIds.error_upload_file_null), ErrorCode.NULL_FILE,
                    ContentModule.TRANSFER);
        }
        if (!file.exists())
        {
            throw new IllegalConfigException("File does not exist", ErrorCode.FILE_NOT_FOUND,
                    ContentModule.TRANSFER);
        }
        checkDuplicates(fileEntity);
        try
        {
            // The stream is passed on and not closed in this method. FileInputStream can still
            // throw after the exists check, for example for a directory or an unreadable file, and
            // that becomes ContentFileNotFoundException with INVALID_FILE_INPUT_STREAM.
            FileInputStream fileInput = new FileInputStream(file);
            getTransferManager().uploadFile(fileEntity, fileInput);
        }
        catch (FileNotFoundException ex)
        {
            logger.warn(TAG, "invalid input stream obtained from file " + file.getName());
            throw new ContentFileNotFoundException(
                    ContentApplication.getAppContext().getResources()
                            .getString(StringResources.StringIds.error_invalid_file_stream, file.getName()),
                    ErrorCode.INVALID_FILE_INPUT_STREAM, ContentModule.TRANSFER);
        }
    }

    /**
     * Save-as: uploads the entity's stored content under newName. A null entity gives ENTITY_NULL
     * and a null or empty name gives NULL_FILE_NAME_TO_SAVE, both as IllegalConfigException and
     * both before the repository check.
     */
    @Override
    public void saveFile(FileEntity file, String newName)
            throws ContentFileNotFoundException, IllegalConfigException, EntityNotFoundException,
            IllegalContentStateException {
        if (file == null || TextUtils.isEmpty(newName))
        {
            String errorMsg = ContentApplication.getAppContext().getResources()
                    .getString(StringResources.StringIds.error_save_as_invalid_input);
            ErrorCode ec = (file == null ? ErrorCode.ENTITY_NULL : ErrorCode.NULL_FILE_NAME_TO_SAVE);
            throw new IllegalConfigException(errorMsg, ec, ContentModule.TRANSFER,
                    EntityType.File);
        }
        checkRepoAllowed(file.getRepoType());
        // The entity is flagged and renamed before the folder is searched, so when the name is
        // taken and the method throws, the caller's object already carries newName and the save-as
        // flag.
        file.setSaveAsUpload(true);
        file.setName(newName);
        // Unlike uploadFile, a clash is not turned into a numbered copy: any file the database
        // finds with this name in the folder aborts with SAVE_AS_FAILED.
        List<FileEntity> files = getDatabase()
                .getFilesByFolderIdAndName(file.getFolderId(), newName);
        if (files != null && files.size() > 0)
        {
            logger.debug(TAG, "file entity is in db.");
            throw new IllegalContentStateException("File with same name exists:",
                    ErrorCode.SAVE_AS_FAILED, ContentModule.TRANSFER);
        }
        else
        {
            try
            {
                // The bytes are read from the entity's logical path in document storage; if
                // nothing is stored there, the error becomes ContentFileNotFoundException with
                // SAVE_AS_FAILED.
                InputStream fileInput = fileStorage.openInputStream(file.getLogicalPath());
                getTransferManager().uploadFile(file, fileInput);
            }
            catch (FileNotFoundException ex)
            {
                logger.error(TAG,
                        "Failed to save file " + file.getName()
                                + " with new name as " + newName, ex);
                String errorMsg = ContentApplication.getAppContext().getResources()
                        .getString(StringResources.StringIds.error_save_as_failed, file.getName(), newName,
                                ex.getMessage());
                throw new ContentFileNotFoundException(errorMsg,
                        ErrorCode.SAVE_AS_FAILED, ContentModule.TRANSFER);
            }
        }
    }

    /**
     * The flag decides whether listeners get the files in the deleted slot (true) or in the
     * modified slot (false) of the change callback.
     */
    @Override
    @Annotated
    public void removeFiles(@NonNull List<FileEntity> fileEntities, boolean shouldRemovePermanently) {
        performDelete(fileEntities, shouldRemovePermanently);
    }

    /**
     * A null or empty list only logs a warning and publishes nothing. Otherwise the files go to
     * eventQueue first, and then one File callback is published. For example, performDelete(list,
     * false) publishes added null, modified list, deleted null, while true moves the list into the
     * deleted slot.
     */
    @Keep2
    public void performDelete(@NonNull List<FileEntity> fileEntities, boolean shouldRemovePermanently) {
        if (null == fileEntities || fileEntities.isEmpty()) {
            this.logger.warn(TAG, "null or empty file entities received");
        } else {
            this.eventQueue.removeFiles(fileEntities);
            if (shouldRemovePermanently) {
                this.eventAggregator.publish(this.buildChangeSet((List) null, (List) null, fileEntities));
            } else {
                this.eventAggregator.publish(this.buildChangeSet((List) null, fileEntities, (List) null));
            }
        }
    }

    /**
     * An empty tag list throws INVALID_TAG before any lookup. For each tag, the database is
     * searched in repoEntity, and all results are joined in tag order without removing repeats, so
     * a file found under two tags is listed twice. If no tag matches, performDelete gets an empty
     * list and only logs.
     */
    @Override
    @Annotated
    public void setTags(@Nullable RepositoryEntity repoEntity,
            @NonNull List<String> tags,
            boolean shouldRemovePermanently) throws IllegalConfigException {
        if (tags.size() <= 0)
        {
            logger.warn(TAG, "empty tags list received");
            throw new IllegalConfigException(
                    ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_empty_tags),
                    ErrorCode.INVALID_TAG, ContentModule.ENTITY);
        }
        List<FileEntity> files = new ArrayList<>();
        for(String tag : tags) {
            List<FileEntity> listEntity = getDatabase().findFilesInRepository(repoEntity, tag, null, null, true);
            if (listEntity.size() > 0)
            {
                files.addAll(listEntity);
            }
        }
        performDelete(files,shouldRemovePermanently);
    }

    /**
     * Throws IllegalArgumentException for a null entity. The folder listing is not filtered by id,
     * so a stored row for this same entity also counts as a match and leads to renaming.
     */
    public void checkDuplicates(@Nullable FileEntity file) {
        if (file == null)
        {
            throw new IllegalArgumentException(ContentApplication.getAppContext()
                    .getResources().getString(StringResources.StringIds.error_file_entity_null));
        }
        List<FileEntity> filesInFolder = getDatabase()
                .getFilesByFolderId(file.getFolderId());
        // Matching uses base names compared without case, as FileNameParser derives them, not
        // exact names.
        List<FileEntity> existingFiles = filterByName(filesInFolder, file);
        if (existingFiles.isEmpty())
        {
            logger.debug(TAG, "file entity is not in db yet");
        }
        else
        {
            logger.debug(TAG, "file entity " + file.getName()
                    + " is in db already");
            // A match renames the entity in place to a numbered copy and updates its logical path;
            // nothing is written to the database here.
            resolveDuplicateNames(existingFiles, file);
        }
    }

    /**
     * Always permanent: the same as removeFiles(list, true).
     */
    @Override
    @Annotated
    public void deleteFiles(@NonNull List<FileEntity> list) {
        performDelete(list, true);
    }

    /**
     * Uploads the stored bytes of a downloaded source as the content of target. Checks run in
     * order: either entity null gives EntityNotFoundException, then target's repository must be
     * allowed, then source must be downloaded, then target is renamed if its base name clashes in
     * its folder.
     */
    @Override
    public void copyFileContents(FileEntity target, FileEntity source)
            throws ContentFileNotFoundException, IllegalConfigException,
            IllegalContentStateException, EntityNotFoundException {
        if (target == null || source == null)
        {
            throw new EntityNotFoundException(
                    ContentApplication.getAppContext().getResources()
                            .getString(StringResources.StringIds.error_copy_entity_null), ErrorCode.ENTITY_NULL,
                    ContentModule.TRANSFER, EntityType.File);
        }
        checkRepoAllowed(target.getRepoType());
        // Target is flagged before the downloaded check, so it stays flagged when that check
        // throws FILE_NOT_DOWNLOADED.
        target.setSaveAsUpload(true);
        if (!source.getIsDownloaded())
        {
            String errorMsg = ContentApplication.getAppContext().getResources()
                    .getString(StringResources.StringIds.error_file_not_downloaded, source.getName());
            throw new IllegalContentStateException(errorMsg,
                    ErrorCode.FILE_NOT_DOWNLOADED, ContentModule.TRANSFER);
        }
        checkDuplicates(target);
        try
        {
            // Reads from the source's logical path; a missing stored file maps to
            // FILE_COPY_FAILED.
            InputStream fileInput = fileStorage
                    .openInputStream(source.getLogicalPath());
            getTransferManager().uploadFile(target, fileInput);
        }
        catch (FileNotFoundException ex)
        {
            logger.warn(TAG,"Failed to copy file " + source.getName()
                    + " due to" + ex.getMessage());
            String errorMsg = ContentApplication.getAppContext().getResources()
                    .getString(StringResources.StringIds.error_file_copy_failed, source.getName());
            throw new ContentFileNotFoundException(errorMsg,
                    ErrorCode.FILE_COPY_FAILED, ContentModule.TRANSFER);
        }
    }

    /**
     * Every local write calls this before its duplicate handling. A type that is not allowed fails
     * with OPERATION_NOT_SUPPORTED as IllegalContentStateException.
     */
    @Keep2
    public void checkRepoAllowed(@NonNull RepoType type)
            throws IllegalContentStateException
    {
        if (!type.isRepositoryAllowed())
        {
            String errorMsg = ContentApplication.getAppContext()
                    .getResources().getString(StringResources.StringIds.error_repository_not_allowed);
            throw new IllegalContentStateException(errorMsg,
                    ErrorCode.OPERATION_NOT_SUPPORTED,
                    ContentModule.TRANSFER, EntityType.File);
        }
    }

    /**
     * The logical path is used as the name key for the database lookup. An unknown path returns
     * null instead of throwing. A known entity gets its last-opened date stored before the
     * descriptor is opened, so the date changes even if opening then fails.
     */
    @Override
    @Annotated
    @Nullable
    public ParcelFileDescriptor openFileDescriptor(@NonNull Context context,
            @NonNull String logicalFilePath, @NonNull String mode)
            throws FileNotFoundException, ContentFileNotFoundException,
            IllegalConfigException {
        FileEntity entity = getDatabase()
                .getFileByName(logicalFilePath);
        if (entity == null)
        {
            logger.warn(TAG,
                    "File entity for provided logical path not found.");
            return null;
        }

        // update the last opened date of the file entity
        markOpened(entity);

        //fetch fd for downloaded file
        Uri.Builder builder = new Uri.Builder();
        // appendPath encodes its argument as a single segment, so slashes in the logical path
        // become %2F and the provider receives the whole path as one segment after "content".
        Uri uri = builder.scheme("content")
                .authority(SecureContentProvider.authority).appendPath("content")
                .appendPath(logicalFilePath).build();

        // Resolved through the secure content provider's authority; mode is passed through
        // unchanged, for example "r".
        return context.getContentResolver().openFileDescriptor(uri, mode);
    }

    /**
     * Unlike openFileDescriptor, an unknown path is an error: markOpened throws when no entity is
     * found, before storage is opened. A FileNotFoundException from storage is rethrown as
     * ContentFileNotFoundException under DOCUMENT_PROVIDER, and the caller must close the returned
     * stream.
     */
    @Override
    @Annotated
    @NonNull
    public InputStream openFileStream(@NonNull String logicalPath)
            throws ContentFileNotFoundException, IllegalConfigException
    {
        try {
            //mark opened
            FileEntity entity = getDatabase().getFileByName(logicalPath);
            markOpened(entity);
            return fileStorage.openInputStream(logicalPath);
        } catch (FileNotFoundException ex) {
            logger.warn(TAG, "Error in input stream for file present at logical path in storage framework.");
            throw new ContentFileNotFoundException(ex.getLocalizedMessage(), ErrorCode.INVALID_FILE_INPUT_STREAM, ContentModule.DOCUMENT_PROVIDER);
        }
    }

    /**
     * Updates the last opened date of the file entity and stores it.
     * @param entity {@link FileEntity}
     * @throws ContentFileNotFoundException if the entity is null
     */
    public final void markOpened(@Nullable FileEntity entity) throws ContentFileNotFoundException {
        if (entity == null)
        {
            throw new ContentFileNotFoundException(
                    ContentApplication.getAppContext().getResources()
                            .getString(StringResources.StringIds.error_entity_not_found),
                    ErrorCode.ENTITY_NULL, ContentModule.DATA_PROVIDER);
        }
        // The date is set on the object that was passed in and then written back, so any caller
        // holding that object sees the new date too.
        entity.setLastOpened(new Date());
        getDatabase().updateFile(entity);
    }

    /**
     * Compares the base names of two file names, ignoring case.
     * @param firstFile  {@link FileNameParser}
     * @param secondFile {@link FileNameParser}
     * @return whether both names have the same base name
     */
    @Keep2
    public boolean sameBaseName(@NonNull final FileNameParser firstFile, @NonNull final FileNameParser secondFile) {
        // Used by filterByName. Both names go through the same getBaseName call and are compared
        // without case, so "Report.PDF" and "report.pdf" match; what else is dropped is decided by
        // FileNameParser.
        return firstFile.getBaseName(2).equalsIgnoreCase(secondFile.getBaseName(2));
    }

    // Renames the file as a numbered copy so that it does not clash with any of the given duplicates.
    public final void resolveDuplicateNames(List<FileEntity> filesInFolder,
                                       FileEntity file) {
        // A null or empty list or a null entity throws IllegalArgumentException; checkDuplicates
        // calls this only with a non-empty list.
        if (filesInFolder == null || filesInFolder.size() == 0 || file == null) {
            String errorMsg = ContentApplication.getAppContext().getResources()
                    .getString(StringResources.StringIds.error_no_duplicate_files);
            throw new IllegalArgumentException(errorMsg);
        }
        // The highest version returned so far is fed into each next call, so a later duplicate
        // never picks a lower number. If the parser reports versions 0 and 1 for "a.txt" and
        // "a-copy-1.txt", the first call gives 1 and the second gives max(1,1)+1 = 2. Each call
        // overwrites the entity's name, so only the last one stays.
        int maxCopyVersion = 0;
        for (FileEntity entity : filesInFolder) {
            int copyVersion = renameAsCopy(entity, file, maxCopyVersion);
            if (copyVersion > maxCopyVersion) {
                maxCopyVersion = copyVersion;
            }
        }
    }

    // Renames current to "<base>-copy-<version>[.<ext>]" and returns the copy version used.
    @Keep2
    public int renameAsCopy(@NonNull FileEntity existing, @NonNull FileEntity current,
                             int maxCopyVersion) {
        // Either name being null or empty throws IllegalArgumentException.
        if (TextUtils.isEmpty(current.getName()) || TextUtils.isEmpty(existing.getName()))
        {
            logger.warn(TAG, "existing and/or new file have null/empty filenames");
            String errorMsg = ContentApplication.getAppContext().getResources()
                    .getString(StringResources.StringIds.error_empty_file_name);
            throw new IllegalArgumentException(errorMsg);
        }
        FileNameParser existingName = new FileNameParser(existing.getName());
        FileNameParser currentName = new FileNameParser(current.getName());

        // Worked cases: existing version 0 with max 0 gives 1; version 0 with max 3 gives 3;
        // version 2 with max 4 gives max(2,4)+1 = 5.
        int existingVer = existingName.getCopyVersion();
        int nextVer = 1;

        // existing file has no copy version
        if (existingVer == 0)
        {
            nextVer = Math.max(1, maxCopyVersion);
        }
        else  // existing file has copy version, then determine the next candidate version
        {
            // determine the maximum value between maxCopyVersion given as input, and existing versions
            nextVer = Math.max(existingVer, maxCopyVersion) + 1;
        }
        // base name and extension of the current file
        String base = currentName.getBaseName(6);
        String ext = currentName.getExtension();

        // copy base name to renamedStr
        StringBuilder renamedStr = new StringBuilder(base);

        // append copy to base + copy + version
        renamedStr.append(COPY_SEPARATOR).append(nextVer);

        // if there was an extension, add "<dot>+extension" else "<dot>" won't be present
        renamedStr.append(!TextUtils.isEmpty(ext) ? "." + ext : "");

        // assign the name
        current.setName(renamedStr.toString());

        // assign the path based on the new name
        updateLogicalPath(current);

        // return the version to be used for next renaming
        return nextVer;
    }

    /**
     * Replaces the last segment of the logical path with the entity's current name and always
     * writes a leading separator. A null entity throws IllegalArgumentException; the path itself
     * is read without a null check.
     */
    public final void updateLogicalPath(FileEntity file)
    {
        if (file == null)
        {
            throw new IllegalArgumentException(ContentApplication.getAppContext()
                    .getResources().getString(StringResources.StringIds.error_logical_path_entity_null));
        }
        String parts[] = file.getLogicalPath().split(PATH_SEPARATOR);
        // the last part is the current name; so skip the last part

        StringBuilder sb = new StringBuilder();
        sb.append(PATH_SEPARATOR);

        // append all as-is parts except the last one
        for (int count = 0; count < (parts.length - 1);count++) {
            sb.append(parts[count]);
        }
        // append last with the current with separator between
        sb.append(PATH_SEPARATOR).append(file.getName());

        // and now reassign the path
        file.setLogicalPath(sb.toString());
    }

    /**
     * When no repository has this name, a new local one is inserted and returned; otherwise the
     * existing one is changed to the new icon, unless it already has it.
     */
    @Override
    @NonNull
    public RepositoryEntity createRepository(@NonNull String name, int icon) throws ContentException {
        RepositoryEntity existing = getDatabase().getRepositoryByName(name);
        if (existing == null) {
            return insertRepository(name, icon);
        }
        // An existing local repository of that name takes the new icon (AttachmentUpgradeDelegate
        // updates the account icons so); one that has the icon already is a duplicate.
        if (existing.getIconResourceId() != null && existing.getIconResourceId() == icon) {
            throw new ContentException("Repository " + name + " already has this icon",
                    ErrorCode.DUPLICATE_ENTITY, ContentModule.ENTITY, EntityType.Repository);
        }
        // Both the resource name and the id are stored, then the row is saved and published in the
        // modified slot of a Repository callback.
        existing.setIconResourceName(ContentApplication.getAppContext().getResources().getResourceName(icon));
        existing.setIconResourceId(icon);
        getDatabase().updateRepository(existing);
        eventAggregator.publish(new ChangeCallback<>(null, Collections.singletonList(existing), null,
                EntityType.Repository));
        return existing;
    }

    @Override
    @NonNull
    public RepositoryEntity createRepositoryEntity(@NonNull String name, int icon) throws ContentException {
        // Local repositories are looked up by name, so a second one of the same name is refused
        // (FileHelper then fetches the existing one).
        if (getDatabase().getRepositoryByName(name) != null) {
            throw new ContentException("Repository " + name + " already exists",
                    ErrorCode.DUPLICATE_ENTITY, ContentModule.ENTITY, EntityType.Repository);
        }
        return insertRepository(name, icon);
    }

    /** Saves a new local repository of that name and icon and publishes it. */
    @NonNull
    private RepositoryEntity insertRepository(@NonNull String name, int icon) {
        // Built as a RepoType.LocalStorage repository with TransferPriority.Low,
        // TransferMethod.Any, the given icon and path "/" plus name.
        RepositoryEntity repository = new RepositoryEntity(0L, 0L, name, "", "", "", new Date(), true, true,
                RepoType.LocalStorage, true, 0L, true, true, new ETag(), new RepositoryCredentials(),
                PATH_SEPARATOR + name, TransferPriority.Low, TransferMethod.Any, false, "", false, "", false,
                "", "", false, false, icon, false);
        getDatabase().saveRepository(repository);
        // The insert gives the row id; the repository's files refer to it by getServerId, which is
        // the repoId of a repository that is not a user repository.
        repository.setRepoId(repository.getId());
        // This second write is what stores the repoId copied from the new row id.
        getDatabase().updateRepository(repository);
        eventAggregator.publish(new ChangeCallback<>(Collections.singletonList(repository), null, null,
                EntityType.Repository));
        return repository;
    }

    /**
     * An unknown name throws EntityNotFoundException with ENTITY_NULL.
     */
    @Override
    public void removeRepository(@NonNull String name) throws ContentException {
        RepositoryEntity repository = getDatabase().getRepositoryByName(name);
        if (repository == null) {
            throw new EntityNotFoundException("Repository " + name + " not found", ErrorCode.ENTITY_NULL,
                    ContentModule.ENTITY, EntityType.Repository);
        }
        // The repository's files go first, permanently, then the repository itself.
        List<FileEntity> files = getDatabase().getFilesOfRepository(repository);
        if (!files.isEmpty()) {
            performDelete(files, true);
        }
        // The repository row is removed and published in the deleted slot even when it had no
        // files.
        getDatabase().deleteRepository(repository);
        eventAggregator.publish(new ChangeCallback<>(null, null, Collections.singletonList(repository),
                EntityType.Repository));
    }

    @Override
    public void addFolder(@NonNull FolderEntity folder) {
        // ContentManager has announced the folder already; its directory is made in the secure
        // storage here.
        if (!secureContentManager.createEntry(folder.getLogicalPath(), true)) {
            // A failure only logs; the method does not throw, and the folder entity is left as it
            // was.
            logger.warn(TAG, "Failed to create the folder " + folder.getName());
        }
    }

    @Override
    public void clearCache() {
        // Drops the downloaded content of every file; the file entries stay.
        for (FileEntity file : getDatabase().getDownloadedFiles()) {
            // Runs once for each file the database reports as downloaded.
            getTransferManager().clearFileCache(file);
        }
    }

    /**
     * Errors from the transfer manager are logged and not rethrown, so the caller gets no signal
     * that cancelling failed.
     */
    @Override
    public void cancelFile(@NonNull FileEntity file) {
        try {
            getTransferManager().cancelFileTransfer(file);
        } catch (IllegalConfigException | EntityNotFoundException | IllegalContentStateException e) {
            logger.warn(TAG, "Failed to cancel the transfer of " + file.getName(), e);
        }
    }

    @Override
    public void deleteFolders(@NonNull List<FolderEntity> folderEntities) {
        // The folders' files are deleted permanently with them.
        List<FileEntity> files = new ArrayList<>();
        for (FolderEntity folder : folderEntities) {
            files.addAll(getDatabase().getFilesByFolderId(folder.getId()));
        }
        if (!files.isEmpty()) {
            performDelete(files, true);
        }
        // Folder rows are removed after their files and published in the deleted slot of a Folder
        // callback; an empty folder list still publishes, with that empty list.
        getDatabase().deleteFolders(folderEntities);
        eventAggregator.publish(new ChangeCallback<>(null, null, folderEntities, EntityType.Folder));
    }

    @Override
    public void dispose() {
        // Clears eventQueue from the root path "/".
        eventQueue.clear("/");
    }

    @Override
    public void handleInvalidHmac() {
        // we need to do nothing with file entity
        logger.info(TAG, "Invalid HMAC error during file entity operation");
    }

    /**
     * Wraps three lists, any of which may be null, into a File callback; argument order is added,
     * modified, deleted.
     */
    @Keep2
    public ChangeCallback<FileEntity> buildChangeSet(@Nullable List<FileEntity> added,
            @Nullable List<FileEntity> modified, @Nullable List<FileEntity> deleted) {
        return new ChangeCallback<>(added, modified, deleted, EntityType.File);
    }

    /**
     * Fetched from the ContentManager singleton on every call instead of being kept in a field, so
     * each operation uses the module the singleton holds at that moment.
     */
    @Keep2
    public FileTransferManager getTransferManager()
    {
        return ((ContentManager)ContentManager.getInstance()).getTransferModule();
    }

    @Keep2
    @NonNull
    public CloudDeleteRequest createDeleteRequest() {
        // A fresh request is built per call with this object, the logger and the current user
        // agent.
        return new CloudDeleteRequest(this, logger, getUserAgent());
    }

    @Keep2
    @Nullable
    public String getUserAgent() {
        // A new ServerConnectionBuilder is made on each call only to read its user agent.
        return new ServerConnectionBuilder().getUserAgent();
    }

    /**
     * The body sent by moveWithHeaderSetter is JSON, so the content type is set here; the
     * identifier it passes is the destination folder id as a string.
     */
    @Keep2
    @NonNull
    public MoveFileRequest createMoveRequest(@NonNull String folderIdentifier) {
        MoveFileRequest moveFileRequest = new MoveFileRequest(this, logger, getUserAgent(), folderIdentifier);
        moveFileRequest.setContentType("application/json");
        return moveFileRequest;
    }

    @Keep2
    @NonNull
    public ContentService getDatabase()
    {
        // Returns the repository store from ContentManager, which may differ from the dataStorage
        // field passed to the constructor.
        return ContentManager.getInstance().getRepositoryStore();
    }

    @Keep2
    @NonNull
    public RenameFileRequest createRenameRequest(@NonNull String newName) {
        // The body posted by renameFile is JSON, so the content type is set here.
        RenameFileRequest renameFileRequest = new RenameFileRequest(this, logger, getUserAgent(), newName);
        renameFileRequest.setContentType("application/json");
        return renameFileRequest;
    }

    @Override
    @NonNull
    public String createShareLink(long repoId, long folderId, long fileId, @NonNull ShareSpec shareSpec)
        throws IllegalConfigException {
        // The version gate comes first, so on older consoles nothing is read from the database and
        // nothing is sent.
        if (!VersionUtils.isConsoleVersionAtLeast("21.01.0.0")) {
            throw new IllegalConfigException("Supported only on console version greater than or equal to 21.01",
                    ErrorCode.FEATURE_NOT_AVAILABLE, ContentModule.ENTITY);
        }

        InputStream inputStream = buildShareStream(shareSpec.getType(), shareSpec.getScope());
        // Throws IllegalArgumentException when the repository is unknown or is not an OAuth type.
        Map<String, String> requestHeaders = getRepoHeaders(repoId);
        String shareLinkUrl = uriGenerator.getShareContentUrl(repoId, folderId, fileId);

        // The response text is passed to the parser, and its result is returned as the link.
        String response = createShareRequest(shareSpec).post(shareLinkUrl, inputStream, requestHeaders);
        return parser.parseShareLink(response);
    }

    @Annotated
    @NonNull
    public final Map<String, String> getRepoHeaders(long repoId) throws IllegalArgumentException {
        Map<String, String> headerMap = new HashMap<>();
        RepositoryEntity repositoryEntity = dataStorage.getRepositoryById(repoId);
        if (repositoryEntity != null && repositoryEntity.getType().isOAuthType()) {
            new AuthHeaderFactory().addCredentialHeaders(headerMap, repositoryEntity.getCredentials(), repositoryEntity.getType());
        } else {
            throw new IllegalArgumentException("Repository not found in DB or Unsupported Repository");
        }
        return headerMap;
    }

    @Keep2
    @NonNull
    public ShareLinkRequest createShareRequest(@NonNull ShareSpec shareSpec) {
        // The request carries the share spec and the user agent; the JSON content type matches the
        // body from buildShareStream.
        ShareLinkRequest request = new ShareLinkRequest(this, logger, shareSpec, getUserAgent());
        request.setContentType("application/json");
        return request;
    }

    @Keep2
    @NonNull
    public List<FileEntity> filterByName(@Nullable List<FileEntity> entities, @NonNull FileEntity fileEntity) {
        // A null or empty list returns an immutable empty list without checking the target's name;
        // otherwise an empty target name throws IllegalArgumentException.
        if (entities == null || entities.isEmpty()) {
            logger.debug(TAG, "No files found in folder or fileEntity is null");
            return Collections.emptyList();
        }
        String filename = fileEntity.getName();
        if (TextUtils.isEmpty(filename)) {
            logger.warn(TAG, "Encountered a file with a null/empty filename");
            String errorMsg = ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_empty_file_name);
            throw new IllegalArgumentException(errorMsg);
        }
        FileNameParser targetName = new FileNameParser(filename);
        List<FileEntity> filteredFiles = new ArrayList<>();
        // Files whose base name matches the target's, ignoring case, are kept in list order.
        for (FileEntity file : entities) {
            if (sameBaseName(targetName, new FileNameParser(file.getName()))) {
                filteredFiles.add(file);
            }
        }
        return filteredFiles;
    }

    @NonNull
    public final InputStream buildShareStream(@NonNull ShareType shareType, @NonNull ShareScope shareScope) {
        String jsonString = ShareSpecJson.buildHeader(shareType, shareScope, logger).toString();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return new ByteArrayInputStream(jsonString.getBytes());
    }

    /**
     * Gated on console 21.05.0.0. Posts an empty body to the delete URL of the content. When
     * isOAuthHeader is true, the token goes in as a bearer header through dsHeaderProvider;
     * otherwise it is placed raw under the CONTENT_AUTHORIZATION key.
     */
    @Override
    @NonNull
    public Outcome<Boolean> copyFileOAuth(long repoId, long folderId, long contentId, @NonNull String token, boolean isOAuthHeader)
            throws IllegalConfigException {
        if (!VersionUtils.isConsoleVersionAtLeast("21.05.0.0")) {
            throw new IllegalConfigException("Supported only on console versions greater than or equal to 21.05.0.0",
                    ErrorCode.FEATURE_NOT_AVAILABLE, ContentModule.ENTITY);
        }
        
        CloudDeleteRequest deleteRequest = createDeleteRequest();
        String deleteUrl = uriGenerator.getDeleteContentUrl(repoId, folderId, contentId);
        
        Map<String, String> headers = new HashMap<>();
        if (isOAuthHeader) {
            dsHeaderProvider.addBearerToken(headers, token);
        } else {
            headers.put(WebHeaderKey.CONTENT_AUTHORIZATION.getString(), token);
        }
        // An empty stream is still built because post takes a body stream.
        byte[] emptyData = new byte[0];
        ByteArrayInputStream emptyStream = new ByteArrayInputStream(emptyData);

        deleteRequest.post(deleteUrl, emptyStream, headers);

        // Only 200 and 204 count as success; any other code, such as 202 or 404, returns Failure
        // with an exception naming that code and the value false.
        int statusCode = deleteRequest.getResponseStatusCode();
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            return new Outcome.Success<>(true);
        } else {
            return new Outcome.Failure<>(
                new Exception("Delete operation failed with response code " + statusCode),
                false
            );
        }
    }
    /**
     * Gated on console 21.05.0.0. Sends the new name both as the JSON body and to the request's
     * constructor, and maps 200 or 204 to Success(true) and other codes to Failure.
     */
    @Override
    @NonNull
    public Outcome<Boolean> renameFile(long repoId, long folderId, long contentId, @NonNull String name, @NonNull String token)
            throws IllegalConfigException {
        if (!VersionUtils.isConsoleVersionAtLeast("21.05.0.0")) {
            throw new IllegalConfigException("Supported only on console versions greater than or equal to 21.05.0.0",
                    ErrorCode.FEATURE_NOT_AVAILABLE, ContentModule.ENTITY);
        }

        // The JSON is encoded with the platform default charset, UTF-8 on Android.
        String nameJsonString = NameJson.createNameJson(name).toString();
        InputStream inputStream = new ByteArrayInputStream(nameJsonString.getBytes());

        RenameFileRequest renameRequest = createRenameRequest(name);

        Map<String, String> headers = new HashMap<>();
        // Rename always uses the token header; there is no non-OAuth branch as in copyFileOAuth.
        dsHeaderProvider.addBearerToken(headers, token);

        String renameUrl = uriGenerator.getRenameContentUrl(repoId, folderId, contentId);
        renameRequest.post(renameUrl, inputStream, headers);

        int statusCode = renameRequest.getResponseStatusCode();
        if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_NO_CONTENT) {
            return new Outcome.Success<>(true);
        } else {
            return new Outcome.Failure<>(
                    new Exception("Rename operation failed with response code " + statusCode),
                    false
            );
        }
    }

    @Override
    @NonNull
    public Outcome<Boolean> copyFile(long repoId, long sourceFolderId, long destFolderId, long contentId, @NonNull String token)
            throws IllegalConfigException {
        if (!VersionUtils.isConsoleVersionAtLeast("21.05.0.0")) {
            throw new IllegalConfigException("Supported only on console versions greater than or equal to 21.05.0.0",
                    ErrorCode.FEATURE_NOT_AVAILABLE, ContentModule.ENTITY);
        }
        return moveWithHeaderSetter(repoId, sourceFolderId, destFolderId, contentId,
                headers -> applyAuthHeader(token, headers));
    }

    /**
     * Header setter used by copyFile; the bearer header is added through dsHeaderProvider.
     */
    public final void applyAuthHeader(String token, Map<String, String> headers) {
        dsHeaderProvider.addBearerToken(headers, token);
    }

    /**
     * Shared by copyFile and copyFileWithCredentials, which differ only in the header setter. The
     * body names destFolderId as the new parent, the URL is built from the source folder and the
     * content id, and the headers are filled before the post. 200 or 204 gives Success(true); any
     * other code gives Failure.
     */
    @NonNull
    public final Outcome<Boolean> moveWithHeaderSetter(long repoId, long sourceFolderId, long destFolderId, long contentId,
                                                  Consumer<Map<String, String>> headerSetter) {
        String moveString = FolderJson.INSTANCE.createParentFolderJson(String.valueOf(destFolderId)).toString();
        InputStream inputStream = new ByteArrayInputStream(moveString.getBytes());

        MoveFileRequest moveFileRequest = createMoveRequest(String.valueOf(destFolderId));
        // Despite its name, this map holds the request headers for the move, and headerSetter
        // fills it.
        Map<String, String> deleteParams = new HashMap<>();
        headerSetter.accept(deleteParams);

        String moveContentUrl = uriGenerator.getMoveContentUrl(repoId, sourceFolderId, contentId);
        moveFileRequest.post(moveContentUrl, inputStream, deleteParams);

        int responseCode = moveFileRequest.getResponseStatusCode();
        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NO_CONTENT) {
            return new Outcome.Success<>(true);
        } else {
            Exception e = new Exception("Move operation failed with response code "+ responseCode);
            return new Outcome.Failure<>(e, false);
        }
    }

    /**
     * Runs the same move as copyFile, but authenticates with a basic-auth header built from
     * username and password.
     */
    @Override
    @NonNull
    public Outcome<Boolean> copyFileWithCredentials(long repoId, long sourceFolderId, long destFolderId, long contentId,
                                                @NonNull String username, @NonNull String password) {
        // Unlike copyFile, there is no console version check on this path.
        return moveWithHeaderSetter(repoId, sourceFolderId, destFolderId, contentId,
                headers -> addHeader(username, password, headers));
    }

    /**
     * Header setter used by copyFileWithCredentials; the basic-auth header is added through
     * dsHeaderProvider.
     */
    public final void addHeader(String username, String password, Map<String, String> headers) {
        dsHeaderProvider.addBasicAuthHeader(headers, username, password);
    }
}
