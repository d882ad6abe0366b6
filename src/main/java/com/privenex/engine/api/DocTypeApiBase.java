/*
 * Base for engine API singletons that classify documents, either from the engine's current
 * document type or from a file path's extension. Each instance holds the shared EvInterface and
 * queries it on every call, so results reflect whatever document the engine has open at that
 * moment. A static object type is stored through setObjectType and read back by getObjectType,
 * shared by every subclass.
 */
package com.privenex.engine.api;

import com.privenex.engine.api.APIDef.UI_EDITOR_EXTENSION_TYPE;
import com.privenex.office.evengine.EvInterface;

public abstract class DocTypeApiBase
{
    /**
     * Static, so one value is shared across all instances and subclasses; it stays 0 until
     * setObjectType is called.
     */
    private static int m_nObjectType;

    public static void setObjectType(int nType)
    {
        m_nObjectType = nType;
    }

    /**
     * Fetched once per instance at construction and used by checkWord2007 and getDocType.
     */
    protected EvInterface mEvInterface = EvInterface.getInterface();

    /**
     * True only when the engine document type is 15, one of the two codes getDocType maps to the
     * word editor, and the compatibility mode version is 0 or 12; every other combination returns
     * false.
     */
    public boolean checkWord2007()
    {
        if (15 != mEvInterface.IGetDocType()) {
            return false;
        } else {
            int nCompatibilityVersion = EvInterface.getInterface().IGetCompatibilityModeVersion();
            if (nCompatibilityVersion == 0 || 12 == nCompatibilityVersion) {
                return true;
            }
        }
        return false;
    }

    public int getDocExtensionType(String strFilePath)
    {
        int nDocExtType = UI_EDITOR_EXTENSION_TYPE.NONE;

        // The extension is taken after the last dot anywhere in the whole path, so "dir.v2/file"
        // yields ".v2/file" and matches nothing; a null path throws NullPointerException here.
        int nPos = strFilePath.lastIndexOf(".");
        if (nPos >= 0) {
            // The substring keeps the dot and is lowercased, so "Report.DOCX" becomes ".docx" and
            // maps to DOCX (2).
            String strExt = strFilePath.substring(nPos).toLowerCase();

            // Matching is exact string equality in chain order; ".txt" and ".text" both give TXT,
            // and "archive.tar.gz" yields ".gz", which leaves NONE.
            if (strExt.compareTo(".doc") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.DOC;
            else if (strExt.compareTo(".docx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.DOCX;
            else if (strExt.compareTo(".xls") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.XLS;
            else if (strExt.compareTo(".xlsx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.XLSX;
            else if (strExt.compareTo(".ppt") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.PPT;
            else if (strExt.compareTo(".pptx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.PPTX;
            else if (strExt.compareTo(".dot") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.DOT;
            else if (strExt.compareTo(".dotx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.DOTX;
            else if (strExt.compareTo(".xlt") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.XLT;
            else if (strExt.compareTo(".xltx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.XLTX;
            else if (strExt.compareTo(".pot") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.POT;
            else if (strExt.compareTo(".potx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.POTX;
            else if (strExt.compareTo(".pps") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.PPS;
            else if (strExt.compareTo(".ppsx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.PPSX;
            else if (strExt.compareTo(".pdf") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.PDF;
            else if (strExt.compareTo(".hwp") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.HWP;
            else if (strExt.compareTo(".hwpx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.HWPX;
            else if (strExt.compareTo(".csv") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.CSV;
            else if (strExt.compareTo(".rtf") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.RTF;
            else if (strExt.compareTo(".txt") == 0 || strExt.compareTo(".text") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.TXT;
            else if (strExt.compareTo(".odt") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.ODT;
            else if (strExt.compareTo(".xlsm") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.XLSM;
            else if (strExt.compareTo(".pptm") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.PPTM;
            else if (strExt.compareTo(".docm") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.DOCM;
            else if (strExt.compareTo(".jpg") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.JPG;
            else if (strExt.compareTo(".jpeg") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.JPEG;
            else if (strExt.compareTo(".gif") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.GIF;
            else if (strExt.compareTo(".bmp") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.BMP;
            else if (strExt.compareTo(".gif") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.GIF;
            else if (strExt.compareTo(".png") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.PNG;
            else if (strExt.compareTo(".tif") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.TIF;
            else if (strExt.compareTo(".tiff") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.TIFF;
            else if (strExt.compareTo(".wmf") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.WMF;
            else if (strExt.compareTo(".emf") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.EMF;
            else if (strExt.compareTo(".wbmp") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.WBMP;
            else if (strExt.compareTo(".pcx") == 0)
                nDocExtType = UI_EDITOR_EXTENSION_TYPE.PCX;
        }
        return nDocExtType;
    }

    // maps the engine's document type to an editor type
    public int getDocType()
    {
        // The engine code is translated to a UI_EDITOR_TYPE number. For example, engine type 19
        // falls into the 10/19 case and returns 2 (EDITOR_SHEET), and 3 or 15 return 1
        // (EDITOR_WORD).
        int nDocType = mEvInterface.IGetDocType();

        switch (nDocType)
        {
            case 3:
            case 15:
                return 1;
            case 2:
                return 6;
            case 7:
                return 7;
            case 27:
                return 10;
            case 10:
            case 19:
                return 2;
            case 11:
            case 20:
                return 3;
            case 12:
                return 5;
        }
        // Any engine code not listed, including unknown ones, maps to 0 (EDITOR_VIEW_MODE).
        return 0;
    }

    /**
     * Instance accessor for the static field, so every subclass instance sees the last value
     * passed to setObjectType.
     */
    public int getObjectType() {
        return m_nObjectType;
    }
}
