/*
 * Maps one folder element of a Simple XML repository response onto fields, plus two client-side
 * values, repoId and syncedOn, that the XML never fills. Every mapped attribute uses Simple's
 * default of required, so a folder element missing any of them fails to read. Simple sets the
 * annotated fields by reflection, so the setters only matter for code that builds or updates an
 * instance afterwards. FolderContentXML and NewFolderEntityXML hold lists of this type.
 */
package com.lanrilor.contentsdk.entities.xmlentities;

import java.util.Date;

import org.simpleframework.xml.Attribute;

@SuppressWarnings({"WeakerAccess", "squid:S2160"})
public class FolderEntityXML extends BaseEntityXML {

    // The parent folder id is kept as a raw long; this class does no lookup or check on it.
    @Attribute(name = "parent")
    private long parent;

    @Attribute(name = "isShared")
    private boolean isShared;

    @Attribute(name = "isprivate")
    private boolean isPrivate;

    // Mapped from href; the Java name differs from the attribute name, as createdByName does from
    // createdBy.
    @Attribute(name = "href")
    private String link = "";

    @Attribute(name = "externalID")
    private String externalId = "";

    // createdOn and modifiedOn have no initializer and stay null on a hand-built instance until
    // set.
    @Attribute(name = "createdOn")
    private Date createdOn;

    @Attribute(name = "foldertype")
    private String folderType = "";

    @Attribute(name = "ownerUserID")
    private long ownerUserId;

    @Attribute(name = "ownerDisplayName")
    private String ownerDisplayName;

    @Attribute(name = "createdBy")
    private String createdByName = "";

    @Attribute(name = "modifiedBy")
    private String modifiedBy = "";

    @Attribute(name = "modifiedOn")
    private Date modifiedOn;

    // Kept as the raw long parsed from the attribute, with no interpretation here.
    @Attribute(name = "permissions")
    private long permissions;


    @Attribute(name = "hasForceDownload")
    private boolean hasForceDownload;

    //Additional parameters which are not defined in metadata xml
    //These parameters will be initialized/set manually.
    private long repoId = 0;
    // Starts at millisecond 0 of the epoch, so getSyncedOn returns a non-null Date before any sync
    // time is stored, and any real time compares later.
    private Date syncedOn = new Date(0);


    public String getCreatedByName() {
        return createdByName;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getFolderType() {
        return folderType;
    }

    public String getLink() {
        return link;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public Date getModifiedOn() {
        return modifiedOn;
    }

    public String getOwnerDisplayName() {
        return ownerDisplayName;
    }

    public long getOwnerUserId() {
        return ownerUserId;
    }

    public long getParent() {
        return parent;
    }

    public long getPermissions() {
        return permissions;
    }

    // Returns 0 until setRepoId runs, since no attribute feeds repoId here; FileEntityXML instead
    // reads its repoId from repositoryid.
    public long getRepoId() {
        return repoId;
    }

    public Date getSyncedOn() {
        return syncedOn;
    }

    public boolean hasForceDownload() {
        return hasForceDownload;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isShared() {
        return isShared;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }

    public void setHasForceDownload(boolean hasForceDownload) {
        this.hasForceDownload = hasForceDownload;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setModifiedOn(Date modifiedOn) {
        this.modifiedOn = modifiedOn;
    }

    public void setOwnerDisplayName(String ownerDisplayName) {
        this.ownerDisplayName = ownerDisplayName;
    }

    public void setOwnerUserId(long ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public void setPermissions(long permissions) {
        this.permissions = permissions;
    }

    // The parameter is named aPrivate because private is a Java keyword; it sets isPrivate, which
    // isPrivate() reads back.
    public void setPrivate(boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setRepoId(long repoId) {
        this.repoId = repoId;
    }

    public void setShared(boolean shared) {
        isShared = shared;
    }

    public void setSyncedOn(Date syncedOn) {
        this.syncedOn = syncedOn;
    }
}
