/*
 * Presents four mutually exclusive checkboxes for page and section dividing and, on Done, sends
 * the chosen dividing code to a Handler. The constructors do not build the view; instead show
 * calls init each time, which inflates the layout, wires the boxes to onClick and adds Done and
 * Cancel buttons. onClick keeps at most one box checked, and getPageDividing turns the checked box
 * into a code. The Done listener puts that code in a Bundle under "PAGE_DIVDING", with mEventType
 * as what. The dialog registers with the fragment's configuration notifier when created and
 * unregisters in dismiss.
 */
package com.privenex.branovex6.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.dialog.ConfigurationChangeNotifier;
import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.define.CMModelDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;

public class PageBreakDlg extends AlertDialog implements View.OnClickListener, E.EV_PAGEBREAK_TYPE, ConfigurationChangeObserver {
	
	private EvBaseViewerFragment mFragment;
	private int mEventType;
	/**
	 * Receives the Done result and can be set through setEventHandler or directly. With no
	 * handler, Done only dismisses.
	 */
	public Handler mHandler;

	/**
	 * The checkbox fields are assigned in init, so they stay null until show has run;
	 * getPageDividing and onClick rely on init having been called.
	 */
	private CheckBox mDividingPage1 = null;
	private CheckBox mDividingPage2 = null;
	private CheckBox mDividingSection1 = null;
	private CheckBox mDividingSection2 = null;
	
	public void setDefaultChecked(String menuName, boolean state) {
		
	};
	
	public void setEnableItem(String menuName) {		
	}
	
	public void setDefaultEnable(String menuName, boolean state) {		

	};
		
	/**
	 * Only stores the arguments and subscribes to configuration changes; show builds the view
	 * later.
	 */
	public PageBreakDlg(EvBaseViewerFragment fragment, int event) {

		super(fragment.getActivity());		
		mFragment = fragment;
		mEventType = event;
		if(mFragment!=null)
		{
			ConfigurationChangeNotifier notifier = mFragment.mConfigurationChangeNotifier;
			if(notifier!=null){
				notifier.registerObserver(this);
			}
		}
	}
	/**
	 * Same as the other constructor, but applies the given dialog theme.
	 */
	public PageBreakDlg(EvBaseViewerFragment fragment, int theme, int event) {

		super(fragment.getActivity(), theme);		
		mFragment = fragment;
		mEventType = event;
		if(mFragment!=null)
		{
			ConfigurationChangeNotifier notifier = mFragment.mConfigurationChangeNotifier;
			if(notifier!=null){
				notifier.registerObserver(this);
			}
		}
	}
	
	// returns the dividing type code of the checked box, 0 if none
	private int getPageDividing(){
		
		// Boxes are tested in order and the first checked one wins. The codes are 1, 2, 3 and 5,
		// so with only the first section box checked the result is 3.
		int value = 0;
		
		if (mDividingPage1.isChecked()) {			
			value =  1;
		}else if(mDividingPage2.isChecked()){
			value =  2;
		}else if(mDividingSection1.isChecked()){
			value =  3;
		}else if(mDividingSection2.isChecked()){
			value =  5;
		}
		
		return value;
	}
	
	/**
	 * Called from show before super.show(), so the content view and buttons are in place when the
	 * dialog window is created. Each call inflates a fresh layout and rebinds the checkbox fields.
	 */
	private void init()	{
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.word_pagelayout_dividing, null);
		setView(layout);
		int widgetID = R.string.dm_word_pagelayout_dividing;
		this.setTitle(widgetID);
		if(CMModelDefine.B.USE_CUSTOM_DIALOG())
		{
			LinearLayout view = (LinearLayout)layout.findViewById(R.id.word_pagebreak_dividing);
			view.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
			
			View myTitle = (View)inflater.inflate(R.layout.dialog_custom_title, null);
			
			((TextView)myTitle.findViewById(R.id.myTitle)).setText(widgetID);
			
			setCustomTitle(myTitle);
		}
		mDividingPage1 = (CheckBox)layout.findViewById(R.id.pagelayout_page_dividing_1);
		mDividingPage2 = (CheckBox)layout.findViewById(R.id.pagelayout_page_dividing_2);
		
		mDividingSection1 = (CheckBox)layout.findViewById(R.id.pagelayout_section_dividing_1);
		mDividingSection2 = (CheckBox)layout.findViewById(R.id.pagelayout_section_dividing_2);		
		
		setClickListener();
		
		TextView page = (TextView)layout.findViewById(R.id.word_pagelayout_page_dividing);
		TextView section = (TextView)layout.findViewById(R.id.word_pagelayout_section_dividing);
		
