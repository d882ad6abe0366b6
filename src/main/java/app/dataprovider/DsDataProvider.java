/*
 * Fetches repository, category, folder, file and featured-content data over HTTP and turns
 * responses into ServerResult objects. Each fetch first returns an empty, no-change result while
 * isSyncBlocked holds. Otherwise it takes its URL from the ContentUrlProvider, attaches any stored
 * ETag and the headers for its response type, and runs a fresh HttpTransferRequest with this
 * object as its invalid-HMAC handler. On OK it stores the response ETag in the ContentService
 * store and parses the body with a new CalleDexParser. NOT_MODIFIED gives an empty, no-change
 * result, and any other status becomes a ContentException.
 */
package app.dataprovider;

import android.text.TextUtils;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.comm.enums.ResponseType;
import com.lanrilor.contentsdk.comm.enums.WebHeaderKey;
import com.lanrilor.contentsdk.comm.enums.WebStatusCode;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.entities.CategoryEntity;
import com.lanrilor.contentsdk.entities.ETagEntity;
import com.lanrilor.contentsdk.entities.FeaturedContent;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;

import app.content4.ContentService;

import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.logging.Logger2;
import app.model.AuthListener;
import app.prefs2.ContentPreferences;
import app.oauth2.OAuthCoordinator;
import callbacks.ETag;
import common.delivery.ContentManager;
import common.delivery.DeliveryFlags;
import common.delivery.StringResources;
import contentsync.ServerResult;
import contenturl.ContentUrlProvider;
import calledex.ContentParser;
import calledex.CalleDexParser;
import auth.AuthHeaderFactory;
import http.HttpClientFactory;
import transfer.HttpTransferRequest;

