/*
 * Offers a drop-down of eight texture buttons in two rows of four, and turns a tap on one of them
 * into a command that carries a decoded texture bitmap. doLayoutDropDown builds the buttons and
 * stores them in fields. onClick later compares the tapped view against each stored button's view,
 * so layout must run before any click is handled. A recognised tap puts the bitmap under the
 * "bitmap" key, hands it with mCommand to mListener, then closes the drop-down; a view that
 * matches no button returns without sending anything.
 */
package com.privenex.ribbon.control.dropdown;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdShapeTexture extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * The button fields are filled only by doLayoutDropDown and read by onClick, which tells the
	 * textures apart by view identity; they stay null until layout has run.
	 */
	private RibbonButton mBtnShapeTextureGrid;
	private RibbonButton mBtnShapeTextureWall;
	private RibbonButton mBtnShapeTextureWood;
	private RibbonButton mBtnShapeTexturePaper;
	private RibbonButton mBtnShapeTextureStripes;
	private RibbonButton mBtnShapeTextureLight;
	private RibbonButton mBtnShapeTextureDark;
	private RibbonButton mBtnShapeTextureFabric;
	
	/**
	 * Static factory that matches the style constructor, so callers can create the control from a
	 * style value alone.
	 */
	public static DdShapeTexture createInstance(RibbonControlStyle _eStyle) { return new DdShapeTexture(_eStyle); }
	public DdShapeTexture() { super(); }
	public DdShapeTexture(RibbonControlStyle eStyle) { super(eStyle); }
	
	/**
	 * Width handed to the base drop-down for sizing; 360 is wider than the 280 used by the other
	 * drop-downs in these files.
	 */
	@Override
	public int initDropDownWidth() { return 360; }

	@Override
	public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.PANEL; }

	@Override
	public int initTextResource() { return R.string.ribbon_shape_texture; }

	@Override
	public int initIconResource() { return R.drawable.p7_rb_ico_colortexture; }

	@Override
	public String initCommand() { return CommandClassNames.shapeTextureCommandName; }

	@Override
	public void doLayoutDropDown(RibbonPanelBox _panel)
	{
		// First row: a compound container is created inside the panel's box view, filled with four
		// buttons, and only then registered with the panel.
		RibbonCompoundControls groupShapeTexture = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		groupShapeTexture.createRibbonControl(mContext, (ViewGroup)_panel.getBoxView(), null);
		
		// Every button follows the same order: style, icon, this drop-down as click listener, view
		// creation under the group's view, then adding it to the group. onClick depends on the
		// listener being set here.
		mBtnShapeTextureGrid = RibbonButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mBtnShapeTextureGrid.setIconResource(R.drawable.p7_rb_ico_texture01);
		mBtnShapeTextureGrid.setOnClickListener(this);
		mBtnShapeTextureGrid.createRibbonControl(mContext, (ViewGroup)groupShapeTexture.getView(), null);
		groupShapeTexture.addRibbonControl(mBtnShapeTextureGrid);
		
		mBtnShapeTextureWall = RibbonButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mBtnShapeTextureWall.setIconResource(R.drawable.p7_rb_ico_texture02);
		mBtnShapeTextureWall.setOnClickListener(this);
		mBtnShapeTextureWall.createRibbonControl(mContext, (ViewGroup)groupShapeTexture.getView(), null);
		groupShapeTexture.addRibbonControl(mBtnShapeTextureWall);
		
		mBtnShapeTextureWood = RibbonButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mBtnShapeTextureWood.setIconResource(R.drawable.p7_rb_ico_texture03);
		mBtnShapeTextureWood.setOnClickListener(this);
		mBtnShapeTextureWood.createRibbonControl(mContext, (ViewGroup)groupShapeTexture.getView(), null);
		groupShapeTexture.addRibbonControl(mBtnShapeTextureWood);
		
		mBtnShapeTexturePaper = RibbonButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mBtnShapeTexturePaper.setIconResource(R.drawable.p7_rb_ico_texture04);
		mBtnShapeTexturePaper.setOnClickListener(this);
		mBtnShapeTexturePaper.createRibbonControl(mContext, (ViewGroup)groupShapeTexture.getView(), null);
		groupShapeTexture.addRibbonControl(mBtnShapeTexturePaper);
		
		// The finished first row is attached to the panel after all four of its buttons have been
		// added.
		_panel.addRibbonControl(groupShapeTexture);
		
		// The second row holds the remaining four textures and is built in the same order as the
		// first.
		RibbonCompoundControls groupShapeTexture2 = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		groupShapeTexture2.createRibbonControl(mContext, (ViewGroup)_panel.getBoxView(), null);
		
		mBtnShapeTextureStripes = RibbonButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mBtnShapeTextureStripes.setIconResource(R.drawable.p7_rb_ico_texture05);
		mBtnShapeTextureStripes.setOnClickListener(this);
		mBtnShapeTextureStripes.createRibbonControl(mContext, (ViewGroup)groupShapeTexture.getView(), null);
		groupShapeTexture2.addRibbonControl(mBtnShapeTextureStripes);
		
		mBtnShapeTextureLight = RibbonButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mBtnShapeTextureLight.setIconResource(R.drawable.p7_rb_ico_texture06);
		mBtnShapeTextureLight.setOnClickListener(this);
		mBtnShapeTextureLight.createRibbonControl(mContext, (ViewGroup)groupShapeTexture.getView(), null);
		groupShapeTexture2.addRibbonControl(mBtnShapeTextureLight);
		
		mBtnShapeTextureDark = RibbonButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mBtnShapeTextureDark.setIconResource(R.drawable.p7_rb_ico_texture07);
		mBtnShapeTextureDark.setOnClickListener(this);
		mBtnShapeTextureDark.createRibbonControl(mContext, (ViewGroup)groupShapeTexture.getView(), null);
		groupShapeTexture2.addRibbonControl(mBtnShapeTextureDark);
		
		mBtnShapeTextureFabric = RibbonButton.createInstance(RibbonControlStyle.PANEL_LARGE_ICON);
		mBtnShapeTextureFabric.setIconResource(R.drawable.p7_rb_ico_texture08);
		mBtnShapeTextureFabric.setOnClickListener(this);
		mBtnShapeTextureFabric.createRibbonControl(mContext, (ViewGroup)groupShapeTexture.getView(), null);
		groupShapeTexture2.addRibbonControl(mBtnShapeTextureFabric);
		
		_panel.addRibbonControl(groupShapeTexture2);
	}
	
	@Override
	public void onClick(View _v)
	{
		// The bundle is created before matching but is sent only if one of the eight buttons
		// matches the tapped view.
		Bundle bundle = new Bundle();
		// Matching uses reference equality between the tapped view and each button's view. For
		// example, tapping the fourth button of the first row decodes the paper pattern resource.
		if (_v == mBtnShapeTextureGrid.getView())
		{	
			// decodeResource decodes the full texture image on every tap, on the calling thread;
			// the Bitmap is stored as a Parcelable under the "bitmap" key.
			bundle.putParcelable("bitmap", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.p7_texture_pattern_grid));
		}
		else if (_v == mBtnShapeTextureWall.getView())
		{
			bundle.putParcelable("bitmap", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.p7_texture_pattern_wall));
		}
		else if (_v == mBtnShapeTextureWood.getView())
		{
			bundle.putParcelable("bitmap", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.p7_texture_pattern_wood));
		}
		else if (_v == mBtnShapeTexturePaper.getView())
		{
			bundle.putParcelable("bitmap", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.p7_texture_pattern_paper));
		}
		else if (_v == mBtnShapeTextureStripes.getView())
		{
			bundle.putParcelable("bitmap", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.p7_texture_pattern_stripes));
		}
		else if (_v == mBtnShapeTextureLight.getView())
		{
			bundle.putParcelable("bitmap", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.p7_texture_pattern_light));
		}
		else if (_v == mBtnShapeTextureDark.getView())
		{
			bundle.putParcelable("bitmap", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.p7_texture_pattern_dark));
		}
		else if (_v == mBtnShapeTextureFabric.getView())
		{
			bundle.putParcelable("bitmap", BitmapFactory.decodeResource(mContext.getResources(), R.drawable.p7_texture_pattern_fabric));
		}
		else
			return;
		
		// This is reached only when a texture matched: the command is sent first, then the
		// drop-down identified by mContainerDialogTag is dismissed.
		mListener.onCommand(mCommand, bundle);
		dismissDropDown(mContainerDialogTag);
	}
	
	@Override
	public void onPanelControlClick(View _parent)
	{
		// The panel control opens this drop-down through pushDropDown, whereas the other
		// drop-downs in these files use createDropDown.
		pushDropDown(_parent);
	}
}
