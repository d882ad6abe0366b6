/*
 * Records opened files in a Room-backed recent-files table, and can clear it or report whether it
 * is empty. getInstance returns one shared manager, created through double-checked locking on a
 * volatile field. InsertFileInfoToDB looks a path up, then either inserts a new row with a name,
 * path, access time and placeholder thumbnail chosen by getDummyDrawableId, or updates the row
 * already stored. InsertFileInfoToDB and deleteAll do nothing when B2BConfig.USE_RecentFileDB() is
 * false, while isEmpty queries the table regardless.
 */
package com.privenex.filemanager.database.recent;

import android.content.Context;

import com.privenex.common.room.OfficeRoomDataBase;
import com.privenex.common.room.recent.HomeRecentDBEntity;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.PLFile;
import com.privenex.util.FileUtils;

public class RecentFileRoomManager {

	private static volatile RecentFileRoomManager mRecentFileManager = null;

	public static RecentFileRoomManager getInstance() {
		if( mRecentFileManager == null ) {
			synchronized( RecentFileRoomManager.class ) {
				if( mRecentFileManager == null ) {
					mRecentFileManager = new RecentFileRoomManager();
				}
			}
		}
		return mRecentFileManager;
	}

	/**
	 *
	 * Recent file DB에 파일 정보를 저장시키다.
	 */
	public void InsertFileInfoToDB(Context context, String filePath) {
		if(!B2BConfig.USE_RecentFileDB()) {
			return;
		}

        OfficeRoomDataBase.Companion db = OfficeRoomDataBase.Companion;
		// Rows are looked up by path. A non-null result means the path is already recorded, so the
		// else branch updates that row instead of inserting a duplicate.
		HomeRecentDBEntity fileInfo = db.getInstance(context).homeRecentDAO().getItem(filePath);

		if(fileInfo == null) {
			PLFile file = new PLFile(filePath);
			int defaulDrawableId = getDummyDrawableId(file);

			HomeRecentDBEntity item = new HomeRecentDBEntity();
			item.setFileName(file.getName());
			item.setPath(file.getPath());
			item.setLastAccessed(System.currentTimeMillis());
			item.setThumbnailDrawableId(defaulDrawableId);

			// The directory flag is stored as the string "true" and is left unset for regular
			// files.
			if(file.isDirectory()) {
				item.setDirectory("true");
			}

            db.getInstance(context).homeRecentDAO().insert(item);
		} else {
            db.getInstance(context).homeRecentDAO().update(fileInfo);
		}
	}


	private int getDummyDrawableId(PLFile file){

		int dummyDrawableId = R.drawable.p7_home_thumbnail_dummybg_wordpdf ;
		String fileExt;
		fileExt = FileUtils.getFileExt( file.getPath());

		// For an empty path, only the docx, xlsx and pptx extensions get a template background,
		// and any other extension yields 0.
		if(file.getPath().equals("") ){

			switch (fileExt) {
			case "docx":
				dummyDrawableId = R.drawable.browser_template_bg_word_04;
				break;

			case "xlsx":
				dummyDrawableId = R.drawable.browser_template_bg_sheet_03;
				break;

			case "pptx":
				dummyDrawableId = R.drawable.browser_template_bg_slide_06;
				break;

			default:
				dummyDrawableId = 0;
				break;
			}

		}else{

			// 파일 확장자에 따른 기본 아이콘 설정
			int extType = FileUtils.getTypeByFileName(file.getName());

			// Type codes from FileUtils.getTypeByFileName: 2 or 5 give the slide placeholder, 3 or
			// 6 the sheet one, and 8 the text one. Any other code keeps the word/PDF placeholder
			// that is also the initial default.
			switch (extType) {
				case 2:
				case 5:
					dummyDrawableId = R.drawable.p7_home_thumbnail_dummybg_slide;
					break;

				case 3:
				case 6:
					dummyDrawableId = R.drawable.p7_home_thumbnail_dummybg_sheet;
					break;

				case 8:
					dummyDrawableId = R.drawable.p7_home_thumbnail_dummybg_txt;
					break;

				default:
					dummyDrawableId = R.drawable.p7_home_thumbnail_dummybg_wordpdf;
					break;
			}
		}

		return dummyDrawableId;
	}

	/**
	 *
	 * Recent file DB의 파일 정보들을 삭제시키다.
	 */
	public void deleteAll(Context context) {
		// deleteAll is gated by the same config switch as inserts, so when recent files are
		// disabled it leaves any existing rows in place.
		if(!B2BConfig.USE_RecentFileDB()) {
			return;
		}

		OfficeRoomDataBase getDB = OfficeRoomDataBase.Companion.getInstance(context);
		getDB.homeRecentDAO().deleteAll();
	}

	/**
	 * Returns true when the row count is exactly 0. Unlike insert and delete, this is not gated by
	 * the config switch.
	 */
	public boolean isEmpty(Context context) {
        OfficeRoomDataBase.Companion db = OfficeRoomDataBase.Companion;
		return db.getInstance(context).homeRecentDAO().count() == 0;
	}
}
