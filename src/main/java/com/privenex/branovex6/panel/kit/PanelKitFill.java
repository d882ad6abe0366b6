/*
 * Edits the fill of the selected shape through three tabs: a solid color tab, a gradient tab and a
 * texture tab. Each tab's contents are inflated from a ViewStub the first time that tab is shown.
 * Every user choice is written straight to the ShapeAPI singleton as a fill color, gradient info
 * or texture bitmap, and is also reported through PanelFillListener.onCheckCtrl when a listener is
 * set. initLayer must run after construction and before any tab switch, because it wires the tab
 * buttons and stores the fragment and activity that later methods cast and use. cmdUI picks the
 * tab from the shape's current fill selector and calls changeCurTapLayout, which re-reads the
 * shape, derives gradient colors, restores button selection and finally updates enabled state for
 * 3D shapes through checkFillCtrl.
 */
package com.privenex.branovex6.panel.kit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.baseframe.gestureproc.EvEditGestureProc;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvShapeInterfaceUtil;
import com.privenex.branovex6.R;

import java.util.ArrayList;

public class PanelKitFill extends LinearLayout implements LocaleChangeListener, E.EV_SHAPE_FILL_SELECTOR, E.EV_SHAPE_FORMAT_SELECTOR, E.EV_SHAPE_GRADIENT_TYPE, E.EV_SHAPE_GRADIENT_DIRECTION, E.EV_DOCTYPE {

    /**
     * The four gradation types tell updateGradationLayout which swatch rows to show: the bright
     * row for 1COLOR_BRIGHT and 1COLOR_APPLY, the dark row for 1COLOR_DARK, and both rows plus the
     * divider for 2COLOR.
     */
    public static final int GRADATION_TYPE_1COLOR_APPLY = 4;
    
    public static final int GRADATION_TYPE_1COLOR_BRIGHT = 2;
    
    public static final int GRADATION_TYPE_1COLOR_DARK = 3;
    
    public static final int GRADATION_TYPE_2COLOR = 1;
    
    /**
     * A gradient stop at this location ends the search for the end color in
     * setDefaultGradationType, and that stop's color becomes the end color.
     */
    private final int GRADATION_MAX_LOCATION = 100;

    /**
     * A stop whose color equals this value also ends that search, and the stop before it supplies
     * the end color.
     */
    private final int INVALID_COLOR = 0;
    
    /**
     * Angles compared against GradientInfo.nAngle in getDefaultGradientDirection when DML fill is
     * shown; each one maps to the list index of one direction button.
     */
    private final int DIRECTION_ANGLE_DOWN = 90;
    
    private final int DIRECTION_ANGLE_TOP_LEFT_TO_BOTTOM_RIGHT = 45;
    
    private final int DIRECTION_ANGLE_TOP_RIGHT_TO_BOTTOM_LEFT = 135;
    
    private final int DIRECTION_ANGLE_RIGHT = 0;
    
    private final int DIRECTION_ANGLE_LEFT = 180;
    
    private final int DIRECTION_ANGLE_BOTTOM_LEFT_TO_TOP_RIGHT = 315;
    
    private final int DIRECTION_ANGLE_UP = 270;
    
    private final int DIRECTION_ANGLE_BOTTOM_RIGHT_TO_TOP_LEFT = 225;
    
    
    
    private Context mContext = null;

    private LinearLayout          mTapColor = null;

    private LinearLayout          mTapGradation = null;

    private LinearLayout          mTapTexture = null;

    private LinearLayout          mColorLayout = null;

    private LinearLayout          mGradationLayout = null;
    
    private LinearLayout            mGradationLight = null;
    private LinearLayout            mGradationDark = null;
    private View                    mGradationCenter = null;
    
    private LinearLayout          mTextureLayout = null;
    
    private CommonPanelColor mColorColor;
    
    private CommonPanelColor mGradationColor;
    
    /**
     * Id of the tab shown last. It is assigned only at the end of changeCurTapLayout, so while
     * that method runs it still names the tab being left, and setDefaultGradationType relies on
     * that.
     */
    private int mCurTapId = R.id.tab1;
    
    /**
     * Chosen by updateGradientDirectionCtrl from which of the bright and dark variants the engine
     * supports; it is left unchanged when neither is supported.
     */
    private int mGradationType = GRADATION_TYPE_2COLOR; 
    
    /**
     * Colors used for the next gradient. After updateGradientDirectionCtrl they hold the dark pair
     * when dark is supported, and the bright pair otherwise.
     */
    private long                  lGradientStartColor;
    
    private long                  lGradientEndColor;

    /**
     * The bright pair is kept separately so that setGradationInfo can use it for the bright
     * columns in two-color mode, while the start and end fields hold the dark pair.
     */
    private long                  lGradientBrightStartColor;
    
    private long                  lGradientBrightEndColor;
    
    /**
     * Eighteen direction buttons in list order, in three rows of six; in each row the first three
     * form the bright column and the last three the dark column.
     */
    private ArrayList<CommonGradientRadioButton> m_aGradientDirectionBtn;
    
    private ArrayList<CommonImageRadioButton> m_aTextureBtn;
    
    /**
     * 1-based index of the checked texture button, with 0 meaning none; the matching list entry is
     * this index minus one.
     */
    private int  m_nTextureBtnIdx = 0;
    
    /**
     * Direction code of the chosen gradient button: 0 for none, otherwise 1-6, 11-16 or 21-26,
     * taken from the digits of the button id. updateGradientDirectionIdx converts it back to a
     * list index.
     */
    private int  m_nGradientDirectionBtnIdx = 0;
    
    private DocumentFragment mFragment = null;
    
    private Activity mActivity = null;
    
    /**
     * Set by initLayer. It decides whether getDefaultGradientDirection reads the angle or the
     * direction enum, and it changes the gradient type given to list buttons 7 and 10.
     */
    private boolean mbShowDMLFill = true;
    
    /**
     * Receives the solid color after a color pick, or NOT_USE after a gradient or texture choice.
     */
    public PanelFillListener mFillListener = null;
    
    public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
    
    /**
     * Last nonzero color passed to updateGradientDirectionCtrl; it is shown again in the gradient
     * color picker when the gradient tab is reopened on a gradient fill.
     */
    private int mGradationColorSelect = 0;
    
    
    /**
     * Inflating with attachToRoot true puts the layout's views under this panel, so the
     * findViewById calls in the other methods search here. Tab listeners are not attached until
     * initLayer.
     */
    public PanelKitFill(Context context, AttributeSet attrs) {

        super(context, attrs);
        
        mContext = context;
        
        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        inflater.inflate(R.layout.edit_panel_kit_fill, this, true);
        
    }
    
    public void setPanelFillListener(PanelFillListener resultListener) {
        mFillListener = resultListener;
    }
    
    /**
     * Read by addEvent and by each tab's color control when that tab is built, so it affects only
     * views styled after it is set.
     */
    public void setStyleType(GUIStyleInfo.StyleType type) {
        mStyleType = type;
    }

