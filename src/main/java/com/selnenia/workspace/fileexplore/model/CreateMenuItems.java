/*
 * Defines the five entries of a create menu, each holding a title string resource and two drawable
 * resources that getIcon combines into a pressed-aware icon. getMenuItems hands callers these five
 * constants, in declaration order, as a list of IMenuItems, so a menu can be built without knowing
 * the enum. Each entry reports itself as checkable but never as checked, and no selection state is
 * kept here.
 */
package com.selnenia.workspace.fileexplore.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.jalvidor.R;

import java.util.ArrayList;
import java.util.List;

public enum CreateMenuItems implements IMenuItems{
	CREATE_DOC(R.string.document,R.drawable.ic_file_manager_create_document_blue,R.drawable.ic_file_manager_create_document_blue_pressed),
	CREATE_XLS(R.string.spreadsheet,R.drawable.ic_file_manager_create_excel_green,R.drawable.ic_file_manager_create_excel_green_pressed),
	CREATE_PPT(R.string.presentation,R.drawable.ic_file_manager_create_powerpoint_orange,R.drawable.ic_file_manager_create_powerpoint_orange_pressed),
	CREATE_PHOTO(R.string.photo,R.drawable.ic_file_manager_create_photo_blue,R.drawable.ic_file_manager_create_photo_blue_pressed),
	CREATE_DIR(R.string.folder,R.drawable.ic_file_manager_create_folder_blue,R.drawable.ic_file_manager_create_folder_blue_pressed);

	private int titleRes;
	private int iconRes;
	private int pressedIconRes;

	CreateMenuItems(int titleRes,int iconRes,int pressedIconRes){
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.pressedIconRes = pressedIconRes;
	}
	@Override
	public int getTitleRes() {
		return titleRes;
	}

	@Override
	public Drawable getIcon(Context paramContext) {
		// A new StateListDrawable is built on every call, so each caller gets its own drawable
		// rather than a shared one.
		return createStateDrawable(paramContext,iconRes,pressedIconRes);
	}
	
	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public boolean isCheckable() {
		return true;
	}
	
	/**
	 * The activity argument is not read; each call returns a new mutable list, so callers may
	 * change it without touching the enum constants.
	 */
	public static List<IMenuItems> getMenuItems(Activity paramActivity){
		List<IMenuItems> menuItems = new ArrayList<IMenuItems>();
		menuItems.add(CREATE_DOC);
		menuItems.add(CREATE_XLS);
		menuItems.add(CREATE_PPT);
		menuItems.add(CREATE_PHOTO);
		menuItems.add(CREATE_DIR);
		return menuItems;
	}
	
	private static Drawable createStateDrawable(Context paramContext,int iconRes,int pressedIconRes) {
		StateListDrawable localStateListDrawable = new StateListDrawable();
		localStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, paramContext.getResources().getDrawable(pressedIconRes));
		// An empty state set matches any state, and StateListDrawable uses the first matching
		// entry, so this fallback must be added after the pressed entry or the pressed icon would
		// never show.
		int[] alwayState2 = new int[0];
		localStateListDrawable.addState(alwayState2, paramContext.getResources().getDrawable(iconRes));
		return localStateListDrawable;
	}

}
