/*
 * A settings dialog that shows one checkbox row per view option, with the set of rows chosen by
 * the fragment's document type and view mode. The caller seeds initial states with
 * setDefaultChecked and setDefaultEnable and attaches a Handler with setEventHandler, then calls
 * show(), which builds the rows from those fields. Clicking a row toggles it, and
 * uncheckOtherItems clears options that conflict with it. Done packs each row's checked state into
 * a Bundle on a Message whose what is mEventType, sends it to the handler, and dismisses. The
 * dialog registers for configuration changes when constructed and unregisters in dismiss().
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.privenex.common.dialog.ConfigurationChangeObserver;
import com.privenex.define.CMModelDefine;
import com.privenex.document.slide.PPTMainFragment;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the spell-checker listener so it can open a session, and the configuration observer
 * so it can refresh rows after rotation.
 */
public class ViewSettEventDlg extends AlertDialog implements SpellCheckerSession.SpellCheckerSessionListener, ConfigurationChangeObserver {
	public static final String VIEWSETTING_PREFERENCE = "viewsetting_preferences";
	/**
	 * These keys identify DialogItems for the exclusion rules and rotation handling; the Done
	 * listener writes Bundle entries under string literals with the same spellings.
	 */
	public static final String MEMO = "MEMO";
	public static final String RULER = "RULER";
	public static final String SPELL_CHECK = "SPELL_CHECK";
	public static final String NO_MARGIN_VIEW = "NO_MARGIN_VIEW";
	public static final String REFLOW_TEXT = "REFLOW_TEXT";
	public static final String SINGLE_SLIDE_VIEW = "SINGLE_SLIDE_VIEW";
	public static final String SMART_GUIDE = "SMART_GUIDE";

	public static final String PREFERENCE_SMARTGUIDE = "preferences_smartguide";
	
	public List<DialogItem> mListItems;
	public ListView mListView;
	public ViewSettEventDlgAdapter mCustomAdapter = null;
	
	public Handler mHandler;
	public TextServicesManager mTsm;
	public SpellCheckerSession mScs;
	
	private Activity mActivity;

    /**
     * String resource ids used both as row labels and as the identity the Done listener matches on
     * when choosing a Bundle key for each row.
     */
    public int MEMO_STR			      		= R.string.dm_memo_on;
    public int RULER_STR 		  			= R.string.dm_ruler_on;
    public int SPELL_CHECK_STR			  	= R.string.dm_spell_check;
    public int NO_MARGIN_VIEW_STR		  	= R.string.dm_full_width_view;
    public int REFLOW_TEXT_STR			  	= R.string.dm_reflow_text;
    public int SINGLE_SLIDE_VIEW_STR		= R.string.dm_single_slide_view_on;
    public int SMART_GUIDE_STR		  		= R.string.dm_show_smart_guides;
    
	/**
	 * Initial checked states, copied into new DialogItems each time init() runs, so they must be
	 * set before show() to take effect.
	 */
	public boolean mbCheckMemo 			  	= false;
	public boolean mbCheckRuler 			= false;
	public boolean mbCheckSpeelCheck	  	= false;
	public boolean mbCheckNoMagineView 	  	= false;
	public boolean mbCheckReflowText		= false;
	public boolean mbCheckSingleSlideView	= false;
	public boolean mbCheckSmartGuide		= false;
	
	/**
	 * Initial enabled state; the reflow rows are built with mbEnableReflowText as their enable
	 * flag.
	 */
	public boolean mbEnableReflowText		= false;
	public boolean mbEnableMemo				= false;

	/**
	 * Sent back as Message.what so the receiving handler can tell which dialog produced the
	 * result.
	 */
	public int mEventType;

	private EvBaseViewerFragment mFragment;

