/*
 * Holds one content repository's attributes as a mutable entity. Each mapped field carries a
 * FieldName annotation giving its stored name. Values either arrive through a constructor or
 * default through the no-argument constructor and setters. compare checks two instances field by
 * field and can leave out local-only state (login flag, logical path, local id, icon name).
 * copyLocalInfo carries that local state, plus credentials, onto another instance. The icon name
 * and icon resource id are kept in step by validateIconResourceName, which reads the application's
 * resources through ContentApplication.getAppContext() and falls back to the drawable of the
 * repository type.
 */
package com.lanrilor.contentsdk.entities;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import constants.ContentDefaults;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;

import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import callbacks.ETag;

import common.delivery.ContentManager;

import mapping.FieldIgnore;
import mapping.FieldName;

import annotations.NonNull;
import annotations.Nullable;

/**
 * Passes its own type to BaseEntity and IEntity, so compare and copyLocalInfo always receive
 * another RepositoryEntity.
 */
public class RepositoryEntity extends BaseEntity<RepositoryEntity> implements IEntity<RepositoryEntity> {

    /**
     * The only field without a FieldName annotation. It is only read and written through
     * getPendingLogout and setPendingLogout, and neither compare nor copyLocalInfo looks at it.
     */
    private boolean pendingLogout;
    @FieldName(name = "contentRepositoryID")
    private Long contentRepositoryId = ContentDefaults.DEFAULT_REPOSITORY_ID;
    @FieldName(name = "localId")
    private RepositoryLocalId localId = new RepositoryLocalId(UUID.randomUUID());
    @FieldName(name = "entityType")
    private EntityType entityType;
    @FieldName(name = "repoId")
    private Long repoId;
    @FieldName(name = "name")
    private String name;
    @FieldName(name = "link")
    private String link;
    @FieldName(name = "createdByName")
    private String createdByName;
    @FieldName(name = "modifiedByName")
    private String modifiedByName;
    @FieldName(name = "modifiedOn")
    private Date modifiedOn;
    @FieldName(name = "canEmail")
    private Boolean canEmail;
    @FieldName(name = "canPrint")
    private Boolean canPrint;
    @FieldName(name = "type")
    private RepoType type;
    @FieldName(name = "allowWrite")
    private Boolean allowWrite;
    @FieldName(name = "rootFolderId")
    private Long rootFolderId;
    @FieldName(name = "isPersonal")
    private Boolean isPersonal;
    @FieldName(name = "loggedIn")
    private Boolean loggedIn;
    @FieldName(name = "etag")
    private ETag etag;
    @FieldName(name = "credentials")
    private RepositoryCredentials credentials;
    @FieldName(name = "logicalPath")
    @FieldIgnore(isIgnored = true)
    private String logicalPath;
    @FieldName(name = "priority")
    private TransferPriority priority;
    @FieldName(
            name = "method"
    )
    private TransferMethod transferMethod;
    @FieldName(name = "roaming")
    private Boolean roaming;

    @FieldName(name = "identityProviderLink")
    private String identityProviderLink;

    @FieldName(name = "onlineOnly")
    private Boolean onlineOnly;

    @FieldName(name = "storage")
    private String storage;

    @FieldName(name = "supportsCheckinCheckOut")
    private Boolean supportsCheckinCheckOut;

    @FieldName(name = "permissions")
    private String permissions;

    @FieldName(name = "repositoryTemplateID")
    private String repositoryTemplateID;

    @FieldName(name = "isUserRepository")
    private Boolean isUserRepository;

    @FieldName(name = "hasAutoDownload")
    private Boolean hasAutoDownload;

    /**
     * Paired with iconResourceName. When validateIconResourceName runs and the name is non-empty,
     * the id is recomputed from the name, so the name decides the icon.
     */
    @FieldName(name = "iconResourceId")
    private Integer iconResourceId;

    @FieldName(name = "lastSyncDateTime")
    private Date lastSyncDateTime;

