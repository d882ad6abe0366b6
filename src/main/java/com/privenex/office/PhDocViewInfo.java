/*
 * Holds the state of one opened document: its paths, URIs, type codes and save, export and load
 * flags. The constructor creates the working directories first and then derives the rest from the
 * FileEntry2 through setOpenInfo. setOpenInfo may swap a recovery file path for the original path,
 * and it maps the engine's extension code to a family code. getSaveDocType and the extension
 * checks read mDocExtType, while the family checks read mDocType. setDocExtType and setOpenPath
 * store their value only and do not recompute the derived fields.
 */
package com.privenex.office;

import android.content.Context;
import android.net.Uri;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.define.CMDefine;
import com.privenex.define.PODefine;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

import unnamed.EngineHolder;
import unnamed.FileEntry2;

public class PhDocViewInfo
{
    /**
     * Taken from the entry's thumbnailUri in setOpenInfo; setReferenceURI can replace it later.
     */
    protected Uri mReferenceURI;
    protected Uri mStrURI;
    /**
     * After setOpenInfo this may be the original path looked up for a recovery file, not the
     * entry's name.
     */
    protected String mStrOpenPath;
    /**
     * File name part of mStrOpenPath, computed in setOpenInfo; setOpenPath does not refresh it.
     */
    protected String mStrRelativeOpenPath;

    /**
     * These directory paths are filled by setDefaultPath with whatever FileUtils.makeDirectory
     * returns for each default location.
     */
    private String mEngineTempPath;
    private String mBookmarkPath;
    private String mClipboardPath;
    private String mPrintPath;
    private String mProviderPath;

    private String mStrSaveAsPath;
    private boolean mIsSaving;

    /**
     * Family code derived from mDocExtType by the switch in setOpenInfo; it is 0 when the
     * extension code is not mapped there.
     */
    private int mDocType;
    /**
     * Extension code that EngineHolder reports for the open path; getSaveDocType and the
     * extension-based checks read it.
     */
    private int mDocExtType;
    /**
     * Copied from the entry's selected flag; when true, setOpenInfo skips the recovery-path
     * lookup.
     */
    private boolean mIsOLE;
    private boolean mIsOpenPasswordDoc = false;
    private boolean mIsSaveAs;
    private boolean mIsExport;
    private String mStrPdfExportFilePath;
    private boolean mIsSaveToCloud;

    private boolean mIsLoadFail;
    private boolean mIsEdited;
    private boolean mIsEditableEncryptedDoc;

    private boolean mIsPDFMerge;
    private boolean mIsSolriMex;
    private boolean mIsPDFA = false;
    
    /**
     * The only flag in this class that starts as true.
     */
    private boolean mIsPDFAddableNote = true;

    private boolean mIsReadMode;

    /**
     * Set to the entry's path only when that path lay in the recovery directory and a stored
     * original path was found.
     */
    private String mRecoveryFilePath;
    private boolean mIsDocClosed = false;
    private boolean mIsPassWord;
    private boolean mIsTotalLoadComplete;

    private boolean mIsTempSaveForNewFile = false;
    private boolean mIsTempSave;

    /**
     * Starts as NONE and is changed only by setActionAfterSaving.
     */
    private PODefine.ActionAfterSaving mAction = PODefine.ActionAfterSaving.NONE;

    protected int mOpenType;

    /**
     * Copied from the entry's size; isAutoSaveTest compares it with 4.
     */
    private int mAutoSaveTest;


    protected Context mContext;
    protected FileEntry2 mInfo;



    /**
     * info must not be null, and a null name with selected false throws NullPointerException at
     * the contains call in setOpenInfo.
     */
    public PhDocViewInfo( Context context, FileEntry2 info )
    {
        mContext    = context;
        mInfo       = info;

        setDefaultPath();
        setOpenInfo();
    }

    /**
     * Creates each default working directory and keeps the returned path; the constructor runs it
     * before setOpenInfo.
     */
    private void setDefaultPath()
    {
        mEngineTempPath = FileUtils.makeDirectory( CMDefine.OfficeDefaultPath.getTempPath() );
        mBookmarkPath   = FileUtils.makeDirectory( CMDefine.OfficeDefaultPath.getBookmarkPath() );
        mClipboardPath  = FileUtils.makeDirectory( CMDefine.OfficeDefaultPath.getClipboardPath() );
        mPrintPath      = FileUtils.makeDirectory( CMDefine.OfficeDefaultPath.getPrintPath() );
        mProviderPath   = FileUtils.makeDirectory( CMDefine.OfficeDefaultPath.getProviderPath() );
    }

