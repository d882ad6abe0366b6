/*
 * Holds one folder's server-side metadata plus local-only bookkeeping (sync time, logical path,
 * local identifier), with annotations that map each field to a named key. compare checks server
 * fields first and then, unless asked to stop, the local fields; copyLocalInfo moves just those
 * local fields from one instance to another, so a fresh server copy can keep its local identity.
 * Objects can be built empty and filled through setters, or through one of three full
 * constructors. Many getters return primitives, so fields left null by the no-argument constructor
 * must be set before those getters or compare are called.
 */
package com.lanrilor.contentsdk.entities;

import com.lanrilor.contentsdk.enums.EntityType;

import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import mapping.FieldName;
import mapping.FieldIgnore;

public class FolderEntity extends BaseEntity<FolderEntity> implements IEntity<FolderEntity>
{
    /**
     * Starts as a new random UUID for every instance, so two separately built folders never share
     * a local id unless one is assigned or copied over.
     */
    @FieldName(name = "localId")
    private FolderLocalId localId = new FolderLocalId(UUID.randomUUID());
    @FieldName(name = "entityType")
    private EntityType entityType;
    @FieldName(name = "id")
    private Long id;
    @FieldName(name = "name")
    private String name;
    @FieldName(name = "link")
    private String link;
    @FieldName(name = "externalId")
    private String externalId;
    @FieldName(name = "parent")
    private Long parent;
    @FieldName(name = "isPrivate")
    private Boolean isPrivate;
    @FieldName(name = "folderType")
    private String folderType;
    @FieldName(name = "createdByName")
    private String createdByName;
    @FieldName(name = "modifiedByName")
    private String modifiedBy;
    @FieldName(name = "createdOn")
    private Date createdOn;
    @FieldName(name = "modifiedOn")
    private Date modifiedOn;
    @FieldName(name = "repoId")
    private Long repoId;
    @FieldName(name = "isShared")
    private Boolean isShared;
    @FieldName(name = "ownerUserId")
    private Long ownerUserId;
    @FieldName(name = "permissions")
    private Long permissions;
    @FieldName(name = "syncedOn")
    private Date syncedOn;
    @FieldName(name = "etag")
    private String etag;
    /**
     * The mapping annotations mark this field as ignored, though it still carries a field name.
     */
    @FieldName(name = "logicalPath")
    @FieldIgnore(isIgnored = true)
    private String logicalPath;
    @FieldName(name = "hasForceDownload")
    private Boolean hasForceDownload;
    @FieldName(name = "ownerDisplayName")
    private String ownerDisplayName;

    /**
     * Leaves every other field null, including the Boolean and Long ones that primitive getters
     * unbox later.
     */
    public FolderEntity()
    {
        entityType = EntityType.Folder;
    }

    /**
     * Primitive overloads sit beside the boxed setters further down; a call such as setId(5) picks
     * this long version because widening is preferred over boxing, while only the boxed versions
     * accept null.
     */
    public void setId(long id)
    {
        this.id = id;
    }

    public void setIsPrivate(boolean isPrivate)
    {
        this.isPrivate = isPrivate;
    }

    public void setIsShared(boolean mIsShared)
    {
        isShared = mIsShared;
    }

    public void setOwnerUserId(long mOwnerUserId)
    {
        ownerUserId = mOwnerUserId;
    }

    public void setParent(long mParent)
    {
        parent = mParent;
    }

    public void setPermissions(long mPermissions)
    {
        permissions = mPermissions;
    }

    public void setRepoId(long mRepoId)
    {
        repoId = mRepoId;
    }

