/*
 * Works out how the server's repositories, categories, featured content, folders and files differ
 * from what the local store already holds, and moves downloaded content to new storage paths. Each
 * fetch method asks the DataProvider for a server list and returns early with an empty or
 * unmodified batch when the result reports no changes. Otherwise it reads the stored list from
 * getDatabase() and runs computeDelta or computeFeaturedDelta to build a ChangeBatch. Logical
 * paths are then set on the added and modified entities. The upgrade methods rewrite file paths
 * through SecureContentManager and copy or rename the physical root directory through FileStorage,
 * setting the new root only after the files have moved.
 */
package contentsync;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.entityfields.EventInfo;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.EventStatus;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;
import org.apache.http.util.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;

import app.content4.ContentService;
import app.dataprovider.DataProvider;
import app.logging.Logger2;
import app.prefs2.ContentPreferences;
import app.prefs2.PolicyConfiguration;
import app.storage.FileStorage;

import auth.AuthCredentials;

import callbacks.ChangeBatch;
import callbacks.ETag;

import common.delivery.ContentManager;
import common.delivery.StringResources;

import comparers.CategoryComparer;
import comparers.FileComparer;
import comparers.FolderComparer;
import comparers.RepositoryComparer;

import config.ContentConstants;

import secure.content.SecureContentManager;

import sync.EntityComparer;
import sync.SyncDataSource;

/**
 * Implements SyncDataSource with no state of its own beyond the four collaborators passed to the
 * constructor. The store and the policy are looked up again on every call.
 */
public class ContentSyncManager implements SyncDataSource
{


    /**
     * Source of every server-side list read here: repositories, categories, featured content,
     * folder content, category associations and single files.
     */
    public final DataProvider serverProvider;

    /**
     * Moves, deletes and lists attributes of files by logical path; used only by the path upgrade
     * in upgradeDownloadedFiles and moveLogicalFile.
     */
    public SecureContentManager secureContentManager;

    /**
     * Holds the physical root directory and the map from physical file paths to names that
     * recordMigratedFile looks up in the store.
     */
    public FileStorage secureFileStorage;

    /**
     * Every log call in this class passes TAG as its first argument.
     */
    public final Logger2 logger;

    public static final String TAG = "e";


    /**
     * Gives each repository a logical path of "/" plus its name, so a repository named "Docs" gets
     * "/Docs". The list is changed in place and the same list is returned.
     */
    @NonNull2
    public final List<RepositoryEntity> setRepositoryPaths(@NonNull2 List<RepositoryEntity> reps) {
        for (RepositoryEntity re : reps) {
            re.setLogicalPath("/" + re.getName());
        }
        return reps;
    }

    /**
     * Rewrites the logical path of every file in repository 0 to root/id/name. Repository 0 is the
     * one addDefaultRepository creates, so an empty list comes back until it has been stored.
     */
    @Override
    @Annotated
    @NonNull2
    public List<FileEntity> upgradeDownloadedFiles() {
        logger.debug(TAG, "Starts upgrading in sync worker");
        // Repository id 0L is the managed content repository that addDefaultRepository builds with
        // id 0L.
        RepositoryEntity repoEntity = getDatabase().getRepositoryById(0L);
        if (repoEntity == null) {
            logger.debug(TAG, "Categories not present yet");
            return new ArrayList<>();
        }
        List<FileEntity> downloadedFiles = getDatabase().getFilesOfRepository(repoEntity);
        for (FileEntity downloadedFile : downloadedFiles) {
            // The new path uses buildFilePath, so a file with id 42 and name "a.pdf" under root
            // "/Managed Content" maps to "/Managed Content/42/a.pdf" where File.separator is "/".
            String newFilePath = buildFilePath(repoEntity.getRootFolder().getLogicalPath(), downloadedFile.getId(), downloadedFile.getName());
            if (downloadedFile.getIsDownloaded()) {
                // If the secure store already has attributes at the new path, the earlier run
                // moved this file. Only its path is updated, and no second move is tried.
                boolean fileAlreadyMigrated = !secureContentManager.listAttributes(newFilePath).isEmpty();
                if (fileAlreadyMigrated) {
                    logger.debug(TAG, downloadedFile.getName() + " has already been migrated");
                    downloadedFile.setLogicalFilePath(newFilePath);
                    continue;
                }
                // moveLogicalFile returns false when the move throws. The file is then flagged as
                // not downloaded, so its content is fetched again rather than read from a path
                // that holds nothing.
                if (!moveLogicalFile(downloadedFile.getLogicalPath(), newFilePath)) {
                    downloadedFile.setIsDownloaded(false);
                }
            }
            // Files that are not downloaded, and files whose move failed, still get the new path,
            // so every returned entity points at the new layout.
            downloadedFile.setLogicalFilePath(newFilePath);
        }
        return downloadedFiles;
    }

    /**
     * Filters the stored repositories down to those whose RepoType reports a server repository.
     * fetchRepositoryChanges compares against this list, so repositories of other types are never
     * reported as deleted.
     */
    @Keep2
    @NonNull2
    public List<RepositoryEntity> getServerRepositories() {
        List<RepositoryEntity> repos = getDatabase().getAllRepositories();
        List<RepositoryEntity> serverRepos = new ArrayList();
        for (RepositoryEntity repositoryEntity : repos) {
            if (repositoryEntity.getType().isServerRepository()) {
                serverRepos.add(repositoryEntity);
            }
        }
        return serverRepos;
    }


    /**
     * Files that carry a category list get an extra id directory through buildFilePath, for
     * example "/Docs/42/a.pdf". Files without categories sit directly under the folder as
     * "/Docs/a.pdf". The id directory keeps files that share a name from colliding.
     */
    @Keep2
    public void assignFilePath(@NonNull2 FolderEntity parentFolder, @NonNull2 FileEntity file) {
        String filePath;
        if (file.getCategories() != null) {
            filePath = buildFilePath(parentFolder.getLogicalPath(), file.getId(), file.getName());
        } else {
            filePath = new StringBuilder().append(parentFolder.getLogicalPath()).append(File.separator).append(file.getName()).toString();
        }
        file.setLogicalFilePath(filePath);
    }