    /******************************************************************************
     **
     ** get method
     **
     ******************************************************************************/
    public boolean IsEditableEncryptedDoc()
    {
        return mIsEditableEncryptedDoc;
    }

    public PODefine.ActionAfterSaving getActionAfterSaving()  {   return mAction;       }
    public String               getBookmarkPath()       {   return mBookmarkPath;           }
    public String               getClipboardPath()      {   return mClipboardPath;          }
    public int                  getDocExtType()         {   return mDocExtType;             }
    public int                  getDocType()            {   return mDocType;                }
    public String               getEngineTempPath()     {   return mEngineTempPath;         }
    public String               getOpenPath()           {   return mStrOpenPath;            }
    public int                  getOpenType()           {   return mOpenType;               }
    public String               getPdfExportFilePath()  {   return mStrPdfExportFilePath;   }
    public String               getPrintPath()          {   return mPrintPath;              }
    public String               getProviderPath()       {   return mProviderPath;           }
    public String               getRecoveryFilePath()   {   return mRecoveryFilePath;       }
    public Uri                  getReferenceURI()       {   return mReferenceURI;           }
    public String               getRelativeOpenPath()   {   return mStrRelativeOpenPath;    }
    public String               getSaveAsPath()         {   return mStrSaveAsPath;          }
    /**
     * Translates the extension code into a save format code, and paired codes share one result: 2
     * and 8 both give 4, 3 and 9 both give 3. Codes 17 and 18 return 15 or 14 only when the
     * matching B2BConfig flag is on. Otherwise the break falls through to return 0, as does any
     * code that is not listed.
     */
    public int                  getSaveDocType()
    {
        switch(mDocExtType)
        {
            case 1:
            case 7:         return 1;
            case 2:
            case 8:         return 4;
            case 3:
            case 9:         return 3;
            case 4:
            case 10:        return 6;
            case 5:
            case 11:        return 2;
            case 6:
            case 12:        return 5;
            case 15:        return 7;
            case 16:        return 9;
            case 17:
                // Either CSV option allows the CSV save code.
                if (B2BConfig.USE_SaveCSV() || B2BConfig.USE_CSVEditor()) {
                    return 15;
                }
                break;
            case 18:
                if (B2BConfig.USE_SaveRTF())
                {
                    return 14;
                }
                break;
            case 19:        return 8;
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 34:
            case 35:        return 10;
            case 29:        return 16;
            case 30:        return 17;
            case 31:        return 18;
            case 32:        return 19;
            case 33:        return 20;
        }

        return 0;
    }

    public Uri getURI()
    {
        return mStrURI;
    }

    public boolean isAutoSaveTest()
    {
        // True only when the size copied from the entry at open time was exactly 4.
        return ( mAutoSaveTest == 4 ) ? true : false;
    }

    public boolean isBinDocType()
    {
        // Extension codes 1, 3, 5 and 7; code 7 is also counted by isTemplateType.
        return ( mDocExtType == 1 || mDocExtType == 3 || mDocExtType == 5 || mDocExtType == 7 )
                ? true : false;
    }
    public boolean isCSVType()
    {
        return mDocExtType == 17;
    }
    
    public boolean isDiffType()
    {
        // Each of these codes pairs with an isBinDocType code in setOpenInfo: 1 and 2 both give
        // docType 1, and 7 and 8 both give 17.
        return ( mDocExtType == 2
                || mDocExtType == 4
                || mDocExtType == 6
                || mDocExtType == 8 )
                ? true : false;
    }
    public boolean isDocClosed()
    {
        return mIsDocClosed;
    }
    
    public boolean isEdited()
    {
        return mIsEdited;
    }
    
    public boolean isExport()
    {
        return mIsExport;
    }

    public boolean isHwpType()
    {
        // Codes 16 and 33, which setOpenInfo both maps to docType 6; isHwpxType narrows this to
        // 33.
        return ( mDocExtType == 16 || mDocExtType == 33)
                ? true : false;
    }
    public boolean isHwpxType()
    {
        return mDocExtType == 33;
    }
    
    public boolean isLoadFail()
    {
        return mIsLoadFail;
    }
    
    public boolean isMacroType()
    {
        // Extension codes 30, 31 and 32, which setOpenInfo maps to docTypes 20, 22 and 18.
        switch(mDocExtType)
        {
            case 30:
            case 31:
            case 32:
                return true;
        }
        return false;
    }
    public boolean isODTType()
    {
        return mDocExtType == 29;
    }
    
