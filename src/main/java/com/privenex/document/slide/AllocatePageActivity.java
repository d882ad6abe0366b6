/*
 * Hosts the slide show's page-change popup: it sets the slideshow_page layout and passes the
 * launching intent's style type, defaulting to the slide style, to the fragment declared in that
 * layout.
 */
package com.privenex.document.slide;

import android.os.Bundle;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex6.R;

/**
 * @brief   슬라이드 프리젠테이션 페이지 변경을 편리하게 하기 위한 팝업메뉴로 액티비티 클래스
 */
public class AllocatePageActivity extends CommonActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow_page);
				
		AllocatePageFragment allocateFragment = (AllocatePageFragment)getFragmentManager().findFragmentById(R.id.allocate_page_fragment);
		allocateFragment.setStyleType(GUIStyleInfo.convertDocTypeToStyleType(getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eSlide.getInt())));
		
	}

	
}
