/*
 * Defines the filter menu: each constant carries a title string resource, normal and highlighted
 * icon resources, and the class of the file filter it stands for. getMenuItems exposes all nine
 * constants in declaration order, getIcon lazily builds and caches one state drawable per
 * constant, and createFilter makes a new filter object from the stored class by reflection.
 * Because enum constants are single shared instances, the selected flag set through setSelected
 * and the cached icon are process-wide state seen by every menu that uses these items.
 */
package com.selnenia.workspace.fileexplore.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.jalvidor.R;
import com.selnenia.workspace.fileexplore.filter.DKAudioFileFilter;
import com.selnenia.workspace.fileexplore.filter.DKDocumentFileFilter;
import com.selnenia.workspace.fileexplore.filter.DKFavoriteFilter;
import com.selnenia.workspace.fileexplore.filter.DKFilter;
import com.selnenia.workspace.fileexplore.filter.DKImageFileFilter;
import com.selnenia.workspace.fileexplore.filter.DKPdfFileFilter;
import com.selnenia.workspace.fileexplore.filter.DKPresentationFileFilter;
import com.selnenia.workspace.fileexplore.filter.DKSpreadsheetFileFilter;
import com.selnenia.workspace.fileexplore.filter.DKVideoFileFilter;
import com.selnenia.workspace.fileexplore.filter.DKZipFileFilter;

import java.util.ArrayList;
import java.util.List;

public enum FilterMenuItems implements IMenuItems  {
	FILTER_DOC(R.string.document,R.drawable.ic_file_manager_filter_document_blue,R.drawable.ic_file_manager_filter_document_blue_pressed,DKDocumentFileFilter.class),
	FILTER_XLS(R.string.spreadsheet,R.drawable.ic_file_manager_filter_excel_green,R.drawable.ic_file_manager_filter_excel_green_pressed,DKSpreadsheetFileFilter.class),
	FILTER_PPT(R.string.presentation,R.drawable.ic_file_manager_filter_powerpoint_orange,R.drawable.ic_file_manager_filter_powerpoint_orange_pressed,DKPresentationFileFilter.class),
	FILTER_PDF(R.string.pdf,R.drawable.ic_file_manager_filter_pdf_red,R.drawable.ic_file_manager_filter_pdf_red_pressed,DKPdfFileFilter.class),
	FILTER_IMAGE(R.string.images,R.drawable.ic_file_manager_filter_jpg_green,R.drawable.ic_file_manager_filter_jpg_green_pressed,DKImageFileFilter.class),
	FILTER_VIDEO(R.string.video,R.drawable.ic_file_manager_filter_mov_blue,R.drawable.ic_file_manager_filter_mov_blue_pressed,DKVideoFileFilter.class),
	FILTER_SOUND(R.string.sound,R.drawable.ic_file_manager_filter_mp3_blue,R.drawable.ic_file_manager_filter_mp3_blue_pressed,DKAudioFileFilter.class),
	FILTER_ZIPPED(R.string.zipped,R.drawable.ic_file_manager_filter_zip_black,R.drawable.ic_file_manager_filter_zip_black_pressed,DKZipFileFilter.class),
	FILTER_FAVORITE(R.string.favorites,R.drawable.ic_file_manager_filter_favorite,R.drawable.ic_file_manager_filter_favorite_pressed,DKFavoriteFilter.class);
	

	private int titleRes;
	private int iconRes;
	private int pressedIconRes;
	/**
	 * Filled on the first getIcon call and reused afterwards, so its resources come from whichever
	 * context was passed first.
	 */
	private Drawable cachedDrawable = null;
	/**
	 * Raw class of a DKFilter implementation; it needs an accessible no-argument constructor for
	 * createFilter to produce an instance.
	 */
	@SuppressWarnings("rawtypes")
	private Class filterClass;
	

	/**
	 * Starts false and changes only through setSelected; isChecked reports it to the menu.
	 */
	private boolean selected;
	


	@SuppressWarnings("rawtypes")
	private FilterMenuItems(int titleRes,int iconRes,int pressedIconRes,Class filterClass){
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.pressedIconRes = pressedIconRes;
		this.filterClass = filterClass;
	}
	
	@Override
	public int getTitleRes() {
		return this.titleRes;
	}

	@Override
	public Drawable getIcon(Context paramContext) {
		// Later calls return the same drawable object, so every view showing this item shares one
		// drawable instance.
		if(cachedDrawable == null){
			cachedDrawable = createStateDrawable(paramContext);
		}
		return cachedDrawable;
	}
	
	@Override
	public boolean isCheckable() {
		return true;
	}
	
	public void setSelected(boolean selected){
		this.selected = selected;
	}
	
	@Override
	public boolean isChecked() {
		return selected;
	}

	// Returns null if the filter class cannot be instantiated
	public DKFilter createFilter() {
		DKFilter localDKFilter = null;
		try {
			// Class.newInstance runs the no-argument constructor, so each call yields a separate
			// filter object; the cast assumes the stored class implements DKFilter.
			localDKFilter = (DKFilter) this.filterClass.newInstance();
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		}
		return localDKFilter;
	}
    
    /**
     * The activity argument is unused; the list is new on each call but holds the shared
     * constants, so selection changes made through it are seen by every other holder.
     */
    public static List<IMenuItems> getMenuItems(Activity paramActivity){
        List<IMenuItems> menuItems = new ArrayList<IMenuItems>();
        menuItems.add(FILTER_DOC);
        menuItems.add(FILTER_XLS);
        menuItems.add(FILTER_PPT);
        menuItems.add(FILTER_PDF);
        menuItems.add(FILTER_IMAGE);
        menuItems.add(FILTER_VIDEO);
        menuItems.add(FILTER_SOUND);
        menuItems.add(FILTER_ZIPPED);
        menuItems.add(FILTER_FAVORITE);
        return menuItems;
    }
    
    private Drawable createStateDrawable(Context paramContext) {
        StateListDrawable localStateListDrawable = new StateListDrawable();
        localStateListDrawable.addState(new int[] {android.R.attr.state_pressed}, paramContext.getResources().getDrawable(pressedIconRes));
        // The selected state maps to the highlighted icon too, so a selected view looks like a
        // pressed one; both entries precede the empty-state fallback because StateListDrawable
        // picks the first match.
        localStateListDrawable.addState(new int[] {android.R.attr.state_selected}, paramContext.getResources().getDrawable(pressedIconRes));
        int[] alwayState2 = new int[0];
        localStateListDrawable.addState(alwayState2, paramContext.getResources().getDrawable(iconRes));
        return localStateListDrawable;
    }

}
