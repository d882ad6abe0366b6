/*
 * Builds a shape shadow drop-down: a "no shadow" toggle, then three three-column grids (outer,
 * inner and perspective), each with a subtitle and icons from its own typed array. Every grid cell
 * carries a numeric tag: outer cells use 3 to 11, inner cells use 12 to 20 and perspective cells
 * use 21 to 25. A grid click dismisses the drop-down and sends its tag as "type", and the toggle
 * sends 0. updateDropDownState fetches the properties, calls clearDropDown and lays the saved
 * panel out again. It then shows or hides the inner and perspective groups from the "dml" and
 * "object-type" values, and finally marks the current tag or the toggle. doLayoutDropDown has to
 * run before updateDropDownState, because it reuses the saved panel and the subtitle views.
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

public class DdShapeEffectShadow extends RibbonDropDown implements View.OnClickListener, RibbonGridRecyclerViewAdapter.ItemClickListener
{
	public static DdShapeEffectShadow createInstance(RibbonControlStyle style)
	{
		return new DdShapeEffectShadow(style);
	}

	/**
	 * Set by doLayoutDropDown and reused by updateDropDownState to rebuild the panel; it stays
	 * null until the first layout.
	 */
	private RibbonPanelBox mRibbonPanelBox;

	private RibbonToggleButton mTbShapeEffectNoShadow;
	private RibbonGridRecyclerView mGridShapeEffectShadowOffset;
	private RibbonGridRecyclerView mGridShapeEffectShadowInside;
	private RibbonGridRecyclerView mGridShapeEffectShadowPerspective;

	/**
	 * These subtitle views are kept so their visibility can follow their grids. The outer subtitle
	 * is not stored, because the outer group is shown in every state.
	 */
	private View mShapeEffectShadowInsideTitle;
	private View mShapeEffectShadowPerspectiveTitle;

	public DdShapeEffectShadow()
	{
	}

	public DdShapeEffectShadow(RibbonControlStyle style)
	{
		super(style);
	}

	private void makeDropDown(RibbonPanelBox panel)
	{
		mTbShapeEffectNoShadow = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbShapeEffectNoShadow.setIconResource(R.drawable.p7_rb_ico_effectnone);
		mTbShapeEffectNoShadow.setTextResource(R.string.ribbon_no_shadow);
		mTbShapeEffectNoShadow.setOnClickListener(this);
		mTbShapeEffectNoShadow.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbShapeEffectNoShadow);

		Resources resources;
		TypedArray ta;
		int length;
		Drawable[] drawables;
		int nRes;

		resources = mContext.getResources();
		panel.addSubtitle(mContext.getResources().getString(R.string.ribbon_shape_effect_shadow_outer));
		mGridShapeEffectShadowOffset = RibbonGridRecyclerView.createInstance(RibbonControlStyle.NONE);
		ta = resources.obtainTypedArray(R.array.shape_effect_shadow_out);
		length = ta.length();
		drawables = new Drawable[length];

		for(int i = 0; i < length; ++i)
		{
			// Ids of 0 or less, including the -1 default for a missing entry, leave a null slot,
			// so the icon positions still line up with the tags.
			nRes = ta.getResourceId(i, -1);
			if(nRes > 0)
				drawables[i] = DrawableLoader.getDrawable(resources, nRes, mContext.getTheme());
		}
		ta.recycle();

		mGridShapeEffectShadowOffset.setItemClickListener(this);
		mGridShapeEffectShadowOffset.setRibbonGridRecyclerViewSpanCount(3);
		mGridShapeEffectShadowOffset.setLayoutGravityCenter(true);
		mGridShapeEffectShadowOffset.setGridResourceList(new ArrayList<Drawable>(Arrays.asList(drawables)));
		// The outer tags follow the icon order rather than counting up: the first icon is "10",
		// the second is "5" and so on. All nine values fall from 3 to 11, and they must match the
		// order of the typed array.
		mGridShapeEffectShadowOffset.setGridPropertyList(new ArrayList<String>(Arrays.asList(Integer.toString(10), Integer.toString(5), Integer.toString(9),
																								Integer.toString(3), Integer.toString(11), Integer.toString(4),
																								Integer.toString(8), Integer.toString(6), Integer.toString(7))));

		mGridShapeEffectShadowOffset.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mGridShapeEffectShadowOffset);

		mShapeEffectShadowInsideTitle = panel.addSubtitle(mContext.getResources().getString(R.string.ribbon_shape_effect_shadow_inner));
		mGridShapeEffectShadowInside = RibbonGridRecyclerView.createInstance(RibbonControlStyle.NONE);
		ta = resources.obtainTypedArray(R.array.shape_effect_shadow_in);
		length = ta.length();
		drawables = new Drawable[length];

		for(int i = 0; i < length; ++i)
		{
			nRes = ta.getResourceId(i, -1);
			if(nRes > 0)
				drawables[i] = DrawableLoader.getDrawable(resources, nRes, mContext.getTheme());
		}
		ta.recycle();

		mGridShapeEffectShadowInside.setItemClickListener(this);
		mGridShapeEffectShadowInside.setRibbonGridRecyclerViewSpanCount(3);
		mGridShapeEffectShadowInside.setLayoutGravityCenter(true);
		mGridShapeEffectShadowInside.setGridResourceList(new ArrayList<Drawable>(Arrays.asList(drawables)));
		// The inner tags cover 12 to 20 in icon order; for example, the fourth icon is "12". These
		// values do not overlap with the outer or perspective tags.
		mGridShapeEffectShadowInside.setGridPropertyList(new ArrayList<String>(Arrays.asList(Integer.toString(19), Integer.toString(14), Integer.toString(18),
																							Integer.toString(12), Integer.toString(20), Integer.toString(13),
																							Integer.toString(17), Integer.toString(15), Integer.toString(16))));
		mGridShapeEffectShadowInside.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mGridShapeEffectShadowInside);

		mShapeEffectShadowPerspectiveTitle = panel.addSubtitle(mContext.getResources().getString(R.string.ribbon_shape_effect_shadow_perspective));
		mGridShapeEffectShadowPerspective = RibbonGridRecyclerView.createInstance(RibbonControlStyle.NONE);
		ta = resources.obtainTypedArray(R.array.shape_effect_shadow_perspective);
		length = ta.length();
		drawables = new Drawable[length];

		for(int i = 0; i < length; ++i)
		{
			nRes = ta.getResourceId(i, -1);
			if(nRes > 0)
				drawables[i] = DrawableLoader.getDrawable(resources, nRes, mContext.getTheme());
		}
		ta.recycle();

		mGridShapeEffectShadowPerspective.setItemClickListener(this);
		mGridShapeEffectShadowPerspective.setRibbonGridRecyclerViewSpanCount(3);
		mGridShapeEffectShadowPerspective.setLayoutGravityCenter(true);
		mGridShapeEffectShadowPerspective.setGridResourceList(new ArrayList<Drawable>(Arrays.asList(drawables)));
		// Only five tags, 21 to 25, are listed here, so the perspective typed array is read
		// against five positions.
		mGridShapeEffectShadowPerspective.setGridPropertyList(new ArrayList<String>(Arrays.asList(Integer.toString(21), Integer.toString(22), Integer.toString(23),
																								Integer.toString(24), Integer.toString(25))));
		mGridShapeEffectShadowPerspective.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mGridShapeEffectShadowPerspective);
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
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null)
			return;

		clearDropDown();
		doLayoutDropDown(mRibbonPanelBox);

		// A missing key reads as false or 0 through the BaseBundle defaults, so a bundle without
		// "dml" hides the inner group.
		boolean bIsDmlMode = properties.getBoolean("dml");
		int objectType = properties.getInt("object-type");

		mShapeEffectShadowInsideTitle.setVisibility(bIsDmlMode ? View.VISIBLE : View.GONE);
		mGridShapeEffectShadowInside.getView().setVisibility(bIsDmlMode ? View.VISIBLE : View.GONE);

		// With dml set to true, object-type 5 still gives false, so the perspective group stays
		// visible.
		boolean bIsTextBox = (bIsDmlMode == false) && (objectType == 5);

		// Perspective shadows are hidden only for non-DML objects of type 5
		mShapeEffectShadowPerspectiveTitle.setVisibility(bIsTextBox ? View.GONE : View.VISIBLE);
		mGridShapeEffectShadowPerspective.getView().setVisibility(bIsTextBox ? View.GONE : View.VISIBLE);

		if(properties.getBoolean("on"))
		{
			// The same tag is passed to all three grids, but their ranges do not overlap. For
			// example, type 14 appears only in the inner grid, as its second cell.
			String tag = Integer.toString(properties.getInt("type"));
			mGridShapeEffectShadowOffset.setSelectedItem(tag);
			mGridShapeEffectShadowInside.setSelectedItem(tag);
			mGridShapeEffectShadowPerspective.setSelectedItem(tag);
		}
		else
		{
			// With shadow off, only the toggle shows as selected, and every grid's selection is
			// cleared.
			mTbShapeEffectNoShadow.getView().setSelected(true);
			mGridShapeEffectShadowOffset.clearSelectedItem();
			mGridShapeEffectShadowInside.clearSelectedItem();
			mGridShapeEffectShadowPerspective.clearSelectedItem();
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
		return R.drawable.p7_rb_ico_effectshadow;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_shape_effect_shadow;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.shapeEffectShadowCommandName;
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

		// The value 0 lies outside every grid tag range, from 3 to 25, so it stands apart from all
		// the shadow presets.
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
		// The tag is one of the numeric strings set in makeDropDown; for example, "21" sends type
		// 21, which is the first perspective shadow.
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
