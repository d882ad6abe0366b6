/*
 * Splits the editor's text into lines that fit a print width and passes them one by one to the
 * native TextInterface, which writes page output under the print storage path. print() runs the
 * steps in order: initializeVariable() loads the first block and sets width and scale from the DPI
 * level, folderInitialize() clears or creates the storage folder, then cut() wraps the text into a
 * LineList and draw() feeds it to the native side. The listener receives draw()'s result as the
 * page count, or -1 for an unknown DPI level, a stop request or no result.
 */
package com.privenex.document.text.manager;

import android.app.Activity;
import android.graphics.Paint;

import com.privenex.document.text.TextEditorInterface;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.nativeinterface.TextInterface;
import com.privenex.porting.PLFile;

public class PrintManager implements TEConstant.Flag, TEConstant.Path, TEConstant.Size {

    protected EditCtrl m_EditText = null;
    protected Activity m_Parent = null;
    /**
     * Reported by isSupportPrint(); the base checkSupportPrint() leaves it false.
     */
    protected static boolean sIsSupportPrint = false;

    private float m_marginDefault = 80.98f;
    /**
     * Cleared in initializeVariable() for a DPI level outside 0 to 5; print() then skips printing.
     */
    private boolean m_bIsSupportDPI = true;

    /**
     * Print width inside the margins, in pixels of the chosen DPI level.
     */
    private int m_bitmapWidth = 0;

    private int m_dpiInfo = 0;

    private int m_blockCnt = 1;
    private int m_currentBlockCnt = 0;
    private StringBuffer m_blockText;

    private float m_oneLineWidth = 0;

    /**
     * Factor applied to measured text widths so they match the scaled page; 1 at level 0.
     */
    private float m_multiinfo = 1.f;

    private LineList m_linelist = null;

	private PrintManagerListener m_listener = null;

    public PrintManager(EditCtrl EditText, int dpiInfo)
    {
        m_EditText = EditText;
        m_dpiInfo = dpiInfo;

        // Called from the constructor, so an override runs before any subclass field initializers.
        checkSupportPrint();
    }

