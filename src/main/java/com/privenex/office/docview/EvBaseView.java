/*
 * EvBaseView is a document surface view that draws editing overlays on top of what its superclass
 * renders and routes keyboard and IME input to the document engine. onDraw draws the superclass
 * content first, then header/footer boundaries labelled by getPageNumberText, the gesture overlay,
 * a tiled ruler guide and table guide rectangles, each switched by a field that a setter sets. Key
 * events pass first through dispatchKeyEventPreIme, which picks the key handler or the gesture
 * processor by the engine's editor mode and tries ribbon shortcuts on key up. onKeyDown and
 * onKeyUp cast inputListener to InputImeProcessor, so setGesture (which installs imeProc) or
 * setInputListener must run before keys arrive. onCreateInputConnection builds the IME connection
 * once and caches it on that processor.
 */
package com.privenex.office.docview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Selection;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.privenex.office.InteractionMode;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.IUserCustomValue;
import com.privenex.sdk.InterfaceManager;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.ArrayList;

import unnamed.DocGestureHandler;
import unnamed.DocInfoHolder;
import unnamed.DocSurfaceView;
import unnamed.EditorInputConnection;
import unnamed.EditorInputHost;
import unnamed.EditorStatus;
import unnamed.GestureProc;
import unnamed.GestureProcProvider;
import unnamed.ImeInputState;
import unnamed.ImeKeyHandler;
import unnamed.InputImeProcessor;
import unnamed.InputListener;
import unnamed.KeyboardUtils2;
import unnamed.MarkerInterface2;
import unnamed.RibbonShortcutListener;

public class EvBaseView extends DocSurfaceView implements EditorInputHost, GestureProcProvider
{
    /**
     * Stays null until setGesture runs; every use in this class checks for null first, so before
     * that call the gesture overlay, gesture key routing and generic motion forwarding are
     * skipped.
     */
    public GestureProc gestureProc = null;

    /**
     * X coordinate on which the ruler guide bitmap is centred; onDraw draws it only when the value
     * is greater than zero, so both -1 and 0 hide it.
     */
    public int rulerGuidePosition = -1;
    /**
     * onDraw tests only zero against nonzero: any nonzero mode draws the header and footer
     * boundaries and labels.
     */
    public int headerFooterEditMode = 0;

    public boolean tableGuidesVisible;

    /**
     * Key handler used in editor mode. setGesture copies this reference into imeProc, and
     * setInputOnKeyProc changes only this field, so imeProc keeps the handler it copied at the
     * last setGesture call.
     */
    public ImeKeyHandler inputOnKeyProc = null;

    /**
     * Raw list whose elements onLayoutChanged casts to OnSurfaceChangedListener, so only that type
     * may be added; setOnSurfaceChangedListener skips duplicates.
     */
    public final ArrayList surfaceChangedListeners = new ArrayList();

    /**
     * Created in the constructor with this view as its target; this class never replaces it, and
     * getIMEProc returns it.
     */
    public InputImeProcessor imeProc;
    /**
     * When non-null, the view reports itself as a text editor. onCreateInputConnection, onKeyDown
     * and onKeyUp cast it to InputImeProcessor.
     */
    public InputListener inputListener;
    /**
     * Receives Alt presses and ribbon shortcut keys from dispatchKeyEventPreIme; those steps are
     * skipped while it is null.
     */
    public RibbonShortcutListener altKeyListener;


    /**
     * 생성자
     */
    public EvBaseView(Context context)
    {
        this (context, null);
    }

    /**
     * 생성자
     */
    public EvBaseView(Context context, AttributeSet attrs)
    {
        this (context, attrs, 0);
    }

    /**
     * 생성자
     */
    public EvBaseView(Context context, AttributeSet attrs, int defStyle)
    {
        super (context, attrs, defStyle);

        // Every construction resets the static inputMethodManager on KeyboardUtils2 to null, which
        // affects all code that reads that static field.
        KeyboardUtils2.inputMethodManager = null;
        CMLog.e("EvUtil", "[setInputMethodManager] imm : null" );

        tableGuidesVisible = false;
        imeProc = new InputImeProcessor( this );
    }


