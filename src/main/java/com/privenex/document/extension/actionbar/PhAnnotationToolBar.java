/*
 * Drives a horizontal annotation toolbar on a document screen, turning button taps into pen-mode
 * settings on the EvInterface engine. The constructor wires every toolbar button to this object's
 * click, long-click and key handlers, and show() opens the toolbar in panning mode. Each tap goes
 * through runToolbar, which starts the chosen mode and reports an event code to the fragment. The
 * Text and Shape buttons first open a PhEditActionBarMenu popup, and its dismiss listener calls
 * updatePen to bring the button highlight back in line with mAnnotPenMoe. The free-line settings
 * panel (PenDrawOptionsView) stores the pen color and thickness; onEndPenDraw copies them into
 * mPenColor and mPenSize whenever a mode ends, and isOutSideTouch closes the panel when a touch
 * lands outside it.
 */
package com.privenex.document.extension.actionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.event.BTKeyEventListener;
import com.privenex.common.widget.marker.PenDrawOptionsView;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.office.PhBaseDefine;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.TooltipUtil;
import com.privenex.util.Utils;

public class PhAnnotationToolBar implements View.OnClickListener, View.OnLongClickListener, BTKeyEventListener.onBTKeyListener, DocumentFragment.onOutsideTouchListener{

    static public final String DRAW_INK_TYPE = "ink_type";

    public Activity mBaseActivity;
    public DocumentFragment mBaseFragment;

    /**
     * Annotation button on the main action bar; it is highlighted while the toolbar is showing and
     * cleared by hide().
     */
    private ImageButton mIbAnnotation;
    private HorizontalScrollView mHSvToolbar;
    private LinearLayout mLlEditRoot;
    private LinearLayout mLlToolbar;
    /**
     * Settings panel for free-line drawing; its color and thickness are the source of the
     * free-line pen values.
     */
    private PenDrawOptionsView mPenDrawOptionView;
    private ImageButton mIbStickyNote, mIbTextAnnot,mIbShapeAnnot;
    private ImageButton mIbShapeTextbox, mIbShapeRectangle, mIbShapeCircle, mIbShapeArrow, mIbShapeLine;
    private ImageButton mIbFreeLineAnnot, mIbFreeLineAnnotSet;
    private ImageButton mIbLasso, mIbPanning;
    /**
     * Popup that is open for the Text or Shape button, or null; menu clicks and hide() set it back
     * to null after dismissing it.
     */
    private PhEditActionBarMenu mActionBarMenu;
    /**
     * Last pen mode number sent to the engine for an annotation tool; the popup menus read it to
     * choose their passed-true entry, and updatePen reads it to reselect a button.
     */
    private int mAnnotPenMoe;
    /**
     * Stays -1 until onEndPenDraw first reads the settings panel; onStartFreeLine treats -1 in
     * either value as unset and falls back to red and thickness 1.
     */
    private int mPenSize = -1;
    private int mPenColor = -1;

    /**
     * Requires the fragment to be attached, since the activity and every view are looked up
     * through it; the toolbar starts hidden.
     */
    public PhAnnotationToolBar(DocumentFragment fragment) {
        mBaseFragment = fragment;
        mBaseActivity = mBaseFragment.getActivity();
        mLlEditRoot = (LinearLayout)mBaseActivity.findViewById(R.id.actionbar_view_root);
        mIbAnnotation = (ImageButton)mLlEditRoot.findViewById(R.id.actionbar_draw1);
        // A single key listener made from this object is shared by every button, so key events
        // from all of them arrive at onBTKey.
        View.OnKeyListener btKeyListener = mBaseFragment.getBTKeyEventListener().getBTKeyOnKeyListener(this);

        mHSvToolbar = (HorizontalScrollView)mBaseActivity.findViewById(R.id.annotaion_scrollview);
        mLlToolbar = (LinearLayout)mBaseActivity.findViewById(R.id.toolbar_freedraw);
        mHSvToolbar.setVisibility(View.GONE);

        // Create StickyNote
        mIbStickyNote = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_StickyNote);
        mIbStickyNote.setOnClickListener(this);
        mIbStickyNote.setOnLongClickListener(this);
        mIbStickyNote.setLongClickable(true);
        mIbStickyNote.setOnKeyListener(btKeyListener);

