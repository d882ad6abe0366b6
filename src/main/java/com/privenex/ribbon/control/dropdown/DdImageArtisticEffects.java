/*
 * Builds a dropdown grid of artistic effect thumbnails and turns a tap into a command carrying the
 * chosen preset number. doLayoutDropDown fills two parallel lists and hands both to a grid:
 * thumbnails from getImageArtisticEffectThumbnailList, and the preset numbers as strings.
 * onItemClicked parses the clicked string back to an int for the command. updateDropDownState
 * rebuilds the lists on later calls and highlights the preset the listener reports as current.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

import java.util.ArrayList;

import annotations.NonNull2;

import unnamed.CommandClassNames;

public class DdImageArtisticEffects extends DdThumbnailListDropDown implements RibbonGridRecyclerViewAdapter.ItemClickListener
{
	private RibbonGridRecyclerView mGridImageArtistic;
	private ArrayList<Drawable> mImageArtisticEffectsResourceList = new ArrayList<Drawable>();
	private final ArrayList<String> mImageArtisticEffectsPropertyList = new ArrayList<String>();
	/**
	 * False until the first updateDropDownState call; that first call only sets it, and each later
	 * call rebuilds the grid's lists.
	 */
	private boolean mDoLayoutDropDown = false;

	/**
	 * Preset numbers in display order; index i becomes index i of the string property list handed
	 * to the grid beside the thumbnail list.
	 */
	private final int[] mImageEffectPresetIntArray =
	{
		0,  3,  7,  8,
		9, 10, 12, 14,
		16, 21, 22
	};

	
	public static DdImageArtisticEffects createInstance(RibbonControlStyle style)
	{
		return new DdImageArtisticEffects(style);
	}
	
	public DdImageArtisticEffects()
	{
		super();
	}

	public DdImageArtisticEffects(RibbonControlStyle style)
	{
		super(style);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public void doLayoutDropDown(@NonNull2 RibbonPanelBox panelBox)
	{
		mImageArtisticEffectsResourceList = getImageArtisticEffectThumbnailList();
		
		for (int i = 0; i < mImageEffectPresetIntArray.length; i++)
		{
			mImageArtisticEffectsPropertyList.add(Integer.toString(mImageEffectPresetIntArray[i]));
		}

		mGridImageArtistic = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mGridImageArtistic.setItemClickListener(this);
		mGridImageArtistic.setGridPropertyList(mImageArtisticEffectsPropertyList);
		mGridImageArtistic.setGridResourceList(mImageArtisticEffectsResourceList);
		
		// Ribbon bar layout uses five columns, panel layout four.
		if(mIsRibbonBar)
		{
			mGridImageArtistic.setRibbonGridRecyclerViewSpanCount(5);
		}
		else
		{
			mGridImageArtistic.setRibbonGridRecyclerViewSpanCount(4);
		}
		
		// No command listener is given to the grid; item taps reach this class through
		// setItemClickListener instead.
		mGridImageArtistic.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);

		panelBox.addRibbonControl(mGridImageArtistic);
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.imageArtisticEffectsCommandName;
	}

	@Override
	public int initDropDownWidth() 
	{
		return 450;
	}

	@Override
	public int initTextResource() 
	{
		return R.string.ribbon_image_artistic_effects;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_decorate;
	}

	/**
	 * Closes the dropdown first, then sends the preset, e.g. tapping the item whose value is "14"
	 * sends a Bundle with type = 14.
	 */
	@Override
	public void onItemClicked(String value)
	{
		dismissDropDown(initDropDownTag());

		Bundle args = new Bundle();
		args.putInt("type", Integer.parseInt(value));
		mListener.onCommand(mCommand, args);
	}

	@Override
	public void onPanelControlClick(View view)
	{
		createDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view)
	{
		createDropDown(view);
	}

	/**
	 * On the first call only the flag is set, relying on the lists doLayoutDropDown filled. Each
	 * later call empties and refills both lists, passes them to the grid and notifies it of the
	 * change. Either way, the item whose string equals the listener's "type" property is then
	 * selected. With null properties nothing is selected.
	 */
	@Override
	public void updateDropDownState()
	{
		if(mDoLayoutDropDown)
		{
			mImageArtisticEffectsResourceList.clear();
			// The property list is final and refilled in place, while the thumbnail list is
			// replaced by a fresh one on the next line.
			mImageArtisticEffectsPropertyList.clear();
			
			mImageArtisticEffectsResourceList = getImageArtisticEffectThumbnailList();
			
			for (int i = 0; i < mImageEffectPresetIntArray.length; i++)
			{
				mImageArtisticEffectsPropertyList.add(Integer.toString(mImageEffectPresetIntArray[i]));
			}

			mGridImageArtistic.setGridResourceList(mImageArtisticEffectsResourceList);
			mGridImageArtistic.setGridPropertyList(mImageArtisticEffectsPropertyList);
			mGridImageArtistic.notifyGridListDataSetChanged();

		}
		else
		{
			mDoLayoutDropDown = true;
		}
		
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null) return;
		// Needs the grid created by doLayoutDropDown. BaseBundle.getInt returns 0 for a missing
		// "type", so that case selects "0", the first preset.
		mGridImageArtistic.setSelectedItem(Integer.toString(properties.getInt("type")));
	}
}