    public PrintManager(EditCtrl EditText, int dpiInfo, Activity a_activity)
    {
        m_EditText = EditText;
        m_dpiInfo = dpiInfo;
        m_Parent = a_activity;

        checkSupportPrint();
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void checkSupportPrint()
    {
    }

    public static boolean isSupportPrint()
    {
        return sIsSupportPrint;
    }

    public interface PrintManagerListener
    {
    	void onPrintFinished(int pageCount);
    }

    public void setPrintManagerListener(PrintManagerListener listener)
    {
    	m_listener = listener;
    }

    public boolean isListenerRegistered()
    {
    	return (m_listener != null);
    }

    public void folderInitialize()
    {
        // Deletes each entry in the print folder, or creates the folder if it is missing, so
        // output from an earlier print is removed.
        PLFile dir = new PLFile(m_EditText.getEditorContainer().getPrintStoragePath());
        if ( dir.exists() )
        {
            String[] filelist = dir.list();
            for ( int i = 0; i < filelist.length; i++ )
            {
                dir = new PLFile(m_EditText.getEditorContainer().getPrintStoragePath() + "/" + filelist[i]);
                dir.delete();
            }
        }
        else
        {
            dir.mkdirs();
        }
    }

    private void initializeVariable()
    {
        m_marginDefault = 80.98f;
        // Reset so each print starts from the first block.
        m_currentBlockCnt = 0;
        m_blockText = new StringBuffer();
        m_blockText.append(m_EditText.getBlockText(m_currentBlockCnt));
        m_blockCnt = m_EditText.getBlockCount();

        m_linelist = new LineList((TextEditorInterface) m_EditText.getTextViewInterface());

        // Width is the page width minus both margins scaled by the level factor. Level 1: 826 -
        // (int)(1.39 × 161.96) = 826 - 225 = 601, and 601 / 1.39 ≈ 432, close to the 434 of level
        // 0, so lines break in about the same places at every level.
        switch( m_dpiInfo )
        {
        case 0:
            m_bitmapWidth = 595 - (int)(m_marginDefault * 2);
            break;
        case 1:
            m_bitmapWidth = 826 - (int)(1.39f * m_marginDefault * 2);
            m_multiinfo = 1.39f;
            break;
        case 2:
            m_bitmapWidth = 1240 - (int)(2.08f * m_marginDefault * 2);
            m_multiinfo = 2.08f;
            break;
        case 3:
            m_bitmapWidth = 1653 - (int)(2.78f * m_marginDefault * 2);
            m_multiinfo = 2.78f;
            break;
        case 4:
            m_bitmapWidth = 2480 - (int)(4.17f * m_marginDefault * 2);
            m_multiinfo = 4.17f;
            break;
        case 5:
            m_bitmapWidth = 4961 - (int)(8.33f * m_marginDefault * 2);
            m_multiinfo = 8.33f;
            break;
        default:
            {
                m_bIsSupportDPI = false;
                break;
            }
        }
    }

    public void print()
    {
        // Order matters: initializeVariable() sets the width and the DPI support flag read below.
        initializeVariable();

        folderInitialize();

        if ( m_bIsSupportDPI )
        {
        	// draw()'s result becomes the page count, -1 when stopped or when no result came back.
        	int pageCount = printProcess();
            
            if(m_listener != null)
            {
            	m_listener.onPrintFinished(pageCount);
            }
        }
        else
        {
        	if(m_listener != null)
            {
            	m_listener.onPrintFinished(-1);
            }
        }
    }

    private int printProcess()
    {
        cut();
        int ret = draw();

        try
        {
            // A NullPointerException from closing the read pass is ignored.
            m_linelist.finishGet();
        }
        catch(NullPointerException ex)
        {
            // nothing to do...
        }
        return ret;
    }

    // Splits the text into lines that fit the print width, wrapping at a nearby space where possible
    private void cut()
    {
        // Same wrapping rules as PreviewManager.cut(), with widths scaled by m_multiinfo and a
        // stop check on each character.
        int startpoint = 0;
        int lastpoint = 0;
        int oversize = 0;

        Paint paint = new Paint();

        // Fast path: text narrower than one scaled line is only split at newlines.
        if ( paint.measureText(m_blockText.substring(0, m_blockText.length())) * m_multiinfo < m_bitmapWidth )
        {
            String[] lines = m_blockText.substring(0, m_blockText.length()).split("\n");

            for ( String line : lines )
            {
                m_linelist.add(line);
            }

            m_linelist.finishAdd();

            return;
        }

        while(true)
        {
            // A stop request closes the line list with the lines so far; draw() then checks its
            // own stop flag.
            if( m_EditText.getTextViewInterface().getPrintStopFlag() )
            {
                m_linelist.finishAdd();
                break;
            }

            try
            {
                // The measured width is scaled to the chosen DPI level before it is compared with
                // m_bitmapWidth.
                m_oneLineWidth = m_oneLineWidth+ (paint.measureText(m_blockText.substring((lastpoint+startpoint-1), (lastpoint+startpoint))) * m_multiinfo);

                if ( m_oneLineWidth > m_bitmapWidth || m_blockText.charAt(lastpoint+startpoint) == '\n' )
                {
                    m_oneLineWidth = 0;

                    if ( m_blockText.charAt(lastpoint+startpoint) == '\n' )
                    {
                        String addLine = m_blockText.substring(startpoint, (lastpoint+startpoint));
                        m_linelist.add(addLine);

                        if ( m_blockText.charAt(lastpoint+startpoint) == '\n' )
                            startpoint++;

                        startpoint = startpoint + lastpoint;
                        lastpoint = 0;
                    }
                    else if ( m_blockText.charAt(lastpoint+startpoint-2) == ' ' || m_blockText.charAt(lastpoint+startpoint-1) == ' ' )
                    {
                        String addLine = m_blockText.substring(startpoint, (lastpoint+startpoint-1));
                        m_linelist.add(addLine);
                        if ( m_blockText.charAt(lastpoint+startpoint) == '\n' )
                            startpoint++;
                        lastpoint--;

                        startpoint = startpoint + lastpoint;
                        lastpoint = 0;
                    }
                    else
                    {
                        int expoint = lastpoint + startpoint - 2;

                        if ( m_blockText.charAt(expoint-1) == ' ' )
                        {
                            String addLine = m_blockText.substring(startpoint, expoint);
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
                                if ( i > 10 )
                                {
                                    bLongWord = true;
                                    break;
                                }
                            }

                            if ( bLongWord )
                            {
                                String addLine = m_blockText.substring(startpoint, (expoint+1));
                                m_linelist.add(addLine);

                                startpoint = expoint + 1;
                            }
                            else
                            {
                                String addLine = m_blockText.substring(startpoint, (expoint-i+1));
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
                // Running past the buffered text throws; the handler appends the next block to the
                // unfinished line, trims the last block once, then emits the remainder as the
                // final line.
                if ( m_currentBlockCnt < ( m_blockCnt - 1 ) )
                {
                    String leftovertxt = m_blockText.substring(startpoint);

                    ++m_currentBlockCnt;
                    m_blockText.setLength(0);
                    m_blockText.append(leftovertxt);

                    String tempbuffer = m_EditText.getBlockText(m_currentBlockCnt);

                    m_blockText.append(tempbuffer);

                    startpoint = 0;
                    lastpoint = 0;
                    m_oneLineWidth = 0;
                }
                else
                {
                    if ( m_currentBlockCnt == ( m_blockCnt - 1 ) && oversize == 0 )
                    {
                        String leftovertxt = m_blockText.substring(startpoint);
                        m_blockText.setLength(0);
                        m_blockText.append(leftovertxt);

                        oversize = 1;
                        m_oneLineWidth = 0;
                        startpoint = 0;
                        lastpoint = 0;
                    }
                    else
                    {
                        String leftovertxt = m_blockText.substring(startpoint);
                        m_linelist.add(leftovertxt);
                        m_linelist.finishAdd();
                        m_oneLineWidth = 0;
                        break;
                    }
                }
            }

            lastpoint++;
        }
    }

    private int draw()
    {
        int lineNum = 0;
        int backcode = -1;

        // Counts the lines, then rewinds the list for the loop below.
        while(m_linelist.get() != null)
            lineNum++;

        m_linelist.reset();

        // The native side is set up with a file prefix under the storage path, the DPI level and
        // the line count; if it refuses, nothing is drawn and -1 is returned.
        if ( TextInterface.getInterface().ISetInitializeInfo(m_EditText.getEditorContainer().getPrintStoragePath() + "/printPage", m_dpiInfo, lineNum) )
        {
            for ( int i=0; i < lineNum; i++)
            {
                // On a stop request the native side is told to stop and -1 is returned.
                if( m_EditText.getEditorContainer().getPrintStopFlag() )
                {
                    TextInterface.getInterface().IStopPrint();
                    return -1;
                }

                String input = m_linelist.get();
                char[] inputinfo = input.toCharArray();
                boolean flag = false;

                // Tabs become single spaces before the line is sent; the char array becomes a
                // String again only when a tab was replaced.
                for ( int j = 0; j < input.length(); j++ )
                {
                    if ( inputinfo[j] == '\t' )
                    {
                        flag = true;
                        inputinfo[j] = ' ';
                    }
                }

                if ( flag )
                    input = new String(inputinfo);

                if ( input != null  )
                    backcode = TextInterface.getInterface().IMakeImage(input);

                // IMakeImage() returns -1 while it takes more lines; any other value ends the pass
                // and is returned less one, so 4 gives 3.
                if ( backcode != -1 )
                    return backcode - 1;
            }
        }
        // Reached when initialization fails or every line returned -1.
        return -1;
    }

    public String getStoragePath()
    {
        // The same folder that folderInitialize() clears.
        return m_EditText.getEditorContainer().getPrintStoragePath();
    }
}
