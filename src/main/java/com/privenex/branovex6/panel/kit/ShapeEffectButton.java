/*
 * Provides a tabbed panel for the effects of the selected document object: shadow, reflection,
 * neon, 3D bevel format and 3D rotation. initLayer inflates the header, wires the tab buttons
 * through addEvent and opens the current tab, and each tab's content is inflated from a ViewStub
 * only the first time it is shown. Button taps, check boxes and wheel messages write straight to
 * the engine's ImageAPI, ShapeAPI or VideoAPI singletons, while cmdUI and the refresh methods read
 * the engine back and mark the matching preset button. Fields such as mCurTapId,
 * m_n3DFormatTopBevelType and m_n3DRotationTemplate carry state between listeners and refreshes,
 * and the wheel buttons receive mHandler when their tab is built, so postInflate has to run before
 * that.
 */
package com.privenex.branovex6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.engine.api.property.VideoAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelCommand;

import java.util.ArrayList;

public class ShapeEffectButton extends LinearLayout implements
		LocaleChangeListener,
		EvBaseE.EV_WHEEL_BUTTON_TYPE,
		E.EV_SHAPE_FORMAT_SELECTOR,
		E.EV_SHAPE_SHADOW_PRESET,
		E.EV_SHAPE_REFLECTION_PRESET,
		E.EV_SHAPE_3DFORMAT_BEVELTYPE_PRESET,
		E.EV_SHAPE_3DROTATION_PRESET
{
	/**
	 * Message codes that the wheel buttons send back through mHandler. The handler in postInflate
	 * switches on msg.what and takes the new value from msg.arg1.
	 */
	public static final int HANDLER_REFLCET_TRANS = 1;
	public static final int HANDLER_REFLCET_SIZE = 2;

	public static final int NONE_NEON_COLOR = 0; 
	public static final int HANDLER_NEON_COLOR = 3;
	public static final int HANDLER_NEON_SIZE = 4;
	public static final int HANDLER_3DFORMAT_DEAPTH = 5;

	/**
	 * Created by postInflate and passed to each wheel button as its tab is built. A wheel built
	 * while this is still null is given null.
	 */
	public Handler mHandler;
	
	private Context	mContext;
	private DocumentFragment mFragment = null;
	private Activity mActivity = null;
	private EditPanelCommand mCmd = null;
	
	/**
	 * Tab header buttons. A header stays null when showSupportDMLEffect or addEvent does not wire
	 * it for the panel type, so most code checks for null before touching one.
	 */
	private LinearLayout mTapShadow = null;
	private LinearLayout mTapReflection = null;
	private LinearLayout mTapNeon = null;
	private LinearLayout mTap3DFormat = null;
	private LinearLayout mTap3DRotation = null; 
	
	/**
	 * Tab content containers. Each stays null until its init method inflates the stub, and the
	 * init methods use that null as their "not built yet" test.
	 */
	private LinearLayout mShadowLayout = null;		//탭이 누르지지 않았을 때를 대비해서
	private LinearLayout mReflectionLayout = null;	//탭이 누르지지 않았을 때를 대비해서
	private LinearLayout mNeonLayout = null;		//탭이 누르지지 않았을 때를 대비해서
	private LinearLayout m3DFormatLayout = null;		//탭이 누르지지 않았을 때를 대비해서
	private LinearLayout m3DRotationLayout = null;	//탭이 누르지지 않았을 때를 대비해서
	
	private PanelButtonImage mTapShadowNone = null;
	private LinearLayout mTapShadowMain = null;
	private CheckBox	mTapShadowNoneCheck = null;
	/**
	 * Preset buttons of the shadow tab. Their tags hold the preset numbers shared with
	 * swapShadowEffectPreset and refreshShadow: 1 to 9 for outer, 10 to 18 for inner and 19 to 23
	 * for perspective shadows.
	 */
	private ArrayList<ImageButton> mTapShadowOut  = null;
	private ArrayList<ImageButton> mTapShadowIn  = null;
	private ArrayList<ImageButton> mTapShadowPers  = null;
	/**
	 * setCheckShadowInShow can switch this to false before the inner buttons are collected. When
	 * it is false, mTapShadowIn stays null.
	 */
	private boolean bShowShadowIn = true;							//inner 그림자 표시 여부
	/**
	 * Reset by initShadowLayout for each layout variant. refreshShadowOff and the perspective loop
	 * in refreshShadowOn iterate up to these counts, not up to the list sizes, so a list must hold
	 * at least this many buttons.
	 */
	private int nShadowOuterCount = 9;
	private int nShadowPerspectiveCount = 5;
	
	private LinearLayout mTapReflectionMain = null;
	private LinearLayout mReflectOption = null;
	private ArrayList<ImageButton> mTabReflect = null;
	private WheelButton  mReflectionTrans = null;
	private WheelButton  mReflectionSz = null;
	/**
	 * Used only as the initial capacity of mTabReflect.
	 */
	private int nReflectOptionCount = 6;
	
	private LinearLayout mTapNeonMain = null;
	private CommonPanelColor mNeonColor = null;
	private WheelButton  mNeonSz = null;
	
	private LinearLayout mTap3DFormatMain = null;
	private CheckBox	mTap3DFormatNoneCheck = null;
	private ArrayList<ImageButton> m_a3DFormatTemplate = null;
	/**
	 * Last bevel preset chosen or read from the engine. Unchecking the "none" box writes it back,
	 * and its ordinal minus one indexes m_a3DFormatTemplate.
	 */
	private ObjectAPI.Object3dFormat m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.NONE;
	private WheelButton  mTap3DFormatDepth = null;
	
	private LinearLayout mTap3DRotationMain = null;
	private CheckBox	mTap3DRotationNoneCheck = null;
	private ArrayList<ImageButton> m_a3DRotationTemplate = null;
	/**
	 * Last rotation preset chosen or read from the engine. get3DRotationButtonIndex maps it to a
	 * position in m_a3DRotationTemplate.
	 */
	private ObjectAPI.Object3dRotation m_n3DRotationTemplate = ObjectAPI.Object3dRotation.NONE;
	
	/**
	 * Set by initLayer. It decides which tabs showSupportDMLEffect wires and which shadow layout
	 * and button counts initShadowLayout uses.
	 */
	private int mPanelType = 0;
	private int mCurTapId = R.id.effrect_tab1;
	/**
	 * When false, only the shadow tab is wired, the effect header is hidden and the shadow tab
	 * uses a reduced button set.
	 */
	private boolean mbShowDMLEffect = true;
	
	/**
	 * Read while the tabs are wired and while each content layout is built. setStyleType therefore
	 * has to be called before initLayer for the styling to take effect at creation.
	 */
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	
	/**
	 * Notified after a "none" box changes and after the 3D tabs refresh, so the owner can update
	 * its own controls.
	 */
	public interface PanelEffectButtonListener {
		public void onCheckCtrl();
	}

	public PanelEffectButtonListener mEffectListener = null;
	public void setPanelEffectButtonListener(PanelEffectButtonListener _pl) {
		mEffectListener = _pl;
	}
	/**
	 * Only keeps the context. initLayer must run before the panel is used, and the content layouts
	 * later cast this context to Activity, so it has to be an Activity.
	 */
	public ShapeEffectButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Steps run in a fixed order: store the collaborators, inflate the shell, wire the tab
	 * headers, then open mCurTapId. SetTap uses the header fields that addEvent assigns, so it
	 * cannot come earlier.
	 */
	public void initLayer(DocumentFragment fragment, EditPanelCommand cmd, int nPanel, boolean bEffect) {
		mFragment = fragment;
		mActivity = mFragment.getActivity();
		mCmd = cmd;
		mPanelType = nPanel;
		mbShowDMLEffect = bEffect;
		LayoutInflater inflater =  (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root with attachToRoot true places the inflated shell directly inside
		// this LinearLayout, which is why the findViewById calls that follow search this view.
		inflater.inflate(R.layout.edit_panel_kit_shape_effect, this, true);
		addEvent();
		SetTap(mCurTapId);
		if( mbShowDMLEffect == false )
		{
			// Without the DML effects the header row is hidden entirely, leaving only the shadow
			// content.
			View vEffHead = findViewById(R.id.effrect_head);
			vEffHead.setVisibility(View.GONE);
		}
		// Runs after addEvent, because it can only disable headers that have already been
		// assigned.
		checkSupportEffect();
	}
	
	private void SetTap(int nTapId) {
		mCurTapId = nTapId;
		// Deselect the shadow header and hide its content if it exists. If the content has never
		// been built and the shadow tab is the target, build it now so the show step below finds a
		// non-null layout.
		if(mTapShadow != null) {
			mTapShadow.setSelected(false);
			if(mShadowLayout != null)
				mShadowLayout.setVisibility(View.GONE);
			else if(nTapId == R.id.effrect_tab1)
				initShadowLayout();
		}
		if(mTapNeon != null) {
			mTapNeon.setSelected(false);
			if(mNeonLayout != null)
				mNeonLayout.setVisibility(View.GONE);
			else if(nTapId == R.id.effrect_tab2)
				initNeonLayout();
		}
		if(mTapReflection != null) {
			mTapReflection.setSelected(false);
			if(mReflectionLayout != null)
				mReflectionLayout.setVisibility(View.GONE);
			else if(nTapId == R.id.effrect_tab3)
				initReflectionLayout();
		}
		if(mTap3DFormat != null) {
			mTap3DFormat.setSelected(false);
			if(m3DFormatLayout != null)
				m3DFormatLayout.setVisibility(View.GONE);
			else if(nTapId == R.id.effrect_tab4)
				init3DFormatLayout();
		}
		if(mTap3DRotation != null) {
			mTap3DRotation.setSelected(false);
			if(m3DRotationLayout != null)
				m3DRotationLayout.setVisibility(View.GONE);
			else if(nTapId == R.id.effrect_tab5)
				init3DRoatationLayout();
		}
		
		// Second pass: load the engine values into the target tab and show it. The 3D tabs also
		// re-run checkEffectCtrl, which can disable them again when the view does not support 3D.
		if(nTapId == R.id.effrect_tab1) {
			refreshShadow();
			mTapShadow.setSelected(true);
			mShadowLayout.setVisibility(View.VISIBLE);
		} else if(nTapId == R.id.effrect_tab2) {
			refreshReflection();
			mTapReflection.setSelected(true);
			mReflectionLayout.setVisibility(View.VISIBLE);
		} else if(nTapId == R.id.effrect_tab3) {
			refreshNeon();
			mTapNeon.setSelected(true);
			mNeonLayout.setVisibility(View.VISIBLE);
		} else if(nTapId == R.id.effrect_tab4) {
			refresh3DFormat();
			mTap3DFormat.setSelected(true);
			m3DFormatLayout.setVisibility(View.VISIBLE);
			checkEffectCtrl();
		} else if(nTapId == R.id.effrect_tab5) {
			refresh3DRotation();
			mTap3DRotation.setSelected(true);
			m3DRotationLayout.setVisibility(View.VISIBLE);
			checkEffectCtrl();
		}
	}
	
	/**
	 * For documents whose extension type is 29, the shadow, reflection and neon headers are
	 * disabled. Headers that were never wired are skipped.
	 */
	private void checkSupportEffect() {
		if( mFragment.getDocInfo().getDocExtType() == 29 )
		{
			if( mTapShadow != null )
				mTapShadow.setEnabled(false);
			if( mTapReflection != null )
				mTapReflection.setEnabled(false);
			if( mTapNeon != null )
				mTapNeon.setEnabled(false);
		}
	}
	
	/**
	 * new Handler() binds to the Looper of the calling thread, so this has to be called on a
	 * thread that has one. Each case writes the wheel value to the engine and then brings the UI
	 * back in line. The reflection cases re-match the preset buttons, because a hand-set value may
	 * no longer equal any preset. The neon size and depth cases re-read their whole tab through
	 * cmdUI.
	 */
	public void postInflate() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what) {
				case HANDLER_REFLCET_TRANS:
					ImageAPI.getInstance().setReflectionOpacity(msg.arg1);
					unSelectReflectStyleButton();
					break;
				case HANDLER_REFLCET_SIZE:
					ImageAPI.getInstance().setReflectionSize(msg.arg1);
					unSelectReflectStyleButton();
					break;
				case HANDLER_NEON_SIZE:
					ImageAPI.getInstance().setNeonSize(msg.arg1);
					cmdUI(R.id.effrect_tab3);
					break;
				case HANDLER_3DFORMAT_DEAPTH:
					ShapeAPI.getInstance().set3dFormatDepth(msg.arg1);
					cmdUI(R.id.effrect_tab4);
					break;
				}
			}
		};
	}
	
	/**
	 * With the DML effects, the wiring depends on the panel type. Without them, only the shadow
	 * header gets a listener and tabs 2 to 5 are hidden, so mTapReflection, mTapNeon and the 3D
	 * headers stay null.
	 */
	public void addEvent() {
		if( mbShowDMLEffect == true )
		{
			showSupportDMLEffect();
		}
		else
		{
			mTapShadow = (LinearLayout)findViewById(R.id.effrect_tab1);
			mTapShadow.setOnClickListener(mTapClickListener);
			
			View vEffTab2 = findViewById(R.id.effrect_tab2);
			vEffTab2.setVisibility(View.GONE);
			View vEffTab3 = findViewById(R.id.effrect_tab3);
			vEffTab3.setVisibility(View.GONE);
			View vEffTab4 = findViewById(R.id.effrect_tab4);
			vEffTab4.setVisibility(View.GONE);
			View vEffTab5 = findViewById(R.id.effrect_tab5);
			vEffTab5.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shared by the three "none" check boxes. Checking a box writes the NONE preset to the engine
	 * and greys out its button grid. Unchecking restores a preset: the shadow default, the
	 * remembered bevel (CIRCLE if none was remembered) or the remembered rotation (AXIS_2_LEFT if
	 * none). The refresh methods detach this listener while they set the box, so only a user
	 * change reaches the engine.
	 */
	private CheckBox.OnCheckedChangeListener mCheckListener = new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean bState) {
			int nId = buttonView.getId();
			
			if(bState == true) {
				if(nId == R.id.shadowNone) {
					ImageAPI.getInstance().setShadowPreset(ObjectAPI.ObjectShadow.NONE);
					refreshShadowOff();
				} else if(nId == R.id.solidNone) {
					ShapeAPI.getInstance().set3dFormat(ObjectAPI.Object3dFormat.NONE);
					refresh3DFormatBtn(false);
				} else if(nId == R.id.rotationNone) {
					ShapeAPI.getInstance().set3dRotation(ObjectAPI.Object3dRotation.NONE);
					m_n3DRotationTemplate = ObjectAPI.Object3dRotation.NONE;
					refresh3DRotationBtn();
				}
			} else {
				if(nId == R.id.shadowNone) {
					ImageAPI.getInstance().setShadowPreset(ObjectAPI.ObjectShadow.OFFSET_LEFT_TOP);
					// Preset 1 is the button tagged 1, which swapShadowEffectPreset maps to
					// OFFSET_LEFT_TOP, so the highlighted button matches the preset written on the
					// line above.
					refreshShadowOn(1);
				} else if(nId == R.id.solidNone) {
					if( m_n3DFormatTopBevelType == ObjectAPI.Object3dFormat.NONE )
					{
						// Topfomat의 default는 circle이다.
						m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.CIRCLE;
					}
					ShapeAPI.getInstance().set3dFormat(m_n3DFormatTopBevelType);
					refresh3DFormatBtn(true);
				} else if(nId == R.id.rotationNone) {
					if( m_n3DRotationTemplate == ObjectAPI.Object3dRotation.NONE )
						m_n3DRotationTemplate = ObjectAPI.Object3dRotation.AXIS_2_LEFT;
					ShapeAPI.getInstance().set3dRotation(m_n3DRotationTemplate);
					refresh3DRotationBtn();
				}
			}
			
			// The 3D support check runs after every box change, because re-enabling a grid must
			// still respect what the view supports.
			checkEffectCtrl();
			if( mEffectListener != null )
				mEffectListener.onCheckCtrl();
		}
	};
	
	/**
	 * Rebuilds the tab layout only when a different tab is tapped. refreshTap then reapplies
	 * header selection and visibility, and cmdUI reloads that tab's values from the engine, so
	 * tapping the open tab again still refreshes it.
	 */
	private OnClickListener mTapClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(mCurTapId != v.getId()) {
				initTap(v.getId());
			}
			mCurTapId = v.getId();
			refreshTap();
			cmdUI(mCurTapId);
			
		}
	};

	// Tap 처리	
	public void initTap(int id) {
		// Hides every content layout that has been built and deselects every wired header before
		// showing the requested tab. The requested tab's content is built on first use, and the
		// method ends with the 3D support check.
		if(mShadowLayout != null)
			mShadowLayout.setVisibility(View.GONE);
		if(mReflectionLayout != null)
			mReflectionLayout.setVisibility(View.GONE);
		if(mNeonLayout != null)
			mNeonLayout.setVisibility(View.GONE);
		if(m3DFormatLayout != null)
			m3DFormatLayout.setVisibility(View.GONE);
		if(m3DRotationLayout != null)
			m3DRotationLayout.setVisibility(View.GONE);
		
		if(mTapShadow != null)
			mTapShadow.setSelected(false);
		if(mTapReflection != null)
			mTapReflection.setSelected(false);
		if(mTapNeon != null)
			mTapNeon.setSelected(false);
		if(mTap3DFormat != null)
			mTap3DFormat.setSelected(false);
		if(mTap3DRotation != null)
			mTap3DRotation.setSelected(false);
		
		if(id == R.id.effrect_tab1) {
			if(mShadowLayout == null)
				initShadowLayout();
			mTapShadow.setSelected(true);
			mShadowLayout.setVisibility(View.VISIBLE);
		} else if(id == R.id.effrect_tab2) {
			if(mReflectionLayout == null)
				initReflectionLayout();
			mTapReflection.setSelected(true);
			mReflectionLayout.setVisibility(View.VISIBLE);
		} else if(id == R.id.effrect_tab3) {
			if(mNeonLayout == null)
				initNeonLayout();
			mTapNeon.setSelected(true);
			mNeonLayout.setVisibility(View.VISIBLE);
		} else if(id == R.id.effrect_tab4) {
			if(m3DFormatLayout == null)
				init3DFormatLayout();
			mTap3DFormat.setSelected(true);
			m3DFormatLayout.setVisibility(View.VISIBLE);	
		} else if(id == R.id.effrect_tab5) {
			if(m3DRotationLayout == null)
				init3DRoatationLayout();
			mTap3DRotation.setSelected(true);
			m3DRotationLayout.setVisibility(View.VISIBLE);
		}
		checkEffectCtrl();
	}
	
	/**
	 * Returns false without doing anything if the shadow content already exists, so repeated calls
	 * are harmless. Otherwise it inflates the stub, picks one of several shadow layouts, collects
	 * whichever preset buttons that layout contains, tags each with its preset number and wires
	 * the shared click listener.
	 */
	private boolean initShadowLayout() {
		if(mShadowLayout != null)	//탭이 누르지지 않았을 때를 대비해서
			return false;
		

		ViewStub stub = (ViewStub)findViewById(R.id.stub_tab1_contents);
		// After the first inflate the stub is replaced by its layout and no longer found, hence
		// the null check.
		if (stub != null)
			stub.inflate();
		mShadowLayout = (LinearLayout)findViewById(R.id.tab1_contents);
		// Must run before the inner-button block below, because it decides whether the inner
		// shadow buttons are collected at all.
		setCheckShadowInShow();
	
		nShadowOuterCount = 9;
		nShadowPerspectiveCount = 5;
		
		// Variant choice. With the DML effects: panel type 16 uses the video layout, extension
		// type 29 uses a layout with 8 outer and 4 perspective buttons, and anything else uses the
		// full 9 and 5. Without the DML effects: extension type 29 gives 8 outer and any other
		// type gives 4 outer, with 4 perspective buttons unless the panel type is 16 or 2, which
		// gives 0. Example: no DML effects, panel type 2, extension type not 29 gives 4 outer and
		// 0 perspective.
		if( mbShowDMLEffect == true )
		{
			if( mPanelType == 16 )
			{
				// The cast requires the constructor's context to be an Activity.
				LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_video_shadow, mShadowLayout, true);
			}
			else if( mFragment.getDocInfo().getDocExtType() == 29)
			{
				LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_odt_shadow, mShadowLayout, true);
				nShadowOuterCount = 8;
				nShadowPerspectiveCount = 4;
			}
			else
			{
				LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_shadow, mShadowLayout, true);
			}
		}
		else
		{
			if(mFragment.getDocInfo().getDocExtType() == 29)
			{
				LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_odt_shadow, mShadowLayout, true);
				nShadowOuterCount = 8;
			}
			else
			{
				LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
				inflater.inflate(R.layout.edit_panel_kit_shape_effect_2003_shadow, mShadowLayout, true);
				nShadowOuterCount = 4;
			}
			nShadowPerspectiveCount = 4;
			
			if( mPanelType == 16 ||
				mPanelType == 2 )
			{
				nShadowPerspectiveCount = 0;
			}
		}
		
		mTapShadowMain = (LinearLayout)mShadowLayout.findViewById(R.id.shadowMain);
	
		mTapShadowNoneCheck = (CheckBox)mShadowLayout.findViewById(R.id.shadowNone);
		GUIStyleInfo.applyLeftCheckBox(mTapShadowNoneCheck, mFragment.getDocInfo().getDocType());
		mTapShadowNoneCheck.setOnCheckedChangeListener(mCheckListener);
		
		// Each id is looked up separately, and ids absent from the chosen layout return null and
		// are skipped. The list therefore holds only the buttons that exist, while each tag still
		// equals the button's preset number.
		mTapShadowOut = new ArrayList<ImageButton>(nShadowOuterCount);
		ImageButton btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut1);
		if( btnShadow != null )
		{
			btnShadow.setTag(1);
			mTapShadowOut.add(btnShadow);
		}
		btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut2);
		if( btnShadow != null )
		{
			btnShadow.setTag(2);
			mTapShadowOut.add(btnShadow);
		}
		btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut3);
		if( btnShadow != null )
		{
			btnShadow.setTag(3);
			mTapShadowOut.add(btnShadow);
		}
		btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut4);
		if( btnShadow != null )
		{
			btnShadow.setTag(4);
			mTapShadowOut.add(btnShadow);
		}
		btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut5);
		if( btnShadow != null )
		{
			btnShadow.setTag(5);
			mTapShadowOut.add(btnShadow);
		}
		btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut6);
		if( btnShadow != null )
		{
			btnShadow.setTag(6);
			mTapShadowOut.add(btnShadow);
		}
		btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut7);
		if( btnShadow != null )
		{
			btnShadow.setTag(7);
			mTapShadowOut.add(btnShadow);
		}
		btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut8);
		if( btnShadow != null )
		{
			btnShadow.setTag(8);
			mTapShadowOut.add(btnShadow);
		}
		btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowOut9);
		if( btnShadow != null )
		{
			btnShadow.setTag(9);
			mTapShadowOut.add(btnShadow);
		}
		
		// Every collected button shares one listener, which maps the clicked view id back to the
		// preset number.
		for(int i = 0; i < mTapShadowOut.size(); ++i)
			mTapShadowOut.get(i).setOnClickListener(mShadowClickListener);
		
		if( bShowShadowIn == true )
		{
			// Inner buttons carry tags 10 to 18, continuing the numbering after the nine outer
			// presets.
			mTapShadowIn = new ArrayList<ImageButton>(9);
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn1);
			if( btnShadow != null )
			{
				btnShadow.setTag(10);
				mTapShadowIn.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn2);
			if( btnShadow != null )
			{
				btnShadow.setTag(11);
				mTapShadowIn.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn3);
			if( btnShadow != null )
			{
				btnShadow.setTag(12);
				mTapShadowIn.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn4);
			if( btnShadow != null )
			{
				btnShadow.setTag(13);
				mTapShadowIn.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn5);
			if( btnShadow != null )
			{
				btnShadow.setTag(14);
				mTapShadowIn.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn6);
			if( btnShadow != null )
			{
				btnShadow.setTag(15);
				mTapShadowIn.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn7);
			if( btnShadow != null )
			{
				btnShadow.setTag(16);
				mTapShadowIn.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn8);
			if( btnShadow != null )
			{
				btnShadow.setTag(17);
				mTapShadowIn.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.shadowIn9);
			if( btnShadow != null )
			{
				btnShadow.setTag(18);
				mTapShadowIn.add(btnShadow);
			}
			
			for(int i = 0; i < mTapShadowIn.size(); ++i)
				mTapShadowIn.get(i).setOnClickListener(mShadowClickListener);
		}
		
		// perspective 그림자를 쓰지 않으면 관련 뷰를 숨긴다
		if( nShadowPerspectiveCount == 0 )
		{
			TextView persText = (TextView)mShadowLayout.findViewById(R.id.perspective_tv);
			if( persText != null )
				persText.setVisibility(View.GONE);
			
			LinearLayout perspectiveLayout = (LinearLayout)mShadowLayout.findViewById(R.id.perspective_shadow_2003);
			if( perspectiveLayout != null )
				perspectiveLayout.setVisibility(View.GONE);
		}
		else
		{
			// Perspective buttons carry tags 19 to 23, the last range handled by
			// swapShadowEffectPreset.
			mTapShadowPers = new ArrayList<ImageButton>(nShadowPerspectiveCount);
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.pers1);
			if( btnShadow != null )
			{
				btnShadow.setTag(19);
				mTapShadowPers.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.pers2);
			if( btnShadow != null )
			{
				btnShadow.setTag(20);
				mTapShadowPers.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.pers3);
			if( btnShadow != null )
			{
				btnShadow.setTag(21);
				mTapShadowPers.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.pers4);
			if( btnShadow != null )
			{
				btnShadow.setTag(22);
				mTapShadowPers.add(btnShadow);
			}
			btnShadow = (ImageButton)mShadowLayout.findViewById(R.id.pers5);
			if( btnShadow != null )
			{
				btnShadow.setTag(23);
				mTapShadowPers.add(btnShadow);
			}
			for(int i = 0; i < mTapShadowPers.size(); ++i)
				mTapShadowPers.get(i).setOnClickListener(mShadowClickListener);
		}
		applyStyleTypeForShadowLayout();
		return true;
	}
	
	/**
	 * Gives each shadow preset button the item background for mStyleType. Each list is checked for
	 * null because the inner and perspective lists may not exist for this panel. It is public so
	 * the owner can restyle after changing the style type.
	 */
	public void applyStyleTypeForShadowLayout()
	{
		int nResShapeBtnID = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		if( mTapShadowOut != null )
		{
			for( ImageButton btnView : mTapShadowOut )
				btnView.setBackgroundResource(nResShapeBtnID);
		}
		if( mTapShadowIn != null )
		{
			for( ImageButton btnView : mTapShadowIn )
				btnView.setBackgroundResource(nResShapeBtnID);
		}
		if( mTapShadowPers != null )
		{
			for( ImageButton btnView : mTapShadowPers )
				btnView.setBackgroundResource(nResShapeBtnID);
		}
	}
	
	/**
	 * Maps the clicked id to its preset number (shadowOut1 to 9 give 1 to 9, shadowIn1 to 9 give
	 * 10 to 18, pers1 to 5 give 19 to 23). It clears the selection in all three groups so that
	 * only one shadow button is marked, then unchecks "none", undims the grid and sends the preset
	 * to the engine.
	 */
	private OnClickListener mShadowClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int nSelected = 0;
			if(v.getId() == R.id.shadowOut1) nSelected = 1;
			else if(v.getId() == R.id.shadowOut2) nSelected = 2;
			else if(v.getId() == R.id.shadowOut3) nSelected = 3;
			else if(v.getId() == R.id.shadowOut4) nSelected = 4;
			else if(v.getId() == R.id.shadowOut5) nSelected = 5;
			else if(v.getId() == R.id.shadowOut6) nSelected = 6;
			else if(v.getId() == R.id.shadowOut7) nSelected = 7;
			else if(v.getId() == R.id.shadowOut8) nSelected = 8;
			else if(v.getId() == R.id.shadowOut9) nSelected = 9;
			else if(v.getId() == R.id.shadowIn1) nSelected = 10; 
			else if(v.getId() == R.id.shadowIn2) nSelected = 11; 
			else if(v.getId() == R.id.shadowIn3) nSelected = 12; 
			else if(v.getId() == R.id.shadowIn4) nSelected = 13; 
			else if(v.getId() == R.id.shadowIn5) nSelected = 14; 
			else if(v.getId() == R.id.shadowIn6) nSelected = 15; 
			else if(v.getId() == R.id.shadowIn7) nSelected = 16; 
			else if(v.getId() == R.id.shadowIn8) nSelected = 17; 
			else if(v.getId() == R.id.shadowIn9) nSelected = 18;
			else if(v.getId() == R.id.pers1) nSelected = 19;
			else if(v.getId() == R.id.pers2) nSelected = 20;
			else if(v.getId() == R.id.pers3) nSelected = 21;
			else if(v.getId() == R.id.pers4) nSelected = 22;
			else if(v.getId() == R.id.pers5) nSelected = 23;
			
			if( mTapShadowOut != null )
			{
				for(int i = 0; i < mTapShadowOut.size(); ++i)
					mTapShadowOut.get(i).setSelected(false);
			}
			
			if( bShowShadowIn == true && mTapShadowIn != null )
			{
				for(int i = 0; i < mTapShadowIn.size(); ++i)
					mTapShadowIn.get(i).setSelected(false);
			}
			
			if( mTapShadowPers != null )
			{
				for(int i = 0; i < mTapShadowPers.size(); ++i)
					mTapShadowPers.get(i).setSelected(false);
			}
			
			v.setSelected(true);
			mTapShadowNoneCheck.setChecked(false);
			mTapShadowMain.setAlpha(1.0f);

			// Example: tapping shadowIn5 gives 14, which swapShadowEffectPreset turns into
			// INSIDE_CENTER. An id outside the table leaves 0, which maps to NONE.
			ImageAPI.getInstance().setShadowPreset(swapShadowEffectPreset(nSelected));
		}
	};
	
	/**
	 * Builds the reflection content once, like the other init methods. The preset option row is
	 * shown only for panel type 16. The two wheels get ids 16 and 17 in initLayout, the same ids
	 * that updateByWheelButton handles, and report changes through mHandler.
	 */
	private boolean initReflectionLayout() {
		if(mReflectionLayout != null)//탭이 누르지지 않았을 때를 대비해서
			return false;

		ViewStub stub = (ViewStub)findViewById(R.id.stub_tab2_contents);
		if (stub != null)
			stub.inflate();
		mReflectionLayout = (LinearLayout)findViewById(R.id.tab2_contents);
		LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
		inflater.inflate(R.layout.edit_panel_kit_shape_effect_reflect, mReflectionLayout, true);
		
		mReflectOption = (LinearLayout)mReflectionLayout.findViewById(R.id.reflectoptionlist);
		mTapReflectionMain = (LinearLayout)mReflectionLayout.findViewById(R.id.reflectMain);
		if( 16 == mPanelType )
			mReflectOption.setVisibility(View.VISIBLE);
		else
			mReflectOption.setVisibility(View.GONE);
		
		mReflectionTrans = (WheelButton)mReflectionLayout.findViewById(R.id.reflectTrans);
		mReflectionTrans.setStyleType(mStyleType);
		mReflectionTrans.initLayout(this.getContext(), 4, 16);
		mReflectionTrans.addIntData(0, 100, 101, 1, 0, 10, R.string.dm_opaticy_per);
		mReflectionTrans.addHandler(this.mHandler, HANDLER_REFLCET_TRANS);
		mReflectionTrans.postInflate();
		
		mReflectionSz = (WheelButton)mReflectionLayout.findViewById(R.id.reflectSize);
		mReflectionSz.setStyleType(mStyleType);
		mReflectionSz.initLayout(this.getContext(), 4, 17);
		mReflectionSz.addIntData(0, 100, 101, 1, 0.0, 10, R.string.dm_size_per, true);
		mReflectionSz.addHandler(this.mHandler, HANDLER_REFLCET_SIZE);
		mReflectionSz.postInflate();
		
		// Tags 1 to 6 follow the same order as swapReflectionPreset and the size table in
		// unSelectReflectStyleButton.
		mTabReflect = new ArrayList<ImageButton>(nReflectOptionCount);
		ImageButton btnView = (ImageButton)mReflectionLayout.findViewById(R.id.reflectoption1);
		if( btnView != null )
		{
			btnView.setTag(1);
			mTabReflect.add(btnView);
		}
		btnView = (ImageButton)mReflectionLayout.findViewById(R.id.reflectoption2);
		if( btnView != null )
		{
			btnView.setTag(2);
			mTabReflect.add(btnView);
		}
		btnView = (ImageButton)mReflectionLayout.findViewById(R.id.reflectoption3);
		if( btnView != null )
		{
			btnView.setTag(3);
			mTabReflect.add(btnView);
		}
		btnView = (ImageButton)mReflectionLayout.findViewById(R.id.reflectoption4);
		if( btnView != null )
		{
			btnView.setTag(4);
			mTabReflect.add(btnView);
		}
		btnView = (ImageButton)mReflectionLayout.findViewById(R.id.reflectoption5);
		if( btnView != null )
		{
			btnView.setTag(5);
			mTabReflect.add(btnView);
		}
		btnView = (ImageButton)mReflectionLayout.findViewById(R.id.reflectoption6);
		if( btnView != null )
		{
			btnView.setTag(6);
			mTabReflect.add(btnView);
		}
		
		for (int i = 0; i < mTabReflect.size(); i ++) {
			mTabReflect.get(i).setOnClickListener(mReflectClickListener);
		}
		applyStyleTypeForReflectionLayout();
		return true;
	}
	
	/**
	 * Iterates mTabReflect without a null check, so it may only run after initReflectionLayout has
	 * built the list.
	 */
	public void applyStyleTypeForReflectionLayout()
	{
		int nResShapeBtnID = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for( ImageButton btnView : mTabReflect )
			btnView.setBackgroundResource(nResShapeBtnID);
	}

	/**
	 * Marks the tapped preset button alone and sends the preset to the engine through VideoAPI.
	 * cmdUI for the reflection tab then reads back the transparency and size that the preset set,
	 * so the wheels show the preset's values. An unknown id leaves -1, which swapReflectionPreset
	 * turns into null.
	 */
	private OnClickListener mReflectClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int nSelected = -1;
			
			if(v.getId() == R.id.reflectoption1) nSelected = 1;
			else if(v.getId() == R.id.reflectoption2) nSelected = 2;
			else if(v.getId() == R.id.reflectoption3) nSelected = 3;
			else if(v.getId() == R.id.reflectoption4) nSelected = 4;
			else if(v.getId() == R.id.reflectoption5) nSelected = 5;
			else if(v.getId() == R.id.reflectoption6) nSelected = 6;
			
			if( mTabReflect != null )
			{
				for(int i = 0; i < mTabReflect.size(); ++i)
					mTabReflect.get(i).setSelected(false);
			}

			v.setSelected(true);
			
			VideoAPI.getInstance().setReflectionPreset(swapReflectionPreset(nSelected));
			
			cmdUI(R.id.effrect_tab2);
		}
	};
	
	/**
	 * Builds the neon content once. The color picker is given type 16, which updateByColorPicker
	 * compares against, and starts with color -1. The size wheel has id 18 in initLayout, matching
	 * updateByWheelButton.
	 */
	private boolean initNeonLayout() {
		if(mNeonLayout != null)	//탭이 누르지지 않았을 때를 대비해서
			return false;

		ViewStub stub = (ViewStub)findViewById(R.id.stub_tab3_contents);
		if (stub != null)
			stub.inflate();
		mNeonLayout = (LinearLayout)findViewById(R.id.tab3_contents);
		LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
		inflater.inflate(R.layout.edit_panel_kit_shape_effect_neon, mNeonLayout, true);
		
		mTapNeonMain = (LinearLayout)mNeonLayout.findViewById(R.id.neonMain);
		
		mNeonColor = (CommonPanelColor)mNeonLayout.findViewById(R.id.neonColor);
		mNeonColor.setFragment(mFragment);
		mNeonColor.setType(16);
		mNeonColor.setColor(-1L, false);
		mNeonColor.setStyleType(mStyleType);
		// Runs when the user picks a color. Color 0 pins the size wheel at 1 and disables it. Any
		// other color re-enables the wheel and re-sends its current size, because a size set while
		// the color was 0 may not reflect what the wheel shows. The color itself is always written
		// last, from msg.arg1.
		mNeonColor.setOnChangeColorHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				
				// Neon으로 No Fill을 선택하면 Neon Size를 최소화
				if (mNeonColor.getColor() == 0) {
					
					// The callback reads mNeonSz, which is assigned a few lines below. This works
					// because the callback only runs after initNeonLayout has returned.
					mNeonSz.setData(1, false);
					mNeonSz.setUIEnable(false);
				} else {
					
					mNeonSz.setUIEnable(true);
					ImageAPI.getInstance().setNeonSize(mNeonSz.getIntData());
				}
				
				ImageAPI.getInstance().setNeonColor(msg.arg1);
				return true;
			}
		});
		
		mNeonSz = (WheelButton)mNeonLayout.findViewById(R.id.neonSize);
		mNeonSz.setStyleType(mStyleType);
		mNeonSz.initLayout(this.getContext(), 4, 18);
		// The size range starts at 1, unlike the 0-based reflection and depth wheels.
		mNeonSz.addIntData(1, 100, 100, 1, 1.0, 10, R.string.dm_size_pt, true);
		mNeonSz.addHandler(this.mHandler, HANDLER_NEON_SIZE);
		mNeonSz.postInflate();
			
		return true;
	}

	/**
	 * Builds the 3D format content once. The twelve buttons are added in a fixed order that has to
	 * match the Object3dFormat constants, because refresh3DFormatBtn selects by ordinal minus one.
	 * The depth wheel gets id 32, matching updateByWheelButton, and starts at 0.
	 */
	private boolean init3DFormatLayout() {
		if(m3DFormatLayout != null)	//탭이 누르지지 않았을 때를 대비해서
			return false;

		ViewStub stub = (ViewStub)findViewById(R.id.stub_tab4_contents);
		if (stub != null)
			stub.inflate();
		m3DFormatLayout = (LinearLayout)findViewById(R.id.tab4_contents);
		LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
		inflater.inflate(R.layout.edit_panel_kit_shape_effect_solid, m3DFormatLayout, true);
		
		mTap3DFormatMain = (LinearLayout)m3DFormatLayout.findViewById(R.id.solidMain);
	
		mTap3DFormatNoneCheck = (CheckBox)m3DFormatLayout.findViewById(R.id.solidNone);
		mTap3DFormatNoneCheck.setOnCheckedChangeListener(mCheckListener);
		
		m_a3DFormatTemplate = new ArrayList<ImageButton>(12);
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid1));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid2));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid3));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid4));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid5));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid6));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid7));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid8));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid9));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid10));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid11));
		m_a3DFormatTemplate.add((ImageButton)m3DFormatLayout.findViewById(R.id.solid12));
		
		// The bound of 12 is fixed, so all twelve ids must exist in the layout. A missing one
		// would put null in the list and fail here.
		for(int i = 0; i < 12; ++i) {
			m_a3DFormatTemplate.get(i).setOnClickListener(m3DFormatClickListener);
		}
		
		mTap3DFormatDepth = (WheelButton)m3DFormatLayout.findViewById(R.id.solid_depth);
		mTap3DFormatDepth.setStyleType(mStyleType);
		mTap3DFormatDepth.initLayout(this.getContext(), 4, 32);
		mTap3DFormatDepth.addIntData(0, 200, 201, 1, 5.0, 10, R.string.dm_depth_pt, true);
		mTap3DFormatDepth.addHandler(this.mHandler, HANDLER_3DFORMAT_DEAPTH);
		mTap3DFormatDepth.postInflate();
		mTap3DFormatDepth.setData(0, false);
		
		applyStyleTypeFor3DFormatLayout();
		return true;
	}

	/**
	 * Restyles the "none" box and the bevel buttons for mStyleType. It uses the box and the list
	 * directly, so init3DFormatLayout must have run first.
	 */
	public void applyStyleTypeFor3DFormatLayout() 
	{
		int nCheckBoxRes = GUIStyleInfo.getCheckBoxRes(mStyleType);
		mTap3DFormatNoneCheck.setCompoundDrawablesWithIntrinsicBounds(nCheckBoxRes, 0 , 0, 0);
		
		int nItemBgRes = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for(ImageButton item : m_a3DFormatTemplate) {
			item.setBackgroundResource(nItemBgRes);
		}
	}

	/**
	 * Builds the 3D rotation content once. The ten buttons are added in the order that
	 * get3DRotationButtonIndex assumes, so ddde1 is index 0 and ddde10 is index 9.
	 */
	private boolean init3DRoatationLayout() {
		if(m3DRotationLayout != null)	//탭이 누르지지 않았을 때를 대비해서
			return false;

		ViewStub stub = (ViewStub)findViewById(R.id.stub_tab5_contents);
		if (stub != null)
			stub.inflate();
		m3DRotationLayout = (LinearLayout)findViewById(R.id.tab5_contents);
		LayoutInflater inflater =  ((Activity)mContext).getLayoutInflater();
		inflater.inflate(R.layout.edit_panel_kit_shape_effect_rotation, m3DRotationLayout, true);
		
		mTap3DRotationMain = (LinearLayout)m3DRotationLayout.findViewById(R.id.rotationMain);
		
		mTap3DRotationNoneCheck = (CheckBox)m3DRotationLayout.findViewById(R.id.rotationNone);
		mTap3DRotationNoneCheck.setOnCheckedChangeListener(mCheckListener);
		
		m_a3DRotationTemplate = new ArrayList<ImageButton>(10);
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde1));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde2));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde3));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde4));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde5));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde6));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde7));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde8));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde9));
		m_a3DRotationTemplate.add((ImageButton)m3DRotationLayout.findViewById(R.id.ddde10));
		
		for(int i = 0; i < 10; ++i) {
			m_a3DRotationTemplate.get(i).setOnClickListener(m3DRotationClickListener);
		}
	
		applyStyleTypeFor3DRoatationLayout();
		return true;
	}

	/**
	 * Same as applyStyleTypeFor3DFormatLayout, but for the rotation tab, and with the same need
	 * for its layout to exist first.
	 */
	public void applyStyleTypeFor3DRoatationLayout() 
	{
		int nCheckBoxRes = GUIStyleInfo.getCheckBoxRes(mStyleType);
		mTap3DRotationNoneCheck.setCompoundDrawablesWithIntrinsicBounds(nCheckBoxRes, 0 , 0, 0);
				
		int nItemBgRes = GUIStyleInfo.getPanelItemBGRes(mStyleType);
		for(ImageButton item : m_a3DRotationTemplate) {
			item.setBackgroundResource(nItemBgRes);
		}
	}
	
	/**
	 * Unchecks "none" with the listener detached, so the engine is not told to restore a bevel. It
	 * then undims the grid and clears every selection, leaving the caller to mark one button.
	 */
	private void init3DFormatCtrl() {
		mTap3DFormatNoneCheck.setOnCheckedChangeListener(null);
		mTap3DFormatNoneCheck.setChecked(false);
		mTap3DFormatNoneCheck.setOnCheckedChangeListener(mCheckListener);
		mTap3DFormatMain.setAlpha(1.0f);
		
		for(int i = 0; i < 12; ++i) {
			m_a3DFormatTemplate.get(i).setSelected(false);
		}
	}
	
	/**
	 * Rotation counterpart of init3DFormatCtrl: it unchecks "none" without writing to the engine
	 * and clears all ten selections.
	 */
	private void init3DRotationCtrl() {
		mTap3DRotationNoneCheck.setOnCheckedChangeListener(null);
		mTap3DRotationNoneCheck.setChecked(false);
		mTap3DRotationNoneCheck.setOnCheckedChangeListener(mCheckListener);
		mTap3DRotationMain.setAlpha(1.0f);
		
		for(int i = 0; i < 10; ++i) {
			m_a3DRotationTemplate.get(i).setSelected(false);
		}
	}
	
	/**
	 * Remembers the bevel for the tapped button, resets the controls so only this button is
	 * marked, and writes the bevel to the engine. An id not in the table keeps the previous bevel,
	 * which is then written again.
	 */
	private OnClickListener m3DFormatClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.solid1) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.CIRCLE;
			else if(v.getId() == R.id.solid2) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.RELAXED_INSERT;
			else if(v.getId() == R.id.solid3) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.CROSS;
			else if(v.getId() == R.id.solid4) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.COOL_SLANT;
			else if(v.getId() == R.id.solid5) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.ANGLE;
			else if(v.getId() == R.id.solid6) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.SOFT_ROUND;
			else if(v.getId() == R.id.solid7) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.CONVEX;
			else if(v.getId() == R.id.solid8) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.SLOPE;
			else if(v.getId() == R.id.solid9) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.DIVOT;
			else if(v.getId() == R.id.solid10) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.RIBLET;
			else if(v.getId() == R.id.solid11) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.HARD_EDGE;
			else if(v.getId() == R.id.solid12) m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.ART_DECO;
			
			init3DFormatCtrl();
			v.setSelected(true);

			ShapeAPI.getInstance().set3dFormat(m_n3DFormatTopBevelType);
		}
	};
	
	/**
	 * Same pattern for rotation. The id-to-preset table here is the inverse of
	 * get3DRotationButtonIndex, so a tapped button is re-marked after the next refresh.
	 */
	private OnClickListener m3DRotationClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.ddde1) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.AXIS_2_LEFT;
			else if(v.getId() == R.id.ddde2) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.AXIS_1_RIGHT;
			else if(v.getId() == R.id.ddde3) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.ISOMETRIC_LEFT_DOWN;
			else if(v.getId() == R.id.ddde4) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.ISOMETRIC_RIGHT_UP;
			else if(v.getId() == R.id.ddde5) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.AXIS_1_LEFT;
			else if(v.getId() == R.id.ddde6) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.AXIS_2_RIGHT;
			else if(v.getId() == R.id.ddde7) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.ISOMETRIC_TOP_UP;
			else if(v.getId() == R.id.ddde8) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.ISOMETRIC_BOTTOM_DOWN;
			else if(v.getId() == R.id.ddde9) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.AXIS_2_TOP;
			else if(v.getId() == R.id.ddde10) m_n3DRotationTemplate = ObjectAPI.Object3dRotation.AXIS_1_TOP;
			
			init3DRotationCtrl();
			v.setSelected(true);
			ShapeAPI.getInstance().set3dRotation(m_n3DRotationTemplate);
		}
	};
	
	/**
	 * Refreshes whichever tab is current. The owner calls this when the selection changes.
	 */
	public void cmdUI() {
		cmdUI(mCurTapId);
	}
	
	/**
	 * The id is the one given to each wheel's initLayout: 16 reflection transparency, 17
	 * reflection size, 18 neon size and 32 bevel depth. The wheel is updated and the value goes to
	 * ShapeAPI. The matching tab must already be built, because the wheel fields are used without
	 * a null check.
	 */
	public void updateByWheelButton(int id, int value) {
		switch (id) {
		case 16:
			mReflectionTrans.setData(value, false);
			ShapeAPI.getInstance().setReflectionOpacity(value);
			break;
		case 17:
			mReflectionSz.setData(value, false);
			ShapeAPI.getInstance().setReflectionSize(value);
			break;
		case 18:
			mNeonSz.setData(value, false);
			ShapeAPI.getInstance().setNeonSize(value);
			break;
		case 32:
			mTap3DFormatDepth.setData(value, false);
			ShapeAPI.getInstance().set3dFormatDepth(value);
			break;
		}
	}
	
	/**
	 * Only the neon color picker exists here. bApllyAll refreshes its recent-color list, and the
	 * color is applied only when colorType equals the type 16 set in initNeonLayout. Before the
	 * neon tab is built, nothing happens.
	 */
	public void updateByColorPicker(boolean bApllyAll, int colorType, int color) {
		if(mNeonColor != null)
		{
			if(bApllyAll)
				mNeonColor.updateRecentColor();
			if(colorType == mNeonColor.getType())
				mNeonColor.setColor(color, true);
		}
	}
	
	/**
	 * Inverse of the rotation click table. Example: ISOMETRIC_TOP_UP gives 6, which is button
	 * ddde7. NONE and any other value fall through to 0.
	 */
	private int get3DRotationButtonIndex() {
		int index = 0;
		
		switch(m_n3DRotationTemplate) {
		case AXIS_2_LEFT : index = 0; break;
		case AXIS_1_RIGHT: index = 1; break;
		case ISOMETRIC_LEFT_DOWN: index = 2; break;
		case ISOMETRIC_RIGHT_UP: index = 3; break;
		case AXIS_1_LEFT: index = 4; break;
		case AXIS_2_RIGHT: index = 5; break;
		case ISOMETRIC_TOP_UP: index = 6; break;
		case ISOMETRIC_BOTTOM_DOWN: index = 7; break;
		case AXIS_2_TOP: index = 8; break;
		case AXIS_1_TOP: index = 9; break;
		}
		return index;
	}
	
	/**
	 * Wires the headers by panel type. Types 3, 4 and 10 get all five tabs. Types 9 and 16 get
	 * shadow, reflection and neon, with tabs 4 and 5 hidden. Types 2 and 19 get shadow,
	 * reflection, neon and rotation, with tab 4 hidden. The left, center and right backgrounds
	 * follow which tab ends the visible row, so neon takes the right background when it is last.
	 * Any other type wires no header.
	 */
	public void showSupportDMLEffect() {
		switch(mPanelType) {
		case 3:
		case 4:
		case 10:
			mTapShadow = (LinearLayout)findViewById(R.id.effrect_tab1);
			GUIStyleInfo.applyMultiLeftButtonBackground(mTapShadow, mStyleType);
			mTapShadow.setOnClickListener(mTapClickListener);
			mTapReflection = (LinearLayout)findViewById(R.id.effrect_tab2);
			GUIStyleInfo.applyMultiCenterButtonBackground(mTapReflection, mStyleType);
			mTapReflection.setOnClickListener(mTapClickListener);
			mTapNeon = (LinearLayout)findViewById(R.id.effrect_tab3);
			GUIStyleInfo.applyMultiCenterButtonBackground(mTapNeon, mStyleType);
			mTapNeon.setOnClickListener(mTapClickListener);
			mTap3DFormat = (LinearLayout)findViewById(R.id.effrect_tab4);
			GUIStyleInfo.applyMultiCenterButtonBackground(mTap3DFormat, mStyleType);
			mTap3DFormat.setOnClickListener(mTapClickListener);
			mTap3DRotation = (LinearLayout)findViewById(R.id.effrect_tab5);
			GUIStyleInfo.applyMultiRightButtonBackground(mTap3DRotation, mStyleType);
			mTap3DRotation.setOnClickListener(mTapClickListener);
			break;
		case 9:
		case 16:
			mTapShadow = (LinearLayout)findViewById(R.id.effrect_tab1);
			GUIStyleInfo.applyMultiLeftButtonBackground(mTapShadow, mStyleType);
			mTapShadow.setOnClickListener(mTapClickListener);
			mTapReflection = (LinearLayout)findViewById(R.id.effrect_tab2);
			GUIStyleInfo.applyMultiCenterButtonBackground(mTapReflection, mStyleType);
			mTapReflection.setOnClickListener(mTapClickListener);
			mTapNeon = (LinearLayout)findViewById(R.id.effrect_tab3);
			GUIStyleInfo.applyMultiRightButtonBackground(mTapNeon, mStyleType);
			mTapNeon.setOnClickListener(mTapClickListener);
			
			View vEffTab4 = findViewById(R.id.effrect_tab4);
			vEffTab4.setVisibility(View.GONE);
			View vEffTab5 = findViewById(R.id.effrect_tab5);
			vEffTab5.setVisibility(View.GONE);
			break;
		case 2:
		case 19:
			mTapShadow = (LinearLayout)findViewById(R.id.effrect_tab1);
			GUIStyleInfo.applyMultiLeftButtonBackground(mTapShadow, mStyleType);
			mTapShadow.setOnClickListener(mTapClickListener);
			mTapReflection = (LinearLayout)findViewById(R.id.effrect_tab2);
			GUIStyleInfo.applyMultiCenterButtonBackground(mTapReflection, mStyleType);
			mTapReflection.setOnClickListener(mTapClickListener);
			mTapNeon = (LinearLayout)findViewById(R.id.effrect_tab3);
			GUIStyleInfo.applyMultiCenterButtonBackground(mTapNeon, mStyleType);
			mTapNeon.setOnClickListener(mTapClickListener);
			
			View vEffTab4_2 = findViewById(R.id.effrect_tab4);
			vEffTab4_2.setVisibility(View.GONE);
			mTap3DRotation = (LinearLayout)findViewById(R.id.effrect_tab5);
			GUIStyleInfo.applyMultiRightButtonBackground(mTap3DRotation, mStyleType);
			mTap3DRotation.setOnClickListener(mTapClickListener);
			break;
		}
	}

	/**
	 * Called after a wheel changes the reflection by hand. It clears the preset marks and re-marks
	 * a preset only when the wheels match it exactly: transparency 50 with size 15, 30, 45, 60, 75
	 * or 90 selects buttons 1 to 6. Example: 50 and 45 select the third button, while 50 and 40
	 * select none. The size cases index up to 5, so all six buttons must be present.
	 */
	private void unSelectReflectStyleButton() {
		if(mTabReflect != null)
		{
			for(int i = 0; i < mTabReflect.size(); ++i) {
				mTabReflect.get(i).setSelected(false);
			}
			
			int nTrans = mReflectionTrans != null ? mReflectionTrans.getIntData() : 0;
			int nSize = mReflectionSz != null ? mReflectionSz.getIntData() : 0;
			
			if( nTrans == 50 )
			{
				switch( nSize )
				{
				case 15:
					mTabReflect.get(0).setSelected(true);
					break;
				case 30:
					mTabReflect.get(1).setSelected(true);
					break;
				case 45:
					mTabReflect.get(2).setSelected(true);
					break;
				case 60:
					mTabReflect.get(3).setSelected(true);
					break;
				case 75:
					mTabReflect.get(4).setSelected(true);
					break;
				case 90:
					mTabReflect.get(5).setSelected(true);
					break;
				}
			}
		}
	}

	/**
	 * Deselects and hides each built tab, then shows the one named by mCurTapId and re-runs the 3D
	 * support check. The current tab's header and content must both exist when this runs.
	 */
	public void refreshTap() {
		if(mTapShadow != null && mShadowLayout != null) {
			mTapShadow.setSelected(false);
			mShadowLayout.setVisibility(View.GONE);
		}
		if(mTapReflection != null && mReflectionLayout != null) {
			mTapReflection.setSelected(false);
			mReflectionLayout.setVisibility(View.GONE);
		}
		if(mTapNeon != null && mNeonLayout != null) {
			mTapNeon.setSelected(false);
			mNeonLayout.setVisibility(View.GONE);
		}
		if(mTap3DRotation != null && m3DRotationLayout != null) {
			mTap3DRotation.setSelected(false);
			m3DRotationLayout.setVisibility(View.GONE);
		}
		
		if(mCurTapId == R.id.effrect_tab1) {
			mTapShadow.setSelected(true);
			mShadowLayout.setVisibility(View.VISIBLE);
		} else if(mCurTapId == R.id.effrect_tab2) {
			mTapReflection.setSelected(true);
			mReflectionLayout.setVisibility(View.VISIBLE);
		} else if(mCurTapId == R.id.effrect_tab3) {
			mTapNeon.setSelected(true);
			mNeonLayout.setVisibility(View.VISIBLE);
		} else if(mCurTapId == R.id.effrect_tab4) {
			mTap3DFormat.setSelected(true);
			m3DFormatLayout.setVisibility(View.VISIBLE);
		} else if(mCurTapId == R.id.effrect_tab5) {
			mTap3DRotation.setSelected(true);
			m3DRotationLayout.setVisibility(View.VISIBLE);
		}
		checkEffectCtrl(); 
	}
	
	/**
	 * Turns the engine's shadow style into the preset number used by the button tags, as the
	 * inverse of swapShadowEffectPreset. Example: INSIDE_RIGHT gives 15, the tag of shadowIn6. A
	 * style with no case, such as NONE, keeps 0 and shows the "off" state.
	 */
	private void refreshShadow() {
		int nActive = 0;
		ObjectAPI.ObjectShadow nStyle;
		nStyle = ShapeAPI.getInstance().getShadowStyle();
		switch( nStyle)
		   {
		   case OFFSET_LEFT:
			   nActive=4;
			   break;
		   case OFFSET_RIGHT:
			   nActive=6;
			   break;
		   case OFFSET_TOP:
			   nActive=2;
			   break;
		   case OFFSET_BOTTOM:
			   nActive=8;
			   break;
		   case OFFSET_RIGHT_BOTTOM:
			   nActive=9;
			   break;
		   case OFFSET_LEFT_BOTTOM:
			   nActive=7;
			   break;
		   case OFFSET_RIGHT_TOP:
			   nActive=3;
			   break;
		   case OFFSET_LEFT_TOP:
			   nActive=1;
			   break;
		   case OFFSET_CENTER:
			   nActive=5;
			   break;

		   case INSIDE_LEFT:
			   nActive=13;
			   break;
		   case INSIDE_RIGHT:
			   nActive=15;
			   break;
		   case INSIDE_TOP:
			   nActive=11;
			   break;
		   case INSIDE_BOTTOM:
			   nActive=17;
			   break;
		   case INSIDE_RIGHT_BOTTOM:
			   nActive=18;
			   break;
		   case INSIDE_LEFT_BOTTOM:
			   nActive=16;
			   break;
		   case INSIDE_RIGHT_TOP:
			   nActive=12;
			   break;
		   case INSIDE_LEFT_TOP:
			   nActive=10;
			   break;
		   case INSIDE_CENTER:
			   nActive=14;
			   break;

		   case PERSPECTIVE_UPPER_LEFT:	nActive = 19;	break;
		   case PERSPECTIVE_UPPER_RIGHT:	nActive = 20;	break;
		   case PERSPECTIVE_BOTTOM:		nActive = 21;	break;
		   case PERSPECTIVE_LOWER_LEFT:	nActive = 22;	break;
		   case PERSPECTIVE_LOWER_RIGHT:	nActive = 23;	break;
		   }
		
		// The listener is removed while the box is set, so reflecting the engine state does not
		// write it back to the engine.
		if( mTapShadowNoneCheck != null && mCheckListener != null )
		{
			mTapShadowNoneCheck.setOnCheckedChangeListener(null);
			if(nActive == 0)	
			{
				refreshShadowOff();
			}
			else
			{
				refreshShadowOn(nActive);
			}
			mTapShadowNoneCheck.setOnCheckedChangeListener(mCheckListener);
		}
	}
	
	/**
	 * Checks "none", dims the grid and disables every shadow button. The outer and perspective
	 * loops run to the stored counts and the inner loop to a fixed 9, so each list must be at
	 * least that long, and the inner list must exist whenever bShowShadowIn is true.
	 */
	private void refreshShadowOff()
	{
		mTapShadowNoneCheck.setChecked(true);
		mTapShadowMain.setAlpha(0.3f);
		for(int i = 0; i < nShadowOuterCount; ++i)
		{
			mTapShadowOut.get(i).setSelected(false);
			mTapShadowOut.get(i).setEnabled(false);
		}
		
		if( bShowShadowIn )
		{
			for(int i = 0; i < 9; ++i)
			{
				mTapShadowIn.get(i).setSelected(false);
				mTapShadowIn.get(i).setEnabled(false);
			}
		}
		
		for(int i = 0; i < nShadowPerspectiveCount; ++i)
		{
			mTapShadowPers.get(i).setSelected(false);
			mTapShadowPers.get(i).setEnabled(false);
		}
	}
	
	/**
	 * Unchecks "none", undims the grid, enables every shadow button and selects the one whose tag
	 * equals nActive. Example: nActive 20 selects pers2. The outer and inner loops use the list
	 * sizes, while the perspective loop uses nShadowPerspectiveCount, which is 0 when that list
	 * was never created.
	 */
	private void refreshShadowOn(int nActive)
	{
		mTapShadowNoneCheck.setChecked(false);
		mTapShadowMain.setAlpha(1.0f);
		
		for(int i = 0; i <  mTapShadowOut.size(); ++i)
		{
			final ImageButton btnShadow = mTapShadowOut.get(i);
			btnShadow.setSelected(false);
			btnShadow.setEnabled(true);
			if( btnShadow.getTag() != null && btnShadow.getTag() instanceof Integer )
			{
				if( ( (Integer)btnShadow.getTag() ).intValue() == nActive )
					btnShadow.setSelected(true);
			}
		}
		
		
		if( bShowShadowIn == true )
		{
			for(int i = 0; i < mTapShadowIn.size(); ++i)
			{
				final ImageButton btnShadow = mTapShadowIn.get(i);
				mTapShadowIn.get(i).setSelected(false);
				mTapShadowIn.get(i).setEnabled(true);
				
				if( btnShadow.getTag() != null && btnShadow.getTag() instanceof Integer )
				{
					if( ( (Integer)btnShadow.getTag() ).intValue() == nActive )
						btnShadow.setSelected(true);
				}
			}
		}
		
		
		for(int i = 0; i <  nShadowPerspectiveCount; ++i)
		{
			final ImageButton btnShadow = mTapShadowPers.get(i);
			btnShadow.setSelected(false);
			btnShadow.setEnabled(true);
			if( btnShadow.getTag() != null && btnShadow.getTag() instanceof Integer )
			{
				if( ( (Integer)btnShadow.getTag() ).intValue() == nActive )
					btnShadow.setSelected(true);
			}
		}
		
	}

	/**
	 * The preset is matched by view id rather than by tag. When the engine reports no listed
	 * preset, nActive stays 0, which matches no generated view id, so every button is deselected.
	 * The wheels are then loaded from the engine, and the size is cast to int, which drops any
	 * fraction.
	 */
	private void refreshReflection() {
		int nActive = 0;
		ObjectAPI.ObjectReflection  nPreset = ShapeAPI.getInstance().getReflectionPreset(); 
		switch(nPreset) {
		case SHAPE_REFLECT_STYLE1:	nActive = R.id.reflectoption1;	break;
		case SHAPE_REFLECT_STYLE2:	nActive = R.id.reflectoption2;	break;
		case SHAPE_REFLECT_STYLE3:	nActive = R.id.reflectoption3;	break;
		case SHAPE_REFLECT_STYLE4:	nActive = R.id.reflectoption4;	break;
		case SHAPE_REFLECT_STYLE5:	nActive = R.id.reflectoption5;	break;
		case SHAPE_REFLECT_STYLE6:	nActive = R.id.reflectoption6;	break;
		}
		
		if(mTabReflect != null)
		{
			for(int i = 0; i < mTabReflect.size(); ++i) {
				final ImageButton btnReflect = mTabReflect.get(i);
				if( btnReflect.getId() == nActive )
					btnReflect.setSelected(true);
				else
					btnReflect.setSelected(false);
			}
		}
		
		ObjectAPI.ReflectionInfo reflectInfo = ShapeAPI.getInstance().getReflectionInfo();
		refreshReflectionOn(reflectInfo.nTransparency, (int)reflectInfo.nSize);
	}
	
	private void refreshReflectionOff()
	{
		mTapReflectionMain.setAlpha(0.3f);
		mReflectionTrans.setData(0, false);
		mReflectionSz.setData(0, false);
		mReflectionTrans.setEnabled(false);
		mReflectionSz.setEnabled(false);
	}
	
	/**
	 * Sets both wheels to the given values, enables them and undims the reflection content.
	 */
	private void refreshReflectionOn(int nTrans, int nSize)
	{
		mTapReflectionMain.setAlpha(1.0f);
		mReflectionTrans.setData(nTrans, false);
		mReflectionSz.setData(nSize, false);
		mReflectionTrans.setEnabled(true);
		mReflectionSz.setEnabled(true);
	}
	
	/**
	 * A neon preset of 0 means no neon. In that case the size shows 0 and is disabled, and the
	 * color shows 0. Otherwise the engine's size and color are loaded, with the size cast to int.
	 */
	private void refreshNeon() {
		ObjectAPI.NeonInfo neonInfo = ShapeAPI.getInstance().getNeonInfo();
		
		if(neonInfo.nPreset == 0) {
			mNeonSz.setData(0, false);
			mNeonSz.setUIEnable(false);
			mNeonColor.setColor(0L, false);
		} else {
			mNeonSz.setUIEnable(true);
			mNeonSz.setData((int)neonInfo.nSize, false);
			mNeonColor.setColor((int)neonInfo.nColor, false);
		}
	}
	
	/**
	 * Returns at once for panel types 2 and 19, whose headers hide the format tab. Otherwise it
	 * clears the controls, loads the engine's bevel and depth, and redraws the grid with the
	 * "none" listener detached, so setChecked does not write to the engine. It then re-checks 3D
	 * support and notifies the owner. The depth wheel is switched to always report.
	 */
	private void refresh3DFormat() {
		if( mPanelType == 2 ||
			mPanelType == 19 )
		{
			return;
		}
		
		// Reset before init3DFormatCtrl so that a failure to read the engine does not leave a
		// stale bevel from an earlier selection.
		m_n3DFormatTopBevelType = ObjectAPI.Object3dFormat.NONE; // 3D Format에 대해서 초기화
		init3DFormatCtrl();
		
		if( mTap3DFormatDepth != null )
			mTap3DFormatDepth.setAlwaysReport(true);
		
		m_n3DFormatTopBevelType = ShapeAPI.getInstance().get3dFormatPreset();
		
		if( mTap3DFormatDepth != null )
			mTap3DFormatDepth.setData((int)ShapeAPI.getInstance().get3dFormatDepth(), false);
		
		mTap3DFormatNoneCheck.setOnCheckedChangeListener(null);

		refresh3DFormatBtn();
		
		checkEffectCtrl();
		if( mEffectListener != null )
			mEffectListener.onCheckCtrl();
		
		mTap3DFormatNoneCheck.setOnCheckedChangeListener(mCheckListener);
	}
	
	/**
	 * Loads the engine's rotation, clears the controls and redraws the grid. refresh3DRotationBtn
	 * reattaches the "none" listener itself before returning, so the detach here only covers the
	 * redraw, and the reattach at the end repeats it.
	 */
	private void refresh3DRotation() {
		m_n3DRotationTemplate = ShapeAPI.getInstance().get3dRotationPreset();
		init3DRotationCtrl();
		
		mTap3DRotationNoneCheck.setOnCheckedChangeListener(null);
		
		refresh3DRotationBtn();
		
		checkEffectCtrl();
		if( mEffectListener != null )
			mEffectListener.onCheckCtrl();
		
		mTap3DRotationNoneCheck.setOnCheckedChangeListener(mCheckListener);
	}
	
	/**
	 * Redraws the bevel grid from m_n3DFormatTopBevelType. NONE checks the box and disables all
	 * twelve buttons. Any other value enables them and selects index ordinal minus one, which
	 * assumes NONE is the constant before the twelve presets, in button order. Example: the
	 * constant with ordinal 3 selects the third button.
	 */
	private void refresh3DFormatBtn() {
		if(m_n3DFormatTopBevelType == ObjectAPI.Object3dFormat.NONE) {
			mTap3DFormatNoneCheck.setChecked(true);
			mTap3DFormatMain.setAlpha(0.3f);
			
			for(int i = 0; i < 12; ++i) {
				m_a3DFormatTemplate.get(i).setSelected(false);
				m_a3DFormatTemplate.get(i).setEnabled(false);
			}
		} else {
			mTap3DFormatNoneCheck.setChecked(false);
			mTap3DFormatMain.setAlpha(1.0f);
			
			for(int i = 0; i < 12; ++i) {
				m_a3DFormatTemplate.get(i).setEnabled(true);
			}
			
			m_a3DFormatTemplate.get(m_n3DFormatTopBevelType.ordinal() - 1).setSelected(true);
		}
	}
	
	/**
	 * Variant used by the check box listener. false forces the "off" state whatever the stored
	 * bevel is. true turns the grid on only when a bevel other than NONE is stored, and otherwise
	 * leaves the controls untouched.
	 */
	private void refresh3DFormatBtn(boolean bButtonStyle) {
		if(bButtonStyle == false) {
			mTap3DFormatNoneCheck.setChecked(true);
			mTap3DFormatMain.setAlpha(0.3f);
			
			for(int i = 0; i < 12; ++i) {
				m_a3DFormatTemplate.get(i).setSelected(false);
				m_a3DFormatTemplate.get(i).setEnabled(false);
			}
		} else {
			
			// None이 아닐 떄만
			if( m_n3DFormatTopBevelType != ObjectAPI.Object3dFormat.NONE )
			{
				mTap3DFormatNoneCheck.setChecked(false);
				mTap3DFormatMain.setAlpha(1.0f);
				
				for(int i = 0; i < 12; ++i) {
					m_a3DFormatTemplate.get(i).setEnabled(true);
				}
				
				m_a3DFormatTemplate.get(m_n3DFormatTopBevelType.ordinal() - 1).setSelected(true);
			}
		}
	}
	
	/**
	 * Redraws the rotation grid from m_n3DRotationTemplate. NONE checks the box, disables the
	 * buttons and dims the grid. Any other value enables the buttons and selects the index from
	 * get3DRotationButtonIndex.
	 */
	private void refresh3DRotationBtn() {
		int nIndex = 0;
		if(m_n3DRotationTemplate == ObjectAPI.Object3dRotation.NONE) {
			mTap3DRotationNoneCheck.setChecked(true);
			mTap3DRotationMain.setAlpha(0.3f);
			
			for(int i = 0; i < 10; ++i) {
				m_a3DRotationTemplate.get(i).setSelected(false);	
				m_a3DRotationTemplate.get(i).setEnabled(false);
			}
		} else {
			for(int i = 0; i < 10; ++i)
				m_a3DRotationTemplate.get(i).setEnabled(true);
			
			nIndex = get3DRotationButtonIndex();
			m_a3DRotationTemplate.get(nIndex).setSelected(true);
			mTap3DRotationMain.setAlpha(1.0f);
		}
		// Marks the rotation header as selected whatever the state, and reattaches the "none"
		// listener so callers that detached it get it back here.
		mTap3DRotation.setSelected(true);
		mTap3DRotationNoneCheck.setOnCheckedChangeListener(mCheckListener);
	}
	
	/**
	 * Preset numbers 1 to 9 read the outer 3x3 grid row by row, starting at the top left: 1 is
	 * left-top, 5 is center and 9 is right-bottom. 10 to 18 read the inner grid the same way, and
	 * 19 to 23 are the perspective presets. Any other number gives NONE.
	 */
	private ShapeAPI.ObjectShadow swapShadowEffectPreset(int nPreset) {
		ShapeAPI.ObjectShadow nTemp = ShapeAPI.ObjectShadow.NONE;
		
		switch(nPreset) {
		case 1:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_LEFT_TOP;	break;
		case 2:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_TOP;	break;
		case 3:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_RIGHT_TOP;	break;
		case 4:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_LEFT;		break;
		case 5:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_CENTER;		break;
		case 6:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_RIGHT;		break;
		case 7:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_LEFT_BOTTOM;	break;
		case 8:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_BOTTOM;		break;
		case 9:	 nTemp = ShapeAPI.ObjectShadow.OFFSET_RIGHT_BOTTOM;	break;
		case 10: nTemp = ShapeAPI.ObjectShadow.INSIDE_LEFT_TOP;			break;
		case 11: nTemp = ShapeAPI.ObjectShadow.INSIDE_TOP;				break;
		case 12: nTemp = ShapeAPI.ObjectShadow.INSIDE_RIGHT_TOP;		break;
		case 13: nTemp = ShapeAPI.ObjectShadow.INSIDE_LEFT;			break;
		case 14: nTemp = ShapeAPI.ObjectShadow.INSIDE_CENTER;			break;
		case 15: nTemp = ShapeAPI.ObjectShadow.INSIDE_RIGHT;			break;
		case 16: nTemp = ShapeAPI.ObjectShadow.INSIDE_LEFT_BOTTOM;	break;
		case 17: nTemp = ShapeAPI.ObjectShadow.INSIDE_BOTTOM;			break;
		case 18: nTemp = ShapeAPI.ObjectShadow.INSIDE_RIGHT_BOTTOM;	break;
		case 19: nTemp = ShapeAPI.ObjectShadow.PERSPECTIVE_UPPER_LEFT;	break;
		case 20: nTemp = ShapeAPI.ObjectShadow.PERSPECTIVE_UPPER_RIGHT;	break;
		case 21: nTemp = ShapeAPI.ObjectShadow.PERSPECTIVE_BOTTOM;		break;
		case 22: nTemp = ShapeAPI.ObjectShadow.PERSPECTIVE_LOWER_LEFT;	break;
		case 23: nTemp = ShapeAPI.ObjectShadow.PERSPECTIVE_LOWER_RIGHT;	break;
		}
		
		return nTemp;
	}

	/**
	 * Numbers 1 to 6 select the matching style. Any other number, including the -1 from an
	 * unmatched click, gives null.
	 */
	private ObjectAPI.ObjectReflection swapReflectionPreset(int nPreset) {
		ObjectAPI.ObjectReflection nTemp = null;
		
		switch(nPreset) {
		case 1:	 nTemp = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE1;	break;
		case 2:	 nTemp = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE2;	break;
		case 3:	 nTemp = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE3;	break;
		case 4:	 nTemp = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE4;		break;
		case 5:	 nTemp = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE5;		break;
		case 6:	 nTemp = ObjectAPI.ObjectReflection.SHAPE_REFLECT_STYLE6;		break;
		}
		
		return nTemp;
	}
	
	/**
	 * Only stores the style. Tabs already built keep their old look until the matching
	 * applyStyleType method is called.
	 */
	public void setStyleType(GUIStyleInfo.StyleType eType) 
	{
		mStyleType = eType;
	}

	/**
	 * Reloads every visible label after a language change. Labels that are not present are
	 * skipped, and the wheels relabel themselves. The outer, inner and perspective labels are
	 * looked up inside mTapShadowMain without a null check, so the shadow content must already be
	 * built.
	 */
	@Override
	public void onLocaleChanged() {
		TextView tvEffTab1 = (TextView)findViewById(R.id.effrect_tab1_text);
		if( tvEffTab1 != null )
		{
			tvEffTab1.setText(R.string.dm_shadow);
		}
		
		if( mTapShadowNoneCheck != null )
		{
			mTapShadowNoneCheck.setText(R.string.dm_shadow_none);
		}
		
		TextView tvOuter = (TextView)mTapShadowMain.findViewById(R.id.outter_tv);
		if( tvOuter != null )
		{
			tvOuter.setText(R.string.dm_outter);
		}
		
		TextView tvInner = (TextView)mTapShadowMain.findViewById(R.id.inner_tv);
		if( tvInner != null )
		{
			tvInner.setText(R.string.dm_inner);
		}
		
		TextView tvPerspective = (TextView)mTapShadowMain.findViewById(R.id.perspective_tv);
		if( tvPerspective != null )
		{
			tvPerspective.setText(R.string.dm_perspective);
		}
		
		TextView tvEffTab2 = (TextView)findViewById(R.id.effrect_tab2_text);
		if( tvEffTab2 != null )
		{
			tvEffTab2.setText(R.string.dm_reflect);
		}
		if ( mReflectionTrans != null )
			mReflectionTrans.onLocaleChanged();
		if ( mReflectionSz != null )
			mReflectionSz.onLocaleChanged();

		TextView tvEffTab3 = (TextView)findViewById(R.id.effrect_tab3_text);
		if( tvEffTab3 != null )
		{
			tvEffTab3.setText(R.string.dm_neon);
		}
		if ( mNeonSz != null )
			mNeonSz.onLocaleChanged();

		TextView tvEffTab4 = (TextView)findViewById(R.id.effrect_tab4_text);
		if( tvEffTab4 != null )
		{
			tvEffTab4.setText(R.string.dm_solid);
		}
		if( mTap3DFormatNoneCheck != null )
			mTap3DFormatNoneCheck.setText(R.string.dm_solid_none);
		
		if ( mTap3DFormatDepth != null )
			mTap3DFormatDepth.onLocaleChanged();
		
		TextView tvEffTab5 = (TextView)findViewById(R.id.effrect_tab5_text);
		if( tvEffTab5 != null )
		{
			tvEffTab5.setText(R.string.dm_3d_rotate);
		}
		
		if( mTap3DRotationNoneCheck != null )
			mTap3DRotationNoneCheck.setText(R.string.dm_3drotation_none);
	}

	/**
	 * Panel type 9 skips the 3D check entirely. Its header wiring leaves both 3D tabs unwired and
	 * hidden.
	 */
	public void checkEffectCtrl() {
		if(mPanelType == 9)
			return;
		checkSupport3D();
	}

	/**
	 * Reads 3D support from the screen view's gesture handler. Any exception, including a failed
	 * cast, is printed and leaves the controls as they were. The 3D tabs are enabled only when
	 * support is reported and the extension type is not 29, and the bevel tab also needs bevel
	 * support. A tab that is switched off is deselected, disabled and dimmed.
	 */
	public void checkSupport3D() {
		try {
			boolean bSupport3DEffect = ((EvEditGestureProc)((EvBaseViewerFragment) mFragment).getScreenView().getGestureProc()).isSupport3D();
			
			if(bSupport3DEffect && mFragment.getDocInfo().getDocExtType() != 29)
			{
				if( mTap3DRotation != null )
				{
					// 3D 회전 버튼
					mTap3DRotation.setEnabled(true);
					mTap3DRotation.setAlpha(1.0f);
					
					if( mTap3DRotationNoneCheck != null )
					{
						mTap3DRotationNoneCheck.setEnabled(true);
						mTap3DRotationNoneCheck.setAlpha(1.0f);
						// The rotation grid is undimmed only while "none" is unchecked, so a grid
						// dimmed because the rotation is NONE stays dimmed.
						if( mTap3DRotationNoneCheck.isChecked() == false )
						{
							mTap3DRotationMain.setEnabled(true);
							mTap3DRotationMain.setAlpha(1.0f);
						}
					}
				}
				
				if( ((EvEditGestureProc)((EvBaseViewerFragment) mFragment).getScreenView().getGestureProc()).isSupport3DBevel() )
				{
					if( mTap3DFormat != null )
					{
						// 3D Format 버튼
						mTap3DFormat.setEnabled(true);
						mTap3DFormat.setAlpha(1.0f);
						
						if( mTap3DFormatNoneCheck != null )
						{
							mTap3DFormatNoneCheck.setEnabled(true);
							mTap3DFormatNoneCheck.setAlpha(1.0f);
							// The depth wheel follows the "none" box: it is usable only while a
							// bevel is applied.
							if( mTap3DFormatNoneCheck.isChecked() == false )
							{
								mTap3DFormatMain.setEnabled(true);
								mTap3DFormatMain.setAlpha(1.0f);
								mTap3DFormatDepth.setUIEnable(true);
							}
							else
							{
								mTap3DFormatDepth.setUIEnable(false);
							}
						}
					}
				}
				else
				{
					if( mTap3DFormat != null )
					{
						if( mTap3DFormat.isSelected() == true )
							mTap3DFormat.setSelected(false);
						
						mTap3DFormat.setEnabled(false);
						
						if( mTap3DFormatNoneCheck != null )
						{
							mTap3DFormatNoneCheck.setEnabled(false);
							mTap3DFormatNoneCheck.setAlpha(0.3f);
							mTap3DFormatMain.setEnabled(false);
							mTap3DFormatMain.setAlpha(0.3f);
							mTap3DFormatDepth.setUIEnable(false);
						}
					}
				}
			}
			else
			{
				// Without 3D support, or for extension type 29, both 3D tabs are disabled. A
				// selected tab is deselected first so the header row does not keep a disabled tab
				// marked.
				if( mTap3DRotation != null )
				{
					// 3D 회전 버튼
					if( mTap3DRotation.isSelected() == true )
						mTap3DRotation.setSelected(false);
					mTap3DRotation.setEnabled(false);
					
					if( mTap3DRotationNoneCheck != null )
					{
						mTap3DRotationNoneCheck.setEnabled(false);
						mTap3DRotationNoneCheck.setAlpha(0.3f);
						mTap3DRotationMain.setEnabled(false);
						mTap3DRotationMain.setAlpha(0.3f);
					}
				}
				
				if( mTap3DFormat != null )
				{
					if( mTap3DFormat.isSelected() == true )
						mTap3DFormat.setSelected(false);
					
					mTap3DFormat.setEnabled(false);
					
					if( mTap3DFormatNoneCheck != null )
					{
						mTap3DFormatNoneCheck.setEnabled(false);
						mTap3DFormatNoneCheck.setAlpha(0.3f);
						mTap3DFormatMain.setEnabled(false);
						mTap3DFormatMain.setAlpha(0.3f);
						mTap3DFormatDepth.setUIEnable(false);
					}
				}
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads one tab from the engine and shows it only if it is also the current tab, so a wheel
	 * message for a background tab updates that tab's values without switching to it. The 3D
	 * support check always runs afterwards.
	 */
	public void cmdUI(int tabId) {
		if(tabId == R.id.effrect_tab1) {
			refreshShadow();
			if(mCurTapId == tabId) {
				mTapShadow.setSelected(true);
				mShadowLayout.setVisibility(View.VISIBLE);
			}
		} else if(tabId == R.id.effrect_tab2) {
			refreshReflection();
			if(mCurTapId == tabId) {
				mTapReflection.setSelected(true);
				mReflectionLayout.setVisibility(View.VISIBLE);
			}
		} else if(tabId == R.id.effrect_tab3) {
			refreshNeon();
			if(mCurTapId == tabId) {
				mTapNeon.setSelected(true);
				mNeonLayout.setVisibility(View.VISIBLE);
			}
		} else if(tabId == R.id.effrect_tab4) {
			refresh3DFormat();
			if(mCurTapId == tabId) {
				mTap3DFormat.setSelected(true);
				m3DFormatLayout.setVisibility(View.VISIBLE);
			}
		} else if(tabId == R.id.effrect_tab5) {
			refresh3DRotation();
			if(mCurTapId == tabId) {
				mTap3DRotation.setSelected(true);
				m3DRotationLayout.setVisibility(View.VISIBLE);
			}
		}
		checkEffectCtrl();
	}
	
	/**
	 * Reflects the result of setCheckShadowInShow once the shadow tab has been built. Before that
	 * it is still true.
	 */
	public boolean getShowShadowIn()
	{
		return bShowShadowIn;
	}
	
	//shadow inner 보이게 할 것인지?
	private void setCheckShadowInShow()
	{
		// Can only switch the flag off, never back on. Any one of these conditions is enough:
		// panel type 16, no DML effects, or extension type 29.
		if( mPanelType == 16 )
		{
			bShowShadowIn = false;
		}
		
		if( !mbShowDMLEffect )
		{
			bShowShadowIn = false;
		}
		
		if( mFragment.getDocInfo().getDocExtType() == 29 )
		{
			bShowShadowIn = false;
		}
	}
	
}
