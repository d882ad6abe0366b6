/*
 * Holds one repository file's server metadata alongside device-side state such as download flag,
 * favourite, local id, logical path and tag, in a mutable entity whose fields carry FieldMapping
 * names. Instances start empty, from a short primitive argument list that fills defaults and
 * delegates to the full constructor, from the full list, or from a deprecated list that assigns
 * fields directly. compare checks two copies field by field, optionally skipping the device-side
 * fields, and copyLocalInfo carries device-side fields from an older copy onto a fresh one. Most
 * flags and numbers are wrappers, but many getters return primitives, so those fields must be set
 * before such getters, compare, isActive or isUpdateAvailable run.
 */
package com.lanrilor.contentsdk.entities;

import common.DateDefaults;

import com.lanrilor.contentsdk.entities.entityfields.EventInfo;
import com.lanrilor.contentsdk.enums.EntityType;
import com.lanrilor.contentsdk.enums.EventStatus;
import com.lanrilor.contentsdk.enums.EventType;
import com.lanrilor.contentsdk.enums.FileType;
import com.lanrilor.contentsdk.enums.RepoType;
import com.lanrilor.contentsdk.transfers.enums.TransferMethod;
import com.lanrilor.contentsdk.transfers.enums.TransferPriority;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

import mapping.FieldMapping;
import mapping.FieldOptions;

import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * Extends BaseEntity typed on itself and implements IEntity, overriding compare, copyLocalInfo and
 * the id, name, link, entity type, local-id and logical-path accessors from those supertypes.
 */
public class FileEntity extends BaseEntity<FileEntity> implements IEntity<FileEntity> {

    /**
     * Plain flag without FieldMapping, so unlike the fields below it carries no mapped name; it
     * starts false, no constructor sets it, and neither compare nor copyLocalInfo reads it.
     */
    private boolean saveAsUpload;

    /**
     * Every instance starts with a fresh random UUID here, since field initializers run before
     * each constructor body; the full constructor then overwrites it with its argument, which may
     * be null.
     */
    @FieldMapping(name = "localId")
    private FileLocalId localId = new FileLocalId(UUID.randomUUID());

    /**
     * Starts as File; the full constructor replaces it with whatever entityType it receives.
     */
    @FieldMapping(name = "entityType")
    private EntityType entityType = EntityType.File;

    /**
     * Mapped name is REPOSITORY_CREDENTIAL rather than the field name; only the short constructor,
     * the deprecated one and the setter fill it, and compare never looks at it.
     */
    @FieldMapping(name = "REPOSITORY_CREDENTIAL")
    private RepositoryCredentials repositoryCredentials;

    @FieldMapping(name = "repoType")
    private RepoType repoType;

    /**
     * Left null by the no-argument and full constructors; getRepositoryWritable and
     * isRepositoryWritable unbox it, so it must be set before either is called.
     */
    @FieldMapping(name = "repositoryWritable")
    private Boolean repositoryWritable;

    /**
     * compare calls equals on this wrapper first, so it must be non-null on the instance that
     * compare is called on.
     */
    @FieldMapping(name = "id")
    private Long id;

    @FieldMapping(name = "name")
    private String name;

    @FieldMapping(name = "link")
    private String link;

    @FieldMapping(name = "type")
    private FileType type;

    /**
     * With startDate this bounds the window isActive checks; compare matches both by their
     * toString forms, which print whole seconds only.
     */
    @FieldMapping(name = "endDate")
    private Date endDate;

    @FieldMapping(name = "startDate")
    private Date startDate;

    @FieldMapping(name = "mimeType")
    private String mimeType;

    @FieldMapping(name = "description")
    private String description;

    @FieldMapping(name = "lastModified")
    private Date lastModified;

    /**
     * Device-side flag, compared only when compare is not limited to server data, and carried over
     * by copyLocalInfo.
     */
    @FieldMapping(name = "isFavorite")
    private Boolean isFavorite;

    @FieldMapping(name = "lastOpened")
    private Date lastOpened;

    /**
     * Version this copy holds; isUpdateAvailable measures it against latestVersiondId, and the
     * short and deprecated constructors seed both with the same value.
     */
    @FieldMapping(name = "versionId")
    private Long versionId;

    /**
     * Mapped as latestVersionId despite the field's spelling; treated as device-side state, copied
     * by copyLocalInfo and compared only in the full comparison.
     */
    @FieldMapping(name = "latestVersionId")
    private Long latestVersiondId;

    @FieldMapping(name = "hash")
    private String hash;

    @FieldMapping(name = "size")
    private Long size;

    @FieldMapping(name = "notes")
    private String notes;

    @FieldMapping(name = "owner")
    private String owner;

    @FieldMapping(name = "version")
    private String version;

    @FieldMapping(name = "author")
    private String author;

    @FieldMapping(name = "subject")
    private String subject;

    @FieldMapping(name = "keywords")
    private String keywords;

    /**
     * Mapped under the name parent, not the field name.
     */
    @FieldMapping(name = "parent")
    private Long folderId;

    /**
     * Mapped under the name repoId, not the field name.
     */
    @FieldMapping(name = "repoId")
    private Long repositoryId;

    /**
     * Wrapper read through getPermissions, which unboxes it, so compare matches it by value and
     * needs it non-null.
     */
    @FieldMapping(name = "permissions")
    private Long permissions;

    @FieldMapping(name = "canEmail")
    private Boolean canEmail;

    @FieldMapping(name = "canPrint")
    private Boolean canPrint;

    @FieldMapping(name = "canAnnotate")
    private Boolean canAnnotate;

    @FieldMapping(name = "exportable")
    private Boolean exportable;