    /**
     * Returns true only when every checked field matches, stopping at the first difference; with
     * compareServerInfoOnly true it skips syncedOn, logicalPath and localId. externalId, repoId,
     * etag and entityType are not compared at all.
     */
    @Override
    public final boolean compare(FolderEntity other, boolean compareServerInfoOnly)
    {
        //compare server's info
        if (!Objects.equals(getId(), other.getId()))
            return false;

        // Two nulls count as equal, one null against a value counts as different, and otherwise
        // String.equals decides; the same three-way pattern repeats for the other nullable
        // strings.
        if (getName() != null && other.getName() == null ||
                (getName() == null && other.getName() != null) ||
                (getName() != null && !getName().equals(other.getName())))
            return false;

        if (getLink() != null && other.getLink() == null ||
                (getLink() == null && other.getLink() != null) ||
                (getLink() != null && !getLink().equals(other.getLink())))
            return false;

        // getParent returns a primitive long, so both parents are unboxed here and must be
        // non-null; the same holds for the boolean and long checks below.
        if (getParent() != other.getParent())
            return false;

        if (isPrivate() != other.isPrivate())
            return false;

        if (getFolderType() != null && other.getFolderType() == null ||
                (getFolderType() == null && other.getFolderType() != null) ||
                (getFolderType() != null && !getFolderType().equals(other.getFolderType())))
            return false;

        if (getCreatedByName() != null && other.getCreatedByName() == null ||
                (getCreatedByName() == null && other.getCreatedByName() != null) ||
                (getCreatedByName() != null && !getCreatedByName().equals(other.getCreatedByName())))
            return false;

        if (getModifiedBy() != null && other.getModifiedBy() == null ||
                (getModifiedBy() == null && other.getModifiedBy() != null) ||
                (getModifiedBy() != null && !getModifiedBy().equals(other.getModifiedBy())))
            return false;

        // Dates are matched by their toString text, which has whole-second precision, so
        // 10:00:00.100 and 10:00:00.900 on the same day compare equal.
        if (getCreatedOn() != null && other.getCreatedOn() == null ||
                (getCreatedOn() == null && other.getCreatedOn() != null) ||
                (getCreatedOn() != null && !getCreatedOn().toString().equals(other.getCreatedOn().toString())))
            return false;

        if (getModifiedOn() != null && other.getModifiedOn() == null ||
                (getModifiedOn() == null && other.getModifiedOn() != null) ||
                (getModifiedOn() != null && !getModifiedOn().toString().equals(other.getModifiedOn().toString())))
            return false;

        if (isShared() != other.isShared())
            return false;

        if (getOwnerUserId() != other.getOwnerUserId())
            return false;

        if (getPermissions() != other.getPermissions())
            return false;

        if (hasForceDownload() != other.hasForceDownload())
            return false;

        if (getOwnerDisplayName() != null && other.getOwnerDisplayName() == null ||
                (getOwnerDisplayName() == null && other.getOwnerDisplayName() != null) ||
                (getOwnerDisplayName() != null && !getOwnerDisplayName().equals(other.getOwnerDisplayName())))
            return false;

        //compare local info
        if (compareServerInfoOnly)
            return true;

        if (getSyncedOn() != null && other.getSyncedOn() == null ||
                (getSyncedOn() == null && other.getSyncedOn() != null) ||
                (getSyncedOn() != null && !getSyncedOn().toString().equals(other.getSyncedOn().toString())))
            return false;

        // Unlike the other strings, a null path on either side returns false, so two folders that
        // both lack a logical path never compare equal in a full comparison.
        if ((getLogicalPath() == null || other.getLogicalPath() == null) ||
                (!getLogicalPath().equals(other.getLogicalPath())))
            return false;

        // Local ids are matched by their string form rather than by reference, and a null on
        // either side returns false.
        if (getLocalId() == null || other.getLocalId() == null ||
                (!getLocalId().toString().equals(other.getLocalId().toString())))
            return false;

        return true;
    }

    /**
     * Copies the three local-only fields that compare skips when compareServerInfoOnly is true;
     * the FolderLocalId object itself is assigned, so both entities then hold the same instance.
     */
    @Override
    public void copyLocalInfo(FolderEntity copyFrom)
    {
        this.setSyncedOn(copyFrom.getSyncedOn());
        this.setLocalId(copyFrom.getLocalId());
        this.setLogicalPath(copyFrom.getLogicalPath());
    }

    @Override
    public FolderLocalId getLocalId()
    {
        return localId;
    }