    public interface PanelFillListener {
        /**
         * Passed to onCheckCtrl in place of a color when the change was a gradient or a texture
         * rather than a single solid color.
         */
        public static final int NOT_USE = 9999999;
        public void onCheckCtrl(long color);
    }
    
    /**
     * Finds the three tab views, styles them as left, center and right segments with the current
     * style type, and routes their clicks to mTapClickListener. setStyleType must be called before
     * initLayer for the style to apply.
     */
    private void addEvent() {

        mTapColor = (LinearLayout) this.findViewById(R.id.tab1);
        GUIStyleInfo.applyMultiLeftButtonBackground(mTapColor, mStyleType);
        mTapColor.setOnClickListener(mTapClickListener);
        
        mTapGradation = (LinearLayout) this.findViewById(R.id.tab2);
        GUIStyleInfo.applyMultiCenterButtonBackground(mTapGradation, mStyleType);
        mTapGradation.setOnClickListener(mTapClickListener);
        
        mTapTexture = (LinearLayout) this.findViewById(R.id.tab3);
        GUIStyleInfo.applyMultiRightButtonBackground(mTapTexture, mStyleType);
        mTapTexture.setOnClickListener(mTapClickListener);
    }
    
    /**
     * Unchecks the texture button named by the 1-based index. With index 0 nothing is touched, so
     * the button list does not need to exist yet.
     */
    private void clearTextureBtnFocus() {
        if(m_nTextureBtnIdx > 0) {
            m_aTextureBtn.get(m_nTextureBtnIdx-1).setChecked(false);
            m_aTextureBtn.get(m_nTextureBtnIdx-1).setSelected(false);
        }
    }
    