    @FieldMapping(name = "editable")
    private Boolean editable;

    @FieldMapping(name = "checkedOutUser")
    private String checkedOutUser;

    /**
     * Device-side flag; the primitive setter also stamps lastDownloaded when set true, the boxed
     * setter does not.
     */
    @FieldMapping(name = "isDownloaded")
    private Boolean isDownloaded;

    /**
     * Mapped as logicalPath with FieldOptions isIgnored set; the short constructor stores an empty
     * string, and compare checks it only in the full comparison.
     */
    @FieldMapping(name = "logicalPath")
    @FieldOptions(isIgnored = true)
    private String logicalFilePath;

    @FieldMapping(name = "categories")
    private Categories categories;

    /**
     * compare matches created with equals, to the millisecond, unlike endDate, lastModified and
     * startDate, which compare by whole seconds.
     */
    @FieldMapping(name = "created")
    private Date created;

    @FieldMapping(name = "createdBy")
    private String createdBy;

    @FieldMapping(name = "importance")
    private String importance;

    /**
     * Transfer settings priority, roaming, transferMethod, onlineOnly and force all belong to the
     * server-data part of compare.
     */
    @FieldMapping(name = "priority")
    private TransferPriority priority;

    @FieldMapping(name = "roaming")
    private Boolean roaming;

    /**
     * Mapped under the name method.
     */
    @FieldMapping(name = "method")
    private TransferMethod transferMethod;

    @FieldMapping(name = "onlineOnly")
    private Boolean onlineOnly;

    @FieldMapping(name = "force")
    private Boolean force;

    @FieldMapping(name = "contentExternalID")
    private String contentExternalID;

    /**
     * The flag shouldAcknowledgementBeAttempted reads; it is separate from
     * acknowledgementRequired, which only compare and the acknowledgement getters use.
     */
    @FieldMapping(name = "required")
    private Boolean required;

    @FieldMapping(name = "acknowledgementRequired")
    private Boolean acknowledgementRequired;

    @FieldMapping(name = "watermark")
    private Boolean watermark;

    @FieldMapping(name = "canShareLink")
    private Boolean canShareLink;

    @FieldMapping(name = "isSharedLink")
    private Boolean isSharedLink;

    @FieldMapping(name = "totalComments")
    private Integer totalComments;

    @FieldMapping(name = "hasNewComments")
    private Boolean hasNewComments;

    /**
     * Mapped as AllowRepoExport, with a capital first letter unlike the other mapped names.
     */
    @FieldMapping(name = "AllowRepoExport")
    private Boolean allowRepoExport;

    @FieldMapping(name = "encrypt")
    private Boolean encrypt;

    @FieldMapping(name = "hashAlgorithm")
    private String hashAlgorithm;

    /**
     * Compared with equals in the server-data part of compare yet also copied by copyLocalInfo;
     * argument-taking constructors set an empty string or the given value, the no-argument
     * constructor leaves it null.
     */
    @FieldMapping(name = "tag")
    private String tag;

    /**
     * Acknowledgement status and date; compare reads both and shouldAcknowledgementBeAttempted
     * reads the status, so this object and its date must be non-null before those calls.
     */
    @FieldMapping(name = "acknowledgementInfo")
    private EventInfo acknowledgementInfo;

    /**
     * Argument-taking constructors set DateDefaults.DEFAULT_DATE or the given value; the primitive
     * setIsDownloaded(true) later replaces it with the current time.
     */
    @FieldMapping(name = "lastDownloaded")
    private Date lastDownloaded;

    /**
     * Leaves every field except localId, entityType and saveAsUpload null, so primitive-returning
     * getters, compare and isActive cannot be used until the matching setters run.
     */
    public FileEntity() {
    }

