/*
 * Builds a shape fill colour drop-down: a colour palette, a separator and a "no fill" toggle, then
 * nested more-colours, gradient and texture drop-downs. The gradient drop-down is left out when
 * doc-type is 10. A palette click sends on=true with the chosen colour, and the toggle sends
 * on=false. updateDropDownState refreshes the recent colours and marks the current colour or the
 * toggle. updateState also redraws the ribbon button's colour bar, as transparent with a stroke
 * colour for no fill or in the fill colour otherwise, and enables the button as the listener
 * reports.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdShapeFill extends DdRecentColorDropDown implements View.OnClickListener, AdapterView.OnItemClickListener
{
	public static DdShapeFill createInstance(RibbonControlStyle style)
	{
		return new DdShapeFill(style);
	}

	/**
	 * Assigned in doLayoutDropDown; updateDropDownState dereferences this field and
	 * mTbShapeNoFill, so the layout must have completed first.
	 */
	private RibbonColorPalette mCpShapeFillColorPalette;

	private RibbonToggleButton mTbShapeNoFill;

	public DdShapeFill()
	{
	}

	public DdShapeFill(RibbonControlStyle style)
	{
		super(style);
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_drop_down_fill_color_layer_list;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_shape_fill;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.shapeFillCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// The ribbon bar uses the BAR style, and every other placement uses PANEL.
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;

		return RibbonControlStyle.PANEL;
	}

	@Override
	public void onRibbonControlClick(View view)
	{
		createDropDown(view);
	}

	@Override
	public void onQATControlClick(View view)
	{
		createDropDown(view);
	}

	@Override
	public void onPanelControlClick(View view)
	{
		createDropDown(view);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panel)
	{
		// With no properties, the method logs an error and adds no controls, so the palette and
		// toggle fields are not assigned by this call.
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null)
		{
			CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}

		// 색상 선정 (RibbonColorPalette)
		int[] colorSet = mContext.getResources().getIntArray(R.array.palette_color);
		mCpShapeFillColorPalette = RibbonColorPalette.createInstance(RibbonControlStyle.COLOR_PALETTE);
		mCpShapeFillColorPalette.setColorSet(colorSet);
		mCpShapeFillColorPalette.setOnItemClickListener(this);
		mCpShapeFillColorPalette.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mCpShapeFillColorPalette);

		panel.addSeparator(false);

		// 색상 없음 (RibbonToggleButton)
		mTbShapeNoFill = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbShapeNoFill.setTextResource(R.string.ribbon_no_fill);
		mTbShapeNoFill.setIconResource(R.drawable.p7_rb_ico_colornone);
		mTbShapeNoFill.setOnClickListener(this);
		mTbShapeNoFill.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), null);
		panel.addRibbonControl(mTbShapeNoFill);

		// 색상 더 보기 (DdMoreColors)
		DdMoreColors ddMoreColors = DdMoreColors.createInstance(RibbonControlStyle.PANEL);
		// DdMoreColors receives this drop-down's tag as its container and also mCommand, so it is
		// tied to the fill command. The gradient and texture drop-downs below get no command here.
		ddMoreColors.setContainerDialogFragment(initDropDownTag());
		ddMoreColors.setCommand(mCommand);
		ddMoreColors.setPanelStateChangeListener(mPanelStateChangeListener);
		ddMoreColors.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), mListener);
		panel.addRibbonControl(ddMoreColors);

		//  그라디션 이동 (DdShapeGradient)
		if(properties.getInt("doc-type", 1) != 10)
		{
			// This is reached unless doc-type is 10; a bundle without doc-type reads as 1, so it
			// still gets the gradient entry.
			DdShapeGradient ddShapeGradient = DdShapeGradient.createInstance(RibbonControlStyle.PANEL);
			ddShapeGradient.setContainerDialogFragment(initDropDownTag());
			ddShapeGradient.setPanelStateChangeListener(mPanelStateChangeListener);
			ddShapeGradient.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), mListener);
			panel.addRibbonControl(ddShapeGradient);
		}

		//  그림 혹은 질감 이동 (DdShapeTexture)
		DdShapeTexture ddShapeTexture = DdShapeTexture.createInstance(RibbonControlStyle.PANEL);
		ddShapeTexture.setContainerDialogFragment(initDropDownTag());
		ddShapeTexture.setPanelStateChangeListener(mPanelStateChangeListener);
		ddShapeTexture.createRibbonControl(mContext, (ViewGroup)panel.getBoxView(), mListener);
		panel.addRibbonControl(ddShapeTexture);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int offset, long id)
	{
		dismissDropDown(initDropDownTag());

		Bundle args = new Bundle();
		args.putBoolean("on", true);
		// The adapter item is a boxed int colour, and widening it to long keeps its sign. For
		// example, opaque red 0xFFFF0000 is int -65536, which is stored as long -65536 and casts
		// back to the same int in updateDropDownState and updateState.
		args.putLong("color", (Integer)adapterView.getAdapter().getItem(offset));
		mListener.onCommand(mCommand, args);
	}

	@Override
	public void onClick(View v)
	{
		Bundle args = new Bundle();
		// Only the no-fill toggle is handled, and clicks from any other view are ignored. Unlike a
		// palette click, the command here is sent before the drop-down is dismissed.
		if(v == mTbShapeNoFill.getView())
		{
			args.putBoolean("on", false);
			mListener.onCommand(mCommand, args);

			dismissDropDown(initDropDownTag());
		}
	}

	@Override
	public void updateDropDownState()
	{
		BaseBundle properties = mListener.getProperties(mCommand);
		if(properties == null)
			return;

		// An empty bundle clears both the palette selection and the toggle, and it skips the
		// recent-colour refresh.
		if(properties.isEmpty())
		{
			mCpShapeFillColorPalette.clearSelectedItem();
			mTbShapeNoFill.getView().setSelected(false);
			return;
		}

		mCpShapeFillColorPalette.notifyRecentColorPalette(getRecentColorList());

		if(properties.getBoolean("on") == true)
		{
			// A missing colour reads as 0; casting the long to int keeps its low 32 bits, which
			// are the packed colour.
			long lColor = properties.getLong("color", 0);
			mCpShapeFillColorPalette.setSelectedColor((int)lColor);
		}
		else
		{
			mTbShapeNoFill.getView().setSelected(true);
		}
	}

	@Override
	public void updateState()
	{
		// The drop-down is refreshed only when its view exists and is active, in this order: reset
		// the controls, apply the state and then update the controls.
		if(mDropDownView != null && isActivatedDropDown())
		{
			mDropDownView.initRibbonControls();
			updateDropDownState();
			mDropDownView.updateControls();
		}

		if(mListener != null && mContext != null)
		{
			BaseBundle property = mListener.getProperties(mCommand);

			if(property != null)
			{
				onConfigurationChanged(mContext.getResources().getConfiguration());

				long lColor = 0;
				long lStrokeColor = 0;
				// 투명일 경우
				if(property.isEmpty() || property.getBoolean("on") == false)
				{
					// An empty bundle or "on" set to false both draw the bar in transparent fill
					// with the common stroke colour. This getColor overload takes a theme and
					// needs API 23 or later.
					lColor = mContext.getResources().getColor(android.R.color.transparent, null);
					lStrokeColor = mContext.getResources().getColor(R.color.common_fill_stroke_color, null);
					drawColorBar((int)lColor, (int)lStrokeColor, R.id.fillColorBarShape);
				}
				else
				{
					// For a real fill, the stroke uses the same colour as the fill, so the bar
					// shows a single colour.
					lColor = lStrokeColor = property.getLong("color", 0);
					drawColorBar((int)lColor, (int)lStrokeColor, R.id.fillColorBarShape);
				}

				// The enabled state is applied only when properties were returned; a null bundle
				// leaves the button's enabled state unchanged.
				boolean isEnabled = mListener.getEnabled(mCommand);

				if(mRibbonControlView != null)
					mRibbonControlView.setEnabled(isEnabled);
			}
		}
	}
}