    @FieldName(name = "cbaEnabled")
    private Boolean cbaEnabled;

    /**
     * Separate from repoId. The deprecated constructors put their id parameter into repoId and
     * leave this field as it is.
     */
    @FieldName(name = "id")
    private Long id;

    @FieldName(name = "iconResourceName")
    private String iconResourceName;

    /**
     * Stores every argument as given, with no icon validation and no default for entityType. A
     * null localId here replaces the random one from the field initializer.
     */
    public RepositoryEntity(Long id, Long repoID, Long contentRepositoryId, RepositoryLocalId localId, String name,
                            String link, String createdBy, String modifiedBy, Date modifiedOn,
                            Boolean canEmail, Boolean canPrint, RepoType type, Boolean allowWrite,
                            Long rootFolderId, Boolean loggedIn, ETag etag,
                            RepositoryCredentials credentials, String logicalPath, Boolean isPersonal,
                            EntityType entityType, TransferPriority priority,
                            TransferMethod transferMethod, Boolean roaming,
                            String identityProviderLink,
                            Boolean onlineOnly, String storage, Boolean supportsCheckinCheckOut,
                            String permissions, String repositoryTemplateID,
                            Boolean isUserRepository, Boolean hasAutoDownload, Integer iconResourceId, Date lastSyncDateTime, String iconResourceName, Boolean cbaEnabled) {
        this.id = id;
        this.repoId = repoID;
        this.contentRepositoryId = contentRepositoryId;
        this.localId = localId;
        this.name = name;
        this.link = link;
        this.createdByName = createdBy;
        this.modifiedByName = modifiedBy;
        this.modifiedOn = modifiedOn;
        this.canEmail = canEmail;
        this.canPrint = canPrint;
        this.type = type;
        this.allowWrite = allowWrite;
        this.rootFolderId = rootFolderId;
        this.loggedIn = loggedIn;
        this.etag = etag;
        this.credentials = credentials;
        this.logicalPath = logicalPath;
        this.isPersonal = isPersonal;
        this.entityType = entityType;
        this.priority = priority;
        this.transferMethod = transferMethod;
        this.roaming = roaming;
        this.identityProviderLink = identityProviderLink;
        this.onlineOnly = onlineOnly;
        this.storage = storage;
        this.supportsCheckinCheckOut = supportsCheckinCheckOut;
        this.permissions = permissions;
        this.repositoryTemplateID = repositoryTemplateID;
        this.isUserRepository = isUserRepository;
        this.hasAutoDownload = hasAutoDownload;
        this.iconResourceId = iconResourceId;
        this.lastSyncDateTime = lastSyncDateTime;
        this.iconResourceName = iconResourceName;
        this.cbaEnabled = cbaEnabled;
    }

    @Deprecated
    public RepositoryEntity(long id, long contentRepositoryId, String name, String link, String createdBy, String modifiedBy,
                            Date modifiedOn, boolean canEmail, boolean canPrint, RepoType type, boolean allowWrite,
                            long rootFolderId, boolean isPersonal, TransferPriority priority,
                            TransferMethod transferMethod, boolean roaming, String identityProviderLink,
                            boolean onlineOnly, String storage, boolean supportsCheckinCheckOut,
                            String permissions, String repositoryTemplateID,
                            boolean isUserRepository, boolean hasAutoDownload, int iconResourceId, boolean cbaEnabled) {
        // Resolves to the second deprecated constructor. It fills the local-only values with
        // loggedIn false, a new ETag, new RepositoryCredentials and an empty logical path.
        this(id, contentRepositoryId, name, link, createdBy, modifiedBy, modifiedOn, canEmail, canPrint, type, allowWrite,
                rootFolderId, isPersonal, false, new ETag(), new RepositoryCredentials(), "",
                priority, transferMethod, roaming, identityProviderLink,
                onlineOnly, storage, supportsCheckinCheckOut, permissions,
                repositoryTemplateID, isUserRepository, hasAutoDownload, iconResourceId, cbaEnabled);
    }