    /**
     * Returns false at the first field that differs and true only when all checked fields match;
     * with checkServerDataOnly true the device-side block at the end (favourite, last opened,
     * downloaded, local id, logical path, categories, latest version id) is skipped.
     */
    @Override
    public boolean compare(FileEntity mFileEntity, boolean checkServerDataOnly) {
        // Long.equals compares values, so two separately boxed ids of 42 match here.
        if (!getId().equals(mFileEntity.getId())) {
            return false;
        }

        // Null-safe pattern used for most reference fields: false when exactly one side is null,
        // or both are non-null and unequal; two nulls count as a match.
        if ((getName() != null && mFileEntity.getName() == null) || (getName() == null && mFileEntity.getName() != null) || (getName() != null && !getName().equals(mFileEntity.getName()))) {
            return false;
        }
        if ((getLink() != null && mFileEntity.getLink() == null) || (getLink() == null && mFileEntity.getLink() != null) || (getLink() != null && !getLink().equals(mFileEntity.getLink()))) {
            return false;
        }
        if ((getDescription() != null && mFileEntity.getDescription() == null) || (getDescription() == null && mFileEntity.getDescription() != null) || (getDescription() != null && !getDescription().equals(mFileEntity.getDescription()))) {
            return false;
        }
        // Dates compared by toString print whole seconds, so 10:00:00.100 and 10:00:00.900 in the
        // same day and zone match here, while created and lastOpened use equals and would differ.
        if ((getEndDate() != null && mFileEntity.getEndDate() == null) || (getEndDate() == null && mFileEntity.getEndDate() != null) || (getEndDate() != null && !getEndDate().toString().equals(mFileEntity.getEndDate().toString()))) {
            return false;
        }
        if ((getLastModified() != null && mFileEntity.getLastModified() == null) || (getLastModified() == null && mFileEntity.getLastModified() != null) || (getLastModified() != null && !getLastModified().toString().equals(mFileEntity.getLastModified().toString()))) {
            return false;
        }
        if ((getMimeType() != null && mFileEntity.getMimeType() == null) || (getMimeType() == null && mFileEntity.getMimeType() != null) || (getMimeType() != null && !getMimeType().equals(mFileEntity.getMimeType()))) {
            return false;
        }
        if ((getStartDate() != null && mFileEntity.getStartDate() == null) || (getStartDate() == null && mFileEntity.getStartDate() != null) || (getStartDate() != null && !getStartDate().toString().equals(mFileEntity.getStartDate().toString()))) {
            return false;
        }
        if ((getType() != null && mFileEntity.getType() == null) || (getType() == null && mFileEntity.getType() != null) || (getType() != null && !getType().equals(mFileEntity.getType()))) {
            return false;
        }
        if ((getHash() != null && mFileEntity.getHash() == null) || (getHash() == null && mFileEntity.getHash() != null) || (getHash() != null && !getHash().equals(mFileEntity.getHash()))) {
            return false;
        }
        // getVersionId returns a primitive long, so this compares values; every != test in this
        // method likewise uses a primitive-returning getter, so both sides' matching wrapper
        // fields must be non-null or unboxing throws NullPointerException.
        if (getVersionId() != mFileEntity.getVersionId()) {
            return false;
        }
        if ((getNotes() != null && mFileEntity.getNotes() == null) || (getNotes() == null && mFileEntity.getNotes() != null) || (getNotes() != null && !getNotes().equals(mFileEntity.getNotes()))) {
            return false;
        }
        if (getSize() != mFileEntity.getSize()) {
            return false;
        }
        if ((getVersion() != null && mFileEntity.getVersion() == null) || (getVersion() == null && mFileEntity.getVersion() != null) || (getVersion() != null && !getVersion().equals(mFileEntity.getVersion()))) {
            return false;
        }
        if ((getAuthor() != null && mFileEntity.getAuthor() == null) || (getAuthor() == null && mFileEntity.getAuthor() != null) || (getAuthor() != null && !getAuthor().equals(mFileEntity.getAuthor()))) {
            return false;
        }
        if ((getSubject() != null && mFileEntity.getSubject() == null) || (getSubject() == null && mFileEntity.getSubject() != null) || (getSubject() != null && !getSubject().equals(mFileEntity.getSubject()))) {
            return false;
        }
        if ((getKeywords() != null && mFileEntity.getKeywords() == null) || (getKeywords() == null && mFileEntity.getKeywords() != null) || (getKeywords() != null && !getKeywords().equals(mFileEntity.getKeywords()))) {
            return false;
        }
        if (getFolderId() != mFileEntity.getFolderId()) {
            return false;
        }
        if (getPermissions() != mFileEntity.getPermissions()) {
            return false;
        }
        if (getCanEmail() != mFileEntity.getCanEmail()) {
            return false;
        }
        if (getCanPrint() != mFileEntity.getCanPrint()) {
            return false;
        }
        if (getCanAnnotate() != mFileEntity.getCanAnnotate()) {
            return false;
        }
        if (getExportable() != mFileEntity.getExportable()) {
            return false;
        }
        if (getEditable() != mFileEntity.getEditable()) {
            return false;
        }
        if ((getPriority() == null && mFileEntity.getPriority() != null) || (getPriority() != null && mFileEntity.getPriority() == null) || (getPriority() != null && !getPriority().equals(mFileEntity.getPriority()))) {
            return false;
        }
        if (getRoaming() != mFileEntity.getRoaming()) {
            return false;
        }
        if ((getTransferMethod() == null && mFileEntity.getTransferMethod() != null) || (getTransferMethod() != null && mFileEntity.getTransferMethod() == null) || (getTransferMethod() != null && !getTransferMethod().equals(mFileEntity.getTransferMethod()))) {
            return false;
        }


        if ((getHashAlgorithm() == null && mFileEntity.getHashAlgorithm() != null)
                || (getHashAlgorithm() != null && mFileEntity.getHashAlgorithm() == null)
                || (getHashAlgorithm() != null && !getHashAlgorithm().equals(mFileEntity.getHashAlgorithm()))) {
            return false;
        }

        if ((getCreated() == null && mFileEntity.getCreated() != null) || (getCreated() != null && mFileEntity.getCreated() == null) || (getCreated() != null && !getCreated().equals(mFileEntity.getCreated()))) {
            return false;
        }

        if ((getCreatedBy() == null && mFileEntity.getCreatedBy() != null) || (getCreatedBy() != null && mFileEntity.getCreatedBy() == null) || (getCreatedBy() != null && !getCreatedBy().equals(mFileEntity.getCreatedBy()))) {
            return false;
        }

        if ((getImportance() == null && mFileEntity.getImportance() != null) || (getImportance() != null && mFileEntity.getImportance() == null) || (getImportance() != null && !getImportance().equals(mFileEntity.getImportance()))) {
            return false;
        }

        // The primitive isOnlineOnly, isForced and isRequired getters are used here, so these
        // flags compare by value.
        if (isOnlineOnly() != mFileEntity.isOnlineOnly()) {
            return false;
        }

        if (isForced() != mFileEntity.isForced()){
            return false;
        }

        if ((getContentExternalID() == null && mFileEntity.getContentExternalID() != null) || (getContentExternalID() != null && mFileEntity.getContentExternalID() == null) || (getContentExternalID() != null && !getContentExternalID().equals(mFileEntity.getContentExternalID()))) {
            return false;
        }

        if (isRequired() != mFileEntity.isRequired()) {
            return false;
        }

        if (getAcknowledgementRequired() != mFileEntity.getAcknowledgementRequired()) {
            return false;
        }

        if (getWatermark() != mFileEntity.getWatermark()) {
            return false;
        }

        if (canShareLink() != mFileEntity.canShareLink()) {
            return false;
        }

        if (isSharedLink() != mFileEntity.isSharedLink()) {
            return false;
        }

        if (getTotalComments() != mFileEntity.getTotalComments()) {
            return false;
        }

        if (hasNewComments() != mFileEntity.hasNewComments()) {
            return false;
        }

        if (allowRepoExport() != mFileEntity.allowRepoExport()) {
            return false;
        }

        if (isEncrypted() != mFileEntity.isEncrypted()) {
            return false;
        }

        // Unlike the other strings, tag has no null check: this side's tag must be non-null, and a
        // null tag on the other side makes equals return false.
        if(! getTag().equals(mFileEntity.getTag())) {
            return false;
        }

        // Statuses are compared by reference with !=, and the acknowledgement date below must be
        // non-null on this side because equals is called on it.
        if (getAcknowledgementInfo().getStatus() != mFileEntity.getAcknowledgementInfo().getStatus()) {
            return false;
        }

        if (!getAcknowledgementInfo().getDate().equals(mFileEntity.getAcknowledgementInfo().getDate())) {
            return false;
        }


        // Passing true ends the comparison here, so two copies that differ only in these local
        // fields still compare equal.
        if (!checkServerDataOnly) {
            if (getIsFavorite() != mFileEntity.getIsFavorite()) {
                return false;
            }
            if ((getLastOpened() != null && mFileEntity.getLastOpened() == null) || (getLastOpened() == null && mFileEntity.getLastOpened() != null) || (getLastOpened() != null && !getLastOpened().equals(mFileEntity.getLastOpened()))) {
                return false;
            }

            if (getIsDownloaded() != mFileEntity.getIsDownloaded()) {
                return false;
            }

            // Local ids match through their string forms, so two distinct FileLocalId objects
            // match whenever their toString output agrees.
            if ((getLocalId() != null && mFileEntity.getLocalId() == null) || (getLocalId() == null && mFileEntity.getLocalId() != null) || (getLocalId() != null && !getLocalId().toString().equals(mFileEntity.getLocalId().toString()))) {
                return false;
            }

            if ((getLogicalPath() != null && mFileEntity.getLogicalPath() == null) || (getLogicalPath() == null && mFileEntity.getLogicalPath() != null) || (getLogicalPath() != null && !getLogicalPath().equals(
                    mFileEntity.getLogicalPath()))) {
                return false;
            }
            // Once both sides are known non-null, the check hands off to Categories' own compare.
            if (((getCategories() != null && mFileEntity.getCategories() == null) || (getCategories() == null && mFileEntity.getCategories() != null) || (getCategories() != null && !
                    categories.compare(mFileEntity.categories)))) {
                return false;
            }
            if( getLatestVersionId()!= mFileEntity.getLatestVersionId()) {
                return false;
            }
        }


        return true;
    }

