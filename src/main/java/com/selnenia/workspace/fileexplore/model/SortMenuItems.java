/*
 * Defines sort choices, each holding a title string resource and two icon resources, plus a
 * per-constant selected flag that isChecked reports. getComparator maps a constant to a DKFile
 * comparator, building a new one with the given context for the viewed-time choice and reusing
 * DKFile's static comparators for name, size and date. getMenuItems offers only the name, size and
 * date choices; the other two constants are not in that list. The selected flag lives on shared
 * enum constants, so it is visible process-wide.
 */
package com.selnenia.workspace.fileexplore.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.jalvidor.R;
import com.selnenia.workspace.files.DKFile;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public enum SortMenuItems implements IMenuItems{
	SORT_BY_NAME(R.string.sort_by_name,R.drawable.ic_file_manager_filter_name_blue,R.drawable.ic_file_manager_filter_name_blue_pressed),
	SORT_BY_SIZE(R.string.sort_by_size,R.drawable.ic_file_manager_filter_size_blue,R.drawable.ic_file_manager_filter_size_blue_pressed),
	SORT_BY_DATE(R.string.sort_by_date,R.drawable.ic_file_manager_filter_date_created_blue,R.drawable.ic_file_manager_filter_date_created_blue_pressed),
    SORT_BY_RECENT_VIEWED(R.string.sort_by_recently_viewed,R.drawable.ic_file_manager_filter_last_viewed_blue,R.drawable.ic_file_manager_filter_last_viewed_blue_pressed),
    SORT_BY_LAST_MODIFIED(R.string.sort_by_last_modified,R.drawable.ic_file_manager_filter_last_modified_blue,R.drawable.ic_file_manager_filter_last_modified_blue_pressed);


	private int titleRes;
	private int iconRes;
	private int pressedIconRes;
	private boolean selected;
	
	private SortMenuItems(int titleRes,int iconRes,int pressedIconRes){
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
		// Unlike the filter items, no drawable is cached here: a new one is built on each call.
		return createStateDrawable(paramContext,iconRes,pressedIconRes);
	}
	
	@Override
	public boolean isCheckable() {
		return true;
	}
	
	/**
	 * Setting one constant does not clear the others, so keeping a single selected sort is up to
	 * the caller.
	 */
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	@Override
	public boolean isChecked() {
		return selected;
	}

	
	public static List<IMenuItems> getMenuItems(Activity paramActivity){
        List<IMenuItems> menuItems = new ArrayList<IMenuItems>();
        menuItems.add(SORT_BY_NAME);
        menuItems.add(SORT_BY_SIZE);
        menuItems.add(SORT_BY_DATE);
        return menuItems;
    }
	
	public Comparator<DKFile> getComparator(Context paramContext){
        // The chain tests the constants in turn and ends with nameComparator as a default;
        // SORT_BY_RECENT_VIEWED gets a fresh RecentlyViewedComparator bound to the context, while
        // SORT_BY_DATE gets the shared DKFile.dateComparator.
        return this == SORT_BY_NAME ? DKFile.nameComparator : 
                          this == SORT_BY_SIZE ? DKFile.sizeComparator : 
                                     this == SORT_BY_RECENT_VIEWED ? new DKFile.RecentlyViewedComparator(paramContext) : 
                                                this == SORT_BY_LAST_MODIFIED ? new DKFile.RecentlyViewedComparator(paramContext) : 
                                                           this == SORT_BY_DATE ? DKFile.dateComparator : DKFile.nameComparator;
    }
	
	private static Drawable createStateDrawable(Context paramContext,int iconRes,int pressedIconRes) {
		StateListDrawable localStateListDrawable = new StateListDrawable();
		localStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, paramContext.getResources().getDrawable(pressedIconRes));
		// Pressed and selected both show the highlighted icon; the empty state set goes last
		// because StateListDrawable uses the first matching entry.
		localStateListDrawable.addState(new int[] {android.R.attr.state_selected}, paramContext.getResources().getDrawable(pressedIconRes));
		int[] alwayState2 = new int[0];
		localStateListDrawable.addState(alwayState2, paramContext.getResources().getDrawable(iconRes));
		return localStateListDrawable;
	}

}