    /**
     * Joins the parts with File.separator in the order path, id, name. The id is written as a
     * decimal number.
     */
    @Keep2
    @NonNull2
    public String buildFilePath(@NonNull2 String logicalPath, long fileId, @NonNull2 String fileName) {
        StringBuilder builder = new StringBuilder(logicalPath);
        builder.append(File.separator);
        builder.append(fileId);
        builder.append(File.separator);
        builder.append(fileName);
        return builder.toString();
    }

    /**
     * A new ContentPreferences is built on every call, so each policy check reads the current
     * settings rather than a cached object.
     */
    @NonNull2
    public PolicyConfiguration getPolicy() {
        return new ContentPreferences();
    }

    /**
     * Child folder paths are the parent path, a literal "/" and the child name: "/Docs" plus
     * "Reports" gives "/Docs/Reports". The list is changed in place and returned.
     */
    @NonNull2
    public final List<FolderEntity> setFolderPaths(@NonNull2 FolderEntity parentFolder, List<FolderEntity> childFolders) {
        for (FolderEntity cf : childFolders) {
            cf.setLogicalPath(new StringBuilder(parentFolder.getLogicalPath()).append("/").append(cf.getName()).toString());
        }
        return childFolders;
    }

    /**
     * Looks the repository store up on the ContentManager singleton on every call rather than
     * keeping a reference.
     */
    @NonNull2
    public ContentService getDatabase() {
        return ContentManager.getInstance().getRepositoryStore();
    }

    /**
     * All four collaborators are required. Only secureContentManager and secureFileStorage are
     * non-final, so they can be replaced after construction.
     */
    public ContentSyncManager(@NonNull2 DataProvider serverProvider, @NonNull2 SecureContentManager secureContentManager, @NonNull2 FileStorage secureFileStorage, @NonNull2 Logger2 logger) {
        this.serverProvider = serverProvider;
        this.secureContentManager = secureContentManager;
        this.secureFileStorage = secureFileStorage;
        this.logger = logger;
    }

    /**
     * Only added and modified categories get paths. Deleted and unmodified entries keep the paths
     * they already have. Throws when parentRepo is null.
     */
    @Override
    @NonNull2
    public ChangeBatch<CategoryEntity> setCategoryChangePaths(@NonNull2 RepositoryEntity parentRepo, @NonNull2 ChangeBatch<CategoryEntity> changes) throws EntityNotFoundException {
        setCategoryPaths(parentRepo, changes.getAdded());
        setCategoryPaths(parentRepo, changes.getModified());
        return changes;
    }

    /**
     * The passed file is the only stored entity compared. If the server returns nothing for it,
     * computeDelta reports it as deleted. A returned file with a different id shows up as one
     * added and one deleted entry.
     */
    @Override
    @NonNull2
    public ChangeBatch<FileEntity> fetchFilesChanges(@NonNull2 FileEntity file) throws ContentException {
        List<FileEntity> dbFileEntities = new ArrayList<>();
        dbFileEntities.add(file);
        ServerResult<FileEntity> fileEntityResult = this.serverProvider.getFile(file);
        List<FileEntity> fileEntities = fileEntityResult.getEntities();
        return computeDelta(fileEntities, dbFileEntities, new FileComparer(), EntityType.File);
    }

    /**
     * Unlike the other fetchers, the stored featured list is read before the change check, and the
     * delta is matched on featured-content id through computeFeaturedDelta rather than
     * computeDelta.
     */
    @Override
    @NonNull2
    public ChangeBatch<FeaturedContent> fetchFeaturedChanges(boolean forceRefresh) throws ContentException {
        ServerResult<FeaturedContent> featuredResults = this.serverProvider.getFeaturedContent(forceRefresh);
        List<FeaturedContent> dbFeaturedContent = getDatabase().getFeaturedContents(null);
        // With no server change, the batch has null added, modified and deleted lists and an empty
        // unmodified list.
        if (!featuredResults.hasChanges()) {
            this.logger.debug(TAG, "Featured contents - no server change found, returning DB list");
            return new ChangeBatch<>(null, null, null, new ArrayList(), EntityType.Featured);
        }
        // The three lists are copied into new ArrayLists, so the returned batch does not share
        // list objects with the delta batch.
        ChangeBatch<FeaturedContent> deltaCallbacks = computeFeaturedDelta(featuredResults.getEntities(), dbFeaturedContent);
        List<FeaturedContent> added = new ArrayList<>(deltaCallbacks.getAdded());
        List<FeaturedContent> modified = new ArrayList<>(deltaCallbacks.getModified());
        List<FeaturedContent> deleted = new ArrayList<>(deltaCallbacks.getDeleted());
        return new ChangeBatch<>(added, modified, deleted, new ArrayList(), EntityType.Featured);
    }

