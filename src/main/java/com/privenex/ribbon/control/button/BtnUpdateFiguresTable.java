/*
 * Ribbon button that updates a figures table. It first reads the current label from the listener's
 * properties, then sends the update command with that label. It also keeps a caption-label list
 * built from three fixed English labels, plus three localised strings on non-US locales.
 * updateState and onLocaleChanged rebuild this list so it follows the current configuration.
 */
package com.privenex.ribbon.control.button;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import unnamed.CommandClassNames;

public class BtnUpdateFiguresTable extends RibbonButton implements View.OnClickListener {

	private final ArrayList<String> mDefaultLabelList = new ArrayList<>(Arrays.asList("Figure", "Formulas", "Table"));
	/**
	 * makeCaptionLabelList rebuilds this list in place, so it always holds either three or six
	 * entries.
	 */
	private ArrayList<String> mCaptionLabelList = new ArrayList<>();

	public BtnUpdateFiguresTable(){}

	public BtnUpdateFiguresTable( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnUpdateFiguresTable의 Instance를 생성.
	 * </pre>
	 */
	public static BtnUpdateFiguresTable createInstance( RibbonControlStyle style ) {
		return new BtnUpdateFiguresTable(style);
	}

	private void makeCaptionLabelList() {
		// Clearing the list first keeps repeated updateState calls from adding duplicates.
		mCaptionLabelList.clear();
		mCaptionLabelList.addAll(mDefaultLabelList);

		// Only the country of the first configured locale is compared with Locale.US's "US". A
		// device set to en-GB or ko-KR gets six entries, while one set to en-US gets only three.
		if (!mContext.getResources().getConfiguration().getLocales().get(0).getCountry().equals(Locale.US.getCountry())) {
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_word_caption_label_figure));
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_category_tab_formulas));
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_category_tab_contextual_table));
		}
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordUpdateFiguresTableCommandName;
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
		return R.string.ribbon_word_update_figures_table;
	}

	@Override
	public void onClick(View v) {
		Bundle commandArgs = new Bundle();

		// If the listener returns no properties, the click ends here and no update command is
		// sent.
		BaseBundle getPropertiesArgs = mListener.getProperties( mCommand, commandArgs );
		if( getPropertiesArgs == null )
			return;

		commandArgs.putInt( "word_contents_operation", 2 );
		// The label is copied from the properties result. If the key is missing, null goes into
		// the command arguments.
		commandArgs.putString( "word_contents_user_label", getPropertiesArgs.getString("word_contents_user_label") );
		mListener.onCommand( mCommand, commandArgs );
	}

	@Override
	public void updateState() {
		super.updateState();
		makeCaptionLabelList();
	}

	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();
		makeCaptionLabelList();
	}
}
