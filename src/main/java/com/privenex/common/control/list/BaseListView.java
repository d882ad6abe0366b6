/*
 * Builds one list row by inflating the icontextlist_row layout into this LinearLayout and filling
 * its icon, text, edit box and optional radio button from a BaseListItem. The constructor does all
 * widget lookups, so the setters only change widgets already found; BaseListAdapter calls them to
 * rebind recycled rows.
 */
package com.privenex.common.control.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privenex.branovex6.R;

public class BaseListView extends LinearLayout
{ 
	private ImageView mListIcon = null;
	private TextView mListText = null;
	private EditText mListEditBox = null;
	private BaseListItem mListItem = null;
	private RadioButton mRadioBtn = null;
	private TextView mStrOfEditBox = null;
	private RadioGroup group;
	
	public BaseListView( Context aContext, BaseListItem aItem) 
	{ 
		super(aContext);
		
		// Attaching the inflated layout to this view makes its widgets children here, which is why
		// findViewById below finds them.
		LayoutInflater inflater = (LayoutInflater) aContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		inflater.inflate( R.layout.icontextlist_row, this, true );		
	    	
		mListIcon = (ImageView) findViewById( R.id.listitem_icon );
		mListIcon.setImageDrawable( aItem.getListIcon() );
		
		mListText = (TextView) findViewById( R.id.listitem_text );
		mListText.setText( aItem.getListText() );
		
		mListEditBox = (EditText)findViewById( R.id.listitem_edittext );
		// A positive item width shows the edit box at that width; otherwise it is made invisible,
		// still holding its place, with width zero.
		if( aItem.getEditBoxWidth() > 0 )
		{
			mListEditBox.setVisibility(View.VISIBLE);
			mListEditBox.setWidth(aItem.getEditBoxWidth());
		}
		else
		{
			mListEditBox.setVisibility(View.INVISIBLE);
			mListEditBox.setWidth(0);
		}
		
		// The radio button is looked up only for radio items, so mRadioBtn stays null on other
		// rows unless setRadioBtn supplies one.
		if( aItem.isIsRadioBtn() )
		{
			mRadioBtn = (RadioButton)findViewById(R.id.listitem_radiobutton);
			mRadioBtn.setVisibility(View.VISIBLE);
			if(aItem.IsRadoBtnChecked())
				mRadioBtn.setChecked(true);
			else
				mRadioBtn.setChecked(false);

		}
		mListItem = aItem;
	}

	public TextView getmListText() {
		return mListText;
	}

	public void setmListText( String szTitle )
	{
		mListText.setText( szTitle );
	}

	public ImageView getmListIcon()
	{
		return mListIcon;
	}

	public void setmListIcon( Drawable drIcon )
	{
		mListIcon.setImageDrawable( drIcon );
	}
	
	/**
	 * Zero or negative widths leave the text view's current width.
	 */
	public void setTextViewWidth(int nTextViewWidth)
	{
		if(nTextViewWidth > 0)
			mListText.setWidth(nTextViewWidth);
	}
	
	public RadioButton getRadioBtn()
	{
		return mRadioBtn;
	}
	public void setRadioBtn(RadioButton RadioBtn)
	{
		mRadioBtn = RadioBtn;
	}
	
	public TextView getmStrOfEditBox() {
		return mStrOfEditBox;
	}

	public void setmStrOfEditBox(TextView mStrOfEditBox) {
		this.mStrOfEditBox = mStrOfEditBox;
	}
	
	/**
	 * Needs a row built from a radio item, or given a button through setRadioBtn, since mRadioBtn
	 * is otherwise null.
	 */
	public void setRadioButtonCheck(boolean bCheck)
	{
		mRadioBtn.setChecked(bCheck);
	}
}