    /**
     * An empty or null server list marks every stored entry as deleted. An empty or null stored
     * list marks every server entry as added. Otherwise entries are compared by featured-content
     * id and by equals.
     */
    @Keep2
    @NonNull2
    public ChangeBatch<FeaturedContent> computeFeaturedDelta(@NonNull2 List<FeaturedContent> serverFeaturedContent, @NonNull2 List<FeaturedContent> dbFeaturedContent) {
        EntityType type = EntityType.Featured;
        // The server side is checked first, so when both lists are empty the result is a batch
        // whose deleted list is the empty stored list.
        if (serverFeaturedContent == null || serverFeaturedContent.isEmpty()) {
            this.logger.debug(TAG, "All featured contents removed");
            return new ChangeBatch<>(null, null, dbFeaturedContent, null, type);
        } else if (dbFeaturedContent == null || dbFeaturedContent.isEmpty()) {
            this.logger.debug(TAG, "Found all new featured contents");
            return new ChangeBatch<>(serverFeaturedContent, null, null, null, type);
        } else {
            Map<Long, FeaturedContent> mapDatabaseEntities = new HashMap();
            Map<Long, FeaturedContent> mapServerEntities = new HashMap();
            List<FeaturedContent> added = new ArrayList();
            List<FeaturedContent> deleted = new ArrayList();
            List<FeaturedContent> modified = new ArrayList();
            // Featured content is keyed by its id. An id present on both sides counts as
            // modified when the stored list holds no equal object; equal entries are not reported,
            // so the unmodified list stays empty.
            for (FeaturedContent entity : dbFeaturedContent) {
                mapDatabaseEntities.put(entity.getFeaturedContentId(), entity);
            }
            Set dbEntityIds = mapDatabaseEntities.keySet();
            for (FeaturedContent entity2 : serverFeaturedContent) {
                mapServerEntities.put(entity2.getFeaturedContentId(), entity2);
                // For example, stored {1: A, 2: B} and server {1: A2, 3: C}, with A2 not equal to
                // A, give modified [A2] and added [C]. B is caught by the deletion pass below.
                if (dbEntityIds.contains(entity2.getFeaturedContentId()) && !dbFeaturedContent.contains(entity2)) {
                    modified.add(entity2);
                } else if (!dbFeaturedContent.contains(entity2)) {
                    added.add(entity2);
                }
            }
            // Runs after the server map is fully built, so an id is only reported deleted when it
            // appears nowhere in the server list.
            for (FeaturedContent featuredContent : dbFeaturedContent) {
                if (!mapServerEntities.containsKey(featuredContent.getFeaturedContentId())) {
                    deleted.add(featuredContent);
                }
            }
            this.logger.debug(TAG, "Featured contents delta result - added " + added.size() + " modified " + modified.size() + " deleted " + deleted.size());
            return new ChangeBatch<>(added, modified, deleted, new ArrayList(), type);
        }
    }

    /**
     * Folders of a repository that is not a server repository yield an empty File batch without
     * any server call. getRepositoryById is expected to find the folder's repository here.
     */
    @Override
    @NonNull2
    public ChangeBatch<IEntity> fetchFolderChildren(@NonNull2 FolderEntity parentFolder, @NonNull2 AuthCredentials authCredentials, boolean forceRefresh) throws ContentException {
        if (!getDatabase().getRepositoryById(parentFolder.getRepoId()).getType().isServerRepository()) {
            return new ChangeBatch<>(EntityType.File);
        }
        ServerResult<IEntity> folderContentResult = fetchServerFolderContent(parentFolder, authCredentials, forceRefresh);
        // With no changes, the entities carried by the server result are returned as unmodified,
        // rather than a fresh read from the store.
        if (!folderContentResult.hasChanges()) {
            List<IEntity> dbFolderContent = folderContentResult.getEntities();
            return new ChangeBatch<>(null, null, null, dbFolderContent, EntityType.File);
        }
        // Folder and file deltas are computed on their own against the stored children.
        // mergeChanges then combines them, with folders placed before files in each list.
        ChangeBatch<FolderEntity> folderDeltas = computeFolderDelta(parentFolder, folderContentResult);
        ChangeBatch<FileEntity> fileDeltas = computeFileDelta(parentFolder, folderContentResult);
        return mergeChanges(fileDeltas, folderDeltas);
    }

    /**
     * Same shape as fetchFolderChildren, but starts from the repository's root folder and merges
     * the two deltas inline. With no changes it returns the stored repository content rather than
     * the server entities.
     */
    @Override
    @NonNull2
    public ChangeBatch<IEntity> fetchRepositoryChildren(@NonNull2 RepositoryEntity repository, @NonNull2 AuthCredentials authCredentials, boolean forceRefresh) throws ContentException {
        FolderEntity rootFolder = repository.getRootFolder();
        ServerResult<IEntity> repositoryContentResult;
        // Credentials are sent only when the object is present and both username and password are
        // non-empty. Any other case uses the call without credentials.
        if (authCredentials != null && !TextUtils.isEmpty(authCredentials.getUsername()) && !TextUtils.isEmpty(authCredentials.getPassword())) {
            String username = authCredentials.getUsername();
            String password = authCredentials.getPassword();
            repositoryContentResult = this.serverProvider.getRootFolderContent(repository, username, password, forceRefresh);
        } else {
            repositoryContentResult = this.serverProvider.getRootFolderContentWithoutCredentials(repository, forceRefresh);
        }
        // The stored content of the repository becomes the unmodified list, so callers still get a
        // full listing when nothing changed.
        if (!repositoryContentResult.hasChanges()) {
            List<IEntity> dbRepositoryContent = getDatabase().getContentOfRepository(repository);
            return new ChangeBatch<>(null, null, null, dbRepositoryContent, EntityType.File);
        }
        // The stored direct children of the folder (the DAO's by-id query, not nested).
        List<FolderEntity> dbFolders = getDatabase().getSubFoldersById(rootFolder.getId(), false);
        ChangeBatch<FolderEntity> folderDeltas = computeDelta(filterFolders(repositoryContentResult.getEntities()), dbFolders, new FolderComparer(), EntityType.Folder);
        setFolderChangePaths(rootFolder, folderDeltas);
        List<FileEntity> dbFiles = getDatabase().getFilesByFolderId(rootFolder.getId());
        ChangeBatch<FileEntity> fileDeltas = computeDelta(filterFiles(repositoryContentResult.getEntities()), dbFiles, new FileComparer(), EntityType.File);
        // Sets file paths under the root folder and resolves versions, which can move modified
        // files whose stored row is gone into added.
        prepareFileChanges(rootFolder, fileDeltas);
        List<IEntity> entitiesToAdd = new ArrayList();
        List<IEntity> entitiesToModify = new ArrayList();
        List<IEntity> entitiesToDelete = new ArrayList();
        List<IEntity> entitiesUnmodified = new ArrayList();
        // Folders are appended before files in each of the four lists, matching the order used by
        // mergeChanges.
        entitiesToAdd.addAll(folderDeltas.getAdded());
        entitiesToModify.addAll(folderDeltas.getModified());
        entitiesToDelete.addAll(folderDeltas.getDeleted());
        entitiesUnmodified.addAll(folderDeltas.getUnmodified());
        entitiesToAdd.addAll(fileDeltas.getAdded());
        entitiesToModify.addAll(fileDeltas.getModified());
        entitiesToDelete.addAll(fileDeltas.getDeleted());
        entitiesUnmodified.addAll(fileDeltas.getUnmodified());
        return new ChangeBatch<>(entitiesToAdd, entitiesToModify, entitiesToDelete, entitiesUnmodified, EntityType.FolderChild);
    }

