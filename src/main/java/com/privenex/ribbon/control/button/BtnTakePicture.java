/*
 * Ribbon button for the take-picture UI command, shown as BAR on the ribbon bar and as PANEL
 * elsewhere. It defines no click listener, so the RibbonButton base class handles clicks.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnTakePicture extends RibbonButton {

	public BtnTakePicture(){}

	public BtnTakePicture( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTakePicture의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTakePicture createInstance( RibbonControlStyle style ) {
		return new BtnTakePicture(style);
	}

	@Override
	public String initCommand() {
		// The UI-command flag is set during command initialisation, the same way the cell-split
		// button sets it.
		setUiCommand( true );
		return CommandClassNames.uiTakePictureCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_camera;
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
		return R.string.ribbon_take_picture;
	}

}
