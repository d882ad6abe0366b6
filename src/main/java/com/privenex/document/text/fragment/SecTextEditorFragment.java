/*
 * Variant of the text editor fragment that inflates its own layout and shows a user watermark when
 * InterfaceManager enables it. It also turns off marked-area detection on the edit text once the
 * activity is created. Its factory overrides supply the find menu, a SecEditOptionMenu for
 * options, and SaveAsEditActivity as the save-as target. The print manager singleton is fetched in
 * onCreate.
 */
package com.privenex.document.text.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.document.function.save.SaveAsEditActivity;
import com.privenex.document.text.control.EditFindOptionMenu;
import com.privenex.document.text.control.EditOptionMenu;
import com.privenex.document.text.control.SecEditOptionMenu;
import com.privenex.branovex6.R;
import com.privenex.branovex6.print.OfficePrintManager;
import com.privenex.sdk.InterfaceManager;

public class SecTextEditorFragment extends TextEditorFragment
{
	private OfficePrintManager	mOfficePrintManager;
	
	public SecTextEditorFragment()
	{
		super();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mOfficePrintManager = OfficePrintManager.getInstance();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// sec_te_textmain must contain userWaterMarkImageView, because the findViewById result is
		// used without a null check when the watermark is enabled.
		View v = inflater.inflate(R.layout.sec_te_textmain, container, false);
		
		//사용자 워터마크 사용여부가 true 면 (Mdm옵션) 사용자의 이름이 나오는 워터마크를 화면에 표시한다.
		if(InterfaceManager.getInstance().useUserWaterMark() == true)
		{
			View userWaterMarkImageView = v.findViewById(R.id.userWaterMarkImageView);
			userWaterMarkImageView.setVisibility(View.VISIBLE);
		}
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Set after super.onActivityCreated so that it applies on top of the base fragment's
		// setup.
		m_EditText.setDetectingMarkedArea(false);
	}

	@Override
	public EditFindOptionMenu getEditFindOptionMenu(int menuPosition)
	{
		return new EditFindOptionMenu(getActivity(), this, menuPosition);
	}
	
	@Override
	public EditOptionMenu getEditOptionMenu(int menuPosition)
	{
		// menuPosition is passed as the third constructor argument, which SecEditOptionMenu names
		// nTextType.
		return new SecEditOptionMenu(getActivity(), this, menuPosition);
	}
	@Override
	public Intent getSaveAsIntent()
	{
		return new Intent(getActivity(), SaveAsEditActivity.class);
	}
	@Override
	public void onClick(View v) {
    	
    	super.onClick(v);
    }	
	@Override
	public void optionPopupItemEvent(int itemID, View v)
	{
		super.optionPopupItemEvent(itemID, v);
	}
}
