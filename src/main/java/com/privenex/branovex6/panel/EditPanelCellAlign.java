/*
 * Keeps a sheet cell-alignment panel in step with the engine's format for the current selection,
 * and sends the user's choices back to the engine. When the panel is inflated, it sets up its
 * anchors and then initUI finds the two alignment button groups and the wrap checkbox and requests
 * a refresh. cmdUI reads the engine's SheetFormatInfo, turns the horizontal and vertical codes
 * into button indices and sets the wrap box. onPostInflate attaches one handler to each button
 * group; each handler maps msg.arg1 to a TextAPI.PARA_ALIGN value and applies it. Checkbox clicks
 * go straight to the engine's wrap call.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.SheetCellAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelButtonImage;

public class EditPanelCellAlign extends EditPanelContentBase implements LocaleChangeListener {
	private CheckBox mWrapTextBtn;
	private PanelButtonImage mTextHorizontalAlign;
	private PanelButtonImage mTextVerticalAlign;
	
	/**
	 * Engine horizontal codes start at 1; the vertical codes below start at 0 and reuse the same
	 * numbers, so each field must be compared only against its own set.
	 */
	private static final int CELL_ALIGN_LEFT = 1;
	private static final int CELL_ALIGN_CENTER = 2;
	private static final int CELL_ALIGN_RIGHT = 3;
	private static final int CELL_ALIGN_TOP = 0;
	private static final int CELL_ALIGN_MIDDLE = 1;
	private static final int CELL_ALIGN_BOTTOM = 2;
	
	/**
	 * These hold the engine codes between GetAlignInfo and ChangeSelectionState. The starting
	 * values are outside both code ranges, so each would select the first button of its group.
	 */
	private int m_nHAlign = 268;
	private int m_nVAlign = 271;
	
	public EditPanelCellAlign( DocumentFragment fragment ) {
		super( fragment, R.layout.panel_edit_cell_align );
	}

	private void initTextAlignment() {
		mTextHorizontalAlign = (PanelButtonImage) inflatedLayout.findViewById( R.id.btn_horizontal_align );
		mTextHorizontalAlign.setStyleType( mStyleType );
		mTextHorizontalAlign.initImage( 3, true, R.array.sheet_align_01 );		

		mTextVerticalAlign = (PanelButtonImage) inflatedLayout.findViewById( R.id.btn_vertical_align );
		mTextVerticalAlign.setStyleType( mStyleType );
		mTextVerticalAlign.initImage( 3, true, R.array.fontpara_align_02 );
	}	
	
	private void initTextControl() {
		mWrapTextBtn = (CheckBox)inflatedLayout.findViewById( R.id.slide_btn_wrap_text );
		mWrapTextBtn.setOnClickListener( mCheckClickListener );
		GUIStyleInfo.applyCheckBox(mWrapTextBtn, mStyleType);
	}

	@Override
	public void cmdUI() {
		// Does nothing until alreadyPostInflated is set, so an earlier call, as initUI can make,
		// leaves the controls untouched.
		if( !alreadyPostInflated ) return;

		// The fields must be refreshed from the engine before ChangeSelectionState turns them into
		// button indices.
		GetAlignInfo();
		ChangeSelectionState();
		
		getWrapText();
	}

	public void GetAlignInfo() {
		SheetCellAPI.SheetFormatInfo oInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
		
		this.m_nHAlign = oInfo.wHorizontalAlignment;
		this.m_nVAlign = oInfo.wVerticalAlignment;
	}
	
	private void ChangeSelectionState() {
		int nHAlignIdx = -1;
		int nVAlignIdx = -1;
		
		// Maps engine code to button index as 1→0, 2→1, 3→2; for example, a centred cell (2)
		// selects the middle button. Any other code falls back to the first button.
		if(this.m_nHAlign == CELL_ALIGN_LEFT) {
			nHAlignIdx = 0;
		} else if(this.m_nHAlign == CELL_ALIGN_CENTER) {
			nHAlignIdx = 1;
		} else if(this.m_nHAlign == CELL_ALIGN_RIGHT) {
			nHAlignIdx = 2;
		} else {
			nHAlignIdx = 0;
		}

		if(nHAlignIdx == -1) {
			this.mTextHorizontalAlign.clearSelection();
		} else {
			this.mTextHorizontalAlign.setSelection(nHAlignIdx);
		}

		// Vertical codes map as 0→0 (top), 1→1, 2→2, and unknown codes also select the first
		// button.
		if(this.m_nVAlign == CELL_ALIGN_TOP) {
			nVAlignIdx = 0;
		} else if(this.m_nVAlign == CELL_ALIGN_MIDDLE) {
			nVAlignIdx = 1;
		} else if(this.m_nVAlign == CELL_ALIGN_BOTTOM) {
			nVAlignIdx = 2;
		} else {
			nVAlignIdx = 0;
		}
		this.mTextVerticalAlign.setSelection(nVAlignIdx);
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	// Base Init Processing
	//////////////////////////////////////////////////////////////////////////////////////////
	public void initUI() {
		initTextAlignment();
		initTextControl();
		
		// Reads the current cell format into the controls just found; this has effect only once
		// alreadyPostInflated is true.
		cmdUI();
	}
	

	//////////////////////////////////////////////////////////////////////////////////////////
	// Base Process
	//////////////////////////////////////////////////////////////////////////////////////////	
	@Override
	public void onLocaleChanged() {
		if( !alreadyPostInflated ) return;

		super.onLocaleChanged();
		
		if( mTextHorizontalAlign != null ) {
			mTextHorizontalAlign.onLocaleChanged();
		}
		if( mTextVerticalAlign != null ) {
			mTextVerticalAlign.onLocaleChanged();
		}
		
		// The wrap title is reloaded from its resource so that it follows the new locale.
		TextView oV = (TextView)inflatedLayout.findViewById( R.id.form_title_wrap_text );
		if( oV !=null )
			oV.setText( R.string.dm_arrange_wrap );
	}
	
	@Override
	public void onDoInflate() {
		super.onDoInflate();

		super.setAncherText( R.id.anchor_sheet_text_alignment, 
							R.id.anchor_sheet_text_control, 0, 0, 0 );
	
		super.setAncherTextRes( R.string.dm_align, 
								R.string.dm_arrange_wrap,
								0, 0, 0 );
		
		initUI();
	}
	
    @Override
    public void onPostInflate() {
        super.onPostInflate();		
        
        // msg.arg1 values 1, 2 and 3 become LEFT, CENTER and RIGHT; any other value sends NONE to
        // the engine.
        mHandler01 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int nAlign = msg.arg1;
				TextAPI.PARA_ALIGN   eAlign = TextAPI.PARA_ALIGN.NONE;
				switch( nAlign ) {
					case 1:		eAlign	 = TextAPI.PARA_ALIGN.LEFT;				break;
					case 2:		eAlign   = TextAPI.PARA_ALIGN.CENTER;			break;
					case 3:		eAlign   = TextAPI.PARA_ALIGN.RIGHT;				break;
				}						
				TextAPI.getInstance().setParaAlign( eAlign, true );
			}         	
        };
          
        mHandler02 = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int nAlign = msg.arg1;
				// Adding 4 turns arg1 values 1, 2 and 3 into cases 5, 6 and 7, which give TOP,
				// MIDDLE and BOTTOM; arg1 0 gives 4 and leaves NONE. This local hides the field of
				// the same name and does not change it.
				int 	m_nVAlign = nAlign+4;
				
				TextAPI.PARA_ALIGN   eAlign = TextAPI.PARA_ALIGN.NONE;
				switch( m_nVAlign ) {
					case 5:		eAlign	 = TextAPI.PARA_ALIGN.TOP;					break;
					case 6:		eAlign   = TextAPI.PARA_ALIGN.MIDDLE;				break;
					case 7:		eAlign   = TextAPI.PARA_ALIGN.BOTTOM;				break;
				}
				TextAPI.getInstance().setParaAlign( eAlign, true );
			}         	
		 };
		 
        // Uses the buttons found by initTextAlignment, so those must already exist when this runs.
        mTextHorizontalAlign.addHandler( mHandler01, 0 );
        mTextVerticalAlign.addHandler( mHandler02, 1 );
    }

    public Handler mHandler01;
    public Handler mHandler02;
    
    public void getWrapText(){
    	SheetCellAPI.SheetFormatInfo oInfo = SheetCellAPI.getInstance().getSheetFormatInfo();
    	
    	// The engine reports wrap as an int flag, and any non-zero value checks the box.
    	mWrapTextBtn.setChecked(oInfo.bWrap != 0);
    }

    public void setWrapText() {

    	// No checked state is passed, so the same engine call is made on every click, whatever the
    	// box now shows.
    	TextAPI.getInstance().setCellWrap();
    }
    
    public View.OnClickListener mCheckClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setWrapText();
		}
	};
}