    /**
     * Compares server categories with all stored categories, not only those of awRepo. Paths are
     * then set under the given repository.
     */
    @Override
    @NonNull2
    public ChangeBatch<CategoryEntity> fetchCategories(@NonNull2 RepositoryEntity awRepo, boolean forceRefresh) throws ContentException {
        ServerResult<CategoryEntity> results = this.serverProvider.getCategories(forceRefresh);
        if (!results.hasChanges()) {
            return new ChangeBatch<>(EntityType.Category);
        }
        List<CategoryEntity> dbCategories = getDatabase().getAllCategories();
        ChangeBatch<CategoryEntity> deltas = computeDelta(results.getEntities(), dbCategories, new CategoryComparer(), EntityType.Category);
        return setCategoryChangePaths(awRepo, deltas);
    }

    /**
     * Throws EntityNotFoundException with the repository_not_found string when parentRepo is null.
     * Otherwise each category gets the repository path plus "/" plus its name, such as
     * "/Docs/Finance".
     */
    @NonNull2
    public final List<CategoryEntity> setCategoryPaths(@NonNull2 RepositoryEntity parentRepo, @NonNull2 List<CategoryEntity> categories) throws EntityNotFoundException {
        if (parentRepo == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.repository_not_found), ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Repository);
        }
        for (CategoryEntity category : categories) {
            category.setLogicalPath(new StringBuilder().append(parentRepo.getLogicalPath()).append("/").append(category.getName()).toString());
        }
        return categories;
    }

    /**
     * Runs the file half of a folder listing. The stored files of the folder are compared by id
     * with FileComparer, then paths and versions are fixed through prepareFileChanges.
     */
    @NonNull2
    public final ChangeBatch<FileEntity> computeFileDelta(@NonNull2 FolderEntity parentFolder, @NonNull2 ServerResult<IEntity> folderContentResult) throws EntityNotFoundException {
        List<FileEntity> dbFiles = getDatabase().getFilesByFolderId(parentFolder.getId());
        ChangeBatch<FileEntity> fileDeltas = computeDelta(filterFiles(folderContentResult.getEntities()), dbFiles, new FileComparer(), EntityType.File);
        prepareFileChanges(parentFolder, fileDeltas);
        return fileDeltas;
    }

    /**
     * True when the store lists no downloaded files. migrateToRootDirectory uses it to skip the
     * move entirely.
     */
    @Keep2
    public boolean hasNoDownloadedFiles() {
        List<FileEntity> downloadedFiles = getDatabase().getDownloadedFiles();
        return downloadedFiles.isEmpty();
    }

    /**
     * Server files outside their date window are dropped before the change check. A stored file
     * that is now expired is therefore absent from the server list and, when there are changes, is
     * reported as deleted.
     */
    @Override
    @NonNull2
    public ChangeBatch<FileEntity> fetchCategoriesAssociation(@NonNull2 RepositoryEntity awRepo, boolean forceRefresh) throws ContentException {
        ServerResult<FileEntity> results = this.serverProvider.getContentCategoryInfo(forceRefresh);
        // Filters the list held by the server result in place, so the later getEntities call sees
        // the filtered list.
        removeExpiredContent(results.getEntities());
        if (!results.hasChanges()) {
            return new ChangeBatch<>(EntityType.File);
        }
        List<FileEntity> dbFiles = getDatabase().getFilesOfRepository(awRepo);
        ChangeBatch<FileEntity> deltas = computeDelta(results.getEntities(), dbFiles, new FileComparer(), EntityType.File);
        prepareFileChanges(awRepo.getRootFolder(), deltas);
        return deltas;
    }

    /**
     * Order matters. The raw delta against stored server repositories is reclassified for unknown
     * and then content types. The managed repository is kept or added. Paths are set last, so
     * repositories moved into added by addDefaultRepository also get paths.
     */
    @Override
    @NonNull2
    public ChangeBatch<RepositoryEntity> fetchRepositoryChanges(boolean forceRefresh) throws ContentException {
        ServerResult<RepositoryEntity> results = this.serverProvider.getRepositories(forceRefresh);
        if (!results.hasChanges()) {
            return new ChangeBatch<>(EntityType.Repository);
        }
        List<RepositoryEntity> dbRepos = getServerRepositories();
        ChangeBatch<RepositoryEntity> deltas = computeDelta(results.getEntities(), dbRepos, new RepositoryComparer(), EntityType.Repository);
        // The unknown-type filter runs first and its result feeds the content-type filter. Both
        // read the policy on each call.
        ChangeBatch<RepositoryEntity> processedDeltas = reclassifyContentRepos(reclassifyUnknownRepos(deltas));
        // The managed content repository is kept even when the server reports it as deleted
        RepositoryEntity contentRepo = findContentRepository(processedDeltas.getDeleted());
        if (contentRepo != null) {
            processedDeltas.getDeleted().remove(contentRepo);
            processedDeltas.getUnmodified().add(contentRepo);
        } else {
            // Only when no managed content repository sits in the deleted list is the default one
            // considered. addDefaultRepository adds it only if the store has no repository 0.
            processedDeltas = addDefaultRepository(processedDeltas);
        }
        processedDeltas = setRepositoryChangePaths(processedDeltas);
        // Newly added repositories of unknown type that are personal are marked logged in.
        // Modified and unmodified ones are left as they are.
        if (processedDeltas.getAdded().size() > 0) {
            for (RepositoryEntity repoEntity : processedDeltas.getAdded()) {
                if (repoEntity.getType() == RepoType.Unknown && repoEntity.isPersonal()) {
                    repoEntity.setIsLoggedIn(true);
                }
            }
        }
        return processedDeltas;
    }

    /**
     * Appends a managed content repository with id 0L to the added list when the store has none
     * with that id. Otherwise the batch is returned unchanged.
     */
    @Override
    @NonNull2
    public ChangeBatch<RepositoryEntity> addDefaultRepository(@NonNull2 ChangeBatch<RepositoryEntity> changes) {
        if (getDatabase().getRepositoryById(0L) == null) {
            Date createdDate = new Date();
            RepoType type = RepoType.AwContent;
            ETag eTag = new ETag();
            RepositoryCredentials credentials = new RepositoryCredentials();
            TransferPriority priority = TransferPriority.Low;
            TransferMethod method = TransferMethod.Any;
            // Id 0L is the key upgradeDownloadedFiles and this method look up. The server id comes
            // from ContentConstants.MANAGED_CONTENT_SERVER_ID, which is what getEntityKey matches
            // against server repositories.
            RepositoryEntity managedContentRepo = new RepositoryEntity(0L, ContentConstants.MANAGED_CONTENT_SERVER_ID.longValue(), "Managed Content", "", "Admin",
                    "Admin", createdDate, false, false, type, false, 0L, false, true, eTag, credentials, "", priority, method,
                    false, "", false, "", false, "", "", false, false, ContentConstants.DEFAULT_REPOSITORY_SETTING, false);
            changes.getAdded().add(managedContentRepo);
        }
        return changes;
    }

    /**
     * Uses the credential call only when username and password are both non-empty. The last
     * argument passed to that call is always false.
     */
    @NonNull2
    public final ServerResult<IEntity> fetchServerFolderContent(@NonNull2 FolderEntity parentFolder, @NonNull2 AuthCredentials authCredentials, boolean forceRefresh) throws ContentException {
        ServerResult<IEntity> folderContentResult;
        if (authCredentials == null || TextUtils.isEmpty(authCredentials.getUsername()) || TextUtils.isEmpty(authCredentials.getPassword())) {
            folderContentResult = this.serverProvider.getFolderContent(parentFolder, forceRefresh);
        } else {
            String username = authCredentials.getUsername();
            String password = authCredentials.getPassword();
            folderContentResult = this.serverProvider.getFolderContentWithCredentials(parentFolder, username, password, forceRefresh, false);
        }
        return folderContentResult;
    }

    /**
     * Keeps entities whose getEntityType is File and casts them. Folders and any other types are
     * dropped, and the order of the input is kept.
     */
    @NonNull2
    public final List<FileEntity> filterFiles(@NonNull2 List<IEntity> entities) {
        List<FileEntity> files = new ArrayList();
        for (IEntity entity : entities) {
            if (entity.getEntityType() == EntityType.File) {
                files.add((FileEntity)entity);
            }
        }
        return files;
    }

    /**
     * The folder counterpart of filterFiles. Entities of any type other than Folder are dropped.
     */
    @NonNull2
    public final List<FolderEntity> filterFolders(@NonNull2 List<IEntity> entities) {
        List<FolderEntity> folders = new ArrayList();
        for (IEntity entity : entities) {
            if (entity.getEntityType() == EntityType.Folder) {
                folders.add((FolderEntity)entity);
            }
        }
        return folders;
    }


    /**
     * Paths are assigned before versions are resolved, so a modified file that resolveFileVersions
     * moves into added already carries its path.
     */
    public final void prepareFileChanges(@NonNull2 FolderEntity parentFolder, @NonNull2 ChangeBatch<FileEntity> fileDeltas) throws EntityNotFoundException {
        assignFilePaths(parentFolder, fileDeltas);
        resolveFileVersions(fileDeltas);
    }

    /**
     * Looks up each modified file's stored row by local id. A missing row turns the file into an
     * addition. A higher incoming version keeps the stored version as current and records the new
     * one as latest.
     */
    @Keep2
    @NonNull2
    public void resolveFileVersions(@NonNull2 ChangeBatch<FileEntity> fileDeltas) {
        // The loop works on a copy because the body removes entries from getModified(). Iterating
        // that list directly would fail on the removal.
        List<FileEntity> allUpdatedFiles = new ArrayList<>();
        allUpdatedFiles.addAll(fileDeltas.getModified());
        for (FileEntity fileEntity : allUpdatedFiles) {
            FileEntity serverFile = getDatabase().getFileByLocalId(fileEntity.getLocalId());
            // No stored row means there is nothing to update, so the file is reported as added
            // instead of modified.
            if (serverFile == null) {
                logger.warn(TAG, "Existing version for file not found to update " + fileEntity.getId());
                fileDeltas.getAdded().add(fileEntity);
                fileDeltas.getModified().remove(fileEntity);
            } else if (fileEntity.getVersionId() > serverFile.getVersionId()) {
                logger.debug(TAG, "Version update required for file " + fileEntity.getId());
                fileEntity.copyLocalInfo(serverFile);
                fileEntity.setLatestVersionId(fileEntity.getVersionId());
                fileEntity.setVersionId(serverFile.getVersionId());
                fileEntity.setAcknowledgementInfo(resolveAcknowledgement(fileEntity, serverFile));
            }
        }
    }

    /**
     * Added and modified files get paths under parentFolder. Deleted and unmodified files are not
     * touched.
     */
    public final void assignFilePaths(@NonNull2 FolderEntity parentFolder, @NonNull2 ChangeBatch<FileEntity> fileDeltas) {
        for (FileEntity fileEntity : fileDeltas.getAdded()) {
            assignFilePath(parentFolder, fileEntity);
        }
        for (FileEntity fileEntity2 : fileDeltas.getModified()) {
            assignFilePath(parentFolder, fileEntity2);
        }
    }

    /**
     * Combines the two batches list by list, with folders before files. The result is typed
     * FolderChild.
     */
    @NonNull2
    public final ChangeBatch<IEntity> mergeChanges(@NonNull2 ChangeBatch<FileEntity> fileDeltas, @NonNull2 ChangeBatch<FolderEntity> folderDeltas) {
        List<IEntity> entitiesToAdd = new ArrayList();
        List<IEntity> entitiesToModify = new ArrayList();
        List<IEntity> entitiesToDelete = new ArrayList();
        List<IEntity> entitiesUnmodified = new ArrayList();
        entitiesToAdd.addAll(folderDeltas.getAdded());
        entitiesToModify.addAll(folderDeltas.getModified());
        entitiesToDelete.addAll(folderDeltas.getDeleted());
        entitiesUnmodified.addAll(folderDeltas.getUnmodified());
        entitiesToAdd.addAll(fileDeltas.getAdded());
        entitiesToModify.addAll(fileDeltas.getModified());
        entitiesToDelete.addAll(fileDeltas.getDeleted());
        entitiesUnmodified.addAll(fileDeltas.getUnmodified());
        return new ChangeBatch<>(entitiesToAdd, entitiesToModify, entitiesToDelete, entitiesUnmodified, EntityType.FolderChild);
    }

    /**
     * Sets paths on added and modified folders only, and returns the same batch.
     */
    @NonNull2
    public final ChangeBatch<FolderEntity> setFolderChangePaths(@NonNull2 FolderEntity parentFolder, @NonNull2 ChangeBatch<FolderEntity> folderChanges) {
        setFolderPaths(parentFolder, folderChanges.getAdded());
        setFolderPaths(parentFolder, folderChanges.getModified());
        return folderChanges;
    }

    /**
     * The folder half of a folder listing. The delta is computed by id with FolderComparer, and
     * child paths are then set under parentFolder.
     */
    @NonNull2
    public final ChangeBatch<FolderEntity> computeFolderDelta(@NonNull2 FolderEntity parentFolder, @NonNull2 ServerResult<IEntity> folderContentResult) {
        // The stored direct children of the folder (the DAO's by-id query, not nested).
        List<FolderEntity> dbFolders = getDatabase().getSubFoldersById(parentFolder.getId(), false);
        ChangeBatch<FolderEntity> folderDeltas = computeDelta(filterFolders(folderContentResult.getEntities()), dbFolders, new FolderComparer(), EntityType.Folder);
        return setFolderChangePaths(parentFolder, folderDeltas);
    }

    // Splits server and database entities into added, modified, deleted and unmodified sets by entity key
    public final <T extends IEntity> ChangeBatch<T> computeDelta(List<T> folderUpdates, List<T> folders, EntityComparer<T> comparator, EntityType type) {
        // An empty server list marks every stored entity deleted, and the other three lists are
        // passed as null.
        if (folderUpdates == null || folderUpdates.isEmpty()) {
            return new ChangeBatch<>(null, null, folders, null, type);
        }
        // An empty stored list marks every server entity added.
        if (folders == null || folders.isEmpty()) {
            return new ChangeBatch<>(folderUpdates, null, null, null, type);
        }
        // Keys come from getEntityKey. If two entries share a key, the later one replaces the
        // earlier in the map.
        Map<Long, T> foldersLocalMap = new HashMap();
        for (T folder : folders) {
            foldersLocalMap.put(Long.valueOf(getEntityKey(folder)), folder);
        }
        Map<Long, T> foldersServerMap = new HashMap();
        for (T folder : folderUpdates) {
            foldersServerMap.put(Long.valueOf(getEntityKey(folder)), folder);
        }
        List<T> added = new ArrayList();
        Iterator<T> it = folderUpdates.iterator();
        while (it.hasNext()) {
            T folder = it.next();
            if (!foldersLocalMap.containsKey(Long.valueOf(getEntityKey(folder)))) {
                added.add(folder);
            }
        }
        List<T> deleted = new ArrayList();
        Iterator<T> it2 = folders.iterator();
        while (it2.hasNext()) {
            T folder = it2.next();
            if (!foldersServerMap.containsKey(Long.valueOf(getEntityKey(folder)))) {
                deleted.add(folder);
                // Dropping deleted keys leaves the local map with only keys present on both sides,
                // which the next loop compares.
                foldersLocalMap.remove(Long.valueOf(getEntityKey(folder)));
            }
        }
        List<T> modified = new ArrayList();
        List<T> unmodified = new ArrayList();
        // Iterates the HashMap values, so modified and unmodified come out in hash order, not in
        // input order.
        for (T folder : foldersLocalMap.values()) {
            T updatedFolder = foldersServerMap.get(Long.valueOf(getEntityKey(folder)));
            if (updatedFolder != null) {
                // For example, server ids [1, 2, 3] against stored [2, 3, 4] give added [1] and
                // deleted [4]. For 2 and 3, a server copy that FileComparer or the given comparer
                // finds different takes the stored local info and goes to modified. An equal one
                // is reported through its stored object.
                if (!comparator.compare(updatedFolder, folder)) {
                    updatedFolder.copyLocalInfo(folder);
                    modified.add(updatedFolder);
                } else {
                    unmodified.add(folder);
                }
            }
        }
        return new ChangeBatch<>(added, modified, deleted, unmodified, type);
    }

    // Repositories are matched by server id, all other entities by id
    public final <T> long getEntityKey(IEntity<T> folder) {
        if (folder instanceof RepositoryEntity) {
            return ((RepositoryEntity)folder).getServerId();
        }
        return folder.getId();
    }

    /**
     * Sets paths on added and modified repositories only, and returns the same batch.
     */
    @NonNull2
    public final ChangeBatch<RepositoryEntity> setRepositoryChangePaths(@NonNull2 ChangeBatch<RepositoryEntity> repoChanges) {
        setRepositoryPaths(repoChanges.getAdded());
        setRepositoryPaths(repoChanges.getModified());
        return repoChanges;
    }

    // Moves the managed content repository to the deleted set when the policy asks for it
    @NonNull2
    public final ChangeBatch<RepositoryEntity> reclassifyContentRepos(@NonNull2 ChangeBatch<RepositoryEntity> repos) {
        // Only the first AwContent repository in each of the added and modified lists is moved.
        // The break stops the iterator right after the list is changed, so it is never advanced
        // past the removal.
        if (getPolicy().isAwContentDeactivated()) {
            Iterator<RepositoryEntity> updateAddIter = repos.getAdded().iterator();
            while (updateAddIter.hasNext()) {
                RepositoryEntity repo = updateAddIter.next();
                if (repo.getType().equals(RepoType.AwContent)) {
                    repos.getDeleted().add(repo);
                    repos.getAdded().remove(repo);
                    break;
                }
            }
            Iterator<RepositoryEntity> it = repos.getModified().iterator();
            while (it.hasNext()) {
                RepositoryEntity repo2 = it.next();
                if (repo2.getType().equals(RepoType.AwContent)) {
                    repos.getDeleted().add(repo2);
                    repos.getModified().remove(repo2);
                    break;
                }
            }
        }
        return repos;
    }

    // Moves repositories of unknown type to the deleted set when the policy asks for it
    @NonNull2
    public final ChangeBatch<RepositoryEntity> reclassifyUnknownRepos(@NonNull2 ChangeBatch<RepositoryEntity> repos) {
        // As in reclassifyContentRepos, only the first Unknown repository in each list is moved,
        // and the loop ends right after the removal.
        if (getPolicy().isUnknownRepositoryHidden()) {
            Iterator<RepositoryEntity> updateAddIter = repos.getAdded().iterator();
            while (updateAddIter.hasNext()) {
                RepositoryEntity repo = updateAddIter.next();
                if (repo.getType().equals(RepoType.Unknown)) {
                    repos.getDeleted().add(repo);
                    repos.getAdded().remove(repo);
                    break;
                }
            }
            Iterator<RepositoryEntity> it = repos.getModified().iterator();
            while (it.hasNext()) {
                RepositoryEntity repo2 = it.next();
                if (repo2.getType().equals(RepoType.Unknown)) {
                    repos.getDeleted().add(repo2);
                    repos.getModified().remove(repo2);
                    break;
                }
            }
        }
        return repos;
    }

    /**
     * Returns the first repository of type AwContent, or null when none is present, despite the
     * non-null annotation.
     */
    @NonNull2
    public final RepositoryEntity findContentRepository(@NonNull2 List<RepositoryEntity> repositoryEntities) {
        for (RepositoryEntity rep : repositoryEntities) {
            if (rep.getType() == RepoType.AwContent) {
                return rep;
            }
        }
        return null;
    }

    /**
     * Moves the physical content from the storage root to newRootDir and then records newRootDir
     * as the root. Nothing happens when no file is downloaded or when the two absolute paths are
     * equal.
     */
    @Override
    @NonNull2
    public List<FileEntity> migrateToRootDirectory(@NonNull2 File newRootDir) throws IOException, IllegalConfigException {
        if (hasNoDownloadedFiles()) {
            this.logger.info(TAG, "CSDK upgrade - No downloaded files found");
            return new ArrayList<>();
        }
        // The directory is created first, so the sameness check that follows compares against a
        // directory that exists. A failed mkdirs throws IllegalStateException.
        if (!newRootDir.exists() && !newRootDir.mkdirs()) {
            this.logger.error(TAG, "CSDK upgrade - Could not create  the given root storage directory");
            throw new IllegalStateException("CSDK upgrade - Could not create  the given root storage directory");
        }
        File currentRootDir = this.secureFileStorage.getRootDirectory();
        if (isSameDirectory(currentRootDir, newRootDir)) {
            this.logger.info(TAG, "CSDK upgrade - Ignore migration because trying to same root directory");
            return new ArrayList<>();
        }
        this.logger.info(TAG, "CSDK upgrade - current root directory: " + currentRootDir.getAbsolutePath());
        this.logger.info(TAG, "CSDK upgrade - new root directory: " + newRootDir.getAbsolutePath());
        List<FileEntity> migratedFiles = migrateDirectory(currentRootDir, newRootDir);
        // The root is changed only after migrateDirectory returns. If the copy throws, the storage
        // keeps pointing at the old root.
        this.secureFileStorage.setRootDirectory(newRootDir.getPath());
        return migratedFiles;
    }

    /**
     * Returns the files that could not be carried over, each flagged as not downloaded. Different
     * paths are copied file by file. Equal paths take the rename branch, which records and deletes
     * the files only if the rename fails.
     */
    @NonNull2
    public final List<FileEntity> migrateDirectory(@NonNull2 File crdResource, @NonNull2 File nrdResource) throws IOException, IllegalConfigException {
        this.logger.debug(TAG, "CSDK upgrade - File migration starts between directories");
        List<FileEntity> result = new ArrayList<>();
        // The file map for "/" is keyed by physical path. recordMigratedFile uses its values to
        // find the file entity by name.
        Map<String, String> mappings = this.secureFileStorage.getFileMap("/");
        if (!isSameDirectory(crdResource, nrdResource)) {
            this.logger.info(TAG, "CSDK upgrade - File migration - Different storage parent");
            copyFileTree(crdResource, nrdResource, mappings, result);
        } else {
            this.logger.info(TAG, "CSDK upgrade - File migration - Same storage parent");
            // renameTo returns false rather than throwing, so a failed rename falls through to
            // collectMigratedFiles.
            boolean isSuccess = crdResource.renameTo(nrdResource);
            if (!isSuccess) {
                collectMigratedFiles(crdResource, mappings, result);
            }
        }
        this.logger.info(TAG, "CSDK upgrade - Number of modified files after upgrade: " + result.size());
        return result;
    }

    /**
     * Compares absolute paths as strings, so two different spellings of the same directory are not
     * detected as equal.
     */
    public final boolean isSameDirectory(@NonNull2 File crdResource, @NonNull2 File nrdResource) {
        return crdResource.getAbsolutePath().equals(nrdResource.getAbsolutePath());
    }

    /**
     * Returns true only when the move completes. Any exception is logged with both paths and
     * turned into false.
     */
    public final boolean moveLogicalFile(@NonNull2 String originalPath, @NonNull2 String modifiedPath) {
        try {
            this.secureContentManager.moveFile(originalPath, modifiedPath);
            return true;
        } catch (Exception e) {
            Logger2 logger2 = this.logger;
            String str = TAG;
            StringBuilder sb = new StringBuilder();
            sb.append("Unable to move from ");
            sb.append(originalPath);
            sb.append(" to ");
            sb.append(modifiedPath);
            sb.append(" due to ");
            sb.append(e.getMessage());
            logger2.error(str, sb.toString());
            return false;
        } finally {
            // The original logical path is deleted in either case, after a successful move and
            // after a failed one.
            this.secureContentManager.deleteFile(originalPath);
        }
    }

    /**
     * Recursively copies srcFile to crdFile. Directories are created as needed and each source
     * node is deleted afterwards. Files whose copy fails are recorded in modified through
     * recordMigratedFile.
     */
    public final void copyFileTree(@NonNull2 File srcFile, @NonNull2 File crdFile, @NonNull2 Map<String, String> mappings, @NonNull2 List<FileEntity> modified) throws IOException, IllegalConfigException {
        if (srcFile.isDirectory()) {
            if (!crdFile.exists() && !crdFile.mkdirs()) {
                throw new IllegalConfigException(ErrorCode.FILE_COPY_FAILED, ContentModule.SYNC);
            }
            // Each child keeps its name under the target directory, so the tree shape is
            // preserved.
            for (File file : srcFile.listFiles()) {
                File crdFileTmp = new File(crdFile, file.getName());
                copyFileTree(file, crdFileTmp, mappings, modified);
            }
        } else {
            crdFile.createNewFile();
            try {
                FileUtils.copyFile(srcFile, crdFile);
            } catch (IOException e) {
                this.logger.error(TAG, "CSDK upgrade - Copying file failed");
                // A failed copy does not stop the walk. The file is reported as not downloaded and
                // the remaining files are still copied.
                recordMigratedFile(srcFile, mappings, modified);
            }
        }
        // Deletion happens after a directory's children have been handled, so the directory is
        // empty by the time it is removed.
        srcFile.delete();
    }

    /**
     * Walks the tree depth first. Each regular file is recorded as not downloaded, and each child
     * is deleted after it is handled.
     */
    public final void collectMigratedFiles(@NonNull2 File srcFile, @NonNull2 Map<String, String> mappings, @NonNull2 List<FileEntity> modified) throws IllegalConfigException {
        File[] listDirs = srcFile.listFiles();
        // listFiles returns null for a path that is not a readable directory, and that case is
        // skipped.
        if (listDirs != null) {
            for (File file : listDirs) {
                if (file.isFile()) {
                    recordMigratedFile(file, mappings, modified);
                } else {
                    collectMigratedFiles(file, mappings, modified);
                }
                file.delete();
            }
        }
    }

    /**
     * Files with no entry in the mapping are deleted and left out of the result. Mapped files are
     * looked up by the mapped name and flagged as not downloaded.
     */
    @Keep2
    public void recordMigratedFile(@NonNull2 File file, @NonNull2 Map<String, String> mappings, @NonNull2 List<FileEntity> modified) throws IllegalConfigException {
        String filePath = file.getPath();
        // The key is the file's path as returned by getPath, so it must be spelled the same way as
        // the paths stored in the map.
        if (!mappings.containsKey(filePath)) {
            this.logger.debug(TAG, "Failed to get logical file path for " + file.getName());
            file.delete();
            return;
        }
        // getFileByName is expected to find a row for every mapped name. The entity is changed in
        // memory only and added to modified.
        FileEntity entity = getDatabase().getFileByName(mappings.get(filePath));
        entity.setIsDownloaded(false);
        modified.add(entity);
    }

    /**
     * Removes out-of-window files from the given list in place through the iterator, which is what
     * allows removal while iterating.
     */
    public final void removeExpiredContent(@NonNull2 List<FileEntity> folderUpdates) {
        Iterator<FileEntity> activeIterator = folderUpdates.iterator();
        while (activeIterator.hasNext()) {
            FileEntity fileEntity = activeIterator.next();
            // Both dates must be present, since their times are read directly.
            if (!isWithinWindow(fileEntity.getStartDate().getTime(), fileEntity.getEndDate().getTime())) {
                activeIterator.remove();
            }
        }
    }

    /**
     * The start is inclusive and the end exclusive. With start 1000 and end 2000, the times 1000
     * and 1999 pass and 2000 fails.
     */
    public final boolean isWithinWindow(long startTime, long endTime) {
        Date currTime = new Date();
        return currTime.getTime() >= startTime && currTime.getTime() < endTime;
    }

    /**
     * Keeps the stored acknowledgement unless the stored one is COMPLETED and the incoming one is
     * NONE. In that case a new REQUIRED_AGAIN entry is made, carrying the stored date.
     */
    public final EventInfo resolveAcknowledgement(@NonNull2 FileEntity updatedFile, @NonNull2 FileEntity serverFile) {
        EventInfo acknowledgementInfo = serverFile.getAcknowledgementInfo();
        // Any other combination, such as stored REQUIRED and incoming NONE, returns the stored
        // acknowledgement unchanged.
        if (serverFile.getAcknowledgementInfo().getStatus() != EventStatus.COMPLETED || updatedFile.getAcknowledgementInfo().getStatus() != EventStatus.NONE) {
            return acknowledgementInfo;
        }
        EventInfo newInfo = new EventInfo(serverFile.getAcknowledgementInfo().getDate(), EventStatus.REQUIRED_AGAIN);
        this.logger.debug(TAG, "Version update requires new acknowledgement id " + serverFile.getId());
        return newInfo;
    }
}