    @Deprecated
    public RepositoryEntity(long id, long contentRepositoryId, String name, String link, String createdBy, String modifiedBy,
                            Date modifiedOn, boolean canEmail, boolean canPrint, RepoType type, boolean allowWrite,
                            long rootFolderId, boolean isPersonal, boolean loggedIn, ETag etag,
                            RepositoryCredentials credentials, String logicalPath, TransferPriority priority,
                            TransferMethod transferMethod, boolean roaming, String identityProviderLink,
                            boolean onlineOnly, String storage, boolean supportsCheckinCheckOut,
                            String permissions, String repositoryTemplateID,
                            boolean isUserRepository, boolean hasAutoDownload, int iconResourceId, boolean cbaEnabled) {
        // Forces the entity type, because this signature has no entityType parameter.
        this.entityType = EntityType.Repository;
        // The id parameter is the repository's repoId here. The id field is not assigned.
        this.repoId = id;
        this.contentRepositoryId = contentRepositoryId;
        this.name = name;
        this.link = link;
        this.createdByName = createdBy;
        this.modifiedByName = modifiedBy;
        this.modifiedOn = modifiedOn;
        this.canEmail = canEmail;
        this.canPrint = canPrint;
        // type must be assigned before validateIconResourceName runs below, because the fallback
        // in setDefaultIcon reads type.getDrawableResource().
        this.type = type;
        this.allowWrite = allowWrite;
        this.rootFolderId = rootFolderId;
        this.isPersonal = isPersonal;
        this.loggedIn = loggedIn;
        this.etag = etag;
        this.credentials = credentials;
        this.logicalPath = logicalPath;
        this.priority = priority;
        this.transferMethod = transferMethod;
        this.roaming = roaming;
        this.identityProviderLink = identityProviderLink;
        this.onlineOnly = onlineOnly;
        this.storage = storage;
        this.supportsCheckinCheckOut = supportsCheckinCheckOut;
        this.permissions = permissions;
        this.repositoryTemplateID = repositoryTemplateID;
        this.isUserRepository = isUserRepository;
        this.hasAutoDownload = hasAutoDownload;
        this.iconResourceId = iconResourceId;
        // iconResourceName is still unset at this point, so validation derives the name from
        // iconResourceId. If that id is unknown to the resources, the type's default icon is used.
        validateIconResourceName();
        this.lastSyncDateTime = null;
        this.cbaEnabled = cbaEnabled;
    }

    /**
     * Primitive overloads of the setters. Each autoboxes its argument, so it can never store null.
     * The Boolean and Long overloads further down accept null.
     */
    public void setAllowWrite(boolean allowWrite) {
        this.allowWrite = allowWrite;
    }

    public void setCanEmail(boolean canEmail) {
        this.canEmail = canEmail;
    }

    public void setCanPrint(boolean canPrint) {
        this.canPrint = canPrint;
    }

