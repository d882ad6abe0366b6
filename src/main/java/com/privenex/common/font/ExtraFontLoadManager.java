package com.privenex.common.font;

import android.content.Context;

public class ExtraFontLoadManager {	
	private final String LOG_CAT = this.getClass().getSimpleName();
	/**
	 * This flag becomes true once the copy task finishes, whether or not the copy succeeded.
	 */
	private boolean mIsFontLoadComplete = false;
	
	public static String getLogTag(ExtraFontLoadManager manager) {
		return manager.LOG_CAT;
	}

	public static boolean getFontLoadComplete(ExtraFontLoadManager manager) {
		return manager.mIsFontLoadComplete;
	}

	public static void setFontLoadComplete(ExtraFontLoadManager manager, boolean isFontLoadComplete) {
		manager.mIsFontLoadComplete = isFontLoadComplete;
	}

	public boolean isExtraFontLoadComplete(){
		return mIsFontLoadComplete;
	}

	//Note : This method has performance issue if use Activity.
	// Because If Activity Destroy, above AsyncTask reference Activity,
	// so Activity can't Destroy by GC.
	public void loadExtraFont(Context context) {
		// Each call starts a new task. Its onPreExecute shows a dialog with this context, so the
		// context must be able to host one.
		FontAssetCopyTask task = new FontAssetCopyTask(this);
		task.context = context;
		task.execute();
	}
}
