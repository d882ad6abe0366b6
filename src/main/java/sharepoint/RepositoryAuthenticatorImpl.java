/*
 * Signs repositories in and out and sends each repository type down its own sign-in path. The
 * paths are a username and password check against the server, an OAuth manager, an AppAuthActivity
 * intent built from policy settings, or a RepositoryAuthenticationActivity screen. A successful
 * password login stores the credentials on the entity, flags it as logged in, and publishes the
 * repository and the child files and folders the server returned. Logout clears that state and
 * publishes the changed repositories in one batch. Certificate-based authentication is gated by
 * the policy configuration and handed to the certificate manager, with the repository server id as
 * the alias. A static map holds one pending auth strategy per repository local id;
 * registerRepository fills it and takeStrategy consumes it once.
 */
package sharepoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.text.TextUtils;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.authenticator.oAuth.OAuthHelper;
import com.lanrilor.contentsdk.authenticator.oAuth.OAuthManager;
import com.lanrilor.contentsdk.authenticator.repositoryAuthentication.appauth.AppAuthActivity;
import com.lanrilor.contentsdk.authenticator.repositoryAuthentication.view.RepositoryAuthenticationActivity;
import com.lanrilor.contentsdk.comm.exception.ContentException;
import com.lanrilor.contentsdk.comm.exception.ContentModule;
import com.lanrilor.contentsdk.comm.exception.EntityNotFoundException;
import com.lanrilor.contentsdk.comm.exception.ErrorCode;
import com.lanrilor.contentsdk.comm.exception.IllegalConfigException;
import com.lanrilor.contentsdk.comm.exception.IllegalContentStateException;
import com.lanrilor.contentsdk.comm.exception.RepositoryNotSupportedException;
import com.lanrilor.contentsdk.entities.FileEntity;
import com.lanrilor.contentsdk.entities.FolderEntity;
import com.lanrilor.contentsdk.entities.IEntity;
import com.lanrilor.contentsdk.entities.RepositoryCredentials;
import com.lanrilor.contentsdk.entities.RepositoryEntity;
import com.lanrilor.contentsdk.entities.RepositoryLocalId;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;

import app.content4.ContentDao;
import app.auth2.OAuth2ResultHandler;
import app.oauth2.OAuthCoordinator;
import app.prefs2.PolicyConfiguration;
import app.prefs2.ContentPreferences;
import app.dataprovider.DataProvider;
import app.logging.Logger2;
import strategy.AuthStrategyFactory;
import auth.AuthProcessStrategy;
import auth.AuthCredentials;
import cert.auth.CertificateAuthManager;
import auth.RepoAuthenticator;
import cert.auth.CertAliasKt;
import cert.auth.DefaultCredentials;
import callbacks.ChangeCallback;
import callbacks.ETag;
import common.delivery.ContentManager;
import common.delivery.StringResources;
import contentsync.ServerResult;
import sync.SyncPublisher;

import annotation.Keep2;
import annotation.Annotated;
import annotation.NonNull2;
import annotation.Nullable;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Authenticates repositories and manages their sign-in state.
 */
public class RepositoryAuthenticatorImpl implements RepoAuthenticator {
    public DataProvider serverDataProvider;
    public SyncPublisher syncPublisher;
    public Logger2 logger;
    /**
     * Not injected: the constructor always builds a fresh ContentPreferences, and authenticate
     * reads every CBA check and every OAuth client setting from it.
     */
    @Keep2
    public PolicyConfiguration authConfig;
    /**
     * Static, so it is shared by every instance, with one entry per repository local id.
     * ConcurrentHashMap rejects null keys and values, so both the id and the strategy must be
     * non-null.
     */
    public static ConcurrentHashMap<RepositoryLocalId, AuthProcessStrategy> pendingStrategies = new ConcurrentHashMap<>();

    /**
     * Schema version that onDatabaseUpgrade treats as legacy; only an upgrade that starts from
     * exactly this version triggers the sign-out pass.
     */
    public static final int LEGACY_VERSION = 1;
    public final String logTag = RepositoryAuthenticatorImpl.class.getName();
    /**
     * Injected store that onDatabaseUpgrade uses to load all repositories; registerRepository
     * looks entities up through createDataProvider instead.
     */
    public ContentDao repositoryDataProvider;
    @Keep2
    public CertificateAuthManager certAuthManager;

