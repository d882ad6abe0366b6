/*
 * Maps one repository element of a server response onto a mutable bean with Simple XML
 * annotations, reading every field from an attribute of that same element. The parser fills the
 * private fields directly, while the getters and setters serve callers after parsing;
 * RepositoryInfoXML builds its list from these objects. The root is not strict, so unknown
 * attributes and child elements are skipped. Every attribute without required = false must still
 * be present, or parsing of the element fails.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import com.lanrilor.contentsdk.enums.RepoType;

import java.util.Date;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "repository", strict = false)
public class RepositoryEntityXML extends BaseEntityXML {
    @Attribute(name = "isPersonal")
    private boolean isPersonal;
    @Attribute(name = "repositoryTemplateID")
    private String repositoryTemplateID;
    /**
     * The attribute text is turned into a RepoType by constant name, so a value that matches no
     * constant fails the element; the resulting type then drives the icon and the access checks in
     * RepoType.
     */
    @Attribute(name = "repositorytype")
    private RepoType type;
    /**
     * The empty default only lasts on instances built in code, because the required attribute
     * overwrites it on every parse; modifiedByName below behaves the same way.
     */
    @Attribute(name = "link")
    private String link = "";
    @Attribute(name = "method")
    private String method;
    @Attribute(name = "allowWrite")
    private boolean allowWrite;
    /**
     * Parsed as a long, so a non-numeric or out-of-range attribute fails the whole element rather
     * than yielding zero.
     */
    @Attribute(name = "rootFolderID")
    private long rootFolderId;
    @Attribute(name = "priority")
    private String priority;
    @Attribute(name = "isUserRepository")
    private boolean isUserRepository;
    @Attribute(name = "hasAutoDownload")
    private boolean hasAutoDownload;
    @Attribute(name = "onlineOnly")
    private boolean onlineOnly;
    @Attribute(name = "permissions")
    private String permissions;
    @Attribute(name = "storage")
    private String storage;
    @Attribute(name = "modifiedByName")
    private String modifiedByName = "";
    @Attribute(name = "createdByName")
    private String createdByName;
    @Attribute(name = "modifiedOn")
    private Date modifiedOn;
    @Attribute(name = "roaming")
    private boolean roaming;
    /**
     * One of only two optional attributes. When it is absent the field keeps its Java default,
     * false here and 0 for contentRepositoryID, so a missing value reads the same as an explicit
     * false or zero.
     */
    @Attribute(name = "certificateBasedAuthentication", required = false)
    private boolean cbaEnabled;
    @Attribute(name = "contentRepositoryID", required = false)
    private long contentRepositoryID;
    @Attribute(name = "identityProviderLink")
    private String identityProviderLink;
    /**
     * The XML names print and email differ from the field names; callers read them through
     * canPrint() and canEmail().
     */
    @Attribute(name = "print")
    private boolean canPrint;
    @Attribute(name = "email")
    private boolean canEmail;
    @Attribute(name = "supportsCheckinCheckOut")
    private boolean supportsCheckinCheckOut;

    public boolean isPersonal() {
        return isPersonal;
    }

    /**
     * The setter is named setIsPersonal while its getter is isPersonal(), so the two do not share
     * a property name the way the other boolean pairs do.
     */
    public void setIsPersonal(boolean personal) {
        isPersonal = personal;
    }

    public String getRepositoryTemplateID() {
        return repositoryTemplateID;
    }

    public void setRepositoryTemplateID(String repositoryTemplateID) {
        this.repositoryTemplateID = repositoryTemplateID;
    }

    public RepoType getType() {
        return type;
    }

    public void setType(RepoType type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public boolean isAllowWrite() {
        return allowWrite;
    }

    public void setAllowWrite(boolean allowWrite) {
        this.allowWrite = allowWrite;
    }

    public long getRootFolderId() {
        return rootFolderId;
    }

    public void setRootFolderId(long rootFolderId) {
        this.rootFolderId = rootFolderId;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public boolean isUserRepository() {
        return isUserRepository;
    }

    public void setUserRepository(boolean userRepository) {
        isUserRepository = userRepository;
    }

    public boolean hasAutoDownload() {
        return hasAutoDownload;
    }

    public void setHasAutoDownload(boolean hasAutoDownload) {
        this.hasAutoDownload = hasAutoDownload;
    }

    public boolean isOnlineOnly() {
        return onlineOnly;
    }

    public void setOnlineOnly(boolean onlineOnly) {
        this.onlineOnly = onlineOnly;
    }

    public String getPermissions() {
        return permissions;
    }

    public void setPermissions(String permissions) {
        this.permissions = permissions;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getModifiedByName() {
        return modifiedByName;
    }

    public void setModifiedByName(String modifiedByName) {
        this.modifiedByName = modifiedByName;
    }

    public String getCreatedByName() {
        return createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public Date getModifiedOn() {
        return modifiedOn;
    }

    public void setModifiedOn(Date modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public boolean isRoaming() {
        return roaming;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    /**
     * Returns false both when the server sent false and when it omitted
     * certificateBasedAuthentication.
     */
    public boolean getCbaEnabled() {
        return cbaEnabled;
    }

    public void setCbaEnabled(boolean enabled) {
        this.cbaEnabled = enabled;
    }

    /**
     * Returns 0 when the contentRepositoryID attribute was omitted, so 0 cannot be told apart from
     * a missing id.
     */
    public long getContentRepositoryID() {
        return contentRepositoryID;
    }

    public void setContentRepositoryID(long contentRepositoryID) {
        this.contentRepositoryID = contentRepositoryID;
    }

    public String getIdentityProviderLink() {
        return identityProviderLink;
    }

    public void setIdentityProviderLink(String identityProviderLink) {
        this.identityProviderLink = identityProviderLink;
    }

    public boolean canPrint() {
        return canPrint;
    }

    public void setCanPrint(boolean canPrint) {
        this.canPrint = canPrint;
    }

    public boolean canEmail() {
        return canEmail;
    }

    public void setCanEmail(boolean canEmail) {
        this.canEmail = canEmail;
    }

    public boolean isSupportsCheckinCheckOut() {
        return supportsCheckinCheckOut;
    }

    public void setSupportsCheckinCheckOut(boolean supportsCheckinCheckOut) {
        this.supportsCheckinCheckOut = supportsCheckinCheckOut;
    }
}
