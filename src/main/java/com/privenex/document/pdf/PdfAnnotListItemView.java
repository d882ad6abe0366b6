/*
 * Builds and holds one row of the annotation list. createItemView inflates a row layout and fills
 * its icon, date, page label, text and checkbox from an engine annotation record. Each row keeps
 * that record wrapped in a PdfAnnotListItem, along with its checkbox and the owning activity. Each
 * row also gets its own PdfAnnotListItemViewEventListener on the indicator and checkbox, and those
 * views carry the row as their tag so the listener can reach the row and its activity.
 */
package com.privenex.document.pdf;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.office.evengine.EV;
import com.privenex.branovex6.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PdfAnnotListItemView extends LinearLayout {

	/**
	 * The row's text view, set by createItemView.
	 */
	private View m_oitemView = null;
	private PdfAnnotListItem m_oData = null;
	private PdfAnnotListItemViewEventListener m_olistener = null;
	
	private Activity m_Activity = null;
	private CheckBox m_SelectBtn = null;
	
	public static View touchView = null;
	public static View focuseView = null;

	public PdfAnnotListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_olistener = new PdfAnnotListItemViewEventListener();
	}

	public PdfAnnotListItemView(Context context) {
		super(context);
		m_olistener = new PdfAnnotListItemViewEventListener();
	}
	
	public void setActivity(Activity oActivity)
	{
		m_Activity = oActivity;
	}
	
	public Activity getActivity()
	{
		return m_Activity;
	}	

	public PdfAnnotListItemViewEventListener getListener()
	{
		return m_olistener;
	}
	
	
	/**
	 * Returns null for resource id 0. Otherwise the layout's root must be a PdfAnnotListItemView,
	 * or the cast fails.
	 */
	public static PdfAnnotListItemView createItemView(Context context
				, int nResourceId
				, EV.PDF_ANNOT_ITEM oItem
				, Activity oActivity)
	{
		if ( nResourceId == 0 )
			return null;

		PdfAnnotListItemView oView = (PdfAnnotListItemView)View.inflate(
				context,
				nResourceId,
				null);
		
		TextView oAnnotText = (TextView)oView.findViewById(R.id.annot_item_text);
		
		// 주석 스타일에 따른 아이콘
		ImageView oAnnotIcon = (ImageView)oView.findViewById(R.id.annot_icon);
		// The style selects the icon, and for two styles a non-zero nSubType picks the alternative
		// icon. Styles not listed keep whatever icon the layout defines.
		switch ( oItem.style )
		{
			case 2:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_highlight);
				break;

			case 3:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_underline);
				break;

			case 12:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_strikethrough);
				break;

			case 15:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_draw);
				break;

			case 10:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_textbox);
				break;

			case 7:
			{
				if (oItem.nSubType != 0)
					oAnnotIcon.setImageResource(R.drawable.ico_pdf_cloud);
				else
					oAnnotIcon.setImageResource(R.drawable.ico_pdf_polygon);
				
				break;
			}
			case 13:
			{
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_stamp);
				break;
			}
			case 26:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_sticky);
				break;
			case 27:
			{
				if (oItem.nSubType != 0)
					oAnnotIcon.setImageResource(R.drawable.ico_pdf_arrow);
				else
					oAnnotIcon.setImageResource(R.drawable.ico_pdf_line);
				break;
			}
			case 28:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_rectangle);
				break;
				
			case 29:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_oval);
				break;
			case 8:
				oAnnotIcon.setImageResource(R.drawable.ico_pdf_connect);
				break;
		}
		
		Calendar cal=Calendar.getInstance();
		// The time is in seconds; it is cast to long before multiplying by 1000, so large values
		// do not overflow int arithmetic.
		cal.setTimeInMillis((long)oItem.time * 1000);
		
		// 지역 설정에 맞는 날짜 형식
		SimpleDateFormat oFormat = new SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MM/dd/yyyy"));
		
		// The pattern comes from the default locale's best form of the month/day/year skeleton, so
		// the field order follows that locale.
		String sDate = oFormat.format(cal.getTime());
		
		TextView oAnnotDate = (TextView)oView.findViewById(R.id.annot_item_time);
		oAnnotDate.setText(sDate);
		
		TextView oAnnotPage = (TextView)oView.findViewById(R.id.annot_item_page);
		// The page number is prefixed to a localized page suffix.
		oAnnotPage.setText(oItem.nPageNum + context.getResources().getString(R.string.dm_annot_list_info_page) );
		
		// 삭제 모드
		oView.setSelectBtn((CheckBox)oView.findViewById(R.id.annot_check));
		// Tags on the checkbox, text and indicator let the shared click listener find this row
		// from the clicked view.
		oView.findViewById(R.id.annot_check).setTag(oView);
		
		oView.setItemView(oAnnotText);
		oView.setData(oItem);
		oAnnotText.setTag(oView);
		oView.findViewById(R.id.annot_item_indicator).setTag(oView);
		oAnnotText.setText(oItem.pText);
		
		oView.findViewById(R.id.annot_item_indicator).setOnClickListener(oView.getListener());
		oView.findViewById(R.id.annot_check).setOnClickListener(oView.getListener());
		
		oView.setActivity( oActivity );
		
		return oView;
	}

	
	public View getItemView() {
		return m_oitemView;
	}

	public void setItemView(View oitemView) {
		this.m_oitemView = oitemView;
	}

	/**
	 * Creates the wrapper on the first call and reuses it afterwards; getData needs this to have
	 * run at least once.
	 */
	public void setData(EV.PDF_ANNOT_ITEM oData) {
		if ( this.m_oData == null ){
			this.m_oData = new PdfAnnotListItem();
		}
		
		this.m_oData.setItem(oData);
	}
	
	public EV.PDF_ANNOT_ITEM getData()
	{
		return this.m_oData.getItem();
	}

	public CheckBox getSelectBtn() {
		return m_SelectBtn;
	}

	public void setSelectBtn(CheckBox m_SelectBtn) {
		this.m_SelectBtn = m_SelectBtn;
	}
	
	public int getLayoutId()
	{
		return R.layout.annot_list_item_view;
	}
	
	/**
	 * Converts density-independent pixels with the display metrics, e.g. 10 dp at density 2.0
	 * gives 20 px.
	 */
	public float dipToPx(float dip) {
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
	}
}
