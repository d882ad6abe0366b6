/*
 * Hosts the paragraph list controls of an edit panel, which are a None button, bullet, numbering,
 * second numbering and multi-level button groups, and a start number wheel, and turns taps on them
 * into engine list calls. After the constructor inflates the layout, initLayer stores the fragment
 * and document type, loads each group's images for that type and fills the tables that map a
 * button position to an engine bullet or numbering value. postInflate then wires every group to
 * one Handler. Taps arrive as messages, are applied through TextAPI or EvInterface, and end with
 * the indent kit's cmdUI. cmdUI works the other way, reading the editor's current bullet type and
 * reselecting the matching button.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.util.CMLog;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.porting.B2BConfig;

/**
 * Implements LocaleChangeListener so that onLocaleChanged can retitle the start number wheel.
 */
public class PanelKitList extends LinearLayout implements LocaleChangeListener
														, E.EV_BULLET_NUMBERING
														, E.EV_WORD_BULLET_TYPE
														, E.EV_DOCTYPE
														, EvBaseE.EV_WHEEL_BUTTON_TYPE
{
	/**
	 * The None button; its selected state stands for no list and is set by cmdUI, the click
	 * listener and the message handler.
	 */
	private ImageButton 	mibtnNone;
	private PanelButtonImage 	mListBullet;
	private PanelButtonImage 	mListNumbering1;
	private PanelButtonImage 	mListNumbering2;
	private PanelButtonImage 	mListMultiLevel;
	/**
	 * Start number wheel, limited to MIN_STARTNUMBER..MAX_STARTNUMBER by initLayer and enabled
	 * only while a numbered or multi-level list is current.
	 */
	private WheelButton 		mListStartNumber;

	// Message.what	
	private final int MSG_LIST_BULLET = 1;
	private final int MSG_LIST_NUMBERING = 2;
	private final int MSG_LIST_NUMBERING2 = 3;
	private final int MSG_LIST_MULTI_LEVEL = 4;
	/**
	 * This is the only code the handler processes without first clearing every group's selection;
	 * the other four codes clear all groups before reselecting.
	 */
	private final int MSG_LIST_START_NUMBER = 5;	
	
	/**
	 * Refreshed after every handled message and after a None click; both paths call it unchecked,
	 * so setPanelKitIndent must run before any tap arrives.
	 */
	private PanelKitIndent	mIndent;
	
	/**
	 * addEvent reads this for doc type 1, so initLayer assigns it before calling addEvent.
	 */
	private DocumentFragment	mFragment = null;
	private int mDocType;
	private GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	private int mPanelType = 0;
	/**
	 * Last result of IGetBulletType_Editor; each user queries it again just before use rather than
	 * relying on an earlier value.
	 */
	private EV.BULLET_TYPE mBulletType;
	
	/**
	 * Position-to-engine-value tables, indexed by zero-based button position. initEngineValueIndex
	 * replaces them for doc types 1, 3 and 6; any other type keeps these zero-filled eight-slot
	 * arrays.
	 */
	public int		mGuiBulletOrder[] = new int[8];
	public int		mGuiNumberingOrder[] = new int[8];
	
	/**
	 * Start number range handed to the wheel, 1 to 100 inclusive.
	 */
	private final int MIN_STARTNUMBER = 1;
	private final int MAX_STARTNUMBER = 100;
	
	private Handler		mHandler;
	
	/**
	 * Engine numbering values for non-slide documents; these are the entries of mGuiNumberingOrder
	 * and what cmdUI compares nBulletType against.
	 */
	public interface EngineNumberingIndex
	{
		public static final int SPACE_NUMBER = 1;
		public static final int NORMAL_NUMBER = 2;
		public static final int CIRCLED_NUMbER = 3;
		public static final int UPPER_ROMAN_NUMBER = 4;
		public static final int HANGEL_NUMBER_1 = 5;
		public static final int HANGEL_NUMBER_2 = 6;
		public static final int UPPER_ENG_NUMBER = 7;
		public static final int SMALL_ROMAN_NUMBER = 8;
	}	
	
	/**
	 * Numbering values for slide documents; a style can carry a different number than in
	 * EngineNumberingIndex, so the tables are chosen per document type.
	 */
	public interface EngineNumberingIndexForSlide
	{
		public static final int NUMBERING_NONE = -1;
		public static final int DIGIT_DOT = 1;
		public static final int CIRCLE_DIGIT = 2;
		public static final int UPPPER_ROMAN = 3;    
		public static final int UPPER_ALPABET = 4 ;  
		public static final int DIGIT_PARANETHESIS = 5;
		public static final int LOWER_ALPABET = 6;    
		public static final int CHINESE_NUMBER = 7;   
	}	
	
	public interface EngineBulletIndex
	{
		public static final int BULLET_NONE = -1;
		public static final int BULLET_CIRCLE = 1;
		public static final int BULLET_QUADRANGLE = 2;
		public static final int BULLET_FILLED_DIAMOND = 3;
		public static final int BULLET_IMAGE = 4;
		public static final int BULLET_CHECK_MARK = 5;
		public static final int BULLET_RIGHT_ARROW = 6;
		public static final int BULLET_STAR = 7;
	}
	
	/**
	 * Slide bullet values, which differ from EngineBulletIndex; for example STAR is 5 here and 7
	 * there.
	 */
	public interface EngineBulletIndexForSlide
	{
		public static final int BULLET_NONE = -1;
		public static final int RIGHT_ARROW = 6;
		public static final int STAR = 5;
		public static final int CHECK_MARK = 7;
		public static final int SMALL_CIRCLE = 1;
		public static final int FILLED_DIAMOND = 2 ;
		public static final int SQUARE = 3;
		public static final int BIG_CIRCLE = 4;
	}
	
	/**
	 * Both constructors inflate the same layout into this view and look up the children; nothing
	 * is wired or filled until initLayer and postInflate run.
	 */
	public PanelKitList(Context context)
	{
		super(context);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.edit_panel_kit_list, this, true);
		initControls();
	}
	
	public PanelKitList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.edit_panel_kit_list, this, true);
		initControls();
	}
	
	/**
	 * Only finds the child views; listeners, images and wheel data are added later by initLayer
	 * and postInflate.
	 */
	private void initControls()
	{			
		mibtnNone = 			(ImageButton)findViewById(R.id.ibtnNone);
		mListBullet = 			(PanelButtonImage)findViewById(R.id.fontParaListBullet);
		mListNumbering1 =		(PanelButtonImage)findViewById(R.id.fontParaListNumbering);
		mListNumbering2 =		(PanelButtonImage)findViewById(R.id.fontParaListNumbering2);	
		mListMultiLevel = 		(PanelButtonImage)findViewById(R.id.fontParaListMultiLevel);
		mListStartNumber = 		(WheelButton)findViewById(R.id.fontParaList_start_number);
	}
	
	/**
	 * Sets up the panel for one document. The style type must be set before this call, because
	 * this is the only place it is pushed to the four button groups. mFragment is assigned before
	 * addEvent reads it, and the wheel gets its 1 to 100 integer range last.
	 */
	public void initLayer(DocumentFragment fragment, int nDocType)
	{
		mFragment = fragment;
		mDocType = nDocType;
		
		mListBullet.setStyleType(mStyleType);
		mListNumbering1.setStyleType(mStyleType);
		mListNumbering2.setStyleType(mStyleType);		
		mListMultiLevel.setStyleType(mStyleType);
		
		addEvent();
		initEngineValueIndex(); 
		
		applayStyleType();
		mListStartNumber.initLayout(getContext(), 4, 35);
		mListStartNumber.addIntData(MIN_STARTNUMBER, MAX_STARTNUMBER, MAX_STARTNUMBER, 1, 1.0, 1, R.string.list_start_number, false);
	}	
	

	/**
	 * Doc types 1 and 6 get identical tables: six bullets, and eight numbering entries with the
	 * Korean paragraph option or six without the two HANGEL styles. For example, position 4 maps
	 * to HANGEL_NUMBER_1 (5) with the option on and to UPPER_ENG_NUMBER (7) with it off. Slide
	 * documents get seven bullet and seven numbering entries from the slide value sets.
	 */
	private void initEngineValueIndex()
	{
		switch (mDocType)
		{
			case 1:
			{
				mGuiBulletOrder = new int[] { EngineBulletIndex.BULLET_CIRCLE
											, EngineBulletIndex.BULLET_QUADRANGLE
											, EngineBulletIndex.BULLET_FILLED_DIAMOND
											, EngineBulletIndex.BULLET_CHECK_MARK
											, EngineBulletIndex.BULLET_RIGHT_ARROW
											, EngineBulletIndex.BULLET_STAR };
				
				if (B2BConfig.USE_KoreanParagragh())
				{
					mGuiNumberingOrder = new int[] { EngineNumberingIndex.SPACE_NUMBER
													, EngineNumberingIndex.NORMAL_NUMBER
													, EngineNumberingIndex.CIRCLED_NUMbER
													, EngineNumberingIndex.UPPER_ROMAN_NUMBER
													, EngineNumberingIndex.HANGEL_NUMBER_1
													, EngineNumberingIndex.HANGEL_NUMBER_2
													, EngineNumberingIndex.UPPER_ENG_NUMBER
													, EngineNumberingIndex.SMALL_ROMAN_NUMBER };
				}
				else
				{
					mGuiNumberingOrder = new int[] { EngineNumberingIndex.SPACE_NUMBER
													, EngineNumberingIndex.NORMAL_NUMBER
													, EngineNumberingIndex.CIRCLED_NUMbER
													, EngineNumberingIndex.UPPER_ROMAN_NUMBER
													, EngineNumberingIndex.UPPER_ENG_NUMBER
													, EngineNumberingIndex.SMALL_ROMAN_NUMBER };
				}	
			}
			break;
			
			// slide documents
			case 3:
			{
				mGuiBulletOrder = new int[] { EngineBulletIndexForSlide.SMALL_CIRCLE
											, EngineBulletIndexForSlide.FILLED_DIAMOND
											, EngineBulletIndexForSlide.SQUARE
											, EngineBulletIndexForSlide.BIG_CIRCLE
											, EngineBulletIndexForSlide.STAR
											, EngineBulletIndexForSlide.RIGHT_ARROW
											, EngineBulletIndexForSlide.CHECK_MARK
											};
				
				mGuiNumberingOrder = new int[] { 
												  EngineNumberingIndexForSlide.DIGIT_DOT
												, EngineNumberingIndexForSlide.CIRCLE_DIGIT
												, EngineNumberingIndexForSlide.UPPPER_ROMAN
												, EngineNumberingIndexForSlide.UPPER_ALPABET
												, EngineNumberingIndexForSlide.DIGIT_PARANETHESIS
												, EngineNumberingIndexForSlide.LOWER_ALPABET
												, EngineNumberingIndexForSlide.CHINESE_NUMBER 
												};
			}
			break;
			
			case 6:
			{
				mGuiBulletOrder = new int[] { EngineBulletIndex.BULLET_CIRCLE
											, EngineBulletIndex.BULLET_QUADRANGLE
											, EngineBulletIndex.BULLET_FILLED_DIAMOND
											, EngineBulletIndex.BULLET_CHECK_MARK
											, EngineBulletIndex.BULLET_RIGHT_ARROW
											, EngineBulletIndex.BULLET_STAR };
				
				if (B2BConfig.USE_KoreanParagragh())
				{
					mGuiNumberingOrder = new int[] { EngineNumberingIndex.SPACE_NUMBER
													, EngineNumberingIndex.NORMAL_NUMBER
													, EngineNumberingIndex.CIRCLED_NUMbER
													, EngineNumberingIndex.UPPER_ROMAN_NUMBER
													, EngineNumberingIndex.HANGEL_NUMBER_1
													, EngineNumberingIndex.HANGEL_NUMBER_2
													, EngineNumberingIndex.UPPER_ENG_NUMBER
													, EngineNumberingIndex.SMALL_ROMAN_NUMBER };													
				}
				else
				{
					mGuiNumberingOrder = new int[] { EngineNumberingIndex.SPACE_NUMBER
													, EngineNumberingIndex.NORMAL_NUMBER
													, EngineNumberingIndex.CIRCLED_NUMbER
													, EngineNumberingIndex.UPPER_ROMAN_NUMBER
													, EngineNumberingIndex.UPPER_ENG_NUMBER
													, EngineNumberingIndex.SMALL_ROMAN_NUMBER };												
				}
			}
			break;
			
			default:
			break;
		}	
	}
		
		
	/**
	 * Both lookups take a zero-based position; callers subtract one from the one-based selection
	 * first. A position past the end of the table throws ArrayIndexOutOfBoundsException.
	 */
	private  int getEngineBulletTypeValue(int nBulletTypeIndex)
	{
		return mGuiBulletOrder[nBulletTypeIndex];
	}
	
	private int getEngineNumberingTypeValue(int nNumberingIndex)
	{
		return mGuiNumberingOrder[nNumberingIndex];
	}	
	
	/**
	 * Applies the stored style to the None button background and the wheel; the four button groups
	 * received theirs in initLayer.
	 */
	public void applayStyleType()
	{
		int nResBgId = GUIStyleInfo.getButtonBGRes(mStyleType);
		mibtnNone.setBackgroundResource(nResBgId);
		mListStartNumber.setStyleType(mStyleType);
	}
	
	/**
	 * Clicking an unselected None clears every group, disables the wheel, sends mode 3 with type 0
	 * to the engine and refreshes the indent kit. Clicking it while it is selected only deselects
	 * it and sends nothing to the document.
	 */
	private android.view.View.OnClickListener		mNoneClickListener = new android.view.View.OnClickListener()
																			{																				
																				@Override
																				public void onClick(View v)
																				{
																					if(v.getId() == R.id.ibtnNone)
																					{
																						if(!v.isSelected())
																						{	
																							setListStartNumberEnable(false);
																							mListBullet.clearSelection();
																							mListNumbering1.clearSelection();
																							mListNumbering2.clearSelection();
																							mListMultiLevel.clearSelection();
																							TextAPI.getInstance().setBulletNumbering(3, 0, false);
																							v.setSelected(true);
																							mIndent.cmdUI();
																						}
																						else
																						{
																							v.setSelected(false);
																						}																															
																					}																					
																				}
																			};

	/**
	 * Marks None selected as the starting state and loads each group's images for the document
	 * type. For doc types 1 and 6 the second numbering row is made visible, and initImage gets 4
	 * with the Korean option or 2 without. Slide documents fill bullets and numbering from the
	 * slide arrays with nRow 7. The multi-level row is shown only for doc type 1 when the
	 * document's extension type is not 29, and the wheel starts disabled.
	 */
	private void addEvent()
	{			
		
		mibtnNone.setSelected(true);		
		mibtnNone.setOnClickListener(mNoneClickListener);
		
		 switch (mDocType)
		 {
		 	case 1:
		 	case 6:
		 	{
				mListBullet.initImage(6, false, R.array.text_para_bullet);
				mListNumbering1.initImage(4, false, R.array.text_para_numbering);
				mListNumbering2.setVisibility(VISIBLE);
				if(B2BConfig.USE_KoreanParagragh())
				{
					mListNumbering2.initImage(4, false, R.array.text_para_numbering2);
				}
				else
				{
					mListNumbering2.initImage(2, false, R.array.text_para_numbering2_non_korean);
				}
		 	}
			break;
			
			// slide documents
			case 3:
			{
				int nRow = 7;
				
				mListBullet.initImage(nRow, false, R.array.text_para_bullet_slide);
				mListNumbering1.initImage(nRow, false, R.array.text_para_numbering_slide);
			}
			break;
			default:
			break;
		 }		
		 
		
		
		 if(mDocType == 1)
		 {
			 boolean isShowMLevel = (mFragment.getDocInfo().getDocExtType() != 29);
			 
			 if (isShowMLevel)
			 {
				 mListMultiLevel.setVisibility(VISIBLE);
				 mListMultiLevel.initImage(3, false, R.array.text_para_multi_level);
			 }
		 } 
		 
		 mListStartNumber.setEnabled(false);
	}
	
	
	@Override
	public void onLocaleChanged() 
	{
		// Uses the same string resource that addIntData set as the title, so the wheel label
		// follows the new locale.
		mListStartNumber.setTitle(R.string.list_start_number, 0);
	}
		
	
	/**
	 * Creates the Handler, so this must run on a thread with a Looper, normally the UI thread, and
	 * registers it with each group under its own message code. Every code except the start number
	 * one first clears all groups, deselects None and disables the wheel; the matching case then
	 * reselects and applies, and every message ends with mIndent.cmdUI().
	 */
	public void postInflate()
	{
		mHandler = new Handler() { 
			@Override
			public void handleMessage(Message msg)
			{
				int nSelection = 0;
				
				if(msg.what != MSG_LIST_START_NUMBER)
				{
					mListBullet.clearSelection();
					mListNumbering1.clearSelection(); 
					mListNumbering2.clearSelection(); 
					mListMultiLevel.clearSelection();
					mibtnNone.setSelected(false);
					setListStartNumberEnable(false); 
				}
				
		        switch(msg.what)
		        {
		        	// arg1 is the wheel value; it is applied to the current list without touching
		        	// any selection.
		        	case MSG_LIST_START_NUMBER:
		        	{
		        		setListStartNumber(msg.arg1);
		        	}
		        	break;
		        	
		            // arg1 is one-based: arg1 1 selects button 0, and setListBullet looks up
		            // mGuiBulletOrder[0], which is BULLET_CIRCLE in a non-slide document.
		            case MSG_LIST_BULLET:
		            {
		            	nSelection = msg.arg1;
		            	mListBullet.setSelection(msg.arg1 - 1);
		            	setListBullet(nSelection, false);
		            }
		            break;
		
		            case MSG_LIST_NUMBERING:
		            {
		            	nSelection = msg.arg1;
		            	mListNumbering1.setSelection(msg.arg1 - 1);
		                setListNumber(nSelection, true);
		            }
		            break;            
		
		            case MSG_LIST_NUMBERING2:  
		            {
		            	// The second row continues the first row's numbering. If the first row
		            	// reports 4 buttons, arg1 2 gives nSelection 6, and setListNumber reads
		            	// mGuiNumberingOrder[5].
		            	nSelection = msg.arg1 + mListNumbering1.getButtonCount();
		            	mListNumbering2.setSelection(msg.arg1 - 1);
		                setListNumber(nSelection, true);
		            }	
		            break;
		
		            case MSG_LIST_MULTI_LEVEL:
		            {
		            	// Multi-level passes the one-based position straight to the engine as the
		            	// list type, with no table lookup.
		            	nSelection = msg.arg1;
		            	mListMultiLevel.setSelection(msg.arg1 - 1);
		            	setListMultiLevel(nSelection, true);
		            	
		            }
		            break;
		        }
		        
		        mIndent.cmdUI();
			}
		};
			
		mListBullet.addHandler( mHandler, MSG_LIST_BULLET );
		mListNumbering1.addHandler( mHandler, MSG_LIST_NUMBERING);
		mListNumbering2.addHandler( mHandler, MSG_LIST_NUMBERING2);
		mListMultiLevel.addHandler( mHandler, MSG_LIST_MULTI_LEVEL);
		mListStartNumber.addHandler(mHandler, MSG_LIST_START_NUMBER);
		mListStartNumber.postInflate();
	}
	
	/**
	 * Takes the mode and type of the current list from its first bullet item, so the new start
	 * number is applied to that list without changing its style.
	 */
	private void setListStartNumber(int nStartNumber)
	{
		mBulletType = EvInterface.getInterface().IGetBulletType_Editor();
		TextAPI.getInstance().setBulletStartNumber( mBulletType.BulletItemInfo[0].nBulletMode , mBulletType.BulletItemInfo[0].nBulletType, false , nStartNumber);
	}
	
	/**
	 * Maps the one-based position through mGuiBulletOrder and sends mode 0; bullets have no start
	 * number, so the wheel is disabled first.
	 */
	public void setListBullet(int nBullet, boolean bApply)
	{
		CMLog.d("#####", "setListBullet:"+nBullet +"," + bApply);
		setListStartNumberEnable(false);	
		TextAPI.getInstance().setBulletNumbering(0, getEngineBulletTypeValue(nBullet - 1), bApply);		
	}
	
	/**
	 * Maps the one-based position through mGuiNumberingOrder. Slide documents go through the
	 * EvInterface overload, and all others through TextAPI mode 1. The wheel is enabled only
	 * afterwards, so its value is read from the editor once the numbering has been set.
	 */
	private void setListNumber(int nBullet, boolean bApply)
	{
		CMLog.d("#####", "setListNumber:"+nBullet +"," + bApply);
		if(mDocType == 3)
		{
			setListNumber(1,getEngineNumberingTypeValue(nBullet - 1), bApply);
		}
		else
		{
			TextAPI.getInstance().setBulletNumbering(1, getEngineNumberingTypeValue(nBullet - 1), bApply);
		}
		setListStartNumberEnable(true);
	}
	
	/**
	 * Overload used for slide documents: bApply becomes 1 or 0 for two of the IBulletNumbering
	 * arguments, and the remaining arguments are fixed.
	 */
	private void setListNumber(int nMode, int nType, boolean bApply)     
	{
		int nType1 = 0;
		int nType2 = 0;
		
		if(bApply)
		{
			nType1 = nType2 = 1;
		}
		else
		{
			nType1 = nType2 = 0;
		}
		EvInterface.getInterface().IBulletNumbering(nMode, nType, nType1, 1, nType2, R.color.color_black, 100); 
	}
	
	/**
	 * Unlike setListNumber, this enables the wheel before sending mode 2, so the start number it
	 * shows is read before the multi-level list is applied.
	 */
	public void  setListMultiLevel(int nListType, boolean bApply)
	{
		CMLog.d("#####", "setMultiLevel:"+nListType +"," + bApply);
		setListStartNumberEnable(true);	
		TextAPI.getInstance().setBulletNumbering(2, nListType, bApply);			
	}
	
	/**
	 * Enabling loads the editor's current outline number into the wheel; disabling resets the
	 * wheel to 1, the range minimum.
	 */
	private void setListStartNumberEnable(boolean bEnable)
	{
		if(bEnable)
		{
			mBulletType = EvInterface.getInterface().IGetBulletType_Editor();			
			mListStartNumber.setEnabled(true);
			mListStartNumber.setData(mBulletType.nCurOutlineNumer, false);
		}
		else
		{
			mListStartNumber.setEnabled(false);
			mListStartNumber.setData(1, false);
		}
	}
	
	public void setPanelKitIndent(PanelKitIndent PanelKitIndent)
	{		
		mIndent = PanelKitIndent;	
	}
	
	/**
	 * Brings the panel in line with the editor. It clears all groups, then branches on the first
	 * bullet item's mode: 2, 1 or 0. Any other mode, including the 3 that the None button sends,
	 * is treated as no list.
	 */
	public void cmdUI()
	{
		int nListType;
		
		mBulletType = EvInterface.getInterface().IGetBulletType_Editor();
		mListBullet.clearSelection();
		mListNumbering1.clearSelection(); 
		mListNumbering2.clearSelection();
		mListMultiLevel.clearSelection();
		mListStartNumber.setEnabled(false);
		
		// multi-level list
		if(mBulletType.BulletItemInfo[0].nBulletMode == 2)
		{
			// Multi-level types 1 to 3 map to buttons 0 to 2; -1 is the value this method passes
			// to mean no selection.
			switch(mBulletType.BulletItemInfo[0].nBulletType)
			{
				case 1:
				{
					mListMultiLevel.setSelection(0);
				}
				break;
				
				case 2:
				{
					mListMultiLevel.setSelection(1);
				}
				break;
				
				case 3:
				{
					mListMultiLevel.setSelection(2);
				}
				break;
				
				default:
				{
					mListNumbering1.setSelection(-1);
					mListNumbering2.setSelection(-1);
					mListBullet.setSelection(-1);
					mListMultiLevel.setSelection(-1);
				}
				break;
				
			}
			
			setListStartNumberEnable(true);
			mibtnNone.setSelected(false);
		}
		// numbered list
		else if(mBulletType.BulletItemInfo[0].nBulletMode == 1)
		{
			int nCurSelection = -1;
			nListType = mBulletType.BulletItemInfo[0].nBulletType;
			
			if(nListType == 0)
			{
				mListNumbering1.setSelection(-1);
				mListNumbering2.setSelection(-1);
				mListBullet.setSelection(-1);
				mListMultiLevel.setSelection(-1);
			}
			else
			{
				// Reverse lookup of the engine value in mGuiNumberingOrder. Positions below the
				// first row's button count are selected there, and larger ones are shifted into
				// the second row; with 4 first-row buttons, position 5 selects button 1 of row
				// two. A value missing from the table leaves -1, which is passed to the first row
				// as no selection.
				for(int i = 0; i < mGuiNumberingOrder.length; i++)
				{
					if( mGuiNumberingOrder[i] == nListType)
					{
						nCurSelection = i;
						break;
					}
				}
				
				if(nCurSelection < mListNumbering1.getButtonCount())
				{
					mListNumbering1.setSelection(nCurSelection);
				}
				else
				{
					mListNumbering2.setSelection(nCurSelection - mListNumbering1.getButtonCount());
				}  
			}
			
			setListStartNumberEnable(true);
			mibtnNone.setSelected(false);
		}
		// bullet list
		else if(mBulletType.BulletItemInfo[0].nBulletMode == 0)
		{
			// Keyed on EngineBulletIndex values directly rather than through mGuiBulletOrder,
			// giving button positions 0 to 6 in constant order.
			switch(mBulletType.BulletItemInfo[0].nBulletType)
			{
				case EngineBulletIndex.BULLET_CIRCLE:
				{
					mListBullet.setSelection(0);
				}
				break;
				
				case EngineBulletIndex.BULLET_QUADRANGLE:
				{
					mListBullet.setSelection(1);
				}
				break;
				
				case EngineBulletIndex.BULLET_FILLED_DIAMOND:
				{
					mListBullet.setSelection(2);
				}
				break;
				
				case EngineBulletIndex.BULLET_IMAGE:
				{
					mListBullet.setSelection(3);
				}
				break;
				
				case EngineBulletIndex.BULLET_CHECK_MARK:
				{
					mListBullet.setSelection(4);
				}
				break;
				
				case EngineBulletIndex.BULLET_RIGHT_ARROW:
				{
					mListBullet.setSelection(5);
				}
				break;
				
				case EngineBulletIndex.BULLET_STAR:
				{
					mListBullet.setSelection(6);
				}
				break;
				
				default:
				{
					mListBullet.setSelection(-1);
					mListNumbering1.setSelection(-1);
					mListNumbering2.setSelection(-1);
					mListMultiLevel.setSelection(-1);
				}
				break;
			}
			
			setListStartNumberEnable(false);
			mibtnNone.setSelected(false);
		}
		// no list
		else
		{
			setListStartNumberEnable(false);
			mibtnNone.setSelected(true);
		}
	}
	
	public void setPanelType(int Type)
	{
		mPanelType = Type;
	}
	
	/**
	 * Only stores the style; call before initLayer, or call applayStyleType afterwards to update
	 * the None button and the wheel.
	 */
	public void setStyleType(GUIStyleInfo.StyleType style)
	{
		mStyleType = style; 
	}

}
