/*
 * Ribbon button that sends the update-contents UI command with a fixed operation code and user
 * label. It acts as its own click listener and switches between BAR and PANEL style based on
 * mIsRibbonBar.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnUpdateContentsTable extends RibbonButton implements View.OnClickListener {

	public BtnUpdateContentsTable(){}

	public BtnUpdateContentsTable( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnUpdateContentsTable의 Instance를 생성.
	 * </pre>
	 */
	public static BtnUpdateContentsTable createInstance( RibbonControlStyle style ) {
		return new BtnUpdateContentsTable(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.uiUpdateContentsCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_tocword_update;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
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
		return R.string.ribbon_word_update_contents_table;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		// The operation value and the label are constants here. BtnUpdateFiguresTable sends the
		// same operation value but reads its label from the listener's properties.
		args.putInt( "word_contents_operation", 2 );
		args.putString( "word_contents_user_label", "" );
		mListener.onCommand( mCommand, args );
	}

}
