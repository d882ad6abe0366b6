/*
 * Adds editing state to the view-side document information: a keep-original flag, a new-document
 * flag and a presentation template. The keep flag is worked out from the file extension during
 * construction. The new-document flag and the template are set by setOpenInfo according to the
 * open type.
 */
package com.privenex.office;

import android.content.Context;

import com.privenex.engine.api.BaseAPI;
import com.privenex.util.FileUtils;

public class PhDocEditInfo extends PhDocViewExtInfo
{

	private boolean mIsOriginalKeep;

	/**
	 * 신규문서 여부
	 */
	private boolean mIsNewDocument=false;


	private int mNewPptTemplate;

	public PhDocEditInfo(Context context, DocumentOpenInfo info) {
		super(context, info);
		// Runs inside the constructor, so mStrOpenPath must already hold a path containing a '.';
		// otherwise substring(-1) throws.
		checkOrigianlKeep();
	}
	public int getNewPptTemplate() {
		return mNewPptTemplate;
	}

	/**
	 * set doc edit information
	 */
	public void setOpenInfo() {

		// The base call must come first because it fills mOpenType from mInfo, and every branch
		// below tests that value.
		super.setOpenInfo();

		if(mOpenType != 0)
		{
			if ( getDocType() == 3 )
			{
				mNewPptTemplate = mInfo.mNewPptTemplate;
			}
			// For types 2 and 3 only the file-name part of the relative path is kept, and the
			// extension type is recomputed from the open path; any other type, such as -1, leaves
			// mIsNewDocument unchanged.
			if(mOpenType == 2)
			{
				mStrRelativeOpenPath=FileUtils.getFileName(mInfo.mStrRelativeOpenPath);
				int docExtType = BaseAPI.getInstance().getDocExtensionType(getOpenPath());
				setDocExtType(docExtType);
			}
			else if(mOpenType == 3)
			{
				mStrRelativeOpenPath=FileUtils.getFileName(mInfo.mStrRelativeOpenPath);
				int docExtType = BaseAPI.getInstance().getDocExtensionType(getOpenPath());
				setDocExtType(docExtType);
			}
		}

		// open types 1 to 3 create a new document
		if ( mOpenType == 1 )
		{
			mIsNewDocument = true;

		}
		else if (mOpenType == 2)
		{
			mIsNewDocument = true;
		}
		else if (mOpenType == 3)
		{
			mIsNewDocument = true;
		}
	}

	public boolean isOriginalKeep() {
		return mIsOriginalKeep;
	}

	public void checkOrigianlKeep(){
		// The extension runs from the last '.' to the end and is lowercased: "Budget.XLSM" gives
		// ".xlsm" and sets the flag, while "notes.docx" clears it.
		String	strExt = mStrOpenPath.substring(mStrOpenPath.lastIndexOf('.')).toLowerCase();

		if (	strExt.compareTo(".dot") == 0	||
				strExt.compareTo(".dotx") == 0	||
				strExt.compareTo(".pot") == 0	||
				strExt.compareTo(".potx") == 0	||
				strExt.compareTo(".xlt") == 0	||
				strExt.compareTo(".xltx") == 0	||
				strExt.compareTo(".csv") == 0	||
				strExt.compareTo(".xlsm") == 0 ||
				strExt.compareTo(".pptm") == 0 ||
				strExt.compareTo(".docm") == 0)
			mIsOriginalKeep	= true;
		else
		{
			mIsOriginalKeep	= false;
		}
	}
	/**
	 * 신규문서 여부를 반환하는 함수
	 * @return 신규문서 여부
	 */
	public boolean isNewDocument() {
		return mIsNewDocument;
	}
	/**
	 * 신규문서 여부를 설정하는 함수
	 * @param isNewDoc 신규문서 true/false
	 */
	public void	setNewDocument(boolean isNewDoc)
	{
		mIsNewDocument = isNewDoc;
	}

	public void	setOriginalKeep(boolean isOriginalKeep)
	{
		mIsOriginalKeep = isOriginalKeep;
	}

}