		page.setText(R.string.dm_word_pagelayout_page_dividing);
		section.setText(R.string.dm_word_pagelayout_section_dividing);
		
		// doc type 6 or ext type 29: hide the second section option
		if(mFragment.getDocInfo().getDocType() == 6 || mFragment.getDocInfo().getDocExtType() == 29)
		{
			// The remaining section box's container gets weight 5, so it takes the space freed by
			// the hidden one.
			LinearLayout buttonLayout1 = (LinearLayout) mDividingSection1.getParent();
			LinearLayout buttonLayout2 = (LinearLayout) mDividingSection2.getParent();
			buttonLayout2.setVisibility(View.GONE);
			mDividingSection2.setVisibility(View.GONE);
			LinearLayout.LayoutParams firstButtonContainerLp = (LinearLayout.LayoutParams)buttonLayout1.getLayoutParams();
		   	firstButtonContainerLp.weight = 5f;
		    buttonLayout1.setLayoutParams(firstButtonContainerLp);
		}
		
		// Done and Cancel both dismiss the dialog; only Done reports a result.
		setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.cm_btn_done), mDoneClickListener);
		setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cm_btn_cancel), mCancelClickListener);

		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	private void setClickListener(){
		
		mDividingPage1.setOnClickListener(this);
		mDividingPage2.setOnClickListener(this);
		mDividingSection1.setOnClickListener(this);
		mDividingSection2.setOnClickListener(this);
	}
	
	public DialogInterface.OnClickListener mDoneClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {		
			// The code is sent even when it is 0, which means no box was checked.
			if (mHandler != null) {			
				Message msg = mHandler.obtainMessage();
				msg.what = mEventType;
				Bundle param = new Bundle();
				
				// Receivers must read this exact key, spelled as written.
				param.putInt( "PAGE_DIVDING", getPageDividing());				
				msg.setData(param);
				
				mHandler.sendMessage(msg);
			}
			dismiss();
		}
	};

	public DialogInterface.OnClickListener mCancelClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {		
			dismiss();
		}
	};
		
	@Override
	public void dismiss() {
		// Unregisters from configuration changes first, then performs the platform dismiss.
		if(mFragment!=null)
		{
			ConfigurationChangeNotifier notifier = mFragment.mConfigurationChangeNotifier;
			if(notifier!=null){
				notifier.removeObserver(this);
			}
		}
		super.dismiss();
	}
	
	// keeps only the clicked box checked
	@Override
	public void onClick(View v) {
		
		// CheckBox toggles itself before this listener runs, so the clicked box keeps its new
		// state. Clicking an unchecked box leaves it as the only checked one; clicking the checked
		// box leaves none checked, and Done then sends 0.
		if(mDividingPage1 != v)
			mDividingPage1.setChecked(false);
		if(mDividingPage2 != v)
			mDividingPage2.setChecked(false);
		if(mDividingSection1 != v)
			mDividingSection1.setChecked(false);
		if(mDividingSection2 != v)
			mDividingSection2.setChecked(false);
		
		// Re-enables Done, which show disables in custom-dialog mode until the first choice is
		// made.
		if( getButton(BUTTON_POSITIVE) != null && !getButton(BUTTON_POSITIVE).isEnabled() )
			getButton(BUTTON_POSITIVE).setEnabled(true);
	}

	public AlertDialog setEventHandler(Handler handler) {
		this.mHandler = handler;
		return this;
	}

	/**
	 * Only re-enables Done when it is disabled; despite the name, it unchecks nothing.
	 */
	public void uncheckOtherItems() {
		if(getButton(DialogInterface.BUTTON_POSITIVE) != null && !getButton(DialogInterface.BUTTON_POSITIVE).isEnabled() )
			getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Refreshes the title and button labels from resources for the new configuration.
		// getButton returns the buttons only once the dialog has been shown.
		setTitle(R.string.dm_view_setting);
		getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_done);
		getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
	}
	@Override
	public void show() {
		// init runs on every call to show, so the content is reinflated each time the dialog is
		// shown.
		init();
		super.show();
		
		if(CMModelDefine.B.USE_CUSTOM_DIALOG())
		{
			// Button text size and the disabled Done state are applied after super.show(), because
			// the buttons are available from getButton only once the dialog is created.
			float size = getContext().getResources().getDimension(R.dimen.dialog_common_button_text_size);
			getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);

			getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			// The platform title divider is looked up by its framework id name and recoloured to
			// match the content background.
			int dividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider = findViewById(dividerId);
			titleDivider.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
		}
	}
}
