/*
 * Builds the font effect part of the text font edit panel and forwards each button press to
 * TextAPI. The controls are toggle groups for bold, italic, underline, strike, outline, emboss,
 * script and letter case, plus a sliding underline style drawer with a color picker. setExtType
 * picks one of four layouts from the document extension type, addListener inflates and binds that
 * layout, and postInflate creates the two Handlers and registers them with the buttons; the calls
 * must come in that order, with setFragment before addListener. Presses arrive as Messages whose
 * what names the group, arg1 a one-based button index and arg2 1 for on. cmdUI works the other
 * way, redrawing selections from an engine bit mask, underline code and color.
 */
package com.privenex.branovex6.panel.kit;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.privenex.base.CustomViewOfficeFragment;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.engine.api.text.TextAPI.FontUnderlineType;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelTextFont;

/**
 * Implements LocaleChangeListener so locale changes reach the children that hold captions, and
 * CustomViewOfficeFragment so the hosting fragment can be handed to the underline color picker.
 */
public class FontEffectButton extends LinearLayout implements LocaleChangeListener, CustomViewOfficeFragment {

    public interface FONT_EFFECT_BUTTON {
        public static final int TYPE1 = 1;
        public static final int TYPE2 = 2;
        public static final int TYPE3 = 3;
    }

    // Handler message IDs
    static public final int HANDLER_EFFECT1			= 1;
    /**
     * Sent by the sheet's first group, where arg1 1, 2 and 3 set bold, italic and strike to the
     * explicit state in arg2 instead of toggling them.
     */
    static public final int HANDLER_EFFECT1_SHEET	= 3;
    /**
     * Script group of the sheet and slide layouts; HANDLER_EFFECT_SLIDE_2003_2 is handled by the
     * same case.
     */
    static public final int HANDLER_EFFECT3			= 24;
    /**
     * Letter case group of the sheet and slide layouts; HANDLER_EFFECT_SLIDE_2003_3 is handled by
     * the same case.
     */
    static public final int HANDLER_EFFECT4			= 25;
    /**
     * First group of the 2003 slide layout, kept apart so that arg1 3 sends underline directly,
     * because that layout hides the underline drawer.
     */
    static public final int HANDLER_EFFECT_SLIDE_2003	= 26;
    static public final int HANDLER_EFFECT_SLIDE_2003_2	= 27;
    static public final int HANDLER_EFFECT_SLIDE_2003_3	= 28;

    /**
     * Word layout groups, in order: emboss buttons, script buttons and letter case buttons.
     */
    static public final int HANDLER_EFFECT_WORD_1 = 21;
    static public final int HANDLER_EFFECT_WORD_2 = 22;
    static public final int HANDLER_EFFECT_WORD_3 = 23;

    /**
     * Underline drawer rows. HANDLER_UNDER1 is the first style row, HANDLER_UNDER2 the second,
     * whose arg1 is shifted by 5 before the style lookup, and HANDLER_UNDER_SHEET the sheet-only
     * underline group.
     */
    static public final int HANDLER_UNDER1			= 31;
    static public final int HANDLER_UNDER2			= 32;
    static public final int HANDLER_UNDER_SHEET		= 33;

    /**
     * Kept from the constructor for the inflation done later in initLayout.
     */
    private Context mContext  = null;
    /**
     * Supplies the current font color and underline color; it is read inside initLayout, so
     * addListener sets it just before inflating.
     */
    private EditPanelTextFont mListener = null;
    private Fragment mFragment = null;

    /**
     * Both stay null until postInflate creates them; addFontEffectHandler then registers them with
     * the bound buttons.
     */
    public Handler mFontEffectHandler = null;
    public Handler mUnderLineHandler = null;

    /**
     * Document extension type from setExtType; the values 3, 4, 5, 6, 16 and 29 change the layout,
     * the underline style tables and whether the editor is queried.
     */
    private int mExtType      = 0;
    /**
     * One of the EFFECT_UI_TYPE_* values derived from mExtType; while it is still 0, initLayout
     * inflates but binds no effect buttons and addFontEffectHandler registers nothing.
     */
    private int mUiType = 0;

    /**
     * Layout selectors held in mUiType; every switch in this class keys off them.
     */
    public final int EFFECT_UI_TYPE_SHEET = 1;
    public final int EFFECT_UI_TYPE_SLIDE_2003 = 2;
    public final int EFFECT_UI_TYPE_SLIDE = 3;
    public final int EFFECT_UI_TYPE_WORD = 4;

    // Animation
    private TranslateAnimation mUnderLineShowAnimation = null;
    /**
     * Built on first use and then reused, so their offsets stay fixed to the frame height measured
     * at that time.
     */
    private TranslateAnimation mUnderLineHideAnimation = null;

    // UI Component
    private PanelButtonImage mFontEffectButton1 	= null;
    /**
     * Which layout view each group binds to depends on mUiType and, in Word, on extension type 29,
     * where mFontEffectButton2 stays null and mFontEffectButton3 and mFontEffectButton4 take the
     * second and third views.
     */
    private PanelButtonImage mFontEffectButton2 	= null;
    private PanelButtonImage mFontEffectButton3 	= null;
    private PanelButtonImage mFontEffectButton4 	= null;   // word only
    private PanelButtonImage mFontEffectButton5 	= null;   // sheet only underline

    /**
     * The underline drawer: the frame is shown or hidden, while the inner layer is what the slide
     * animations move.
     */
    private FrameLayout mUnderLineFrame				= null;
    private LinearLayout mUnderLineLayer			= null;
    /**
     * Null when useUnderLineColor was false at inflation time; each use checks for that.
     */
    private CommonPanelColor mUnderLineColor		= null;

    /**
     * The two rows of underline style buttons, bound only for the slide and Word layouts.
     */
    private PanelButtonImage mUnderLine1			= null;
    private PanelButtonImage mUnderLine2			= null;