    /**
     * Copies isDownloaded, lastOpened, isFavorite, localId, logical path, latest version id, tag
     * and lastDownloaded from the given copy onto this one; categories are not copied even though
     * compare treats them as local.
     */
    @Override
    public void copyLocalInfo(FileEntity mFileEntity) {

        // getIsDownloaded returns a primitive, so the primitive setter runs and, when true, stamps
        // lastDownloaded with the current time; the source's flag must be non-null.
        setIsDownloaded(mFileEntity.getIsDownloaded());
        setLastOpened(mFileEntity.getLastOpened());
        setIsFavorite(mFileEntity.getIsFavorite());
        setLocalId(mFileEntity.getLocalId());
        setLogicalPath(mFileEntity.getLogicalPath());
        // Goes through the primitive setter, so the source's latest version id must be non-null.
        setLatestVersionId(mFileEntity.getLatestVersionId());
        setTag(mFileEntity.getTag());
        // Must stay after setIsDownloaded: it replaces that fresh stamp with the source's own
        // lastDownloaded, keeping the original download time instead of now.
        setLastDownloaded(mFileEntity.getLastDownloaded());
    }
    @Override
    public FileLocalId getLocalId() {
        return localId;
    }

    /**
     * Deprecated alias that writes the same field as setAcknowledgementRequired.
     */
    @Deprecated
    public void setAcknowledgement(boolean acknowledgementRequired) {
        this.acknowledgementRequired = acknowledgementRequired;
    }

    /**
     * Primitive setters like this one autobox into the wrapper fields; each has a Boolean, Long or
     * Integer twin further down that also accepts null.
     */
    public void setAcknowledgementRequired(boolean acknowledgementRequired) {
        this.acknowledgementRequired = acknowledgementRequired;
    }
    public void setAllowRepoExport(boolean allowRepoExport) {
        this.allowRepoExport = allowRepoExport;
    }

    public void setCanAnnotate(boolean canAnnotate) {
        this.canAnnotate = canAnnotate;
    }

    public void setCanEmail(boolean canEmail) {
        this.canEmail = canEmail;
    }

    public void setCanPrint(boolean canPrint) {
        this.canPrint = canPrint;
    }

