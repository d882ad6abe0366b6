/*
 * Builds the text font editing panel, with size, color, effect, face list and highlight color, by
 * reading the current formatting from the engine and writing user changes back through TextAPI.
 * After inflation, initUI finds the child widgets, hooks color callbacks to the engine and fills
 * the face list; onPostInflate installs the handler that applies a picked face. cmdUI refreshes
 * every control: sheets read either the text font info or the cell format info depending on the
 * object control type, other documents read the text font info, and then the face list is rebuilt
 * and the matching entry selected. mFontNames is shared by getFontFaceList, cmdUIFontFace and the
 * handler, so list positions are only valid for the most recent rebuild.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.CommonPanelColor;
import com.privenex.branovex6.panel.kit.FontEffectButton;
import com.privenex.branovex6.panel.kit.FontSizeButton;
import com.privenex.branovex6.panel.kit.PanelList;
import com.privenex.porting.B2BConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPanelTextFont extends EditPanelContentBase implements LocaleChangeListener, E.EV_MASK_ATT
{
	/**
	 * Id used when registering the face handler, and the argument makeFontData passes to
	 * getFontFace, which ignores it.
	 */
	private final int FONT_FACE = 1;
	
	private FontSizeButton mFontSizeButton;
	private FontEffectButton mFontEffectButton;
	private PanelList mFontFaceListView;
	
	private CommonPanelColor mFontColorSelection;
	private CommonPanelColor mFontBgColorSelection;
	
	private TextView mTextFontSize = null;
	private TextView mTextFontColor = null;
	private TextView mTextFontEffect = null;
	private TextView mTextFontFace = null;
	private TextView mTextFontHilight = null;
	
	private int mPanelType = 0;
	private boolean isSheet = false;
	
	/**
	 * Cell format info, fetched lazily by whichever method first needs it; no method here re-reads
	 * it once it is set.
	 */
	private SheetCellAPI.SheetFormatInfo oSheetFormatInfo = null;
	
	private int mExtType;
	
	/**
	 * The first eight entries are the fallback face list when the engine returns no font names;
	 * entries 8 to 10 are only matched in cmdUIFontFace, where each is replaced by entry 5, 6 or 7
	 * respectively.
	 */
	private String mFixFontSet[] = { "Times New Roman", "Arial", "Tahoma", "Courier New", "Verdana", 		// 영문 고정 폰트 
										  "Gulim", "Dotum", "Batang", "굴림", "돋움", "바탕" };				// 한글 고정 폰트 
	
	/**
	 * mFontNames is created here so getFontFaceList can clear it on every call; mExtType is later
	 * handed to the effect button.
	 */
	public EditPanelTextFont(DocumentFragment actContext, EditPanelCommand cmd, int panelType)
	{
		super(actContext, cmd, R.layout.panel_edit_font);
		
		mPanelType = panelType;
		mFontNames = new ArrayList<String>();
		mExtType = actContext.getDocInfo().getDocExtType();
	}
	
	@Override
	public void cmdUI()
	{
		// The widgets are only ready after post-inflation, so any earlier refresh is skipped.
		if( alreadyPostInflated == false )
			return;
		
		// Sheet 측 추가 
		String face = null;
		int size = 0;
		int underline = 0;
		long fontFgColor = 0;					
		long fontHgColor = 0;
		long underlineColor = 0;
		int effect = 0;
		
		// In the sheet cell path this list only supplies a fallback face, its first entry.
		String[] fontNameArray = TextAPI.getInstance().getUseFontNames();
		
		if ( isSheet ) {
			int nCtrlType = ((EvBaseViewerFragment)mFragment).getScreenView().GetObjCtrlType();
			// For these control types the sheet panel edits text inside an object, so it reads the
			// text font info; any other type reads the selected cell's format.
			if( nCtrlType == 6 || nCtrlType == 7 || nCtrlType == 9 || nCtrlType == 5 || nCtrlType == 18 || nCtrlType == 113 )
			{
				TextAPI.DocFontInfo oDocFontInfo = TextAPI.getInstance().getFontInfo();
				face = oDocFontInfo.szEngFontName; 				
				size = (int)oDocFontInfo.fFSize;
				underline = oDocFontInfo.nUNum;
				fontFgColor = oDocFontInfo.stFColor.nColor;
				fontHgColor = oDocFontInfo.stBColor.nColor;
				underlineColor = oDocFontInfo.stUColor.nColor;
				effect = oDocFontInfo.nFontAtt;
			}
			else
			{
				// Size is taken only when bit 4 of dwFontMask is set; otherwise it stays 0 and the
				// size button further down is not updated at all.
				if( oSheetFormatInfo == null )
					oSheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
				
				// Falls back to the engine's first font name, or null when the engine list is
				// null.
				face = oSheetFormatInfo.szFontName != null ? oSheetFormatInfo.szFontName : (fontNameArray != null ? fontNameArray[0]  : (String)null);
				
				// font size mask
				if ( (oSheetFormatInfo.dwFontMask&4) > 0 )
					size = oSheetFormatInfo.nFontSize;
				
				fontFgColor = (int)oSheetFormatInfo.dwFontColor;
				
				// Cell flags are turned into effect bits, e.g. a bold, underlined cell gives 1024
				// | 0x100 = 0x500 with underline 1.
				if ( oSheetFormatInfo.bBold > 0 )
					effect = effect | 1024;		// bold
				
				if ( oSheetFormatInfo.bItalic > 0 )
					effect = effect | 0x200;	// italic
				
				if ( oSheetFormatInfo.bUnderLine > 0 ) {
					effect = effect | 0x100;	// underline
					underline = 1; 
				}
				
				// Checked after single underline, so when both flags are set the underline type
				// ends as 3.
				if ( oSheetFormatInfo.bDoubleUnderLine > 0 ) {
					effect = effect | 0x100;	// underline
					underline = 3;
				}
				
				if ( oSheetFormatInfo.bStrikeout > 0 )
					effect = effect | 0x80;		// strikeout
				
				if ( oSheetFormatInfo.bSuperScript > 0 )
					effect = effect | 1;		// superscript
				
				if ( oSheetFormatInfo.bSubScript > 0 )
					effect = effect | 2;		// subscript
			}
		} else {
			// Unlike the sheet path, the background color is taken only when mask bit 0x8000 is
			// set in nMaskFontAtt; otherwise it stays 0.
			TextAPI.DocFontInfo oDocFontInfo = TextAPI.getInstance().getFontInfo();
			face = oDocFontInfo.szEngFontName; 				
			size = (int)oDocFontInfo.fFSize;
			underline = oDocFontInfo.nUNum;
			fontFgColor = oDocFontInfo.stFColor.nColor;
			underlineColor = oDocFontInfo.stUColor.nColor;
			effect = oDocFontInfo.nFontAtt;
			// highlight mask
			if( (oDocFontInfo.nMaskFontAtt & 0x8000) == 0x8000 )
				fontHgColor = oDocFontInfo.stBColor.nColor;
			
		}
		// ----- List Font Name 적용 
		getFontFaceList( face );
		// ----- Font Size 적용
		if( size > 0 )
			mFontSizeButton.cmdUI(size);
		// ----- Text Color
		mFontColorSelection.setColor(fontFgColor, false);
		// ----- Font Bg Color 적용 -----
		boolean isHide = true;
		// The highlight row is shown only for document types 1 and 6 when the control type is
		// outside the listed set; in all other cases it is hidden.
		int docType = mFragment.getDocInfo().getDocType();
		if ( 1 == docType || 6 == docType ) {
			int objCtrlType = ((EvBaseViewerFragment)mFragment).getScreenView().GetObjCtrlType();
			if( objCtrlType != 4 &&
					objCtrlType != 0 &&
					objCtrlType != 6 &&
					objCtrlType != 1 &&
					objCtrlType != 2 &&
					objCtrlType != 18 )
				isHide = false;
		}
		hideComponent(isHide);
		
		// The background color is only pushed when its widget is visible.
		if( mFontBgColorSelection != null && mFontBgColorSelection.getVisibility() == View.VISIBLE )
			mFontBgColorSelection.setColor(fontHgColor, false);
		// ----- Effect 설정 및 Font Underline Color 적용 
		mFontEffectButton.cmdUI(effect, underline, underlineColor);
		// ----- 선택된 폰트명을 Panel List에 적용 
		cmdUIFontFace(face);
	}
	
	/**
	 * Selects the first entry that equals the face ignoring case; if none does, one of the fixed
	 * set's last three names is retried as its paired entry; if that also fails, setSelection(-1)
	 * is called.
	 */
	private void cmdUIFontFace(String font)
	{
		boolean isFindFixFontName = false;
		
		for(int i =0 ; i < mFontNames.size(); i++)
		{
			if(mFontNames.get(i).equalsIgnoreCase(font))
			{
				mFontFaceListView.setSelection(i);
				return;
			}
		}
		
		String newFont = "";
		isFindFixFontName = true;
		
		// matches treats the stored name as a regular expression; these names contain no pattern
		// characters, so it acts as a whole-string equality, e.g. a face equal to entry 9 is
		// retried as entry 6, "Dotum".
		if(      font.matches(mFixFontSet[ 8]) )	newFont = mFixFontSet[ 5];
		else if( font.matches(mFixFontSet[ 9]) )	newFont = mFixFontSet[ 6];
		else if( font.matches(mFixFontSet[10]) )	newFont = mFixFontSet[ 7];
		else isFindFixFontName = false;
		
		if(isFindFixFontName)
		{
			for(int i =0 ; i < mFontNames.size(); i++)
			{
				if(mFontNames.get(i).equalsIgnoreCase(newFont))
				{
					mFontFaceListView.setSelection(i);
					return;
				}
			}
		}
		
		mFontFaceListView.setSelection(-1);
	}



	/**
	 * @brief Font FaceName Data를 Engine으로부터 받아와 List를 구성한다.
	 */
	private void makeFontData()
	{
		// Rebuilds the face list around the face currently read from the engine.
		getFontFaceList(getFontFace( FONT_FACE ));
	}
	
	/**
	 * @breif 선택한 Font Face Item의 Name을 가져온다.
	 */
	public String getFontFace(int nType)
	{	
		String face = null;
		
		// Extension types 3 and 4 take the face from the cached cell format, falling back to the
		// engine's first font name.
		if ( mFragment.getDocInfo().getDocExtType() == 3 || mFragment.getDocInfo().getDocExtType() == 4 ) {
			if( oSheetFormatInfo == null )
				oSheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
			
			face = oSheetFormatInfo.szFontName;
			if ( face == null ) {
				String[] fontNameArray = TextAPI.getInstance().getUseFontNames();
				face = fontNameArray != null ? fontNameArray[0]  : (String)null;
			}
		} else {

			face = TextAPI.getInstance().getFontInfo().szEngFontName;
		}
		return face;
	}
	/**
	 * Rebuilds mFontNames from the system list, the engine list, or the first eight fixed names.
	 * In the last two cases font is appended when it is not already present, e.g. engine names
	 * [Arial, Tahoma] with font "Gulim" give Arial, Tahoma, Gulim.
	 */
	public void getFontFaceList(String font){
		
		
		mFontNames.clear();
		if(B2BConfig.USE_SystemFontList()){
			String systemFontSet[] = mFontFaceListView.getSystemFontNames();
			Collections.addAll(mFontNames, systemFontSet);
			mFontFaceListView.updateCurrentFontFace(font);
			// The system list path leaves marking the face to the list widget and does not append
			// it.
			return;
		}

		boolean isAdd = false;
		String[] fontNameArray = TextAPI.getInstance().getUseFontNames();
		if(fontNameArray == null)
		{
			for(int i = 0; i < 8; i++)
			{
				mFontNames.add(mFixFontSet[i]);
				if(font.equalsIgnoreCase(mFixFontSet[i]))
					isAdd = true;
			}
			
		}
		else
		{
			for (String aFontNameArray : fontNameArray) {

				String fontname  = aFontNameArray;
				mFontNames.add(fontname);
				if(font.equalsIgnoreCase(fontname))
					isAdd = true;
			}
	    }
		if(!isAdd)
			mFontNames.add(font);
	}
	
	/**
	 * @brief Font 색을 가져온다.
	 */
	public long getFontColor()
	{		
		// Used by initUI to seed the color widget; in sheets the first fetch goes through
		// currentSheetFormatInfo, and its result is then cached for the other getters.
		long macro = 0;
		
		if ( mFragment.getDocInfo().getDocExtType() == 3 || mFragment.getDocInfo().getDocExtType() == 4 ) {
			if( oSheetFormatInfo == null )
				oSheetFormatInfo = SheetCellAPI.getInstance().currentSheetFormatInfo();
			
			macro = oSheetFormatInfo.dwFontColor;
		} else {
			macro = TextAPI.getInstance().getFontInfo().stUColor.nColor;
		}
		
		return macro;
	}
	
	/**
	 * @brief underline color
	 */
	public long getFontUColor()
	{
		long macro = 0;
		
		if ( mFragment.getDocInfo().getDocExtType() == 3 || mFragment.getDocInfo().getDocExtType() == 4 ) {
			if( oSheetFormatInfo == null )
				oSheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
			
			macro = oSheetFormatInfo.dwFontColor;
		} else {
			macro = TextAPI.getInstance().getFontInfo().stUColor.nColor;
		}
		
		return macro;
	}
	
	/**
	 * @brief 밑줄 종류를 가져온다.
	 */
	public int getFontUNum()
	{
		// Sheets always report underline type 0, but the call still fills the cell format cache.
		if ( mFragment.getDocInfo().getDocExtType() == 3 || mFragment.getDocInfo().getDocExtType() == 4 ) {
			if( oSheetFormatInfo == null )
				oSheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
			
				return 0;
		} else {
			return TextAPI.getInstance().getFontInfo().nUNum;
		}
	}
	
	/**
	 * @brief FontEffect값을 가져온다.
	 */
	public int getFontEffect()
	{
		int macro = 0;
		
		// In sheets only the bold, italic, underline and strikeout bits are built here, with the
		// same values cmdUI uses.
		if ( mFragment.getDocInfo().getDocExtType() == 3 || mFragment.getDocInfo().getDocExtType() == 4 ) {
			if( oSheetFormatInfo == null )
				oSheetFormatInfo = SheetCellAPI.getInstance().getSheetFormatInfo();

			if ( oSheetFormatInfo.bBold > 0 )
				macro = macro | 1024;		// bold
			
			if ( oSheetFormatInfo.bItalic > 0 )
				macro = macro | 0x200;		// italic
			
			if ( oSheetFormatInfo.bUnderLine > 0 )
				macro = macro | 0x100;		// underline

			if ( oSheetFormatInfo.bStrikeout > 0 )
				macro = macro | 0x80;		// strikeout
			
			return macro;
			
		} else {
			return TextAPI.getInstance().getFontInfo().nFontAtt;
		}
	}
	
	// Font -----	
	@Override
	public void onDoInflate()
	{
		super.onDoInflate();
		// initUI needs inflatedLayout, which the base inflation sets up, so it must run after
		// super.
		initUI( mFragment.getDocInfo().getDocType() );
	}
	
	@Override
	public void onPostInflate() {
		
		super.onPostInflate();
		
		mFontSizeButton.postInflate();
		mFontEffectButton.postInflate();
		
		// Registered below with the FONT_FACE id, so face picks arrive as what 1.
		mHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				
				int position = msg.arg1;
				
				switch (msg.what) {

				// Font Face가 바뀌었을 경우
				case 1:
					// arg1 is one past the index into mFontNames, e.g. arg1 = 1 applies
					// mFontNames.get(0).
					TextAPI.getInstance().setFontFace(mFontNames.get(position - 1));			

					// With the system list the widget is told the new face so that it can track it
					// itself.
					if(B2BConfig.USE_SystemFontList())
						mFontFaceListView.updateCurrentFontFace(mFontNames.get(position-1));
					break;
				default:
					break;
				}

			}
		};
		
		// set handler for Font Face
		mFontFaceListView.addHandler(mHandler, FONT_FACE);
	}
	
	/**
	 * @brief UI 초기화를 수행한다.
	 * @param docType
	 */
	public void initUI(int docType)
	{
		// isSheet follows the fragment's document type, not the docType argument.
		if ( mFragment.getDocInfo().getDocType() == 2 )
			isSheet = true;
		
		// Font Size UI 초기화
		mFontSizeButton = (FontSizeButton)inflatedLayout.findViewById(R.id.fontSizeButton);
		mFontSizeButton.setStyleType(mStyleType);
		mFontSizeButton.addListener(this, docType);
		
		// Font FgColor UI 초기화
		mFontColorSelection = (CommonPanelColor)inflatedLayout.findViewById(R.id.fontColorSelection);
		mFontColorSelection.setStyleType(mStyleType);
		// Chooses the color widget's type from the panel type; other panel types keep the widget's
		// own type. updateByColorPicker compares this type with the picker's target.
		switch(mPanelType)
		{
		case 1:
		case 5:
		case 6:
			mFontColorSelection.setType(1);
			break;
			
		case 3:
		case 4:
		case 14:
			mFontColorSelection.setType(3);
			break;
			
		case 12:
			mFontColorSelection.setType(5);
			break;
		}
		
		mFontColorSelection.setColor(getFontColor(),false);
		// Every color change in the widget is written straight to the engine as the font color.
		mFontColorSelection.setOnChangeColorHandler(new Handler.Callback() {			
			@Override
			public boolean handleMessage(Message msg) {
				TextAPI.getInstance().setFontColor(mFontColorSelection.getColor());
				return true;
			}
		});
		
		// Font Effect UI 초기화
		mFontEffectButton = (FontEffectButton)inflatedLayout.findViewById(R.id.fontEffectButton);
		mFontEffectButton.setExtType(mExtType);
		mFontEffectButton.addListener(this);
		
		// Font BgColor UI 초기화
		mFontBgColorSelection = (CommonPanelColor)inflatedLayout.findViewById(R.id.fontBGColorSelection);
		mFontBgColorSelection.setStyleType(mStyleType);

		// Highlight는 Word 문서에서만 사용
		if( 1 == mFragment.getDocInfo().getDocType() || 6 == mFragment.getDocInfo().getDocType() ) {
		
			mFontBgColorSelection.setType(2);
			mFontBgColorSelection.setColor(TextAPI.getInstance().getWordShadingFillColor(),false);
			mFontBgColorSelection.setOnChangeColorHandler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					
					// A message with arg2 equal to 1 is consumed without changing the engine.
					if ( msg.arg2 == 1 ) {
						return true;
					}
					
					TextAPI.getInstance().setFontBGColor(mFontBgColorSelection.getColor());
					return true;
				}
			});
		} else {
			// Other document types hide the highlight row, but mFontBgColorSelection stays
			// assigned and non-null.
			inflatedLayout.findViewById(R.id.anchor_word_text_fonthighlight).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.fontBGColorSelection).setVisibility(View.GONE);
		}
		
		// FontFace UI 초기화
		mFontFaceListView = (PanelList)inflatedLayout.findViewById(R.id.fontfaceListView);
		mFontFaceListView.setStyleType(mStyleType);
		mFontFaceListView.initializeFontFace();
		
		// XML Text 적용
		mTextFontSize = (TextView)inflatedLayout.findViewById(R.id.anchor_word_text_fontsize);
		mTextFontColor = (TextView)inflatedLayout.findViewById(R.id.anchor_word_text_fontcolor);
		mTextFontEffect = (TextView)inflatedLayout.findViewById(R.id.word_text_fonteffect);
		mTextFontFace = (TextView)inflatedLayout.findViewById(R.id.anchor_word_text_fontface);
		mTextFontHilight = (TextView)inflatedLayout.findViewById(R.id.anchor_word_text_fonthighlight);
		
		// The section titles are registered with the scroll view as subtitles.
		mEditScrollView.addSubTitle(mTextFontSize);		
		mEditScrollView.addSubTitle(mTextFontColor);
		mEditScrollView.addSubTitle(mTextFontEffect);
		mEditScrollView.addSubTitle(mTextFontFace);
		mEditScrollView.addSubTitle(mTextFontHilight);
		
		// Built last, because it needs mFontFaceListView from the steps above.
		makeFontData();
		// Fling scrolling is turned off when the system font list is in use.
		if(B2BConfig.USE_SystemFontList())
			mEditScrollView.setFlingMoveDisable();


	}
	
	/**
	 * type is ignored; only the wheel value reaches the size button.
	 */
	public void updateByWheelButton(int type, int wheelValue)
	{
		mFontSizeButton.updateByWheelButton(wheelValue);
		
	}
	
	// Handler -----
	public Handler mHandler;

	public List<String> mFontNames;

	@Override
	public void onLocaleChanged() {
		
		// Before post-inflation the title views are still null, so nothing is refreshed.
		if( alreadyPostInflated == false )
			return;
		
		super.onLocaleChanged();
		
		if( mFontEffectButton != null )
			mFontEffectButton.onLocaleChanged();
		
		if( mFontColorSelection != null )
			mFontColorSelection.onLocaleChanged();
		
		if( mFontBgColorSelection != null )
			mFontBgColorSelection.onLocaleChanged();
		
		if( mFontFaceListView != null )
			mFontFaceListView.onLocaleChanged();
		

		// The titles are re-read from resources so they follow the new locale.
		mTextFontSize.setText( R.string.dm_font_size );
		mTextFontColor.setText( R.string.dm_font_color );
		mTextFontEffect.setText( R.string.dm_effect );
		mTextFontFace.setText( R.string.dm_font );
		mTextFontHilight.setText( R.string.dm_highlight );
	}
	
	/**
	 * Hiding inflates the layout first when needed; showing only acts once mFontBgColorSelection
	 * exists and assumes inflatedLayout is already set.
	 */
	public void hideComponent(boolean ishide)
	{
		if(ishide)
		{
			if( inflatedLayout == null )
				onDoInflate();
			
			View anchorWordTextFontHighlight = inflatedLayout.findViewById(R.id.anchor_word_text_fonthighlight);
			if(anchorWordTextFontHighlight != null)
				anchorWordTextFontHighlight.setVisibility(View.GONE);
			
			View fontBGColorSelection = inflatedLayout.findViewById(R.id.fontBGColorSelection);
			if(fontBGColorSelection != null)
				fontBGColorSelection.setVisibility(View.GONE);
		}		
		else if( mFontBgColorSelection != null )
		{
			View anchorWordTextFontHighlight = inflatedLayout.findViewById(R.id.anchor_word_text_fonthighlight);
			if(anchorWordTextFontHighlight != null)
				anchorWordTextFontHighlight.setVisibility(View.VISIBLE);
			
			View fontBGColorSelection = inflatedLayout.findViewById(R.id.fontBGColorSelection);
			if(fontBGColorSelection != null)
				fontBGColorSelection.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Forwards straight to the effect button.
	 */
	public void setVisibility(int type, int visiable)
	{
		mFontEffectButton.setVisibility(type, visiable);
	}

	/**
	 * A transparent pick first refreshes recent colors on every color widget and forwards to the
	 * effect button. The color then goes to the widget whose type equals target, e.g. target 3 on
	 * panel type 4 sets the font color. Non-transparent picks that match neither widget go to the
	 * effect button.
	 */
	public void updateByColorPicker(boolean isTransparent, int target, int color)
	{
		if(isTransparent)
		{
			mFontColorSelection.updateRecentColor();
			
			if(mFontBgColorSelection != null)
				mFontBgColorSelection.updateRecentColor();
			
			if(mFontEffectButton != null)
				mFontEffectButton.updateByColorPicker(isTransparent, target, color);
		}
		
		if(target == mFontColorSelection.getType())
		{
			mFontColorSelection.setColor(color, true);
		}
		else if(mFontBgColorSelection != null && target == mFontBgColorSelection.getType())
		{
			mFontBgColorSelection.setColor(color, true);
		}
		else if(!isTransparent)
		{
			mFontEffectButton.updateByColorPicker(isTransparent, target, color);
		}
	}
}