    /**
     * isSheet is set for extension types 3 and 4 and isSlide for 5 and 6; cmdUI uses them to skip
     * buttons those layouts lack.
     */
    private boolean isSheet = false;
    private boolean isSlide = false;
    private boolean useUnderLineColor = true;
    /**
     * Whether the marked text has an ASCII upper or lower case letter. cmdUndateUpperLowerCase
     * sets both to true and checkLowerUpperCase may clear them before they enable the case
     * buttons.
     */
    private boolean mExistUpperCase = false;
    private boolean mExistLowerCase = false;

    /**
     * Vertical offset for the drawer animations; it is 0 until the first measured show or hide
     * sets it to minus the frame height.
     */
    private int mUnderlineAnimationHeight = 0;
    /**
     * Passed to every child through setStyleType. setExtType changes it for slide and sheet
     * documents, so it has to be set before initLayout runs.
     */
    public GUIStyleInfo.StyleType mStyleType = StyleType.eCOMMON;

    /**
     * Only stores the context; nothing is inflated until addListener.
     */
    public FontEffectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * Inflation waits until here because initLayout reads the listener's underline color;
     * setExtType and setFragment must already have been called.
     */
    public void addListener(EditPanelTextFont listener) {
        mListener = listener;
        initLayout(mContext);
    }

    /**
     * Stored for the underline color picker, which receives it inside initLayout, so it only takes
     * effect if set before addListener.
     */
    @Override
    public void setFragment(Fragment fragment)
    {
        mFragment = fragment;
    }

    /**
     * Forwards only to the first effect group; both int arguments are passed through unchanged.
     */
    public void setVisibility(int first, int second) {
        mFontEffectButton1.setVisibility(first, second);
    }

    /**
     * Attaches the Handlers from postInflate to the buttons bound by initLayout and gives each
     * group its message ID. For Word with extension type 29 the emboss registration is skipped,
     * since mFontEffectButton2 is never bound there.
     */
    private void addFontEffectHandler() {
        switch ( mUiType ) {
            case EFFECT_UI_TYPE_SHEET :
                mFontEffectButton1.addHandler( mFontEffectHandler, HANDLER_EFFECT1_SHEET );
                mFontEffectButton2.addHandler( mFontEffectHandler, HANDLER_EFFECT3 );
                mFontEffectButton3.addHandler( mFontEffectHandler, HANDLER_EFFECT4 );

                mFontEffectButton5.addHandler( mUnderLineHandler, HANDLER_UNDER_SHEET );
                break;
            case EFFECT_UI_TYPE_SLIDE_2003 :
                mFontEffectButton1.addHandler( mFontEffectHandler, HANDLER_EFFECT_SLIDE_2003 );
                mFontEffectButton2.addHandler( mFontEffectHandler, HANDLER_EFFECT_SLIDE_2003_2 );
                mFontEffectButton3.addHandler( mFontEffectHandler, HANDLER_EFFECT_SLIDE_2003_3 );
                break;
            case EFFECT_UI_TYPE_SLIDE :
                mFontEffectButton1.addHandler( mFontEffectHandler, HANDLER_EFFECT1 );
                mFontEffectButton2.addHandler( mFontEffectHandler, HANDLER_EFFECT3 );
                mFontEffectButton3.addHandler( mFontEffectHandler, HANDLER_EFFECT4 );

                mUnderLine1.addHandler( mUnderLineHandler, HANDLER_UNDER1 );
                mUnderLine2.addHandler( mUnderLineHandler, HANDLER_UNDER2 );
                break;
            case EFFECT_UI_TYPE_WORD :
                mFontEffectButton1.addHandler( mFontEffectHandler, HANDLER_EFFECT1 );
                if( mExtType != 29 )
                    mFontEffectButton2.addHandler( mFontEffectHandler, HANDLER_EFFECT_WORD_1 );
                mFontEffectButton3.addHandler( mFontEffectHandler, HANDLER_EFFECT_WORD_2 );
                mFontEffectButton4.addHandler( mFontEffectHandler, HANDLER_EFFECT_WORD_3 );

                mUnderLine1.addHandler( mUnderLineHandler, HANDLER_UNDER1 );
                mUnderLine2.addHandler( mUnderLineHandler, HANDLER_UNDER2 );
                break;
        }
    }

    /**
     * Inflates the shared layout, then binds only the buttons of the current mUiType. Apart from
     * hiding the underline drawer for the sheet and 2003 slide layouts, and hiding the color
     * button when it is unused, the code here only ever sets views to VISIBLE.
     */
    public void initLayout(Context context) {
        LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.edit_panel_kit_font_effect, this, true);

        // initialize layout
        mUnderLineFrame	= (FrameLayout)findViewById(R.id.fontUnderlineParent);
        mUnderLineLayer			= (LinearLayout)findViewById(R.id.fontUnderline);

