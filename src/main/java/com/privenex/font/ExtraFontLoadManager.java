/*
 * Copies the font files bundled in an app asset folder out to a font folder on storage, using a
 * background task while a progress dialog the user cannot cancel is shown. loadExtraFont starts a
 * new FontLoader. Its onPreExecute shows the dialog, doInBackground copies the files, and
 * onPostExecute closes the dialog and raises the flag that isExtraFontLoadComplete reports. A font
 * already on storage with a matching size is skipped, so later runs copy only missing or changed
 * files.
 */
package com.privenex.font;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.privenex.util.CMLog;
import com.privenex.define.CMDefine;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFile;
import com.privenex.porting.PLFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ExtraFontLoadManager {

	private final String LOG_CAT = getClass().getSimpleName();
	/**
	 * Written in onPostExecute and read through isExtraFontLoadComplete; it turns true when the
	 * task ends whether or not the copy succeeded, and nothing here resets it.
	 */
	private boolean mIsFontLoadComplete = false;

	public boolean isExtraFontLoadComplete() {
		return mIsFontLoadComplete;
	}

	public void loadExtraFont(Context context) {
		FontLoader fontLoadTask = new FontLoader();
		fontLoadTask.setContext(context);
		fontLoadTask.execute();
	}

	public class FontLoader extends AsyncTask<Void, Void, Boolean> {

		public ProgressDialog fontLoadDialog = null;
		public Context context = null;

		private FontLoader() {
		}

		/**
		 * Must run before execute, because onPreExecute and doInBackground both dereference this
		 * context.
		 */
		private void setContext(Context context) {
			this.context = context;
		}

		public void onPreExecute() {
			super.onPreExecute();
			fontLoadDialog = ProgressDialog.show(context,
					context.getResources().getString(R.string.str_font_initialize_title), 
					context.getResources().getString(R.string.str_font_initialize_message));
			fontLoadDialog.setCancelable(false);
		}

		public Boolean doInBackground(Void... voids) {

			InputStream inputStream = null;
			FileOutputStream fileOutputStream = null;
			try{

				AssetManager assetManager = context.getResources().getAssets();

				String assetFonts[] = assetManager.list(CMDefine.OfficeDefaultPath.getExtraFontsFolderName());

				if(assetFonts == null || assetFonts.length <= 0) {
					return false;
				}

				CMLog.d(LOG_CAT, "assetFonts.length : " + assetFonts.length);

				File externalFolderFonts = new PLFile(CMDefine.OfficeDefaultPath.getExtraFontsPath());
				if(externalFolderFonts.exists() == false) { // 폴더가 없다면 생성한다.
					if(externalFolderFonts.mkdirs() == false)
						return false;

				}

				CMLog.d(LOG_CAT, "externalFolderFonts : " + externalFolderFonts.getAbsolutePath());

				// Fonts are copied in 1024-byte chunks: a 2500-byte file is written as reads of
				// 1024, 1024 and 452, and the loop ends when read returns -1.
				byte buff[]  = new byte[1024];
				int read = 0;

				for(String assetFont : assetFonts) {

					CMLog.d(LOG_CAT, "font : " + assetFont);

					inputStream = assetManager.open(CMDefine.OfficeDefaultPath.getExtraFontsFolderName() + "/" + assetFont);

					File extraFontFile = new PLFile(externalFolderFonts.getAbsolutePath() + "/" + assetFont);

					if(extraFontFile.exists() == true) {

						// An existing file whose length equals the bytes the asset stream reports
						// as available counts as already copied; any other length deletes it so it
						// is written again from scratch.
						if(extraFontFile.length() == inputStream.available()) { // 이미 복사가 된적이 있다면 복사 하지 않는다.
							continue;

						} else { // size가 서로 다르면 파일을 삭제한다.
							extraFontFile.delete();
						}
					} 

					fileOutputStream = new PLFileOutputStream(extraFontFile);

					CMLog.d(LOG_CAT, "extraFontFile : " + extraFontFile.getAbsolutePath());

					while((read = inputStream.read(buff)) > 0) {
						fileOutputStream.write(buff, 0, read);
					}
				}

				// Reached only after every listed asset was skipped or copied; an exception
				// anywhere jumps to the catch and the method returns false.
				return true;

			} catch(Exception e) {
				CMLog.trace(e.getStackTrace());

			} finally {

				try {

					if(inputStream != null)
						inputStream.close();

					if(fileOutputStream != null)
						fileOutputStream.close();

				} catch(Exception e) {
					CMLog.trace(e.getStackTrace());
				}
			}

			return false;
		}

		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mIsFontLoadComplete = true;
			CMLog.d(LOG_CAT, "mIsFontLoadComplete : " + mIsFontLoadComplete);
			if (fontLoadDialog != null && fontLoadDialog.isShowing()) {
				fontLoadDialog.dismiss();
			}
		}

	}
}