    public void setHasAutoDownload(boolean hasAutoDownload) {
        this.hasAutoDownload = hasAutoDownload;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsPersonal(boolean personal) {
        this.isPersonal = personal;
    }

    public void setIsUserRepository(boolean isUserRepository) {
        this.isUserRepository = isUserRepository;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public void setRootFolderId(long rootFolderId) {
        this.rootFolderId = rootFolderId;
    }

    public void setSupportsCheckinCheckOut(boolean supportsCheckinCheckOut) {
        this.supportsCheckinCheckOut = supportsCheckinCheckOut;
    }

    /**
     * Returns false at the first differing field and true only if every checked field matches.
     * With serverInfoOnlyDiff true, loggedIn, logicalPath, localId and iconResourceName are
     * skipped. It never looks at id, entityType, etag, credentials, iconResourceId,
     * lastSyncDateTime or pendingLogout.
     */
    @Override
    public final boolean compare(RepositoryEntity object, boolean serverInfoOnlyDiff) {
        if (!Objects.equals(this.repoId, object.getRepoId())) {
            return false;
        }
        if (!Objects.equals(this.contentRepositoryId, object.getContentRepositoryId())) {
            return false;
        }
        // Null-safe equality: both null counts as equal, and exactly one null counts as different.
        // The same three-way test is repeated for the other nullable reference fields below.
        if (this.getName() != null && object.getName() == null || this.getName() == null && object.getName() != null || this.getName() != null && !this.getName().equals(object.getName())) {
            return false;
        }
        if (this.getLink() != null && object.getLink() == null || this.getLink() == null && object.getLink() != null || this.getLink() != null && !this.getLink().equals(object.getLink())) {
            return false;
        }
        if (this.getCreatedBy() != null && object.getCreatedBy() == null || this.getCreatedBy() == null && object.getCreatedBy() != null || this.getCreatedBy() != null && !this.getCreatedBy().equals(object.getCreatedBy())) {
            return false;
        }
        if (this.getModifiedBy() != null && object.getModifiedBy() == null || this.getModifiedBy() == null && object.getModifiedBy() != null || this.getModifiedBy() != null && !this.getModifiedBy().equals(object.getModifiedBy())) {
            return false;
        }
        // Dates are compared through Date.toString(), which prints whole seconds. For example, two
        // times 250 ms apart within the same second compare as equal.
        if (this.getModifiedOn() != null && object.getModifiedOn() == null || this.getModifiedOn() == null && object.getModifiedOn() != null || this.getModifiedOn() != null && !this.getModifiedOn().toString().equals(object.getModifiedOn().toString())) {
            return false;
        }
        // These getters unbox Boolean fields into boolean, so a null field on either entity throws
        // NullPointerException instead of returning false.
        if (this.canEmail() != object.canEmail()) {
            return false;
        }
        if (this.canPrint() != object.canPrint()) {
            return false;
        }
        if (this.getType() != null && object.getType() == null || this.getType() == null && object.getType() != null || this.getType() != null && !this.getType().equals(object.getType())) {
            return false;
        }
        if (this.canWrite() != object.canWrite()) {
            return false;
        }
        // getRootFolderId returns a primitive long, so this compares values, not Long references.
        if (this.getRootFolderId() != object.getRootFolderId()) {
            return false;
        }
        if (this.isPersonal() != object.isPersonal()) {
            return false;
        }
        // Priorities are matched by their string form rather than by equals.
        if (this.getPriority() != null && object.getPriority() == null || this.getPriority() == null && object.getPriority() != null || this.getPriority() != null && !this.getPriority().toString().equals(object.getPriority().toString())) {
            return false;
        }
        if (this.getTransferMethod() != null && object.getTransferMethod() == null || this.getTransferMethod() == null && object.getTransferMethod() != null || this.getTransferMethod() != null && !this.getTransferMethod().equals(object.getTransferMethod())) {
            return false;
        }
        if (this.getRoaming() != object.getRoaming()) {
            return false;
        }
        if (this.getIdentityProviderLink() != null && object.getIdentityProviderLink() == null || this.getIdentityProviderLink() == null && object.getIdentityProviderLink() != null || this.getIdentityProviderLink() != null && !this.getIdentityProviderLink().toString().equals(object.getIdentityProviderLink().toString())) {
            return false;
        }
        if (this.getIsonlineOnly() != object.getIsonlineOnly()) {
            return false;
        }
        if (this.getStorage() != null && object.getStorage() == null || this.getStorage() == null && object.getStorage() != null || this.getStorage() != null && !this.getStorage().equals(object.getStorage())) {
            return false;
        }
        if (this.getSupportsCheckinCheckOut() != object.getSupportsCheckinCheckOut()) {
            return false;
        }
        if (this.getPermissions() != null && object.getPermissions() == null || this.getPermissions() == null && object.getPermissions() != null || this.getPermissions() != null && !this.getPermissions().equals(object.getPermissions())) {
            return false;
        }
        if (this.getRepositoryTemplateID() != null && object.getRepositoryTemplateID() == null || this.getRepositoryTemplateID() == null && object.getRepositoryTemplateID() != null || this.getRepositoryTemplateID() != null && !this.getRepositoryTemplateID().equals(object.getRepositoryTemplateID())) {
            return false;
        }
        if (this.getIsUserRepository() != object.getIsUserRepository()) {
            return false;
        }
        if (this.getHasAutoDownload() != object.getHasAutoDownload()) {
            return false;
        }

        if (this.getCbaEnabled() != object.getCbaEnabled()) {
            return false;
        }

        // Only the local-only fields follow. These are the same fields copyLocalInfo transfers,
        // apart from credentials, which are never compared.
        if (!serverInfoOnlyDiff) {
            if (this.isLoggedIn() != object.isLoggedIn()) {
                return false;
            }

            if (this.getLogicalPath() != null && object.getLogicalPath() == null || this.getLogicalPath() == null && object.getLogicalPath() != null || this.getLogicalPath() != null && !this.getLogicalPath().equals(object.getLogicalPath())) {
                return false;
            }

            // A null localId on either side counts as a mismatch, even when both are null.
            if (this.getLocalId() == null || object.getLocalId() == null || !this.getLocalId().toString().equals(object.getLocalId().toString())) {
                return false;
            }
            // Calls equals on this entity's icon name, so that name must be non-null when a full
            // compare is made.
            if (!this.getIconResourceName().equals(object.getIconResourceName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Moves local-only state from the given entity onto this one: the login flag, logical path,
     * local id, credentials and icon name. The credentials and local id are shared by reference,
     * not duplicated.
     */
    @Override
    public void copyLocalInfo(RepositoryEntity repositoryEntity) {
        setIsLoggedIn(repositoryEntity.isLoggedIn());
        setLogicalPath(repositoryEntity.getLogicalPath());
        setLocalId(repositoryEntity.getLocalId());
        setCredentials(repositoryEntity.getCredentials());
        // Goes through setIconResourceName rather than assigning the field, so iconResourceId is
        // recomputed from the copied name. If the name does not resolve, the default icon for this
        // entity's type is used.
        setIconResourceName(repositoryEntity.getIconResourceName());
    }

    @Override
    public RepositoryLocalId getLocalId() {
        return localId;
    }

    /**
     * Boxed overloads. Unlike the primitive ones above, they can store null, which the primitive
     * getters would then fail to unbox.
     */
    public void setAllowWrite(Boolean allowWrite) {
        this.allowWrite = allowWrite;
    }

    public void setCanEmail(Boolean canEmail) {
        this.canEmail = canEmail;
    }

    public void setCanPrint(Boolean canPrint) {
        this.canPrint = canPrint;
    }

    public void setHasAutoDownload(Boolean hasAutoDownload) {
        this.hasAutoDownload = hasAutoDownload;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPersonal(Boolean isPersonal) {
        this.isPersonal = isPersonal;
    }

    public void setIsUserRepository(Boolean isUserRepository) {
        this.isUserRepository = isUserRepository;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setOnlineOnly(Boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setRoaming(Boolean roaming) {
        this.roaming = roaming;
    }

    public void setRootFolderId(Long rootFolderId) {
        this.rootFolderId = rootFolderId;
    }

    public void setSupportsCheckinCheckOut(Boolean supportsCheckinCheckOut) {
        this.supportsCheckinCheckOut = supportsCheckinCheckOut;
    }

    /**
     * Leaves every field except entityType, contentRepositoryId and localId null. Callers must set
     * the Boolean fields before using the primitive getters or compare.
     */
    public RepositoryEntity() {
        entityType = EntityType.Repository;
    }

    /**
     * Takes the id from the repository type's drawable and looks up its full resource name. type
     * must be non-null, and a NotFoundException from getResourceName is not caught here.
     */
    private void setDefaultIcon(@NonNull Context context) {
        iconResourceId = type.getDrawableResource();
        iconResourceName = context.getResources().getResourceName(iconResourceId);
    }

    /**
     * Keeps iconResourceName and iconResourceId consistent. An empty name is derived from the id,
     * and a present name is turned back into an id. If the id ends up 0 or lower, both are reset
     * from the type's default drawable.
     */
    private void validateIconResourceName() {
        Context context = ContentApplication.getAppContext();
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(iconResourceName)) {
            try {
                // Unboxes iconResourceId, so it must be non-null on this path.
                iconResourceName = context.getResources().getResourceName(iconResourceId);
            } catch (Resources.NotFoundException e) {
                // Zeroing the id makes the check below choose the default icon.
                iconResourceId = 0;
                ContentManager.getInstance().getLogger().log("RepositoryEntity","Invalid resource icon, update to default");
            }
        } else {
            // getIdentifier returns 0 when no drawable of that name exists. For example, a stale
            // name from another build yields 0, and setDefaultIcon then replaces both the name and
            // the id.
            iconResourceId = context.getResources().getIdentifier(iconResourceName, "drawable", context.getPackageName());
        }

        // A positive id means one of the branches above resolved a real resource, so the default
        // is not needed.
        if (iconResourceId > 0) {
            return;
        }

        //default icon.
        setDefaultIcon(context);
    }

    /**
     * Unboxes the field, which must be non-null. The same applies to every getter below that
     * returns a primitive boolean or long.
     */
    public boolean canEmail() {
        return canEmail;
    }

    public boolean canPrint() {
        return canPrint;
    }

    public boolean canWrite() {
        return this.allowWrite;
    }

    public boolean getAllowWrite() {
        return allowWrite;
    }

    public boolean getCanEmail() {
        return canEmail;
    }

    public boolean getCanPrint() {
        return canPrint;
    }

    @NonNull public Boolean getCbaEnabled() {
        return cbaEnabled;
    }

    public Long getContentRepositoryId() {

        return contentRepositoryId;
    }

    public String getCreatedBy() {
        return createdByName;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    @NonNull
    public RepositoryCredentials getCredentials() {
        return credentials;
    }

    @Override
    public EntityType getEntityType() {
        return entityType;
    }

    public ETag getEtag() {
        return etag;
    }

    public boolean getHasAutoDownload() {
        return hasAutoDownload;
    }

    @Deprecated
    public Integer getIconResourceId() {
        return iconResourceId;
    }

    /**
     * The name that compare and copyLocalInfo use. It is only non-null after validation, a setter
     * or the full constructor has set it.
     */
    @NonNull
    public String getIconResourceName() {
        return iconResourceName;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public String getIdentityProviderLink() {
        return this.identityProviderLink;
    }

    public Boolean getIsPersonal() {
        return this.isPersonal;
    }

    public boolean getIsUserRepository() {
        return this.isUserRepository;
    }

    public boolean getIsonlineOnly() {
        return onlineOnly;
    }

    @Nullable
    public Date getLastSyncDateTime() {
        return lastSyncDateTime;
    }

    @Override
    public String getLink() {
        return link;
    }

    @Override
    public UUID getLocalIdAsUUID() {
        // localId must be non-null, because its value is read directly.
        return localId.getValue();
    }

    public boolean getLoggedIn() {
        return loggedIn;
    }

    @Override
    public String getLogicalPath() {
        return logicalPath;
    }

    public String getModifiedBy() {
        return modifiedByName;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    public Date getModifiedOn() {
        return modifiedOn;
    }

    @Override
    public String getName() {
        return name;
    }

    public Boolean getOnlineOnly() {
        return onlineOnly;
    }

    public boolean getPendingLogout() {
        return this.pendingLogout;
    }

    public String getPermissions() {

        return permissions;
    }

    public TransferPriority getPriority() {

        return priority;
    }

    public Long getRepoId() {
        return repoId;
    }

    public String getRepositoryTemplateID() {

        return repositoryTemplateID;
    }

    public boolean getRoaming() {

        return roaming;
    }

    public FolderEntity getRootFolder() {
        // Builds a fresh FolderEntity on every call from this repository's name, link, authors,
        // modification date and logical path. It stamps the current time twice and passes the id
        // chosen by getServerId. etag and isUserRepository must be non-null, because
        // getEtag().getValue() and getServerId dereference them.
        return new FolderEntity(rootFolderId, this.name , this.link, "", rootFolderId, false, "Root", this.createdByName, this.modifiedByName, new Date(), this.modifiedOn, getServerId(), false, 0L, 0L, new Date(), this.getEtag().getValue(), this.logicalPath, false, "");
    }

    public long getRootFolderId() {
        return rootFolderId;
    }

    /**
     * Get RepoId of this RepositoryEntity based on its type.
     */
    public Long getServerId() {
        // Unboxes isUserRepository. For example, with isUserRepository true, contentRepositoryId 7
        // and repoId 42, the result is 7. With false, it is 42.
        if (isUserRepository) {
            return this.contentRepositoryId;
        } else {
            return this.repoId;
        }
    }

    public String getStorage() {
        return this.storage;
    }

    public boolean getSupportsCheckinCheckOut() {

        return this.supportsCheckinCheckOut;
    }

    public TransferMethod getTransferMethod() {
        return this.transferMethod;
    }

    public RepoType getType() {
        return this.type;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isPersonal() {
        return isPersonal;
    }

    public void setCbaEnabled(@NonNull Boolean cbaEnabled) {
        this.cbaEnabled = cbaEnabled;
    }

    public void setContentRepositoryId(Long contentRepositoryId) {
        this.contentRepositoryId = contentRepositoryId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdByName = createdBy;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCredentials(@NonNull RepositoryCredentials credentials) {
        this.credentials = credentials;
    }

    /**
     * Writes the same field as setCanEmail. Likewise, setPrint writes canPrint.
     */
    public void setEmail(boolean canEmail) {
        this.canEmail = canEmail;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public void setEtag(ETag etag) {
        this.etag = etag;
    }

    @Deprecated
    public void setIconResourceId(Integer iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    /**
     * Assigning the name also re-runs validation, so iconResourceId follows it. An unresolvable
     * name is replaced by the type's default icon name.
     */
    public void setIconResourceName(@NonNull String iconResourceName) {
        this.iconResourceName = iconResourceName;
        validateIconResourceName();
    }

    public void setIdentityProviderLink(String identityProviderLink) {
        this.identityProviderLink = identityProviderLink;
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        this.loggedIn = isLoggedIn;
    }

    public void setLastSyncDateTime(@NonNull Date lastSyncDateTime) {
        this.lastSyncDateTime = lastSyncDateTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalId(RepositoryLocalId localId) {
        this.localId = localId;
    }

    @Override
    public void setLocalIdAsUUID(UUID localId) {
        // Wraps the raw UUID in a new RepositoryLocalId. getLocalIdAsUUID reads it back through
        // getValue.
        this.localId = new RepositoryLocalId(localId);
    }

    @Override
    public void setLogicalPath(String logicalPath) {
        this.logicalPath = logicalPath;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedByName = modifiedBy;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public void setModifiedOn(Date modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPendingLogout(boolean value) {
        this.pendingLogout = value;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public void setPrint(boolean print) {
        this.canPrint = print;
    }

    public void setPriority(TransferPriority priority) {
        this.priority = priority;
    }

    public void setRepoId(Long repoId) {
        this.repoId = repoId;
    }

    public void setRepositoryTemplateID(String repositoryTemplateID) {
        this.repositoryTemplateID = repositoryTemplateID;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setTransferMethod(TransferMethod transferMethod) {
        this.transferMethod = transferMethod;
    }

    public void setType(RepoType type) {
        this.type = type;
    }

    /**
     * Writes the same field as setPriority.
     */
    public void setpriority(TransferPriority priority) {
        this.priority = priority;
    }
}