    public boolean isOLE()
    {
        return mIsOLE;
    }
    public boolean isOfficeType()
    {
        // Checks the family code: 1, 2, 3 and 17 through 22 count, so codes such as 5, 6, 7, 8, 9,
        // 10, 16 and 0 give false.
        switch(mDocType)
        {
            case 1:
            case 2:
            case 3:
                
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                return true;
        }
        
        return false;
    }
    public boolean isOpenPasswordDoc()
    {
        return mIsOpenPasswordDoc;
    }
    public boolean isPDFA()
    {
        return mIsPDFA;
    }
    
    public boolean isPDFAddableNote()
    {
        return mIsPDFAddableNote;
    }
    
    public boolean isPDFMerge()
    {
        return mIsPDFMerge;
    }
    
    public boolean isSolriMex()
    {
        return mIsSolriMex;
    }
    
    public boolean isPDFType()
    {
        // Reads mDocType, which setOpenInfo sets to 5 only for extension code 15.
        return mDocType == 5;
    }
    
    public boolean isPassword()
    {
        return mIsPassWord;
    }
    
    public boolean isRTFType()
    {
        // docType 7 comes only from extension code 18.
        return mDocType == 7;
    }
    
    public boolean isReadMode()
    {
        return mIsReadMode;
    }
    
    public boolean isSaveAs()
    {
        return mIsSaveAs;
    }
    
    public boolean isSaveToCloud()
    {
        return mIsSaveToCloud;
    }
    
    public boolean isSaving()
    {
        return mIsSaving;
    }
    
    public boolean isSheetType()
    {
        // docType 2 comes only from extension codes 3 and 4; template codes 9 and 10 map to 19, so
        // this returns false for them.
        return mDocType == 2;
    }
    
    public boolean isSlideType()
    {
        // docType 3 comes from extension codes 5 and 6; codes 11 and 12 map to 21 instead.
        return mDocType == 3;
    }
    public boolean isSupportRibbonMenu()
    {
        // This check runs first, so a CSV file returns true when the editor option is on, before
        // the general CSV exclusion below.
        if (isCSVType() && B2BConfig.USE_CSVEditor()) {
            return true;
        }
        // Otherwise macro, template, CSV and docType 7 documents get no ribbon. For example,
        // extension 17 with the editor off returns false, and extension 1 returns true.
        if (isMacroType() || isTemplateType()
                || isCSVType() || isRTFType())
        {
            return false ;
        }
        else
            return true ;
    }
    public boolean isTempSaveForNewFile()
    {
        return mIsTempSaveForNewFile;
    }
    public boolean isTempSaveMode()
    {
        return mIsTempSave;
    }
    public boolean isTemplateType()
    {
        // Extension codes 7 to 12, which setOpenInfo maps to docTypes 17, 19 and 21.
        switch(mDocExtType)
        {
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return true;
        }
        return false;
    }
    
    public boolean isTextType()
    {
        // docType 8 comes only from extension code 19.
        return mDocType == 8;
    }
    
    public boolean isTotalLoadComplete()
    {
        return mIsTotalLoadComplete;
    }
    
    public boolean isWordType()
    {
        // docType 1 comes from extension codes 1 and 2; codes 7 and 8 map to 17.
        return mDocType == 1;
    }

    
    /******************************************************************************
     **
     ** set method
     **
     ******************************************************************************/
    public void setActionAfterSaving( PODefine.ActionAfterSaving action )
    {
        mAction = action;
    }
    
    public void setDocClosed( boolean isDocClosed )
    {
        mIsDocClosed = isDocClosed;
    }

    /**
     * Changes only the extension code. mDocType and the checks based on it keep their earlier
     * value, while getSaveDocType follows the new code.
     */
    public void setDocExtType( int docExtType )
    {
        mDocExtType = docExtType;
    }
    
    public void setEditableEncryptedDoc(boolean isEditableEncryptedDoc)
    {
        mIsEditableEncryptedDoc = isEditableEncryptedDoc;
    }
    
    public void setEdited( boolean isEdited )
    {
        mIsEdited = isEdited;
    }

    public void setExport( boolean isExport )
    {
        mIsExport = isExport;
    }
    
    public void setExportPath( String filePath )
    {
        mStrPdfExportFilePath = filePath;
    }
    
    public void setIsOpenPasswordDoc( boolean openPasswordDoc )
    {
        mIsOpenPasswordDoc = openPasswordDoc;
    }

    public void setLoadFail( boolean isLoadFail )
    {
        mIsLoadFail = isLoadFail;
    }
    