    public void setCanShareLink(boolean canShareLink) {
        this.canShareLink = canShareLink;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setExportable(boolean exportable) {
        this.exportable = exportable;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setHasNewComments(boolean hasNewComments) {
        this.hasNewComments = hasNewComments;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Only this primitive overload stamps lastDownloaded; setting false leaves the earlier stamp
     * in place, and the Boolean overload stores the flag alone.
     */
    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
        // Remember when the file was last downloaded.
        if (isDownloaded){
            setLastDownloaded(new Date());
        }
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsSharedLink(boolean isSharedLink) {
        this.isSharedLink = isSharedLink;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setPermissions(long permissions) {
        this.permissions = permissions;
    }

    public void setRepositoryId(long repositoryId) {
        this.repositoryId = repositoryId;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }


    /**
     * Boxed deprecated alias writing the same field; a null argument is stored and later makes
     * getAcknowledgementRequired throw on unboxing.
     */
    @Deprecated
    public void setAcknowledgement(Boolean acknowledgementRequired) {
        this.acknowledgementRequired = acknowledgementRequired;
    }

    /**
     * The value should be non-null because getAcknowledgementRequired, and with it compare,
     * unboxes this field.
     */
    public void setAcknowledgementRequired(@NonNull2 Boolean acknowledgementRequired) {
        this.acknowledgementRequired = acknowledgementRequired;
    }

    public void setAllowRepoExport(Boolean allowRepoExport) {
        this.allowRepoExport = allowRepoExport;
    }

    public void setCanAnnotate(Boolean canAnnotate) {
        this.canAnnotate = canAnnotate;
    }

    public void setCanEmail(Boolean canEmail) {
        this.canEmail = canEmail;
    }

    public void setCanPrint(Boolean canPrint) {
        this.canPrint = canPrint;
    }

    public void setCanShareLink(Boolean canShareLink) {
        this.canShareLink = canShareLink;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    public void setEncrypt(Boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setExportable(Boolean exportable) {
        this.exportable = exportable;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public void setForce(Boolean force) {
        this.force = force;
    }

    public void setHasNewComments(Boolean hasNewComments) {
        this.hasNewComments = hasNewComments;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setIsSharedLink(Boolean isSharedLink) {
        this.isSharedLink = isSharedLink;
    }

    public void setOnlineOnly(Boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setPermissions(Long permissions) {
        this.permissions = permissions;
    }

    public void setRepositoryId(Long repositoryId) {
        this.repositoryId = repositoryId;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public void setRoaming(Boolean roaming) {
        this.roaming = roaming;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setTotalComments(Integer totalComments) {
        this.totalComments = totalComments;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public void setWatermark(Boolean watermark) {
        this.watermark = watermark;
    }

    /**
     * Leaves lastDownloaded unchanged, unlike the primitive overload; Java picks the overload by
     * the argument's static type, so a Boolean variable lands here and a boolean one lands above.
     */
    public void setIsDownloaded(Boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    /**
     * Builds an entity from mostly primitive values and delegates to the full constructor with
     * defaults: a new random local id, empty owner, logical path and tag, latestVersionId equal to
     * versionId so isUpdateAvailable starts false, and lastDownloaded set to
     * DateDefaults.DEFAULT_DATE.
     */
    public FileEntity(long id, FileType type, Date endDate, Date startDate, String mimeType, String description, String name, Date lastModified, boolean isFavorite, Date lastOpened, long versionId, String link, String hash, long size, String notes, String version, String author, String subject, String keywords, long folderId, long repositoryId, long permissions, boolean canEmail, boolean canPrint, boolean canAnnotate, boolean exportable, boolean editable, String checkedOutUser, boolean isDownloaded, Categories categories, Date created, String createdBy, String importance, TransferPriority priority, boolean roaming, TransferMethod transferMethod, boolean onlineOnly, boolean force, String contentExternalID, boolean required, boolean acknowledgementRequired, boolean watermark, boolean canShareLink, boolean isSharedLink, int totalComments, boolean hasNewComments, boolean allowRepoExport, boolean encrypt, String hashAlgorithm, RepositoryCredentials repositoryCredentials, RepoType repoType, boolean isRepositoryWritable, boolean isAcknowledged, @NonNull2 Date acknowledgedOn) {

        // Primitives are boxed on the way in and the (long) casts leave values unchanged; the
        // acknowledgement info pairs acknowledgedOn with the status EventStatus derives from
        // isAcknowledged.
        this(
                (long)id, // id
                new FileLocalId(UUID.randomUUID()), // localId
                name, // name
                link, // link
                type, // type
                endDate, // endDate
                startDate, // startDate
                mimeType, // mimeType
                description, // description,
                lastModified, // lastModified
                isFavorite, // isFavorite
                lastOpened, // lastOpened
                (long) versionId, // versionId
                hash, // hash
                (long) size, // size,
                notes, // notes,
                "", // owner
                version, // version
                author, // author
                subject, // subject,
                keywords, // keywords,
                (long) folderId, // folderId
                (long) repositoryId, // repositoryId
                (long) permissions, // permissions
                canEmail, // canEmail
                canPrint, // canPrint
                canAnnotate, // canAnnotate
                exportable, // exportable
                editable, // editable
                checkedOutUser, // checkedOutUser
                isDownloaded, // isDownloaded
                "", // logicalFilePath
                EntityType.File, //entityType
                categories, //categories
                roaming, //roaming
                transferMethod, //transferMethod
                hashAlgorithm, //hashAlgorithm
                priority, //priority
                versionId, //latestVersionId
                created, //created
                createdBy, //createdBy
                importance, //importance
                onlineOnly, // onlineOnly
                force, //force
                contentExternalID, //contentExternalId
                required, //required
                acknowledgementRequired, // acknowledgementRequired,
                watermark, //watermark,
                canShareLink, //canShareLink
                isSharedLink, //isSharedLink
                totalComments, //totalComments
                hasNewComments, //hasNewComments
                allowRepoExport, //allowRepoExport
                encrypt, //encrypt
                "", // tag
                new EventInfo(acknowledgedOn, EventStatus.Companion.fromBoolean(isAcknowledged)), // acknowledgementInfo
                DateDefaults.DEFAULT_DATE // last Downloaded
        );

        // The full constructor has no parameters for credentials, repository type or writability,
        // so they are set after delegation; without these lines they would stay null and
        // isRepositoryWritable would throw.
        this.repositoryCredentials = repositoryCredentials;
        this.repoType = repoType;
        this.repositoryWritable = isRepositoryWritable;
    }

    /**
     * Assigns every field directly instead of delegating; localId comes from the field initializer
     * and latestVersiondId starts equal to versionId, so no update is reported at first.
     */
    @Deprecated
    public FileEntity(long id, String name, String link, FileType type, Date endDate, Date startDate, String mimeType, String description, Date lastModified, boolean isFavorite, Date lastOpened, long versionId, String hash, long size, String notes, String owner, String version, String author, String subject, String keywords, long folderId, long repositoryId, long permissions, boolean canEmail, boolean canPrint, boolean canAnnotate, boolean exportable, boolean editable, String checkedOutUser, boolean isDownloaded, String logicalFilePath, Categories categories, Date created, String createdBy, String importance, TransferPriority priority, boolean roaming, TransferMethod transferMethod, boolean onlineOnly, boolean force, String contentExternalID, boolean required, boolean acknowledgementRequired, boolean watermark, boolean canShareLink, boolean isSharedLink, int totalComments, boolean hasNewComments, boolean allowRepoExport, boolean encrypt, String hashAlgorithm, RepositoryCredentials repositoryCredentials, RepoType repoType, boolean isRepositoryWritable, @NonNull2 String tag) {

        this.entityType = EntityType.File;
        this.id = id;
        this.name = name;
        this.link = link;
        this.type = type;
        this.endDate = endDate;
        this.startDate = startDate;
        this.mimeType = mimeType;
        this.description = description;
        this.lastModified = lastModified;
        this.isFavorite = isFavorite;
        this.lastOpened = lastOpened;
        this.versionId = versionId;
        this.latestVersiondId = versionId;
        this.hash = hash;
        this.size = size;
        this.notes = notes;
        this.owner = owner;
        this.version = version;
        this.author = author;
        this.subject = subject;
        this.keywords = keywords;
        this.folderId = folderId;
        this.repositoryId = repositoryId;
        this.permissions = permissions;
        this.canEmail = canEmail;
        this.canPrint = canPrint;
        this.canAnnotate = canAnnotate;
        this.exportable = exportable;
        this.editable = editable;
        this.checkedOutUser = checkedOutUser;
        this.isDownloaded = isDownloaded;
        this.logicalFilePath = logicalFilePath;
        this.categories = categories;
        this.created = created;
        this.createdBy = createdBy;
        this.importance = importance;
        this.priority = priority;
        this.roaming = roaming;
        this.transferMethod = transferMethod;
        this.onlineOnly = onlineOnly;
        this.force = force;
        this.contentExternalID = contentExternalID;
        this.required = required;
        this.acknowledgementRequired = acknowledgementRequired;
        this.watermark = watermark;
        this.canShareLink = canShareLink;
        this.isSharedLink = isSharedLink;
        this.totalComments = totalComments;
        this.hasNewComments = hasNewComments;
        this.allowRepoExport = allowRepoExport;
        this.encrypt = encrypt;
        this.hashAlgorithm = hashAlgorithm;
        this.repositoryCredentials = repositoryCredentials;
        this.repoType = repoType;
        this.repositoryWritable = isRepositoryWritable;
        this.tag = tag;

        // The acknowledgement info starts from EventInfo's no-argument state, and lastDownloaded
        // gets the same DEFAULT_DATE the short constructor uses.
        acknowledgementInfo = new EventInfo();
        lastDownloaded = DateDefaults.DEFAULT_DATE;
    }

    /**
     * Copies each argument as given, with no defaults or null checks; repositoryCredentials,
     * repoType and repositoryWritable have no parameter and stay null until set.
     */
    public FileEntity(Long id, FileLocalId localId, String name, String link, FileType type,
                      Date endDate, Date startDate, String mimeType, String description, Date lastModified,
                      Boolean isFavorite, Date lastOpened, Long versionId, String hash,
                      Long size, String notes, String owner, String version, String author, String subject,
                      String keywords, Long folderId, Long repositoryId, Long permissions, Boolean canEmail,
                      Boolean canPrint, Boolean canAnnotate, Boolean exportable, Boolean editable,
                      String checkedOutUser, Boolean isDownloaded, String logicalFilePath,
                      EntityType entityType, Categories categories, Boolean roaming,
                      TransferMethod transferMethod, String hashAlgorithm, TransferPriority priority,
                      Long latestVersiondId, Date created, String createdBy, String importance,
                      Boolean onlineOnly, Boolean force, String contentExternalID, Boolean required,
                      Boolean acknowledgementRequired, Boolean watermark, Boolean canShareLink,
                      Boolean isSharedLink, Integer totalComments, Boolean hasNewComments,
                      Boolean allowRepoExport, Boolean encrypt, String tag,
                      EventInfo acknowledgementInfo, Date lastDownloaded) {
        // Overwritten a few lines below by the entityType argument, so the argument decides the
        // final type, even when it is null.
        this.entityType = EntityType.File;
        this.id = id;
        // Replaces the random id from the field initializer; a null argument leaves no local id,
        // and getLocalIdAsUUID would then throw.
        this.localId = localId;
        this.name = name;
        this.link = link;
        this.type = type;
        this.endDate = endDate;
        this.startDate = startDate;
        this.mimeType = mimeType;
        this.description = description;
        this.lastModified = lastModified;
        this.isFavorite = isFavorite;
        this.lastOpened = lastOpened;
        this.versionId = versionId;
        this.hash = hash;
        this.size = size;
        this.notes = notes;
        this.owner = owner;
        this.version = version;
        this.author = author;
        this.subject = subject;
        this.keywords = keywords;
        this.folderId = folderId;
        this.repositoryId = repositoryId;
        this.permissions = permissions;
        this.canEmail = canEmail;
        this.canPrint = canPrint;
        this.canAnnotate = canAnnotate;
        this.exportable = exportable;
        this.editable = editable;
        this.checkedOutUser = checkedOutUser;
        this.isDownloaded = isDownloaded;
        this.logicalFilePath = logicalFilePath;
        this.entityType = entityType;
        this.categories = categories;
        this.roaming = roaming;
        this.transferMethod = transferMethod;
        this.hashAlgorithm = hashAlgorithm;
        this.priority = priority;
        this.latestVersiondId = latestVersiondId;
        this.created = created;
        this.createdBy = createdBy;
        this.importance = importance;
        this.onlineOnly = onlineOnly;
        this.force = force;
        this.contentExternalID = contentExternalID;
        this.required = required;
        this.acknowledgementRequired = acknowledgementRequired;
        this.watermark = watermark;
        this.canShareLink = canShareLink;
        this.isSharedLink = isSharedLink;
        this.totalComments = totalComments;
        this.hasNewComments = hasNewComments;
        this.allowRepoExport = allowRepoExport;
        this.encrypt = encrypt;
        this.tag = tag;
        this.acknowledgementInfo = acknowledgementInfo;
        this.lastDownloaded = lastDownloaded;
    }

    /**
     * Primitive view that unboxes allowRepoExport; getAllowRepoExport further down returns the
     * wrapper and may give null instead of throwing.
     */
    public boolean allowRepoExport() {
        return allowRepoExport;
    }

    public boolean canShareLink() {
        return canShareLink;
    }

    /**
     * Deprecated twin of getAcknowledgementRequired, unboxing the same field.
     */
    @Deprecated
    public boolean getAcknowledgement() {
        return acknowledgementRequired;
    }

    /**
     * Returns info/status regarding a sent acknowledgement request for this file.
     *
     * @see EventInfo
     */
    @NonNull2
    public EventInfo getAcknowledgementInfo() {
        return acknowledgementInfo;
    }

    public boolean getAcknowledgementRequired() {
        return acknowledgementRequired;
    }

    public Boolean getAllowRepoExport() {
        return allowRepoExport;
    }

    public String getAuthor() {
        return author;
    }

    public boolean getCanAnnotate() {
        return canAnnotate;
    }

    public boolean getCanEmail() {
        return canEmail;
    }

    public boolean getCanPrint() {
        return canPrint;
    }

    public Boolean getCanShareLink() {
        return canShareLink;
    }

    public Categories getCategories() {
        return categories;
    }

    /**
     * categories must be non-null here; the list is whatever Categories returns.
     */
    public List<Long> getCategoriesList() {
        return categories.getCategoryList();
    }

    public String getCheckedOutUser() {
        return checkedOutUser;
    }

    public String getContentExternalID() {
        return contentExternalID;
    }

    public Date getCreated() {
        return created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean getEditable() {
        return this.editable;
    }

    public Boolean getEncrypt() {
        return encrypt;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    @Override
    public EntityType getEntityType() {
        return this.entityType;
    }

    public boolean getExportable() {
        return this.exportable;
    }

    /**
     * Unboxes folderId; the other getters that return primitives from wrapper fields behave the
     * same way and throw NullPointerException while the field is null.
     */
    public long getFolderId() {
        return folderId;
    }

    public Boolean getForce() {
        return force;
    }

    public Boolean getHasNewComments() {
        return hasNewComments;
    }

    public String getHash() {
        return this.hash;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    public String getImportance() {
        return importance;
    }

    public boolean getIsDownloaded() {
        return isDownloaded;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public Boolean getIsSharedLink() {
        return isSharedLink;
    }

    public String getKeywords() {
        return keywords;
    }

    /**
     * Can be null after the no-argument constructor or setLastDownloaded(null); the other
     * constructors supply DEFAULT_DATE or their argument.
     */
    @Nullable
    public Date getLastDownloaded() {
        return lastDownloaded;
    }

    public Date getLastModified() {
        return this.lastModified;
    }

    public Date getLastOpened() {
        return this.lastOpened;
    }
    /**
     * Primitive view of latestVersiondId used by compare; getLatestVersiondId below returns the
     * wrapper and may return null.
     */
    public long getLatestVersionId() {
        return latestVersiondId;
    }
    public Long getLatestVersiondId() {
        return latestVersiondId;
    }

    @Override
    public String getLink() {
        return this.link;
    }

    @Override
    public UUID getLocalIdAsUUID() {
        // Unwraps the local id, so the localId field must be non-null.
        return this.localId.getValue();
    }

    /**
     * Same field as getLogicalPath; setLogicalFilePath and setLogicalPath likewise both write
     * logicalFilePath.
     */
    public String getLogicalFilePath() {
        return logicalFilePath;
    }

    @Override
    public String getLogicalPath() {
        return this.logicalFilePath;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public String getNotes() {
        return this.notes;
    }

    public Boolean getOnlineOnly() {
        return onlineOnly;
    }

    public String getOwner() {
        return owner;
    }

    public long getPermissions() {
        return permissions;
    }

    public TransferPriority getPriority() {
        return priority;
    }

    public RepoType getRepoType() {
        return this.repoType;
    }

    public RepositoryCredentials getRepositoryCredentials() {
        return this.repositoryCredentials;
    }

    public long getRepositoryId() {
        return repositoryId;
    }

    /**
     * Unboxes repositoryWritable, which the full and no-argument constructors leave null.
     */
    public boolean getRepositoryWritable() {
        return this.repositoryWritable;
    }

    public Boolean getRequired() {
        return required;
    }

    public boolean getRoaming() {
        return roaming;
    }

    public boolean getSaveAsUpload() {
        return this.saveAsUpload;
    }

    public long getSize() {
        return size;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Non-null once an argument-taking constructor or setTag has run; compare calls equals on it
     * directly.
     */
    @NonNull2
    public String getTag() {
        return tag;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public TransferMethod getTransferMethod() {
        return transferMethod;
    }

    public FileType getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public long getVersionId() {
        return versionId;
    }

    public boolean getWatermark() {
        return watermark;
    }

    public boolean hasNewComments() {
        return hasNewComments;
    }

    /**
     * Active when startDate is not after now and endDate is not before now, both bounds inclusive:
     * with start 09:00 and end 17:00, a check at exactly 17:00 is still active. Both dates must be
     * non-null, and each side takes its own new Date().
     */
    public boolean isActive() {
        return !getStartDate().after(new Date()) && !getEndDate().before(new Date());
    }

    public boolean isEncrypted() {
        return encrypt;
    }

    public boolean isForced() {
        return force;
    }

    public boolean isOnlineOnly() {
        return onlineOnly;
    }

    public boolean isRepositoryWritable() {
        return repositoryWritable;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isSharedLink() {
        return isSharedLink;
    }
    /**
     * Unboxes both ids and is true when the latest is strictly greater: latest 7 and current 5
     * give 2, so true; equal values, as the short and deprecated constructors set, give 0 and
     * false.
     */
    public boolean isUpdateAvailable() {

        return (latestVersiondId - versionId)>0;
    }



    /**
     * Must be non-null: compare and shouldAcknowledgementBeAttempted dereference it without
     * checks.
     */
    public void setAcknowledgementInfo(@NonNull2 EventInfo acknowledgementInfo) {
        this.acknowledgementInfo = acknowledgementInfo;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategories(Categories categories) {
        this.categories = categories;
    }

    public void setCheckedOutUser(String checkedOutUser) {
        this.checkedOutUser = checkedOutUser;
    }

    public void setContentExternalID(String contentExternalID) {
        this.contentExternalID = contentExternalID;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setEntityType(EntityType entityType) {
        this.entityType = entityType;
    }

    public void setHash(String hash) {this.hash = hash;
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        this.hashAlgorithm = hashAlgorithm;
    }

    public void setImportance(String importance) {
        this.importance = importance;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLastDownloaded(@Nullable Date lastDownloaded) {
        this.lastDownloaded = lastDownloaded;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public void setLastOpened(Date lastOpened) {
        this.lastOpened = lastOpened;
    }

    /**
     * Primitive form used by copyLocalInfo; despite the parameter name it writes latestVersiondId
     * only, leaving versionId untouched.
     */
    public void setLatestVersionId(long versionId){
        latestVersiondId = versionId;
    }
    public void setLatestVersiondId(Long latestVersiondId) {
        this.latestVersiondId = latestVersiondId;
    }
    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalId(FileLocalId localId) {
        this.localId = localId;
    }

    /**
     * Wraps the UUID in a new FileLocalId, replacing whatever local id was held before.
     */
    @Override
    public void setLocalIdAsUUID(UUID localId) {
        this.localId = new FileLocalId(localId);
    }

    public void setLogicalFilePath(String logicalFilePath) {
        this.logicalFilePath = logicalFilePath;
    }

    @Override
    public void setLogicalPath(String logicalFilePath) {
        this.logicalFilePath = logicalFilePath;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setPriority(TransferPriority priority) {
        this.priority = priority;
    }

    public void setRepoType(RepoType repoType) {
        this.repoType = repoType;
    }

    public void setRepositoryCredentials(RepositoryCredentials repositoryCredentials) {
        this.repositoryCredentials = repositoryCredentials;
    }

    public void setRepositoryWritable(boolean isRepositoryWritable) {
        this.repositoryWritable = isRepositoryWritable;
    }

    public void setSaveAsUpload(boolean saveAsUpload) {
        this.saveAsUpload = saveAsUpload;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTag(@NonNull2 String tag) {
        this.tag = tag;
    }

    public void setTransferMethod(TransferMethod transferMethod) {
        this.transferMethod = transferMethod;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns whether an attempt should be made to acknowledge this file.
     *
     * This checks for the following conditions to be true:
     * <ol>
     *     <li>Acknowledgement is required for the file</li>
     *     <li>Acknowledgement events are supported</li>
     *     <li>Acknowledgement is neither completed nor pending.</li>
     * </ol>
     *
     * @return true, if an acknowledgement request should be sent.
     */
    public boolean shouldAcknowledgementBeAttempted() {
        // Reads required rather than acknowledgementRequired, which must be non-null to unbox; a
        // false required short-circuits before EventType support or acknowledgementInfo are
        // consulted, otherwise acknowledgementInfo must be non-null.
        return required
                && EventType.Companion.isSupported(EventType.ACKNOWLEDGEMENT)
                && acknowledgementInfo.getStatus() != EventStatus.COMPLETED
                && acknowledgementInfo.getStatus() != EventStatus.PENDING;

    }

    @Override
    public String toString() {
        // Reflects over every field, including transient ones because of the true argument and
        // those inherited from BaseEntity, and prints them in JSON style.
        return ReflectionToStringBuilder.toString(this, ToStringStyle.JSON_STYLE, true);
    }
}