        switch ( mUiType ) {
            case EFFECT_UI_TYPE_SHEET :
                // Init. Component
                mFontEffectButton1 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_1);
                mFontEffectButton1.setStyleType(mStyleType);
                mFontEffectButton1.initImage(3, false, R.array.fonteffect_sheet_01);
                mFontEffectButton2 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_2);
                mFontEffectButton2.setStyleType(mStyleType);
                mFontEffectButton2.initImage(2, false, R.array.fonteffect_slide_sheet_02);
                mFontEffectButton3 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_3);
                mFontEffectButton3.setStyleType(mStyleType);
                mFontEffectButton3.initImage(2, false, R.array.fonteffect_slide_sheet_03);
                mFontEffectButton3.setVisibility(View.VISIBLE);

                // On sheets the underline is a plain button group next to the effects rather than
                // the sliding drawer, which is hidden below.
                findViewById(R.id.fontUnderlineSheetParent).setVisibility(View.VISIBLE);
                mFontEffectButton5 = (PanelButtonImage)findViewById(R.id.fontSizeEffect_5);
                mFontEffectButton5.setStyleType(mStyleType);
                mFontEffectButton5.initImage(2, false, R.array.underline_sheet, true);

                mUnderLineFrame.setVisibility(View.GONE);
                findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);

                break;
            case EFFECT_UI_TYPE_SLIDE_2003 :
                // Init. Component
                mFontEffectButton1 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_1);
                mFontEffectButton1.setStyleType(mStyleType);
                mFontEffectButton1.initImage(3, false, R.array.fonteffect_slide2003);
                mFontEffectButton2 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_2);
                mFontEffectButton2.setStyleType(mStyleType);
                mFontEffectButton2.initImage(2, false, R.array.fonteffect_slide2003_2);
                mFontEffectButton3 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_3);
                mFontEffectButton3.setStyleType(mStyleType);
                mFontEffectButton3.initImage(2, false, R.array.fonteffect_slide2003_3);
                mFontEffectButton3.setVisibility(View.VISIBLE);
                findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);

                mUnderLineFrame.setVisibility(View.GONE);
                break;
            case EFFECT_UI_TYPE_SLIDE :
                // Init. Component
                mFontEffectButton1 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_1);
                mFontEffectButton1.setStyleType(mStyleType);
                mFontEffectButton1.initImage(5, false, R.array.fonteffect_slide_01);
                mFontEffectButton2 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_2);
                mFontEffectButton2.setStyleType(mStyleType);
                mFontEffectButton2.initImage(2, false, R.array.fonteffect_slide_sheet_02);
                mFontEffectButton3 			= (PanelButtonImage)findViewById(R.id.fontSizeEffect_3);
                mFontEffectButton3.setStyleType(mStyleType);
                mFontEffectButton3.initImage(2, false, R.array.fonteffect_slide_sheet_03);
                mFontEffectButton3.setVisibility(View.VISIBLE);
                findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);

                mUnderLine1					= (PanelButtonImage)findViewById(R.id.fontUnderline1);
                mUnderLine1.setStyleType(mStyleType);
                mUnderLine1.initImage( 5, false, R.array.underline_01, true);
                mUnderLine1.addHandler( mUnderLineHandler, HANDLER_UNDER1 );
                mUnderLine2					= (PanelButtonImage)findViewById(R.id.fontUnderline2);
                mUnderLine2.setStyleType(mStyleType);
                mUnderLine2.initImage( 4, false, R.array.underline_02 );
                mUnderLine2.setButtonLeft(5);

                break;
            case EFFECT_UI_TYPE_WORD :
                // Extension type 29 drops the emboss group: the script and case groups move to the
                // second and third views, and the fourth view is left untouched.
                if( mExtType == 29 ) {
                    // Init. Component
                    mFontEffectButton1 = (PanelButtonImage) findViewById(R.id.fontSizeEffect_1);
                    mFontEffectButton1.setStyleType(mStyleType);
                    mFontEffectButton1.initImage(6, false, R.array.fonteffect_doc_01);
                    mFontEffectButton3 = (PanelButtonImage) findViewById(R.id.fontSizeEffect_2);
                    mFontEffectButton3.setStyleType(mStyleType);
                    mFontEffectButton3.initImage(2, false, R.array.fonteffect_slide_sheet_02);
                    mFontEffectButton4 = (PanelButtonImage) findViewById(R.id.fontSizeEffect_3);
                    mFontEffectButton4.setStyleType(mStyleType);
                    mFontEffectButton4.initImage(2, false, R.array.fonteffect_slide_sheet_03);
                    mFontEffectButton4.setVisibility(View.VISIBLE);
                    findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                } else {
                    // Init. Component
                    mFontEffectButton1 = (PanelButtonImage) findViewById(R.id.fontSizeEffect_1);
                    mFontEffectButton1.setStyleType(mStyleType);
                    mFontEffectButton1.initImage(6, false, R.array.fonteffect_doc_01);
                    mFontEffectButton2 = (PanelButtonImage) findViewById(R.id.fontSizeEffect_2);
                    mFontEffectButton2.setStyleType(mStyleType);
                    mFontEffectButton2.initImage(2, false, R.array.fonteffect_doc_02);
                    mFontEffectButton3 = (PanelButtonImage) findViewById(R.id.fontSizeEffect_3);
                    mFontEffectButton3.setStyleType(mStyleType);
                    mFontEffectButton3.initImage(2, false, R.array.fonteffect_doc_03);
                    mFontEffectButton3.setVisibility(View.VISIBLE);
                    findViewById(R.id.fontSizeEffect_Space_1).setVisibility(View.VISIBLE);
                    mFontEffectButton4 = (PanelButtonImage) findViewById(R.id.fontSizeEffect_4);
                    mFontEffectButton4.setStyleType(mStyleType);
                    mFontEffectButton4.initImage(2, false, R.array.fonteffect_doc_04);
                    mFontEffectButton4.setVisibility(View.VISIBLE);
                    findViewById(R.id.fontSizeEffect_Space_2).setVisibility(View.VISIBLE);
                }

                mUnderLine1					= (PanelButtonImage)findViewById(R.id.fontUnderline1);
                mUnderLine1.setStyleType(mStyleType);
                // Extension type 16 uses shorter underline tables; setFontUnderlineType and
                // cmdUnderLine switch on the same value, so button indexes line up with the styles
                // sent to the engine.
                if( mExtType == 16 )
                    mUnderLine1.initImage( 4, false, R.array.underline_01_hwp, true);
                else
                    mUnderLine1.initImage( 5, false, R.array.underline_01, true);
                mUnderLine2					= (PanelButtonImage)findViewById(R.id.fontUnderline2);
                mUnderLine2.setStyleType(mStyleType);
                if( mExtType == 16 )
                    mUnderLine2.initImage( 3, false, R.array.underline_02_hwp , true);
                else
                    mUnderLine2.initImage( 4, false, R.array.underline_02 , true);
                mUnderLine2.setButtonLeft(5);
                break;
            default :
                break;
        }

        // updateByColorPicker only applies picker results whose type equals this picker's
        // getType(), and each change made here is sent straight to the engine as the new underline
        // color.
        if( useUnderLineColor == true )
        {
            mUnderLineColor = (CommonPanelColor) findViewById(R.id.fontUnderlineColor);
            mUnderLineColor.setFragment(mFragment);
            mUnderLineColor.setType(17); // set type
            // The initial color comes from the listener, so mListener must be non-null when this
            // runs.
            mUnderLineColor.setColor(mListener.getFontUColor(), false); // set current color
            mUnderLineColor.setStyleType(mStyleType);

            mUnderLineColor.setOnChangeColorHandler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    // The color is read back from the picker rather than taken from the Message.
                    int rgb = mUnderLineColor.getColor();
                    TextAPI.getInstance().setFontUnderLineColor(rgb);
                    return true;
                }
            });
        }
        else
        {
            // hide underline color button
            findViewById(R.id.fontUnderlineColor).setVisibility(GONE);
        }
    }

    /**
     * Must run after addListener: it builds both Handlers and ends by registering them, which
     * dereferences the buttons that initLayout bound. Handlers built with the no-argument
     * constructor attach to the calling thread's Looper, so this belongs on the UI thread.
     */
    public void postInflate() {

        mUnderLineHandler = new Handler() {
            public void handleMessage( Message msg ) {
                // Same value as arg1; only the sheet case reads it.
                int type = msg.arg1;
                switch ( msg.what ) {
                    // Turning a style on deselects the other row, selects the pressed one and
                    // sends its style; for example arg1 3 gives THICK, or DOTTED with extension
                    // type 16. Turning it off clears the main underline toggle, hides the drawer
                    // and sends NONE, so deselecting the last style ends underlining.
                    case HANDLER_UNDER1 :
                        mUnderLine1.clearSelection();
                        if ( 1 == msg.arg2 && mUnderLine2 != null ) {
                            mUnderLine2.clearSelection();
                            mUnderLine1.setSelection( msg.arg1 - 1 );
                            TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(msg.arg1), true);
                        } else {
                            mFontEffectButton1.clearSelection(2);
                            underlinelayerEnable( true, false, true, 0 );
                            TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(0), false);
                        }
                        break;
                    // The second row's indexes continue after the first: arg1 2 becomes 7, which
                    // is WAVY in both tables.
                    case HANDLER_UNDER2 :
                        mUnderLine2.clearSelection();
                        if ( 1 == msg.arg2 ) {
                            mUnderLine1.clearSelection();
                            mUnderLine2.setSelection( msg.arg1 - 1 );
                            TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(msg.arg1 + 5), true);
                        } else {
                            mFontEffectButton1.clearSelection(2);
                            underlinelayerEnable( true, false, true, 0 );
                            TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(0), false);
                        }
                        break;
                    // The sheet group sends its arg1 unshifted, and its off state always maps to
                    // NONE.
                    case HANDLER_UNDER_SHEET :
                        if ( 1 == msg.arg2 ) {
                            mFontEffectButton5.clearSelection();
                            mFontEffectButton5.setSelection( type - 1 );
                            TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(msg.arg1), true);
                        } else {
                            TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(0), false);
                        }
                        break;
                }
            }
        };

        // Every engine call goes through TextAPI's shared instance. The bold, italic, strike and
        // outline calls here take no state, while the sheet variants pass the state explicitly.
        mFontEffectHandler = new Handler() {
            public void handleMessage( Message msg ) {
                switch ( msg.what ) {
                    // For 2003 slides arg1 3 passes 3 itself to setFontUnderlineType; with
                    // extension type 5 that is the THICK entry, sent with the on or off flag taken
                    // from arg2.
                    case HANDLER_EFFECT_SLIDE_2003 :
                        switch ( msg.arg1 ) {
                            case 1 : TextAPI.getInstance().setFontBold(); break;
                            case 2 : TextAPI.getInstance().setFontItalic(); break;
                            case 3 :
                                if ( 1 == msg.arg2 ) {
                                    TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(msg.arg1), true);
                                } else {
                                    TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(msg.arg1), false);
                                }
                                break;
                            default :
                                break;
                        }
                        break;
                    // Clearing both groups first means a script press also drops any letter case
                    // selection. Subscript and superscript exclude each other because both indexes
                    // are cleared before the pressed one is set; an arg1 above 2 only clears.
                    case HANDLER_EFFECT_SLIDE_2003_2 :
                    case HANDLER_EFFECT3 :
                        mFontEffectButton2.clearSelection();
                        mFontEffectButton3.clearSelection();

                        if ( msg.arg1 <= 2 ) {
                            mFontEffectButton2.clearSelection(0);
                            mFontEffectButton2.clearSelection(1);
                            if ( 1 == msg.arg2 )
                            {
                                mFontEffectButton2.setSelection(msg.arg1-1);
                                if( msg.arg1 == 1 ) {
                                    TextAPI.getInstance().setFontScript(msg.arg1, msg.arg2);
                                }
                                else
                                    TextAPI.getInstance().setFontScript(msg.arg1, msg.arg2);
                            }
                            else
                            {
                                TextAPI.getInstance().setFontScript(msg.arg1, msg.arg2);
                            }
                        }
                        break;
                    // Turning either emboss button on clears the outline button at index 5 of the
                    // first group, so outline and emboss stay exclusive; the outline case does the
                    // reverse.
                    case HANDLER_EFFECT_WORD_1 :
                        if ( msg.arg1 <= 2 ) {
                            mFontEffectButton2.clearSelection(0);
                            mFontEffectButton2.clearSelection(1);
                            if ( 1 == msg.arg2 )
                            {
                                mFontEffectButton1.clearSelection(5);
                                mFontEffectButton2.setSelection(msg.arg1-1);
                                TextAPI.getInstance().setFontEffectEmboss(msg.arg1, msg.arg2);
                            }
                            else
                            {
                                TextAPI.getInstance().setFontEffectEmboss(msg.arg1, msg.arg2);
                            }
                        }
                        break;
                    // Works like HANDLER_EFFECT3 but on the third group, and leaves the case
                    // buttons alone.
                    case HANDLER_EFFECT_WORD_2 :
                        if ( msg.arg1 <= 2 ) {
                            mFontEffectButton3.clearSelection(0);
                            mFontEffectButton3.clearSelection(1);
                            if ( 1 == msg.arg2 )
                            {
                                mFontEffectButton3.setSelection(msg.arg1-1);
                                if( msg.arg1 == 1 ) {
                                    TextAPI.getInstance().setFontScript(msg.arg1, msg.arg2);
                                }
                                else
                                    TextAPI.getInstance().setFontScript(msg.arg1, msg.arg2);
                            }
                            else
                            {
                                TextAPI.getInstance().setFontScript(msg.arg1, msg.arg2);
                            }
                        }
                        break;
                    // arg1 1 sends setFontCase(false) and arg1 2 sends true. The pressed button is
                    // then disabled and the other enabled, so the same conversion cannot be
                    // pressed twice in a row until cmdUI refreshes the buttons.
                    case HANDLER_EFFECT_SLIDE_2003_3 :
                    case HANDLER_EFFECT4 :
                        mFontEffectButton3.clearSelection();
                        if ( msg.arg1 <= 2 ) {
                            if( msg.arg1 == 1 ) {
                                TextAPI.getInstance().setFontCase(false);
                                mFontEffectButton3.setButtonEnable(0, false);
                                mFontEffectButton3.setButtonEnable(1, true);
                            }
                            else
                            {
                                TextAPI.getInstance().setFontCase(true);
                                mFontEffectButton3.setButtonEnable(0, true);
                                mFontEffectButton3.setButtonEnable(1, false);
                            }
                        }
                        break;
                    // Word case group; unlike the slide version it clears only the pressed index
                    // instead of the whole group.
                    case HANDLER_EFFECT_WORD_3 :
                        if ( msg.arg1 <= 2 ) {
                            mFontEffectButton4.clearSelection(msg.arg1 - 1);
                            if( msg.arg1 == 1 ) {
                                TextAPI.getInstance().setFontCase(false);
                                mFontEffectButton4.setButtonEnable(0, false);
                                mFontEffectButton4.setButtonEnable(1, true);
                            }
                            else
                            {
                                TextAPI.getInstance().setFontCase(true);
                                mFontEffectButton4.setButtonEnable(0, true);
                                mFontEffectButton4.setButtonEnable(1, false);
                            }
                        }
                        break;
                    // Sends the explicit on or off state rather than a toggle; an arg1 outside 1
                    // to 3 does nothing.
                    case HANDLER_EFFECT1_SHEET :
                        switch ( msg.arg1 ) {
                            case 1 : TextAPI.getInstance().setFontBold( ( 1 == msg.arg2 )? true : false ); break;
                            case 2 : TextAPI.getInstance().setFontItalic(( 1 == msg.arg2 )? true : false); break;
                            case 3 : TextAPI.getInstance().setFontStrike(( 1 == msg.arg2 )? true : false); break;
                        }
                        break;
                    // First group for slide and Word: arg1 1 and 2 toggle bold and italic, 3 opens
                    // or closes the underline drawer, 4 and 5 are strike and double strike, and 6
                    // is outline.
                    case HANDLER_EFFECT1 :
                        if ( 1 == msg.arg1 )
                        {
                            TextAPI.getInstance().setFontBold();
                        }
                        else if ( 2 == msg.arg1 )
                        {
                            TextAPI.getInstance().setFontItalic();
                        }
                        else if ( 3 == msg.arg1 )
                        {
                            // Turning underline on animates the drawer in with the first style
                            // selected and the current font color in the picker, then sends
                            // SINGLE; turning it off hides the drawer and sends NONE.
                            if ( 1 == msg.arg2 )
                            {
                                underlinelayerEnable( true, true, true, mListener.getFontColor() );
                                TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(1), true);
                            }
                            else
                            {
                                underlinelayerEnable( true, false, true, 0 );
                                TextAPI.getInstance().setFontUnderLine(setFontUnderlineType(0), false);
                            }
                        }
                        else if ( 4 == msg.arg1 )
                        {
                            // Strike and double strike exclude each other: turning one on clears
                            // the other's button before the toggle is sent.
                            if ( 1 == msg.arg2 )
                                mFontEffectButton1.clearSelection(4);
                            TextAPI.getInstance().setFontStrike();
                        }
                        else if ( 5 == msg.arg1 )
                        {
                            if ( 1 == msg.arg2 )
                                mFontEffectButton1.clearSelection(3);
                            TextAPI.getInstance().setFontDStrike();
                        }
                        else if ( 6 == msg.arg1 )
                        {
                            // Outline on also clears the emboss buttons and sends emboss 0, except
                            // for extension type 29, which has no emboss group; the outline toggle
                            // itself is sent in every case.
                            if ( 1 == msg.arg2 && mExtType != 29) {
                                mFontEffectButton2.clearSelection(0);
                                mFontEffectButton2.clearSelection(1);
                                TextAPI.getInstance().setFontEffectEmboss( 0, msg.arg2 );
                            }
                            TextAPI.getInstance().setFontOutline();
                        }
                        break;
                }
            }
        };

        // Registration has to follow the Handler creation above, or the buttons would be given
        // null Handlers.
        addFontEffectHandler();
    }

    /**
     * Maps a style index from the underline buttons to the engine enum: 0 is always NONE, 1 to 9
     * follow the table for the extension type, and any other value stays NONE. In the extension
     * type 16 table, 5 and 9 also give NONE.
     */
    private TextAPI.FontUnderlineType setFontUnderlineType(int arg) {
        TextAPI.FontUnderlineType fontUnderlineType = FontUnderlineType.NONE;

        if( mExtType == 16 ) {
            switch (arg) {
                case 0: fontUnderlineType = FontUnderlineType.NONE;        break;
                case 1: fontUnderlineType = FontUnderlineType.SINGLE;    break;
                case 2: fontUnderlineType = FontUnderlineType.DOUBLE;    break;
                case 3: fontUnderlineType = FontUnderlineType.DOTTED;    break;
                case 4: fontUnderlineType = FontUnderlineType.DASH;        break;
                case 5: fontUnderlineType = FontUnderlineType.NONE;    break;
                case 6: fontUnderlineType = FontUnderlineType.DOTDASH;    break;
                case 7: fontUnderlineType = FontUnderlineType.WAVY;        break;
                case 8: fontUnderlineType = FontUnderlineType.WAVYDOUBLE;                break;
                case 9: fontUnderlineType = FontUnderlineType.NONE;        break;
            }
        }else{
            switch (arg) {
                case 0: fontUnderlineType = FontUnderlineType.NONE;        break;
                case 1: fontUnderlineType = FontUnderlineType.SINGLE;    break;
                case 2: fontUnderlineType = FontUnderlineType.DOUBLE;    break;
                case 3: fontUnderlineType = FontUnderlineType.THICK;    break;
                case 4: fontUnderlineType = FontUnderlineType.DOTTED;    break;
                case 5: fontUnderlineType = FontUnderlineType.DASH;        break;
                case 6: fontUnderlineType = FontUnderlineType.DOTDASH;    break;
                case 7: fontUnderlineType = FontUnderlineType.WAVY;        break;
                case 8: fontUnderlineType = FontUnderlineType.WAVYHEAVY;                break;
                case 9: fontUnderlineType = FontUnderlineType.WAVYDOUBLE;        break;
            }
        }
        return fontUnderlineType;
    }

    /**
     * Scans the marked text for ASCII letters only and stops as soon as both cases are found, so
     * text of other characters leaves both flags false. Empty text returns before the reset, so
     * both flags keep whatever the caller set.
     */
    private void checkLowerUpperCase() {
        String text = EditAPI.getInstance().getMarkingText();
        int size = text.length();

        if( size == 0 || size < 0 )
            return;

        mExistUpperCase = false;
        mExistLowerCase = false;

        for(int i = 0; i < size; i++) {
            char c = text.charAt(i);

            if (c >= 'A' && c <= 'Z') {
                mExistUpperCase = true;
                if( mExistLowerCase )
                    break;
            }

            if (c >= 'a' && c <= 'z') {
                mExistLowerCase = true;
                if( mExistUpperCase )
                    break;
            }
        }
    }

    /**
     * Redraws every group from engine state: all selections are cleared first, then each bit in
     * nType lights its button. nData is the underline style code and nRGB the underline color,
     * both handed on to cmdUnderLine, and the case buttons are refreshed last. The null checks
     * cover groups a layout does not bind, but cmdUndateUpperLowerCase still needs the current
     * layout's case group.
     */
    public void cmdUI( int nType, int nData, long nRGB ) {
        if ( mFontEffectButton1 != null ) {
            mFontEffectButton1.clearSelection();
        }

        if ( mFontEffectButton2 != null ) {
            mFontEffectButton2.clearSelection();
        }

        if ( mFontEffectButton3 != null ) {
            mFontEffectButton3.clearSelection();
        }

        if ( mFontEffectButton4 != null ) {
            mFontEffectButton4.clearSelection();
        }

        if ( mFontEffectButton5 != null ) {
            mFontEffectButton5.clearSelection();
        }

        // Each bit is tested on its own, so bold and italic can be lit together.
        if ( (nType & (1<<10)) != 0 ) {	//	Bold
            if ( mFontEffectButton1 != null ) {
                mFontEffectButton1.setSelection(0);
            }
        }

        if ( (nType & (1<<9)) != 0 ) {	//	Italic
            if ( mFontEffectButton1 != null ) {
                mFontEffectButton1.setSelection(1);
            }
        }

        // On sheets only the codes 1 and 3 are shown, on the first and second underline buttons;
        // the other layouts light the underline toggle for any non-zero code.
        if ( (nType & (1<<8)) != 0 ) {	//	Underline
            if ( isSheet == true ) {
                if ( 1 == nData ) {
                    if ( mFontEffectButton5 != null ) {
                        mFontEffectButton5.setSelection(0);
                    }
                } else if ( 3 == nData ) {
                    if ( mFontEffectButton5 != null ) {
                        mFontEffectButton5.setSelection(1);
                    }
                }
            }
            else {
                if ( mFontEffectButton1 != null ) {
                    if ( 0 != nData )
                        mFontEffectButton1.setSelection(2);
                }
            }
        }

        // Bit 7 lights strike, index 2 on sheets and index 3 elsewhere, where it also clears
        // double strike; extension type 5 skips it.
        if ( (nType & (1<<7)) != 0 && mExtType != 5) {
            if ( mFontEffectButton1 != null ) {
                if ( isSheet == true )
                    mFontEffectButton1.setSelection(2);
                else {
                    mFontEffectButton1.setSelection(3);
                    mFontEffectButton1.clearSelection(4);
                }
            }
        }

        // Bit 14 lights double strike and clears strike; only non-sheet layouts outside extension
        // type 5 have that button.
        if ( (nType & (1<<14)) != 0 && isSheet == false && mExtType != 5) {
            if ( mFontEffectButton1 != null ) {
                mFontEffectButton1.clearSelection(3);
                mFontEffectButton1.setSelection(4);
            }
        }

        // Outline and the emboss group exist only in Word, so bits 5, 3 and 2 are read only there,
        // and bit 3 wins over bit 2.
        if ( isSheet == false && isSlide == false ) {
            if ( (nType & (1<<5)) != 0 ) {	//	Outline
                if ( mFontEffectButton1 != null ) {
                    mFontEffectButton1.setSelection(5);
                }
            }

            if ( (nType & (1<<3)) != 0 ) {
                if ( mFontEffectButton2 != null ) {
                    mFontEffectButton2.clearSelection(1);
                    mFontEffectButton2.setSelection(0);
                }
            } else if ( (nType & (1<<2)) != 0 ) {
                if ( mFontEffectButton2 != null ) {
                    mFontEffectButton2.clearSelection(0);
                    mFontEffectButton2.setSelection(1);
                }
            }
        }

        // Bit 0 wins over bit 1. Word keeps its script buttons in the third group and every other
        // layout in the second, so the sheet branch and the last branch do the same thing.
        if ( (nType & (1<<0)) != 0 ) {	//	1:subscript
            if ( EFFECT_UI_TYPE_WORD == mUiType && null != mFontEffectButton2 ) {
                mFontEffectButton3.clearSelection(1);
                mFontEffectButton3.setSelection(0);
            } else if ( EFFECT_UI_TYPE_SHEET == mUiType && null != mFontEffectButton2 ) {
                mFontEffectButton2.clearSelection(1);
                mFontEffectButton2.setSelection(0);
            } else if (null != mFontEffectButton2) {
                mFontEffectButton2.clearSelection(1);
                mFontEffectButton2.setSelection(0);
            }
        } else if ( (nType & (1<<1)) != 0 ) {	//	2:superscript
            if ( EFFECT_UI_TYPE_WORD == mUiType && null != mFontEffectButton2 ) {
                mFontEffectButton3.clearSelection(0);
                mFontEffectButton3.setSelection(1);
            } else if ( EFFECT_UI_TYPE_SHEET == mUiType && null != mFontEffectButton2) {
                mFontEffectButton2.clearSelection(0);
                mFontEffectButton2.setSelection(1);
            } else if (null != mFontEffectButton2) {
                mFontEffectButton2.clearSelection(0);
                mFontEffectButton2.setSelection(1);
            }
        }

        if( mUnderLineFrame != null && mUnderLineFrame.getHeight() != 0) {
            mUnderlineAnimationHeight *= -1;
        }

        cmdUnderLine( nType, nData, nRGB );
        cmdUndateUpperLowerCase();
    }

    /**
     * Keeps the underline drawer in step with the engine for the slide and Word layouts. A set
     * underline bit with a non-zero code shows the drawer without animation, selects the button
     * for nData and loads nRGB into the picker; otherwise the drawer is hidden without animation.
     * For example nData 4 selects index 3 of the first row, or index 2 with extension type 16.
     */
    private void cmdUnderLine( int nType, int nData, long nRGB ) {
        if ( mExtType != 5 && mUiType != EFFECT_UI_TYPE_SHEET ) {
            if ( ( nType & (1<<8) ) != 0 && nData != 0 ) {
                underlinelayerEnable( false, true, false, nRGB); // no animation
                // underlinelayerEnable has just cleared both rows, so a code that matches no case,
                // such as 2, leaves nothing selected.
                if ( mUnderLine1 != null && mUnderLine2 != null ) {
                    switch ( nData ) {
                        case 1 :
                            mUnderLine1.setSelection( 0 );
                            break;
                        case 3 :
                            mUnderLine1.setSelection( 1 );
                            break;
                        case 4 :
                            if( mExtType == 16 )
                                mUnderLine1.setSelection( 2 );
                            else
                                mUnderLine1.setSelection( 3 );
                            break;
                        case 5 :
                            if( mExtType == 16 )
                                mUnderLine1.setSelection( 3 );
                            else
                                mUnderLine1.setSelection( 4 );
                            break;
                        case 7 :
                            mUnderLine2.setSelection( 0 );
                            break;
                        case 9 :
                            mUnderLine2.setSelection( 1 );
                            break;
                        case 10 :
                            if( mExtType == 16 )
                                mUnderLine2.setSelection( 2 );
                            else
                                mUnderLine2.setSelection( 3 );
                            break;
                        case 11 :
                            mUnderLine1.setSelection( 2 );
                            break;
                        case 17 :
                            mUnderLine2.setSelection( 2 );
                            break;
                    }
                }

                if ( mUnderLineColor != null )
                    mUnderLineColor.setColor( nRGB, false );
                return;
            }

            underlinelayerEnable( false, false, true, 0 );
        }
    }

    /**
     * Enables the case buttons of the current layout. Both flags start true, so the buttons stay
     * enabled unless bit 0x400000 of the editor's nStatusOP is set and the marked text is scanned;
     * extension types 3 and 4 never query the editor and keep both buttons enabled.
     */
    private void cmdUndateUpperLowerCase() {
        mExistUpperCase = true;
        mExistLowerCase = true;
        int nStatusOP = ( mExtType != 3 && mExtType != 4 ) ? EvInterface.getInterface().IGetBWPOpInfo_Editor().nStatusOP : 0;
        if( (nStatusOP & 0x400000 ) != 0 ) {
            if( mExtType != 3 && mExtType != 4 )
                checkLowerUpperCase();
        }

        switch ( mUiType ) {
            case EFFECT_UI_TYPE_SHEET :
                mFontEffectButton3.setButtonEnable(0, mExistUpperCase);
                mFontEffectButton3.setButtonEnable(1, mExistLowerCase);
                break;
            case EFFECT_UI_TYPE_SLIDE_2003 :
                mFontEffectButton3.setButtonEnable(0, mExistUpperCase);
                mFontEffectButton3.setButtonEnable(1, mExistLowerCase);
                break;
            case EFFECT_UI_TYPE_SLIDE :
                mFontEffectButton3.setButtonEnable(0, mExistUpperCase);
                mFontEffectButton3.setButtonEnable(1, mExistLowerCase);
                break;
            case EFFECT_UI_TYPE_WORD :
                mFontEffectButton4.setButtonEnable(0, mExistUpperCase);
                mFontEffectButton4.setButtonEnable(1, mExistLowerCase);
                break;
        }
    }

    /**
     * Makes the drawer visible and, when animated, waits for layout by retrying every 100 ms while
     * the frame height is still 0. The show animation is built once from the first measured height
     * and slides the layer from minus that height down to 0 over 500 ms.
     */
    private void underLineShow(boolean bAnimation) {
        mUnderLineFrame.setVisibility(View.VISIBLE);
        if ( !bAnimation ) return;

        int height = mUnderLineFrame.getHeight();
        if( height == 0 ) {
            mUnderLineFrame.postDelayed(new Runnable() {    public void run() {     underLineShow(true);     }     }, 100 );
            return;
        }

        if ( mUnderLineShowAnimation == null ) {
            mUnderlineAnimationHeight = height * -1;
            mUnderLineShowAnimation = new TranslateAnimation( 0, 0, mUnderlineAnimationHeight, 0 );
            mUnderLineShowAnimation.setDuration(500);
            mUnderLineShowAnimation.setFillBefore(false);
        }

        if ( mUnderLineShowAnimation != null ) {
            mUnderLineLayer.startAnimation(mUnderLineShowAnimation);
        }
    }



    /**
     * Without animation the drawer just disappears. Otherwise it returns if already hidden, hides
     * at once when no height is known, and else slides the layer up by the stored offset over 300
     * ms, setting the frame GONE only when the animation ends.
     */
    private void underLineHide(boolean bAnimation) {
        if( !bAnimation ) {
            mUnderLineFrame.setVisibility(View.GONE);
            return;
        }

        if( mUnderLineFrame.getVisibility() != View.VISIBLE )
            return;

        if( mUnderlineAnimationHeight == 0 && mUnderLineFrame.getHeight() == 0 ) {
            mUnderLineFrame.setVisibility(View.GONE);
            return;
        }

        if ( mUnderlineAnimationHeight == 0 ) {
            mUnderlineAnimationHeight = mUnderLineFrame.getHeight() * -1;
        }

        if ( mUnderLineHideAnimation == null ) {
            mUnderLineHideAnimation = new TranslateAnimation( 0, 0, 0, mUnderlineAnimationHeight );
            mUnderLineHideAnimation.setDuration(300);
            mUnderLineHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation arg0) {}
                public void onAnimationRepeat(Animation arg0) {}
                public void onAnimationEnd(Animation arg0) {
                    mUnderLineFrame.setVisibility(View.GONE);
                }
            });
        }

        if ( mUnderLineHideAnimation != null ) {
            mUnderLineLayer.startAnimation(mUnderLineHideAnimation);
        }
    }

    /**
     * underLine chooses show or hide and bAnimation is passed through; isEnable only matters when
     * showing, where true selects the first style and loads color into the picker and false clears
     * every selection. Showing enables all drawer controls and hiding disables them. mUnderLine1
     * is used without a null check, so this needs a layout that binds it.
     */
    private void underlinelayerEnable( boolean bAnimation, boolean underLine, boolean isEnable, long color ) {
        if ( underLine == true ) {
            underLineShow(bAnimation);
            if ( isEnable == true ) {
                mUnderLine1.setSelection( 0 );
                if ( mUnderLine2 != null ) {
                    mUnderLine2.clearSelection();
                }

                if ( mUnderLineColor != null ) {
                    mUnderLineColor.setColor( color, false );
                }
            } else {
                mUnderLine1.clearSelection();
                if ( mUnderLine2 != null ) {
                    mUnderLine2.clearSelection();
                }

                if ( mUnderLineColor != null ) {
                    mUnderLineColor.clearSelection();
                }
            }

            mUnderLineFrame.setEnabled( true );
            mUnderLine1.setAllEnable( true );

            if ( mUnderLine2 != null ) {
                mUnderLine2.setAllEnable( true );
            }

            if ( mUnderLineColor != null ) {
                mUnderLineColor.setEnabled( true );
            }
        } else {
            underLineHide(bAnimation);
            mUnderLine1.clearSelection();
            if ( mUnderLine2 != null ) {
                mUnderLine2.clearSelection();
            }

            mUnderLineFrame.setEnabled( false );
            mUnderLine1.setAllEnable( false );

            if ( mUnderLine2 != null ) {
                mUnderLine2.setAllEnable( false );
            }

            if ( mUnderLineColor != null ) {
                mUnderLineColor.setEnabled( false );
            }
        }

    }

    /**
     * Must run before addListener. Extension type 5 gets the 2003 slide layout and 6 the slide
     * layout, both with slide styling; 3 and 4 get the sheet layout; every other value, including
     * 16 and 29, gets the Word layout, where only 29 drops the underline color picker.
     */
    public void setExtType(int extType) {
        mExtType = extType;
        if( mExtType == 5 ) {
            mUiType = EFFECT_UI_TYPE_SLIDE_2003;
            useUnderLineColor = false;
            isSlide = true;
            mStyleType = StyleType.eSlide;
        }
        else if( mExtType == 6 ) {
            mUiType = EFFECT_UI_TYPE_SLIDE;
            useUnderLineColor = true;
            isSlide = true;
            mStyleType = StyleType.eSlide;
        }
        else if( mExtType == 3 || mExtType == 4 ) {
            mUiType = EFFECT_UI_TYPE_SHEET;
            useUnderLineColor = false;
            isSheet = true;
            mStyleType = StyleType.eSheet;

        }
        else {
            mUiType = EFFECT_UI_TYPE_WORD;
            useUnderLineColor = (mExtType == 29) ? false : true;
        }
    }

    /**
     * Applies a result from the shared color picker: recent refreshes the picker's recent colors,
     * and the color is taken only when type matches this picker, so results meant for other
     * pickers are ignored.
     */
    public void updateByColorPicker(boolean recent, int type, int rgb) {
        if ( mUnderLineColor == null ) {
            return;
        }

        if ( recent == true )
            mUnderLineColor.updateRecentColor();

        if( type == mUnderLineColor.getType() ) {
            mUnderLineColor.setColor(rgb, true);
        }
    }

    /**
     * Only the first underline row and the third effect group are told of the change.
     */
    @Override
    public void onLocaleChanged() {
        if( mUnderLine1 != null )
            mUnderLine1.onLocaleChanged();

        if( mFontEffectButton3 != null )
            mFontEffectButton3.onLocaleChanged();
    }
}