    /**
     * Must run after mGradationLayout is found. The order of the adds fixes the list indices:
     * button_01-06 become 0-5, button_11-16 become 6-11 and button_21-26 become 12-17.
     * updateGradientDirectionIdx and getDefaultGradientDirection both assume this order.
     */
    private void createGradationBtnCtrl()
    {
        m_aGradientDirectionBtn = new ArrayList<CommonGradientRadioButton>(18);
        
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_01));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_02));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_03));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_04));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_05));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_06));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_11));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_12));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_13));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_14));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_15));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_16));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_21));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_22));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_23));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_24));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_25));
        m_aGradientDirectionBtn.add((CommonGradientRadioButton)mGradationLayout.findViewById(R.id.button_26));
        
        // The loop bound matches the eighteen adds above, and every later loop over these buttons
        // also uses 18.
        for(int i=0; i<18; i++)
            m_aGradientDirectionBtn.get(i).setOnClickListener(mGradationClickListener);

        m_aGradientDirectionBtn.get(0).setGradientType(0, 5);
        m_aGradientDirectionBtn.get(1).setGradientType(0, 1);
        m_aGradientDirectionBtn.get(2).setGradientType(0, 6);
        m_aGradientDirectionBtn.get(3).setGradientType(0, 5);
        m_aGradientDirectionBtn.get(4).setGradientType(0, 1);
        m_aGradientDirectionBtn.get(5).setGradientType(0, 6);
        m_aGradientDirectionBtn.get(6).setGradientType(0, 4);
        // Only the middle buttons of the second row (list 7 and 10) depend on mbShowDMLFill, so
        // initLayer must set it before the gradient tab is first built.
        if(mbShowDMLFill)
            m_aGradientDirectionBtn.get(7).setGradientType(1, 9);
        else
            m_aGradientDirectionBtn.get(7).setGradientType(2, 9);
        m_aGradientDirectionBtn.get(8).setGradientType(0, 3);
        m_aGradientDirectionBtn.get(9).setGradientType(0, 4);
        if(mbShowDMLFill)
            m_aGradientDirectionBtn.get(10).setGradientType(1, 9);            
        else
            m_aGradientDirectionBtn.get(10).setGradientType(2, 9);            
        m_aGradientDirectionBtn.get(11).setGradientType(0, 3);
        m_aGradientDirectionBtn.get(12).setGradientType(0, 7);
        m_aGradientDirectionBtn.get(13).setGradientType(0, 2);
        m_aGradientDirectionBtn.get(14).setGradientType(0, 8);
        m_aGradientDirectionBtn.get(15).setGradientType(0, 7);
        m_aGradientDirectionBtn.get(16).setGradientType(0, 2);
        m_aGradientDirectionBtn.get(17).setGradientType(0, 8);
    }
    
    /**
     * A ViewStub is replaced by its layout when inflated, so findViewById returns null for it
     * afterwards and the inflation happens only once.
     */
    private void initColorTap() {
        
        ViewStub stub = (ViewStub) findViewById(R.id.stub_tab1_contents);
        if (stub != null) {
            stub.inflate();
        }

        mColorLayout = (LinearLayout) this.findViewById(R.id.tab1_contents);
        mColorColor = (CommonPanelColor) mColorLayout.findViewById(R.id.color);
        
        mColorColor.setStyleType(mStyleType);
        mColorColor.setFragment(mFragment);
        mColorColor.setType(19);
        mColorColor.setColor(mContext.getResources().getColor(R.color.color_white), false);
        // Any color chosen in the solid tab clears both the gradient and the texture choice,
        // writes the color as the shape fill and reports it to the listener.
        mColorColor.setOnChangeColorHandler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                m_nTextureBtnIdx = 0;
                m_nGradientDirectionBtnIdx = 0;
                ShapeAPI.getInstance().setFillColor(mColorColor.getColor());
                
                if( mFillListener != null )
                    mFillListener.onCheckCtrl(mColorColor.getColor());
                
                return true;
            }
        });
    }
    
    

    /**
     * 그라데이션 Tap 을 초기화 한다.
     */
    private boolean initGradationTap() {
        // Same one-time stub inflation as in the color tab.
        ViewStub stub = (ViewStub) findViewById(R.id.stub_tab2_contents);
        if (stub != null) {
            stub.inflate();
        }

        mGradationLayout = (LinearLayout) this.findViewById(R.id.tab2_contents);
        
        mGradationLight = (LinearLayout) mGradationLayout.findViewById(R.id.light);
        mGradationDark = (LinearLayout) mGradationLayout.findViewById(R.id.dark);
        mGradationCenter = (View)mGradationLayout.findViewById(R.id.gradation_center);
        
        // The button list is built before setDefaultGradationType because that method colors the
        // buttons. The light and dark rows are looked up first for the same reason, since
        // updateColorGradationBtnCtrl returns early while they are null.
        if (m_aGradientDirectionBtn == null)
            createGradationBtnCtrl();
        
        // Returns true when the shape's gradient state was read or derived; changeCurTapLayout
        // then reads the fill selector again.
        boolean bChangeTab = setDefaultGradationType();
        
        // The gradient color picker is found only after setDefaultGradationType has run, which is
        // why that method null-checks mGradationColor.
        mGradationColor = (CommonPanelColor) mGradationLayout.findViewById(R.id.gradationColor);
        mGradationColor.setFragment(mFragment);
        mGradationColor.setType(20);
        mGradationColor.setStyleType(mStyleType);
        // On a new gradient base color, the texture choice is dropped, the chosen direction button
        // is shown again, and the bright and dark pairs are recomputed. The gradient is applied
        // only when updateGradientDirectionCtrl returns false, because true means it has already
        // fallen back to a solid fill on the color tab.
        mGradationColor.setOnChangeColorHandler(new Handler.Callback() {
            
            @Override
            public boolean handleMessage(Message msg) {
                
                m_nTextureBtnIdx = 0;

                updateGradientDirectionIdx();
                
                if(!updateGradientDirectionCtrl(true, mGradationColor.mColor))
                    setShapeInfo(false);

                return true;
            }
        });
        
        return bChangeTab;
    }
    
    /**
     * 텍스처 Tap 을 초기화 한다.
     */
    private void initTextureTap() {
        ViewStub stub = (ViewStub) findViewById(R.id.stub_tab3_contents);
        if (stub != null) {
            stub.inflate();
        }

        mTextureLayout = (LinearLayout) this.findViewById(R.id.tab3_contents);
        
        // Built once. The list index is the texture number minus one, which matches the 1-based
        // m_nTextureBtnIdx and the cases in setTextureBitmapData.
        if (m_aTextureBtn == null)
        {
            m_aTextureBtn = new ArrayList<CommonImageRadioButton>(8);
            
            m_aTextureBtn.add((CommonImageRadioButton)mTextureLayout.findViewById(R.id.button_01));
            m_aTextureBtn.add((CommonImageRadioButton)mTextureLayout.findViewById(R.id.button_02));
            m_aTextureBtn.add((CommonImageRadioButton)mTextureLayout.findViewById(R.id.button_03));
            m_aTextureBtn.add((CommonImageRadioButton)mTextureLayout.findViewById(R.id.button_04));
            m_aTextureBtn.add((CommonImageRadioButton)mTextureLayout.findViewById(R.id.button_05));
            m_aTextureBtn.add((CommonImageRadioButton)mTextureLayout.findViewById(R.id.button_06));
            m_aTextureBtn.add((CommonImageRadioButton)mTextureLayout.findViewById(R.id.button_07));
            m_aTextureBtn.add((CommonImageRadioButton)mTextureLayout.findViewById(R.id.button_08));

            for(int i=0; i<8; i++)
                m_aTextureBtn.get(i).setOnClickListener(mTextureClickListener);

            // Each button gets a pair of icons, the second one named for landscape.
            m_aTextureBtn.get(0).initResId(R.drawable.panel_ico_pattern_grid, R.drawable.panel_ico_pattern_grid_land);
            m_aTextureBtn.get(1).initResId(R.drawable.panel_ico_pattern_wall, R.drawable.panel_ico_pattern_wall_land);
            m_aTextureBtn.get(2).initResId(R.drawable.panel_ico_pattern_paper, R.drawable.panel_ico_pattern_paper_land);
            m_aTextureBtn.get(3).initResId(R.drawable.panel_ico_pattern_stripes, R.drawable.panel_ico_pattern_stripes_land);
            m_aTextureBtn.get(4).initResId(R.drawable.panel_ico_pattern_light, R.drawable.panel_ico_pattern_light_land);
            m_aTextureBtn.get(5).initResId(R.drawable.panel_ico_pattern_dark, R.drawable.panel_ico_pattern_dark_land);
            m_aTextureBtn.get(6).initResId(R.drawable.panel_ico_pattern_fabric, R.drawable.panel_ico_pattern_fabric_land);
            m_aTextureBtn.get(7).initResId(R.drawable.panel_ico_pattern_wood, R.drawable.panel_ico_pattern_wood_land);
        }
    }
    
    /**
     * Tab Click시 이벤트 처리
     */
    private View.OnClickListener mTapClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Clicking the tab already shown does nothing; cmdUI calls changeCurTapLayout directly
            // when the current tab needs a refresh.
            if (mCurTapId != v.getId()) {
                CMLog.d("changeCurTap", "mCurTapId = " + mCurTapId + " tapId =  R.id.tab2");
                changeCurTapLayout(v.getId());
            }
        }
    };

    /**
     * 선택된 Tab에 따른 이벤트를 처리한다.
     */
    public void changeCurTapLayout(int tapId) {
        
        mTapColor.setSelected(false);
        mTapGradation.setSelected(false);
        mTapTexture.setSelected(false);
        
        if (mColorLayout != null)
            mColorLayout.setVisibility(View.GONE);
        
        if (mGradationLayout != null)
            mGradationLayout.setVisibility(View.GONE);
        
        if (mTextureLayout != null)
            mTextureLayout.setVisibility(View.GONE);
        
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        ObjectAPI.ObjectFillSelector sFill_mode = shapeApi.getFillSelector();
        
        if (tapId == R.id.tab1) {
            
            if (mColorLayout == null) {
                initColorTap();
            } 
                
            // A solid fill is shown as its color; picture and gradient fills leave the color
            // picker with no selection; any other selector shows color 0.
            if( sFill_mode == ObjectAPI.ObjectFillSelector.SOLID ) {
                int nColor = (int)shapeApi.getFillColor();
                mColorColor.setColor(nColor, false);
            } else if ( sFill_mode == ObjectAPI.ObjectFillSelector.PICTURE || sFill_mode == ObjectAPI.ObjectFillSelector.GRADIENT ) {
                mColorColor.clearSelection();
            } else {
                int nColor = 0;
                mColorColor.setColor(nColor, false);
            }
            
            mColorColor.updateRecentColor();
            
            mTapColor.setSelected(true);
            mColorLayout.setVisibility(View.VISIBLE);
            
        }
        else if (tapId == R.id.tab2) {
            
            // Building the tab or refreshing its defaults may change what the shape holds, so the
            // selector is read again whenever either one reports true.
            if ( mGradationLayout == null ) {
                if ( initGradationTap() )
                    sFill_mode = shapeApi.getFillSelector();
            }
            else {
                if ( setDefaultGradationType() )
                    sFill_mode = shapeApi.getFillSelector();
            }
            
            // When the fill is not a gradient, no direction button is preselected and the
            // direction code is reset to 0.
            if ( sFill_mode != ObjectAPI.ObjectFillSelector.GRADIENT ) {
                mGradationColor.clearSelection();
                clearGradationDirectionBtn();
            }
            else {
                
                // For a gradient fill, all buttons are cleared and only the one matching the
                // shape's direction or angle is marked selected, without being checked. For
                // example, an angle of 180 with DML fill gives list index 8, the button_13
                // position, which setGradientDirection maps to LEFT.
                for (int i=0; i<18; i++) {
                    m_aGradientDirectionBtn.get(i).setSelected(false);
                    m_aGradientDirectionBtn.get(i).setChecked(false);
                }
                
                int selectDefGradationDirection = getDefaultGradientDirection();
                m_aGradientDirectionBtn.get(selectDefGradationDirection).setSelected(true);
                m_aGradientDirectionBtn.get(selectDefGradationDirection).setChecked(false);
                
                // mGradationColorSelect is still 0 until updateGradientDirectionCtrl has seen a
                // nonzero color.
                mGradationColor.updateRecentColor();
                mGradationColor.setColor(mGradationColorSelect, true);
            }
            
            mTapGradation.setSelected(true);
            mGradationLayout.setVisibility(View.VISIBLE);
            
        }
        else if (tapId == R.id.tab3) {
            
            if (mTextureLayout == null) {
                initTextureTap();
            }
            
            mTapTexture.setSelected(true);
            mTextureLayout.setVisibility(View.VISIBLE);
            setTextureBtn();
        }
        
        // Assigned last so that setDefaultGradationType above still sees the tab being left.
        mCurTapId = tapId;
        checkFillCtrl();
    }
    
    
    /**
     * For a 3D shape, disables the gradient tab and its contents and fades them to alpha 0.3; it
     * does the same to the texture tab when the 3D shape has a bevel. Otherwise it enables these
     * tabs at full alpha. The color tab is never changed. mFragment must be an
     * EvBaseViewerFragment whose screen view's gesture processor is an EvEditGestureProc, or the
     * casts throw.
     */
    public void checkFillCtrl() {
        
        if (((EvEditGestureProc) ((EvBaseViewerFragment)mFragment).getScreenView().getGestureProc()).is3D()) {

            if ( mTapGradation != null ) {
                
                mTapGradation.setEnabled(false);
                mTapGradation.setAlpha(0.3f);
                
                // The tab's contents are touched only if the tab has been built, since
                // mGradationColor and the button list are created with it.
                if ( mGradationLayout != null ) {
                    mGradationLayout.setEnabled(false);
                    mGradationLayout.setAlpha(0.3f);

                    mGradationColor.setEnabled(false);
                    
                    for(int i=0; i<18; i++)
                        m_aGradientDirectionBtn.get(i).setEnabled(false);
                }
            }
            
            if( ((EvEditGestureProc) ((EvBaseViewerFragment)mFragment).getScreenView().getGestureProc()).is3DBevel() ){
                if ( mTapTexture != null ) {
                    mTapTexture.setEnabled(false);
                    mTapTexture.setAlpha(0.3f);
                    
                    if ( mTextureLayout != null ) {
                        mTextureLayout.setEnabled(false);
                        mTextureLayout.setAlpha(0.3f);
                        
                        for(int i=0; i<8; i++) {
                            m_aTextureBtn.get(i).setEnabled(false);
                        }
                    }
                }
            } else {
                if ( mTapTexture != null ) {
                    mTapTexture.setEnabled(true);
                    mTapTexture.setAlpha(1f);
                    
                    if ( mTextureLayout != null ) {
                        mTextureLayout.setEnabled(true);
                        mTextureLayout.setAlpha(1f);
                        
                        for(int i=0; i<8; i++) {
                            m_aTextureBtn.get(i).setEnabled(true);
                        }
                    }
                }
            }
        } else {
            if ( mTapGradation != null ) {
                mTapGradation.setEnabled(true);
                mTapGradation.setAlpha(1f);
                
                if ( mGradationLayout != null ) {
                    mGradationLayout.setEnabled(true);
                    mGradationLayout.setAlpha(1f);

                    mGradationColor.setEnabled(true);
                    
                    for(int i=0; i<18; i++)
                        m_aGradientDirectionBtn.get(i).setEnabled(true);
                }
            }
            
            if ( mTapTexture != null ) {
                mTapTexture.setEnabled(true);
                mTapTexture.setAlpha(1f);
                
                if ( mTextureLayout != null ) {
                    mTextureLayout.setEnabled(true);
                    mTextureLayout.setAlpha(1f);
                    
                    for(int i=0; i<8; i++) {
                        m_aTextureBtn.get(i).setEnabled(true);
                    }
                }
                
            }
        }
    }
    
    /**
     * 그라데이션 설정에 필요한 변수들을 설정한다.     
     */
    private boolean setDefaultGradationType() {
        
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        EV.SHAPE_FILL shapeInfo = (EV.SHAPE_FILL)EvShapeInterfaceUtil.getShapeInfo(2).get(2);
        
        CMLog.d("setDefaultGradationType", "mCurTapId = " + mCurTapId + " tapId =  R.id.tab2");
        
        if (mCurTapId == R.id.tab1 || mCurTapId == R.id.tab3) {

            switch(shapeApi.getFillSelector()) {
            
                case GRADIENT : 
                {
                    // End color search: the stops after the first are scanned until one sits at
                    // location 100, which gives the end color, or one has color 0, in which case
                    // the stop before it gives the end color. For example, stops at 0, 50 and 100
                    // give stop 2's color; if stop 1 has color 0, stop 0's color becomes both
                    // start and end. If no stop matches, the end color keeps its previous value.
                    lGradientStartColor = shapeInfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                    for (int i = 1; i < shapeInfo.stGradientFill.stGradientStop.length; i++) {
                        if (shapeInfo.stGradientFill.stGradientStop[i].nGradientStopLocation == GRADATION_MAX_LOCATION) {
                            lGradientEndColor = shapeInfo.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                            break;
                        } else if (shapeInfo.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == INVALID_COLOR) {
                            lGradientEndColor = shapeInfo.stGradientFill.stGradientStop[i - 1].nGradientStopColor.nColor;
                            break;
                        }
                    }
                    
                    // Shown as a one-color gradient that uses only the bright row, painted with
                    // the shape's own color pair.
                    mGradationType = GRADATION_TYPE_1COLOR_APPLY;
                    updateColorGradationBtnCtrl(true);
                    updateGradationLayout();
                    
                    return  true;
                }
                case SOLID :
                {
                    // A solid fill seeds the bright and dark pairs from its own color. Passing
                    // bLeft false keeps a color of 0 from switching back to the color tab.
                    long nSelectedColor = shapeApi.getFillColor();
                    updateGradientDirectionCtrl(false, (int)nSelectedColor);
                    return  true;
                }
                    
                default:
                    // Any other fill seeds the pairs from a fixed base color.
                    updateGradientDirectionCtrl(true, 0x4F81BD);
                    return true;
            }
        }
        else if (mCurTapId == R.id.tab2) {
            
            // Within tab2 nothing is refreshed unless the shape already has a gradient.
            if (shapeApi.getFillSelector() != ObjectAPI.ObjectFillSelector.GRADIENT)
                return  false;
            else if (shapeInfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor == -1L && shapeInfo.stGradientFill.stGradientStop[1].nGradientStopColor.nColor == -1L) {
                
                ShapeAPI.GradientDrawColorInfo gradationInfo = shapeApi.getGradientDrawInfo(null);
                gradationInfo.bBright           = false;
                gradationInfo.nSelectedColor    = shapeInfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                
                gradationInfo = shapeApi.getGradientDrawInfo(gradationInfo);
                lGradientStartColor             = gradationInfo.nColor3;
                lGradientEndColor               = gradationInfo.nColor1;
            }
            else {

                // Otherwise the picker selection is cleared, because the shape's own stops are
                // shown, and the end color is found by the same search as above.
                if (mGradationColor != null)
                    mGradationColor.clearSelection();
                
                lGradientStartColor             = shapeInfo.stGradientFill.stGradientStop[0].nGradientStopColor.nColor;
                
                for (int i = 1; i < shapeInfo.stGradientFill.stGradientStop.length; i++) {
                    if (shapeInfo.stGradientFill.stGradientStop[i].nGradientStopLocation == GRADATION_MAX_LOCATION) {
                        lGradientEndColor = shapeInfo.stGradientFill.stGradientStop[i].nGradientStopColor.nColor;
                        break;
                    } else if (shapeInfo.stGradientFill.stGradientStop[i].nGradientStopColor.nColor == INVALID_COLOR) {
                        lGradientEndColor = shapeInfo.stGradientFill.stGradientStop[i - 1].nGradientStopColor.nColor;
                        break;
                    }
                }
            }
            
            mGradationType = GRADATION_TYPE_1COLOR_APPLY;
            updateColorGradationBtnCtrl(true);
            updateGradationLayout();
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Picks the color pair for the current direction button, writes the gradient to the shape,
     * then lets updateGradationDirectionCtrl settle the button selection. In 2COLOR mode, codes
     * 1-3, 11-13 and 21-23 (the bright columns) use the bright pair. The other codes use
     * lGradientStartColor and lGradientEndColor, which then hold the dark pair. In the one-color
     * modes that start/end pair is used for every button.
     */
    public void setGradationInfo(boolean bPanelMgr) {
        
        long nStartColor = 0, nEndColor = 0;
        
        if(mGradationType == GRADATION_TYPE_2COLOR) {
            nStartColor = lGradientStartColor;
            nEndColor   = lGradientEndColor; 
            if (m_nGradientDirectionBtnIdx == 1 || m_nGradientDirectionBtnIdx == 2 || m_nGradientDirectionBtnIdx == 3)
            {
                nStartColor = lGradientBrightStartColor;
                nEndColor   = lGradientBrightEndColor; 
            }
            
            if (m_nGradientDirectionBtnIdx == 11 || m_nGradientDirectionBtnIdx == 12 || m_nGradientDirectionBtnIdx == 13
              || m_nGradientDirectionBtnIdx == 21 || m_nGradientDirectionBtnIdx == 22 || m_nGradientDirectionBtnIdx == 23)
            {
                nStartColor = lGradientBrightStartColor;
                nEndColor   = lGradientBrightEndColor;
            }
        } else {
            nStartColor = lGradientStartColor;
            nEndColor   = lGradientEndColor;
        }
        
        
        setGradientDirection(nStartColor, nEndColor);
        
        updateGradationDirectionCtrl(bPanelMgr);
    }
    
    /**
     * Maps the direction code to a ShapeAPI direction. Codes n and n+3 within a row share one
     * direction, and code 0 maps to DOWN, like 2 and 5. Any code not listed leaves INVALID. The
     * method reads the current GradientInfo, replaces its direction and both colors, and writes it
     * back, so its other fields keep whatever getGradientInfo returned.
     */
    public void setGradientDirection(long nStartColor, long nEndColor) {
        
        ShapeAPI.GradientDirection  gradientDirection = ShapeAPI.GradientDirection.INVALID;
        
        switch (m_nGradientDirectionBtnIdx)
        {
            case 0:
                gradientDirection = ShapeAPI.GradientDirection.DOWN;
                break;
            case 1:
            case 4:
                gradientDirection = ShapeAPI.GradientDirection.TOP_LEFT_TO_BOTTOM_RIGHT;
                break;
            case 2:
            case 5:
                gradientDirection = ShapeAPI.GradientDirection.DOWN;
                break;
            case 3:
            case 6:
                gradientDirection = ShapeAPI.GradientDirection.TOP_RIGHT_TO_BOTTOM_LEFT;
                break;
            case 11:
            case 14:
                gradientDirection = ShapeAPI.GradientDirection.RIGHT;
                break;
            case 12:
            case 15:
                gradientDirection = ShapeAPI.GradientDirection.FROM_CENTER;
                break;
            case 13:
            case 16:
                gradientDirection = ShapeAPI.GradientDirection.LEFT;
                break;
            case 21:
            case 24:
                gradientDirection = ShapeAPI.GradientDirection.BOTTOM_LEFT_TO_TOP_RIGHT;
                break;
            case 22:
            case 25:
                gradientDirection = ShapeAPI.GradientDirection.UP;
                break;
            case 23:
            case 26:
                gradientDirection = ShapeAPI.GradientDirection.BOTTOM_RIGHT_TO_TOP_LEFT;
                break;
            
        }
        
        
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        ShapeAPI.GradientInfo  gInfo = shapeApi.getGradientInfo();
        gInfo.oDirection    = gradientDirection;
        gInfo.nStartColor   = nStartColor;
        gInfo.nEndColor     = nEndColor;
        shapeApi.setGradientInfo(gInfo);
    }
    
    /**
     * Gradation Control 처리한다.
     */
    private View.OnClickListener mGradationClickListener = new OnClickListener() {
        
        // Clears every direction button, then sets the direction code from the clicked id, so
        // button_14 gives 14; the texture choice is dropped by resetting its index. The clicked
        // view is marked selected but not checked, and the gradient is then applied with bPanelMgr
        // true, which stops updateGradationDirectionCtrl from moving the selection.
        @Override
        public void onClick(View view) {
            m_nTextureBtnIdx = 0;
            
            for(int i=0; i<18; i++) {
                m_aGradientDirectionBtn.get(i).setSelected(false);
                m_aGradientDirectionBtn.get(i).setChecked(false);
            }
            
            int id = view.getId();
            // The ids button_01 and so on also exist in the texture layout, but only the direction
            // buttons are given this listener, so this mapping applies to them alone.
            if (id == R.id.button_01)
                m_nGradientDirectionBtnIdx = 1;
            else if (id == R.id.button_02)
                m_nGradientDirectionBtnIdx = 2;
            else if (id == R.id.button_03)
                m_nGradientDirectionBtnIdx = 3;
            else if (id == R.id.button_04)
                m_nGradientDirectionBtnIdx = 4;
            else if (id == R.id.button_05)
                m_nGradientDirectionBtnIdx = 5;
            else if (id == R.id.button_06)
                m_nGradientDirectionBtnIdx = 6;
            else if (id == R.id.button_11)
                m_nGradientDirectionBtnIdx = 11;
            else if (id == R.id.button_12)
                m_nGradientDirectionBtnIdx = 12;
            else if (id == R.id.button_13)
                m_nGradientDirectionBtnIdx = 13;
            else if (id == R.id.button_14)
                m_nGradientDirectionBtnIdx = 14;
            else if (id == R.id.button_15)
                m_nGradientDirectionBtnIdx = 15;
            else if (id == R.id.button_16)
                m_nGradientDirectionBtnIdx = 16;
            else if (id == R.id.button_21)
                m_nGradientDirectionBtnIdx = 21;
            else if (id == R.id.button_22)
                m_nGradientDirectionBtnIdx = 22;
            else if (id == R.id.button_23)
                m_nGradientDirectionBtnIdx = 23;
            else if (id == R.id.button_24)
                m_nGradientDirectionBtnIdx = 24;
            else if (id == R.id.button_25)
                m_nGradientDirectionBtnIdx = 25;
            else if (id == R.id.button_26)
                m_nGradientDirectionBtnIdx = 26;

            view.setSelected(true);
            ((CommonGradientRadioButton)view).setChecked(false);
            
            setShapeInfo(true);
            
            if( mFillListener != null )
                mFillListener.onCheckCtrl(PanelFillListener.NOT_USE);
        }
    };
    
    /**
     * Texture Control 처리한다.
     */
    private View.OnClickListener mTextureClickListener = new OnClickListener() {
        
        // Unchecks the previous texture button, stores the new 1-based index, checks and selects
        // the clicked button, and sets its bitmap as the shape texture. The gradient direction
        // code is reset to 0.
        @Override
        public void onClick(View view) {
            m_nGradientDirectionBtnIdx = 0;

            if(m_nTextureBtnIdx>0) {
                m_aTextureBtn.get(m_nTextureBtnIdx - 1).setChecked(false);
                m_aTextureBtn.get(m_nTextureBtnIdx - 1).setSelected(false);
            }
            
            int id = view.getId();
            if (id == R.id.button_01)
                m_nTextureBtnIdx = 1;
            else if (id == R.id.button_02)
                m_nTextureBtnIdx = 2;
            else if (id == R.id.button_03)
                m_nTextureBtnIdx = 3;
            else if (id == R.id.button_04)
                m_nTextureBtnIdx = 4;
            else if (id == R.id.button_05)
                m_nTextureBtnIdx = 5;
            else if (id == R.id.button_06)
                m_nTextureBtnIdx = 6;
            else if (id == R.id.button_07)
                m_nTextureBtnIdx = 7;
            else if (id == R.id.button_08)
                m_nTextureBtnIdx = 8;
            
            ((CompoundButton)view).setChecked(true);
            view.setSelected(true);

            setTextureBitmapData();
            
            if( mFillListener != null )
                mFillListener.onCheckCtrl(PanelFillListener.NOT_USE);
        }
    };

    /**
     * Decodes the full pattern drawable for the current texture number from the activity's
     * resources, which requires initLayer to have run. With index 0 or any value outside 1-8,
     * setTexture receives null.
     */
    public void setTextureBitmapData() {
        
        Bitmap textureBmp = null;

        switch (m_nTextureBtnIdx) {
            case 1:
                textureBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.color_pattern_grid);
                break;
            case 2:
                textureBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.color_pattern_wall);
                break;
            case 3:
                textureBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.color_pattern_paper);
                break;
            case 4:
                textureBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.color_pattern_stripes);
                break;
            case 5:
                textureBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.color_pattern_light);
                break;
            case 6:
                textureBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.color_pattern_dark);
                break;
            case 7:
                textureBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.color_pattern_fabric);
                break;
            case 8:
                textureBmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.color_pattern_wood);
                break;
        }
        
        ShapeAPI.getInstance().setTexture(textureBmp);
    }
    
    /**
     * Paints lGradientStartColor and lGradientEndColor, cast to int, onto one half of the
     * direction buttons. When bLeft is true that is the bright columns (list 0-2, 6-8 and 12-14);
     * otherwise it is the dark columns (3-5, 9-11 and 15-17). Does nothing until the gradient
     * tab's light and dark rows have been found.
     */
    private void updateColorGradationBtnCtrl(boolean bLeft)
    {
        if (mGradationLight == null || mGradationDark == null)
            return;

        if(bLeft) {
            m_aGradientDirectionBtn.get(0).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(1).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(2).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(6).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(7).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(8).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(12).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(13).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(14).setColor((int) lGradientStartColor, (int) lGradientEndColor);
        }
        else {
            m_aGradientDirectionBtn.get(3).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(4).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(5).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(9).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(10).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(11).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(15).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(16).setColor((int) lGradientStartColor, (int) lGradientEndColor);
            m_aGradientDirectionBtn.get(17).setColor((int) lGradientStartColor, (int) lGradientEndColor);
        }
    }
    
    /**
     * 그라데이션 graphic layout update
     */
    private void updateGradationLayout() {
        
        // Returns until the tab's rows exist; mGradationCenter is found alongside them in
        // initGradationTap.
        if ( mGradationLight == null || mGradationDark == null )
            return;
        
        switch(mGradationType) {
            case GRADATION_TYPE_1COLOR_BRIGHT :
            case GRADATION_TYPE_1COLOR_APPLY :
                mGradationLight.setVisibility(View.VISIBLE);
                mGradationDark.setVisibility(View.GONE);
                mGradationCenter.setVisibility(View.GONE);
                break;
            case GRADATION_TYPE_1COLOR_DARK :
                mGradationLight.setVisibility(View.GONE);
                mGradationDark.setVisibility(View.VISIBLE);
                mGradationCenter.setVisibility(View.GONE);
                break;
            case GRADATION_TYPE_2COLOR :
                mGradationLight.setVisibility(View.VISIBLE);
                mGradationDark.setVisibility(View.VISIBLE);
                mGradationCenter.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    /**
     * shape GradientDirection의 state를 설정한다.
     */
    private boolean updateGradientDirectionCtrl(boolean bLeft, long nSelectedColor)
    {
        // Derives bright and dark color pairs for a base color through
        // ShapeAPI.getGradientDrawInfo, updates the matching button swatches and the gradation
        // type, and returns false. It returns true only in the fallback case: a base color of 0
        // with bLeft true and a built color tab. There the shape is given the color tab's solid
        // color and the panel switches to the color tab.
        CMLog.d("updateGradientDirectionCtrl", "bCommonPanelColor = " +bLeft);
        
        boolean bFind = false;
        
        // Because of the int cast, only the low 32 bits are compared. With bLeft false, a zero
        // color returns false without changing anything.
        if ((int) nSelectedColor == 0) {
            if (bLeft && mColorColor != null ) {
                clearGradationDirectionBtn();
                
                ShapeAPI.getInstance().setFillColor(mColorColor.getColor());
                // The nested call passes bLeft false, so a fill color of 0 cannot trigger this
                // fallback again.
                updateGradientDirectionCtrl(false, (int)ShapeAPI.getInstance().getFillColor());
                
                changeCurTapLayout(R.id.tab1);
                
                bFind = true;
            }
            
            return bFind;
        }
            
        
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        
        // The first call, with null, yields an info object; the second call, with bBright and the
        // base color set, fills in the bright pair.
        ShapeAPI.GradientDrawColorInfo gradationInfo = shapeApi.getGradientDrawInfo(null);
        gradationInfo.bBright = true;
        gradationInfo.nSelectedColor = nSelectedColor;
        mGradationColorSelect = (int) nSelectedColor;
        gradationInfo = shapeApi.getGradientDrawInfo(gradationInfo);
        
        boolean bBrightSupport = gradationInfo.bSupport;
        if(bBrightSupport) {
            lGradientStartColor = lGradientBrightStartColor = gradationInfo.nColor3;
            lGradientEndColor   = lGradientBrightEndColor   = gradationInfo.nColor1;
            
            updateColorGradationBtnCtrl(true);
        }
        
        // The bright results are cleared from the reused info object before the dark query, and
        // bSupport is reset to false, so afterwards it is true only if the dark query sets it.
        gradationInfo.nColor3 = 0;
        gradationInfo.nColor2 = 0;
        gradationInfo.nColor1 = 0;
        
        gradationInfo.bBright = false;
        gradationInfo.bSupport = false;
        gradationInfo = shapeApi.getGradientDrawInfo(gradationInfo);

        boolean bDarkSupport = gradationInfo.bSupport;
        if(bDarkSupport) {
            // When both variants are supported, the dark pair overwrites the start and end fields,
            // while the bright pair stays in lGradientBrightStartColor and
            // lGradientBrightEndColor.
            lGradientStartColor = gradationInfo.nColor3;
            lGradientEndColor   = gradationInfo.nColor1;
            
            updateColorGradationBtnCtrl(false);
        }
        
        // If neither variant is supported, the previous type stays.
        if (bBrightSupport && bDarkSupport)
            mGradationType = GRADATION_TYPE_2COLOR;
        else if (bBrightSupport)
            mGradationType = GRADATION_TYPE_1COLOR_BRIGHT;
        else if (bDarkSupport)
            mGradationType = GRADATION_TYPE_1COLOR_DARK;
        
        updateGradationLayout();
        return false;
    }

    /**
     * 선택된 그라데이션 방향 버튼을 다시 표시한다.
     */
    private void updateGradientDirectionIdx() {
        
        // Converts the direction code back to a list index and selects that button: codes 1-6
        // subtract 1, 11-16 subtract 5, and 21-26 subtract 9. For example, code 14 gives list
        // index 9 and code 23 gives 14. Code 0 leaves every button as it was.
        if(m_nGradientDirectionBtnIdx == 0)
            return;

        for(int i=0; i<18; i++) {
            m_aGradientDirectionBtn.get(i).setSelected(false);
            m_aGradientDirectionBtn.get(i).setChecked(false);
        }
        
        if (m_nGradientDirectionBtnIdx < 7) {
            if (!m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 1).isSelected()) {
                m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 1).setSelected(true);
                m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 1).setChecked(false);
            }
        } else if (m_nGradientDirectionBtnIdx < 17) {
            if (!m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 5).isSelected()) {
                m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 5).setSelected(true);
                m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 5).setChecked(false);
            }
        } else {
            if (!m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 9).isSelected()) {
                m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 9).setSelected(true);
                m_aGradientDirectionBtn.get(m_nGradientDirectionBtnIdx - 9).setChecked(false);
            }
        }
    }
    
    /**
     * Gradation으로 setShapeInfo
     */
    private void setShapeInfo(boolean bPanelMgr) {

        // Gradient changes reach the shape only while the gradient tab is the current one.
        if (mCurTapId == R.id.tab2)
            setGradationInfo(bPanelMgr);
    }
    
    /**
     * 몇번째 방향키가 눌려있는지 반환한다.
     */
    public int getDefaultGradientDirection() {

        
        // Returns a list index from 0 to 17, not a direction code, for the button matching the
        // shape's gradient. With DML fill it matches nAngle against the angle constants, so 90
        // gives 1 and 315 gives 12; otherwise it matches oDirection. An unmatched value gives 0. A
        // centered gradient gives 7, but in the non-DML case only when nType is 3.
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        ShapeAPI.GradientInfo  gInfo = shapeApi.getGradientInfo();
        
        int gradientDirectionBtnIdx = 0;
        
        if(mbShowDMLFill) {
            switch (gInfo.nAngle) {
                case DIRECTION_ANGLE_TOP_LEFT_TO_BOTTOM_RIGHT:
                    gradientDirectionBtnIdx = 0;
                    break;
                case DIRECTION_ANGLE_DOWN:
                    gradientDirectionBtnIdx = 1;
                    break;
                case DIRECTION_ANGLE_TOP_RIGHT_TO_BOTTOM_LEFT:
                    gradientDirectionBtnIdx = 2;
                    break;
                case DIRECTION_ANGLE_LEFT:
                    gradientDirectionBtnIdx = 8;
                    break;
                case DIRECTION_ANGLE_BOTTOM_LEFT_TO_TOP_RIGHT:
                    gradientDirectionBtnIdx = 12;
                    break;
                case DIRECTION_ANGLE_UP:
                    gradientDirectionBtnIdx = 13;
                    break;
                case DIRECTION_ANGLE_BOTTOM_RIGHT_TO_TOP_LEFT:
                    gradientDirectionBtnIdx = 14;
                    break;
                case DIRECTION_ANGLE_RIGHT:
                    gradientDirectionBtnIdx = 6;
                    break;
            }
            
            if ( gInfo.oDirection == ShapeAPI.GradientDirection.FROM_CENTER ) {
                gradientDirectionBtnIdx = 7;
            }
        } else {
            // A null direction cannot be used in a switch, so 0 is returned before it.
            if (gInfo.oDirection == null) {
                return 0;
            }
            switch(gInfo.oDirection) {
                case TOP_LEFT_TO_BOTTOM_RIGHT:
                    gradientDirectionBtnIdx = 0;
                    break;
                case DOWN:
                    gradientDirectionBtnIdx = 1;
                    break;
                case TOP_RIGHT_TO_BOTTOM_LEFT:
                    gradientDirectionBtnIdx = 2;
                    break;
                case LEFT:
                    gradientDirectionBtnIdx = 8;
                    break;
                case BOTTOM_LEFT_TO_TOP_RIGHT:
                    gradientDirectionBtnIdx = 12;
                    break;
                case UP:
                    gradientDirectionBtnIdx = 13;
                    break;
                case BOTTOM_RIGHT_TO_TOP_LEFT:
                    gradientDirectionBtnIdx = 14;
                    break;
                case RIGHT:
                    gradientDirectionBtnIdx = 6;
                    break;
                default :
                    break;
            }
            
            if ( gInfo.nType == 3 && gInfo.oDirection == ShapeAPI.GradientDirection.FROM_CENTER ) {
                gradientDirectionBtnIdx = 7;
            }
        }
        
        return gradientDirectionBtnIdx;
    }
    
    public void clearGradationDirectionBtn()
    {
        // Requires the gradient tab to have been built. Besides clearing the buttons, it resets
        // the direction code to 0, so the next setGradientDirection uses DOWN.
        for(int i=0; i<18; i++) {
            m_aGradientDirectionBtn.get(i).setSelected(false);
            m_aGradientDirectionBtn.get(i).setChecked(false);
        }
        
        m_nGradientDirectionBtnIdx = 0;
    }

    public void setTextureBtn() {
        // Clears the selection and check of all eight texture buttons; no button is reselected
        // from the shape. If the shape holds a texture, the listener is told with NOT_USE.
        if(m_nTextureBtnIdx>0)
            m_aTextureBtn.get(m_nTextureBtnIdx - 1).setSelected(false);
        
        for(int i=0; i<8; i++) {
            m_aTextureBtn.get(i).setSelected(false);
            m_aTextureBtn.get(i).setChecked(false);
        }
        
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        
        if( !shapeApi.isTexture() )
            return;
        
        PanelFillListener resultListener = mFillListener;
        
        if ( resultListener != null ) {
            resultListener.onCheckCtrl(PanelFillListener.NOT_USE);
        }
    }
    
    public void initLayer(DocumentFragment fragment, boolean showDMLFill) {
        // Stores the fragment and its activity, which are used for the 3D checks and for decoding
        // texture bitmaps, and wires the tabs. showDMLFill must be set here, before the gradient
        // tab is first built.
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mbShowDMLFill = showDMLFill;
        addEvent();
    }
    
    @Override
    public void onLocaleChanged() {
        // Reapplies the three tab labels from resources; any label view that is not found is
        // skipped.
        TextView tapTextColor = (TextView) this.findViewById(R.id.tab1_text);
        if (tapTextColor != null) {
            tapTextColor.setText(R.string.dm_color);
        }
        
        TextView tapTextGradition = (TextView) this.findViewById(R.id.tab2_text);
        if (tapTextGradition != null) {
            tapTextGradition.setText(R.string.dm_fill_gradition);
        }
        
        TextView tapTextPattern = (TextView) this.findViewById(R.id.effrect_tab3_text);
        if (tapTextPattern != null) {
            tapTextPattern.setText(R.string.dm_fill_pattern);
        }
    }
    
    public void updateByColorPicker(boolean bPanelMgr, int nType, int Color) {
        
        // Routes a color from an external picker to the current tab's color control, but only when
        // nType equals the type that control was given when its tab was built. Calls are ignored
        // when the texture tab is current.
        if(mCurTapId == R.id.tab1 ) {
            
            if(mColorColor != null) {
                if(bPanelMgr)
                    mColorColor.updateRecentColor();
                
                if(nType == mColorColor.getType()) {
                    mColorColor.setColor(Color, true);
                }
            }
        }
        else if(mCurTapId == R.id.tab2 ) {
            
            if(mGradationColor != null) {
                if(bPanelMgr)
                    mGradationColor.updateRecentColor();
                
                if(nType == mGradationColor.getType()) {
                    mGradationColor.setColor(Color, true);
                }

                // The base color is read from the control's mColor rather than from the Color
                // argument. So even a call with a different type recomputes the pairs from the
                // current gradient color, then applies the gradient unless the zero-color fallback
                // switched to the color tab.
                if(!updateGradientDirectionCtrl(true, mGradationColor.mColor)) {
                    setShapeInfo(false);
                }
            }
        }
    }
    
    /**
     * 그라데이션 Direction을 변경한다.
     */
    public void updateGradationDirectionCtrl(boolean bPanelMgr)
    {
        // Skipped when bPanelMgr is true, as after a direction click. Otherwise codes 0, 2 and 5,
        // which setGradientDirection all maps to DOWN, are moved to the DOWN button of the fitting
        // column. That is code 5 (list 4) for 2COLOR or 1COLOR_DARK, and code 2 (list 1) for the
        // bright one-color types; that button is then selected and checked. Any other code is left
        // as it is.
        if (bPanelMgr) 
            return;

        if (m_nGradientDirectionBtnIdx == 0 || m_nGradientDirectionBtnIdx == 2) {
            clearGradationDirectionBtn();
            if (mGradationType == GRADATION_TYPE_2COLOR || mGradationType == GRADATION_TYPE_1COLOR_DARK ) {
                m_nGradientDirectionBtnIdx = 5;
                m_aGradientDirectionBtn.get(4).setSelected(true);
                m_aGradientDirectionBtn.get(4).setChecked(true);
            }
            else {
                m_nGradientDirectionBtnIdx = 2;
                m_aGradientDirectionBtn.get(1).setSelected(true);
                m_aGradientDirectionBtn.get(1).setChecked(true);
            }
        }
        else if (m_nGradientDirectionBtnIdx == 5) {
            clearGradationDirectionBtn();
            if (mGradationType == GRADATION_TYPE_2COLOR || mGradationType == GRADATION_TYPE_1COLOR_DARK ) {
                m_nGradientDirectionBtnIdx = 5;
                m_aGradientDirectionBtn.get(4).setSelected(true);
                m_aGradientDirectionBtn.get(4).setChecked(true);
            }
            else {
                m_nGradientDirectionBtnIdx = 2;
                m_aGradientDirectionBtn.get(1).setSelected(true);
                m_aGradientDirectionBtn.get(1).setChecked(true);
            }
        }
    }
    
    public void cmdUI() {
        
        // Chooses the tab from the shape's fill: gradient opens the gradient tab, picture the
        // texture tab, and anything else the color tab. Setting mCurTapId before the call makes
        // setDefaultGradationType take its in-tab branch for a gradient shape, so the shape's own
        // stops are shown. The texture index is reset in every case.
        ShapeAPI shapeApi = ShapeAPI.getInstance();
        ObjectAPI.ObjectFillSelector sFill_mode = shapeApi.getFillSelector();
        
        if ( sFill_mode == ObjectAPI.ObjectFillSelector.GRADIENT ) {
            mCurTapId = R.id.tab2;
            m_nTextureBtnIdx = 0;
        } else if ( sFill_mode == ObjectAPI.ObjectFillSelector.PICTURE ) {
            mCurTapId = R.id.tab3;
            // Must run before the index is reset, because it finds the old texture button through
            // that index.
            clearTextureBtnFocus();
            m_nTextureBtnIdx = 0;
        } else {
            mCurTapId = R.id.tab1;
            m_nTextureBtnIdx = 0;
        }
        
        changeCurTapLayout(mCurTapId);
    }
}