	/**
	 * Only stores state and registers as a configuration observer; the views and rows are built
	 * later by show() through init().
	 */
	public ViewSettEventDlg(EvBaseViewerFragment fragment, int type) {
		super(fragment.getActivity());

		mActivity = fragment.getActivity();
		mFragment = fragment;
		mEventType = type;

		if(null != fragment) {
			if( fragment.mConfigurationChangeNotifier != null) {
				fragment.mConfigurationChangeNotifier.registerObserver(this);
			}
		}
	}

	/**
	 * Same as the other constructor but passes a theme resource to AlertDialog.
	 */
	public ViewSettEventDlg(EvBaseViewerFragment fragment, int themeResId, int type) {
		super(fragment.getActivity(), themeResId);

		mActivity = fragment.getActivity();
		mFragment = fragment;
		mEventType = type;

		if(null != fragment) {
			if( fragment.mConfigurationChangeNotifier != null) {
				fragment.mConfigurationChangeNotifier.registerObserver(this);
			}
		}
	}

	/**
	 * Builds the content view, rows, adapter and buttons; show() calls it every time, so the row
	 * list is rebuilt from the mbCheck fields on each show.
	 */
	private void init() {
		// 다이얼로그 생성
		LayoutInflater inflater = LayoutInflater.from(getContext());
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_sett_dlg, null);
		setView(layout);
		setTitle(R.string.dm_view_setting);

