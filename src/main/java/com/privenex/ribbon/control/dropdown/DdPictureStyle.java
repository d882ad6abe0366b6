/*
 * Builds a picture-style drop-down holding one grid of style thumbnails read from the image_style
 * resource array. Each grid cell has a 1-based index label. A clicked label is parsed back to an
 * int and sent as "type" with the image style command. It also opens from the quick access
 * toolbar, besides the panel and ribbon.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

import java.util.ArrayList;

import u8.i_2;

import ucc.e_2;
import ucc.k_2;

import unnamed.CommandClassNames;

public class DdPictureStyle extends RibbonDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener {
	public DdPictureStyle() {
	}

	public DdPictureStyle(RibbonControlStyle controlStyle) {
		super(controlStyle);
	}

	@e_2("_ -> new")
	@k_2
	public static DdPictureStyle createInstance(RibbonControlStyle controlStyle) {
		return new DdPictureStyle(controlStyle);
	}

	/**
	 * Makes the labels "1" up to pictureStyleSize; a size of 7 gives "1" through "7", and 0 gives
	 * an empty list.
	 */
	@k_2
	private ArrayList<String> initializePictureProperties(final int pictureStyleSize) {
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < pictureStyleSize; i++) {
			list.add(Integer.toString(i + 1)); // 1-based style index
		}

		return list;
	}

	/**
	 * Entries whose resource id is missing or not positive, where getResourceId returns the -1
	 * default, add no drawable. The TypedArray is recycled here, so the caller must not use it
	 * afterwards.
	 */
	@k_2
	private ArrayList<Drawable> initializePictureResource(@k_2 final TypedArray imageStyle) {
		ArrayList<Drawable> list = new ArrayList<>();
		Resources resource = mContext.getResources();
		for (int i = 0; i < imageStyle.length(); i++) {
			int resId = imageStyle.getResourceId(i, -1);
			if(resId <= 0)
				continue;
			list.add(i_2.g(resource, resId, mContext.getTheme()));
		}
		imageStyle.recycle();
		
		return list;
	}

	@Override
	public void doLayoutDropDown(@k_2 RibbonPanelBox layoutBox) {
		// The typed array is handed to initializePictureResource, which recycles it.
		TypedArray imageStyle = mContext.getResources().obtainTypedArray(R.array.image_style);

		RibbonGridRecyclerView picturePositionGrid = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_CUSTOM_SIZE_ICON);
		picturePositionGrid.setItemClickListener(this);
		// The length must be read here, before initializePictureResource recycles the array; the
		// order of these two calls matters.
		picturePositionGrid.setGridPropertyList(initializePictureProperties(imageStyle.length()));
		picturePositionGrid.setGridResourceList(initializePictureResource(imageStyle));
		// Lays the cells out five per row.
		picturePositionGrid.setRibbonGridRecyclerViewSpanCount(5);
		picturePositionGrid.setIconSize(58, 48);
		picturePositionGrid.createRibbonControl(mContext, (ViewGroup) layoutBox.getBoxView(), null);
		layoutBox.addRibbonControl(picturePositionGrid);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.imageStyleCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 354;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_image_style;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_style;
	}

	/**
	 * The label is the 1-based index made by initializePictureProperties, so clicking "3" sends
	 * type 3. parseInt relies on every label being a decimal number.
	 */
	@Override
	public void onItemClicked(String item) {
		dismissDropDown(initDropDownTag());
		Bundle params = new Bundle();
		params.putInt("type", Integer.parseInt(item));

		mListener.onCommand(mCommand, params);
	}

	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	/**
	 * The only drop-down here that also opens from the quick access toolbar.
	 */
	@Override
	public void onQATControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view) {
		createDropDown(view);
	}
}
