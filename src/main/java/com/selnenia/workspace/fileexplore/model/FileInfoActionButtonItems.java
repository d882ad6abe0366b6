/*
 * Lists the actions offered for a file, each pairing a title string resource with an icon drawable
 * resource that callers read through the two getters. getActionButtons returns seven of the eight
 * constants in a fixed order, with ACTION_REMOVE_FAVORITE left out of that list.
 */
package com.selnenia.workspace.fileexplore.model;

import com.jalvidor.R;

import java.util.ArrayList;
import java.util.List;

public enum FileInfoActionButtonItems {
	ACTION_EMAIL(R.string.file_info_action_email,R.drawable.ic_file_manager_footer_send_grey),
	ACTION_MOVE(R.string.file_info_action_move,R.drawable.ic_file_manager_footer_move_grey),
	ACTION_COPY(R.string.file_info_action_copy,R.drawable.ic_file_manager_footer_copy_grey),
	ACTION_DELETE(R.string.file_info_action_delete,R.drawable.ic_file_manager_footer_delete_grey),
	ACTION_EDIT(R.string.file_info_action_edit,R.drawable.ic_file_manager_footer_rename_grey),
	ACTION_ZIP(R.string.file_info_action_zip,R.drawable.ic_file_manager_footer_zip_grey),
	ACTION_FAVORITE(R.string.filemanager_make_favorite,R.drawable.ic_file_manager_star_outline_grey),
	ACTION_REMOVE_FAVORITE(R.string.filemanager_remove_favorite,R.drawable.ic_file_manager_favorite_star_grey);

	private int titleRes;
	private int iconRes;
	
	FileInfoActionButtonItems(int titleRes,int iconRes){
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}
	
	public int getIconRes(){
		return this.iconRes;
	}

	public int getTitleRes(){
		return this.titleRes;
	}
	
	/**
	 * A fresh list is built on each call, so a caller may swap ACTION_FAVORITE for
	 * ACTION_REMOVE_FAVORITE or reorder entries without affecting other callers.
	 */
	public static List<FileInfoActionButtonItems> getActionButtons(){
		List<FileInfoActionButtonItems> actions = new ArrayList<FileInfoActionButtonItems>();
		actions.add(ACTION_EMAIL);
		actions.add(ACTION_MOVE);
		actions.add(ACTION_COPY);
		actions.add(ACTION_DELETE);
		actions.add(ACTION_EDIT);
		actions.add(ACTION_ZIP);
		actions.add(ACTION_FAVORITE);
		return actions;
	}
}
