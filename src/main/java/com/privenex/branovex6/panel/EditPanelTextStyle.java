/*
 * Shows the text style list panel: onDoInflate fills it with 16 entries from the font_style array,
 * onPostInflate installs the handler that applies a picked entry, and cmdUI, once post-inflated,
 * selects the engine's current style. The engine style value and the list position are used
 * interchangeably in both directions.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelList;

public class EditPanelTextStyle extends EditPanelContentBase implements LocaleChangeListener{

	private PanelList mFontStyleListView = null;
		
	public EditPanelTextStyle(DocumentFragment context, EditPanelCommand cmd)
	{
		super(context, cmd, R.layout.panel_edit_style);
	}
	
	@Override
	public void onDoInflate()
	{
		super.onDoInflate();
		
		// UI 초기화 
		initUI();
	}
	
	/**
	 * @brief UI 초기화를 수행한다.
	 */
	public void initUI()
	{
		// Style List
		mFontStyleListView = (PanelList)inflatedLayout.findViewById(R.id.fontStyleList);
		mFontStyleListView.setStyleType(mStyleType);
		// Sets up the list with 16 items labelled from the font_style string array.
		mFontStyleListView.initializeTextStyleArray(16, R.array.font_style);
	}
	
	@Override
	public void cmdUI()
	{
		if( alreadyPostInflated == false )
			return;
		
		// The engine's style value is used directly as the list position.
		mFontStyleListView.setSelection(getStyle());
	}
	
	/**
	 * @brief Font Style을 Engine으로부터 얻어온다.
	 * @return
	 */
	public int getStyle()
	{		
		int macro = TextAPI.getInstance().getFontStyle();
		
		return macro;
	}
	
	/**
	 * @brief Font Style Item 선택시 선택한 Item을 Engine에 적용한다.
	 */
	public void setStyle( int nStyleIndex )
	{
		// The list index is passed to the engine unchanged.
		TextAPI.getInstance().setFontStyle(nStyleIndex);		
	}

	@Override
	public void onPostInflate() {
		
		super.onPostInflate();
		
		// arg1 is used without adjustment, unlike the font face handler, which subtracts 1.
		mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				// 지정한 arg1값에 해당하는 동작을 처리한다.
				switch (msg.what) {

				// Font Style이 바뀌었을 경우
				case 1:
					setStyle(msg.arg1);
					break;
					
				default:
					break;
				}

			}
		};
		
		// Registered under id 1, matching the what value handled above.
		mFontStyleListView.addHandler(mHandler, 1);
	}
	
	// Handler -----
	public Handler mHandler;

	@Override
	public void onLocaleChanged() {
		
		// The list view exists only after inflation, so an earlier locale change is ignored.
		if( alreadyPostInflated == false )
			return;
		
		super.onLocaleChanged();
		
		mFontStyleListView.onLocaleChanged();
	}
}
