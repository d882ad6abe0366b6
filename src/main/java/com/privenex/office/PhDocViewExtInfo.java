/*
 * Holds per-document details beyond opening and closing the file: a thumbnail request path, two
 * save-to-web-storage flags and a copy of the sync storage details. setOpenInfo copies the open
 * type and the sync fields out of mInfo into private fields. After that, the getters read these
 * copies, and the setters can replace them without touching mInfo.
 */
package com.privenex.office;

import android.content.Context;

/***********************************************************************
 -. Doc view 기능 중 파일의 열고 닫음외 동작 파일의 정보에 대한 관리
 which is PhDocViewInfo 구현
 ***********************************************************************/

public class PhDocViewExtInfo extends PhDocViewInfo {

	/**
	 * 썸네일 요청 경로
	 */
	private String mStrRequestThumbnailPath;

	/**
	 * request thumbnail on save
	 */
	private boolean mIsRequestedThumbnailOnSave;

	/**
	 * save as web storage
	 */
	private boolean mSaveAsWebStorage;

	/**
	 * save web storage
	 */
	private boolean mSaveWebStorage;

	private String mSyncAbsolutePath;
	private String mSyncFilePath;
	private int mSyncFileServiceType;
	private String mSyncFileStorageId;
	private String mSyncFileTargetId;
	private String mSyncFileId;
	private long mSyncFileUpdatTime;
	private String mSyncFileContentSrc;
	private long mSyncFileSize;

	public PhDocViewExtInfo(Context context, DocumentOpenInfo info) {
		super(context, info);
	}

	/**
	 * doc content information
	 */
	public void setOpenInfo() {

		// The base call runs first, so the default thumbnail path below takes whatever
		// mStrOpenPath holds once it returns.
		super.setOpenInfo();
		// setRequestThumbnailPath can change this default, but the next setOpenInfo call resets it
		// to the open path.
		mStrRequestThumbnailPath = mStrOpenPath;

		mOpenType = mInfo.mOpenType;

		// Field-by-field copy: later changes to mInfo are not seen here, and calling setOpenInfo
		// again overwrites values set through the setters below.
		mSyncAbsolutePath 		= mInfo.mSyncAbsolutePath;
		mSyncFilePath			= mInfo.mSyncFilePath;
		mSyncFileServiceType 	= mInfo.mSyncFileServiceType;
		mSyncFileStorageId 		= mInfo.mSyncFileStorageId;
		mSyncFileTargetId 		= mInfo.mSyncFileTargetId;
		mSyncFileId				= mInfo.mSyncFileId;
		mSyncFileUpdatTime 		= mInfo.mSyncFileUpdatTime;
		mSyncFileContentSrc		= mInfo.mSyncFileContentSrc;
		mSyncFileSize 			= mInfo.mSyncFileSize;
	}

	public String 	getSyncAbsPath() 			{ return mSyncAbsolutePath; }
	public String 	getSyncFilePath() 		{ return mSyncFilePath; }
	public int		getSyncFileServiceType() 	{ return mSyncFileServiceType; }
	public String 	getSyncFileStorageId() 	{ return mSyncFileStorageId; }
	public String 	getSyncFileTargetId() 	{ return mSyncFileTargetId; }
	public String 	getSyncFileId() 			{ return mSyncFileId; }
	public long 	getSyncFileUpdatTime() 	{ return mSyncFileUpdatTime; }
	public String 	getSyncFileContentSrc()	{ return mSyncFileContentSrc; }
	public long 	getSyncFileSize() 		{ return mSyncFileSize; }

	public void setSaveAsWebStorage(boolean saveAsWebStorage) {
		mSaveAsWebStorage = saveAsWebStorage;
	}
	public boolean isSaveAsWebStorage() {
		return mSaveAsWebStorage;
	}
	public void setSaveWebStorage(boolean saveWebStorage) {
		mSaveWebStorage = saveWebStorage;
	}
	public boolean isSaveWebStorage() {
		return mSaveWebStorage;
	}

	public void setRequestedThumbnailOnSave(boolean isRequestedThumbnailOnSave) {
		mIsRequestedThumbnailOnSave = isRequestedThumbnailOnSave;
	}

	/**
	 * A type set here is replaced by mInfo.mOpenType the next time setOpenInfo runs, so it holds
	 * only when called after that method.
	 */
	public void setOpenType( int type ) {
		this.mOpenType = type;
	}

	public String getRequestThumbnailPath() {
		return mStrRequestThumbnailPath;
	}
	public void setRequestThumbnailPath(String strRequestPath) {
		mStrRequestThumbnailPath = strRequestPath;
	}

	public boolean isRequestedThumbnailOnSave() {
		return mIsRequestedThumbnailOnSave;
	}

	public void setSyncAbsPath( String path )					{ this.mSyncAbsolutePath = path; }
	public void setSyncFilePath( String path )					{ this.mSyncFilePath = path; }
	public void setSyncFileServiceType( int SyncFileServiceType )	{ this.mSyncFileServiceType = SyncFileServiceType; }
	public void setSyncFileStorageId( String StorageId )			{ this.mSyncFileStorageId = StorageId; }
	public void setSyncFileTargetId( String TargetId )			{ this.mSyncFileTargetId = TargetId; }
	public void setSyncFileId( String Id )						{ this.mSyncFileId = Id; }
	public void setSyncFileUpdatTime( long UpdatTime )			{ this.mSyncFileUpdatTime = UpdatTime; }
	public void setSyncFileContentSrc( String ContentSrc )		{ this.mSyncFileContentSrc = ContentSrc; }
	public void setSyncFileSize( long Size )						{ this.mSyncFileSize = Size; }
}
