/*
 * Maps one file element of a Simple XML repository response onto fields, and carries a few extra
 * client-side values that the XML never fills. Simple writes the annotated fields directly by
 * reflection, so parsing bypasses the setters; the setters and unannotated fields serve code that
 * builds or updates an instance afterwards. Attributes marked @Path("contentVersion") are read
 * from a nested contentVersion child rather than from the file element itself. FolderContentXML
 * and FileMetadataXML hold lists of this type, and AWFileEntityXML extends it with categories.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.enums.FileType;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Path;

import v.n0_2;
import common.DateDefaults;

@SuppressWarnings({"WeakerAccess", "squid:S1192", "squid:S2160"})
public class FileEntityXML extends BaseEntityXML {

    // Converted from the type attribute text into a FileType constant by Simple's enum handling.
    @Attribute(name = "type")
    private FileType type;

    @Attribute(name = "mime")
    private String mimeType;

    // Starts as an empty string, so a hand-built instance returns "" rather than null; mimeType,
    // method, priority, importance, link, createdBy, contentExternalID and hashAlgorithm have no
    // initializer and start null.
    @Attribute(name = "description")
    private String description = "";

    @Attribute(name = "folderid")
    private long folderId;

    // Comes from the repositoryid attribute, whereas FolderEntityXML's repoId is not mapped and
    // has to be set by hand.
    @Attribute(name = "repositoryid")
    private long repoId;

    // Read back through getTransferMethod and written through setMethod; both refer to this one
    // field.
    @Attribute(name = "method")
    private String method;

    @Attribute(name = "watermark")
    private boolean watermark;

    @Attribute(name = "edit")
    private boolean editable;

    @Attribute(name = "roaming")
    private boolean roaming;

    @Attribute(name = "annotate")
    private boolean canAnnotate;

    @Attribute(name = "email")
    private boolean canEmail;

    // The field keeps the capitalised spelling of the attribute name; its accessors are
    // isAllowRepoExport and setAllowRepoExport.
    @Attribute(name = "AllowRepoExport")
    private boolean AllowRepoExport;

    @Attribute(name = "print")
    private boolean canPrint;

    // @Path("contentVersion") makes Simple read this and every other field with that path from a
    // nested contentVersion element, so one file element supplies both file-level and
    // version-level values.
    @Attribute(name = "encrypt")
    @Path("contentVersion")
    private boolean encrypt;

    @Attribute(name = "ver")
    @Path("contentVersion")
    private String version = "";

    @Attribute(name = "size")
    @Path("contentVersion")
    private long size;

    @Attribute(name = "hash")
    @Path("contentVersion")
    private String hash = "";

    @Attribute(name = "notes")
    @Path("contentVersion")
    private String notes = "";

    @Attribute(name = "force")
    private boolean force;

    @Attribute(name = "canShareLink")
    private boolean canShareLink;

    @Attribute(name = "isSharedLink")
    private boolean isSharedLink;

    @Attribute(name = "priority")
    private String priority;

    @Attribute(name = "required")
    private boolean required;

    @Attribute(name = "importance")
    private String importance;

    // Only this attribute and acknowledgedOn are declared with required = false. Every other
    // attribute here uses Simple's default of required, so a file element missing one of them
    // fails to read. When absent, this stays false.
    @Attribute(name = "isAcknowledged", required = false)
    @Path("contentVersion")
    private boolean isAcknowledged;

    // Left null when the attribute is absent; getAcknowledgedOn handles that case.
    @Attribute(name = "acknowledgedOn", required = false)
    @Path("contentVersion")
    private Date acknowledgedOn;

    // Read from the file element itself, while isAcknowledged comes from contentVersion; these are
    // separate attributes with separate accessors.
    @Attribute(name = "acknowledgement")
    private boolean acknowledgement;

    @Attribute(name = "hasNewComments")
    private boolean hasNewComments;

    @Attribute(name = "totalComments")
    private int totalComments;

    @Attribute(name = "author")
    @Path("contentVersion")
    private String author = "";

    @Attribute(name = "subject")
    @Path("contentVersion")
    private String subject = "";

    @Attribute(name = "keywords")
    @Path("contentVersion")
    private String keywords = "";

    // Like every Date field here except lastOpened, this has no initializer and stays null on a
    // hand-built instance until a setter runs.
    @Attribute(name = "created")
    private Date created;

    @Attribute(name = "modified")
    private Date lastModified;

    @Attribute(name = "startDate")
    private Date startDate;

    @Attribute(name = "endDate")
    private Date endDate;

    @Attribute(name = "isExportable")
    private boolean exportable;

    @Attribute(name = "link")
    @Path("contentVersion")
    private String link;

    // Kept as the raw long parsed from the attribute; this class does not interpret its bits or
    // value.
    @Attribute(name = "permissions")
    private long permissions;

    @Attribute(name = "createdBy")
    private String createdBy;

    @Attribute(name = "checkedoutuser")
    private String checkedOutUser = "";

    // Takes the id attribute of the contentVersion child, not an id on the file element.
    @Attribute(name = "id")
    @Path("contentVersion")
    private long versionId;

    @Attribute(name = "contentExternalID")
    private String contentExternalID;

    // Names the algorithm for the hash value read from the same contentVersion element; both are
    // plain strings with no check that they match.
    @Attribute(name = "hashAlgorithm")
    @Path("contentVersion")
    private String hashAlgorithm;

    @Attribute(name = "onlineOnly")
    private boolean onlineOnly;


    //Additional parameters which are not defined in metadata xml
    //These parameters will be initialized/set manually.
    private boolean isFavorite = false;
    // Starts as an empty string, and only setLocalPath changes it.
    private String localPath = "";
    private boolean isDownloaded = false;

    // Starts at millisecond 0 of the epoch, so a file never opened still yields a non-null Date
    // that compares earlier than any real open time.
    private Date lastOpened = new Date(0);


    // Accessor prefixes follow the field rather than one pattern (can, has, is or get), so search
    // by field name when looking for a getter.
    public boolean canAnnotate() {
        return canAnnotate;
    }

    public boolean canEmail() {
        return canEmail;
    }

    public boolean canPrint() {
        return canPrint;
    }

    public boolean canShareLink() {
        return canShareLink;
    }


    @n0_2
    public Date getAcknowledgedOn() {
        // Never returns null: a missing acknowledgedOn is replaced by DateDefaults.DEFAULT_DATE. The
        // other Date getters return null when their field is unset.
        return acknowledgedOn == null ? DateDefaults.DEFAULT_DATE : acknowledgedOn;
    }

    public String getAuthor() {
        return author;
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
        return description;
    }

    public Date getEndDate() {
        return endDate;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getHash() {
        return hash;
    }

    public String getHashAlgorithm() {
        return hashAlgorithm;
    }

    public String getImportance() {
        return importance;
    }

    // No setter exists for isAcknowledged or acknowledgedOn, so these two values come only from
    // parsed XML.
    public boolean getIsAcknowledged() {
        return isAcknowledged;
    }

    public String getKeywords() {
        return keywords;
    }

    public Date getLastModified() {
        return lastModified;
    }

    // Returns the Date(0) default until setLastOpened is called.
    public Date getLastOpened() {
        return lastOpened;
    }

    public String getLink() {
        return link;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getNotes() {
        return notes;
    }

    public long getPermissions() {
        return permissions;
    }

    public String getPriority() {
        return priority;
    }

    public long getRepoId() {
        return repoId;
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

    public int getTotalComments() {
        return totalComments;
    }

    // Returns the value of the method attribute as stored, without any conversion.
    public String getTransferMethod() {
        return method;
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

    public boolean hasNewComments() {
        return hasNewComments;
    }

    public boolean isAcknowledgement() {
        return acknowledgement;
    }

    public boolean isAllowRepoExport() {
        return AllowRepoExport;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isExportable() {
        return exportable;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isOnlineOnly() {
        return onlineOnly;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public boolean isSharedLink() {
        return isSharedLink;
    }

    public boolean isWatermark() {
        return watermark;
    }

    // Setters assign fields directly and validate nothing. Simple does not call them while
    // parsing, so they only affect code that fills or changes an instance afterwards.
    public void setAcknowledgement(boolean acknowledgement) {
        this.acknowledgement = acknowledgement;
    }

    public void setAllowRepoExport(boolean allowRepoExport) {
        AllowRepoExport = allowRepoExport;
    }

    public void setAuthor(String author) {
        this.author = author;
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

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setExportable(boolean exportable) {
        this.exportable = exportable;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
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

    public void setHash(String hash) {
        this.hash = hash;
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

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    // Accepts any Date, including null, which would replace the non-null Date(0) default.
    public void setLastOpened(Date lastOpened) {
        this.lastOpened = lastOpened;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public void setPermissions(long permissions) {
        this.permissions = permissions;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRepoId(long repoId) {
        this.repoId = repoId;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public void setSharedLink(boolean sharedLink) {
        isSharedLink = sharedLink;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public void setType(FileType type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public void setWatermark(boolean watermark) {
        this.watermark = watermark;
    }
}