		/********************************
		 * 					Spell Check
		 ********************************/
		//// 스펠체크 부분
		mTsm = (TextServicesManager) mActivity.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE);
		// The layout is expected to hold a ListView with the platform list id.
		mListView = (ListView) layout.findViewById(android.R.id.list);
		
		mListItems =  new ArrayList<DialogItem>();
		
		// In custom dialog mode the list gets its own background, selector and no dividers, and
		// the title is replaced by an inflated custom title view.
		if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
			LinearLayout list_view_dialog = (LinearLayout) layout.findViewById(R.id.list_view_dialog);
			list_view_dialog.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
			mListView.setSelector(R.drawable.cm_dialog_list_bg_selector);
			mListView.setDividerHeight(0);
			
			View customTitle = (View) inflater.inflate(R.layout.dialog_custom_title, null);
			TextView title = (TextView)customTitle.findViewById(R.id.myTitle);
			title.setText(R.string.dm_view_setting);
			setCustomTitle(customTitle);
		}

		/********************************
		 * 					List Item
		 ********************************/
		// 문서 종류별 항목 등록.
		switch (((EvBaseViewerFragment)mFragment).getDocInfo().getDocType()) {
			// Document type 6 gets a memo row and then falls through to every row of type 1.
			case 6:
				mListItems.add(new DialogItem(MEMO, MEMO_STR , mbCheckMemo));
				// fall through
			case 1:
				// The ruler row appears only when the fragment is not in view mode.
				if (!((EvBaseViewerFragment)mFragment).isViewMode())
					mListItems.add(new DialogItem(RULER, RULER_STR ,mbCheckRuler));

				// Extension type 29 gets neither the no-margin nor the reflow row.
				if (mFragment.getDocInfo().getDocExtType() != 29) {
					mListItems.add(new DialogItem(NO_MARGIN_VIEW,	NO_MARGIN_VIEW_STR,	mbCheckNoMagineView));
					mListItems.add(new DialogItem(REFLOW_TEXT, REFLOW_TEXT_STR, mbCheckReflowText, mbEnableReflowText));
				}
				if (CMModelDefine.B.USE_SPELL_CHECK()) {
					// The spell-check row is added only when a session can be created; if the
					// service returns no session the option is left off the list.
					mScs = mTsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
					if (mScs != null) {
						mListItems.add(new DialogItem(SPELL_CHECK, SPELL_CHECK_STR, mbCheckSpeelCheck));
					}
				}
				break;
			// Document type 3 gets memo, a smart-guide row when editable, and spell check under
			// the same session test.
			case 3:
				mListItems.add(new DialogItem(MEMO, MEMO_STR , mbCheckMemo));

				if (!((EvBaseViewerFragment)mFragment).isViewMode())
					mListItems.add(new DialogItem(SMART_GUIDE, SMART_GUIDE_STR, mbCheckSmartGuide));
				
				if (CMModelDefine.B.USE_SPELL_CHECK()) {
					mScs = mTsm.newSpellCheckerSession(null, Locale.ENGLISH, this, false);
					if (mScs != null){
						mListItems.add(new DialogItem(SPELL_CHECK, SPELL_CHECK_STR, mbCheckSpeelCheck));
					}
				}
				break;
			// Document type 7 gets only the no-margin and reflow rows; any other type leaves the
			// list empty.
			case 7:
				mListItems.add(new DialogItem(NO_MARGIN_VIEW,NO_MARGIN_VIEW_STR,mbCheckNoMagineView));
				mListItems.add(new DialogItem(REFLOW_TEXT,REFLOW_TEXT_STR,mbCheckReflowText, mbEnableReflowText));
				break;
		}

		mCustomAdapter = new ViewSettEventDlgAdapter(getContext(), mEventType);
		mListView.setAdapter(mCustomAdapter);

		// A click toggles only enabled rows; the toggle must happen before uncheckOtherItems,
		// which reads the new checked state to decide what to clear.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				DialogItem item = mListItems.get(position);

				if (item.enable) {
					item.checked = !item.checked;
					uncheckOtherItems(item);
					mCustomAdapter.notifyDataSetChanged();
				}
				
			}
		});

		// 버튼 이벤트 설정
		setButton(AlertDialog.BUTTON_POSITIVE,  getContext().getString(R.string.cm_btn_done), mDoneClickListener);
		// Both buttons go through listeners that end in dismiss(), so either one unregisters the
		// observer.
		setButton(AlertDialog.BUTTON_NEGATIVE,  getContext().getString(R.string.cm_btn_cancel), mCancelClickListener);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Unregisters from the fragment's configuration notifier so a closed dialog is not called on
	 * later rotations.
	 */
	@Override
	public void dismiss() {
		if (mFragment!= null && mFragment.mConfigurationChangeNotifier != null) {
			mFragment.mConfigurationChangeNotifier.removeObserver(this);
		}
		super.dismiss();
	}

	/**
	 * Only rows present in the list produce Bundle entries; for example, doc type 3 in view mode
	 * with no spell-check session yields only MEMO, so a receiver reading RULER gets Bundle's
	 * default false.
	 */
	public DialogInterface.OnClickListener mDoneClickListener   = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Handler로 메세지 전송
			if( mHandler != null) {
				Message message = mHandler.obtainMessage();
				message.what = mEventType;
				Bundle bundle = new Bundle();

				for (int i = 0; i < mCustomAdapter.getCount(); i++){

					// Rows are mapped to Bundle keys by label resource id, not by DialogItem.key.
					int key = mListItems.get(i).text_res_id;

					if (key == MEMO_STR) {
						bundle.putBoolean("MEMO", mListItems.get(i).checked);
					} else if (key == RULER_STR) {
						bundle.putBoolean("RULER", mListItems.get(i).checked);
					} else if (key == SPELL_CHECK_STR) {
						bundle.putBoolean("SPELL_CHECK", mListItems.get(i).checked);
					} else if (key == NO_MARGIN_VIEW_STR) {
						bundle.putBoolean("NO_MARGIN_VIEW", mListItems.get(i).checked);
					} else if (key == REFLOW_TEXT_STR) {
						bundle.putBoolean("REFLOW_TEXT", mListItems.get(i).checked);
					} else if (key == SINGLE_SLIDE_VIEW_STR) {
						bundle.putBoolean("SINGLE_SLIDE_VIEW", mListItems.get(i).checked);
					} else if (key == SMART_GUIDE_STR) {
						bundle.putBoolean("SMART_GUIDE", mListItems.get(i).checked);
					}
				}

				message.setData(bundle);

				mHandler.sendMessage(message);
			}
			
			// The dialog closes whether or not a handler was attached.
			dismiss();
		}
	};

	public DialogInterface.OnClickListener mCancelClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dismiss();
		}
	};

	/**
	 * AlertDialog 이벤트 핸들러 설정.
	 *
	 * @param handler 결과 메세지를 받을 핸들러.
	 *
	 */
	public AlertDialog setEventHandler(Handler handler) {
		// Must be set before Done is pressed or the result is dropped; returns this so the call
		// can be chained.
		mHandler = handler;
		return this;
	}

	/**
	 * init() runs before super.show() so setView and setButton are applied before the dialog
	 * creates its views; getButton only returns buttons after show.
	 */
	@Override
	public void show() {
		init();

		super.show();
		
		if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
			float fontSize = getContext().getResources().getDimension(R.dimen.dialog_common_button_text_size);
			getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			// In custom dialog mode Done starts disabled and is enabled by uncheckOtherItems after
			// the first toggle.
			getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			
			// Looks up the platform's title divider by resource name to recolor it to the content
			// background.
			int titleDividerId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
			View titleDivider = findViewById(titleDividerId);
			
			titleDivider.setBackgroundColor(getContext().getResources().getColor(R.color.custom_dialog_content_bg_color));
		}
	}

	/********************************
	 * 			SpellCheck 구현부
	 ********************************/
	@Override
	public void onGetSuggestions(SuggestionsInfo[] results) {}

	/**
	 * Suggestion callbacks do nothing; in this class the session only decides whether the
	 * spell-check row is listed.
	 */
	@Override
	public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {}
	
	/********************************
	 * 			CustomAdapter 구현부
	 ********************************/
	public class ViewSettEventDlgAdapter extends BaseAdapter {
		/**
		 * Reads mListItems directly from the outer dialog, so notifyDataSetChanged reflects any
		 * edit made to the items.
		 */
		private LayoutInflater m_oInflater;

		public ViewSettEventDlgAdapter(Context c, int type) {
			m_oInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return mListItems.size();
		}

		@Override
		public Object getItem(int position) {
			// An empty list returns null; any other out-of-range index still throws from List.get.
			if (mListItems.size() == 0) {
				return null;
			} else {
				return (Object) mListItems.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			// Disabled rows report not enabled, so the ListView does not deliver clicks for them.
			if (mListItems != null && !mListItems.get(position).enable) {
				return false;
			}

			return super.isEnabled(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;

			// Rows are recycled through the Holder tag; the checkbox drawable is picked per
			// document type only when a row is first inflated, and types other than 5, 3 and 2
			// keep the default.
			if (convertView == null) {
				convertView = m_oInflater.inflate(R.layout.view_sett_dlg_item, null);

				holder = new Holder();
				holder.txt = (TextView) convertView.findViewById(R.id.txt);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);

				if (mFragment.getDocInfo().getDocType() == 5) {
					holder.check.setButtonDrawable(R.drawable.checkbox_selector_pdf);
				} else if (mFragment.getDocInfo().getDocType() == 3) {
					holder.check.setButtonDrawable(R.drawable.checkbox_selector_slide);
				} else if (mFragment.getDocInfo().getDocType() == 2) {
					holder.check.setButtonDrawable(R.drawable.checkbox_selector_sheet);
				}

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			DialogItem item = mListItems.get(position);
			holder.check.setTag(item);

			String txt = getContext().getResources().getString(mListItems.get(position).text_res_id);

				holder.txt.setText(txt);

			// Enabled rows show the item's checked state; in custom dialog mode the text color
			// follows the enabled state.
			if (item.enable) {
				holder.txt.setEnabled(true);
				holder.check.setEnabled(true);
				holder.check.setChecked(item.checked);

				if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
					holder.txt.setTextColor(getContext().getResources().getColor(R.color.custom_dialog_text_color_default));
				}
				
			} else {
				holder.txt.setEnabled(false);
				holder.check.setEnabled(false);

				if (CMModelDefine.B.USE_CUSTOM_DIALOG()) {
					holder.txt.setTextColor(getContext().getResources().getColor(R.color.custom_dialog_text_color_disable));
				}
			}

			// A single-slide row in landscape is drawn disabled and checked regardless of the
			// item's state; in portrait it is drawn enabled.
			if (SINGLE_SLIDE_VIEW.equals(item.key)) {

				if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					holder.txt.setEnabled(false);
					holder.check.setEnabled(false);
					holder.check.setChecked(true);
				} else {
					holder.txt.setEnabled(true);
					holder.check.setEnabled(true);
				}
			}
			
			// Clears selection left on a recycled row.
			convertView.setSelected(false);

			return convertView;
		}
	}

	/**
	 * One checkbox option: key drives exclusion and rotation logic, text_res_id gives the label
	 * and the Bundle mapping, enable defaults to true.
	 */
	public class DialogItem {
		public String key;
		public int text_res_id;
		public boolean checked;
		public boolean enable = true;
		
		public void setChecked(boolean check) {
			this.checked = check;
		}
		
		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public DialogItem(String key, int text_res_id, boolean checked) {
			this.key = key;
			this.text_res_id = text_res_id;
			this.checked = checked;
		}

		/**
		 * Used for rows whose enabled state comes from a default, such as reflow.
		 */
		public DialogItem(String key, int text_res_id, boolean checked ,boolean enable) {
			this.key = key;
			this.text_res_id = text_res_id;
			this.checked = checked;
			this.enable = enable;
		}	}

	/**
	 * Caches a row's views so getView avoids repeated findViewById on recycled rows.
	 */
	public class Holder {
		public TextView txt;
		public CheckBox check;

		private Holder() {}
	}

	/**
	 * For a single-slide row in a PPTMainFragment, the checked state becomes the inverse of
	 * continuous mode and is written back to mbCheckSingleSlideView; the row is enabled only in
	 * portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		for (int i = 0; i < mListItems.size(); i++) {
			DialogItem item = mListItems.get(i);
			if (item.key.equals(SINGLE_SLIDE_VIEW)) {
				if (mFragment instanceof PPTMainFragment) {
					PPTMainFragment pptFragment = (PPTMainFragment) mFragment;
					
					if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
						mbCheckSingleSlideView = item.checked = !pptFragment.getContinuMode();
						item.setEnable(true);
					} else {
						mbCheckSingleSlideView = item.checked = !pptFragment.getContinuMode();
						item.setEnable(false);
					}
				}
			}
		}
		
		// Redraws the rows, then reloads the title and button texts from resources so they match
		// the new configuration.
		mCustomAdapter.notifyDataSetChanged();
		
		setTitle(R.string.dm_view_setting);
		getButton(AlertDialog.BUTTON_POSITIVE).setText(R.string.cm_btn_done);
		getButton(AlertDialog.BUTTON_NEGATIVE).setText(R.string.cm_btn_cancel);
	}

	/**
	 * Check 되어 있는 항목을 Check
	 *
	 * @param key 항목 명
	 * @param isChecked check 할 것인가.
	 *
	 */
	public void setDefaultChecked(String key, boolean isChecked) {

		// Null keys and unknown keys are ignored; the value only reaches the rows at the next
		// show().
		if (key == null) {
			return;
		}
		
		if (key.equals(MEMO)) {
			mbCheckMemo = isChecked;
		} else if (key.equals(RULER)) {
			mbCheckRuler = isChecked;
		} else if (key.equals(SPELL_CHECK)) {
			mbCheckSpeelCheck = isChecked;
		} else if (key.equals(NO_MARGIN_VIEW)) {
			mbCheckNoMagineView = isChecked;
		} else if (key.equals(REFLOW_TEXT)) {
			mbCheckReflowText= isChecked;
		} else if (key.equals(SINGLE_SLIDE_VIEW)) {
			mbCheckSingleSlideView = isChecked;
		} else if (key.equals(SMART_GUIDE)) {
			mbCheckSmartGuide = isChecked;
		}
	}

	/**
	 * Only the reflow and memo keys are recognised; anything else is ignored.
	 */
	public void setDefaultEnable(String key, boolean isEnable) {

		if (key == null) {
			return;
		}

		if (key.equals(REFLOW_TEXT)) {
			mbEnableReflowText= isEnable;
		} else if (key.equals(MEMO)) {
			mbEnableMemo = isEnable;
		}
	}

	/**
	 * Enables every row with the given key and redraws; rows are built only by init(), so this
	 * needs show() to have run.
	 */
	public void setEnableItem(String key) {
		for (DialogItem item : mListItems) {
			if (item.key.equals(key)) {
				item.enable = true;
			}
		}
		
		this.mCustomAdapter.notifyDataSetChanged();
	}
	
	/**
	 *  함께 쓸 수 없는 항목들의 체크를 해제
	 *
	 * @param item  CheckBox 아이템
	 *
	 */
	public void uncheckOtherItems(DialogItem item) {

		// Toggling single-slide in landscape returns here, so it clears nothing and does not
		// enable Done.
		if (item.key.equals(SINGLE_SLIDE_VIEW)) {
			if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				return;
			}
		}

		// Conflicts are cleared only when the clicked row becomes checked; for example, checking
		// no-margin clears both reflow and ruler, while unchecking it clears nothing.
		if( item.key.equals(NO_MARGIN_VIEW) && item.checked){
			for (int i = 0; i < mListItems.size(); i++) {
				DialogItem i_item = mListItems.get(i);
				if (i_item.key.equals(REFLOW_TEXT)) {
					i_item.checked = false;
					break;
				}
			}
		}

		// Reflow and no-margin exclude each other in both directions.
		if( item.key.equals(REFLOW_TEXT) && item.checked){
			for (int i = 0; i < mListItems.size(); i++) {
				DialogItem i_item = mListItems.get(i);
				if (i_item.key.equals(NO_MARGIN_VIEW)) {
					i_item.checked = false;
					break;
				}
			}
		}

		if (item.key.equals(NO_MARGIN_VIEW) && item.checked) {
			for (int i =0; i<mListItems.size(); i++) {
				DialogItem i_item = mListItems.get(i);
				if (i_item.key.equals(RULER)) {
					i_item.checked = false;
					break;
				}
			}
		}

		// Ruler and no-margin exclude each other in both directions.
		if (item.key.equals(RULER) && item.checked) {
			for (int i =0; i<mListItems.size(); i++) {
				DialogItem i_item = mListItems.get(i);
				if (i_item.key.equals(NO_MARGIN_VIEW)) {
					i_item.checked = false;
					break;
				}
			}
		}

		// Memo and reflow exclude each other in both directions.
		if (item.key.equals(MEMO) && item.checked) {
			for (int i =0; i<mListItems.size(); i++) {
				DialogItem i_item = mListItems.get(i);
				if (i_item.key.equals(REFLOW_TEXT)) {
					i_item.checked = false;
					break;
				}
			}
		}

		if (item.key.equals(REFLOW_TEXT) && item.checked) {
			for (int i =0; i<mListItems.size(); i++) {
				DialogItem i_item = mListItems.get(i);
				if (i_item.key.equals(MEMO)) {
					i_item.checked = false;
					break;
				}
			}
		}
		
		// Enables Done after the first change; getButton returns null before the dialog is shown,
		// hence the check.
		if (getButton(AlertDialog.BUTTON_POSITIVE) != null) {
			if (!getButton(AlertDialog.BUTTON_POSITIVE).isEnabled()) {
				getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			}
		} 
	}
}
