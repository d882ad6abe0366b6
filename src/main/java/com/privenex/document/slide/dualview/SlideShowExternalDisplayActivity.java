/*
 * Runs a slide show on the device screen while a second, external display shows the slides through
 * a presentation that ExternalDisplayManager owns. onCreate registers this activity as the
 * engine's listener, shows the presentation and takes its surface view; if there is none, the
 * activity finishes. The show starts in one of two ways. For ordinary documents it starts when the
 * local surface is created. For a .pps file that this activity opens itself (mbPPSFile), it starts
 * after the engine reports the load is complete. onChangeMode switches between slide, pointer,
 * marker, eraser and selection modes. It sets toolbar visibility from the SlideShowStatus tables
 * and pushes pen settings to the engine. onFinish writes the pen settings back into the intent
 * under the same keys the init methods read.
 */
package com.privenex.document.slide.dualview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.privenex.base.CommonActivity;
import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhAlertDialog;
import com.privenex.common.widget.marker.MarkerColorImageView;
import com.privenex.common.widget.marker.MarkerModeImageView;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.component.colorpicker.ColorPickerActivity;
import com.privenex.document.slide.SlideShowSurfaceView;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.evengine.EvListener;
import com.privenex.branovex6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class SlideShowExternalDisplayActivity extends CommonActivity implements EvListener.EngineDrawListener, EvListener.EngineViewExtListener, EvListener.PptEditorListener,
E.EV_MOVE_TYPE, E.EV_PEN_MODE, E.EV_SLIDESHOW_PLAY_TYPE, EvBaseE.BaseActivityEventType
{
    /**
     * Owns the presentation on the external display; shown in onCreate, paused and resumed with
     * the activity, and dismissed in onDestroy.
     */
    private ExternalDisplayManager mExternalDisplayManager;

    /**
     * Visibility tables indexed by onChangeMode: 0 mode button, 1 settings, 2 both eraser buttons,
     * 4 mode option row, 5 pointer option panel, 6 marker option panel; onChangeMode does not read
     * index 3.
     */
    public static class SlideShowStatus
    {
        /**
         * Only the mode button shows; onChangeMode also falls back to this table for NONE_MODE.
         */
        public static final int [] SLIDE_STATUS = { View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE };

        /**
         * Pointer mode adds the settings button but no eraser buttons; the option variant also
         * opens the pointer color panel at index 5.
         */
        public static final int [] POINTER_STATUS = { View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
        public static final int [] POINTER_OPTION_STATUS = { View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE };

        /**
         * Marker and eraser modes show both eraser buttons; the marker option variant also opens
         * the marker panel at index 6.
         */
        public static final int [] MARKER_STATUS = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };
        public static final int [] MARKER_OPTION_STATUS = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.VISIBLE };
        public static final int [] ERASER_STATUS = { View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE };

        /**
         * Selection hides the mode button itself and shows only the row of mode choices.
         */
        public static final int [] SELECT_STATUS = { View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE };
    }

    /**
     * mSlideShowMode starts at NONE_MODE (0), so the first onChangeMode(SLIDE_MODE) in onCreate is
     * never skipped by the same-mode check.
     */
    public class SlideShowMode
    {
        public static final int NONE_MODE = 0;
        public static final int SLIDE_MODE = 1;
        public static final int POINTER_MODE = 2;
        public static final int POINTER_OPTION_MODE = 3;
        public static final int MARKER_MODE = 4;
        public static final int MARKER_OPTION_MODE = 5;
        public static final int ERASER_MODE = 6;
        public static final int SELECT_MODE = 7;
    }
    /**
     * Added to the engine's current page in getSlideNoteString to choose which note is shown; this
     * class leaves it at 0.
     */
    public int mPageMoveCount = 0;
    public EvInterface			mEvInterface			= null;
    private SlideShowExternalDisplayGestureProc mGestureProc = null;

    // UI Object
    private RelativeLayout				mSlideShowMain				= null;
    /**
     * Drawing surface on the external display; rebound whenever the presentation reports it was
     * created, and its connected flag decides whether OnPptSlideShowDrawBitmap draws.
     */
    public SlideShowExternalSurfaceView mSlideExternalImage			= null;
    private SlideShowSurfaceView			mSlideImage			= null;
    private PointerDrawView					mPointerDraw		= null;
    private ImageView						mPrevPage			= null;
    private ImageView						mNextPage			= null;
    private LinearLayout					mModeOption			= null;
    private ImageView						mSlideMode			= null;
    private ImageView						mPointerMode		= null;
    private ImageView						mMarkerMode			= null;
    private FrameLayout						mInkOnOffModeView	= null;
    private ImageView						mInkOnOffMode		= null;
    private ImageView						mInkOnOffPoint		= null;
    private LinearLayout					mPointerOption		= null;
    private MarkerColorImageView 			mPointerColor01		= null;
    private MarkerColorImageView 			mPointerColor02		= null;
    private MarkerColorImageView 			mPointerColor03		= null;
    private MarkerColorImageView 			mPointerColor04		= null;
    private MarkerColorImageView 			mPointerColor05		= null;
    private PenDrawOptionsView 				mMarkerOption		= null;
    private MarkerModeImageView				mShowMode			= null;
    private ImageView						mSettings			= null;
    private ImageView						mEraserAllMode		= null;
    private ImageView						mEraserMode			= null;
    private ImageView						mControllerPrev		= null;
    private ImageView						mControllerNext		= null;
    private ImageView						mNoteMode			= null;
    public LinearLayout						mNote				= null;
    private EditText						mNoteEditText		= null;
    private AlertDialog						mConformMsgPopup	= null;

    /**
     * Colour int compared by equality against the five pointer swatches, so it must match one of
     * them for onGetPointerColor to find a view.
     */
    private int								mPointerColor		= 0;
    private int								mSlideShowMode		= 0;
    public int								mPageNum			= 0;
    /**
     * First page of the show, from START_PAGE_NUM (default 0), passed to every slideShowStart
     * call.
     */
    private int								mSlideShowStartPage = 0;

    private String							mNoteString			= null;
    private String							mFilePath			= null;
    
    /**
     * True when the intent carries key_pps_file. The file is then opened here, the show waits for
     * onTotalLoadComplete instead of surface creation, and onDestroy closes and finalizes the
     * engine.
     */
    private boolean							mbPPSFile			= false;
    /**
     * Gates getBitmap and onDrawBitmap so the local surface is only served and drawn once a
     * slideShowStart call has been made.
     */
    private boolean							mbSlideShow			= false;
    /**
     * onResume reconnects the external surface only while this is false.
     */
    public boolean							mbPauseTVOut		= false;
    /**
     * Mirror of the engine's IsPenDrawFrameShow, refreshed by onReadPenOnOffOption and used to
     * pick the ink icon and enable the marker button.
     */
    private boolean 						mbInkOn				= true;
    
    /**
     * Taken from the INTCMD extra (default -1) and forwarded unchanged to the colour picker.
     */
    private int 							mInternalCmdType 	= 0;

    private final int ACTIVITY_TYPE_SLIDE_SHOW_EXTERNAL = 1;
    
    /**
     * Message codes handled by mHandler.
     */
    public static final int MSG_START_SLIDE_SHOW 				= 0x1;
    public static final int MSG_UPDATE_SLIDE_NOTE	 			= 0x2;
    public static final int MSG_CLOSE_SLIDE_SHOW_PRESENTATION	= 0x3;
    public static final int MSG_CREATE_SLIDE_NOTE_VISIBLE_DELAY	= 0x4;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * activity. Engine callbacks such as getBitmap post here instead of touching views directly.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch ( msg.what )
            {
                // Sent only by onTotalLoadComplete for PPS files. mbSlideShow is set before the
                // start so getBitmap begins returning the local bitmap.
                case MSG_START_SLIDE_SHOW:
                {
                    mbSlideShow = true;
                    // The full default display size becomes the slide size. The external surface's
                    // current size is passed as the dual-view size.
                    Point pt = new Point();
                    WindowManager window = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                    Display display = window.getDefaultDisplay();
                    display.getSize(pt);
                    SlideAPI.SlideShowData param = SlideAPI.getInstance().getEmptySlideShowData();
                    param.nWidth = pt.x;
                    param.nHeight = pt.y;
                    param.nStartPage = mSlideShowStartPage;
                    param.nDualViewWidth = mSlideExternalImage.getWidth();
                    param.nDualViewHeight = mSlideExternalImage.getHeight();
                    param.nPreview = 0;
                    param.bExternalGL = false;
                    SlideAPI.getInstance().slideShowStart(param);
                }
                break;
                case MSG_UPDATE_SLIDE_NOTE:
                {
                    getSlideNoteString();
                }
                break;
                // Discards pen data before finishing, so closing this way skips the keep-drawings
                // prompt that onBackPressed would show.
                case MSG_CLOSE_SLIDE_SHOW_PRESENTATION:
                {
                    mEvInterface.IDeletePenDataForSlideShow();
                    onFinish();
                }
                break;
                // Posted 300 ms after onCreate; opens the note panel and loads the note for the
                // current page.
                case MSG_CREATE_SLIDE_NOTE_VISIBLE_DELAY:
                {
                    mNote.setVisibility( View.VISIBLE );
                    getSlideNoteString();
                }
                break;
            }
        }
    };

    /**
     * Connects the local surface's lifecycle to the engine screen size and, for non-PPS documents,
     * to the start of the show.
     */
    private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener()
    {
        @Override
        public void onSurfaceChanged(int width, int height)
        {
            // Keeps the engine screen matched to the local surface whenever the surface resizes.
            mEvInterface.IChangeScreen(1, width, height, 0);
        }

        @Override
        public void onSurfaceCreated(int width, int height) 
        {
            // PPS files are skipped here because their document is opened by this activity and is
            // not ready yet; MSG_START_SLIDE_SHOW starts them after loading. Other documents start
            // as soon as the surface exists, using the surface size rather than the display size.
            if(mbPPSFile == false)
            {
                mbSlideShow = true;
                mEvInterface.IChangeScreen(1, width, height, 0);
                SlideAPI.SlideShowData param = SlideAPI.getInstance().getEmptySlideShowData();
                param.nWidth = width;
                param.nHeight = height;
                param.nStartPage = mSlideShowStartPage;
                param.nDualViewWidth = mSlideExternalImage.getWidth();
                param.nDualViewHeight = mSlideExternalImage.getHeight();
                param.nPreview = 0;
                param.bExternalGL = false;
                SlideAPI.getInstance().slideShowStart(param);
            }            
        }

        @Override
        public void onWindowFocusChanged() 
        {
        }
    };

    /**
     * Double-tap confirmation from the gesture processor is ignored on this screen.
     */
    private SlideShowExternalDisplayGestureProc.SlideShowGestureProcListener mSlideShowGestureProcListener = new SlideShowExternalDisplayGestureProc.SlideShowGestureProcListener()
    {
        @Override
        public void onDoubleTapConfirmed()
        {
        }
    };

    /**
     * Binds the five pointer swatches and gives each its resource colour. It then restores
     * POINTER_COLOR (default swatch 1) and marks the matching swatch selected. The restored colour
     * must equal one swatch's colour, since onGetPointerColor returns null otherwise. The intent
     * must carry extras.
     */
    private void onInitPointerOption()
    {
        mPointerOption = (LinearLayout)findViewById(R.id.slide_show_pointer_option);

        mPointerColor01 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color01);
        mPointerColor02 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color02);
        mPointerColor03 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color03);
        mPointerColor04 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color04);
        mPointerColor05 = (MarkerColorImageView)findViewById(R.id.slide_show_pointer_color05);
        mPointerColor01.initResource(getResources().getColor(R.color.slideshow_pointer_color01));
        mPointerColor02.initResource(getResources().getColor(R.color.slideshow_pointer_color02));
        mPointerColor03.initResource(getResources().getColor(R.color.slideshow_pointer_color03));
        mPointerColor04.initResource(getResources().getColor(R.color.slideshow_pointer_color04));
        mPointerColor05.initResource(getResources().getColor(R.color.slideshow_pointer_color05));
        mPointerColor = getIntent().getExtras().getInt("POINTER_COLOR", getResources().getColor(R.color.slideshow_pointer_color01));
        onGetPointerColor().setSelected(true);
    }

    /**
     * Restores marker type, thickness and colour (defaults 0, 10 and marker_color01) into the
     * option panel, and places the panel 44 dp below the top of its parent.
     */
    private void onInitMarkerOption()
    {
        mMarkerOption = (PenDrawOptionsView) findViewById(R.id.slide_show_marker_option);
        mMarkerOption.setStyleType( GUIStyleInfo.StyleType.eSlide );

        Bundle param = getIntent().getExtras();
        int markerType = param.getInt("MARKER_TYPE", 0);
        int markerThickness = param.getInt("MARKER_THICKNESS", 10);
        int markerColor = param.getInt("MARKER_COLOR", getResources().getColor(R.color.marker_color01));
        mMarkerOption.initOptions(markerType, markerThickness, markerColor);

        RelativeLayout.LayoutParams rel_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rel_params.topMargin = Utils.dipToPixel(this, 44.0f);
        mMarkerOption.setLayoutParams(rel_params);
    }

    /**
     * Restores the per-type thickness of each marker kind (defaults 5, 31, 5). It writes into
     * mMarkerOption, so it must run after onInitMarkerOption.
     */
    private void restoreSlideShowPenOption()
    {
        Bundle param = getIntent().getExtras();
        // marker types: 0 = pen, 1 = highlighter, 3 = ruler
        mMarkerOption.inputsavedOptions(0, param.getInt("PEN_THICKNESS", 5));
        mMarkerOption.inputsavedOptions(1, param.getInt("HIGHLIGHT_THICKNESS", 31));
        mMarkerOption.inputsavedOptions(3, param.getInt("RULER_THICKNESS", 5));
    }

    /**
     * Central mode switch. A repeated mode returns at once. Otherwise it clears the settings and
     * eraser highlights, updates the mode icon and applies mode side effects. It then stores the
     * mode, tells the gesture processor and sets toolbar visibility from the chosen table. For
     * example, POINTER_MODE to POINTER_OPTION_MODE uses POINTER_OPTION_STATUS: settings
     * highlighted, pointer panel visible, pointer overlay kept visible.
     */
    private void onChangeMode(int mode)
    {
        if (mSlideShowMode == mode)
            return;

        mSettings.setSelected(false);
        mEraserMode.setSelected(false);
        onChangeShowMode(mode);
        // NONE_MODE and SLIDE_MODE keep this default table and have no other side effects.
        int[] statusTable = SlideShowStatus.SLIDE_STATUS;

        switch (mode)
        {
            case SlideShowMode.NONE_MODE:
                break;
            case SlideShowMode.SLIDE_MODE:
                break;
            // The pointer colour goes to both the local overlay and the external surface, so the
            // pointer looks the same on both screens.
            case SlideShowMode.POINTER_MODE:
                statusTable = SlideShowStatus.POINTER_STATUS;
                mPointerDraw.setColor( mPointerColor );
                mSlideExternalImage.setColor( mPointerColor );
                break;
            case SlideShowMode.MARKER_MODE:
                statusTable = SlideShowStatus.MARKER_STATUS;
                onChangeMarker();
                // Entering marker mode makes the engine show pen strokes if they were hidden, so
                // new strokes are visible.
                if (mEvInterface.IsPenDrawFrameShow() == false) {
                	mEvInterface.ISetInfraPenShow(true);
                }
                break;
            case SlideShowMode.ERASER_MODE:
                statusTable = SlideShowStatus.ERASER_STATUS;
                mEraserMode.setSelected(true);
                // pen mode 10: eraser
                mEvInterface.ISetPenMode(10, true);
                break;
            // mSlideShowMode still holds the mode being left here. The button for that mode is
            // highlighted so onBackPressed can return to it. Leaving ERASER_MODE highlights the
            // marker button, so Back returns to MARKER_MODE.
            case SlideShowMode.SELECT_MODE:
                statusTable = SlideShowStatus.SELECT_STATUS;
                mSlideMode.setSelected(false);
                mPointerMode.setSelected(false);
                mMarkerMode.setSelected(false);
                if(mSlideShowMode == SlideShowMode.SLIDE_MODE)
                {
                    mSlideMode.setSelected(true);
                }
                else if(mSlideShowMode == SlideShowMode.POINTER_MODE)
                {
                    mPointerMode.setSelected(true);
                }
                else if(mSlideShowMode == SlideShowMode.MARKER_MODE || mSlideShowMode == SlideShowMode.ERASER_MODE)
                {
                    mMarkerMode.setSelected(true);
                }
                break;
            case SlideShowMode.POINTER_OPTION_MODE:
                statusTable = SlideShowStatus.POINTER_OPTION_STATUS;
                mSettings.setSelected(true);
                break;
            case SlideShowMode.MARKER_OPTION_MODE:
                statusTable = SlideShowStatus.MARKER_OPTION_STATUS;
                mSettings.setSelected(true);
                break;
        }

        // Stored only after the switch, because the SELECT_MODE case needs the previous mode.
        mSlideShowMode = mode;
        mGestureProc.setSlideShowMode(mSlideShowMode);
        mShowMode.setVisibility(statusTable[0]);
        mSettings.setVisibility(statusTable[1]);
        mEraserAllMode.setVisibility(statusTable[2]);
        // Both eraser buttons share index 2 of the table.
        mEraserMode.setVisibility(statusTable[2]);
        mModeOption.setVisibility(statusTable[4]);
        mPointerOption.setVisibility(statusTable[5]);
        mMarkerOption.setVisibility(statusTable[6]);

        // SELECT_MODE leaves the pointer overlay as it was, so a pointer shown before selection
        // stays on screen.
        switch(mSlideShowMode)
        {
            case SlideShowMode.POINTER_MODE:
            case SlideShowMode.POINTER_OPTION_MODE:
            {
                mPointerDraw.setVisibility(View.VISIBLE);
                mSlideExternalImage.setPointerMode(true);
                break;
            }
            case SlideShowMode.SELECT_MODE:
            {
                break;
            }
            default:
            {
                mPointerDraw.setVisibility(View.GONE);
                mSlideExternalImage.setPointerMode(false);
                break;
            }
        }
    }

    /**
     * Sets the mode button icon for the new mode. It is called before mSlideShowMode changes, and
     * SELECT_MODE and NONE_MODE keep whatever icon was set before. In pointer modes, swatches 2 to
     * 5 map to their own icons. Swatch 1 or any unmatched colour falls to the red icon. Marker
     * modes tint the pen icon with the marker colour.
     */
    private void onChangeShowMode(int mode)
    {
        switch(mode)
        {
            case SlideShowMode.SLIDE_MODE:
                mShowMode.setMarker( false );
                mShowMode.setImageResource( R.drawable.show_ico_general_n );
                break;
            case SlideShowMode.POINTER_MODE:
            case SlideShowMode.POINTER_OPTION_MODE:
                mShowMode.setMarker( false );
                if (mPointerColor == mPointerColor02.getColor())
                    mShowMode.setImageResource( R.drawable.show_ico_pointer_yellow_n );
                else if (mPointerColor == mPointerColor03.getColor())
                    mShowMode.setImageResource( R.drawable.show_ico_pointer_green_n );
                else if (mPointerColor == mPointerColor04.getColor())
                    mShowMode.setImageResource( R.drawable.show_ico_pointer_blue_n );
                else if (mPointerColor == mPointerColor05.getColor())
                    mShowMode.setImageResource( R.drawable.show_ico_pointer_violet_n );
                else
                    mShowMode.setImageResource( R.drawable.show_ico_pointer_red_n );
                break;
            case SlideShowMode.MARKER_MODE:
            case SlideShowMode.MARKER_OPTION_MODE:
            case SlideShowMode.ERASER_MODE:
                mShowMode.setColor( mMarkerOption.getColor() );
                mShowMode.setImageResource( R.drawable.slideshow_pen_selector );
                break;
        }
    }

    /**
     * Routes toolbar clicks to modes. Settings goes from POINTER to POINTER_OPTION, from MARKER to
     * MARKER_OPTION, and from ERASER back to MARKER; in the option modes it does nothing. The ink
     * button toggles pen visibility through setPenShowOption.
     */
    public void onClickMode(View v)
    {
        if (v == mShowMode)
            onChangeMode(SlideShowMode.SELECT_MODE);
        else
            if (v == mSettings)
            {
                if (mSlideShowMode == SlideShowMode.POINTER_MODE)
                    onChangeMode(SlideShowMode.POINTER_OPTION_MODE);
                else if (mSlideShowMode == SlideShowMode.MARKER_MODE)
                    onChangeMode(SlideShowMode.MARKER_OPTION_MODE);
                else if (mSlideShowMode == SlideShowMode.ERASER_MODE)
                    onChangeMode(SlideShowMode.MARKER_MODE);
            }
            else if (v == mEraserMode)
                onChangeMode(SlideShowMode.ERASER_MODE);
            else if (v == mSlideMode)
                onChangeMode(SlideShowMode.SLIDE_MODE);
            else if (v == mPointerMode)
                onChangeMode(SlideShowMode.POINTER_MODE);
            else if (v == mMarkerMode)
                onChangeMode(SlideShowMode.MARKER_MODE);
            else if (v == mInkOnOffMode) 
                setPenShowOption(!mbInkOn);
    }

    /**
     * The previously selected swatch is looked up before mPointerColor changes, because
     * onGetPointerColor finds it by colour. Swatches are visible in POINTER_OPTION_MODE, so the
     * switch to POINTER_MODE is a real change and pushes the new colour to both pointer views.
     * From POINTER_MODE itself, onChangeMode would return early.
     */
    public void onClickColor(View v)
    {
        MarkerColorImageView curView = onGetPointerColor();
        mPointerColor = ((MarkerColorImageView)v).getColor();
        onChangeMode(SlideShowMode.POINTER_MODE);

        curView.setSelected(false);
        v.setSelected(true);
    }

    /**
     * Returns the first swatch whose colour equals mPointerColor, or null if none match; if two
     * swatches shared a colour, the earlier one wins.
     */
    private MarkerColorImageView onGetPointerColor()
    {
        if (mPointerColor == mPointerColor01.getColor())
        {
            return mPointerColor01;
        } else if (mPointerColor == mPointerColor02.getColor())
        {
            return mPointerColor02;
        } else if (mPointerColor == mPointerColor03.getColor())
        {
            return mPointerColor03;
        } else if (mPointerColor == mPointerColor04.getColor())
        {
            return mPointerColor04;
        } else if (mPointerColor == mPointerColor05.getColor())
        {
            return mPointerColor05;
        }

        return null;
    }

    /**
     * Asks the engine to erase every pen stroke of the show at once.
     */
    public void onClickEraserAll(View v)
    {
        mEvInterface.IInfraPenAllErase( false );
    }

    /**
     * Same page moves as onClickPage, but the current mode is left unchanged.
     */
    public void onClickController(View v)
    {
        // play type 1: previous, 2: next
        if(v == mControllerPrev)
            SlideAPI.getInstance().playSlideShow(1, 1, -1, false);
        else if(v == mControllerNext)
            SlideAPI.getInstance().playSlideShow(2, 1, -1, false);
    }

    /**
     * Toggles the note panel and swaps the open and close icon. Opening reloads the note for the
     * current page. View.setBackground needs API 16, hence the lint suppression.
     */
    @SuppressLint("NewApi")
    public void onClickNote(View v)
    {
        if(mNote.getVisibility() == View.VISIBLE)
        {
            mNote.setVisibility(View.GONE);
            mNoteMode.setBackground(getResources().getDrawable(R.drawable.slideshow_controller_open_selector));
        }
        else
        {
            mNote.setVisibility(View.VISIBLE);
            mNoteMode.setBackground(getResources().getDrawable(R.drawable.slideshow_controller_close_selector));
            getSlideNoteString();
        }
    }

    /**
     * Moves one page back or forward and then opens the mode selection row.
     */
    public void onClickPage(View v)
    {
        if(v == mPrevPage)
            SlideAPI.getInstance().playSlideShow(1, 1, -1, false);
        else if(v == mNextPage)
            SlideAPI.getInstance().playSlideShow(2, 1, -1, false);

        onChangeMode(SlideShowMode.SELECT_MODE);

        if(mSlideShowMode == SlideShowMode.POINTER_MODE)
        {
            mPointerDraw.onClear();	
            mSlideExternalImage.onClear();
        }
    }

    /**
     * Startup order matters. Engine listeners are registered first. The presentation is shown
     * before its surface is fetched, and without a surface the activity finishes before binding
     * any views. Views are bound before the gesture processor and the option panels, which all use
     * them.
     */
    @Override
    @TargetApi(29)
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide_show_external_display);

        mEvInterface = EvInterface.getInterface();
        // Registers this activity with the engine for drawing and PPT editor callbacks.
        mEvInterface.ISetEngineListener(null, this, null);
        EvInterface.getInterface().ISetListener(null, this, null);

        mExternalDisplayManager = new ExternalDisplayManager(this, ACTIVITY_TYPE_SLIDE_SHOW_EXTERNAL);

        // Runs each time the presentation is created. It rebinds and redraws the external surface,
        // then resizes the engine screen to the local surface and redraws it. If no surface is
        // available, pen data is discarded and the show ends.
        mExternalDisplayManager.setOnPresentationCreatedListener(
                new ExternalDisplayWorkerForPresentation.OnPresentationCreatedListener()
                {
                    @Override
                    public void onPresentationCreated()
                    {
                        if(mExternalDisplayManager.getSurfaceView() != null)
                        {
                            mSlideExternalImage = mExternalDisplayManager.getSurfaceView();
                            mSlideExternalImage.setEvInterface(mEvInterface);
                            mSlideExternalImage.setConnected(true);
                            mSlideExternalImage.drawAllContents();

                            mEvInterface.IChangeScreen(1, mSlideImage.getWidth(), mSlideImage.getHeight(), 0);

                            mSlideImage.drawAllContents();
                        }
                        else
                        {
                            mEvInterface.IDeletePenDataForSlideShow();
                            onFinish();
                        }
                    }
                });
        mExternalDisplayManager.show();

        Intent intent = getIntent();

        mSlideExternalImage = mExternalDisplayManager.getSurfaceView();
        if( mSlideExternalImage == null )
        {
            finish();
            return;
        }

        mSlideShowMain		= (RelativeLayout)findViewById(R.id.slide_show_slide);
        mSlideImage			= (SlideShowSurfaceView)findViewById(R.id.slide_show_image);
        mPointerDraw		= (PointerDrawView)findViewById(R.id.slide_show_pointer_draw);
        mPrevPage			= (ImageView)findViewById(R.id.slide_show_page_prev);
        mNextPage			= (ImageView)findViewById(R.id.slide_show_page_next);
        mModeOption			= (LinearLayout)findViewById(R.id.slide_show_mode_option);
        mSlideMode			= (ImageView)findViewById(R.id.slide_show_mode_slide);
        mPointerMode		= (ImageView)findViewById(R.id.slide_show_mode_pointer);
        mMarkerMode			= (ImageView)findViewById(R.id.slide_show_mode_marker);
        mInkOnOffModeView	= (FrameLayout)findViewById(R.id.broadcast_mode_ink_view);
        mInkOnOffMode		= (ImageView)findViewById(R.id.slide_show_mode_ink);
        mInkOnOffPoint		= (ImageView)findViewById(R.id.slide_show_mode_ink_onoff);
        mControllerPrev		= (ImageView)findViewById(R.id.slide_show_controller_previous);
        mControllerNext		= (ImageView)findViewById(R.id.slide_show_controller_next);
        mNoteMode			= (ImageView)findViewById(R.id.slide_show_note_close);
        mSettings			= (ImageView)findViewById(R.id.slide_show_settings);
        mShowMode			= (MarkerModeImageView)findViewById(R.id.slide_show_mode);
        mEraserAllMode		= (ImageView)findViewById(R.id.slide_show_eraserall);
        mEraserMode			= (ImageView)findViewById(R.id.slide_show_eraser);
        mNote				= (LinearLayout)findViewById(R.id.slide_show_note);
        mNoteEditText		= (EditText)findViewById(R.id.slide_show_note_edittext);

        mSlideMode.setOnLongClickListener( new View.OnLongClickListener(){
            @Override
            public boolean onLongClick( View v ) {
                TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mSlideMode, R.string.string_free_drawing_scroll_mode, Boolean.TRUE );
                return true;
            }
        });

        mMarkerMode.setOnLongClickListener( new View.OnLongClickListener(){
            @Override
            public boolean onLongClick( View v ) {
                TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mMarkerMode, R.string.freedraw_mode_pen, Boolean.TRUE );
                return true;
            }
        });

        mPointerMode.setOnLongClickListener( new View.OnLongClickListener(){
            @Override
            public boolean onLongClick( View v ) {
                TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mPointerMode, R.string.string_free_drawing_pointer, Boolean.TRUE );
                return true;
            }
        });

        mInkOnOffMode.setOnLongClickListener( new View.OnLongClickListener(){
            @Override
            public boolean onLongClick( View v ) {
                TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mInkOnOffMode, R.string.slide_show_tooltip_ink_onoff, Boolean.TRUE );
                return true;
            }
        });

        mShowMode.setOnLongClickListener( slideTootipListener );
        mSettings.setOnLongClickListener( slideTootipListener );
        mEraserMode.setOnLongClickListener( slideTootipListener );
        mEraserAllMode.setOnLongClickListener( slideTootipListener );

        // The gesture processor receives both surfaces and the pointer overlay, and onChangeMode
        // keeps its mode in step.
        mGestureProc = new SlideShowExternalDisplayGestureProc(this, mSlideShowGestureProcListener, mSlideImage, mPointerDraw, mSlideExternalImage);
        mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);

        mSlideShowStartPage = getIntent().getIntExtra("START_PAGE_NUM", 0);

        // The pointer and marker panels must be bound before onChangeMode, which sets their
        // visibility even for SLIDE_MODE.
        onInitPointerOption();
        onInitMarkerOption();
        restoreSlideShowPenOption();
        onChangeMode(SlideShowMode.SLIDE_MODE);

        // The external surface is sized from the WIDTH and HEIGHT extras, each defaulting to 0.
        Bundle param = getIntent().getExtras();
        ViewGroup.LayoutParams params = mSlideExternalImage.getLayoutParams();
        params.width	= param.getInt("WIDTH", 0);
        params.height	= param.getInt("HEIGHT", 0);
        mSlideExternalImage.setLayoutParams(params);

        // setEvInterface
        mSlideExternalImage.setEvInterface(mEvInterface);
        mSlideExternalImage.setConnected(true);

        // get Internal Command
        mInternalCmdType = getIntent().getIntExtra("INTCMD", -1);
        
        // Display size used only by the PPS path to initialize the engine and open the file.
        Point pt			= new Point();
        WindowManager wm	= (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        Display display		= wm.getDefaultDisplay();
        display.getSize(pt);

        mbPPSFile = intent.getBooleanExtra("key_pps_file", false);
        
        // Marker mode is not offered for PPS files. The pointer button takes the marker button's
        // size and right-edge background, and the marker button is hidden.
        if(mbPPSFile)
        {
            // resource change
            ViewGroup.LayoutParams slideModeParam = mPointerMode.getLayoutParams();
            ViewGroup.LayoutParams pointerModeParam = mMarkerMode.getLayoutParams();
            slideModeParam.width = pointerModeParam.width; 
            slideModeParam.height = pointerModeParam.height;  
            mPointerMode.setLayoutParams( slideModeParam );  
            mPointerMode.setBackgroundResource(R.drawable.slideshow_mode_select_right_selector);
    
            mMarkerMode.setVisibility( View.GONE );    
            int locale = Utils.getCurrentLocaleType(this.getResources());
    
            mFilePath = intent.getStringExtra("key_pps_file_path");
            String tempPath = intent.getStringExtra("TEMP_PATH");
            String bookmarkPath = intent.getStringExtra("BOOKMARK_PATH");
    
            // Initialize
            if (mEvInterface.getNativeInterfaceHandle() == 0)
            { 
                mEvInterface.setNativeInterfaceHandle(mEvInterface.IInitInterfaceHandleAddress());
                mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
            }
    
            mEvInterface.IInitialize(pt.x, pt.y, 200);
    
            // On Android Q and later without legacy storage, the content Uri from key_fileURI is
            // registered with the path before opening, if the intent carries one.
            if(Utils.isAboveQWithNonStorageLegacy()) 
            {   
                Uri fileUri = (Uri) intent.getParcelableExtra("key_fileURI");
                if (fileUri != null)
                {   
                    mEvInterface.ISetUriPath(mFilePath, fileUri.toString());
                }
            }

            // Opening is asynchronous from this activity's view; onTotalLoadComplete later posts
            // MSG_START_SLIDE_SHOW.
            mEvInterface.IOpen(mFilePath, pt.x, pt.y, 32, locale, 1, tempPath, bookmarkPath);
        }
        
        // Get Pen Show
        boolean isShow = intent.getBooleanExtra("PEN_SHOW", intent.getBooleanExtra("PEN_SHOW", false));
        mEvInterface.ISetInfraPenShow( isShow );

        mHandler.sendEmptyMessageDelayed(MSG_CREATE_SLIDE_NOTE_VISIBLE_DELAY, 300);

    }

    /**
     * Long-press tooltips for the buttons without their own listener. The settings tooltip appears
     * only in POINTER_MODE or MARKER_MODE. Every long press is consumed, even when no tooltip is
     * shown.
     */
    private View.OnLongClickListener slideTootipListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick( View v )
        {
            if ( v == mSettings ) {
                switch ( mSlideShowMode ) {
                    case SlideShowMode.POINTER_MODE:
                    {
                        TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mSettings, R.string.slide_show_tooltip_pen_setting, Boolean.TRUE );
                        break;
                    }
                    case SlideShowMode.MARKER_MODE :
                    {
                        TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mSettings, R.string.slide_show_tooltip_pen_setting, Boolean.TRUE );
                        break;
                    }
                }
            }
            else if ( v == mShowMode )
            {
                if ( v != null )
                    TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mShowMode, R.string.slide_show_tooltip_change_mode, Boolean.TRUE );
            }

            else if ( v == mEraserMode )
            {
                TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mEraserMode, R.string.cm_action_bar_pendraw_erase, Boolean.TRUE );
            }
            else if ( v == mEraserAllMode )
            {
                TooltipUtil.slideshowToolTip( SlideShowExternalDisplayActivity.this, mSlideShowMain, mEraserAllMode, R.string.cm_action_bar_pendraw_eraseall, Boolean.TRUE );
            }

            return true;
        }
    };
    /**
     * Pushes the marker panel's settings to the engine. Thickness is scaled by 72/10 in integer
     * math: 10 becomes 72, 5 becomes 36, and 3 becomes 21 (216/10 truncated). Types other than 0,
     * 1 and 3 leave the engine's pen mode unchanged, but size, colour and transparency are still
     * applied.
     */
    private void onChangeMarker()
    {
        int thickness = mMarkerOption.getThickness() * 72 / 10;

        mEvInterface.ISetInfraPenDrawMode( 1 ); 
        switch ( mMarkerOption.getType() ) {
            case 0: // pen
                mEvInterface.ISetPenMode( 2, true );
                break;

            case 1: // highlighter
                mEvInterface.ISetPenMode( 5, true );
                break;

            case 3: // ruler
                mEvInterface.ISetPenMode( 8, true );
                break;
        }

        mEvInterface.ISetPenSize( thickness );
        mEvInterface.ISetPenColor( mMarkerOption.getColor() );
        mEvInterface.ISetPenTransparency( mMarkerOption.getTransparency() );
    }

    /**
     * Opens the colour picker with the current marker colour, INTCMD and the slide style. Request
     * code 21 is what onActivityResult matches.
     */
    public void onClickColorPicker(View v)
    {
        Intent intent = new Intent(SlideShowExternalDisplayActivity.this, ColorPickerActivity.class);
        intent.putExtra( "color_value", mMarkerOption.getColor());
        intent.putExtra("INTCMD", mInternalCmdType);
        intent.putExtra( "style_type", GUIStyleInfo.StyleType.eSlide.getInt() );
        startActivityForResult(intent, 21);

    }

    /**
     * Only a successful result for request 21 is used; the picked colour (default marker_color01)
     * becomes the panel's custom colour.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult(requestCode, resultCode, data);
        if( resultCode == RESULT_OK )
        {
            if( requestCode == 21 )
            {
                int color = data.getIntExtra( "color_value", getResources().getColor(R.color.marker_color01));
                mMarkerOption.setOtherColor(color);
            }    
        }
    }

    /**
     * Note page = engine current page + mPageMoveCount. The page is stored in mPageNum, which
     * getBitmap compares against to detect a page change.
     */
    public void getSlideNoteString()
    {
        mPageNum = mEvInterface.IGetConfig().nCurPage + mPageMoveCount;
        mNoteString = SlideAPI.getInstance().getSlideNoteString(mPageNum);
        mNoteEditText.setText(mNoteString);
    }

    /**
     * Back closes the innermost layer first: note panel, then selection row (returning to the
     * highlighted mode), then option panels. Only after that does it end the show. With no pen
     * data it finishes directly; otherwise dialog 37 asks whether to keep the drawings.
     */
    @Override
    public void onBackPressed()
    {
        if(mNote.getVisibility() == View.VISIBLE)
            onClickNote(mNoteMode);
        else if(mSlideShowMode == SlideShowMode.SELECT_MODE)
        {
            if(mEraserMode.isSelected())
                onChangeMode(SlideShowMode.ERASER_MODE);
            else if(mSlideMode.isSelected())
                onChangeMode(SlideShowMode.SLIDE_MODE);
            else if(mPointerMode.isSelected())
                onChangeMode(SlideShowMode.POINTER_MODE);
            else if(mMarkerMode.isSelected())
                onChangeMode(SlideShowMode.MARKER_MODE);
        }
        else if(mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE)
            onChangeMode(SlideShowMode.POINTER_MODE);
        else if(mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE)
            onChangeMode(SlideShowMode.MARKER_MODE);
        else
        {
            if(mEvInterface.IIsPenDataForSlideShow() == 0)
                onFinish();
            else
                showDialog(37);
        }
    }

    /**
     * PPT editor callbacks this screen has no use for are left empty; only the slide show bitmap
     * callbacks and load completion do work here.
     */
    @Override
    public void OnPPTMasterFuncEvent(int state, boolean bShow)
    {
    }

    @Override
    public void OnPPTSlideHideCheck(boolean bSlideHideCheck)
    {
    }

    /**
     * Turns the engine's pen and pen-draw modes off. It then writes every pen setting back into
     * the launching intent under the keys onInitPointerOption, onInitMarkerOption and
     * restoreSlideShowPenOption read. A relaunch with this intent restores them.
     */
    public void onFinish()
    {
        mEvInterface.ISetPenMode(0, false);
        mEvInterface.ISetInfraPenDrawMode( 0 ); 

        Intent intent = this.getIntent();
        intent.putExtra("POINTER_COLOR", mPointerColor);
        intent.putExtra("MARKER_TYPE", mMarkerOption.getType());
        intent.putExtra("MARKER_THICKNESS", mMarkerOption.getThickness());
        intent.putExtra("MARKER_COLOR", mMarkerOption.getColor());
        intent.putExtra("PEN_THICKNESS", mMarkerOption.getPencleThickness());
        intent.putExtra("HIGHLIGHT_THICKNESS", mMarkerOption.getHighlighterThickness());
        intent.putExtra("RULER_THICKNESS", mMarkerOption.getRulerThickness());

        this.setResult(RESULT_OK, intent);
        this.finish();	
    }

    /**
     * Dialog 37 asks whether to keep the drawings. Yes finishes with pen data kept; No deletes it
     * first. The builder chain already calls show(). Touches outside the dialog do not dismiss it.
     */
    @Override
    public Dialog onCreateDialog(int dialogId, Bundle args)
    {
        switch(dialogId)
        {
            case 37:
                PhAlertDialog.Builder builder = new PhAlertDialog.Builder(this, PhAlertDialog.getAlertDialogTheme());
                mConformMsgPopup = builder
                .setMessage(getString(R.string.dm_slide_show_draw_conform))
                .setPositiveButton(R.string.cm_btn_yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int whichButton)
                    {
                        onFinish();
                    }
                })
                .setNegativeButton(R.string.cm_btn_no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialogInterface, int whichButton)
                    {
                        mEvInterface.IDeletePenDataForSlideShow();
                        onFinish();
                    }
                }).show();
                mConformMsgPopup.setCanceledOnTouchOutside(false);

                return mConformMsgPopup;
        }
        return super.onCreateDialog(dialogId, args);
    }

    /**
     * Removing dialog 37 drops the cached instance, so the next showDialog(37) builds it again
     * through onCreateDialog.
     */
    @Override
    public void onPrepareDialog(int dialogId, Dialog dialog)
    {
        super.onPrepareDialog(dialogId, dialog);
        switch(dialogId)
        {
            case 37:
                this.removeDialog(dialogId);
                break;
        }
    }

    /**
     * A PPS file was opened by this activity, so it is removed from the opened-file list and the
     * engine is closed and finalized here. The presentation is dismissed in every case.
     */
    @Override
    public void onDestroy()
    {
        mSlideImage.setOnTouchListener(null);

        if(mbPPSFile)
        {
            mEvInterface.DeleteOpenedFileList(mFilePath);
            mEvInterface.IClose();
            mEvInterface.IFinalize();
        }

        mExternalDisplayManager.dismiss();

        super.onDestroy();
    }

    /**
     * Stops listening for display changes and marks the external surface disconnected, so
     * OnPptSlideShowDrawBitmap stops drawing while paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        if (mExternalDisplayManager != null)
        {
            mExternalDisplayManager.unRegisterListener();
            mExternalDisplayManager.onPause();
        }
        if (null != mSlideExternalImage)
        {
            mSlideExternalImage.setConnected(false);
        }
    }

    /**
     * Undoes onPause. For PPS files it re-registers this activity's native handle and the engine
     * listener. It reconnects the external surface unless mbPauseTVOut is set.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (mExternalDisplayManager != null)
        {
            mExternalDisplayManager.onResume();
            mExternalDisplayManager.registerListener();
            
        }
        if (mbPPSFile)
        {
            mEvInterface.SetInterfaceHandleAddress(mEvInterface.getNativeInterfaceHandle());
        }
        mEvInterface.ISetListener(null, this, null);
        
        if (null != mSlideExternalImage && mbPauseTVOut == false)
        {
            mSlideExternalImage.setConnected(true);
        }

    }

    @Override
    public void onOpenComplete()
    {
    }

    /**
     * Only PPS files start here; other documents start from onSurfaceCreated. Starting is posted
     * to mHandler rather than done inside the engine callback.
     */
    @Override
    public void onTotalLoadComplete()
    {
        if(mbPPSFile)
            mHandler.sendEmptyMessage(MSG_START_SLIDE_SHOW);
    }

    /**
     * The engine renders the external display into the bitmap supplied by the external surface.
     */
    @Override
    public Bitmap OnPptSlideShowGetBitmap(int width, int height)
    {
        return mSlideExternalImage.getBitmap(width, height);
    }

    /**
     * Draws only while the external surface is connected, that is, between onResume and onPause or
     * after the presentation is created.
     */
    @Override
    public void OnPptSlideShowDrawBitmap()
    {
        if(mSlideExternalImage.getConnected())
        	mSlideExternalImage.drawAllContents();
    }
    @Override
    @Deprecated
    public void onObjectPoints( EV.EDITOR_OBJECT_POINTARRAY pointArray )
    {
    }

    @Override
    public void OnPptOnDrawSlidenote(int pageIndex)
    {
    }

    @Override
    public Bitmap OnPptGetSlidenoteBitmap(int width, int height)
    {
        return null;
    }

    @Override
    public void OnPptInsertchart(int selType)
    {
    }

    @Override
    public void OnPptSlideMoveNext()
    {
    }

    @Override
    public void OnPptSlideMovePrev()
    {
    }

    @Override
    public void OnPPTPreviewTimerStop()
    {
    }

    @Override
    public void OnPptSlidenoteStart()
    {
    }

    @Override
    public void OnPptSlideShowEffectEnd(int state)
    {
    }

    @Override
    public void OnPptSlideDelete()
    {
    }

    @Override
    public void OnPptSlideexInsert()
    {
    }

    @Override
    public void OnPptSlideAnimationPreview()
    {
    }

    @Override
    public Bitmap OnPptGetSlidesBitmap(int sx, int sy, int width, int height, boolean bTsc, String imageFileName)
    {
        return null;
    }

    @Override
    public void OnPptDrawSlidesBitmap(int width, int height)
    {
    }

    @Override
    public void OnPptDrawMasterLayoutBitmap(int width, int height)
    {
    }

    @Override
    public Bitmap OnPptGetMasterLayoutBitmap(boolean bTsc, int sx, int sy, int width, int height,
            int selpage, boolean bScale, String imageFileName)
    {
        return null;
    }

    @Override
    public void OnSpellCheck(String strSource, int nStartIndex, int nEndIndex, int nType, int nErrorCode, int nRTLLen, int nHTCLen, int nKoreanLen, int nGUISpellPara)
    {
    }

    @Override
    public void GiveWarning(int nWarningType)
    {
    }

    @Override
    public void OnSpuitColor(int mode, long color)
    {
    }

    /**
     * Local-screen bitmap request from the engine. When the note panel is open and the engine page
     * differs from mPageNum, a note refresh is posted. Before the show starts it returns null.
     */
    @Override
    public Bitmap getBitmap(int docType, int nViewMode, Bitmap.Config bitmapConfig, boolean bLoadBitmap)
    {
        if ( mNote.getVisibility() == View.VISIBLE && mPageNum != mEvInterface.IGetConfig().nCurPage )
            mHandler.sendEmptyMessage(MSG_UPDATE_SLIDE_NOTE);

        if( mbSlideShow == true )
            return mSlideImage.getBitmap(docType, nViewMode, bitmapConfig);

        return null;
    }

    /**
     * Draws the local surface only once the show has started.
     */
    @Override   
    public void onDrawBitmap(int docType, int nViewMode, int width, int height, int[] nptr)
    {
        if( mbSlideShow == true )
            mSlideImage.drawAllContents();	
    }

    /**
     * Pushes the new pen visibility only when it differs from the engine's, then re-reads the
     * engine state so mbInkOn reflects what the engine reports.
     */
    public void setPenShowOption(boolean isShow)
    {
        if(isShow != EvInterface.getInterface().IsPenDrawFrameShow() )
            mEvInterface.ISetInfraPenShow( isShow );

        onReadPenOnOffOption();
    }

    private void onReadPenOnOffOption()
    {
        mbInkOn = mEvInterface.IsPenDrawFrameShow();
        onInkOnOffShow();
    }

    /**
     * Chooses the ink on or off icon from mbInkOn.
     */
    private void onInkOnOffShow()
    {
        if( mbInkOn )
            mInkOnOffPoint.setImageResource( R.drawable.slideshow_mode_btn_inkon_selector );
        else
            mInkOnOffPoint.setImageResource( R.drawable.slideshow_mode_btn_inkoff_selector );

        // 잉크 OFF일 때, 마커 선택 불가
        mMarkerMode.setEnabled( mbInkOn );
    }

    /**
     * This screen exposes no page list to the engine.
     */
    @Override
    public int[] GetPageList()
    {
        return new int[0];
    }

    @Override
    public int GetPageListCount()
    {
        return 0;
    }
    
    /**
     * Deprecated document listener callbacks from here on are kept empty.
     */
    @Override
    @Deprecated
    public void onCloseDoc()
    {}
    
    @Override
    @Deprecated
    public void onTerminate()
    {}

    @Override
    @Deprecated
    public void onLoadFail(int nDocType)
    {}

    @Override
    @Deprecated
    public void onLoadComplete(int nDocType)
    {}

    /**
     * On touch-down, if the pointer or marker panel is open and the touch lands outside it, the
     * panel closes back to its base mode and the event is consumed. For example, tapping the slide
     * in MARKER_OPTION_MODE returns to MARKER_MODE without drawing. The pointer panel is checked
     * before the marker panel.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        { 
            Rect r = new Rect(); 
            View v = null;
            if (mPointerOption.getVisibility() == View.VISIBLE)
                v = mPointerOption;
            else if (mMarkerOption.getVisibility() == View.VISIBLE)
                v = mMarkerOption;

            if (v != null)
            {
                v.getGlobalVisibleRect(r);
                if (! r.contains((int) ev.getX(), (int) ev.getY()))
                {
                    if (mSlideShowMode == SlideShowMode.POINTER_OPTION_MODE)
                        onChangeMode(SlideShowMode.POINTER_MODE);
                    else if (mSlideShowMode == SlideShowMode.MARKER_OPTION_MODE)
                        onChangeMode(SlideShowMode.MARKER_MODE);

                    return true;
                }
            }   
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    @Deprecated
    public void onSearchMode(int isSearchMode, int nTotalCount, int nCurrentIndex, int nRectCount)
    {}

    @Override
    @Deprecated
    public void onEditCopyCut(int nType, int nSx, int nSy, String selectedstring, String htmlString, int flag)
    {}

    @Deprecated
    public void onEditCopyCut(int nType, int nSx, String selectedstring, String htmlString, int flag) 
    {}

    @Override
    @Deprecated
    public void onCoreNotify(int nType)
    {}

    @Override
    @Deprecated
    public void onDrawGetPageThumbnail(int nPageNum)
    {}

    @Override
    @Deprecated
    public void onPageMove(int nDocType, int nCurPageNum, int nTotalCount)
    {}
    
    @Override
    @Deprecated
    public void onSaveDoc(int nError)
    {}
}