    /**
     * Boxed overloads; passing null here leaves the field null, which later makes the matching
     * primitive getter throw NullPointerException.
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    public void setIsPrivate(Boolean isPrivate)
    {
        this.isPrivate = isPrivate;
    }

    public void setIsShared(Boolean isShared)
    {
        this.isShared = isShared;
    }

    public void setOwnerUserId(Long ownerUserId)
    {
        this.ownerUserId = ownerUserId;
    }

    public void setParent(Long parent)
    {
        this.parent = parent;
    }

    public void setPermissions(Long permissions)
    {
        this.permissions = permissions;
    }

    public void setRepoId(Long repoId)
    {
        this.repoId = repoId;
    }

    /**
     * Delegates to the full constructor with empty strings for etag and logicalPath, so a folder
     * built this way has an empty, non-null logical path.
     */
    public FolderEntity(long id, String name, String link, String externalId, long parent, boolean isPrivate, String folderType,
                        String createdByName, String modifiedBy, Date createdOn, Date modifiedOn, long repoId, boolean isShared,
                        long ownerUserId, long permissions, Date syncedOn, boolean hasForceDownload, String ownerDisplayName)
    {
        this(id, name, link, externalId, parent, isPrivate, folderType,
                createdByName, modifiedBy, createdOn, modifiedOn, repoId, isShared,
                ownerUserId, permissions, syncedOn, "", "", hasForceDownload, ownerDisplayName);

    }

    /**
     * Keeps the random localId from the field initializer, since no local id is passed in.
     */
    public FolderEntity(long id, String name, String link, String externalId, long parent, boolean isPrivate, String folderType,
                        String createdByName, String modifiedBy, Date createdOn, Date modifiedOn, long repoId, boolean isShared,
                        long ownerUserId, long permissions, Date syncedOn, String etag, String logicalPath, Boolean hasForceDownload, String ownerDisplayName)
    {
        this.entityType = EntityType.Folder;
        this.id = id;
        this.name = name;
        this.link = link;
        this.externalId = externalId;
        this.parent = parent;
        this.isPrivate = isPrivate;
        this.folderType = folderType;
        this.createdByName = createdByName;
        this.modifiedBy = modifiedBy;
        this.createdOn = createdOn;
        this.modifiedOn = modifiedOn;
        this.repoId = repoId;
        this.isShared = isShared;
        this.ownerUserId = ownerUserId;
        this.permissions = permissions;
        this.syncedOn = syncedOn;
        this.etag = etag;
        this.logicalPath = logicalPath;
        this.hasForceDownload = hasForceDownload;
        this.ownerDisplayName = ownerDisplayName;
    }

    /**
     * Takes the local id from the caller, replacing the random default; a null localId makes
     * getLocalIdAsUUID throw.
     */
    public FolderEntity(Long id, FolderLocalId localId, String name, String link, String externalId, Long parent, Boolean isPrivate, String folderType,
                        String createdByName, String modifiedBy, Date createdOn, Date modifiedOn, Long repoId, Boolean isShared,
                        Long ownerUserId, Long permissions, Date syncedOn, String etag, String logicalPath, EntityType entityType, Boolean hasForceDownload, String ownerDisplayName)
    {
        this.entityType = EntityType.Folder;
        this.id = id;
        this.localId = localId;
        this.name = name;
        this.link = link;
        this.externalId = externalId;
        this.parent = parent;
        this.isPrivate = isPrivate;
        this.folderType = folderType;
        this.createdByName = createdByName;
        this.modifiedBy = modifiedBy;
        this.createdOn = createdOn;
        this.modifiedOn = modifiedOn;
        this.repoId = repoId;
        this.isShared = isShared;
        this.ownerUserId = ownerUserId;
        this.permissions = permissions;
        this.syncedOn = syncedOn;
        this.etag = etag;
        this.logicalPath = logicalPath;
        // Overwrites the Folder value set at the top of this constructor, so the caller's
        // entityType, even null, is what remains.
        this.entityType = entityType;
        this.hasForceDownload = hasForceDownload;
        this.ownerDisplayName = ownerDisplayName;
    }

    /**
     * Wraps the raw UUID in a new FolderLocalId rather than keeping the caller's object.
     */
    @Override
    public void setLocalIdAsUUID(UUID localId)
    {
        this.localId = new FolderLocalId(localId);
    }

    public String getCreatedByName()
    {
        return createdByName;
    }

    public Date getCreatedOn()
    {
        return createdOn;
    }

    @Override
    public EntityType getEntityType()
    {
        return entityType;
    }

    public String getEtag()
    {
        return etag;
    }

