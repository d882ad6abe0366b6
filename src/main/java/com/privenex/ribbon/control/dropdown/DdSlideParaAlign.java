/*
 * A ribbon drop-down for choosing a paragraph's alignment, with seven toggle buttons: four
 * horizontal (left, center, right, justify) and three vertical (top, middle, bottom).
 * doLayoutDropDown builds the buttons, as one flat list of PANEL buttons when the control sits in
 * the QAT, or otherwise as two rows of small-icon buttons. Every button gets this object as its
 * dismiss listener, so picking one closes the drop-down through onDismissRibbonDropDown.
 * updateDropDownState reads the horizontal alignment from this control's command and the vertical
 * alignment from the shape-text-align command, and marks the matching buttons selected. It
 * dereferences the button fields, so doLayoutDropDown must have run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.DropDownDismissListener;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.ribbon.control.togglebutton.TbParaAlignBottom;
import com.privenex.ribbon.control.togglebutton.TbParaAlignCenter;
import com.privenex.ribbon.control.togglebutton.TbParaAlignJustify;
import com.privenex.ribbon.control.togglebutton.TbParaAlignLeft;
import com.privenex.ribbon.control.togglebutton.TbParaAlignMiddle;
import com.privenex.ribbon.control.togglebutton.TbParaAlignRight;
import com.privenex.ribbon.control.togglebutton.TbParaAlignTop;

import unnamed.CommandClassNames;

public class DdSlideParaAlign extends RibbonDropDown implements DropDownDismissListener

{

	/**
	 * The seven button fields are assigned only in doLayoutDropDown and stay null until it runs.
	 */
	private RibbonToggleButton	mTbParaAlignLeft;

	private RibbonToggleButton	mTbParaAlignCenter;

	private RibbonToggleButton	mTbParaAlignRight;

	private RibbonToggleButton	mTbParaAlignJustify;

	private RibbonToggleButton	mTbParaAlignTop;

	private RibbonToggleButton	mTbParaAlignMiddle;

	private RibbonToggleButton	mTbParaAlignBottom;



	public DdSlideParaAlign()

	{

	}



	@Override
	public RibbonControlStyle initRibbonControlStyle()

	{

		return RibbonControlStyle.BAR;

	}



	@Override
	public int initIconResource()

	{

		return R.drawable.ribbon_big_ico_alignleft;

	}



	@Override
	public int initTextResource()

	{

		return R.string.ribbon_paragraph_alignment;

	}



	@Override
	public String initCommand()

	{

		return CommandClassNames.paraAlignCommandName;

	}



	@Override
	public int initDropDownWidth()

	{

		return 248;

	}



	@Override
	public void updateDropDownState()

	{

		// When the paragraph command has no properties, the method returns without touching any
		// button, and the vertical alignment is not read either.
		BaseBundle param = mListener.getProperties(this.mCommand);

		if (param != null)

		{

			// The empty default matches no case, so a missing key selects nothing. The method only
			// ever sets a button selected; it never unselects the others.
			String strAlign = param.getString("horizontal-align", "");

			switch (strAlign)
			{

				case "left":
					this.mTbParaAlignLeft.getView().setSelected(true);
					break;

				case "center":
					this.mTbParaAlignCenter.getView().setSelected(true);
					break;

				case "right":
					this.mTbParaAlignRight.getView().setSelected(true);
					break;

				case "justify":
					this.mTbParaAlignJustify.getView().setSelected(true);
					break;
			}

			// Vertical alignment is read from a different command, shape text align. It is looked
			// up only when the horizontal properties were non-null.
			param = mListener.getProperties(CommandClassNames.shapeTextAlignCommandName);

			if (param != null)

			{

				strAlign = param.getString("vertical-align", "");

				switch (strAlign)
				{

					case "top":
						this.mTbParaAlignTop.getView().setSelected(true);
						break;

					case "middle":
						this.mTbParaAlignMiddle.getView().setSelected(true);
						break;

					case "bottom":
						this.mTbParaAlignBottom.getView().setSelected(true);
						break;
				}

			}

		}

	}



	public static DdSlideParaAlign createInstance(RibbonControlStyle controlStyle)

	{

		// Goes through the style constructor, so the chosen style reaches the base class and later
		// steers doLayoutDropDown.
		DdSlideParaAlign dropDown = new DdSlideParaAlign(controlStyle);

		return dropDown;

	}



	public DdSlideParaAlign(RibbonControlStyle controlStyle)

	{

		// The base class keeps this style; doLayoutDropDown reads it back as mRibbonControlStyle
		// to pick the QAT or the row layout.
		super(controlStyle);

	}



	@Override
	public void doLayoutDropDown(RibbonPanelBox dropDownBox)

	{

		RibbonCompoundControls gdFrameControlsBox;

		RibbonCompoundControls secondControlsBox;



		// In the QAT, all seven buttons use PANEL style and are added straight to the drop-down
		// box in sequence, with no row containers.
		if (super.mRibbonControlStyle == RibbonControlStyle.QAT)

		{

			RibbonControlStyle style = RibbonControlStyle.PANEL;



			this.mTbParaAlignLeft = TbParaAlignLeft.createInstance(style);

			// Registering this object means onDismissRibbonDropDown runs after a button is chosen,
			// closing the drop-down.
			this.mTbParaAlignLeft.setDropDownDismissListener(this);

			// The button gets mListener, so it sends its own alignment command. The drop-down's
			// view is its parent.
			this.mTbParaAlignLeft.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), mListener);

			dropDownBox.addRibbonControl(this.mTbParaAlignLeft);



			this.mTbParaAlignCenter = TbParaAlignCenter.createInstance(style);

			this.mTbParaAlignCenter.setDropDownDismissListener(this);

			this.mTbParaAlignCenter.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), mListener);

			dropDownBox.addRibbonControl(this.mTbParaAlignCenter);



			this.mTbParaAlignRight = TbParaAlignRight.createInstance(style);

			this.mTbParaAlignRight.setDropDownDismissListener(this);

			this.mTbParaAlignRight.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), mListener);

			dropDownBox.addRibbonControl(this.mTbParaAlignRight);



			this.mTbParaAlignJustify = TbParaAlignJustify.createInstance(style);

			this.mTbParaAlignJustify.setDropDownDismissListener(this);

			this.mTbParaAlignJustify.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), mListener);

			dropDownBox.addRibbonControl(this.mTbParaAlignJustify);



			this.mTbParaAlignTop = TbParaAlignTop.createInstance(style);

			this.mTbParaAlignTop.setDropDownDismissListener(this);

			this.mTbParaAlignTop.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), mListener);

			dropDownBox.addRibbonControl(this.mTbParaAlignTop);



			this.mTbParaAlignMiddle = TbParaAlignMiddle.createInstance(style);

			this.mTbParaAlignMiddle.setDropDownDismissListener(this);

			this.mTbParaAlignMiddle.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), mListener);

			dropDownBox.addRibbonControl(this.mTbParaAlignMiddle);



			this.mTbParaAlignBottom = TbParaAlignBottom.createInstance(style);

			this.mTbParaAlignBottom.setDropDownDismissListener(this);

			this.mTbParaAlignBottom.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), mListener);

			dropDownBox.addRibbonControl(this.mTbParaAlignBottom);

		}

		else
		{

			// The first row container holds the four horizontal buttons. It gets a null listener
			// because it only groups buttons and sends no command of its own.
			gdFrameControlsBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);



			gdFrameControlsBox.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), null);



			this.mTbParaAlignLeft = TbParaAlignLeft.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

			this.mTbParaAlignLeft.setDropDownDismissListener(this);

			this.mTbParaAlignLeft.createRibbonControl(mContext, (ViewGroup) gdFrameControlsBox.getView(), mListener);

			// Each button is both parented to the row's view and registered with the row, for all
			// four horizontal buttons.
			gdFrameControlsBox.addRibbonControl(this.mTbParaAlignLeft);



			this.mTbParaAlignCenter = TbParaAlignCenter.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

			this.mTbParaAlignCenter.setDropDownDismissListener(this);

			this.mTbParaAlignCenter.createRibbonControl(mContext, (ViewGroup) gdFrameControlsBox.getView(), mListener);

			gdFrameControlsBox.addRibbonControl(this.mTbParaAlignCenter);



			this.mTbParaAlignRight = TbParaAlignRight.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

			this.mTbParaAlignRight.setDropDownDismissListener(this);

			this.mTbParaAlignRight.createRibbonControl(mContext, (ViewGroup) gdFrameControlsBox.getView(), mListener);

			gdFrameControlsBox.addRibbonControl(this.mTbParaAlignRight);



			this.mTbParaAlignJustify = TbParaAlignJustify.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

			this.mTbParaAlignJustify.setDropDownDismissListener(this);

			this.mTbParaAlignJustify.createRibbonControl(mContext, (ViewGroup) gdFrameControlsBox.getView(), mListener);

			gdFrameControlsBox.addRibbonControl(this.mTbParaAlignJustify);



			// The horizontal row is added to the drop-down before the second row is built, so it
			// is added first.
			dropDownBox.addRibbonControl(gdFrameControlsBox);



			secondControlsBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);



			// The second row container holds the three vertical buttons and, like the first, gets
			// no listener.
			secondControlsBox.createRibbonControl(mContext, (ViewGroup) dropDownBox.getBoxView(), null);



			// The vertical-align buttons are created against the first box's view but added to the second box
			this.mTbParaAlignTop = TbParaAlignTop.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

			this.mTbParaAlignTop.setDropDownDismissListener(this);

			this.mTbParaAlignTop.createRibbonControl(mContext, (ViewGroup) gdFrameControlsBox.getView(), mListener);

			// The button joins the second row, although its view was created with the first row's
			// view as parent.
			secondControlsBox.addRibbonControl(this.mTbParaAlignTop);



			this.mTbParaAlignMiddle = TbParaAlignMiddle.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

			this.mTbParaAlignMiddle.setDropDownDismissListener(this);

			this.mTbParaAlignMiddle.createRibbonControl(mContext, (ViewGroup) gdFrameControlsBox.getView(), mListener);

			secondControlsBox.addRibbonControl(this.mTbParaAlignMiddle);



			this.mTbParaAlignBottom = TbParaAlignBottom.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

			this.mTbParaAlignBottom.setDropDownDismissListener(this);

			this.mTbParaAlignBottom.createRibbonControl(mContext, (ViewGroup) gdFrameControlsBox.getView(), mListener);

			secondControlsBox.addRibbonControl(this.mTbParaAlignBottom);



			// Adding the second row finishes the non-QAT layout; the drop-down then holds exactly
			// two row containers.
			dropDownBox.addRibbonControl(secondControlsBox);

		}

	}



	@Override
	public void onRibbonControlClick(View v)

	{

		// Ribbon and QAT clicks both open the same drop-down through createDropDown.
		createDropDown(v);

	}



	@Override
	public void onQATControlClick(View v)

	{

		createDropDown(v);

	}



	@Override
	public void onDismissRibbonDropDown()

	{

		// Closes the drop-down identified by initDropDownTag; the toggle buttons call this through
		// the dismiss listener.
		dismissDropDown(initDropDownTag());

	}

}
