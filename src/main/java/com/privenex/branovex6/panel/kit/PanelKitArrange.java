/*
 * Builds an arrange panel of four image buttons inside this LinearLayout: object order, text wrap,
 * align and distribute-align, and sends each choice to the document engine. initLayer stores the
 * fragment and shape type, inflates the layout and sets up each button's icon set for the current
 * document type. postInflate then creates a Handler and registers it with each button, so a
 * button's message goes to a setter that calls ImageAPI or TableAPI. cmdUI refreshes which buttons
 * are visible and enabled from the shape type, the engine's text wrap type and the edit status.
 * setStyleType must come before initLayer, and postInflate after it, since each relies on state
 * the earlier call sets.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.TableAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E.EV_DOCTYPE;
import com.privenex.office.evengine.E.EV_IMAGE_MASK;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelCommand;

/**
 * <pre>
 * manual panel-arrange 정보를 보여주는 class
 * </pre>
 * */
public class PanelKitArrange extends LinearLayout implements LocaleChangeListener,
															EV_IMAGE_MASK,
															EV_DOCTYPE
{
	/* handler ID info */
	private final int HANDLER_OBJ_ORDER 	= 1;
	/**
	 * Message what codes matched in the Handler built by postInflate; each button is registered
	 * with one of them, and the align button's code depends on the shape type.
	 */
	private final int HANDLER_OBJ_ALIGN 	= 2;
	private final int HANDLER_OBJ_HALIGN	= 3;
	private final int HANDLER_TEXTWARPPING	= 5;
	private final int HANDLER_TABLE_ALIGN	= 6;
	
	/**
	 * Found by id in addEvent, so all four stay null until initLayer has run.
	 */
	private PanelButtonImage mObjOrder;
	private PanelButtonImage mObjAlign;
	private PanelButtonImage mObjHAlign;
	private PanelButtonImage mTextWarpping;
	/**
	 * Null until postInflate creates it.
	 */
	public Handler mHandler;
	
	/**
	 * Shape type passed to initLayer; value 7 switches the align button to the table icons and the
	 * table align path.
	 */
	private int mShapeType;
	
	private DocumentFragment mFragment = null;
	
	/**
	 * Wraps the int codes that setTableAlign passes to TableAPI; NONE(-1) is what gets sent when
	 * no case matches.
	 */
	public enum TABLE_ALIGN {
		NONE(-1),
		LEFT(0),
		RIGHT(1),
		CENTER(2);
		
		public final int value;
		private TABLE_ALIGN (int value) {
            this.value = value;
        }
        public int GET () { return value; }
	}

	public PanelKitArrange( Context context )
	{
		super( context );
	}
	
	public PanelKitArrange( Context context, AttributeSet attrs )
	{
		super( context, attrs );
	}
	
	/**
	 * <pre>
	 * init method
	 * </pre>
	 * @param fragment
	 * @param cmd
	 * @param shapeType
	 * */
	public void initLayer( DocumentFragment fragment, EditPanelCommand cmd, int shapeType )
	{
		// Both fields must be set before addEvent, which reads the document type from the fragment
		// and branches on the shape type.
		mFragment = fragment;
		mShapeType = shapeType;
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this with attach true puts the inflated buttons directly under this layout, so
		// findViewById in addEvent can find them.
		inflater.inflate( R.layout.edit_panel_kit_arrange, this, true );

		// add event & init button
		addEvent();
	}
	
	/**
	 * <pre>
	 * 버튼 이벤트 추가 및 초기화
	 * </pre>
	 * */
	private void addEvent()
	{
		int docType = mFragment.getDocInfo().getDocType();
		
		// order button
		mObjOrder = (PanelButtonImage)findViewById(R.id.object_order);
		// textwarpping button
		mTextWarpping = (PanelButtonImage)findViewById(R.id.arrange_textwrapping);
		// align button
		mObjAlign = (PanelButtonImage)findViewById(R.id.object_align);
		// halign button
		mObjHAlign = (PanelButtonImage)findViewById(R.id.object_Align_03);

		// Reads the mStyleType field, so a style set later through setStyleType does not reach
		// buttons already set up here.
		mObjOrder.setStyleType(mStyleType);
		mTextWarpping.setStyleType(mStyleType);
		mObjAlign.setStyleType(mStyleType);
		mObjHAlign.setStyleType(mStyleType);
		
		// Doc types 1 and 6 set up the same buttons except for the text wrap icon array and count
		// (5 for type 1, 4 for type 6); any other type hides text wrap.
		if( 1 == docType ) {
			
			mObjOrder.initImageTitle( 4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
			mObjOrder.clearSelection();
			
			mTextWarpping.initImageTitle( 5, true, R.array.imageformat_text_wrap, R.string.dm_arrange_wrap);
			mTextWarpping.clearSelection();

			// Shape type 7 gets three align icons from the table paragraph array instead of six
			// object align icons.
			if(  mShapeType == 7) {
				mObjAlign.initImageTitle( 3, true, R.array.tablepara_align, R.string.dm_align);

			} else {
				mObjAlign.initImageTitle( 6, true, R.array.imageformat_align, R.string.dm_align);

			}
			mObjAlign.clearSelection();
			mObjHAlign.initImage( 2, true, R.array.object_Align_03_icons, true);
			mObjHAlign.clearSelection();

		} else if( 6 == docType ) {
			
			mObjOrder.initImageTitle( 4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
			mObjOrder.clearSelection();
	
			mTextWarpping.initImageTitle( 4, true, R.array.imageformat_text_wrap_hwp, R.string.dm_arrange_wrap);
			mTextWarpping.clearSelection();

			if(  mShapeType == 7) {
				mObjAlign.initImageTitle( 3, true, R.array.tablepara_align, R.string.dm_align);
			} else {
				mObjAlign.initImageTitle( 6, true, R.array.imageformat_align, R.string.dm_align);
			}
			mObjAlign.clearSelection();
			mObjHAlign.initImage( 2, true, R.array.object_Align_03_icons, true);
			mObjHAlign.clearSelection();
			
		} else {
			
			if( 2 == docType ){
				// Doc type 2 passes an extra true flag to the order button that other doc types
				// leave out.
				mObjOrder.initImageTitle( 4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order, true);
			} else{
				mObjOrder.initImageTitle( 4, true, R.array.imageformat_obj_order, R.string.dm_arrange_order);
			}
			mObjOrder.clearSelection();
			
			// Text wrap stays GONE for these doc types, though the field is still set and gets a
			// handler in postInflate.
			mTextWarpping.setVisibility( View.GONE );
			
			mObjAlign.initImageTitle( 6, true, R.array.imageformat_align, R.string.dm_align, true);
			mObjAlign.clearSelection();
			mObjHAlign.initImage( 2, true, R.array.object_Align_03_icons, true);
			mObjHAlign.clearSelection();
		}
	}
	
	/**
	 * <pre>
	 * 버튼 초기화
	 * </pre>
	 * */
	public void cmdUI()
	{
		int docType = mFragment.getDocInfo().getDocType();
		
		// Read once at the start and used twice: for the wrap button selection and for enabling
		// the other buttons further down.
		int textway = getTextWrap();
		if(1 == docType || 6 == docType) {
			if( mShapeType == 7) {
				findViewById(R.id.object_order).setVisibility(View.GONE);
				findViewById(R.id.arrange_textwrapping).setVisibility(View.GONE);
				findViewById(R.id.object_Align_03).setVisibility(View.GONE);
				// With a doc ext type of 29 the align button is hidden too, leaving the table
				// shape with no visible button in this panel.
				if(mFragment.getDocInfo().getDocExtType() == 29) {
					mObjAlign.setVisibility(View.GONE);
				}
			} else {
				// Shape types 13, 14 and 15 keep both align buttons but hide order and text wrap.
				switch (mShapeType) {
				case 13:
				case 14:
				case 15:
					findViewById(R.id.object_order).setVisibility(View.GONE);
					findViewById(R.id.arrange_textwrapping).setVisibility(View.GONE);
					break;
				default:
					break;
				}
			}
			
			// Wrap is only enabled when isRunning is false; otherwise the button is disabled and
			// its selection is cleared.
			long editStauts = EditAPI.getInstance().getEditStauts();
			// text wrap is enabled only when one of these status bits is set
			boolean isRunning = ((editStauts & 0x10000000L) == 0L
					&& (editStauts & ~0x7fffffffL) == 0L);
			if(mTextWarpping != null) {
				if(!isRunning){
					mTextWarpping.setAllEnable( true );
					mTextWarpping.setSelection(textway);	
				} else {
					mTextWarpping.setAllEnable( false );
					mTextWarpping.clearSelection();
				}
			}
			
		} else {
			// Doc types other than 1 and 6 only change visibility here, and only for doc types 2
			// and 3; other doc types keep whatever addEvent set.
			if(3 == docType && (mShapeType == 13 || mShapeType == 14 || mShapeType == 15)) {
				findViewById(R.id.object_order).setVisibility(View.GONE);
			} else if(2 == docType) {
				// For doc type 2 the order button and the two align buttons swap places: shape
				// types 13, 14, 15 and 19 show align and hide order, and any other shape does the
				// reverse.
				if( mShapeType == 13 || mShapeType == 19 ||
						mShapeType == 14 || mShapeType == 15 ) {
					findViewById(R.id.object_order).setVisibility(View.GONE);
					mObjAlign.setVisibility(View.VISIBLE);
					mObjHAlign.setVisibility(View.VISIBLE);
				} else {
					mObjAlign.setVisibility(View.GONE);
					mObjHAlign.setVisibility(View.GONE);
					findViewById(R.id.object_order).setVisibility(View.VISIBLE);
				}
			}
		}
		
		// The distribute button is enabled for every shape except 11 before the wrap check below,
		// and only a textway of 0 can disable it again.
		if( mShapeType != 11 )
			mObjHAlign.setAllEnable( true );
		
		if( mObjOrder != null )
			mObjOrder.clearSelection();
		
		// A textway of 0 disables order, align and distribute, like setTextWrap does for arg 1;
		// table shapes (7) skip this block.
		if(mShapeType != 7) {
			if(textway == 0) {
				if(mObjOrder != null && mObjOrder.getVisibility() == View.VISIBLE)
					mObjOrder.setAllEnable(false);
				
				if( mObjAlign != null )
					mObjAlign.setAllEnable( false );
				if( mObjHAlign != null )
					mObjHAlign.setAllEnable( false );
			} else {
				if(mObjOrder != null && mObjOrder.getVisibility() == View.VISIBLE)
					mObjOrder.setAllEnable( true );
				
				if( mObjAlign != null ) {
					// For doc type 6, align is enabled only when getMulticount() on the fragment,
					// cast to EvBaseViewerFragment, is above 1; this cast assumes the fragment is
					// that subclass.
					if( 6 == docType ) {
						if( ((EvBaseViewerFragment)mFragment).getMulticount() > 1 )
							mObjAlign.setAllEnable( true );
						else
							mObjAlign.setAllEnable( false );
					} else {
						mObjAlign.setAllEnable( true );
					}
				}
			}	
		}
	}

	/**
	 * <pre>
	 * setEnabled (외부에서 접근)
	 * </pre>
	 * @param btnType 해당 버튼 타입
	 * @param enabled is enabled 여부
	 * */
	public void setEnabled( int btnType, boolean enabled )
	{
		// Applies only to the distribute button; btnType is not read.
		mObjHAlign.setAllEnable( enabled );
	}
		
	/**
	 * <pre>
	 * order 변경 여부
	 * </pre>
	 * @param arg order 위에, 앞으로, 위아래 등 정보
	 * */
	public void setObjectOrder( int arg )
	{
		// Button args 1 to 4 map to FIRST, FRONT, BACK and LAST; any other value makes no call.
		switch( arg )
		{
		case 1 :
			ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.FIRST);
			break;
		case 2 :
			ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.FRONT);
			break;
		case 3 :
			ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.BACK);
			break;
		case 4 :
			ImageAPI.getInstance().setOrder(ObjectAPI.ObjectOrder.LAST);
			break;
		}
	}
	
	/**
	 * <pre>
	 * object align 변경
	 * </pre>
	 * @param arg align 정보
	 * */
	public void setObjectAlign(int arg)
	{
		// Args 1 to 3 are horizontal (left, center, right) and 4 to 6 vertical (top, middle,
		// bottom); other values make no call.
		switch( arg )
		{
		case 1 :
			ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.LEFT);
			break;
		case 2 :
			ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.CENTER);
			break;
		case 3 :
			ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.RIGHT);
			break;
		case 4 :
			ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.TOP);
			break;
		case 5 :
			ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.MIDDLE);
			break;
		case 6 :
			ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.BOTTOM);
			break;
		}
	}

	/**
	 * <pre>
	 * distribute aling 변경 align
	 * </pre>
	 * @param arg align 정보
	 * */
	private void setDistributeAlign(int arg)
	{
		// Only args 1 (horizontal) and 2 (vertical) make a call.
		switch( arg )
		{
		case 1 :
			ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
			break;
		case 2 :
			ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
			break;
		}
	}
	
	/**
	 * <pre>
	 * table align 변경 align
	 * </pre>
	 * @param arg align 정보
	 * */
	public void setTableAlign(int arg)
	{
		// The button arg order differs from the enum values: arg 2 sends CENTER (2) and arg 3
		// sends RIGHT (1); an unmatched arg still calls TableAPI, with -1.
		int table_align = TABLE_ALIGN.NONE.GET();
		switch( arg )
		{
		case 1 :
			table_align = TABLE_ALIGN.LEFT.GET();
			break;
		case 2 :
			table_align = TABLE_ALIGN.CENTER.GET();
			break;
		case 3 :
			table_align = TABLE_ALIGN.RIGHT.GET();
			break;
		}
		
		TableAPI.getInstance().setTableAlign( table_align );
	}
	
	
	//================================================================
	//text wrap
	//================================================================

	/**
	 * <pre>
	 * 문서별 text wrap 정보를 구한다.
	 * </pre>
	 * 
	 * @return 해당 text wrap 정보 얻기
	 * */
	public int getTextWrap()
	{	
		// Maps the engine's wrap type to a wrap button selection, and the map depends on the
		// document type: engine 0 gives 2 for doc type 6 and 3 otherwise, engine 6 gives 3 or 4
		// the same way, and engines 1, 2, 3 give 0, 2, 1. Any other engine value returns -1.
		int result = -1;
		int arg = EvInterface.getInterface().IGetTextWrapType();
		switch( arg )
		{
		case 0 :
			if( 6 == mFragment.getDocInfo().getDocType() ) {
				result = 2;
			} else {							
				result = 3;
			}
			break;
		case 1 :
			result = 0;
			break;
		case 2 :
			result = 2;
			break;
		case 3 :
			result = 1;
			break;
		case 6 :
			if( 6 == mFragment.getDocInfo().getDocType() ) {
				result = 3;
			} else {
				result = 4;
			}
			break;
		}
		
		return result;
	}
	
	/**
	 * <pre>
	 * text wrap 설정
	 * </pre>
	 * @param arg text wrap 정보
	 * */
	public void setTextWrap( int arg )
	{
		// The enable rules are applied before the engine call, so the buttons change even for an
		// arg that the switch below ignores.
		if(arg == 1) {
			mObjHAlign.setAllEnable( false );
			if(mObjOrder != null && mObjOrder.getVisibility() == View.VISIBLE)
				mObjOrder.setAllEnable( false );
			
			if( mObjAlign != null )
				mObjAlign.setAllEnable( false );
		} else {
			mObjHAlign.setAllEnable( true );
			if(mObjOrder != null && mObjOrder.getVisibility() == View.VISIBLE)
				mObjOrder.setAllEnable( true );
			
			if( mObjAlign != null ) {
				// Same multicount rule as in cmdUI, so both paths agree on when align is enabled
				// for doc type 6.
				if( 6 == mFragment.getDocInfo().getDocType() ) {
					if( ((EvBaseViewerFragment)mFragment).getMulticount() > 1 )
						mObjAlign.setAllEnable( true );
					else
						mObjAlign.setAllEnable( false );
				} else {
					mObjAlign.setAllEnable( true );
				}
			}
		}
		
		// Args 1 to 5 map to the five ObjectTextWrap values; doc type 6 args reach here after the
		// remap in the Handler.
		switch( arg )
		{
		case 1:
			ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_LINE);
			break;
		case 2:
			ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.RECT);
			break;
		case 3:
			ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_TOP_AND_BOTTOM);
			break;
		case 4:
			ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.INLINE_WITH_TEXT);
			break;
		case 5:
			ImageAPI.getInstance().setTextWrap(ObjectAPI.ObjectTextWrap.BOTTOM);
			break;
		}
		
	}
	
	/**
	 * <pre>
	 * locale change listener의 onLocaleChanged 구현 (locale change 알림)
	 * </pre>
	 * */
	@Override
	public void onLocaleChanged()
	{
		// The distribute button is not told about locale changes.
		if( mObjOrder != null )
			mObjOrder.onLocaleChanged();
		
		if( mTextWarpping != null )
			mTextWarpping.onLocaleChanged();
		
		if( mObjAlign != null )
			mObjAlign.onLocaleChanged();
	}

	/**
	 * <pre>
	 * 인라인 상속 구조로 만들어진 메뉴 아이템들에 handler를 추가 한다. ( XML Inflator에 의해서 만들어진 메뉴후 만들어 주어야 한다. ) 
	 * </pre>
	 **/
	public void postInflate()
	{
	    // The no-arg Handler binds to the calling thread's Looper, so postInflate should run on
	    // the UI thread where the buttons post their messages.
	    mHandler = new Handler () {
		    public void handleMessage(Message msg) {
		    	switch( msg.what ) {
		    	case HANDLER_OBJ_ORDER:
		    		mObjOrder.clearSelection();
			    	setObjectOrder( msg.arg1 );
		    		break;
		    	case HANDLER_OBJ_ALIGN:
		    		mObjAlign.clearSelection();
			    	setObjectAlign(msg.arg1);
			    	break;
		    	case HANDLER_OBJ_HALIGN:
		    		mObjHAlign.clearSelection();
		    		setDistributeAlign(msg.arg1);
			    	break;
		    	case HANDLER_TEXTWARPPING:
		    		if(mFragment.getDocInfo().getDocType() == 6) {
			    		// The order of these two checks matters: 4 becomes 5 first, then 3 becomes
			    		// 4. If they were swapped, an arg of 3 would turn into 4 and then 5. The
			    		// remap makes up for the doc type 6 wrap icons not lining up with
			    		// setTextWrap's arg numbers.
			    		if(msg.arg1 == 4) msg.arg1 = 5;
			    		if(msg.arg1 == 3) msg.arg1 = 4;
		    				
		    		}
		    		setTextWrap( msg.arg1 );
			    	break;
		    	case HANDLER_TABLE_ALIGN:
		    		mObjAlign.clearSelection();
		    		// Doc type 3 sends table shape choices to object align, and other doc types to
		    		// table align.
		    		if( mFragment.getDocInfo().getDocType() == 3 )
			    		setObjectAlign( msg.arg1 );
		    		else
		    			setTableAlign( msg.arg1 );
					break;
		    	}
		    }
	    };
	    
	    // The buttons must already exist, so postInflate has to follow initLayer; otherwise these
	    // calls fail on null fields.
	    mObjOrder.addHandler(mHandler, HANDLER_OBJ_ORDER);
	    mTextWarpping.addHandler(mHandler, HANDLER_TEXTWARPPING);
	    if(mShapeType == 7 ) {
	    	mObjAlign.addHandler(mHandler, HANDLER_TABLE_ALIGN);
	    } else {
	    	mObjAlign.addHandler(mHandler, HANDLER_OBJ_ALIGN);
	    }
	    mObjHAlign.addHandler(mHandler, HANDLER_OBJ_HALIGN);
	}
	
	/**
	 * <pre>
	 * style type 변경
	 * </pre>
	 * */
	public void setStyleType( GUIStyleInfo.StyleType styleType )
	{
		mStyleType = styleType;
	}
	/**
	 * Defaults to eCOMMON, and addEvent reads it during initLayer.
	 */
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
}
