/*
 * Builds a ribbon drop-down for choosing a shape reflection effect: a "no reflection" toggle
 * button followed by a three-column grid of preset icons loaded from a typed-array resource. Each
 * grid cell carries a numeric string tag from 2 to 10. A cell click dismisses the drop-down and
 * sends that number as "type" through the listener, and the toggle sends 0 instead.
 * updateDropDownState reads the current properties, calls clearDropDown, lays the saved panel out
 * again and marks either the matching grid cell or the toggle, so doLayoutDropDown must have run
 * once before it.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerView;
import com.privenex.polariswidget.ribbon.controls.grid.RibbonGridRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import resources.DrawableLoader;

import unnamed.CommandClassNames;
import unnamed.BundleUtils;

public class DdShapeEffectReflection extends RibbonDropDown implements View.OnClickListener, RibbonGridRecyclerViewAdapter.ItemClickListener
{
	public static DdShapeEffectReflection createInstance(RibbonControlStyle style)
	{
		return new DdShapeEffectReflection(style);
	}

	/**
	 * Saved by doLayoutDropDown so that updateDropDownState can lay out the same panel again; it
	 * stays null until the first layout.
	 */
	private RibbonPanelBox mRibbonPanelBox;

	private RibbonToggleButton mTbShapeEffectNoReflection;
	private RibbonGridRecyclerView mGridShapeEffectReflection;

	public DdShapeEffectReflection()
	{
	}

	public DdShapeEffectReflection(RibbonControlStyle style)
	{
		super(style);
	}

	private void makeDropDown(RibbonPanelBox panel)
	{
		mTbShapeEffectNoReflection = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbShapeEffectNoReflection.setIconResource(R.drawable.p7_rb_ico_effectnone);
		mTbShapeEffectNoReflection.setTextResource(R.string.ribbon_no_reflection);
		mTbShapeEffectNoReflection.setOnClickListener(this);
		mTbShapeEffectNoReflection.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbShapeEffectNoReflection);

		mGridShapeEffectReflection = RibbonGridRecyclerView.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

		Resources resources = mContext.getResources();
		TypedArray ta = resources.obtainTypedArray(R.array.shape_effect_reflect);
		int length = ta.length();
		Drawable[] drawables = new Drawable[length];

		int nRes;
		for(int i = 0; i < length; ++i)
		{
			// A missing entry yields -1, so ids of 0 or less are skipped and leave a null slot;
			// the array keeps its length, so later icons keep their positions.
			nRes = ta.getResourceId(i, -1);
			if(nRes > 0)
				drawables[i] = DrawableLoader.getDrawable(resources, nRes, mContext.getTheme());
		}
		ta.recycle();

		mGridShapeEffectReflection.setItemClickListener(this);
		mGridShapeEffectReflection.setRibbonGridRecyclerViewSpanCount(3);
		mGridShapeEffectReflection.setLayoutGravityCenter(true);
		mGridShapeEffectReflection.setGridResourceList(new ArrayList<Drawable>(Arrays.asList(drawables)));
		// Tags pair with icons by position, so the first icon gets "2" and the ninth gets "10";
		// onItemClicked parses these tags into "type", so the typed array and this list need the
		// same nine-entry order.
		mGridShapeEffectReflection.setGridPropertyList(new ArrayList<String>(Arrays.asList(Integer.toString(2), Integer.toString(3), Integer.toString(4),
																							Integer.toString(5), Integer.toString(6), Integer.toString(7),
																							Integer.toString(8), Integer.toString(9), Integer.toString(10))));

		mGridShapeEffectReflection.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mGridShapeEffectReflection);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panel)
	{
		mRibbonPanelBox = panel;
		makeDropDown(panel);
	}

	@Override
	public void updateDropDownState()
	{
		// With no properties, the panel is left exactly as it was, without clearing or relaying
		// it.
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null)
			return;

		clearDropDown();
		doLayoutDropDown(mRibbonPanelBox);

		// When reflection is on, the stored type becomes a tag; for example, type 4 selects the
		// third grid cell. When it is off, the toggle is shown as selected.
		if(properties.getBoolean("on"))
		{
			int type = properties.getInt("type");
			mGridShapeEffectReflection.setSelectedItem(Integer.toString(type));
		}
		else
		{
			mTbShapeEffectNoReflection.getView().setSelected(true);
		}
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.p7_rb_ico_effectreflect;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_shape_effect_reflection;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.shapeEffectReflectionCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		return RibbonControlStyle.PANEL;
	}

	@Override
	public void onClick(View v)
	{
		// A drop-down opened from the quick access toolbar is dismissed by its own tag; otherwise
		// the containing dialog's tag is used.
		if(mRibbonControlStyle == RibbonControlStyle.QAT)
			dismissDropDown(initDropDownTag());
		else
			dismissDropDown(mContainerDialogTag);

		// The value 0 lies outside the grid tags 2 to 10, so it stands apart from every preset
		// choice.
		Bundle args = BundleUtils.createBundle(0, "type");
		mListener.onCommand(mCommand, args);
	}

	@Override
	public void onItemClicked(String tag)
	{
		if(mRibbonControlStyle == RibbonControlStyle.QAT)
			dismissDropDown(initDropDownTag());
		else
			dismissDropDown(mContainerDialogTag);

		Bundle args = new Bundle();
		// The tag is always one of the numeric strings set in makeDropDown, so parsing succeeds;
		// for example, "7" is sent as type 7.
		int type = Integer.parseInt(tag);
		args.putInt("type", type);
		mListener.onCommand(mCommand, args);
	}

	@Override
	public void onRibbonControlClick(View view)
	{
		pushDropDown(view);
	}

	@Override
	public void onQATControlClick(View view)
	{
		// The quick access toolbar creates the drop-down, while ribbon and panel clicks push it
		// instead.
		createDropDown(view);
	}

	@Override
	public void onPanelControlClick(View view)
	{
		pushDropDown(view);
	}
}
