/*
 * Lists the repository kinds that a repository record can carry, and ties each one at construction
 * to a drawable resource id for its icon. The other methods are switch tables that classify a
 * kind: whether it is supported, needs OAuth, allows silent authentication or credential clearing,
 * and lives on a server. Only isRepositoryAllowed depends on outside state; it reads the content
 * initialization bit mask from preferences on each call.
 */
package com.lanrilor.contentsdk.enums;

import app.prefs2.ContentPreferences;
import common.delivery.DeliveryFlags;
import common.delivery.StringResources.DrawableIds;

public enum RepoType {
    Unknown(DrawableIds.ic_repository),
    Sharepoint(DrawableIds.SHAREPOINT_ICON),
    NFS(DrawableIds.FILE_ICON),
    SharepointWebDAV(DrawableIds.SHAREPOINT_ICON),
    SharepointO365(DrawableIds.SHAREPOINT_ICON),
    SharepointO365Adfs(DrawableIds.SHAREPOINT_ICON),
    File(DrawableIds.FILE_ICON),
    WebDav(DrawableIds.ic_repository),
    Box(DrawableIds.BOX_ICON),
    AmazonS3(DrawableIds.ic_repository),
    GoogleDrive(DrawableIds.ic_repository),
    SkyDrive(DrawableIds.ic_repository),
    Dropbox(DrawableIds.DROPBOX_ICON),
    LocalStorage(DrawableIds.ic_repository),
    AwContent(DrawableIds.ic_repository),
    OneDriveForBusinessOAuth(DrawableIds.ONEDRIVE_BUSINESS_ICON),
    SharepointO365OAuth(DrawableIds.SHAREPOINT_ICON),
    Office365_OAuth(DrawableIds.ic_repository),
    CMIS(DrawableIds.ic_repository),
    SHAREPOINT_WIN_AUTH(DrawableIds.ic_repository);

    private final int resourceDrawable;

    RepoType(int resDrawable) {
        this.resourceDrawable = resDrawable;
    }

    public int getDrawableResource() {
        return resourceDrawable;
    }

    /**
     * Returns true for the thirteen listed kinds, Unknown among them. SharepointWebDAV,
     * SharepointO365, SharepointO365Adfs, AmazonS3, Dropbox, CMIS and SHAREPOINT_WIN_AUTH fall to
     * false.
     */
    public boolean isSupportedRepoType() {
        switch (this) {
            case LocalStorage:
            case AwContent:
            case Sharepoint:
            case NFS:
            case File:
            case GoogleDrive:
            case SkyDrive:
            case Box:
            case OneDriveForBusinessOAuth:
            case SharepointO365OAuth:
            case Office365_OAuth:
            case Unknown:
            case WebDav:
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds a fresh ContentPreferences and reads the state on every call, so the answer follows
     * the latest stored state. LocalStorage needs at least one bit in common with FLAG_FOUR. Every
     * other kind, AwContent explicitly and the rest through default, needs one in common with
     * FLAG_TWO. A state that overlaps FLAG_TWO but not FLAG_FOUR allows every kind except
     * LocalStorage.
     */
    public boolean isRepositoryAllowed() {
        int currentState = new ContentPreferences().getContentInitializationState();
        switch (this) {
            case LocalStorage:
                return (currentState & DeliveryFlags.getFLAG_FOUR()) != 0;
            case AwContent:
            default:
                return (currentState & DeliveryFlags.getFLAG_TWO()) != 0;
        }
    }

    /**
     * Only Sharepoint and NFS qualify.
     */
    public boolean isSilentAuthRepoType() {
        switch (this) {
            case Sharepoint:
            case NFS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Unknown and AwContent are the only kinds whose stored credentials may not be cleared.
     */
    public boolean canClearCredentials() {
        switch (this) {
            case Unknown:
            case AwContent:
                return false;
            default:
                return true;
        }
    }

    /**
     * Five kinds report OAuth, and GoogleDrive is among them even though OAuth is not in its name.
     */
    public boolean isOAuthType() {
        switch (this) {
            case GoogleDrive:
            case Box:
            case OneDriveForBusinessOAuth:
            case SharepointO365OAuth:
            case Office365_OAuth:
                return true;
            default:
                return false;
        }
    }

    /**
     * LocalStorage is the only kind treated as not server-based.
     */
    public boolean isServerRepository() {
        switch (this) {
            case LocalStorage:
                return false;
            default:
                return true;
        }
    }
}
