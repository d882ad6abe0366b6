/*
 * Renders a page-sized preview of a text file as a bitmap. The constructor loads the file in
 * blocks through TextBufferManager, using a charset chosen from preferences, and cut() wraps that
 * text into lines that fit the page width. In normal mode getPreview() runs cut() and draw(),
 * which stacks the lines into page bitmaps and keeps the requested page. In first-page mode cut()
 * hands each line to DrawingTool through m_lineString until the page is full, and getThumbNail()
 * turns that page into PNG bytes. save() frames each page with the margins into m_resultBitmap,
 * which getPreview() scales to the requested height.
 */
package com.privenex.document.text.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.main.TextEditorActivity;
import com.privenex.branovex6.R;
import com.privenex.util.text.CharsetDetector;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class PreviewManager implements TEConstant.Flag, TEConstant.Size {

    private TextBufferManager m_BufferManager = null;

    private Context m_context = null;

    private TextEditorInterface m_EditorContainer = null;

    /**
     * Left, right and bottom margin: initialize() subtracts it from the page size, and save() uses
     * it as the x offset.
     */
    private float m_marginDefault = 80.98f;
    /**
     * Top margin; save() places the text area this far down the page.
     */
    private float m_marginTop = 92.6f;

    private ArrayList<String> m_AvailableCharsetList = null;
    /**
     * Text being wrapped: the unfinished line from earlier blocks followed by the block at
     * m_currentBlockCnt.
     */
    private StringBuffer m_blockText;

    /**
     * Last page framed by save(); getPreview() scales it, so it must be set before that call.
     */
    private Bitmap m_resultBitmap = null;
    /**
     * Pages filled so far in draw(), compared with m_requestPage to pick the page to keep.
     */
    private int m_bitmapCnt = 0;

    /**
     * Size of the text area inside the margins, set in initialize().
     */
    private int m_bitmapWidth = 0;

    private int m_bitmapHeight = 0;

    /**
     * Full page size, onto which save() copies the text area.
     */
    private int m_outputWidth = 0;

    private int m_outputHeight = 0;

    /**
     * Block count from the buffer manager; cut() loads the next block when the current text runs
     * out.
     */
    private int m_blockCnt = 1;
    private int m_currentBlockCnt = 0;

    private String m_strFilePath = null;

    private float m_fontSize = 12.f;

    /**
     * Baseline spacing in pixels between lines drawn by draw() and DrawingTool.
     */
    private int m_lineHeight = 18;

    /**
     * One-based page number that draw() keeps.
     */
    private int m_requestPage = 1;

    /**
     * Height of the bitmap getPreview() returns; its width follows from the page ratio.
     */
    private int m_requestHeight = 0;

    private int m_penColor = Color.BLACK;

    private int m_paperColor = Color.WHITE;

    /**
     * Running width of the line being built in cut(); reset whenever a line is emitted or the text
     * is reloaded.
     */
    private float m_oneLineWidth = 0;

    private LineList m_linelist = null;

    private DrawingTool m_drawingTool = null;

    /**
     * Line handed from cut() to DrawingTool.draw(); it must be set before each draw call.
     */
    private String m_lineString = null;

    /**
     * When true, cut() draws lines straight into DrawingTool and getPreview() skips the full page
     * pass.
     */
    private boolean m_bOnlyFirstPage = false;

    public PreviewManager(Context context, TextEditorInterface editor, String strFilePath, int measuredWidth, int measuredHeight, int requestPage)
    {
        m_strFilePath = strFilePath;
        m_context = context;
        m_EditorContainer = editor;
        m_requestHeight = measuredHeight;
        m_requestPage = requestPage;

        // initialize() must run first, because initializeVariable() reads from the buffer manager
        // it creates.
        initialize();
        initializeVariable();
    }

    public PreviewManager(Context context, TextEditorInterface editor, String strFilePath, int measuredWidth, int measuredHeight, int requestPage, boolean bOnlyFistPage)
    {
        m_strFilePath = strFilePath;
        m_context = context;
        m_EditorContainer = editor;
        m_requestHeight = measuredHeight;
        m_requestPage = requestPage;
        m_bOnlyFirstPage = bOnlyFistPage;

        initialize();
        initializeVariable();

    }

    private void initialize()
    {
        loadAvailableCharsetList();

        // Charset used when the preference below is 0.
        String targetCharset = "euc-kr";

        // Preference 23 holds a one-based index into m_AvailableCharsetList and defaults to 1, the
        // first supported charset; 0 keeps the default above.
        int charsetInfo = RuntimeConfig.getInstance().getIntPreference(m_context, 23, 1);
        if ( charsetInfo != 0)
            targetCharset = m_AvailableCharsetList.get(charsetInfo - 1);

        m_BufferManager = new TextBufferManager(m_context, m_EditorContainer, targetCharset);

        if ( m_strFilePath != null )
        {
            // If the file can't be read into the buffer, this returns before the page sizes below
            // are set, so they stay 0.
            if ( !m_BufferManager.initBufferFromFile(m_strFilePath) )
                return;

            m_BufferManager.loadBuffer(m_currentBlockCnt);
        }

        // Worked: 842 - (int)(80.98 + 92.6) = 842 - 173 = 669 rows high, and 595 - (int)161.96 =
        // 434 columns wide.
        m_bitmapHeight = 842 - (int)(m_marginDefault + m_marginTop);
        m_bitmapWidth  = 595 - (int)(m_marginDefault * 2);
        m_outputHeight = 842;
        m_outputWidth  = 595;

        // DrawingTool reads the page and text-area sizes in its constructor, so it is created only
        // after they are set.
        if (m_bOnlyFirstPage)
            m_drawingTool = new DrawingTool();

    }

    private void loadAvailableCharsetList()
    {
        m_AvailableCharsetList = new ArrayList<String>();

        // Only charsets this runtime supports are kept, so list indices follow the detector's
        // order with unsupported entries skipped.
        String[] charsetArray = CharsetDetector.getAllDetectableCharsets();

        for (int i = 0; i < charsetArray.length; i++) {

            if (Charset.isSupported(charsetArray[i]))
                m_AvailableCharsetList.add(charsetArray[i]);
        }
    }

    private void initializeVariable()
    {
        m_marginTop = 92.6f;
        m_marginDefault = 80.98f;
        // Starts from the block at m_currentBlockCnt, which is 0 on construction.
        m_blockText = new StringBuffer();
        m_blockText.append(m_BufferManager.getBlockTextFromFile(m_currentBlockCnt));
        m_blockCnt = m_BufferManager.getBlockCount();

        m_linelist = new LineList(m_EditorContainer);
    }

    public void makeOnePage()
    {
        // Runs only the wrapping pass; in first-page mode that pass also draws the lines into
        // DrawingTool.
        cut();
    }

    private void makeProcess()
    {
        cut();
        draw();

        try
        {
            // A NullPointerException from closing the read pass is ignored.
            m_linelist.finishGet();
        }
        catch(NullPointerException ex)
        {
            // nothing to do...
        }
    }

    // Splits the text into lines that fit the bitmap width, wrapping at a nearby space where possible
    private void cut()
    {
        // startpoint is where the current line begins and lastpoint is the cursor's offset from
        // it, so lastpoint+startpoint is the index being tested.
        int startpoint = 0;
        int lastpoint = 0;
        int oversize = 0;

        Paint paint = new Paint();

        // Fast path: if all the loaded text is narrower than one line, it is only split at
        // newlines; String.split drops trailing empty lines.
        if ( paint.measureText(m_blockText.substring(0, m_blockText.length())) < m_bitmapWidth )
        {
            String[] lines = m_blockText.substring(0, m_blockText.length()).split("\n");

            for ( String line : lines )
            {
                if (m_bOnlyFirstPage)
                {
                    m_lineString = line;
                    // draw() returns true once the page is full, which ends the pass without
                    // finishAdd().
                    if (getDrawingTool().draw())
                        return;
                }
                else
                    m_linelist.add(line);
            }

            m_linelist.finishAdd();

            return;
        }

        // Any index outside the buffered text throws, and the handler below treats that as the end
        // of the current block; the loop exits only through a break.
        while(true)
        {
            try
            {
                // Adds the width of the character just before the cursor.
                m_oneLineWidth = m_oneLineWidth+ paint.measureText(m_blockText.substring((lastpoint+startpoint-1), (lastpoint+startpoint)));

                if ( m_oneLineWidth > m_bitmapWidth || m_blockText.charAt(lastpoint+startpoint) == '\n' )
                {
                    m_oneLineWidth = 0;

                    // Newline: the line is the text before it, and startpoint then moves past the
                    // newline. For text ab, newline, cd from 0, the cursor stops at 2, ab is
                    // emitted and startpoint becomes 0 + 1 + 2 = 3, at c.
                    if ( m_blockText.charAt(lastpoint+startpoint) == '\n' )
                    {
                        String addLine = m_blockText.substring(startpoint, (lastpoint+startpoint));
                        if (m_bOnlyFirstPage)
                        {
                            m_lineString = addLine;
                            if (getDrawingTool().draw())
                                break;
                        }
                        else
                            m_linelist.add(addLine);
                        if ( m_blockText.charAt(lastpoint+startpoint) == '\n' )
                            startpoint++;

                        startpoint = startpoint + lastpoint;
                        lastpoint = 0;
                    }
                    else if ( m_blockText.charAt(lastpoint+startpoint-2) == ' ' || m_blockText.charAt(lastpoint+startpoint-1) == ' ' )
                    {
                        // A space in one of the two characters before the cursor: the line stops
                        // before the character that overflowed, and the lastpoint-- below normally
                        // makes that character start the next line.
                        String addLine = m_blockText.substring(startpoint, (lastpoint+startpoint-1));
                        if (m_bOnlyFirstPage)
                        {
                            m_lineString = addLine;
                            if (getDrawingTool().draw())
                                break;
                        }
                        else
                            m_linelist.add(addLine);
                        if ( m_blockText.charAt(lastpoint+startpoint) == '\n' )
                            startpoint++;
                        lastpoint--;

                        startpoint = startpoint + lastpoint;
                        lastpoint = 0;
                    }
                    else
                    {
                        // Otherwise expoint is two characters before the cursor; a space just
                        // before it lets the line end there, keeping that space.
                        int expoint = lastpoint + startpoint - 2;

                        if ( m_blockText.charAt(expoint-1) == ' ' )
                        {
                            String addLine = m_blockText.substring(startpoint, expoint);
                            if (m_bOnlyFirstPage)
                            {
                                m_lineString = addLine;
                                if (getDrawingTool().draw())
                                    break;
                            }
                            else
                                m_linelist.add(addLine);

                            startpoint = expoint;
                            lastpoint = 0;
                        }
                        else
                        {
                            boolean bLongWord = false;
                            int i;

                            // look back for a space; words longer than ten characters are cut as they are
                            for ( i = 2; m_blockText.charAt(expoint-i) != ' '; i++ )
                            {
                                // The loop checks positions expoint-2 down to expoint-11; finding
                                // no space by i = 11 marks a long word.
                                if ( i > 10 )
                                {
                                    bLongWord = true;
                                    break;
                                }
                            }

                            if ( bLongWord )
                            {
                                // Long word: the line is cut through expoint. With the cursor at
                                // 50, expoint is 48, the line's last index is 48 and the next line
                                // starts at 49.
                                String addLine = m_blockText.substring(startpoint, (expoint+1));
                                if (m_bOnlyFirstPage)
                                {
                                    m_lineString = addLine;
                                    if (getDrawingTool().draw())
                                        break;
                                }
                                else
                                    m_linelist.add(addLine);

                                startpoint = expoint + 1;
                            }
                            else
                            {
                                // Space found at expoint-i: the line keeps that space and the next
                                // starts after it. With expoint 48 and a space at 45 (i = 3), the
                                // line ends at index 45 and the next starts at 46.
                                String addLine = m_blockText.substring(startpoint, (expoint-i+1));
                                if (m_bOnlyFirstPage)
                                {
                                    m_lineString = addLine;
                                    if (getDrawingTool().draw())
                                        break;
                                }
                                else
                                    m_linelist.add(addLine);

                                startpoint = expoint - i + 1;
                            }

                            lastpoint = 0;
                        }
                    }
                }
            }
            catch(Exception ex )
            {
                // More blocks remain: the unfinished line is kept, the next block is appended, and
                // scanning restarts from index 0 with width 0.
                if ( m_currentBlockCnt < ( m_blockCnt - 1 ) )
                {
                    String leftovertxt = m_blockText.substring(startpoint);

                    ++m_currentBlockCnt;
                    m_blockText.setLength(0);
                    m_blockText.append(leftovertxt);

                    String tempbuffer = m_BufferManager.getBlockTextFromFile(m_currentBlockCnt);

                    m_blockText.append(tempbuffer);

                    startpoint = 0;
                    lastpoint = 0;
                    m_oneLineWidth = 0;
                }
                else
                {
                    // Last block, first overrun: the text is trimmed to the unfinished line and
                    // scanned once more; oversize sends the next overrun to the final branch.
                    if ( m_currentBlockCnt == ( m_blockCnt - 1 ) && oversize == 0 )
                    {
                        String leftovertxt = m_blockText.substring(startpoint);
                        m_blockText.setLength(0);
                        m_blockText.append(leftovertxt);

                        m_oneLineWidth = 0;
                        startpoint = 0;
                        lastpoint = 0;
                        oversize = 1;
                    }
                    else
                    {
                        // Final overrun: whatever remains becomes the last line, and the line list
                        // is closed.
                        String leftovertxt = m_blockText.substring(startpoint);
                        if (m_bOnlyFirstPage)
                        {
                            m_lineString = leftovertxt;
                            if (getDrawingTool().draw())
                                break;
                        }
                        else
                            m_linelist.add(leftovertxt);
                        m_linelist.finishAdd();
                        m_oneLineWidth = 0;
                        break;
                    }
                }
            }

            // After a line break resets lastpoint to 0, this makes the next pass measure the
            // character at startpoint.
            lastpoint++;
        }
    }

    private void getParentTheme()
    {
        // The context must be a TextEditorActivity, or this cast throws.
        int theme = ((TextEditorActivity)m_context).getEditCtrl().getBackgroundTheme();

        // Themes 0 to 2 set pen and paper colors; any other value keeps the current ones, black on
        // white unless an earlier call changed them.
        switch( theme )
        {
        case 0:
            m_penColor = m_context.getResources().getColor(R.color.te_textcolor_yellow);
            m_paperColor = -921683;
            break;
        case 1:
            m_penColor = m_context.getResources().getColor(R.color.te_textcolor_lightgray);
            m_paperColor = -723724;
            break;
        case 2:
            m_penColor = m_context.getResources().getColor(R.color.te_textcolor_black);
            m_paperColor = -14342875;
            break;
        default:
            break;
        }
    }

    private int getPenColor()
    {
        return m_penColor;
    }

    private int getPaperColor()
    {
        return m_paperColor;
    }

    private void draw()
    {
        // Text area only; save() adds the margins.
        Bitmap bmp = Bitmap.createBitmap(m_bitmapWidth, m_bitmapHeight, Bitmap.Config.RGB_565);
        Canvas can = new Canvas(bmp);
        Paint textpaint = new Paint();

        getParentTheme();

        can.drawColor(getPaperColor());

        Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        textpaint.setColor(getPenColor());
        textpaint.setTypeface(tf);
        textpaint.setTextSize(m_fontSize);

        int cntmax = m_bitmapHeight;
        int yaxis = m_lineHeight;

        int lineNum = 0;
        int countedNum = 0;
        // The first pass counts the lines, then reset() rewinds the list so the loop below can
        // read them again.
        while(m_linelist.get() != null)
            lineNum++;

        m_linelist.reset();

        for ( int i=0; i < lineNum; i++)
        {
            // A line fits while its baseline stays above the text-area height. With lineHeight 18
            // and height 669, 37 lines fit (37 × 18 = 666), and the 38th (684) starts a new page.
            if ( (countedNum+1) * yaxis < cntmax )
            {
                String line = m_linelist.get();
                can.drawText(line, 0, line.length(), 0, (++countedNum)*yaxis, textpaint);
            }
            else
            {
                // Page full: if it is the requested one, it is kept and the method returns,
                // leaving m_bitmapCnt set and bmp not recycled; otherwise the page is cleared and
                // reused for the next one.
                m_bitmapCnt++;
                if ( m_bitmapCnt == m_requestPage )
                {
                    save(bmp);
                    return;
                }

                Paint paint = new Paint();
                paint.setColor(getPaperColor());
                can.drawPaint(paint);
                String line = m_linelist.get();
                can.drawText(line, 0, line.length(), 0, (1)*yaxis, textpaint);
                countedNum = 1;
            }
        }

        // Reached when the lines run out before the requested page fills; the last page drawn is
        // kept.
        save(bmp);

        // save() has already drawn this bitmap into a new one, so recycling it leaves
        // m_resultBitmap intact.
        bmp.recycle();
        m_bitmapCnt = 0;
    }

    synchronized private void save(Bitmap bmp)
    {
        // Copies the text area onto a full-size page at the margin offset. Worked: the 434 × 669
        // area lands in the rectangle (80, 92) to (514, 761) of the 595 × 842 page.
        Bitmap tempbitmap = Bitmap.createBitmap(m_outputWidth, m_outputHeight, Bitmap.Config.RGB_565);
        Canvas tesave = new Canvas(tempbitmap);

        tesave.drawColor(getPaperColor());
        tesave.drawBitmap(bmp, new Rect(0, 0, bmp.getWidth(), bmp.getHeight()),
                new Rect((int)m_marginDefault, (int)m_marginTop, (int)m_marginDefault+bmp.getWidth(), (int)m_marginTop+bmp.getHeight()), new Paint());
        m_resultBitmap = tempbitmap;
    }

    public Bitmap getPreview()
    {
        // In first-page mode m_resultBitmap must already come from save(), as getThumbNail()
        // arranges.
        if (!m_bOnlyFirstPage)
            makeProcess();

        // Width keeps the 595:842 ratio with integer math; a height of 421 gives 421 × 595 / 842 =
        // 297.
        int requestWidth = m_requestHeight * 595 / 842;
        Bitmap tempbmp = Bitmap.createScaledBitmap(m_resultBitmap, requestWidth, m_requestHeight, true);

        if ( tempbmp == null )
            return null;
        else
            return tempbmp;
    }

    /**
     * Draws lines one at a time for first-page mode, using the outer m_lineString and sizes. Lines
     * go on a canvas of full page size at x 0, and save() later shifts that whole canvas by the
     * margins.
     */
    public class DrawingTool {
        private Bitmap bitmap;
        private Canvas canvas;
        private Paint textpaint;
        private Typeface tf;

        int lineNum;
        int maxHeight;
        int lineHeight;

        DrawingTool ()
        {
            bitmap = Bitmap.createBitmap(m_outputWidth, m_outputHeight, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
            textpaint = new Paint();

            getParentTheme();

            canvas.drawColor(getPaperColor());

            tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            textpaint.setColor(getPenColor());
            textpaint.setTypeface(tf);
            textpaint.setTextSize(m_fontSize);

            // Lines stop at the text-area height, not the full bitmap height.
            maxHeight = m_bitmapHeight;
            lineHeight = m_lineHeight;

            lineNum = 0;
        }

        public boolean draw()
        {
            boolean ret = false;

            // Same fit rule as the outer draw(): returns true without drawing when the next
            // baseline would reach maxHeight.
            if ( (lineNum+1) * lineHeight < maxHeight )
            {
                ++lineNum;
                canvas.drawText(m_lineString, 0, m_lineString.length(), 0, lineNum*lineHeight, textpaint);
            }
            else
            {
                ret = true;
            }

            return ret;
        }
        public byte[] getThumbNail()
        {
            byte[] ret = null;
            try
            {
                // save() must run first so that getPreview(), which skips makeProcess() in this
                // mode, scales this page.
                save(bitmap);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                // PNG is lossless, so the quality argument 100 doesn't change the output.
                getPreview().compress(Bitmap.CompressFormat.PNG, 100, stream);
                ret = stream.toByteArray();
            }
            catch(Exception e)
            {
                // nothing to do...
            }

            // null if any step threw.
            return ret;
        }
    }

    public DrawingTool getDrawingTool ()
    {
        // null unless the instance was constructed with the first-page flag; cut() calls draw() on
        // it in that mode.
        return m_drawingTool;
    }

}
