/*
 * Wraps the native EvInterface with document-type helpers. It reads the engine's current document
 * type and compatibility mode and maps them to the application's own codes. It classifies a file
 * path by its extension without touching the engine. It also keeps a selected-object type that
 * setObjectType stores and getObjectType returns.
 */
package com.privenex.engine.api;

import com.privenex.office.evengine.EvInterface;

public class BaseEngineAPI {

	/**
	 * Static, so one value is shared by every instance and subclass; it reads 0 until
	 * setObjectType is first called.
	 */
	private static int m_nObjectType;
	// Interface
	public EvInterface mEvInterface = EvInterface.getInterface();

	public static void setObjectType(int nObjectType) {
		m_nObjectType = nObjectType;
	}

	/**
	 * Check for Word 2007 or not
	 * @return boolean	Word 2007 or not
	 */
	public boolean checkWord2007() {

		// Any engine type other than 15 returns false before the compatibility mode is queried.
		if(15 != mEvInterface.IGetDocType())
			return false;

		int nCompatibleMode = EvInterface.getInterface().IGetCompatibilityModeVersion();

		// Only modes 0 and 12 count as a match.
		if( nCompatibleMode == 0 || 12 == nCompatibleMode )
			return true;
		else
			return false;
	}

	/**
	 * Get extension type by document file name
	 * @return integer	extension type, 0 if unknown
	 */
	public int getDocExtensionType(String strDocPath) {
		int _type = 0;

        // The last dot decides, so "a.b.docx" is read as ".docx"; a path with no dot yields 0.
        int index = strDocPath.lastIndexOf('.');
        if ( index < 0 ) {
        	_type = 0;
        }
        else {
            String strExt = strDocPath.substring(index);
        	// The extension keeps its dot and is lower-cased, so "Report.DOCX" matches ".docx" and
        	// yields 2; an unlisted extension leaves 0.
        	strExt = strExt.toLowerCase();

        	if( strExt.compareTo(".doc") == 0 )
        		_type = 1;
        	else if( strExt.compareTo(".docx") == 0 )
        		_type = 2;
        	else if( strExt.compareTo(".xls") == 0 )
        		_type = 3;
        	else if( strExt.compareTo(".xlsx") == 0 )
        		_type = 4;
        	else if( strExt.compareTo(".ppt") == 0 )
        		_type = 5;
        	else if( strExt.compareTo(".pptx") == 0 )
        		_type = 6;
        	else if( strExt.compareTo(".dot") == 0 )
        		_type = 7;
        	else if( strExt.compareTo(".dotx") == 0 )
        		_type = 8;
        	else if( strExt.compareTo(".xlt") == 0 )
        		_type = 9;
        	else if( strExt.compareTo(".xltx") == 0 )
        		_type = 10;
        	else if( strExt.compareTo(".pot") == 0 )
        		_type = 11;
        	else if( strExt.compareTo(".potx") == 0 )
        		_type = 12;
        	else if( strExt.compareTo(".pps") == 0 )
        		_type = 13;
        	else if( strExt.compareTo(".ppsx") == 0 )
        		_type = 14;
        	else if( strExt.compareTo(".pdf") == 0 )
        		_type = 15;
        	else if( strExt.compareTo(".hwp") == 0 )
        		_type = 16;
        	else if( strExt.compareTo(".csv") == 0 )
        		_type = 17;
        	else if( strExt.compareTo(".rtf") == 0 )
        		_type = 18;
        	else if( strExt.compareTo(".txt") == 0 || strExt.compareTo(".text") == 0 )
        		_type = 19;
        	else if(strExt.compareTo(".odt") == 0)
        		_type = 29;
        	else if( strExt.compareTo(".xlsm") == 0 )
        		_type = 30;
        	else if( strExt.compareTo(".pptm") == 0 )
        		_type = 31;
        	else if( strExt.compareTo(".docm") == 0 )
        		_type = 32;
        }
        return _type;
    }

	/**
	 * Get document's file type by currently activated document
	 * @return integer	Document's file type
	 */
	public int getDocType() {
		int nDocType = mEvInterface.IGetDocType();
		int nType = 0;

		// Map the engine's document type to the application's document type
		switch(nDocType) {
			case 3:
			case 15:
			case 27:
				nType = 1;
				break;

			case 10:
			case 19:
				nType = 2;
				break;

			case 11:
			case 20:
				nType = 3;
				break;

			case 12:
				nType = 5;
				break;

			case 2:
				nType = 6;
				break;

			case 7:
				nType = 7;
				break;

			default:
				nType = 0;
				break;
		}

		return nType;
	}

	/**
	 * Get information of object type selected
	 * @return integer	selected object type
	 */
	public int getObjectType() {
		// Returns the static value, so whatever any instance last set is seen here.
		return m_nObjectType;
	}
}