import hmac.InvalidHmacHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DsDataProvider implements DataProvider, InvalidHmacHandler {

    /**
     * Tag passed with every log line this class writes.
     */
    public final String tag = "DSDataProvider";

    /**
     * Also handed to each parser that createParser builds.
     */
    public Logger2 logger;

    /**
     * Gives each call its own HttpTransferRequest, whose status code and headers are then read
     * from that same request after execute.
     */
    public final HttpClientFactory httpClientFactory;

    /**
     * Source of every endpoint URL; most methods treat an empty URL as a configuration error and
     * throw before any network call.
     */
    @Keep2
    public ContentUrlProvider uriGenerator;

    /**
     * Built by the constructor rather than injected; read only by isSyncBlocked.
     */
    public ContentPreferences settings;

    public final AuthHeaderFactory headerBuilder = new AuthHeaderFactory();

    /**
     * Told to reset the session when a request reports an invalid HMAC.
     */
    public final AuthListener publisher;


    public DsDataProvider(AuthListener publisher, Logger2 logger,HttpClientFactory httpClientFactory, ContentUrlProvider uriGenerator){
        this.publisher = publisher;
        this.logger = logger;
        this.httpClientFactory = httpClientFactory;
        this.uriGenerator = uriGenerator;
        settings = new ContentPreferences();
    }

    /**
     * Hands the repository to the shared OAuthCoordinator and returns without waiting, so the
     * request that failed still fails.
     */
    @Keep2
    private void refreshOAuthToken(@NonNull2 final RepositoryEntity repo) {
        final OAuthCoordinator mCoordinator = OAuthCoordinator.INSTANCE;
        mCoordinator.startAuth(repo);
    }

    /**
     * @return -true if status is {@link WebStatusCode#NOT_MODIFIED}, false otherwise
     */
    @Keep2
    public boolean isNotModified(final @NonNull2 WebStatusCode status) {
        return (status == WebStatusCode.NOT_MODIFIED);
    }


    /**
     * Checks credentials by listing the repository root with a basic-auth header built from the
     * given username and password, whatever the repository type. With no stored ETag it is
     * unconditional, so success yields the parsed root listing. Any non-OK status throws:
     * UNAUTHORIZED as an authentication failure, every other status, NOT_MODIFIED included, as an
     * authentication error.
     */
    @Nullable
    @Override
    public ServerResult<IEntity> authenticateRepository(@annotations.NonNull2 final RepositoryEntity repo,
                                                       @annotations.NonNull2 final String username,
                                                       @annotations.NonNull2 final String password) throws ContentException {
        // Runs before the argument checks, so while sync is blocked even a null repository gets
        // the empty result instead of an exception.
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<IEntity>(), false);

        if (repo == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.repository_not_found),
                    ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Repository);
        }
        // Empty credentials are rejected here, before any request is built.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            logger.warn(tag, "authenticateRepository Empty username or password");
            throw new ContentException(ContentApplication
                    .getAppContext().getResources()
                    .getString(StringResources.StringIds.authentication_failed),
                    ErrorCode.AUTHENTICATION_FAILURE, ContentModule.REPOSITORY_AUTHENTICATION, ContentApplication
                    .getAppContext().getResources()
                    .getString(StringResources.StringIds.authentication_failed_detail));
        }
        // Authenticating lists the repository's root with the credentials, so the root folder URL is asked.
        String url = uriGenerator.getRepositoryRootUrl(repo);
        if (TextUtils.isEmpty(url)) {
            throw new IllegalConfigException(ContentApplication
                    .getAppContext().getResources().getString(StringResources.StringIds.invalid_uri), ErrorCode.URI_ERROR,
                    ContentModule.SYNC);
        }
        logger.debug(tag, "In authenticateRepository");
        ServerResult<IEntity> result;

        // An empty ETag makes the request unconditional, which forces a full body back.
        ETagEntity etagEntity = new ETagEntity(url, "");

        Map<String, String> headers = headerBuilder.createHeaders(ResponseType.FolderContent);
        headers = headerBuilder.addBasicAuthHeader(headers, username, password);

        // Passing this registers the provider as the handler the request calls on an invalid HMAC.
        HttpTransferRequest httpTransferRequest = httpClientFactory.createRequest(this);
        String initialResponseStream = httpTransferRequest.execute(etagEntity, headers, buildSyncParams(true));
        WebStatusCode webStatusCode = WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode());
        logger.debug(tag, "Authenticate repository response " + webStatusCode +
                " for repo " + repo.getName());
        logHttpStatus(webStatusCode);
        if (webStatusCode == WebStatusCode.OK) {
            ContentParser parser = createParser();
            // Parsed entities are tagged with the repository id of the root folder.
            List<IEntity> folderContent = parser.parseFolderContent(initialResponseStream, repo.getRootFolder().getRepoId());
            // Already inside the OK branch, so the change flag is true here.
            result = new ServerResult<>(folderContent, isStatusOk(WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode())));
            logger.debug(tag, "authenticateRepository is change available : " + result.isChangeAvailable() + " " + ((result.getItems() != null) ? result.getItems().size() : 0));
        } else if (webStatusCode == WebStatusCode.UNAUTHORIZED) {
            throw new ContentException(ContentApplication
                    .getAppContext().getResources()
                    .getString(StringResources.StringIds.authentication_failed),
                    ErrorCode.AUTHENTICATION_FAILURE, ContentModule.REPOSITORY_AUTHENTICATION, ContentApplication
                    .getAppContext().getResources()
                    .getString(StringResources.StringIds.authentication_failed_detail));
        } else {
            // Covers every other status, including 403, 404, 5xx and NOT_MODIFIED.
            throw new ContentException(ContentApplication
                    .getAppContext().getResources()
                    .getString(StringResources.StringIds.authentication_error),
                    ErrorCode.AUTHENTICATION_FAILURE, ContentModule.REPOSITORY_AUTHENTICATION, ContentApplication
                    .getAppContext().getResources()
                    .getString(StringResources.StringIds.authentication_error_detail));
        }

        return result;
    }

    /**
     * Fetches the category-info file list using the category-specific parameters instead of the
     * sync ones. The conditional ETag is kept on the repository with id 0 through its repository
     * observer.
     */
    @Override
    public ServerResult<FileEntity> getContentCategoryInfo(boolean ignoreCache) throws ContentException {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<FileEntity>(), false);

        String url = uriGenerator.getCategoryInfoUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalConfigException(ContentApplication
                    .getAppContext().getResources().getString(StringResources.StringIds.invalid_uri), ErrorCode.URI_ERROR,
                    ContentModule.SYNC);
        }
        logger.debug(tag, "In getContentCategoryInfo");
        // Repository id 0 serves as the holder of category-info ETags.
        RepositoryEntity repositoryEntity = getDataStore().getRepositoryById(0L);
        ETag etag = getDataStore().getRepositoryObserver(repositoryEntity);
        String initalEtagHeaderValue = etag.getCategoryInfoEtag();
        ETagEntity etagEntity = new ETagEntity(url, initalEtagHeaderValue);

        HttpTransferRequest httpTransferRequest = httpClientFactory.createRequest(this);
        Map<String, String> headers = headerBuilder.createHeaders(ResponseType.RepositoryInfo);
        // Sends category_id=0 and all=true, built by buildCategoryParams.
        String initialResponseStream = httpTransferRequest.execute(etagEntity, headers, buildCategoryParams());
        WebStatusCode webStatusCode = WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode());
        logHttpStatus(webStatusCode);
        ServerResult<FileEntity> result;
        List<FileEntity> categoryFileContent = new ArrayList<>();
        if (webStatusCode == WebStatusCode.OK) {
            // The observer is fetched again, updated and written back through observeRepository so
            // the new ETag persists; if the response lacks an ETag header, getEtagHeader yields ""
            // and that empty value is stored.
            ETag etagObject = getDataStore().getRepositoryObserver(repositoryEntity);
            etagObject.setCategoryInfoEtag(getEtagHeader(httpTransferRequest.getResponseHeaders()));
            getDataStore().observeRepository(repositoryEntity, etagObject);
            ContentParser parser = createParser();
            categoryFileContent = parser.parseCategoryInfo(initialResponseStream);
            result = new ServerResult<>(categoryFileContent, isStatusOk(webStatusCode));
            logger.debug(tag, "getContentCategoryInfo is change available : " + result.isChangeAvailable() + " " + ((result.getItems() != null) ? result.getItems().size() : 0));
        } else {
            // NOT_MODIFIED returns an empty, no-change result; any other non-OK status throws from
            // handleStatusError.
            result = handleStatusError(webStatusCode);
        }

        return result;
    }

    /**
     * Lists the repository's root folder conditionally, using the root ETag saved on the
     * repository observer, and adds bearer or basic auth according to the repository type. On OK
     * the new root ETag is saved before parsing. On failure an OAuth repository answering
     * UNAUTHORIZED also starts a token refresh.
     */
    @Override
    public ServerResult<IEntity> getRootFolderContent(RepositoryEntity repositoryEntity, String username, String password, boolean ignoreCache) throws ContentException {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<IEntity>(), false);

        if (repositoryEntity == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.repository_not_found),
                    ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Repository);
        }

        FolderEntity rootFolder = repositoryEntity.getRootFolder();
        String url = uriGenerator.getFolderUrl(rootFolder);
        if (TextUtils.isEmpty(url)) {
            throw new IllegalConfigException(ContentApplication
                    .getAppContext().getResources().getString(StringResources.StringIds.invalid_uri), ErrorCode.URI_ERROR,
                    ContentModule.SYNC);
        }

        logger.debug(tag, "In getRootFolderContent");
        ServerResult<IEntity> result;
        // The previous root ETag lets the server answer NOT_MODIFIED when nothing changed.
        String etagObject = getDataStore().getRepositoryObserver(repositoryEntity).getRootFolderEtag();


        ETagEntity etagEntity = new ETagEntity(url, etagObject);

        Map<String, String> headers = headerBuilder.createHeaders(ResponseType.FolderContent);

        // OAuth repository types get the stored access token as a bearer header; the others get
        // basic auth from the given username and password, which may be empty.
        applyAuthHeaders(repositoryEntity, username, password, headers);

        HttpTransferRequest httpTransferRequest = httpClientFactory.createRequest(this);
        String initialResponseStream = httpTransferRequest.execute(etagEntity, headers, buildSyncParams(ignoreCache));
        WebStatusCode webStatusCode = WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode());

        logHttpStatus(webStatusCode);
        if (webStatusCode == WebStatusCode.OK) {
            ETag etagObnew = getDataStore().getRepositoryObserver(repositoryEntity);
            etagObnew.setRootFolderEtag(getEtagHeader(httpTransferRequest.getResponseHeaders()));
            getDataStore().observeRepository(repositoryEntity, etagObnew);
            logger.debug(tag, "Saved ETag for repo : " + repositoryEntity.getName() + "  " + etagObnew.toString());
            ContentParser parser = createParser();
            List<IEntity> folderContent = parser.parseFolderContent(initialResponseStream, rootFolder.getRepoId());
            if (folderContent != null)
                logger.debug(tag, "Received folder content " + folderContent.size());
            result = new ServerResult<>(folderContent, isStatusOk(webStatusCode));
            logger.debug(tag, "getRootFolderContent is change available : " + result.isChangeAvailable() + " " + ((result.getItems() != null) ? result.getItems().size() : 0));
        } else {
            // Must run before handleStatusError, because that call throws on UNAUTHORIZED and the
            // token refresh would otherwise never start.
            handleAuthFailure(repositoryEntity, WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode()));
            result = handleStatusError(webStatusCode);
        }

        return result;
    }

    /**
     * Lists repositories with an unconditional request, since no ETag is stored for this list, so
     * a 304 reply is not expected from it.
     */
    @Override
    public ServerResult<RepositoryEntity>  getRepositories(boolean ignoreCache) throws ContentException {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<RepositoryEntity>(), false);

        String url = uriGenerator.getRepositoriesUrl();
        if (TextUtils.isEmpty(url)) {
            // Unlike the other methods, an empty URL here raises the unchecked
            // IllegalArgumentException.
            throw new IllegalArgumentException(ContentApplication
                    .getAppContext().getResources().getString(StringResources.StringIds.invalid_uri));
        }
        ETagEntity etagEntity = new ETagEntity(url, "");

        logger.debug(tag, "In getRepositories");
        ServerResult<RepositoryEntity> result;

        HttpTransferRequest httpTransferRequest = httpClientFactory.createRequest(this);

        Map<String, String> headers = headerBuilder.createHeaders(ResponseType.RepositoryInfo);
        String initialResponseStream = httpTransferRequest.execute(etagEntity, headers, buildSyncParams(ignoreCache));
        WebStatusCode webStatusCode = WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode());
        logHttpStatus(webStatusCode);
        List<RepositoryEntity> repositories = new ArrayList<>();
        if (webStatusCode == WebStatusCode.OK) {
            ContentParser parser = createParser();
            repositories = parser.parseRepositories(initialResponseStream);
            result = new ServerResult<>(repositories, isStatusOk(webStatusCode));
            logger.debug(tag, "getRepositories is change available : " + result.isChangeAvailable() + " " + ((result.getItems() != null) ? result.getItems().size() : 0));
        } else {
            result = handleStatusError(webStatusCode);
        }
        return result;
    }

    /**
     * Refreshes one file by listing its parent folder again and picking the entry with the same
     * id. The listing uses empty credentials, ignoreCache true and ignoreEtag true, so it is
     * unconditional and leaves the folder's stored ETag untouched. A failed listing is logged and
     * returns the original file with change false, so sync errors do not escape this method.
     */
    @Override
    public ServerResult<FileEntity> getFile(FileEntity fileEntity) throws EntityNotFoundException {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<FileEntity>(), false);

        if (fileEntity == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.file_not_found), ErrorCode.ENTITY_NULL,
                    ContentModule.SYNC, EntityType.File);
        } else {
            // Falls back to the repository root when the folder id is not found as a saved folder.
            FolderEntity folder = findParentFolder(fileEntity);
            if (folder != null) {
                logger.debug(tag, "In getFile");
                ServerResult<IEntity> result;
                try {
                    result = getFolderContentWithCredentials(folder, "", "", true, true);
                } catch (ContentException e) {
                    logger.warn(tag, "Error in syncing file \nError code: " + e.getErrorCode() + "Error Message: " + e.getMessage());
                    return new ServerResult<>(Collections.singletonList(fileEntity), false);
                }
                FileEntity syncedFile = fileEntity;

                // Without a change the caller's own entity is returned; with a change the list
                // holds the matching file, or a single null item when the listing no longer
                // contains that id.
                if (result.isChangeAvailable()) {
                    syncedFile = null;
                    for (IEntity entity : result.getItems()) {
                        if (entity.getEntityType() == EntityType.File && ((FileEntity) entity).getId() == fileEntity.getId()) {
                            syncedFile = (FileEntity) entity;
                            break;
                        }
                    }
                }

                List<FileEntity> singletonList = new ArrayList<>();
                singletonList.add(syncedFile);
                // The change flag is copied from the folder listing, not from whether the file
                // itself differs.
                ServerResult<FileEntity> fileResult = new ServerResult<>(singletonList, result.isChangeAvailable());
                logger.debug(tag, "getFile is change available : " + fileResult.isChangeAvailable() + " " + ((fileResult.getItems() != null) ? fileResult.getItems().size() : 0));
                return fileResult;
            } else {
                throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.folder_not_found),
                        ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Folder);
            }
        }
    }

    /**
     * Fetches the category tree conditionally; its ETag lives on the default repository with id 0,
     * which must exist or EntityNotFoundException is thrown before any request.
     */
    @Override
    public ServerResult<CategoryEntity> getCategories(boolean ignoreCache) throws ContentException {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<CategoryEntity>(), false);

        String url = uriGenerator.getCategoryTreeUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalConfigException(ContentApplication
                    .getAppContext().getResources().getString(StringResources.StringIds.invalid_uri), ErrorCode.URI_ERROR,
                    ContentModule.SYNC);
        }
        RepositoryEntity repositoryEntity = getDataStore().getRepositoryById(0L);
        if (repositoryEntity == null) {
            throw new EntityNotFoundException(ContentApplication
                    .getAppContext().getResources().getString(StringResources.StringIds.default_repository_not_found), ErrorCode.ENTITY_NULL,
                    ContentModule.SYNC, EntityType.Repository);
        }

        logger.debug(tag, "In getCategories");
        ServerResult<CategoryEntity> result;
        String etagObject = getDataStore().getRepositoryObserver(repositoryEntity).getCategoriesEtag();

        ETagEntity etagEntity = new ETagEntity(url, etagObject);

        HttpTransferRequest httpTransferRequest = httpClientFactory.createRequest(this);
        Map<String, String> headers = headerBuilder.createHeaders(ResponseType.RepositoryInfo);
        String initialResponseStream = httpTransferRequest.execute(etagEntity, headers, buildSyncParams(ignoreCache));
        WebStatusCode webStatusCode = WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode());
        logHttpStatus(webStatusCode);
        List<CategoryEntity> categoryEntities = new ArrayList<>();
        if (webStatusCode == WebStatusCode.OK) {
            // Saves the new categories ETag through the observer before parsing, so a later call
            // can get NOT_MODIFIED.
            ETag etagObjectOld = getDataStore().getRepositoryObserver(repositoryEntity);
            etagObjectOld.setCategoriesEtag(getEtagHeader(httpTransferRequest.getResponseHeaders()));
            getDataStore().observeRepository(repositoryEntity, etagObjectOld);

            ContentParser parser = createParser();
            categoryEntities = parser.parseCategories(initialResponseStream);
            result = new ServerResult<>(categoryEntities, isStatusOk(webStatusCode));
            logger.debug(tag, "getCategories is change available : " + result.isChangeAvailable() + " " + ((result.getItems() != null) ? result.getItems().size() : 0));
        } else {
            result = handleStatusError(webStatusCode);
        }
        return result;
    }

    /**
     * Same as getRootFolderContent with empty username and password: OAuth repositories still
     * authenticate with their stored token, and the others send basic auth built from empty
     * strings.
     */
    @Override
    public ServerResult<IEntity> getRootFolderContentWithoutCredentials(RepositoryEntity repo, boolean ignoreCache) throws ContentException {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<IEntity>(), false);

        return getRootFolderContent(repo, "", "", ignoreCache);
    }

    /**
     * Called by an HttpTransferRequest this provider created, since each request receives this as
     * its InvalidHmacHandler; the publisher then resets the session.
     */
    @Override
    public void handleInvalidHmac() {
        logger.warn(tag, "Invalid HMAC Token");
        publisher.onSessionReset();
    }

    /**
     * Normal folder sync: empty credentials and ETag handling left on, so the stored folder ETag
     * is sent and updated.
     */
    @Override
    public ServerResult<IEntity> getFolderContent(FolderEntity folderEntity, boolean ignoreCache) throws ContentException  {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<IEntity>(), false);

        return getFolderContentWithCredentials(folderEntity, "", "", ignoreCache, false);
    }

    /**
     * Lists a folder's children. The owning repository, found by the folder's repository id,
     * decides the auth header type and must exist. With ignoreEtag false the stored folder ETag
     * makes the request conditional and an OK response replaces that ETag; with it true the
     * request is unconditional and nothing is saved. An UNAUTHORIZED reply here throws without
     * starting an OAuth refresh.
     */
    @Override
    public ServerResult<IEntity> getFolderContentWithCredentials(FolderEntity folderEntity, String username, String password,
                                                               boolean ignoreCache, boolean ignoreEtag) throws ContentException {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<IEntity>(), false);

        if (folderEntity == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.folder_not_found),
                    ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Folder);
        }

        String url = uriGenerator.getFolderUrl(folderEntity);
        if (TextUtils.isEmpty(url)) {
            throw new IllegalConfigException(ContentApplication
                    .getAppContext().getResources().getString(StringResources.StringIds.invalid_uri), ErrorCode.URI_ERROR,
                    ContentModule.SYNC);
        }
        RepositoryEntity repositoryEntity = getDataStore().getRepositoryById(folderEntity.getRepoId());
        if (repositoryEntity == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.folder_repository_not_found),
                    ErrorCode.ENTITY_NULL, ContentModule.SYNC, EntityType.Repository);
        }

        logger.debug(tag, "In getFolderContent");
        ServerResult<IEntity> result;

        // "" turns off the conditional request, so the server sends the full listing.
        String etagObject = ignoreEtag ? "" : getDataStore().getFolderEtag(folderEntity);


        ETagEntity etagEntity = new ETagEntity(url, etagObject);

        Map<String, String> headers = headerBuilder.createHeaders(ResponseType.FolderContent);

        applyAuthHeaders(repositoryEntity, username, password, headers);

        HttpTransferRequest httpTransferRequest = httpClientFactory.createRequest(this);
        String initialResponseStream = httpTransferRequest.execute(etagEntity, headers, buildSyncParams(ignoreCache));
        WebStatusCode webStatusCode = WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode());
        logHttpStatus(webStatusCode);

        if (webStatusCode == WebStatusCode.OK) {
            // Skipping the save keeps the stored ETag for normal syncs after an unconditional
            // fetch.
            if (!ignoreEtag) {
                getDataStore().saveFolderEtag(folderEntity, getEtagHeader(httpTransferRequest.getResponseHeaders()));
            }

            ContentParser parser = createParser();
            List<IEntity> folderContent = parser.parseFolderContent(initialResponseStream, folderEntity.getRepoId());
            result = new ServerResult<>(folderContent, isStatusOk(webStatusCode));
            logger.debug(tag, "getFolderContent is change available : " + result.isChangeAvailable() + " " + ((result.getItems() != null) ? result.getItems().size() : 0));
        } else {
            result = handleStatusError(webStatusCode);
        }

        return result;
    }

    /**
     * Fetches the home-view featured content with no ETag and no auth header; the URL is used
     * without an emptiness check.
     */
    @NonNull2
    @Override
    public ServerResult<FeaturedContent> getFeaturedContent(boolean ignoreCache) throws ContentException {
        if(isSyncBlocked())
            return new ServerResult<>(new ArrayList<FeaturedContent>(), false);

        String url = uriGenerator.getHomeViewUrl();
        logger.debug(tag, "Getting featured content");
        ServerResult<FeaturedContent> result;
        HttpTransferRequest httpTransferRequest = httpClientFactory.createRequest(this);

        ETagEntity etagEntity = new ETagEntity(url, "");

        Map<String, String> headers = headerBuilder.createHeaders(ResponseType.HOME_VIEW);

        String featuredContentResponse = httpTransferRequest.
                        execute(etagEntity, headers, buildSyncParams(ignoreCache));

        WebStatusCode webStatusCode = WebStatusCode.fromCode(httpTransferRequest.getResponseStatusCode());
        logHttpStatus(webStatusCode);
        List<FeaturedContent> featuredContent = new ArrayList<>();

        if (webStatusCode == WebStatusCode.OK) {
            ContentParser parser = createParser();
            featuredContent = parser.parseFeaturedContent(featuredContentResponse);
            result = new ServerResult<>(featuredContent, isStatusOk(webStatusCode));
            logger.debug(tag, "Get Featured Content - Is change available : " + result.isChangeAvailable() + " " + ((result.getItems() != null) ? result.getItems().size() : 0));
        } else {
            result = handleStatusError(webStatusCode);
        }

        return result;
    }

    /**
     * Returns the first value of the ETag response header, or "" when the headers, the key or its
     * list is missing or empty; for example a header list ["\"v1\"", "\"v2\""] gives "\"v1\"". The
     * lookup uses the exact key string from WebHeaderKey.ETAG.
     */
    public final String getEtagHeader(Map<String, List<String>> headers) {
        String etagValue = "";
        if (headers != null) {
            List<String> etag = headers.get(WebHeaderKey.ETAG.getString());
            if (etag != null && etag.size() > 0) {
                etagValue = etag.get(0);
            }
        }
        return etagValue;
    }

    /**
     * Called only with non-OK statuses. NOT_MODIFIED gives an untyped empty result with change
     * false, which the raw type lets callers assign to any ServerResult type; for example 304
     * returns that result and 404 throws.
     */
    @NonNull2
    public final ServerResult handleStatusError(final @NonNull2 WebStatusCode status) throws ContentException {
        ServerResult result;
        if (!isNotModified(status)){
            throw createStatusException(status);
        }
        result = new ServerResult<>(new ArrayList<Object>(), false);
        return result;
    }

    /**
     * UNAUTHORIZED maps to AUTHENTICATION_FAILURE and NOT_FOUND to SERVER_NOT_FOUND; every other
     * status, such as 400, 403 or 500, becomes ErrorCode.UNKNOWN.
     */
    @NonNull2
    public ContentException createStatusException(final @NonNull2 WebStatusCode status) {
        switch (status) {
            case UNAUTHORIZED:
                return new ContentException(ContentApplication
                        .getAppContext().getResources().getString(StringResources.StringIds.sync_unauthorized),
                        ErrorCode.AUTHENTICATION_FAILURE, ContentModule.SYNC);

            case NOT_FOUND:
                return new ContentException(ContentApplication
                        .getAppContext().getResources().getString(StringResources.StringIds.sync_server_not_found),
                        ErrorCode.SERVER_NOT_FOUND, ContentModule.SYNC);

            default:
                return new ContentException(ContentApplication
                        .getAppContext().getResources().getString(StringResources.StringIds.sync_unknown_error),
                        ErrorCode.UNKNOWN, ContentModule.SYNC);
        }
    }

    /**
     * Looked up through the ContentManager singleton on each call rather than cached in a field.
     */
    @Keep2
    public ContentService getDataStore() {
        return ContentManager.getInstance().getRepositoryStore();
    }


    /**
     * Returns the saved folder with the file's folder id. When none is found, returns the file's
     * repository root folder if its id matches, otherwise null, which makes getFile throw
     * folder_not_found.
     */
    public final FolderEntity findParentFolder(@NonNull2 final FileEntity fileEntity) {
        FolderEntity savedFolder = getDataStore().getFolderById(fileEntity.getFolderId());
        if (savedFolder == null) {
            FolderEntity rootFolder = getDataStore().getRepositoryById(fileEntity.getRepositoryId()).getRootFolder();
            if (rootFolder.getId() == fileEntity.getFolderId()) {
                savedFolder = rootFolder;
            }
        }
        return savedFolder;
    }

    /**
     * A new parser per response, sharing this provider's logger.
     */
    @Keep2
    public ContentParser createParser() {
        return new CalleDexParser(logger);
    }

    /**
     * Returns a new map holding sync="true" for each request that uses it.
     */
    public final Map<String, String> buildSyncParams(boolean ignoreCache) {
        final Map<String, String> params = new HashMap<>();
        //Refresh == considered as sync params
        params.put("sync", Boolean.toString(true));

        return params;
    }

    /**
     * Fixed parameters for the category-info request: category_id "0" and all "true".
     */
    public final Map<String, String> buildCategoryParams() {
        final Map<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(0));
        params.put("all", String.valueOf(true));

        return params;
    }

    /**
     * Acts only when both hold: the repository type is an OAuth type and the status is
     * UNAUTHORIZED; every other case is ignored.
     */
    @Keep2
    public void handleAuthFailure(@NonNull2 final RepositoryEntity repositoryEntity, @NonNull2 WebStatusCode status) {
        if (repositoryEntity.getType().isOAuthType() && status == WebStatusCode.UNAUTHORIZED) {
            refreshOAuthToken(repositoryEntity);
            logger.info(tag, "Sync failed reason Unauthorized, Initiating token refresh");
        }
    }

    /**
     * Warns only for 400, 401, 403 and 404; other statuses, such as 5xx or 304, pass without a log
     * line.
     */
    @Keep2
    public void logHttpStatus(WebStatusCode statusCode) {
        switch (statusCode) {
            case BAD_REQUEST:
                logger.warn(tag, "Http Bad Request Status");
                break;
            case UNAUTHORIZED:
                logger.warn(tag, "Http UnAuthorised Status");
                break;
            case NOT_FOUND:
                logger.warn(tag, "Http Server Not Found Status");
                break;
            case FORBIDDEN:
                logger.warn(tag, "Http Forbidden Status");
                break;
            default:
                break;
        }
    }
    public final boolean isStatusOk(WebStatusCode statusCode) {
        return statusCode == WebStatusCode.OK;
    }

    /**
     * Sync is blocked when the flag bit from DeliveryFlags.getFlagTwoAlias is clear in the
     * initialization state; for example with mask 2 and state 5, 5 & 2 = 0 so every fetch returns
     * empty, while state 6 gives 2 and lets it proceed.
     */
    @Keep2
    public boolean isSyncBlocked() {
        return ((settings.getContentInitializationState() & DeliveryFlags.getFlagTwoAlias()) == 0);
    }

    /**
     * Takes the type and stored credentials from the repository and delegates to the static
     * version.
     */
    public final void applyAuthHeaders(RepositoryEntity entity, String userName, String password, Map<String, String> headers) throws IllegalConfigException {
        applyAuthHeaders(headerBuilder, entity.getType(), entity.getCredentials(), userName, password, headers);
    }

    /** The rule itself, for a repository type and its credentials (AuthHeaderFactory.addCredentialHeaders uses it too). */
    public static void applyAuthHeaders(AuthHeaderFactory headerBuilder, RepoType repoType, RepositoryCredentials credentials, String userName, String password, Map<String, String> headers) {
        // The six listed OAuth types send the stored access token as a bearer token and ignore the
        // username and password; every other type gets basic auth from the given username and
        // password.
        switch(repoType) {
            case GoogleDrive:
            case SkyDrive:
            case Box:
            case OneDriveForBusinessOAuth:
            case SharepointO365OAuth:
            case Office365_OAuth:
                headerBuilder.addBearerToken(headers, credentials.getAccessToken());
                break;

            default:
                headerBuilder.addBasicAuthHeader(headers, userName, password);
        }
    }
}