    public String getExternalId()
    {
        return externalId;
    }

    public String getFolderType()
    {
        return folderType;
    }

    /**
     * Returns the boxed value, so unlike hasForceDownload this can yield null without throwing.
     */
    public Boolean getHasForceDownload()
    {
        return hasForceDownload;
    }

    @Override
    public Long getId()
    {
        return id;
    }

    /**
     * Unboxes isPrivate, so this throws NullPointerException if the field was never set;
     * getIsShared, isPrivate and isShared behave the same way.
     */
    public boolean getIsPrivate()
    {
        return isPrivate;
    }

    public boolean getIsShared()
    {
        return isShared;
    }

    @Override
    public String getLink()
    {
        return link;
    }

    /**
     * Unwraps the stored FolderLocalId; it requires localId to be non-null.
     */
    @Override
    public UUID getLocalIdAsUUID()
    {
        return localId.getValue();
    }

    @Override
    public String getLogicalPath()
    {
        return logicalPath;
    }

    public String getModifiedBy()
    {
        return modifiedBy;
    }

    public Date getModifiedOn()
    {
        return modifiedOn;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public String getOwnerDisplayName()
    {
        return ownerDisplayName;
    }

    /**
     * Unboxes the Long field, so an unset owner id throws rather than returning zero; getParent,
     * getPermissions and getRepoId work the same way.
     */
    public long getOwnerUserId()
    {
        return ownerUserId;
    }

    public long getParent()
    {
        return parent;
    }

    public long getPermissions()
    {
        return permissions;
    }

    public long getRepoId()
    {
        return repoId;
    }

    public Date getSyncedOn()
    {
        return syncedOn;
    }

    /**
     * Unboxes hasForceDownload; compare calls this, so the field must be set on both entities
     * before they are compared.
     */
    public boolean hasForceDownload()
    {
        return hasForceDownload;
    }

    public boolean isPrivate()
    {
        return isPrivate;
    }

    public boolean isShared()
    {
        return isShared;
    }

    public void setCreatedByName(String mCreatedByName)
    {
        createdByName = mCreatedByName;
    }

    public void setCreatedOn(Date mCreatedOn)
    {
        createdOn = mCreatedOn;
    }

    /**
     * Can change the type away from the Folder value set by the constructors; nothing here checks
     * the new value.
     */
    public void setEntityType(EntityType entityType)
    {
        this.entityType = entityType;
    }

    public void setEtag(String etag)
    {
        this.etag = etag;
    }

    public void setExternalId(String mExternalId)
    {
        externalId = mExternalId;
    }

    public void setFolderType(String mFolderType)
    {
        folderType = mFolderType;
    }

    /**
     * Same effect as setHasForceDownload except that it cannot store null.
     */
    public void setForceDownload(boolean hasForceDownload)
    {
        this.hasForceDownload = hasForceDownload;
    }

    public void setHasForceDownload(Boolean hasForceDownload)
    {
        this.hasForceDownload = hasForceDownload;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    /**
     * Stores the given object as is; copyLocalInfo relies on this to carry over another entity's
     * local id, and a null here breaks getLocalIdAsUUID.
     */
    public void setLocalId(FolderLocalId localId)
    {
        this.localId = localId;
    }

    @Override
    public void setLogicalPath(String logicalPath)
    {
        this.logicalPath = logicalPath;
    }

    /**
     * Fills the field that the annotation maps to the key modifiedByName.
     */
    public void setModifiedBy(String mModifiedByName)
    {
        modifiedBy = mModifiedByName;
    }

    public void setModifiedOn(Date mModifiedOn)
    {
        modifiedOn = mModifiedOn;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOwnerDisplayName(String ownerDisplayName)
    {
        this.ownerDisplayName = ownerDisplayName;
    }

    /**
     * Primitive counterpart of setIsPrivate, so it always leaves isPrivate non-null.
     */
    public void setPrivate(boolean mIsPrivate)
    {
        isPrivate = mIsPrivate;
    }

    /**
     * Part of the local info that compare checks only in a full comparison and that copyLocalInfo
     * transfers.
     */
    public void setSyncedOn(Date mSyncedOn)
    {
        syncedOn = mSyncedOn;
    }
}
