/*
 * A container for optional host callbacks, which InterfaceManager stores and hands out. Each
 * callback field stays null until the host assigns it, and null means that feature is unused.
 * mIUserConfig is the one field created up front.
 */
package com.privenex.sdk;

public class SdkInterface {
    /**
     * When this is set, isMemoryOpen is true and reads use it unless the open type is 2.
     */
    public ISecureFile mISecureFile;

    public ISaveCallBack mISaveCallBack;
    public ISaveExportCallBack mISaveExportCallBack;

    public ISecureCallBack mISecureCallBack;

    /**
     * useOfficeResume tests this for null.
     */
    public IOfficeResume mIOfficeResume;

    public INotification mINotification;

    public IActivityEvent mIActivityEvent;

    public IProgressCallback mIProgressCallback;

    public ISavePopup mISavePopup;

    public ILoadFail mILoadFail;

    public IUserCustomDialog mIUserCustomDialog;

    public IUserCustomActivity mIUserCustomActivity;

    public IUserCustomCallBack mICustomCallBack;

    public IAddSnackBar mIAddSnackBar;

    public ICopyPaste mICopyPaste;

    public IUpdatedDRMFileInfo mIUpdatedDRMFileInfo;

    public IUserCustomValue mIUserCustomValue;

    public IUserLogger mIUserLogger;

    public IUserStoreData mIUserStoreData;

    public ICustomService mICustomService;

    public IUserExtractText mIUserExtractText;

    public ISaveAsImage mISaveAsImage;

    public ISecureClipboard mISecureClipboard;

    public IUserHyperLink mIUserHyperLink;

    /**
     * Read by UserWaterMarkImageView on each size change and tested by useUserWaterMark.
     */
    public IUserWaterMark mIUserWaterMark;

    public IUserCustomMenu mIUserCustomMenu;

    public ISendDocument mISendDocument;

    public IPdfMergeSplitCallBack mIPdfMergeSplitCallBack;

    public IPermissionCheck mIPermissionCheck;

    public IUserResponse mIUserResponse;

    public IUserInteraction mIUserInteraction;

    /**
     * Created eagerly so that config fields can be read even when the host sets none.
     */
    public IUserConfig mIUserConfig = new IUserConfig();

    public SdkInterface() {
    }
}
