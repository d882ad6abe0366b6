/*
 * A ribbon drop-down for choosing a slide table's border dash type. doLayoutDropDown builds one
 * full-size no-border button above two rows of small icon buttons: six in the first row, and four
 * plus two disabled fillers in the second. The buttons get no command listener; this object is
 * their click listener. onClick closes the drop-down, maps the clicked view to a type string and
 * sends it with mCommand. updateDropDownState maps the type read from the same command's
 * properties back to a button, so the strings in both methods must stay identical for the
 * selection to round-trip.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdSlideTableBorderStyle extends RibbonDropDown implements View.OnClickListener

{

	/**
	 * The eleven button fields are assigned only in doLayoutDropDown. onClick compares views
	 * against them and updateDropDownState dereferences them, so layout must come first.
	 */
	private RibbonToggleButton	mTbTableNoBorder;

	private RibbonToggleButton	mTbTableBorderSolid;

	private RibbonToggleButton	mTbTableBorderLongSquareDot;

	private RibbonToggleButton	mTbTableBorderSquareDot;

	private RibbonToggleButton	mTbTableBorderSmallDashDot;

	private RibbonToggleButton	mTbTableBorderSmallDashDotDot;

	private RibbonToggleButton	mTbTableBorderLargeGapDot;

	private RibbonToggleButton	mTbTableBorderDash;

	private RibbonToggleButton	mTbTableBorderLongDash;

	private RibbonToggleButton	mTbTableBorderDashDot;

	private RibbonToggleButton	mTbTableBorderLongDashDot;



	public DdSlideTableBorderStyle()

	{

	}



	@Override
	public RibbonControlStyle initRibbonControlStyle()

	{

		return RibbonControlStyle.PANEL;

	}



	@Override
	public int initIconResource()

	{

		return R.drawable.p7_rb_ico_dash;

	}



	@Override
	public int initTextResource()

	{

		return R.string.ribbon_table_border_style;

	}



	@Override
	public String initCommand()

	{

		return CommandClassNames.slideTableBorderDashCommandName;

	}



	@Override
	public int initDropDownWidth()

	{

		return 360;

	}



	@Override
	public void updateDropDownState()

	{

		BaseBundle param = mListener.getProperties(this.mCommand);

		// With no properties there is no current border type, and every button keeps its state.
		if (param == null)

			return;



		String strAlign = param.getString("type");



		// An unrecognized type matches no case and leaves all buttons unchanged. Selection is only
		// ever set, never cleared here.
		switch (strAlign)
		{

			case "none":
				this.mTbTableNoBorder.getView().setSelected(true);
				break;

			case "solid":
				this.mTbTableBorderSolid.getView().setSelected(true);
				break;

			case "long-square-dot":
				this.mTbTableBorderLongSquareDot.getView().setSelected(true);
				break;

			case "square-dot":
				this.mTbTableBorderSquareDot.getView().setSelected(true);
				break;

			case "small-dash-dot":
				this.mTbTableBorderSmallDashDot.getView().setSelected(true);
				break;

			case "small-dash-dot-dot":
				this.mTbTableBorderSmallDashDotDot.getView().setSelected(true);
				break;

			case "large-gap-dot":
				this.mTbTableBorderLargeGapDot.getView().setSelected(true);
				break;

			case "dash":
				this.mTbTableBorderDash.getView().setSelected(true);
				break;

			case "long-dash":
				this.mTbTableBorderLongDash.getView().setSelected(true);
				break;

			case "dash-dot":
				this.mTbTableBorderDashDot.getView().setSelected(true);
				break;

			case "long-dash-dot":
				this.mTbTableBorderLongDashDot.getView().setSelected(true);
				break;

		}

	}



	/**
	 * Overridden with an empty body, so a call to this control does nothing.
	 */
	@Override
	public void updateSelected(Bundle selectedOutValue)
	{

	}



	@Override
	public void updateState()

	{

	}



	public static DdSlideTableBorderStyle createInstance(RibbonControlStyle controlStyle)

	{

		DdSlideTableBorderStyle dropDown = new DdSlideTableBorderStyle(controlStyle);

		return dropDown;

	}



	public DdSlideTableBorderStyle(RibbonControlStyle controlStyle)

	{

		super(controlStyle);

	}



	@Override
	public void doLayoutDropDown(RibbonPanelBox boxPanelBox)

	{

		// The no-border button uses full PANEL style with its own text and sits above the two
		// rows. It gets a null command listener because clicks go through onClick.
		this.mTbTableNoBorder = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);

		this.mTbTableNoBorder.setIconResource(R.drawable.p7_rb_ico_colornone);

		this.mTbTableNoBorder.setTextResource(R.string.ribbon_no_border);

		this.mTbTableNoBorder.setOnClickListener(this);

		this.mTbTableNoBorder.createRibbonControl(mContext, (ViewGroup) boxPanelBox.getBoxView(), null);

		boxPanelBox.addRibbonControl(this.mTbTableNoBorder);



		RibbonCompoundControls gdFrameControlsBox;



		// The first row holds six pattern buttons, from solid to large-gap-dot.
		gdFrameControlsBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);

		gdFrameControlsBox.createRibbonControl(mContext, (ViewGroup) boxPanelBox.getBoxView(), null);

		// The assignment inside the argument stores the new button in its field and passes the
		// same object to the helper.
		setToggleButtonSetting((this.mTbTableBorderSolid = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line01, gdFrameControlsBox);

		setToggleButtonSetting((this.mTbTableBorderLongSquareDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line06, gdFrameControlsBox);

		setToggleButtonSetting((this.mTbTableBorderSquareDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line05, gdFrameControlsBox);

		setToggleButtonSetting((this.mTbTableBorderSmallDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line07, gdFrameControlsBox);

		setToggleButtonSetting((this.mTbTableBorderSmallDashDotDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line08, gdFrameControlsBox);

		setToggleButtonSetting((this.mTbTableBorderLargeGapDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line33, gdFrameControlsBox);

		boxPanelBox.addRibbonControl(gdFrameControlsBox);



		// Reusing the variable is harmless because the first row has already been added to the
		// drop-down.
		gdFrameControlsBox = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);

		gdFrameControlsBox.createRibbonControl(mContext, (ViewGroup) boxPanelBox.getBoxView(), null);

		setToggleButtonSetting((this.mTbTableBorderDash = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line17, gdFrameControlsBox);

		setToggleButtonSetting((this.mTbTableBorderLongDash = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line18, gdFrameControlsBox);

		setToggleButtonSetting((this.mTbTableBorderDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line34, gdFrameControlsBox);

		setToggleButtonSetting((this.mTbTableBorderLongDashDot = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON)), R.drawable.p7_rb_ico_line35, gdFrameControlsBox);



		// Disabled placeholder buttons fill the rest of the second row
		for (int i = 0; i < 2; i++)

		{

			// The fillers have no field and no click listener, so onClick never sees them. Two of
			// them bring the second row to six buttons, the same as the first.
			RibbonToggleButton tbLineNoned = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);

			tbLineNoned.createRibbonControl(mContext, (ViewGroup) gdFrameControlsBox.getView(), null);

			tbLineNoned.getView().setEnabled(false);

			gdFrameControlsBox.addRibbonControl(tbLineNoned);

		}

		boxPanelBox.addRibbonControl(gdFrameControlsBox);

	}



	/**
	 * Sets the icon and click listener before creating the view, then parents the view to the row
	 * and registers it there, the same order used for the no-border button.
	 */
	private void setToggleButtonSetting(RibbonToggleButton btnline, int IconResID, RibbonCompoundControls ctrlBox)

	{

		btnline.setIconResource(IconResID);

		btnline.setOnClickListener(this);

		btnline.createRibbonControl(mContext, (ViewGroup) ctrlBox.getView(), null);

		ctrlBox.addRibbonControl(btnline);

	}



	@Override
	public void onRibbonControlClick(View v)

	{

		// Ribbon and panel clicks both open the drop-down through pushDropDown.
		pushDropDown(v);

	}



	@Override
	public void onPanelControlClick(View v)

	{

		pushDropDown(v);

	}



	@Override
	public void onClick(View view)

	{

		// Pops the drop-down before the type is worked out, so a click on an unmatched view still
		// closes it.
		popBackStackDropDown(mContainerDialogTag);



		Bundle bundle = new Bundle();



		// Views are compared by identity with each button's view. A view matching none returns
		// below without sending a command.
		if (view == this.mTbTableNoBorder.getView())

		{

			bundle.putString("type", "none");

		}

		else if (view == this.mTbTableBorderSolid.getView())

		{

			bundle.putString("type", "solid");

		}

		else if (view == this.mTbTableBorderLongSquareDot.getView())

		{

			bundle.putString("type", "long-square-dot");

		}

		else if (view == this.mTbTableBorderSquareDot.getView())

		{

			bundle.putString("type", "square-dot");

		}

		else if (view == this.mTbTableBorderSmallDashDot.getView())

		{

			bundle.putString("type", "small-dash-dot");

		}

		else if (view == this.mTbTableBorderSmallDashDotDot.getView())

		{

			bundle.putString("type", "small-dash-dot-dot");

		}

		else if (view == this.mTbTableBorderLargeGapDot.getView())

		{

			bundle.putString("type", "large-gap-dot");

		}

		else if (view == this.mTbTableBorderDash.getView())

		{

			bundle.putString("type", "dash");

		}

		else if (view == this.mTbTableBorderLongDash.getView())

		{

			bundle.putString("type", "long-dash");

		}

		else if (view == this.mTbTableBorderDashDot.getView())

		{

			bundle.putString("type", "dash-dot");

		}

		else if (view == this.mTbTableBorderLongDashDot.getView())

		{

			bundle.putString("type", "long-dash-dot");

		}

		else
		{

			return;

		}



		// The bundle carries only the "type" key, holding the same strings that
		// updateDropDownState reads back.
		mListener.onCommand(mCommand, bundle);

	}

}