        // Create Text Annotation
        mIbTextAnnot = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_Text);
        mIbTextAnnot.setOnClickListener(this);
        mIbTextAnnot.setOnLongClickListener(this);
        mIbTextAnnot.setLongClickable(true);
        mIbTextAnnot.setOnKeyListener(btKeyListener);

        // Create Shape Annotation
        mIbShapeAnnot = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_Shape);
        mIbShapeAnnot.setOnClickListener(this);
        mIbShapeAnnot.setOnLongClickListener(this);
        mIbShapeAnnot.setLongClickable(true);
        mIbShapeAnnot.setOnKeyListener(btKeyListener);

        // Create Shape Textbox Annotation
        mIbShapeTextbox = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_shape_textbox);
        mIbShapeTextbox.setOnClickListener(this);
        mIbShapeTextbox.setOnLongClickListener(this);
        mIbShapeTextbox.setLongClickable(true);
        mIbShapeTextbox.setOnKeyListener(btKeyListener);

        // Create Shape Rectangle Annotation
        mIbShapeRectangle = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_shape_rectangle);
        mIbShapeRectangle.setOnClickListener(this);
        mIbShapeRectangle.setOnLongClickListener(this);
        mIbShapeRectangle.setLongClickable(true);
        mIbShapeRectangle.setOnKeyListener(btKeyListener);

        // Create Shape Circle Annotation
        mIbShapeCircle = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_shape_circle);
        mIbShapeCircle.setOnClickListener(this);
        mIbShapeCircle.setOnLongClickListener(this);
        mIbShapeCircle.setLongClickable(true);
        mIbShapeCircle.setOnKeyListener(btKeyListener);

        // Create Shape Arrow Annotation
        mIbShapeArrow = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_shape_arrow);
        mIbShapeArrow.setOnClickListener(this);
        mIbShapeArrow.setOnLongClickListener(this);
        mIbShapeArrow.setLongClickable(true);
        mIbShapeArrow.setOnKeyListener(btKeyListener);

        // Create Shape Line Annotation
        mIbShapeLine = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_shape_line);
        mIbShapeLine.setOnClickListener(this);
        mIbShapeLine.setOnLongClickListener(this);
        mIbShapeLine.setLongClickable(true);
        mIbShapeLine.setOnKeyListener(btKeyListener);

        // Create Freeline Annotation
        mIbFreeLineAnnot = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_FreeLine);
        mIbFreeLineAnnot.setOnClickListener(this);
        mIbFreeLineAnnot.setOnLongClickListener(this);
        mIbFreeLineAnnot.setLongClickable(true);
        mIbFreeLineAnnot.setOnKeyListener(btKeyListener);
        // Create Freeline annotation setting
        mIbFreeLineAnnotSet = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_FreeLineSet);
        mIbFreeLineAnnotSet.setOnClickListener(this);
        mIbFreeLineAnnotSet.setOnLongClickListener(this);
        mIbFreeLineAnnotSet.setLongClickable(true);
        mIbFreeLineAnnotSet.setOnKeyListener(btKeyListener);

        // Create Lasso
        mIbLasso = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_Lasso);
        mIbLasso.setOnClickListener(this);
        mIbLasso.setOnLongClickListener(this);
        mIbLasso.setLongClickable(true);
        mIbLasso.setOnKeyListener(btKeyListener);

        // Create Panning
        mIbPanning = (ImageButton)mLlEditRoot.findViewById(R.id.toolbar_freedraw_Panning);
        mIbPanning.setOnClickListener(this);
        mIbPanning.setOnLongClickListener(this);
        mIbPanning.setLongClickable(true);
        mIbPanning.setOnKeyListener(btKeyListener);

        // On tablets the Text button gets the highlight icon, and the single Shape button is
        // swapped for five separate shape buttons; changeToolbarHeight and checkShapeAnnotation
        // follow the same tablet/phone split.
        if( Utils.isTablet(mBaseActivity) ){
            mIbTextAnnot.setImageDrawable( mBaseActivity.getResources().getDrawable( R.drawable.toolbar_ico_highlight ) );
            mIbShapeAnnot.setVisibility( View.GONE );

            mIbShapeTextbox.setVisibility( View.VISIBLE );
            mIbShapeRectangle.setVisibility( View.VISIBLE );
            mIbShapeCircle.setVisibility( View.VISIBLE );
            mIbShapeArrow.setVisibility( View.VISIBLE );
            mIbShapeLine.setVisibility( View.VISIBLE );
        }

        mPenDrawOptionView = (PenDrawOptionsView) mBaseActivity.findViewById(R.id.freedraw_pendraw_option);
        // Styles the settings panel to match the type of the open document.
        mPenDrawOptionView.setStyleType(GUIStyleInfo.convertDocTypeToStyleType(mBaseFragment.getDocInfo().getDocType()));
    }

    /**
     * Each call builds a new popup anchored on the given view, with mToolbarMenuListener handling
     * its item clicks.
     */
    public PhEditActionBarMenu getPhEditActionBarMenu(View view) {
        return new PhEditActionBarMenu(mBaseActivity, view, mToolbarMenuListener);
    }

    public LinearLayout getToolbarFreeDraw() {
        return mLlToolbar;
    }

    public boolean isShowing() {
        return (mHSvToolbar.getVisibility() == View.VISIBLE);
    }

    /**
     * Closes the settings panel and detaches the outside-touch listener when the screen changes,
     * so no stale panel stays on screen.
     */
    public void onScreenChanged() {
        if(mPenDrawOptionView != null) {
            mPenDrawOptionView.setVisibility(View.GONE);
            mBaseFragment.setOptionTouchListener(null);
        }
    }

    /**
     * Clears all highlights, highlights the tapped button and starts its mode, then always reports
     * one event code to the fragment. The code defaults to 280, which Panning keeps because its
     * branch sets none. Text and Shape only open a popup here, so the engine's pen mode stays as
     * it was until a menu item is picked.
     */
    private void runToolbar(final View v) {
        clearButtonSelected();
        final int id = v.getId();
        int d = 280;
        if(id == R.id.toolbar_freedraw_StickyNote) {
            d = 275;
            mIbStickyNote.setSelected(true);
            onStartStickyNote();
        } else if(id == R.id.toolbar_freedraw_Text) {
            d = 276;
            mIbTextAnnot.setSelected(true);
            createActionMenu(v);
        } else if(id == R.id.toolbar_freedraw_Shape) {
            mIbShapeAnnot.setSelected(true);
            createActionMenu(v);
            d = 277;
        } else if(id == R.id.toolbar_freedraw_shape_textbox) {
            mIbShapeTextbox.setSelected(true);
            onStartShapeTextbox();
            d = 277;
        } else if(id == R.id.toolbar_freedraw_shape_rectangle) {
            mIbShapeRectangle.setSelected(true);
            onStartShapeRectangle();
            d = 277;
        } else if(id == R.id.toolbar_freedraw_shape_circle) {
            mIbShapeCircle.setSelected(true);
            onStartShapeCircle();
            d = 277;
        } else if(id == R.id.toolbar_freedraw_shape_arrow) {
            mIbShapeArrow.setSelected(true);
            onStartShapeArrow();
            d = 277;
        } else if(id == R.id.toolbar_freedraw_shape_line) {
            mIbShapeLine.setSelected(true);
            onStartShapeLine();
            d = 277;
        } else if(id == R.id.toolbar_freedraw_FreeLine) {
            // onEndPenDraw first saves the panel's current color and thickness into mPenColor and
            // mPenSize, and onStartFreeLine then applies them.
            d = 278;
            mIbFreeLineAnnot.setSelected(true);
            onEndPenDraw();
            onStartFreeLine();
        } else if(id == R.id.toolbar_freedraw_FreeLineSet) {
            // Unlike the other branches, this one does not call onEndPenDraw, so free-line drawing
            // stays set while the settings panel is open.
            d = 8231;
            mIbFreeLineAnnotSet.setSelected(true);
            onStartFreeLineSetting();
        } else if(id == R.id.toolbar_freedraw_Lasso) {
            d = 279;
            mIbLasso.setSelected(true);
            onStartLasso();
        } else if(id == R.id.toolbar_freedraw_Panning) {
            mIbPanning.setSelected(true);
            onStartPanning();
        }
        mBaseFragment.onActionBarEvent(d);
    }

    /**
     * Records the action mode on the fragment. Only PDF_FREE_LINE_ANNOT and PEN_OPTION change
     * anything beyond that.
     */
    private void onChangePenDrawMode(PhBaseDefine.PhActionMode mode) {
        mBaseFragment.setActionMode(mode);
        switch(mode) {
            case PDF_FREE_LINE_ANNOT:
                final int color = mPenDrawOptionView.getColor();
                // Scales panel thickness to an engine pen size by integer math; thickness 50 gives
                // 50*12/50 = 12, and thickness 3 gives 36/50 = 0, which the next line raises to 1.
                final int size = mPenDrawOptionView.getThickness() * 12 / 50;
                EvInterface.getInterface().ISetPenMode(1, true);
                EvInterface.getInterface().ISetPenSize(1 > size ? 1 : size);
                EvInterface.getInterface().ISetPenColor(color);

                // Tracking mode is cleared along with hiding, so isOutSideTouch takes its closing
                // branch the next time the panel is opened.
                mPenDrawOptionView.setVisibility(View.GONE);
                mPenDrawOptionView.setTrackingMode(false);

                break;

            case PEN_OPTION:
                mPenDrawOptionView.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Every mode starter below begins with onEndPenDraw, which resets the engine and disables the
     * settings button; only onStartFreeLine enables that button again.
     */
    private void onStartStickyNote() {
        onEndPenDraw();
        EvInterface.getInterface().ISetPenMode(14, true); // stickynote
        EvInterface.getInterface().ISetPenSize(3);
        mAnnotPenMoe = 14;
    }

    private void onStartLasso() {
        onEndPenDraw();
        EvInterface.getInterface().ISetPenMode(9, true); // lasso
        EvInterface.getInterface().ISetPenSize(2);
        mAnnotPenMoe = 9;
    }

    private void onStartPanning() {
        onEndPenDraw();
        EvInterface.getInterface().ISetPenMode(0, true); // panning
        EvInterface.getInterface().ISetPenSize(3);
        mAnnotPenMoe = 0;
    }

    /**
     * The textbox is filled white, while the rectangle and circle get transparent fills; arrow and
     * line set no fill color here.
     */
    private void onStartShapeTextbox(){
        onEndPenDraw();
        EvInterface.getInterface().ISetFillColor(Color.WHITE);
        EvInterface.getInterface().ISetPenMode(22, true);
        mAnnotPenMoe = 22;
    }

    private void onStartShapeRectangle(){
        onEndPenDraw();
        EvInterface.getInterface().ISetFillColor(Color.TRANSPARENT);
        EvInterface.getInterface().ISetPenMode(17, true);
        mAnnotPenMoe = 17;
    }

    private void onStartShapeCircle(){
        onEndPenDraw();
        EvInterface.getInterface().ISetFillColor(Color.TRANSPARENT);
        EvInterface.getInterface().ISetPenMode(18, true);
        mAnnotPenMoe = 18;
    }

    private void onStartShapeArrow(){
        onEndPenDraw();
        EvInterface.getInterface().ISetPenMode(15, true);
        mAnnotPenMoe =15;
    }

    private void onStartShapeLine(){
        onEndPenDraw();
        EvInterface.getInterface().ISetPenMode(16, true);
        mAnnotPenMoe = 16;
    }

    /**
     * Builds a fresh popup for the tapped Text or Shape button and fills it with the entries for
     * that button. Its dismiss listener resyncs the toolbar highlight from mAnnotPenMoe.
     */
    private void createActionMenu(final View v) {
        mActionBarMenu = getPhEditActionBarMenu(v);
        mActionBarMenu.setOnDismissListener(mDismissListener);
        // Lets a touch outside the popup close it, which also runs the dismiss listener.
        mActionBarMenu.setOutsideTouchable(true);

        final int id = v.getId();
        if(id == R.id.toolbar_freedraw_Text) {
            mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.PDF_ANNOT_TEXT, v);
            setAnnotTextMenu();
        } else if(id == R.id.toolbar_freedraw_Shape) {
            mActionBarMenu.setMenuType(ActionBarDefine.ActionBarItem.PDF_ANNOT_SHAPE, v);
            setAnnotShapeMenu();
        }

        // Posting puts show() after the current click handling on the UI thread, not during it.
        mLlToolbar.post(mShowRun);
    }

    private Runnable mShowRun = new Runnable() {
        @Override
        public void run() {
            mActionBarMenu.show();
        }
    };

    /**
     * Adds highlight, underline and strikethrough entries under ids 134, 135 and 136, which
     * mToolbarMenuListener matches. The third argument is true only for the entry whose mode (11,
     * 12 or 13) equals mAnnotPenMoe.
     */
    private void setAnnotTextMenu() {
        if (mAnnotPenMoe == 11) {
            mActionBarMenu.addMenu(134, R.drawable.ico_pdf_highlight, true, true);
        } else {
            mActionBarMenu.addMenu(134, R.drawable.ico_pdf_highlight, false, true);
        }

        if (mAnnotPenMoe == 12) {
            mActionBarMenu.addMenu(135, R.drawable.ico_pdf_underline_popover, true, true);
        } else {
            mActionBarMenu.addMenu(135 , R.drawable.ico_pdf_underline_popover, false, true);
        }

        if (mAnnotPenMoe == 13) {
            mActionBarMenu.addMenu(136, R.drawable.ico_pdf_strikethrough_popover, true, true);
        } else {
            mActionBarMenu.addMenu(136, R.drawable.ico_pdf_strikethrough_popover, false, true);
        }
    }

    /**
     * Adds textbox, rectangle, oval, arrow and line entries under ids 323, 137, 144, 145 and 146.
     * The entry whose mode (22, 17, 18, 15 or 16) equals mAnnotPenMoe is passed true.
     */
    private void setAnnotShapeMenu() {
        if (mAnnotPenMoe == 22) {
            mActionBarMenu.addMenu(323, R.drawable.ico_pdf_textbox_popover, true, true);
        } else {
            mActionBarMenu.addMenu(323, R.drawable.ico_pdf_textbox_popover, false, true);
        }

        if (mAnnotPenMoe == 17) {
            mActionBarMenu.addMenu(137, R.drawable.ico_pdf_rectangle_popover, true, true);
        } else {
            mActionBarMenu.addMenu(137, R.drawable.ico_pdf_rectangle_popover, false, true);
        }

        if (mAnnotPenMoe == 18) {
            mActionBarMenu.addMenu(144, R.drawable.ico_pdf_oval_popover, true, true);
        } else {
            mActionBarMenu.addMenu(144, R.drawable.ico_pdf_oval_popover, false, true);
        }

        if (mAnnotPenMoe == 15) {
            mActionBarMenu.addMenu(145, R.drawable.ico_pdf_arrow_popover, true, true);
        } else {
            mActionBarMenu.addMenu(145, R.drawable.ico_pdf_arrow_popover, false, true);
        }

        if (mAnnotPenMoe == 16) {
            mActionBarMenu.addMenu(146, R.drawable.ico_pdf_line_popover, true, true);
        } else {
            mActionBarMenu.addMenu(146, R.drawable.ico_pdf_line_popover, false, true);
        }
    }

    /**
     * Handles item clicks from every popup this toolbar builds. It matches the view id against the
     * ids added in setAnnotTextMenu and setAnnotShapeMenu.
     */
    public final View.OnClickListener mToolbarMenuListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int id = v.getId();

            // Each branch resets the engine through onEndPenDraw before setting the new mode, and
            // records the mode in mAnnotPenMoe.
            if(id == 134) {
                onEndPenDraw();
                EvInterface.getInterface().ISetPenMode(11, true);
                mAnnotPenMoe = 11;
            } else if(id == 135) {
                onEndPenDraw();
                EvInterface.getInterface().ISetPenMode(12, true);
                mAnnotPenMoe = 12;
            } else if(id == 136) {
                onEndPenDraw();
                EvInterface.getInterface().ISetPenMode(13, true);
                mAnnotPenMoe = 13;
            } else if(id == 137) {
                onEndPenDraw();
                EvInterface.getInterface().ISetPenMode(17, true);
                mAnnotPenMoe = 17;
            } else if(id == 144) {
                onEndPenDraw();
                EvInterface.getInterface().ISetPenMode(18, true);
                mAnnotPenMoe = 18;
            } else if(id == 145) {
                onEndPenDraw();
                EvInterface.getInterface().ISetPenMode(15, true);
                mAnnotPenMoe = 15;
            } else if(id == 146) {
                onEndPenDraw();
                EvInterface.getInterface().ISetPenMode(16, true);
                mAnnotPenMoe = 16;
            } else if(id == 323) {
                onEndPenDraw();
                EvInterface.getInterface().ISetPenMode(22, true);
                mAnnotPenMoe = 22;
            }

            // Pen size 3 is sent for every click, even for an id that matched no branch.
            EvInterface.getInterface().ISetPenSize(3);

            // mAnnotPenMoe is already set at this point, so the dismiss listener that dismiss()
            // triggers passes the new mode to updatePen.
            if(mActionBarMenu != null) {
                mActionBarMenu.dismiss();
                mActionBarMenu = null;
            }
        }
    };

    /**
     * Applies the saved pen values to the engine as free-line mode 1. It also resets the panel to
     * them, so the panel and the engine agree.
     */
    private void onStartFreeLine() {
        if(mPenColor == -1 || mPenSize == -1) {
            mPenColor = Color.RED;
            mPenSize = 1;
        }

        mPenDrawOptionView.initOptions(2, mPenSize, mPenColor);
        EvInterface.getInterface().ISetPenMode(1, true);
        EvInterface.getInterface().ISetPenColor(mPenColor);
        // Same thickness scaling as in onChangePenDrawMode; a default thickness of 1 gives 12/50 =
        // 0, which is raised to 1.
        final int size = mPenSize * 12 / 50;
        EvInterface.getInterface().ISetPenSize(size <= 0 ? 1: size);
        mAnnotPenMoe = 1;
        // Enables the settings button. The free-line tool is the only one that does, since every
        // mode starter calls onEndPenDraw.
        mIbFreeLineAnnotSet.setEnabled(true);
    }

    /**
     * Positions and animates the panel, then shows it. It registers this object with the fragment
     * so touches outside the panel reach isOutSideTouch.
     */
    private void onStartFreeLineSetting() {
        onInitPenDrawOption();
        mPenDrawOptionView.setVisibility(View.VISIBLE);
        onChangePenDrawMode(PhBaseDefine.PhActionMode.PEN_OPTION);
        mBaseFragment.setOptionTouchListener(PhAnnotationToolBar.this);
    }

    /**
     * Ends the current tool: it saves the panel's color and thickness for the next free-line
     * start, disables the settings button and detaches the outside-touch listener. It then puts
     * the engine back to mode 0, red, size 1, and hides the panel if it is shown.
     */
    private void onEndPenDraw() {
        mPenSize = mPenDrawOptionView.getThickness();
        mPenColor = mPenDrawOptionView.getColor();
        mIbFreeLineAnnotSet.setEnabled(false);

        mBaseFragment.setOptionTouchListener(null);
        EvInterface.getInterface().ISetPenMode(0, true);
        EvInterface.getInterface().ISetPenColor(Color.RED);
        EvInterface.getInterface().ISetPenSize(1);
        if(mPenDrawOptionView.isShown()) {
            mPenDrawOptionView.setVisibility(View.GONE);
        }
    }

    /**
     * The show animation is attached before the panel is made visible in onStartFreeLineSetting.
     */
    private void onInitPenDrawOption() {
        onPositionSet();
        Animation animationShow = AnimationUtils.loadAnimation(mBaseActivity, R.anim.custom_left_popup_show_anim_style);
        mPenDrawOptionView.setAnimation(animationShow);
    }

    /**
     * Centers the panel under the settings button, keeps it inside the width of the action bar
     * root, and places it just below that root.
     */
    private void onPositionSet() {
        int width = mPenDrawOptionView.getWidth();
        // A width of 0 means the panel has not been laid out yet. Measuring with spec 0
        // (UNSPECIFIED) then gives the width it wants.
        if(width == 0) {
            mPenDrawOptionView.measure(0, 0);
            width = mPenDrawOptionView.getMeasuredWidth();
        }
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mPenDrawOptionView.getLayoutParams();
        // Example: a button at left 200 and 60 wide, with a panel 300 wide, gives x = 200 + 30 -
        // 150 = 80. If the root is 350 wide, 80 + 300 overflows it, so x becomes 350 - 300 = 50.
        int x = mIbFreeLineAnnotSet.getLeft() + mIbFreeLineAnnotSet.getWidth() / 2 - (width / 2);
        x = x < 0 ? 0 : (x + width > mLlEditRoot.getWidth() ? mLlEditRoot.getWidth() - width : x);
        params.leftMargin = x;
        // These margins only take effect with the FrameLayout.LayoutParams the panel already has,
        // which the cast above requires.
        params.topMargin = mLlEditRoot.getBottom();
    }

    /**
     * Removes only the click listeners; the long-click and key listeners set in the constructor
     * stay attached.
     */
    public void listenerClear() {
        mIbStickyNote.setOnClickListener(null);
        mIbTextAnnot.setOnClickListener(null);
        mIbShapeAnnot.setOnClickListener(null);
        mIbFreeLineAnnot.setOnClickListener(null);
        mIbFreeLineAnnotSet.setOnClickListener(null);
        mIbLasso.setOnClickListener(null);
        mIbPanning.setOnClickListener(null);
        mIbShapeTextbox.setOnClickListener(null);
        mIbShapeRectangle.setOnClickListener(null);
        mIbShapeCircle.setOnClickListener(null);
        mIbShapeArrow.setOnClickListener(null);
        mIbShapeLine.setOnClickListener(null);
    }

    /**
     * Reports event 50, shows the toolbar and sizes the buttons for the current orientation. It
     * then starts in panning mode through runToolbar, which also reports its own event code.
     */
    public void show() {
        mBaseFragment.onActionBarEvent(50);
        mHSvToolbar.setVisibility(View.VISIBLE);
        mIbAnnotation.setSelected(true);

        final boolean isLandscape = (mBaseActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? true : false;
        changeToolbarHeight(isLandscape);
        runToolbar(mIbPanning);
    }

    /**
     * Works in two steps. If a popup is open, the first call only closes it; a later call hides
     * the toolbar and ends the pen tool through onEndPenDraw. It returns false only when the
     * toolbar was already hidden.
     */
    public boolean hide() {
        if(mHSvToolbar.getVisibility() == View.VISIBLE) {
            if (mActionBarMenu != null && mActionBarMenu.isShowing()) {
                mActionBarMenu.dismiss();
                mActionBarMenu = null;
                return true;
            }

            mIbAnnotation.setSelected(false);
            mBaseFragment.onActionBarEvent(84);
            mHSvToolbar.setVisibility(View.GONE);

            onEndPenDraw();
            return true;
        }

        return false;
    }

    /**
     * Unlike hide(), this keeps the mActionBarMenu reference after dismissing.
     */
    public void hideChild() {
        if(mActionBarMenu != null && mActionBarMenu.isShowing()) {
            mActionBarMenu.dismiss();
        }
    }

    /**
     * Syncs the toolbar to a pen mode number: it stores the mode, highlights the matching button
     * and sets the fill color for shapes. The mode is then sent to the engine even when no case
     * matches.
     */
    public void updatePen(int id) {
        clearButtonSelected();
        boolean isLasso = true;
        // isLasso becomes false only if the Text and Shape buttons are both pressed at this
        // moment. In that case modes 0, 1, 14 and 9 leave every button unselected.
        if (mIbTextAnnot.isPressed() && mIbShapeAnnot.isPressed()) {
            isLasso = false;
        }
        mAnnotPenMoe = id;
        switch(id) {
        case 0:
            if(isLasso)								mIbPanning.setSelected(true);
            break;
        case 1:
            if(isLasso)								mIbFreeLineAnnot.setSelected(true);
            break;
        case 14:
            if(isLasso)								mIbStickyNote.setSelected(true);
            break;
        case 15:		// shape arrow
        case 16:		// shape line
        case 17:		// shape rectangle
        case 18:		// shape circle
            // For example, mode 17 highlights the Shape button on phones and the Rectangle button
            // elsewhere, with a transparent fill; mode 22 instead gets a white fill.
            checkShapeAnnotation(id);
            EvInterface.getInterface().ISetFillColor(Color.TRANSPARENT);
            break;
        case 22:		// shape textbox
            checkShapeAnnotation(id);
            EvInterface.getInterface().ISetFillColor(Color.WHITE);
            break;
        // The text modes highlight the Text button without checking isLasso.
        case 11:												// pdf text highlight
        case 12:												// pdf text underline
        case 13:												// pdf text strikethrough
            mIbTextAnnot.setSelected(true);
            break;
        case 9:
            if(isLasso)										mIbLasso.setSelected(true);
            break;
        default:
            break;
        }

        EvInterface.getInterface().ISetPenMode(id, true);
    }

    /**
     * Phones show only the combined Shape button, so it stands for all shape modes; on other
     * devices the button for the specific shape is highlighted.
     */
    private void checkShapeAnnotation(int id) {
        if(Utils.isPhone(mBaseActivity)) {
            mIbShapeAnnot.setSelected(true);
        } else {
            switch(id) {
            case 15:
                mIbShapeArrow.setSelected(true);
                break;
            case 16:
                mIbShapeLine.setSelected(true);
                break;
            case 17:
                mIbShapeRectangle.setSelected(true);
                break;
            case 18:
                mIbShapeCircle.setSelected(true);
                break;
            case 22:
                mIbShapeTextbox.setSelected(true);
                break;
            }
        }
    }

    /**
     * Removes the highlight from every mode button. The settings button is left out and keeps its
     * own selected state.
     */
    private void clearButtonSelected() {
        mIbStickyNote.setSelected(false);
        mIbTextAnnot.setSelected(false);
        mIbShapeAnnot.setSelected(false);
        mIbFreeLineAnnot.setSelected(false);
        mIbLasso.setSelected(false);
        mIbPanning.setSelected(false);

        mIbShapeTextbox.setSelected(false);
        mIbShapeRectangle.setSelected(false);
        mIbShapeCircle.setSelected(false);
        mIbShapeArrow.setSelected(false);
        mIbShapeLine.setSelected(false);
    }

    /**
     * Sets the toolbar height to 43dp and each button's width to 65dp in landscape or 50dp in
     * portrait.
     */
    public void changeToolbarHeight(boolean isLandscape) {
        mLlToolbar.getLayoutParams().height = (int)Utils.dipToPx(mBaseActivity, 43);
        final int width = (int)Utils.dipToPx(mBaseActivity, (isLandscape ? 65 : 50));

        mIbStickyNote.getLayoutParams().width = width;
        mIbTextAnnot.getLayoutParams().width = width;
        mIbShapeAnnot.getLayoutParams().width = width;
        // The separate shape buttons are sized only on tablets, where the constructor makes them
        // visible.
        if( Utils.isTablet(mBaseActivity) ){
            mIbShapeTextbox.getLayoutParams().width = width;
            mIbShapeRectangle.getLayoutParams().width = width;
            mIbShapeCircle.getLayoutParams().width = width;
            mIbShapeArrow.getLayoutParams().width = width;
            mIbShapeLine.getLayoutParams().width = width;
        }
        mIbFreeLineAnnot.getLayoutParams().width = width;
        mIbLasso.getLayoutParams().width = width;
        mIbPanning.getLayoutParams().width = width;

        mIbFreeLineAnnotSet.getLayoutParams().width = width;
        mIbLasso.getLayoutParams().width = width;
        mIbPanning.getLayoutParams().width = width;

    }

    /**
     * Runs whenever a popup closes, whether an item was picked or not, and resyncs the highlight
     * to mAnnotPenMoe.
     */
    private PopupWindow.OnDismissListener mDismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            // If the popup closed without a pick, this restores the highlight of the last mode,
            // since runToolbar had already moved it to the Text or Shape button.
            updatePen(mAnnotPenMoe);
        }
    };

    /**
     * Shared click handler for every toolbar button. The cast below requires the fragment to be an
     * EvBaseViewerFragment.
     */
    @Override
    public void onClick(View v) {
        // On the PDF editor, an annotation that is showing is hidden first, and then the main
        // action bar gets its pre-run command before the tool starts.
        if(mBaseFragment instanceof PdfEditorFragment) {
            if(((PdfEditorFragment)mBaseFragment).isShowAnnot()) {
                ((PdfEditorFragment)mBaseFragment).hideAnnot(false);
            }
        }
        ((EvBaseViewerFragment)mBaseFragment).getMainActionBar().onCommand(ActionBarDefine.ActionBarCmd.ACTION_PRE_RUN_EDIT_TOOLBAR);
        runToolbar(v);
    }

    /**
     * Shows a tooltip for the pressed button, anchored on the main action bar layout. It returns
     * true for every toolbar button and false for any other view.
     */
    @Override
    public boolean onLongClick(View v) {
        LinearLayout layout = (LinearLayout)mBaseActivity.findViewById(R.id.main_actionbar_layout);
        int id = v.getId();
        if(id == R.id.toolbar_freedraw_StickyNote) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbStickyNote, R.string.cm_action_bar_sticky_note);
            return true;
        } else if(id == R.id.toolbar_freedraw_Text) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbTextAnnot, R.string.cm_action_bar_text_annot);
            return true;
        } else if(id == R.id.toolbar_freedraw_Shape) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbShapeAnnot, R.string.cm_action_bar_shape_annot);
            return true;
        } else if(id == R.id.toolbar_freedraw_shape_textbox) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbShapeTextbox, R.string.dm_insert_textbox);
            return true;
        } else if(id == R.id.toolbar_freedraw_shape_rectangle) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbShapeRectangle, R.string.dm_shape_rectangle);
            return true;
        } else if(id == R.id.toolbar_freedraw_shape_circle) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbShapeCircle, R.string.dm_PDFOval);
            return true;
        } else if(id == R.id.toolbar_freedraw_shape_arrow) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbShapeArrow, R.string.dm_arrow);
            return true;
        } else if(id == R.id.toolbar_freedraw_shape_line) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbShapeLine, R.string.dm_line);
            return true;
        } else if(id == R.id.toolbar_freedraw_FreeLine) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbFreeLineAnnot, R.string.cm_action_bar_freedraw_annot);
            return true;
        } else if(id == R.id.toolbar_freedraw_FreeLineSet) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbFreeLineAnnotSet, R.string.cm_btn_sign_up);
            return true;
        } else if(id == R.id.toolbar_freedraw_Lasso) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbLasso, R.string.cm_action_bar_pendraw_lasso);
            return true;
        } else if(id == R.id.toolbar_freedraw_Panning) {
            TooltipUtil.showActionBarToolTip(mBaseActivity, layout, mIbPanning, R.string.cm_action_bar_freedraw_panning);
            return true;
        }
        return false;
    }

    /**
     * Decides how the fragment handles a touch while the settings panel is open. A point inside
     * the panel's rectangle returns false; any other point closes the panel, unless the panel is
     * tracking.
     */
    @Override
    public boolean isOutSideTouch(int motion, int x, int y) {
        Rect isIncluded = new Rect();
        mPenDrawOptionView.getGlobalVisibleRect(isIncluded);
        // When this check is true, the rectangle is rebuilt from the panel's bounds in its
        // parent's coordinates, in place of its on-screen visible rectangle.
        if ( CMModelDefine.B.USE_FRAGMENT() )
            isIncluded = new Rect( mPenDrawOptionView.getLeft(), mPenDrawOptionView.getTop(), mPenDrawOptionView.getRight(), mPenDrawOptionView.getBottom() );

        if (isIncluded.contains(x, y)) {
            return false;
        }
        // leave the option view and go back to free line drawing
        if (!mPenDrawOptionView.getTrackingMode()) {
            // Closing the panel applies its color and thickness to the engine as free-line drawing
            // and detaches this listener. The highlight then moves from the settings button back
            // to the free-line button.
            onChangePenDrawMode(PhBaseDefine.PhActionMode.PDF_FREE_LINE_ANNOT);
            mBaseFragment.setOptionTouchListener(null);
            mIbFreeLineAnnotSet.setSelected(false);
            mIbFreeLineAnnot.setSelected(true);
        } else {
            // While the panel is tracking, outside touches are returned as true until an
            // ACTION_UP, which ends tracking and returns false. The next outside touch then closes
            // the panel.
            if ( motion == MotionEvent.ACTION_UP ) {
                mPenDrawOptionView.setTrackingMode(false);
                return false;
            }
        }
        return true;
    }

    /**
     * Consumes no key: every key event from the toolbar buttons is passed on.
     */
    @Override
    public boolean onBTKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