    /**
     * Keeps the injected collaborators; only the policy configuration is created here rather than
     * passed in.
     */
    public RepositoryAuthenticatorImpl(@NonNull2 DataProvider dataProvider, @NonNull2 Logger2 logger2, @NonNull2 SyncPublisher publisher,
                                       @NonNull2 ContentDao contentDao, @NonNull2 CertificateAuthManager authManager) {
        this.serverDataProvider = dataProvider;
        this.syncPublisher = publisher;
        this.logger = logger2;
        authConfig = new ContentPreferences();

        this.repositoryDataProvider = contentDao;
        this.certAuthManager = authManager;
    }

    /**
     * The put replaces any strategy already pending for the same id, and the replaced one is
     * discarded.
     */
    public static void registerStrategy(RepositoryLocalId repositoryLocalId, AuthProcessStrategy authProcessStrategy) {
        pendingStrategies.put(repositoryLocalId, authProcessStrategy);
    }

    /**
     * The removal makes each registered strategy single-use: a second call for the same id returns
     * null until the id is registered again.
     */
    @Annotated
    public static AuthProcessStrategy takeStrategy(@NonNull2 RepositoryLocalId repositoryLocalId) throws IllegalContentStateException {
        // The explicit check is needed because ConcurrentHashMap.remove throws
        // NullPointerException on a null key; here that case becomes a content-state error with
        // the NULL_UUID code.
        if (repositoryLocalId == null) {
            throw new IllegalContentStateException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_null_repository_local_id),
                    ErrorCode.NULL_UUID, ContentModule.REPOSITORY_AUTHENTICATION);
        }
        return pendingStrategies.remove(repositoryLocalId);

    }

    /**
     * Drops the pending strategies of all repositories at once.
     */
    public static void clearStrategies() {
        pendingStrategies.clear();
    }

    /**
     * Writes the fixed endpoint extras first, then the optional secret and scope, then the
     * caller's extras, then the messenger and repository name. Because putExtras overwrites keys
     * that are already present, entries in extras can replace the fixed endpoint and client
     * values. use_web_view, messenger and repo_name are written afterwards, so they always win
     * over extras.
     */
    public static Intent createAuthIntent(Context aContext, String clientId, String clientSecret, String redirectUrl, String tokenUrl,
                                      String authorizeUri, String logOutUri, String scope, String resourceURL, Bundle extras, @NonNull2 RepositoryEntity repositoryEntity) {
        final Intent intent = new Intent(aContext, AppAuthActivity.class);
        intent.putExtra("redirect_uri", redirectUrl);
        intent.putExtra("authorize_uri", authorizeUri);
        intent.putExtra("token_uri", tokenUrl);
        intent.putExtra("resource_uri", resourceURL);
        intent.putExtra("client_id", clientId);
        intent.putExtra("log_out_uri", logOutUri);
        // setFlags replaces any flags already on the intent, leaving only single-top.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("repositoryId", repositoryEntity.getId());

        // TextUtils.isEmpty is true for both null and an empty string, so in either case the key
        // is left out rather than stored empty. The Google Drive branch passes a null secret and
        // gets no client_secret extra.
        if (!TextUtils.isEmpty(clientSecret)) {
            intent.putExtra("client_secret", clientSecret);
        }


        if (!TextUtils.isEmpty(scope)) {
            intent.putExtra("scope", scope);
        }

        if (extras != null) {
            intent.putExtras(extras);
        }

        // Only the OneDriveForBusinessOAuth type gets use_web_view, read from a fresh preferences
        // instance at call time.
        if (repositoryEntity.getType() == RepoType.OneDriveForBusinessOAuth) {
            intent.putExtra("use_web_view", new ContentPreferences().isOneDriveWithCbaEnabled());
        }

        // The Messenger wraps a handler built with the repository local id, which gives the
        // launched activity a channel back to this process.
        intent.putExtra("messenger", new Messenger(createMessengerHandler(repositoryEntity.getLocalId())));

        intent.putExtra("repo_name", repositoryEntity.getName());
        return intent;
    }

    /**
     * Returns a new OAuth2ResultHandler for the given local id on every call.
     */
    @Keep2(otherwise = 2)
    public static Handler createMessengerHandler(RepositoryLocalId localId) {
        return new OAuth2ResultHandler(localId);
    }

    /**
     * Application context; authenticate uses it to build the login-screen intent, and logout uses
     * it for its error string.
     */
    private Context getContext() {
        return ContentApplication.getAppContext();
    }

    /**
     * Only checks for an entry and does not consume it, unlike takeStrategy; a null id makes
     * containsKey throw.
     */
    static public boolean hasStrategy(RepositoryLocalId localId) {
        return pendingStrategies.containsKey(localId);
    }

    public final @NonNull2 String getBaseUrl(RepositoryEntity repositoryEntity) {
        if (repositoryEntity == null) {
            logger.error(logTag, "Repo is null");
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_base_url_repository_null));
        }
        String baseUrl = repositoryEntity.getLink();
        baseUrl = baseUrl.substring(0, baseUrl.indexOf("com") + 3);
        return baseUrl;
    }

    /**
     * Edits the caller's list in place through the iterator, which avoids a
     * ConcurrentModificationException. The list must therefore support removal, and only the six
     * types accepted by isSharepointType remain.
     */
    public final void removeUnsupportedRepos(@NonNull2 List<RepositoryEntity> repositoryEntityList) {
        Iterator<RepositoryEntity> itrRepo = repositoryEntityList.iterator();
        while (itrRepo.hasNext()) {
            RepositoryEntity repoToCheck = itrRepo.next();
            if (!isSharepointType(repoToCheck.getType()))
                itrRepo.remove();
        }
    }

    /**
     * Delegates to the factory with the entity's type and stored credentials; the entity must be
     * non-null.
     */
    @Keep2(otherwise = 2)
    public AuthProcessStrategy createAuthStrategy(RepositoryEntity repositoryEntity) throws IllegalConfigException {
        return AuthStrategyFactory.create(repositoryEntity.getType(), repositoryEntity.getCredentials(), logger);
    }

    /**
     * addFlags keeps any flags already set, unlike setFlags in createAuthIntent; the repository is
     * identified to the screen only by its numeric id.
     */
    @Keep2
    public Intent createRepositoryAuthIntent(@NonNull2 final Context context, final long repositoryId) {
        final Intent intent = new Intent(context, RepositoryAuthenticationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("repositoryId", repositoryId);
        return intent;
    }

    /**
     * loginWithDefaultCredentials takes its username and password from the object returned here.
     */
    public AuthCredentials createCredentials() {
        return new DefaultCredentials();
    }

    /**
     * Looks up the repository store through the ContentManager singleton at call time, not through
     * the injected repositoryDataProvider.
     */
    @Keep2(otherwise = 2)
    public ContentDao createDataProvider() {
        return ContentManager.getInstance().getRepositoryStore();
    }

    /**
     * The checks run in order: null entity, then empty username or password, then the logged-in
     * shortcut. Invalid input therefore still throws even for a repository that is already signed
     * in.
     */
    @Override
    public boolean login(RepositoryEntity entity, String username, String password) throws ContentException {
        if (entity == null)
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_repository_entity_null),
                    ErrorCode.ENTITY_NULL, ContentModule.REPOSITORY_AUTHENTICATION, EntityType.Repository);

        // When both values are empty the code is INVALID_USERNAME; INVALID_PASSWORD is used only
        // when a username is present and the password is empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
            throw new IllegalConfigException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_invalid_username_or_password),
                    TextUtils.isEmpty(username) ? ErrorCode.INVALID_USERNAME : ErrorCode.INVALID_PASSWORD, ContentModule.REPOSITORY_AUTHENTICATION);

        // An entity already flagged as logged in returns true without contacting the server or
        // replacing its stored credentials.
        if (entity.isLoggedIn()) {
            logger.debug(logTag, entity.getName() + " is already authenticated");
            return true;
        }

        ServerResult<IEntity> serverResults = serverDataProvider.authenticateRepository(entity, username, password);

        // A null result counts as failure just like an unsuccessful one; in both cases the entity
        // is left unchanged and false is returned.
        boolean isAuthenticated = serverResults != null && serverResults.isSuccessful();
        if (isAuthenticated) {
            RepositoryCredentials credentials = new RepositoryCredentials(entity.getLocalId(), username, password);
            entity.setCredentials(credentials);
            entity.setIsLoggedIn(true);

            // The repository change is published before its children; publishSyncedEntities then
            // gives each child a logical path under the repository's path.
            syncPublisher.publishRepositories(new ChangeCallback<>(null, entity, null, EntityType.Repository));
            publishSyncedEntities(serverResults, entity);
        }

        return isAuthenticated;
    }

    /**
     * Joins the two parts with a single slash: parent /docs and name a.txt give /docs/a.txt.
     */
    public final String buildLogicalPath(@NonNull2 String entityName, @NonNull2 String parentLogicalPath) {
        StringBuilder logicalPathStringBuilder = new StringBuilder(parentLogicalPath).
                append("/").append(entityName);
        return logicalPathStringBuilder.toString();
    }

    @Override
    public void dispose() {
        // Passes null as the alias, unlike clearCertificate, which always passes a concrete alias.
        certAuthManager.clearEntry(null);
    }

    /**
     * Builds a new OAuthHelper and OAuthManager on every call, bound to the repository's local id;
     * nothing is cached between calls.
     */
    @Keep2
    public OAuthManager createOAuthManager(RepositoryEntity repositoryEntity) {
        if (repositoryEntity == null) {
            logger.error(logTag, "Repo is null");
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_oauth_repository_null));
        }
        OAuthHelper authHelper = new OAuthHelper();
        return new OAuthManager(repositoryEntity.getLocalId(), authHelper);
    }

    /**
     * True only for an OAuth-type repository whose sign-in the coordinator reports as in progress;
     * authenticate uses this to skip a repeated request.
     */
    @Keep2
    public boolean requiresOAuth(@NonNull2 RepositoryEntity repositoryEntity) {
           return repositoryEntity.getType().isOAuthType() && OAuthCoordinator.INSTANCE.isInProgress(repositoryEntity);
    }

    /**
     * Returns null whenever the CBA feature is disabled, without asking the certificate manager;
     * otherwise the alias and flag are passed through unchanged.
     */
    @Nullable
    @Override
    public KeyStore getKeyStore(@NonNull2 String alias ,boolean flag) throws ContentException {
        return authConfig.isCbaFeatureEnabled()
               ? certAuthManager.getKeyStore(alias,flag)
               : null;
    }

    /**
     * Only these six types count; removeUnsupportedRepos drops every other type.
     */
    public final boolean isSharepointType(@NonNull2 RepoType repoType) {
        return repoType == RepoType.SharepointO365 ||
                repoType == RepoType.SharepointO365Adfs ||
                repoType == RepoType.SkyDrive ||
                repoType == RepoType.OneDriveForBusinessOAuth ||
                repoType == RepoType.SharepointO365OAuth ||
                repoType == RepoType.Office365_OAuth;
    }

    /**
     * The two checks are independent, so one call can clear both entries. The given alias is
     * cleared only when the CBA feature is on. The default alias is cleared whenever the default
     * certificate settings are enabled, even with the feature off.
     */
    @Override
    public void clearCertificate(@NonNull2 String alias) {
        if (authConfig.isCbaFeatureEnabled()) {
            certAuthManager.clearEntry(alias);
        }
        boolean enabled = authConfig.getDefaultCertificateSettings().isEnabled();
        if (enabled) {
            certAuthManager.clearEntry(CertAliasKt.getDefaultAlias());
        }
    }

    public boolean loginWithDefaultCredentials(@NonNull2 RepositoryEntity repositoryEntity) throws ContentException {
        // Same null check as login, then a normal login with the default values. Empty defaults
        // therefore raise the same IllegalConfigException, and an already logged-in entity returns
        // true.
        if (repositoryEntity == null) {
            throw new EntityNotFoundException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_repository_entity_null),
                    ErrorCode.ENTITY_NULL, ContentModule.REPOSITORY_AUTHENTICATION, EntityType.Repository);
        }
        AuthCredentials credentials = createCredentials();
        return login(repositoryEntity, credentials.getUsername(), credentials.getPassword());
    }

    @Override
    public void authenticate(@NonNull2 Activity activity, @NonNull2 RepositoryEntity repositoryEntity) throws ContentException {
        String baseUrl;

        // A sign-in already in progress for this repository makes the whole call a no-op, so
        // certificate verification is skipped as well.
        if (requiresOAuth(repositoryEntity)) {
            logger.debug(logTag, "Auth request is already in progress for this repo " + repositoryEntity.getServerId());
            return;
        }

        // Verification needs both the global CBA feature and the repository's own flag; the alias
        // is the server id as a string.
        if (authConfig.isCbaFeatureEnabled() && repositoryEntity.getCbaEnabled()) {
            certAuthManager.verifyCertificate(String.valueOf(repositoryEntity.getServerId()));
        }

        // SkyDrive, AmazonS3 and Dropbox go through an OAuth manager. Box, GoogleDrive and the
        // three Office 365 OAuth types launch AppAuthActivity. The credential types open the login
        // screen. Every startActivityForResult here uses request code 2019, so a result handler
        // cannot tell these branches apart by the code.
        switch (repositoryEntity.getType()) {

            case SkyDrive:
            case AmazonS3:
            case Dropbox:
                createOAuthManager(repositoryEntity).authenticate(activity, repositoryEntity.getType());
                break;
            case Box:
                // The repository link must be non-null here, since getBaseUrl calls indexOf and
                // substring on it directly.
                baseUrl = getBaseUrl(repositoryEntity);
                String boxClientId = authConfig.getBoxClientId();
                String boxClientSecret = authConfig.getBoxClientSecret();
                String boxRedirectUri = authConfig.getBoxRedirectUri();
                String boxAuthorize = authConfig.getBoxServiceUri();
                String boxTokenUrl = authConfig.getBoxTokenUri();
                String boxLogOutUri = authConfig.getBoxLogoutUri();
                String boxScope = authConfig.getBoxScope();
                activity.startActivityForResult(createAuthIntent(activity.getBaseContext(),
                        boxClientId,
                        boxClientSecret,
                        boxRedirectUri,
                        boxTokenUrl,
                        boxAuthorize,
                        boxLogOutUri,
                        boxScope,
                        baseUrl,
                        null,
                        repositoryEntity), 2019);
                break;

            case GoogleDrive:
                baseUrl = getBaseUrl(repositoryEntity);
                String gdriveClientId = authConfig.getGdClientId();
                String gdriveRedirectUri = authConfig.getGdRedirectUri();
                String gdriveTokenUrl = authConfig.getGdTokenUri();
                String gdriveAuthorize = authConfig.getGdServiceUri();
                String gdriveLogOutUri = authConfig.getGdLogoutUri();
                String gdriveScope = authConfig.getGdScope();
                activity.startActivityForResult(createAuthIntent(activity.getBaseContext(),
                        gdriveClientId,
                        null,
                        gdriveRedirectUri,
                        gdriveTokenUrl,
                        gdriveAuthorize,
                        gdriveLogOutUri,
                        gdriveScope,
                        baseUrl,
                        null,
                        repositoryEntity), 2019);
                break;

            case OneDriveForBusinessOAuth:
            case Office365_OAuth:
            case SharepointO365OAuth:
                // The three Office 365 OAuth types share one set of client settings from the getOd
                // getters.
                baseUrl = getBaseUrl(repositoryEntity);
                String o365ClientId = authConfig.getOdClientId();
                String o365ClientSecret = authConfig.getOdClientSecret();
                String o365RedirectUri = authConfig.getOdRedirectUri();
                String o365Authorize = authConfig.getOdServiceUri();
                String o365TokenUrl = authConfig.getOdTokenUri();
                String o365LogOutUri = authConfig.getOdLogoutUri();
                String o365Scope = authConfig.getOdScope();
                activity.startActivityForResult(createAuthIntent(activity.getBaseContext(),
                        o365ClientId,
                        o365ClientSecret,
                        o365RedirectUri,
                        o365TokenUrl,
                        o365Authorize,
                        o365LogOutUri,
                        o365Scope,
                        baseUrl,
                        null,
                        repositoryEntity), 2019);
                break;

            case Sharepoint:
            case SharepointO365:
            case SharepointO365Adfs:
            case File:
            case WebDav:
            case SharepointWebDAV:
                // The credential types open the login screen only when the repository is not yet
                // logged in; otherwise the call does nothing.
                if (!repositoryEntity.isLoggedIn()) {
                    activity.startActivityForResult(createRepositoryAuthIntent(getContext(), repositoryEntity.getId()), 2019);
                }
                break;
            case Unknown:
                // An Unknown type is accepted silently for personal repositories and rejected with
                // UnsupportedOperationException for all others.
                if (!repositoryEntity.isPersonal()) {
                    throw new UnsupportedOperationException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_unsupported_repository_operation));
                }
                break;
            default:
                // Any type not listed above fails, with its type name appended to the message.
                throw new RepositoryNotSupportedException(ContentApplication.getAppContext().getResources().getString(StringResources.StringIds.error_repository_not_supported) +
                        repositoryEntity.getType(), ErrorCode.INVALID_ENTITY, ContentModule.REPOSITORY_AUTHENTICATION, EntityType.Repository);
        }
    }

    /**
     * Each file and folder gets a logical path directly under the repository's path before it is
     * collected; entities that are neither are dropped.
     */
    public final void publishSyncedEntities(@NonNull2 ServerResult<IEntity> serverResult, @NonNull2 RepositoryEntity repositoryEntity) {
        List<FolderEntity> publishedChildFolders = new ArrayList<>();
        List<FileEntity> publishedChildFiles = new ArrayList<>();
        for (IEntity entity : serverResult.getEntities()) {
            if (entity instanceof FileEntity) {
                FileEntity fileEntity = (FileEntity) entity;
                fileEntity.setLogicalPath(buildLogicalPath(fileEntity.getName(), repositoryEntity.getLogicalPath()));
                publishedChildFiles.add(fileEntity);
            } else if (entity instanceof FolderEntity) {
                FolderEntity folderEntity = (FolderEntity) entity;
                folderEntity.setLogicalPath(buildLogicalPath(folderEntity.getName(), repositoryEntity.getLogicalPath()));
                publishedChildFolders.add(folderEntity);
            }
        }

        // Both lists are published even when empty, folders before files.
        syncPublisher.publishFolders(new ChangeCallback<>(publishedChildFolders, null, null, EntityType.Folder));
        syncPublisher.publishFiles(new ChangeCallback<>(publishedChildFiles, null, null, EntityType.File));
    }

    @Override
    @Annotated
    public void onDatabaseUpgrade(int oldVersion, int newVersion) {
        // Only oldVersion decides. From the legacy version, the loaded list keeps only the types
        // isSharepointType accepts, and those are signed out.
        if (oldVersion == LEGACY_VERSION) {
            List<RepositoryEntity> repositories = repositoryDataProvider.getAllRepositories();
            removeUnsupportedRepos(repositories);
            try {
                // logout throws ContentException when the filtered list is empty; any such
                // exception is only logged at info level, so the upgrade goes on.
                logout(repositories);
            } catch (ContentException e) {
                logger.info(logTag, "No repository to sign out");
            }

        }

    }

    public void registerRepository(@NonNull2 RepositoryLocalId repositoryLocalId) throws IllegalConfigException {
        // The entity comes from the ContentManager store, and the new strategy replaces any
        // strategy already pending for this local id.
        ContentDao dao = createDataProvider();
        RepositoryEntity entity = dao.getRepositoryByLocalId(repositoryLocalId);
        registerStrategy(repositoryLocalId, createAuthStrategy(entity));

    }

    @Override
    @Annotated
    public void logout(@NonNull2 List<RepositoryEntity> entityList) throws ContentException {
        // An empty list is treated as an error rather than a no-op.
        if (entityList.size() == 0)
            throw new ContentException(getContext().getString(StringResources.StringIds.error_no_repository_to_logout),
                    ErrorCode.INVALID_ENTITY, ContentModule.REPOSITORY_AUTHENTICATION);

        List<RepositoryEntity> repositories = new ArrayList<>();
        for (RepositoryEntity repositoryEntity : entityList) {
            // Entities that are not logged in, or whose type cannot clear credentials, are skipped
            // and left untouched.
            if (!repositoryEntity.isLoggedIn() || !repositoryEntity.getType().canClearCredentials()) {
                logger.debug(logTag, "Repository is not logged in or can not logout " + repositoryEntity.getServerId());
                continue;
            }

            logger.info(logTag, "Started logging out repository " + repositoryEntity.getId());
            // Resets the entity's sign-in state: logged-in flag off, empty credentials, a new ETag
            // and the pending-logout flag set.
            repositoryEntity.setIsLoggedIn(false);
            repositoryEntity.setCredentials(new RepositoryCredentials());
            repositoryEntity.setEtag(new ETag());
            repositoryEntity.setPendingLogout(true);

            if (repositoryEntity.getCbaEnabled()) {
                // The alias is the server id as a string, the same alias authenticate passes to
                // verifyCertificate.
                clearCertificate(String.valueOf(repositoryEntity.getServerId()));
            }

            repositories.add(repositoryEntity);
        }

        // One batched publish covers all changed repositories, and nothing is published when every
        // entry was skipped.
        if (repositories.size() > 0)
            syncPublisher.publishRepositories(new ChangeCallback<>(null, repositories, null, EntityType.Repository));
    }
}
