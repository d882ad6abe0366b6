/*
 * Builds a ribbon drop-down that offers six page-number positions and a button that removes page
 * numbers. The positions form a header row and a footer row, each with left, center and right
 * buttons. doLayoutDropDown creates the button fields, and onClick compares the clicked view with
 * each field's view to pick the "type" value sent with the control's command. Because onClick
 * reads those fields, the layout must run before any click arrives. Choosing a position also hides
 * the ribbon panel and sends a soft-keyboard command with "on" set to true; removing does neither.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

/**
 * Every button placed in the drop-down uses this object as its click listener, so all seven
 * buttons lead into the single onClick below.
 */
public class DdWordPageNumber extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * Header-row buttons; onClick matches their views by identity to choose header-left,
	 * header-center or header-right.
	 */
	private RibbonButton mBtnPageNumberLeftHeader;
	private RibbonButton mBtnPageNumberCenterHeader;
	private RibbonButton mBtnPageNumberRightHeader;
	/**
	 * Footer-row buttons, matched the same way to choose footer-left, footer-center or
	 * footer-right.
	 */
	private RibbonButton mBtnPageNumberLeftFooter;
	private RibbonButton mBtnPageNumberCenterFooter;
	private RibbonButton mBtnPageNumberRightFooter;
	/**
	 * The only button that sends "remove", and the only one whose click leaves the panel open.
	 */
	private RibbonButton mBtnWordPageNumberDelete;

	public DdWordPageNumber()
	{
		super();
	}

	public DdWordPageNumber(RibbonControlStyle controlStyle)
	{
		super(controlStyle);
	}

	public static DdWordPageNumber createInstance(RibbonControlStyle controlStyle)
	{
		return new DdWordPageNumber(controlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox rpBox)
	{
		// The header row is a container with no style of its own. Each button is created inside
		// its view and also registered with it, and the row is added to the box only after all
		// three buttons are in place.
		RibbonCompoundControls rcgHeader = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		rcgHeader.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), null);

		mBtnPageNumberLeftHeader = RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_ONE_ITEM_LEFT);
		// All six position buttons share one label. They differ only by their left, center or
		// right style and by this flag, which is true in the header row and false in the footer
		// row.
		mBtnPageNumberLeftHeader.isHeader(true);
		mBtnPageNumberLeftHeader.setTextResource(R.string.ribbon_word_page_number_1);
		mBtnPageNumberLeftHeader.setOnClickListener(this);
		mBtnPageNumberLeftHeader.createRibbonControl(mContext, (ViewGroup)rcgHeader.getView(),null);
		rcgHeader.addRibbonControl(mBtnPageNumberLeftHeader);

		mBtnPageNumberCenterHeader = RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_ONE_ITEM_CENTER);
		mBtnPageNumberCenterHeader.isHeader(true);
		mBtnPageNumberCenterHeader.setTextResource(R.string.ribbon_word_page_number_1);
		mBtnPageNumberCenterHeader.setOnClickListener(this);
		mBtnPageNumberCenterHeader.createRibbonControl(mContext, (ViewGroup)rcgHeader.getView(),null);
		rcgHeader.addRibbonControl(mBtnPageNumberCenterHeader);

		mBtnPageNumberRightHeader = RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_ONE_ITEM_RIGHT);
		mBtnPageNumberRightHeader.isHeader(true);
		mBtnPageNumberRightHeader.setTextResource(R.string.ribbon_word_page_number_1);
		mBtnPageNumberRightHeader.setOnClickListener(this);
		mBtnPageNumberRightHeader.createRibbonControl(mContext, (ViewGroup)rcgHeader.getView(),null);
		rcgHeader.addRibbonControl(mBtnPageNumberRightHeader);
		rpBox.addRibbonControl(rcgHeader);

		// The footer row repeats the header pattern with a new container, so the two rows are
		// added to the box as separate controls.
		RibbonCompoundControls rcgFooter = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		rcgFooter.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), null);

		mBtnPageNumberLeftFooter = RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_ONE_ITEM_LEFT);
		mBtnPageNumberLeftFooter.isHeader(false);
		mBtnPageNumberLeftFooter.setTextResource(R.string.ribbon_word_page_number_1);
		mBtnPageNumberLeftFooter.setOnClickListener(this);
		mBtnPageNumberLeftFooter.createRibbonControl(mContext, (ViewGroup)rcgFooter.getView(),null);
		rcgFooter.addRibbonControl(mBtnPageNumberLeftFooter);

		mBtnPageNumberCenterFooter = RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_ONE_ITEM_CENTER);
		mBtnPageNumberCenterFooter.isHeader(false);
		mBtnPageNumberCenterFooter.setTextResource(R.string.ribbon_word_page_number_1);
		mBtnPageNumberCenterFooter.setOnClickListener(this);
		mBtnPageNumberCenterFooter.createRibbonControl(mContext, (ViewGroup)rcgFooter.getView(),null);
		rcgFooter.addRibbonControl(mBtnPageNumberCenterFooter);

		mBtnPageNumberRightFooter = RibbonButton.createInstance(RibbonControlStyle.PANEL_HEADER_FOOTER_ONE_ITEM_RIGHT);
		mBtnPageNumberRightFooter.isHeader(false);
		mBtnPageNumberRightFooter.setTextResource(R.string.ribbon_word_page_number_1);
		mBtnPageNumberRightFooter.setOnClickListener(this);
		mBtnPageNumberRightFooter.createRibbonControl(mContext, (ViewGroup)rcgFooter.getView(),null);
		rcgFooter.addRibbonControl(mBtnPageNumberRightFooter);
		rpBox.addRibbonControl(rcgFooter);

		// Divides the six position buttons from the remove button below them.
		rpBox.addSeparator(false);

		// The remove button goes straight into the box rather than into a row, and it is the only
		// button here with an icon.
		mBtnWordPageNumberDelete = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnWordPageNumberDelete.setTextResource(R.string.ribbon_word_page_number_delete);
		mBtnWordPageNumberDelete.setIconResource(R.drawable.ribbon_big_ico_delete);
		mBtnWordPageNumberDelete.setOnClickListener(this);
		mBtnWordPageNumberDelete.createRibbonControl(mContext, (ViewGroup)rpBox.getBoxView(), null);
		rpBox.addRibbonControl(mBtnWordPageNumberDelete);
	}

	@Override
	public int initDropDownWidth()
	{
		// Fixed width passed to the ribbon framework; the same value is used by the page-size
		// drop-down.
		return 360;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_pagenumber;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_word_page_number;
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.wordPageNumberCommandName;
	}

	/**
	 * Panel clicks and ribbon clicks both open the same drop-down, anchored on the clicked view.
	 */
	@Override
	public void onPanelControlClick(View v)
	{
		this.createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v)
	{
		this.createDropDown(v);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// mIsRibbonBar is inherited state: bar style on the ribbon bar, panel style everywhere
		// else.
		if( mIsRibbonBar )
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public void onClick(View v)
	{
		// The drop-down closes first, even when the view matches no button; in that case the
		// method returns without sending anything.
		dismissDropDown(initDropDownTag());

		Bundle data = new Bundle();
		// Stays true for the six position buttons. Only the remove branch clears it, which skips
		// both the panel hide and the keyboard command.
		boolean isKeyPadDismiss = true;
		// Identity checks run in order. For example, a tap on the center footer button fails the
		// first four checks, matches the fifth and sends type "footer-center".
		if( mBtnPageNumberLeftHeader.getView() == v )
		{
			data.putString("type", "header-left");
		}
		else if( mBtnPageNumberCenterHeader.getView() == v )
		{
			data.putString("type", "header-center");
		}
		else if( mBtnPageNumberRightHeader.getView() == v )
		{
			data.putString("type", "header-right");
		}
		else if( mBtnPageNumberLeftFooter.getView() == v)
		{
			data.putString("type", "footer-left");
		}
		else if( mBtnPageNumberCenterFooter.getView() == v)
		{
			data.putString("type", "footer-center");
		}
		else if( mBtnPageNumberRightFooter.getView() == v)
		{
			data.putString("type", "footer-right");
		}
		else if( mBtnWordPageNumberDelete.getView() == v)
		{
			isKeyPadDismiss = false;
			data.putString("type", "remove");
		}
		else
		{
			return;
		}

		// mCommand holds the name returned by initCommand, and the Bundle carries only the "type"
		// key.
		mListener.onCommand(mCommand, data);

		if (isKeyPadDismiss) {
			// The panel listener may be absent, so it is checked before the panel is hidden.
			if (mPanelStateChangeListener != null) {
				mPanelStateChangeListener.hideRibbonPanel();
			}
		}

		if (isKeyPadDismiss) {
			// This second command is sent after the main one, carrying "on" = true under the
			// soft-keyboard command name. It goes out even when no panel listener is set.
			Bundle extra = BundleUtils.createBundle("on", true);
			mListener.onCommand(CommandClassNames.uiSoftKeyboardName, extra);
		}
	}
}