    /**
     * Reloads the open data from mInfo, overwriting the path, URIs, auto-save value, OLE flag and
     * both type codes. mRecoveryFilePath is written only when a recovery mapping is found, so a
     * later call does not clear an earlier value.
     */
    public void setOpenInfo()
    {
        mStrOpenPath    = mInfo.name;
        mStrURI         = mInfo.uri;
        mReferenceURI   = mInfo.thumbnailUri;
        mAutoSaveTest   = mInfo.size;
        
        mIsOLE = mInfo.selected;
        
        // For a non-OLE file inside the recovery directory, a preference keyed by that path may
        // hold the original document path.
        if( !mIsOLE && mStrOpenPath.contains( CMDefine.OfficeDefaultPath.getRecoveryPath() ) )
        {
            String originPath = RuntimeConfig.getInstance().getStringPreference( mContext, mStrOpenPath, null );
            
            if( originPath != null )
            {
                // Keeps the recovery copy's path and continues with the original path, so the file
                // name and extension code below come from the original.
                mRecoveryFilePath   = mStrOpenPath;
                mStrOpenPath        = originPath;
            }
         
        }
        
        mStrRelativeOpenPath = FileUtils.getFileName( mStrOpenPath );

        // The extension code is looked up from the final open path, after any recovery
        // substitution.
        mDocExtType = EngineHolder.getInstance().getDocExtensionType( mStrOpenPath );

        // Collapses the extension code to a family code; for example, 9 or 10 give 19, and any
        // code that is not listed gives 0.
        switch( mDocExtType )
        {
            case 1:
            case 2:  mDocType = 1;
                     break;

            case 3:
            case 4:  mDocType = 2;
                     break;

            case 5:
            case 6:  mDocType = 3;
                     break;

            case 7:
            case 8:  mDocType = 17;
                     break;

            case 9:
            case 10: mDocType = 19;
                     break;

            case 11:
            case 12: mDocType = 21;
                     break;

            case 15: mDocType = 5;
                     break;

            case 16:
            case 33: mDocType = 6;
                     break;

            case 17: mDocType = 16;
                     break;

            case 18: mDocType = 7;
                     break;

            case 19: mDocType = 8;
                     break;

            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 34:
            case 35: mDocType = 9;
                     break;

            case 29: mDocType = 10;
                     break;

            case 30: mDocType = 20;
                     break;

            case 31: mDocType = 22;
                     break;

            case 32: mDocType = 18;
                     break;

            default: mDocType = 0;
        }
    }

    /**
     * Stores the path only; the relative path and both type codes stay as setOpenInfo computed
     * them.
     */
    public void setOpenPath( String filePath )
    {
        mStrOpenPath = filePath;
    }

    public void setPDFA( boolean isPDFA )
    {
        mIsPDFA = isPDFA;
    }
    
    public void setPDFAddableNote( boolean isAddableNote )
    {
        mIsPDFAddableNote = isAddableNote;
    }
    
    public void setPDFMerge( boolean isMerge )
    {
        mIsPDFMerge = isMerge;
    }
    public void setSolriMex( boolean isSplit )
    {
        mIsSolriMex = isSplit;
    }
    
    public void setPassword( boolean isPassword )
    {
        mIsPassWord = isPassword;
    }

    public void setReadMode( boolean isReadMode )
    {
        mIsReadMode = isReadMode;
    }

    public void setRecoveryFilePath( String filePath )
    {
        mRecoveryFilePath = filePath;
    }

    public void setReferenceURI( Uri uri )
    {
        mReferenceURI = uri;
    }
    public void setSaveAs( boolean isSaveAs )
    {
        mIsSaveAs = isSaveAs;
    }

    public void setSaveAsPath( String saveAsPath )
    {
        mStrSaveAsPath = saveAsPath;
    }

    public void setSaveToCloud( boolean isSaveToCloud )
    {
        mIsSaveToCloud = isSaveToCloud;
    }

    public void setSaving( boolean isSave )
    {
        mIsSaving = isSave;
    }

    public void setTempSaveForNewFile( boolean isTemp )
    {
        mIsTempSaveForNewFile = isTemp;
    }
    public void setTempSaveMode( boolean isTempSave )
    {
        mIsTempSave = isTempSave;
    }

    /**
     * One-way: nothing in this class sets the flag back to false.
     */
    public void setTotalLoadComplete()
    {
        mIsTotalLoadComplete = true;
    }

    public void setURI( Uri uri )
    {
        mStrURI = uri;
    }

    /**
     * Clears only the cloud, save-as and export flags; the save-as path, export path and action
     * after saving stay as they were set.
     */
    public void resetInfo()
    {
        mIsSaveToCloud = false;
        mIsSaveAs = false;
        mIsExport = false;
    }
}
