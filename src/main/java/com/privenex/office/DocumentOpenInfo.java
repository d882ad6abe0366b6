/*
 * Gathers what is needed to open a document into one plain object with public fields: paths,
 * content URI, open type, OLE and new-document flags, sync storage details, an auto-save mode and
 * a presentation template. A fluent Builder fills it: each setter writes straight into the single
 * instance the Builder owns and returns the Builder for chaining. getIntentInformation builds such
 * an object from the extras of an activity's launch intent.
 */
package com.privenex.office;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class DocumentOpenInfo {

	public Context mContext;
	public int mOpenType;

	public boolean mIsNewDocument;

	public Uri mStrURI;
	public String mStrOpenPath;
	public String mStrRelativeOpenPath;

	public boolean mIsOLE;

	public String mSyncAbsolutePath;
	public String mSyncFilePath;
	public int mSyncFileServiceType;
	public String mSyncFileStorageId;
	public String mSyncFileTargetId;
	public String mSyncFileId;
	public long mSyncFileUpdatTime;
	public String mSyncFileContentSrc;
	public long mSyncFileSize;

	public int mAutoSaveTest;

	public int mNewPptTemplate;

	public static class Builder {
		private DocumentOpenInfo info = new DocumentOpenInfo();

		public Builder(Context context) {
	        info.mContext = context;
	    }

		public Builder setOpenPath(String OpenPath) {
			info.mStrOpenPath = OpenPath;
			return this;
		}

		public Builder setRelativeOpenPath(String RelativeOpenPath) {

			info.mStrRelativeOpenPath = RelativeOpenPath;
			return this;

		}

		public Builder setSyncAbsolutePath( String Absolutepath ) {
			info.mSyncAbsolutePath = Absolutepath;
			return this;
		}
		public Builder setSyncFilePath( String SyncFilePath ) {
			info.mSyncFilePath = SyncFilePath;
			return this;
		}
		public Builder setSyncFileServiceType( int SyncFileServiceType ) {
            info.mSyncFileServiceType = SyncFileServiceType;
            return this;
		}
		public Builder setSyncFileStorageId( String SyncFileStorageId ) {
			info.mSyncFileStorageId = SyncFileStorageId;
			return this;
		}
		public Builder setSyncFileTargetId( String SyncFileTargetId ) {
			info.mSyncFileTargetId = SyncFileTargetId;
			return this;
		}
		public Builder setSyncFileId( String SyncFileId ) {
			info.mSyncFileId = SyncFileId;
			return this;
		}
		public Builder setSyncFileUpdateTime( long SyncFileUpdateTime ) {
			info.mSyncFileUpdatTime = SyncFileUpdateTime;
			return this;
		}

		public Builder setSyncFileContentSrc( String SyncFileContentSrc ) {
			info.mSyncFileContentSrc = SyncFileContentSrc;
			return this;
		}
		public Builder setSyncFileSize( long SyncFileSize ) {
			info.mSyncFileSize = SyncFileSize;
			return this;
		}

		public Builder setNewPptTemplate(int template) {
			info.mNewPptTemplate = template;
			return this;
		}

		public Builder setURI(Uri uri) {
			info.mStrURI = uri;
			return this;
		}

		public Builder setIsNewDocument(boolean isNewDocument) {
			info.mIsNewDocument = isNewDocument;
			return this;
		}

		public Builder setAutoSaveTest(int autoSaveMode){
			info.mAutoSaveTest = autoSaveMode;
			return this;
		}

		public Builder setIsOLE(boolean isOLE){
			info.mIsOLE = isOLE;
			return this;
		}

		public Builder setOpenType(int openType){
			info.mOpenType = openType;
			return this;
		}

		/**
		 * Returns the Builder's own instance without copying, so setters called after get still
		 * change the object already handed out.
		 */
		public DocumentOpenInfo get() {
	        return info;
	    }

		/**
		 * Works on a new Builder seeded with the activity rather than on this Builder, so values
		 * set here never reach this Builder's info. The intent must carry an extras bundle,
		 * because getExtras() returns null when there is none and the chained calls would then
		 * throw.
		 */
		public DocumentOpenInfo getIntentInformation(Activity activity) {
			Intent intent = activity.getIntent();


			// Missing keys fall back to defaults: -1 for the auto-save mode, open type, sync
			// service type and presentation template, 0 for the update time and size, false for
			// the OLE flag, and null for strings and the URI. For example, an intent holding only
			// key_filename yields an open type of -1.
			DocumentOpenInfo.Builder builder =
					new DocumentOpenInfo.Builder(activity)
					.setOpenPath(intent.getExtras().getString("key_filename"))
					.setURI((Uri) intent.getExtras().getParcelable("key_fileURI"))
					.setAutoSaveTest(intent.getIntExtra("key_auto_save_test", -1))
					.setIsOLE(intent.getExtras().getBoolean("key_is_ole"))
					.setOpenType(intent.getExtras().getInt("INTCMD", -1))
					.setSyncAbsolutePath(intent.getExtras().getString("key_sync_current_file"))
					.setSyncFilePath(intent.getExtras().getString("key_sync_file_path"))
					.setSyncFileServiceType(intent.getExtras().getInt("key_sync_service_type", -1))
					.setSyncFileStorageId(intent.getExtras().getString("key_sync_storage_id"))
					.setSyncFileTargetId(intent.getExtras().getString("key_sync_target_id"))
					.setSyncFileId(intent.getExtras().getString("key_sync_file_id"))
					.setSyncFileUpdateTime(intent.getExtras().getLong("key_sync_updatetime", 0))
					.setSyncFileContentSrc(intent.getExtras().getString("key_contentsrc"))
					.setSyncFileSize(intent.getExtras().getLong("key_sync_size", 0))
					.setNewPptTemplate(intent.getIntExtra("key_ppt_template", -1))
					.setRelativeOpenPath(intent.getStringExtra("key_new_file"));

			DocumentOpenInfo info = builder.get();
			return info;
		}

	}
}
