/*
 * Builds and drives the paragraph-format edit panel: horizontal and vertical alignment button
 * groups, spacing, list and indent kits, a text-direction group and a left-to-right/right-to-left
 * button pair. onDoInflate decides from mDocType, mDocExtType and ObjectType which sections to
 * hide, then initUI finds and configures the views and applyStyleType sets the pair's backgrounds.
 * onPostInflate installs one Handler that receives presses from the alignment and direction groups
 * and forwards them to TextAPI. cmdUI reads the current ParaInfo from TextAPI and mirrors it into
 * the selections, delegating to each visible kit. cmdUI and onLocaleChanged do nothing until
 * alreadyPostInflated is set, because the views are looked up only during inflation.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.engine.api.text.TextAPI.PARA_ALIGN;
import com.privenex.engine.api.text.TextAPI.PARA_TEXTFLOW;
import com.privenex.engine.api.text.TextAPI.ParaInfo;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelButtonImage;
import com.privenex.branovex6.panel.kit.PanelKitIndent;
import com.privenex.branovex6.panel.kit.PanelKitList;
import com.privenex.branovex6.panel.kit.PanelKitSpacing;

public class EditPanelTextPara extends EditPanelContentBase implements LocaleChangeListener, E.EV_PARAGRAPH_MASK, E.EV_PARAGRAPH_ALIGN, EvBaseE.EV_WHEEL_BUTTON_TYPE {
	/**
	 * Zero-based selection indices for mTextParaAlian01, in the same order as the horizontal
	 * PARA_ALIGN values that cmdUI and setDir map onto them.
	 */
	private final int TEXT_ALIGN_HO_LEFT 		= 0;
	private final int TEXT_ALIGN_HO_CENTER		= 1;
	private final int TEXT_ALIGN_HO_RIGHT 		= 2;
	private final int TEXT_ALIGN_HO_JUSTIFY 	= 3;
	private final int TEXT_ALIGN_HO_DISTRIBUTE 	= 4;
	private final int TEXT_ALIGN_VER_TOP 		= 5;
	private final int TEXT_ALIGN_VER_MIDDEL 	= 6;
	private final int TEXT_ALIGN_VER_BOTTOM		= 7;
	
	private final int MSG_LEFT_TO_RIGHT			= 0;
	private final int MSG_RIGHT_TO_LEFT			= 1;
	
	private PanelKitSpacing mSpacing;
	private PanelKitList mList;
	private PanelKitIndent mIndent;
	private ImageButton mDirectionLeftToRight;
	private ImageButton mDirectionRightToLeft;
	private LinearLayout mDirectionBidiLayout;
	private PanelButtonImage mDirectionText = null;

	private PanelButtonImage mTextParaAlian01;
	private PanelButtonImage mTextParaAlian02;

	/**
	 * Panel variant passed in by the creator; value 1 can disable two text-direction buttons in
	 * cmdUI, and values 4, 14 and 15 hide the list section in initUI.
	 */
	private int mPanelType = 0;
	private int mDocType;
	private int mDocExtType;
	private boolean mIsDisableListIndent = false;
	private boolean mIsDisableSpacing = false;
	private boolean mIsDisableIndent = false;
	public Handler mHandler;

	public EditPanelTextPara(DocumentFragment fragment, EditPanelCommand command, int _panelType) {
		super(fragment, command, R.layout.panel_edit_para);
		
		mPanelType = _panelType;
		mDocType = fragment.getDocInfo().getDocType();
		mDocExtType = fragment.getDocInfo().getDocExtType();
		
		// The selected object's control type is captured once here, and onDoInflate bases its hide
		// and disable decisions on it.
		ObjectType = ((EvBaseViewerFragment)fragment).getScreenView().GetObjCtrlType();
	}

	/**
	 * Deselects both bidi buttons; each is null-checked because it stays null until initUI has
	 * looked it up.
	 */
	private void clearDirection() {
		if (mDirectionLeftToRight != null) {
			if (mDirectionLeftToRight.isSelected()) {
				mDirectionLeftToRight.setSelected(false);
			}
		}

		if (mDirectionRightToLeft != null) {
			if (mDirectionRightToLeft.isSelected()) {
				mDirectionRightToLeft.setSelected(false);
			}
		}
	}

	/**
	 * Clears first so that at most one button ends up selected; PARA_TEXTFLOW values other than
	 * BIDI_LTR and BIDI_RTL leave both buttons unselected.
	 */
	private void setDirectionSelect(PARA_TEXTFLOW _select) {
		clearDirection();

		switch (_select) {
			case BIDI_LTR:
				mDirectionLeftToRight.setSelected(true);
				break;

			case BIDI_RTL:
				mDirectionRightToLeft.setSelected(true);
				break;
		}
	}

	/**
	 * Gives the two bidi buttons the left and right halves of the multi-button background for
	 * mStyleType; it dereferences both buttons, so it must run after initUI, as onDoInflate does.
	 */
	public void applyStyleType() {
		int stateLeft = GUIStyleInfo.getMultiLeftButtonBackground(mStyleType);
		int stateRight = GUIStyleInfo.getMultiRightButtonBackground(mStyleType);

		mDirectionLeftToRight.setBackgroundResource(stateLeft);
		mDirectionRightToLeft.setBackgroundResource(stateRight);
	}

	@Override
	public void cmdUI() {
		if(alreadyPostInflated == false) return;
 
		// For doc type 1 other than extension type 29, the text-direction group's visibility and
		// enabled buttons depend on the action bar's current edit flags.
		if (1 == mDocType && mDocExtType != 29) {
			int nEdit = ((EvBaseViewerFragment)mFragment).getMainActionBar().getOnEdit();
			// text direction is hidden in these two edit modes
			if( (nEdit & 0x4000000) == 0x4000000 ||
				(nEdit & 0x8000000) == 0x8000000) {
				
				mDirectionText.setVisibility(View.GONE);
			} else {
				mDirectionText.setVisibility(View.VISIBLE);
				
				// In panel type 1, when bit 0 of the object edit info is set, buttons 2 and 3 of
				// the direction group are disabled; otherwise they are re-enabled so that a
				// previous disable does not persist.
				if (mPanelType == 1 && (((EvBaseViewerFragment)mFragment).getScreenView().GetObjCtrlEditInfo() & 1) != 0) {
					mDirectionText.setButtonEnable(2, false);
					mDirectionText.setButtonEnable(3, false);
				} else {
					mDirectionText.setButtonEnable(2, true);
					mDirectionText.setButtonEnable(3, true);
				}
			}
		}
		
		// ParaInfo is read once here and used for every section below, so all selections reflect
		// the same engine state.
		ParaInfo paraInfo = TextAPI.getInstance().getParaInfo();
		// A horizontal alignment outside these five cases, such as NONE, leaves the current
		// selection unchanged.
		switch (paraInfo.oHAlignInfo) {
			case LEFT:
				this.mTextParaAlian01.setSelection(TEXT_ALIGN_HO_LEFT);
				break;

			case CENTER:
				this.mTextParaAlian01.setSelection(TEXT_ALIGN_HO_CENTER);
				break;

			case RIGHT:
				this.mTextParaAlian01.setSelection(TEXT_ALIGN_HO_RIGHT);
				break;

			case JUSTIFY:
				this.mTextParaAlian01.setSelection(TEXT_ALIGN_HO_JUSTIFY);
				break;

			case DISTRIBUTE:
				this.mTextParaAlian01.setSelection(TEXT_ALIGN_HO_DISTRIBUTE);
				break;
		}

		if (this.mTextParaAlian02 != null) {
			switch( paraInfo.oVAlignInfo) {
				case TOP:
					this.mTextParaAlian02.setSelection(0);
					break;
	
				case MIDDLE:
					this.mTextParaAlian02.setSelection(1);
					break;
	
				case BOTTOM:
					this.mTextParaAlian02.setSelection(2);
					break;
			}
		}

		//spacing
		if(mSpacing != null && mSpacing.getVisibility() == View.VISIBLE ) {
			// Kits are refreshed only while visible, because hidden kits were never initialised by
			// initUI.
			mSpacing.cmdUI();
		}
		
		//list
		if( mList != null && mList.getVisibility() == View.VISIBLE  ) {
			mList.cmdUI();
		}
		
		//indent
		if( mIndent != null && mIndent.getVisibility() == View.VISIBLE ) {
			mIndent.cmdUI();
		}
		
		if( mDirectionBidiLayout != null && mDirectionBidiLayout.getVisibility() == View.VISIBLE) {
			setDirectionSelect( paraInfo.oBIDIInfo	);
		}
		
		if( mDirectionText != null && mDirectionText.getVisibility() == View.VISIBLE) {
			// Maps text flow back to a zero-based button index, for example SERO_270 gives 3. Both
			// SERO_RTL and GARO_ROTATE give 4, which matches the fifth button in both the Word
			// mapping (GARO_ROTATE) and the PPT mapping (SERO_RTL). Any other flow selects index
			// 0.
			int nSource = 0;
			
			switch(paraInfo.oTextflowInfo) {
				case GARO:
					nSource = 0;
					break;
				case SERO:
					nSource = 1;
					break;
				case SERO_90:
					nSource = 2;
					break;
				case SERO_270:
					nSource = 3;
					break;
				case SERO_RTL:
				case GARO_ROTATE:
					nSource = 4;
					break;
				case SERO_LTR:
					nSource = 5;
					break;
			}
			
			mDirectionText.setSelection(nSource);
		}
	}

	/**
	 * The parameters name the sections to hide. Hidden sections skip their initLayer call, and
	 * onPostInflate later skips postInflate for the same sections using the mIsDisable flags.
	 */
	public void initUI(boolean bHideTextDirection, boolean bHideSpacing, boolean bHideList, boolean bHideIndent, boolean bHideAlign02, boolean bHideBidi) {

		mTextParaAlian01 = (PanelButtonImage)inflatedLayout.findViewById(R.id.fontParaAlign01);
		mTextParaAlian01.setStyleType(mStyleType);

		// Doc type 2 gets three horizontal buttons from the sheet image array; all other types get
		// five, matching setAlign's positions 1 to 5.
		if(mDocType != 2 ) {
			mTextParaAlian01.initImage( 5, true, R.array.fontpara_align_01);
		}
		else {
			mTextParaAlian01.initImage( 3, true, R.array.sheet_align_01 );
		}

		mTextParaAlian02 = (PanelButtonImage)inflatedLayout.findViewById( R.id.fontParaAlign02 );
		mTextParaAlian02.setStyleType(mStyleType);
		
		if(bHideAlign02) {
			inflatedLayout.findViewById( R.id.fontParaAlign02 ).setVisibility(View.GONE);
		}
		else {
			// The bottom margin under the first group is added only when the second group stays
			// visible beneath it.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mTextParaAlian01.getLayoutParams();
			lp.bottomMargin = 5;
			mTextParaAlian01.setLayoutParams(lp);

			mTextParaAlian02.initImage( 3, true, R.array.fontpara_align_02 );
		}

		mSpacing = (PanelKitSpacing)inflatedLayout.findViewById( R.id.panelSpacing );
		mSpacing.setStyleType( mStyleType );
		// Hiding a kit also hides its anchor title, so no empty heading remains.
		if(bHideSpacing) {
			inflatedLayout.findViewById(R.id.anchor_word_text_spacing).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.panelSpacing).setVisibility(View.GONE);
		}
		else {
			mSpacing.initLayer( mFragment, mCmd );
		}

		mList = (PanelKitList)inflatedLayout.findViewById( R.id.panelList );
		mList.setStyleType( mStyleType );
		mList.setPanelType(mPanelType);
		
		if(bHideList) {
			inflatedLayout.findViewById(R.id.anchor_word_text_list).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.panelList).setVisibility(View.GONE);
		}
		else {
			// Panel types 4, 14 and 15 hide the list even when the caller asked for it to be
			// shown.
			if(mPanelType == 4 
					|| mPanelType == 14 
					|| mPanelType == 15) {
				inflatedLayout.findViewById(R.id.anchor_word_text_list).setVisibility(View.GONE);
				inflatedLayout.findViewById(R.id.panelList).setVisibility(View.GONE);
			} else {
				mList.initLayer(mFragment, mDocType);
			}
		}

		mIndent = (PanelKitIndent)inflatedLayout.findViewById( R.id.panelindent );
		mIndent.setStyleType( mStyleType );
		if(bHideIndent) {
			inflatedLayout.findViewById(R.id.anchor_word_text_indent).setVisibility(View.GONE);
			inflatedLayout.findViewById(R.id.panelindent).setVisibility(View.GONE);
		}
		else {
			mIndent.initLayer( mFragment, mCmd );
		}
		
		// The list kit is linked to the indent kit whether or not either of them is hidden.
		mList.setPanelKitIndent(mIndent);

		//--------------------------------------------------------------------------------------------------------------
		// Text Direction
		//--------------------------------------------------------------------------------------------------------------
		
		mDirectionText = (PanelButtonImage)inflatedLayout.findViewById(R.id.textdirection01);
		mDirectionText.setStyleType( mStyleType );
		// The extension type selects a 2, 5 or 6 button direction image set. Types 1 and 2 are
		// forced visible even if bHideTextDirection is set, and bHideTextDirection is applied only
		// to extension types outside these branches.
		if(mDocExtType == 5
				|| mDocExtType == 16) {
			mDirectionText.initImage( 2, true, R.array.ppt_text_direction );
		} else if(1 == mDocExtType 
				|| 2 == mDocExtType) {
			mDirectionText.initImage( 5, true, R.array.word_text_direction );
			mDirectionText.setVisibility(View.VISIBLE);
		} else if(6 == mDocExtType) {
			mDirectionText.initImage( 6, true, R.array.pptx_text_direction);
		} else {
			if(bHideTextDirection) {
				mDirectionText.setVisibility(View.GONE);
			}
		}

		mDirectionBidiLayout = (LinearLayout)inflatedLayout.findViewById( R.id.textdirection02 );
		mDirectionLeftToRight = (ImageButton)inflatedLayout.findViewById( R.id.text_left_to_right );
		mDirectionRightToLeft = (ImageButton)inflatedLayout.findViewById( R.id.text_right_to_left );

		if(bHideBidi) {
			mDirectionBidiLayout.setVisibility(View.GONE);
		}
		else {
			// Click listeners are attached only when the bidi pair is visible.
			mDirectionLeftToRight.setOnClickListener(mTextDirectionClickListener);
			mDirectionRightToLeft.setOnClickListener(mTextDirectionClickListener);
		}
		// The shared direction heading disappears only when both the direction group and the bidi
		// pair are hidden.
		if(bHideTextDirection && bHideBidi) {
			inflatedLayout.findViewById(R.id.anchor_text_direction).setVisibility(View.GONE);
		}
		
		mEditScrollView.addSubTitle((TextView)this.inflatedLayout.findViewById(R.id.anchor_word_text_alignment));
		mEditScrollView.addSubTitle((TextView)this.inflatedLayout.findViewById(R.id.anchor_word_text_list));
		mEditScrollView.addSubTitle((TextView)this.inflatedLayout.findViewById(R.id.anchor_word_text_indent));
		mEditScrollView.addSubTitle((TextView)this.inflatedLayout.findViewById(R.id.anchor_word_text_spacing));
		mEditScrollView.addSubTitle((TextView)this.inflatedLayout.findViewById(R.id.anchor_text_direction));
		
		// Here only the two bidi buttons are hidden, while their layout and heading keep their
		// visibility.
		if( mDocType == 6 || mDocExtType == 29) {
			mDirectionLeftToRight.setVisibility(View.GONE);
			mDirectionRightToLeft.setVisibility(View.GONE);
		}
	}

	private final int TYPE_ALIGN_HO = 1;
	private final int TYPE_ALIGN_VER = 2;
	private final int TYPE_PARA_DIR_WORD = 4;
	private final int TYPE_PARA_DIR_PPT = 5;
	/**
	 * Set in the constructor, before onDoInflate reads it.
	 */
	private int ObjectType;

	private View.OnClickListener mTextDirectionClickListener = new View.OnClickListener() {
		public void onClick(View _view) {
			// A click on the button that is already selected is ignored, so the engine is not
			// asked to set the same direction again.
			if (_view == mDirectionLeftToRight) {
				if(!_view.isSelected()) {
					setDir(PARA_TEXTFLOW.BIDI_LTR);
					mDirectionLeftToRight.setSelected(true);
					mDirectionRightToLeft.setSelected(false);
				}
			} else if (_view == mDirectionRightToLeft) {
				if(!_view.isSelected()) {
					setDir(PARA_TEXTFLOW.BIDI_RTL);
					mDirectionLeftToRight.setSelected(false);
					mDirectionRightToLeft.setSelected(true);
				}
			}
		}
	};

	@Override
	public void onDoInflate() {
		super.onDoInflate();
		
		boolean bHideAlign02 = false;
		// Text direction starts hidden for every object type except 6, 7 and 18. The rules below
		// run in order and later assignments win; for example, ObjectType 7 in doc type 3 stays
		// visible, but in doc type 2 the later rule hides it.
		boolean bHideTextDirection = (6 != ObjectType && 7 != ObjectType && 18 != ObjectType) || 2 == ObjectType;
		
		if(0 == ObjectType && (3 == mDocType || 1 == mDocType)) {
			bHideTextDirection = false ;
		}
		
		if(7 == ObjectType && 3 == mDocType){
			bHideTextDirection = false ;
		}
		
		if( 1 == ObjectType || 2 == ObjectType ||
			7 == ObjectType ||   18 == ObjectType) {
			// The list flag is passed to initUI as bHideList and also stops mList.postInflate in
			// onPostInflate.
			mIsDisableListIndent = true ;
		}
		
		// The vertical alignment group is shown for every document type except type 1.
		bHideAlign02 = (1 == mDocType);
		
		boolean bHideBidi = false;
		if( 2 == mDocType && (	6 == ObjectType || 7 == ObjectType || 
				  			18 == ObjectType || 
				  			113 == ObjectType ) ) {
			// In doc type 2 these object types hide direction and bidi and disable indent, spacing
			// and list together.
			bHideTextDirection = bHideBidi = mIsDisableIndent = mIsDisableSpacing = mIsDisableListIndent = true;
		}

		if(mDocExtType == 29) {
			bHideBidi = bHideTextDirection = true;
		}
		
		if(mDocType == 6){
			bHideAlign02 = true;
			mIsDisableSpacing = true; 
		}
		
		// The disable flags double as hide flags, so the sections hidden here are the same ones
		// onPostInflate skips.
		initUI(bHideTextDirection, mIsDisableSpacing, mIsDisableListIndent, mIsDisableIndent, bHideAlign02, bHideBidi );
		applyStyleType();
	}

	@Override
	public void onLocaleChanged() {
		if(alreadyPostInflated == false) return;
		
		// Each child group re-localises itself, and then the section headings get their strings
		// again.
		super.onLocaleChanged();

		if (mTextParaAlian01 != null) {
			mTextParaAlian01.onLocaleChanged();
		}

		if (mTextParaAlian02 != null) {
			mTextParaAlian02.onLocaleChanged();
		}
		
		if (mIndent != null) {
			mIndent.onLocaleChanged();
		}
		
		if (mSpacing != null) {
			mSpacing.onLocaleChanged();
		}

		if (mList != null) {
			mList.onLocaleChanged();
		}
		
		if (mDirectionText != null) {
			mDirectionText.onLocaleChanged();
		}

		TextView textView = (TextView)inflatedLayout.findViewById(R.id.anchor_word_text_alignment);
		textView.setText(R.string.dm_align);

		textView = (TextView)inflatedLayout.findViewById(R.id.anchor_word_text_list);
		textView.setText(R.string.dm_list);

		textView = (TextView)inflatedLayout.findViewById(R.id.anchor_word_text_indent);
		textView.setText(R.string.dm_indent);
		
		textView = (TextView)inflatedLayout.findViewById(R.id.anchor_word_text_spacing);
		textView.setText(R.string.dm_spacing);

		textView = (TextView)inflatedLayout.findViewById(R.id.anchor_text_direction);
		textView.setText(R.string.dm_text_direction);
		
	}

	@Override
	public void onPostInflate() {
		super.onPostInflate();
		// A Handler built without a Looper binds to the calling thread's looper. Each message
		// carries the group type in what and the one-based button position in arg1.
		mHandler = new Handler() {
			public void handleMessage( Message _msg ) {
				int nAlignType = _msg.arg1;

				switch (_msg.what) {
					case TYPE_ALIGN_HO:
						setAlign(TYPE_ALIGN_HO, nAlignType);
						break;

					case TYPE_ALIGN_VER:
						setAlign(TYPE_ALIGN_VER, nAlignType);
						break;

					case TYPE_PARA_DIR_WORD:
						setTextFlowWord(nAlignType);
						break;
					
					case TYPE_PARA_DIR_PPT:
						setTextFlowPpt(nAlignType);
						break;
				}
			}
		};
		mTextParaAlian01.addHandler(mHandler, TYPE_ALIGN_HO);
		// The vertical group gets the handler even when it was hidden in initUI.
		mTextParaAlian02.addHandler(mHandler, TYPE_ALIGN_VER);
		// Doc types 1 and 6 use the Word text-flow mapping and type 3 uses the PPT mapping; for
		// other types the direction group gets no handler, so its presses reach no handler here.
		if(mDocType == 1 || mDocType == 6) {
			mDirectionText.addHandler(mHandler, TYPE_PARA_DIR_WORD);
		} else if(mDocType == 3) {
			mDirectionText.addHandler(mHandler, TYPE_PARA_DIR_PPT);
		}
		
		// These checks use the same flags that made initUI skip initLayer, so only initialised
		// kits are post-inflated.
		if( !mIsDisableSpacing) {
			mSpacing.postInflate();
		}
		
		if( !mIsDisableListIndent ) {
			mList.postInflate();
		}
		
		if( !mIsDisableIndent ) {
			mIndent.postInflate();
		}
	}

	// pos is the 1-based button position
	public void setAlign(int type, int pos) {
		// Any type other than TYPE_ALIGN_HO is treated as vertical. A position outside the mapped
		// range sends NONE to the engine; for example, horizontal 3 gives RIGHT, vertical 3 gives
		// BOTTOM and vertical 4 gives NONE.
		PARA_ALIGN align = PARA_ALIGN.NONE;
		if(type == TYPE_ALIGN_HO) {
			switch (pos) {
			case 1:
				align = PARA_ALIGN.LEFT;
				break;

			case 2:
				align = PARA_ALIGN.CENTER;
				break;

			case 3:
				align = PARA_ALIGN.RIGHT;
				break;
			case 4:
				align = PARA_ALIGN.JUSTIFY;
				break;
			case 5:
				align = PARA_ALIGN.DISTRIBUTE;
				break;
			}
		} else {
			switch (pos) {
			case 1:
				align = PARA_ALIGN.TOP;
				break;

			case 2:
				align = PARA_ALIGN.MIDDLE;
				break;

			case 3:
				align = PARA_ALIGN.BOTTOM;
				break;
			}
		}
		TextAPI.getInstance().setParaAlign(align, true);
	}

	public void setDir(PARA_TEXTFLOW align) {
		// After applying the direction it re-reads ParaInfo and refreshes only the horizontal
		// selection; the bidi button states are set by the click listener that calls this.
		TextAPI.getInstance().setTextDirection(align);
		ParaInfo pAlign = TextAPI.getInstance().getParaInfo();
		switch (pAlign.oHAlignInfo) {
		case LEFT:
			mTextParaAlian01.setSelection(TEXT_ALIGN_HO_LEFT);
			break;

		case CENTER:
			mTextParaAlian01.setSelection(TEXT_ALIGN_HO_CENTER);
			break;

		case RIGHT:
			mTextParaAlian01.setSelection(TEXT_ALIGN_HO_RIGHT);
			break;

		case JUSTIFY:
			mTextParaAlian01.setSelection(TEXT_ALIGN_HO_JUSTIFY);
			break;

		case DISTRIBUTE:
			mTextParaAlian01.setSelection(TEXT_ALIGN_HO_DISTRIBUTE);
			break;
		}
	}

	public void setTextFlowWord(int pos) {
		// Positions 1 to 5 match the five-button Word direction images; any other position sends
		// NONE.
		PARA_TEXTFLOW align = PARA_TEXTFLOW.NONE;

		switch (pos) {
		case 1:
			align = PARA_TEXTFLOW.GARO;
			break;

		case 2:
			align = PARA_TEXTFLOW.SERO;
			break;

		case 3:
			align = PARA_TEXTFLOW.SERO_90;
			break;

		case 4:
			align = PARA_TEXTFLOW.SERO_270;
			break;

		case 5:
			align = PARA_TEXTFLOW.GARO_ROTATE;
			break;
		}

		TextAPI.getInstance().setTextDirection(align);
	}

	public void setTextFlowPpt(int pos) {
		// Positions 1 to 6 match the six-button PPTX direction images; unlike the Word mapping, 5
		// means SERO_RTL and 6 means SERO_LTR.
		PARA_TEXTFLOW align = PARA_TEXTFLOW.NONE;

		switch (pos) {
		case 1:
			align = PARA_TEXTFLOW.GARO;
			break;

		case 2:
			align = PARA_TEXTFLOW.SERO;
			break;

		case 3:
			align = PARA_TEXTFLOW.SERO_90;
			break;

		case 4:
			align = PARA_TEXTFLOW.SERO_270;
			break;

		case 5:
			align = PARA_TEXTFLOW.SERO_RTL;
			break;

		case 6:
			align = PARA_TEXTFLOW.SERO_LTR;
			break;
		}

		TextAPI.getInstance().setTextDirection(align);
	}
	
	public void updateByWheelButton(int nType, int nValue) {
		// Wheel types outside 8 to 13 are ignored. The matching kit is assigned in initUI, so this
		// must not be called before inflation.
		switch( nType ) {
		// spacing wheel types
		case 8:
		case 9:
		case 10:
			mSpacing.updateByWheelButton(nType, nValue);
			break;
		// indent wheel types
		case 11:
		case 12:
		case 13:
			mIndent.updateByWheelButton(nType, nValue);
			break;
		}
	}

}
