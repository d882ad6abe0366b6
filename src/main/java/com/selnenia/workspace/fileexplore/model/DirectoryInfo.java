/*
 * Holds two entry counts for a directory and formats them as text through a string resource.
 */
package com.selnenia.workspace.fileexplore.model;

import android.content.Context;

import com.jalvidor.R;

public class DirectoryInfo {
	public int fileCount = 0;
	public int itemCount = 0;

	public String getDescription(Context paramContext) {
		// The second argument is the remainder after files: with fileCount 3 and itemCount 5 the
		// resource gets 3 and 2.
		return paramContext.getString(R.string.files, Integer.valueOf(fileCount),Integer.valueOf(itemCount - fileCount));
	}
}
