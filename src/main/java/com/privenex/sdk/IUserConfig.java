/*
 * A mutable holder of host-set feature switches, folder paths and strings, all public. Every field
 * has an initializer, so a new instance already holds the defaults. SdkInterface creates one
 * eagerly, so a host changes only the fields it needs.
 */
package com.privenex.sdk;

import android.net.Uri;

import androidx.annotation.Keep;

public class IUserConfig {

    /**
     * Unlike the bUse flags, the bIsDisable and bDisable flags start false.
     */
    public boolean bIsDisableHyperlink = false;

    public boolean bIsDisableUserNameMenu = false;

    public boolean bOverFlowMenuScreenCapture = true;

    public boolean bNativeScreenCapture = true;

    public boolean bExport = true;

    public boolean bVideoPlayInMemory = false;

    public boolean bLogDisplay = false;

    public boolean bIsDisableSaveObjectAsImage = false;

    @Keep
    public String strUserScreenCapturePath = null;

    public boolean bSave = true;

    public boolean bSaveAs = true;

    /**
     * bPrint starts false, while bSave and bSaveAs start true.
     */
    public boolean bPrint = false;

    public boolean bCopyCutPaste = true;

    public boolean bUseMacro = false;

    public boolean bUseOnlySaveInBackKey = false;

    public boolean bUseSaveAsFolderSelect = true;

    public boolean bAssistMenuInline = true;

    public boolean bShareMenuInline = true;

    public boolean bUseCustomInsertImage = false;

    public boolean bUseTTS = true;

    /**
     * Null by default, meaning no extra font paths are supplied.
     */
    @Keep
    public String[] aExtraFontPathList = null;

    public boolean bExtraFontOrderFirst = true;

    @Deprecated
    public Uri strUserBrowserRootUri = null;
    @Deprecated
    public String strUserOfficeRootPath = null;
    /**
     * Every path string here starts null until the host assigns it.
     */
    public String strUserBrowserRootPath = null;
    public String strUserFileProviderPath = null;
    public String strUserThumbnailFolderPath = null;
    public String strUserSaveAsImageFolderPath = null;
    public String strUserSaveRootFolderPath = null;
    public String strUserClipboardPath = null;
    public String strUserPrintPath = null;
    public String strUserSolriMexPath = null;
    public String strUserPdfMergePath = null;
    public boolean bUseMemoryClipImage = false;

    public boolean bUseThumbnailDB = true;

    public boolean bDeleteClipboardData = true;

    public boolean bUseInchUnit = true;

    public boolean bUseCamera = true;

    public boolean bUseGallery = true;

    public boolean bUseMediaGallery = true;

    public boolean bUseGoogleTranslate = true;

    public boolean bUseMemo = true;

    public boolean bDisableGoogleVoice = false;

    public boolean bUseDrawing = true;

    public boolean bUseCalculator = true;

    public boolean bUseMedia = true;

    public boolean bWebSearch = true;

    public boolean bUseTemplateNewDocument = true;

    public boolean bUseOnlineVideo = true;

    public boolean bUseAnnotationList = true;

    public boolean bUseDarkMode = true;

    public boolean bUseEditPassWordDoc = true;

    public boolean bUseSendDocument = true;

    /**
     * No license key is set by default.
     */
    public String strLicenseKey = null;
    public boolean bUseReCalculationInSheet = false;
    public String strMemoAuthor = null;
    public boolean bUseWaterMarkTab = true;
    public boolean bUseTrackChange = true;
    public boolean bUseDocumentProtect = true;
    public boolean bUseAlriRel = true;

    public boolean bUsePDFManageData = true;
    public boolean bUsePresentationAnnotation = true;
    public boolean bUseShowInk = true;
    public boolean bUseDocumentInformation = true;
    public boolean bUsePdfDocumentProtect = true;
    public boolean bUsePdfAnnotation = true;
    public boolean bUsePdfThumbnailView = true;
    public boolean bUsePdfBookMark = true;
    /**
     * Starting with annotations shown is off by default, even though showing PDF annotations is
     * on.
     */
    public boolean bUseStartShowPdfAnnotation = false;
    public boolean bUseShowPdfAnnotation = true;
    public boolean bUsePdfMergeAtEndOfDocument = true;
    public boolean bUsePdfMergeSplit = true;

    /**
     * Copy-paste in both directions starts enabled.
     */
    public boolean bCopyPasteToExternal = true;
    public boolean bCopyPasteToInternal = true;

    public String strDocumentAuthor = null;
    public boolean bUseODTEditor = true;
    // open mode is readOnly or editMode
    public boolean bReadOnly = false;
    /**
     * Both bReadOnly and bOpenEditMode start false, and nothing in this class prevents setting
     * both.
     */
    public boolean bOpenEditMode = false;

    /**
     * The color mode string starts null.
     */
    public String strDocumentColorMode = null;

    /**
     * Does nothing; every default comes from the field initializers.
     */
    public IUserConfig() {
    }

}
