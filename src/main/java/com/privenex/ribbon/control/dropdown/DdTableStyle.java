/*
 * Offers a drop-down grid of table style thumbnails and sends the table style command with the
 * chosen style as an integer "type". The grid's tags come from getTableStyle, and its images come
 * from getStyleThumbnailList, inherited from DdThumbnailListDropDown. updateDropDownState reads
 * four row and column options from the table attribute command. It caches them on the first call,
 * rebuilds the thumbnails on a later call when any option differs, and then marks the style stored
 * under the table style command as selected. Tags must be decimal strings, because onItemClicked
 * parses them and updateDropDownState rebuilds them from the stored int.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.CommandClassNames;

public class DdTableStyle extends DdThumbnailListDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {
	public DdTableStyle() { }
	public DdTableStyle(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdTableStyle createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdTableStyle(ribbonControlStyle);
	}

	protected RibbonGridRecyclerView mGridTableStyle;
	protected ArrayList<String> mTableStylePropertyList = new ArrayList<String>();
	protected ArrayList<Drawable> mTableStyleResourceList = new ArrayList<Drawable>();

	/**
	 * This stays false until the first updateDropDownState call that finds table attribute
	 * properties. That first call only records the four options and does not rebuild.
	 */
	protected boolean mInitTableStyleOption = false;
	private boolean mTableStyleOptionFirstRow = false;
	private boolean mTableStyleOptionLastRow = false;
	private boolean mTableStyleOptionStripesRow = false;
	private boolean mTableStyleOptionFirstColumn = false;

	private final int TABLE_STYLE_COUNT = 24;

	/**
	 * The grid holds the same property list object that the rebuild later clears and refills. The
	 * thumbnail list is reassigned instead, so the rebuild has to hand the new list to the grid
	 * again.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		mTableStylePropertyList.addAll(Arrays.asList(getTableStyle()));
		mTableStyleResourceList = getStyleThumbnailList("table", mTableStylePropertyList);

		mGridTableStyle = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_CUSTOM_SIZE_ICON);
		mGridTableStyle.setItemClickListener(this);
		mGridTableStyle.setRibbonGridRecyclerViewSpanCount(4);
		mGridTableStyle.setGridPropertyList(mTableStylePropertyList);
		mGridTableStyle.setGridResourceList(mTableStyleResourceList);
		mGridTableStyle.setIconSize(76, 65);
		mGridTableStyle.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mGridTableStyle);
	}

	/**
	 * Both the layout and the rebuild read their style tags from this method, so its result
	 * decides which styles the grid holds. Here it returns null.
	 */
	public String[] getTableStyle() {
		return null;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_tablestyle;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_style;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableStyleCommandName;
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}

	/**
	 * The tag is parsed as a decimal int, so a non-numeric tag throws NumberFormatException. For
	 * example, tag "7" sends "type" 7.
	 */
	@Override
	public void onItemClicked(String styleTag) {
		dismissDropDown(initDropDownTag());
		Bundle params = new Bundle();
		params.putInt("type", Integer.parseInt(styleTag));
		mListener.onCommand(mCommand, params);
	}


	/**
	 * The grid refresh is posted to a Handler on the current thread's looper, so it runs after the
	 * base class call and the current message have finished.
	 */
	@Override
	public void onOrientationChanged() {
		super.onOrientationChanged();
		new Handler().post(() -> {
			if(mGridTableStyle != null) mGridTableStyle.notifyGridListDataSetChanged();
		});
	}

	@Override
	public void updateDropDownState() {
		// The options come from the table attribute command, not from mCommand. Without them the
		// method returns before touching the selection.
		BaseBundle properties = mListener.getProperties(CommandClassNames.tableAttributeCommandName);
		if(properties != null) {
			if(!mInitTableStyleOption) {
				mTableStyleOptionFirstRow = properties.getBoolean("table-first-row", false);
				mTableStyleOptionLastRow = properties.getBoolean("table-last-row", false);
				mTableStyleOptionStripesRow = properties.getBoolean("table-stripes-row", false);
				mTableStyleOptionFirstColumn = properties.getBoolean("table-first-column", false);

				mInitTableStyleOption = true;
			} else {
				// Table style options changed, so the thumbnails must be rebuilt
				if(mTableStyleOptionFirstRow != properties.getBoolean("table-first-row")
						|| mTableStyleOptionLastRow != properties.getBoolean("table-last-row")
						|| mTableStyleOptionStripesRow != properties.getBoolean("table-stripes-row")
						|| mTableStyleOptionFirstColumn != properties.getBoolean("table-first-column")) {
					// Both lists are emptied before refilling so that no stale tags or thumbnails
					// remain in the grid.
					mTableStyleResourceList.clear();
					mTableStylePropertyList.clear();

					mTableStylePropertyList.addAll(Arrays.asList(getTableStyle()));
					mTableStyleResourceList = getStyleThumbnailList("table", mTableStylePropertyList);

					mGridTableStyle.setRibbonGridRecyclerViewSpanCount(4);
					mGridTableStyle.setGridResourceList(mTableStyleResourceList);
					mGridTableStyle.setGridPropertyList(mTableStylePropertyList);
					mGridTableStyle.notifyGridListDataSetChanged();
				}
			}
		} else {
			return;
		}

		BaseBundle commandProperties = mListener.getProperties(mCommand);
		if ( commandProperties == null ) {
			return;
		}

		// The stored int is turned back into a tag the same way onItemClicked parsed it, so "type"
		// 7 selects the item tagged "7".
		String selectedTableStyleTag = Integer.toString(commandProperties.getInt("type"));
		mGridTableStyle.setSelectedItem(selectedTableStyleTag);
		mGridTableStyle.notifyGridListDataSetChanged();
	}
}