    @Override
    public final void onLayoutChanged(int width, int height, int docContentWidth, int docContentHeight)
    {
        // The gesture processor gets the new sizes before any listener is told, so listeners run
        // after it has updated.
        if(gestureProc!=null)
            gestureProc.onDocumentDraw(width, height, docContentWidth, docContentHeight);

        for( int i=0; i<surfaceChangedListeners.size(); i++ )
        {
            OnSurfaceChangedListener listener = (OnSurfaceChangedListener)surfaceChangedListeners.get(i);
            // Orientation is read from the current configuration for each listener; any value
            // other than landscape reports false. Listeners receive the document content size, not
            // the view size.
            boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE );
            listener.onSurfaceChanged( isLandscape, docContentWidth, docContentHeight );
        }
    }
    /**
     * Draw function
     */
    @Override
    public final void onDraw(Canvas canvas)
    {
        // A NullPointerException thrown while drawing is logged and the remaining overlays are
        // skipped for this frame instead of leaving onDraw. The overlays are layered in order:
        // header/footer, gesture overlay, ruler guide, table guides.
        try {
            super.onDraw(canvas);

            if (headerFooterEditMode != 0)
                drawHeaderFooter(canvas);

            if(gestureProc != null)
                gestureProc.drawOverlay(canvas, this);

            if(rulerGuidePosition > 0)
            {
                // The bitmap is decoded on each frame and recycled at the end of this block.
                Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.p7_ed_ruler_guide);

                int height = getHeight();
                int imgHeight = image.getHeight();

                // Centres the bitmap on the guide position: a position of 100 and an image width
                // of 10 give x = 95.
                int x = rulerGuidePosition - (image.getWidth() / 2);

                // Tiles downward from 0 until the view height is covered. With a height of 1000
                // and a tile height of 300, tiles land at 0, 300, 600 and 900, and the last one is
                // clipped.
                for(int y = 0; y < height; y+=imgHeight)
                    canvas.drawBitmap(image, x, y, null);

                image.recycle();
            }

            if( tableGuidesVisible )
                drawTableGuides(canvas);

        }catch(NullPointerException exception){
            CMLog.trace(exception.getStackTrace());
        }
    }

    /** draw header, footer */
    public final void drawHeaderFooter(Canvas canvas)
    {
        // For each valid page, draws a tiled divider at the header boundary and another at the
        // footer boundary, each with a coloured box holding the label from getPageNumberText. It
        // does nothing when the engine interface, the context or the page list is missing.
        EvInterface evInterface = EvInterface.getInterface();
        if (evInterface == null || null == EvBaseView.this.getContext())
            return;

        EV.PAGE_DISPLAY_INFO[] pageDisplayInfo = evInterface.IGetPageDisplayInfo();

        if (null == pageDisplayInfo)
            return;

        Bitmap divider = BitmapFactory.decodeResource(getResources(), R.drawable.p7_ed_header_footer_divider);
        int dividerW = divider.getWidth();
        int dividerH = divider.getHeight();

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(Utils.dipToPixel(this.getContext(), 12f));

        for (EV.PAGE_DISPLAY_INFO info : pageDisplayInfo)
        {
            if (!info.isValidInfo())
                continue;

            // draw header area
            if (info.nPageHeaderBoundaryHeight > 0)
            {
                int headerBoundaryX = info.nScreenPagePosX;
                // The header divider's top edge sits at the page top plus the header boundary
                // height.
                int headerBoundaryY = info.nScreenPagePosY + info.nPageHeaderBoundaryHeight;

                // Tiles across the page width. The last tile may run past the page's right edge by
                // up to one divider width minus one pixel.
                for (int lineX = headerBoundaryX; lineX < info.nScreenPagePosX + info.nPageWidth; lineX += dividerW)
                    canvas.drawBitmap(divider, lineX, headerBoundaryY, null);

                //draw text Background
                String text = getPageNumberText(info.nPageNum, true);
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                int measureTextWidth = bounds.right - bounds.left;
                // The box is 20dp wider than the text, and the text starts 10dp in, so the margin
                // on each side is about 10dp.
                int headerTextWidth = Math.abs(measureTextWidth);
                int height = Math.abs(bounds.bottom - bounds.top);

                int drawPosX = Utils.dipToPixel(this.getContext(), 6.5f) + headerBoundaryX;
                // The box top starts at the divider's vertical middle, so the box hangs below the
                // header line.
                int drawPosY = headerBoundaryY + dividerH / 2;
                int bgWidth = Utils.dipToPixel(this.getContext(), 20f) + headerTextWidth;
                int bgHeight = Utils.dipToPixel(this.getContext(), 22.5f);
                Rect textBGRect = new Rect(drawPosX,
                        drawPosY,
                        bgWidth + drawPosX,
                        bgHeight + drawPosY);
                Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);

                painter.setColor(getResources().getColor(R.color.word, this.getContext().getTheme()));

                canvas.drawRect(textBGRect, painter);

                int headerTextPosX = drawPosX + Utils.dipToPixel(this.getContext(), 10f);
                // Centres the text height in 22dp, though the box is 22.5dp tall. If 22dp is 66px
                // and the text is 30px high, the baseline is (66 - 30) / 2 + 30 = 48px below the
                // box top.
                int headerTextPosY = ((Utils.dipToPixel(this.getContext(), 22f) - height) / 2 ) + height + drawPosY;

                canvas.drawText(text, headerTextPosX, headerTextPosY, textPaint);
            }

            // draw footer area
            if (info.nPageFooterBoundaryHeight > 0)
            {
                int footerBoundaryX = info.nScreenPagePosX;
                // Places the footer divider so that its bottom edge meets the footer boundary:
                // page top + page height − footer height − divider height.
                int footerBoundaryY = info.nScreenPagePosY + info.nPageHeight - info.nPageFooterBoundaryHeight - divider.getHeight();

                for (int lineX = footerBoundaryX; lineX < info.nScreenPagePosX + info.nPageWidth; lineX += dividerW)
                    canvas.drawBitmap(divider, lineX, footerBoundaryY, null);

                //draw text Background
                String text = getPageNumberText(info.nPageNum, false);
                Rect bounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), bounds);
                int measureTextWidth = bounds.right - bounds.left;
                int footerTextWidth = Math.abs(measureTextWidth);
                int height = Math.abs(bounds.bottom - bounds.top);

                int drawPosX = Utils.dipToPixel(this.getContext(), 6.5f) + footerBoundaryX;
                int drawPosY = footerBoundaryY + dividerH / 2;
                int bgWidth = Utils.dipToPixel(this.getContext(), 20f) + footerTextWidth;
                int bgHeight = Utils.dipToPixel(this.getContext(), 22.5f);

                // Moves the box up by its own height so it sits above the footer divider, with its
                // bottom edge at the divider's middle.
                drawPosY -= Utils.dipToPixel(this.getContext(), 22.5f);

                Rect textBGRect = new Rect(drawPosX,
                        drawPosY,
                        bgWidth + drawPosX,
                        bgHeight + drawPosY );

                Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);

                painter.setColor(getResources().getColor(R.color.word, this.getContext().getTheme()));

                canvas.drawRect(textBGRect, painter);

                int headerTextPosX = drawPosX + Utils.dipToPixel(this.getContext(), 10f);
                int headerTextPosY = ((Utils.dipToPixel(this.getContext(), 22f) - height) / 2 ) + height + drawPosY;

                canvas.drawText(text, headerTextPosX, headerTextPosY, textPaint);
            }
        }
        divider.recycle();
    }

    /** get header, footer number text */
    public final String getPageNumberText(int pageIndex, boolean bHeader)
    {
        // Builds the label from an optional first, odd or even page prefix, the header or footer
        // word, the section number when there is more than one section, and a link note. For an
        // odd page in section 2 of 3, with odd/even pages set to differ and a header linked to the
        // previous section, the label is prefix, header word, hyphen, section word, 2, hyphen and
        // link text. It returns an empty string when the interface or the context is missing.
        EvInterface evInterface = EvInterface.getInterface();
        if (evInterface == null || null == EvBaseView.this.getContext())
            return "";

        String pageText = "";

        EV.SECTION_INFO section = evInterface.IGetSectionInfo(pageIndex);
        EV.HEADER_FOOTER_OPTION headerFooterOption = evInterface.IGetHeaderFooterOption(pageIndex);
        // The first-page prefix wins over odd/even, so a first page that is also odd gets only the
        // first-page prefix.
        if (section.bSectionFirstPage && headerFooterOption.bOptionDifferentFirstPage)
        {
            pageText = getContext().getString(R.string.dm_first_page) + " ";
        }
        else
        {
            if (section.bSectionOddPage && headerFooterOption.bOptionDifferentOddEvenPage)
                pageText = getContext().getString(R.string.dm_odd_page) + " ";
            else if (section.bSectionEvenPage && headerFooterOption.bOptionDifferentOddEvenPage)
                pageText = getContext().getString(R.string.dm_even_page) + " ";
        }

        if (bHeader)
            pageText += getContext().getString(R.string.ribbon_word_header);
        else
            pageText += getContext().getString(R.string.ribbon_word_footer);

        if (section.nTotalSectionNum > 1)
            pageText += " " + getContext().getString(R.string.dm_hyphen) + " " +
                        getContext().getString(R.string.cm_section) + " " + section.nSectionNum ;

        // The link note depends on the flag that matches the label kind: the header flag for
        // headers and the footer flag for footers.
        if (bHeader && headerFooterOption.bHeaderLinkedToPreviousSection)
        {
            pageText += " " + getContext().getString(R.string.dm_hyphen) + " " +
                        getContext().getString(R.string.dm_link_to_pre_header_footer);
        }

        if (!bHeader && headerFooterOption.bFooterLinkedToPreviousSection)
        {
            pageText += " " + getContext().getString(R.string.dm_hyphen) + " " +
                        getContext().getString(R.string.dm_link_to_pre_header_footer);
        }

        return pageText;
    }

    /** draw table guide */
    public final void drawTableGuides(Canvas canvas)
    {
        // Draws nothing unless both the row and the column guides have a nonzero left or right
        // edge; a guide whose left and right are both zero counts as absent.
        EvInterface evInterface = EvInterface.getInterface();
        if (evInterface == null || null == EvBaseView.this.getContext())
            return;

        EV.TABLE_GUIDES guide = evInterface.IGetTableGuides();
        if((guide.a_row_left != 0 || guide.a_row_right != 0) && (guide.a_col_left != 0 || guide.a_col_right != 0)){
            // Opaque 5px outline; the row and column rectangles are drawn with the same paint.
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setARGB(0xFF, 0xFF, 0X71, 0x49);
            paint.setStrokeWidth(5);
            //draw table row
            canvas.drawRect(guide.a_row_left, guide.a_row_top, guide.a_row_right, guide.a_row_bottom, paint);
            //draw table column
            canvas.drawRect(guide.a_col_left, guide.a_col_top, guide.a_col_right, guide.a_col_bottom, paint);
        }
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event)
    {
        // Runs before the IME sees the key. Returning true consumes the event; any other path
        // falls through to the superclass.
        switch( event.getAction() ){
            case KeyEvent.ACTION_DOWN:
                // When the editor mode is greater than zero, key down goes to the key handler;
                // otherwise it goes to the gesture processor.
                if( EvInterface.getInterface().IGetEditorMode() > 0 ){
                    if( getInputOnKeyProc() != null ){
                        if(null != getInputOnKeyProc() && getInputOnKeyProc().onKeyDown(event.getKeyCode(), event))
                            return true;
                    }
                } else {
                    if( gestureProc != null )
                        if(gestureProc.onKeyDown( event.getKeyCode(), event ))
                            return true;
                }
                break;
            case KeyEvent.ACTION_UP:
                RibbonShortcutListener listener = null;
                int iDocType = EvInterface.getInterface().IGetDocType();

                // Ribbon shortcuts are tried only for document type 12 or when the editor mode is
                // greater than zero, and only if a listener is set.
                if((iDocType == 12 || EvInterface.getInterface().IGetEditorMode() > 0) && altKeyListener != null ){

                    // RibbonButton 에 SHORTCUT 설정시 META KEY 가 눌린 상태 체크
                    if ( event.getKeyCode() == KeyEvent.KEYCODE_ALT_LEFT && event.isCtrlPressed() == false)
                    {
                        // A left Alt without Ctrl notifies the listener but does not consume the
                        // event, so it continues to the key-up routing below.
                        listener = altKeyListener;
                        listener.onAltKeyPressed();
                    }
                    else if ( !event.isMetaPressed() )
                    {
                        listener = altKeyListener;
                        if ( listener.onProcessRibbonShortcut( event.getKeyCode() ) )
                        {
                            // When a shortcut is handled, any IME text still being composed is
                            // finished before the event is consumed, so the composition does not
                            // stay open across the shortcut.
                            InputImeProcessor iProc = getIMEProc();
                            CMLog.d("InputIMEProc", "[forceFinishComposingText]");
                            EditorInputConnection connection = iProc.inputConnection;
                            if (connection != null)
                                connection.finishComposingText();
                            return true;
                        }
                    }
                }
                // Key up that no shortcut consumed is routed like key down, by editor mode.
                if(EvInterface.getInterface().IGetEditorMode() > 0 ){
                    if(getInputOnKeyProc()!=null){
                        if(null != getInputOnKeyProc() && getInputOnKeyProc().onKeyUp(event.getKeyCode(), event))
                            return true;
                    }
                }
                else {
                    if(gestureProc!=null)
                        if( gestureProc.onKeyUp(event.getKeyCode(), event)){
                            return true;
                        }

                }
                break;
            case KeyEvent.ACTION_MULTIPLE:
                break;
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /** The listener is ignored. */
    public void setDocViewSurfaceChangedListener(MarkerInterface2 listener)
    {
    }

    @Override
    public GestureProc getGestureProc()
    {
        return gestureProc;
    }

    /**
     * Casts the handler to GestureProc, so any other DocGestureHandler type throws a
     * ClassCastException. It gives imeProc the gesture processor and the current key handler, then
     * installs imeProc as the input listener, which turns on text-editor behaviour.
     */
    public void setGesture(DocGestureHandler handler)
    {
        gestureProc = (GestureProc)handler;

        imeProc.gestureProc = gestureProc;
        imeProc.inputOnKeyProc = imeProc.targetView.getInputOnKeyProc();
        setInputListener(imeProc);
    }

    /** set ruler guide line position */
    public void setRulerGuideLinePosition(int position)
    {
        rulerGuidePosition = position;
    }

    /** show/hide header footer guide line */
    public void setHeaderFooterEditMode(int iMode)
    {
        headerFooterEditMode = iMode;
    }

    /**
     * Unlike the ruler and header/footer setters, which only store a value for the next draw, this
     * one requests a redraw at once.
     */
    public void setTableGuides(boolean bVisible)
    {
        tableGuidesVisible = bVisible;

        requestRedraw();
    }

    /** Set Alt Key Pressed Listener */
    public void setAltKeyListener(RibbonShortcutListener listener)
    {
        altKeyListener = listener;
    }

    @Override
    public InputImeProcessor getIMEProc() {
        return imeProc;
    }

    public void setInputListener(InputListener listener)
    {
        inputListener = listener;
    }

    public void setActionModeDeprecated(InteractionMode mode)
    {
        // Does nothing while no gesture processor is set.
        if (gestureProc != null)
        {
            gestureProc.setActionMode(mode);
        }
    }


    @Override
    public ImeKeyHandler getInputOnKeyProc()
    {
        return inputOnKeyProc;
    }

    public void setInputOnKeyProc(ImeKeyHandler _keyProc)
    {
        inputOnKeyProc = _keyProc;
    }

    public void setOnSurfaceChangedListener(OnSurfaceChangedListener listener)
    {
        // Duplicates are found with contains, which uses equals, so adding the same listener twice
        // keeps one entry.
        if( !surfaceChangedListeners.contains(listener) ){
            surfaceChangedListeners.add(listener);
        }
    }

    @Override
    public final boolean onCheckIsTextEditor()
    {
        // Reports a text editor whenever an input listener is set, so the IME can attach to this
        // view.
        if (inputListener != null)
            return true;
        else
            return super.onCheckIsTextEditor();
    }

    @Override
    public final InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        if(inputListener == null )
            return super.onCreateInputConnection(outAttrs);
        else{
            InputImeProcessor processor = (InputImeProcessor) inputListener;
            CMLog.d("InputIMEProc", "[onCreateInputConnection]");
            // The connection and the input state are created on the first call and reused on later
            // calls.
            if (processor.inputConnection == null)
                processor.inputConnection = new EditorInputConnection(processor.targetView, processor);
            if (processor.inputState == null)
                processor.inputState = new ImeInputState();

            // no extract UI, no fullscreen
            outAttrs.imeOptions |= 0x12000000;
            // The extra IME option bits depend on whether document type is 2 and the editor is not
            // editing.
            if (DocInfoHolder.getInstance().getDocType() == 2 && !EditorStatus.getInstance().isEditing())
                outAttrs.imeOptions |= 6;
            else
                outAttrs.imeOptions |= 0x40000001;

            // When the config flag is on, an extra option bit is set and privateImeOptions is set
            // to "nm"; otherwise privateImeOptions is cleared.
            if (B2BConfig.USE_DisableGoogleVoice())
            {
                outAttrs.imeOptions |= 0x1000000;
                outAttrs.privateImeOptions = "nm";
            }
            else
                outAttrs.privateImeOptions = null;

            outAttrs.inputType = 540673;
            // When enabled, the SDK's custom value is ORed into the base input type. The cast to
            // Integer throws if that value is of another type.
            if (B2BConfig.USE_KeyInputTypeInEditText())
                outAttrs.inputType = ((Integer) InterfaceManager.getInstance().getSdkInterface().mIUserCustomValue
                        .onGetCustomValue(IUserCustomValue.VALUE_TYPE.TEXTEDIT_INPUTTYPE)).intValue() | outAttrs.inputType;

            // The IME starts with the selection of the processor's editable.
            outAttrs.initialSelStart = Selection.getSelectionStart(processor.editable);
            outAttrs.initialSelEnd = Selection.getSelectionEnd(processor.editable);
            return processor.inputConnection;
        }
    }

    @Override
    public final boolean onGenericMotionEvent( MotionEvent event )
    {
        if ( gestureProc != null )
        {
            // Forwards each generic motion event to the gesture callback as message 71 with the
            // event attached, then still lets the superclass handle it and returns its result.
            gestureProc.documentView.getGestureCallback().onActivityMsgProc(
                    71, 0, 0, 0, 0, event );
        }

        return super.onGenericMotionEvent(event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // A disabled view skips all IME processing.
        if( this.isEnabled() == false )
            return super.onKeyDown(keyCode, event);

        CMLog.i("EvBaseView", "=============================================");
        CMLog.e("EvBaseView", "onKeyDown keyCode: " + keyCode);
        InputImeProcessor processor = (InputImeProcessor)inputListener;
        CMLog.d("InputIMEProc", "[onKeyDown] keyCode : " + keyCode + ", getAction : " + event.getAction());
        CMLog.d("InputIMEProc", "[setKeyProc] bKeyProc : true");
        // Marks that a hardware key is being processed and clears the navigation flag. onKeyUp
        // resets keyProc to false only on its non-DEL path where the KeyListener does not consume
        // the key.
        processor.keyProc = true;
        processor.setNavigationKey(false);

        boolean checkResult;
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL)
        {
            int selectionEnd = Selection.getSelectionEnd(processor.editable);
            CMLog.i("InputIMEProc", "[onKeyDown][KEYCODE_DEL] mEditable.length() : " + processor.editable.length()
                    + ", selectionEnd : " + selectionEnd);
            // DEL with text before the caret goes to the KeyListener, and the caret is updated
            // only if the listener handled it. The event is consumed either way. With an empty
            // editable or the caret at 0, DEL goes to forwardKeyDown so the document handles the
            // delete.
            if (processor.editable.length() > 0 && selectionEnd > 0)
            {
                KeyListener keyListener = processor.keyListener;
                if (keyListener != null && keyListener.onKeyDown(processor.targetView, processor.editable, keyCode, event))
                {
                    CMLog.e("InputIMEProc", "[onKeyDown][KEYCODE_DEL][IN] updateCaretPos");
                    ImeKeyHandler keyHandler = processor.inputOnKeyProc;
                    if (keyHandler != null)
                        keyHandler.updateCaretPos(true, true);
                }
                checkResult = true;
            }
            else
                checkResult = forwardKeyDown(processor, keyCode, event);
        }
        else
        {
            // Up, down and Enter are flagged as navigation keys before the KeyListener sees them.
            if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_ENTER))
            {
                CMLog.i("InputIMEProc", "[onKeyDown][KEYCODE_ENTER][DPAD_DOWN][DPAD_UP]");
                processor.setNavigationKey(true);
            }

            KeyListener keyListener = processor.keyListener;
            if (keyListener != null && keyListener.onKeyDown(processor.targetView, processor.editable, keyCode, event))
            {
                CMLog.e("InputIMEProc", "[onKeyDown][IN]");
                // Left Alt and left Shift are still forwarded after the KeyListener consumes them,
                // so the document handler also sees the modifier.
                if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)
                    checkResult = forwardKeyDown(processor, keyCode, event);
                else
                    checkResult = true;
            }
            else
                checkResult = forwardKeyDown(processor, keyCode, event);
        }

        if(checkResult){
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    /** passes a key down to the key handler, or else to the gesture processor */
    private static boolean forwardKeyDown(InputImeProcessor processor, int keyCode, KeyEvent event)
    {
        ImeKeyHandler keyHandler = processor.inputOnKeyProc;
        if (keyHandler != null)
            return keyHandler.onKeyDown(keyCode, event);
        GestureProc gesture = processor.gestureProc;
        if (gesture != null)
            return gesture.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {

        // A disabled view skips all IME processing.
        if( this.isEnabled() == false )
            return super.onKeyUp(keyCode, event);

        CMLog.i("EvBaseView", "=============================================");
        CMLog.e("EvBaseView", "onKeyUp keyCode: " + keyCode);
        InputImeProcessor processor = (InputImeProcessor)inputListener;
        CMLog.d("InputIMEProc", "[onKeyUp] keyCode : " + keyCode + ", getAction : " + event.getAction()
                + ", mIsForceClear : " + processor.forceClear);

        // DEL up with text goes only to the KeyListener; with an empty editable it goes to the key
        // handler instead.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_DEL)
        {
            CMLog.i("InputIMEProc", "[onKeyUp][KEYCODE_DEL] mEditable.length() : " + processor.editable.length());
            if (processor.editable.length() > 0)
            {
                KeyListener keyListener = processor.keyListener;
                if (keyListener != null && keyListener.onKeyUp(processor.targetView, processor.editable, keyCode, event))
                    CMLog.e("InputIMEProc", "[onKeyUp][KEYCODE_DEL][IN]");
            }
            else
            {
                ImeKeyHandler keyHandler = processor.inputOnKeyProc;
                if (keyHandler != null)
                    keyHandler.onKeyUp(keyCode, event);
            }
        }
        else
        {
            KeyListener keyListener = processor.keyListener;
            if (keyListener != null && keyListener.onKeyUp(processor.targetView, processor.editable, keyCode, event))
            {
                // After the KeyListener consumes a key, only left Alt and left Shift also reach
                // the key handler.
                if (keyCode == KeyEvent.KEYCODE_ALT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT)
                {
                    ImeKeyHandler keyHandler = processor.inputOnKeyProc;
                    if (keyHandler != null)
                        keyHandler.onKeyUp(keyCode, event);
                }
            }
            else
            {
                // When forceClear is set, the editable is emptied and composing is reset before
                // the caret is updated.
                if (processor.forceClear)
                {
                    processor.clearEditable();
                    processor.resetComposingState();
                    ImeKeyHandler keyHandler = processor.inputOnKeyProc;
                    if (keyHandler != null)
                        keyHandler.updateCaretPos(false, false);
                }
                CMLog.d("InputIMEProc", "[setKeyProc] bKeyProc : false");
                processor.keyProc = false;
                processor.setNavigationKey(false);
                ImeKeyHandler keyHandler = processor.inputOnKeyProc;
                if (keyHandler != null)
                    keyHandler.onKeyUp(keyCode, event);
            }
        }
        // Always returns the superclass result; the handlers' return values are ignored.
        return super.onKeyUp(keyCode, event);
    }
}
