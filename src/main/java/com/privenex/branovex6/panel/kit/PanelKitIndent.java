/*
 * Shows a paragraph-indent panel with three wheel controls (left, right and first-line indent) and
 * a pair of decrease/increase indent buttons, all fed from the paragraph attributes that
 * EvInterface returns for the editor. The caller is expected to call setStyleType, then initLayer,
 * which inflates the layout, reads the attributes and wires the controls through addEvent, and
 * then postInflate, which creates the Handlers that cmdFromControl posts to. Each onLayout builds
 * a fresh mHandler and registers it with the wheels. When a wheel sends a message, the handler
 * writes the new margin through TextAPI only if it differs from the engine's value, then schedules
 * a 20 ms delayed reread into the wheels. cmdUI hides the wheels while the marked text spans
 * several lines.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.base.baseframe.EvBaseE;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelCommand;

public class PanelKitIndent extends LinearLayout implements LocaleChangeListener, EvBaseE.EV_WHEEL_BUTTON_TYPE, E.EV_PARAGRAPH_MASK, E.EV_INDENTATION, E.EV_EDIT_OBJECT_TYPE {

    /**
     * These values serve both as the message "what" codes that the wheels send to mHandler and as
     * the ids that cmdFromControl(int) switches on.
     */
    private final int MSG_LEFT          = 1;
    private final int MSG_RIGHT         = 2;
    private final int MSG_FIRSTLINE     = 3;

    /**
     * Each wheel is given MAX + 1 entries, which is the count of whole values from 0 to the
     * maximum; for example 0..136 gives 137 entries.
     */
    private static final int MAX_LEFTINDENT = 136;
    private static final int MIN_LEFTINDENT = 0;

    private static final int MAX_RIGHTINDENT = 136;
    private static final int MIN_RIGHTINDENT = 0;

    private static final int MAX_FIRSTINDENT = 316;
    private static final int MIN_FIRSTINDENT = 0;

    /**
     * Replaced on every onLayout call, and registered again with all three wheels each time.
     */
    public Handler mHandler;
    
    
    private WheelButton mLeft;
    private WheelButton mRight;
    private WheelButton mFirstLine;
    
    private EditPanelCommand mCmd = null;
    public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;

    /**
     * Snapshot of the editor's paragraph attributes, overwritten by initLayer, cmdUI and every
     * refresh Runnable before its values are used.
     */
    private EV.PARAATT_INFO mParaAtt_info;
    private int mDocType;
    private int mObjectType;

    /**
     * Each Handler/Runnable pair refreshes one wheel, or all of them for the unnamed pair. The
     * Handlers exist only after postInflate, so cmdFromControl must not run before it.
     */
    public Handler mCmdUIHandlerFirst;
    public Runnable mCmdUITaskFirst;
    
    public Handler mCmdUIHandler;
    public Runnable mCmdUITask;
    
    public Handler mCmdUIHandlerLeft;
    public Runnable mCmdUITaskLeft;
    
    public Handler mCmdUIHandlerRight;
    public Runnable mCmdUITaskRight;

    public PanelKitIndent(Context context) {
        super(context);

        // These Runnables dereference mLeft and mFirstLine, which stay null until addEvent runs,
        // so they are only safe to post after initLayer.
        mCmdUITask = new Runnable() {
            @Override
            public void run() {
                mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                mLeft.setData(mParaAtt_info.a_LeftMargineValue, false);
                mFirstLine.setData(mParaAtt_info.a_FirstLineValue, false);
                
                if(mRight != null) {
                    mRight.setData(mParaAtt_info.a_RightMarginValue, false);
                }
            }
        };;
        
        mCmdUITaskFirst = new Runnable() {
            @Override
            public void run() {
                mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                mFirstLine.setData(mParaAtt_info.a_FirstLineValue, false);
            }
        };;
        
        mCmdUITaskLeft = new Runnable() {
            @Override
            public void run() {
                mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                mLeft.setData(mParaAtt_info.a_LeftMargineValue, false);
            }
        };;
        
        mCmdUITaskRight = new Runnable() {
            @Override
            public void run() {
                mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                if(mRight != null) {
                    mRight.setData(mParaAtt_info.a_RightMarginValue, false);
                }
            }
        };
    }
    
    /**
     * Builds the same four refresh Runnables as the single-argument constructor, so the panel
     * behaves the same when inflated from XML.
     */
    public PanelKitIndent(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCmdUITask = new Runnable() {
            @Override
            public void run() {
                mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                mLeft.setData(mParaAtt_info.a_LeftMargineValue, false);
                mFirstLine.setData(mParaAtt_info.a_FirstLineValue, false);
                
                if(mRight != null) {
                    mRight.setData(mParaAtt_info.a_RightMarginValue, false);
                }
            }
        };;
        
        mCmdUITaskFirst = new Runnable() {
            @Override
            public void run() {
                mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                mFirstLine.setData(mParaAtt_info.a_FirstLineValue, false);
            }
        };;
        
        mCmdUITaskLeft = new Runnable() {
            @Override
            public void run() {
                mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                mLeft.setData(mParaAtt_info.a_LeftMargineValue, false);
            }
        };;
        
        mCmdUITaskRight = new Runnable() {
            @Override
            public void run() {
                mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                if(mRight != null) {
                    mRight.setData(mParaAtt_info.a_RightMarginValue, false);
                }
            }
        };
    }
    
    /**
     * Wires the controls from mObjectType, mDocType and mParaAtt_info, so initLayer must set all
     * three before calling here.
     */
    private void addEvent() {
        
    	//indent 버튼 표시여부 결정
    	boolean showIndent = true;
    	
        // Object types 1, 2 and 7 always hide the indent buttons. Types 3 and 6 hide them only
        // when the engine reports IGetIndentAvailable() == 0; for example type 6 with a result of
        // 0 hides them. Every other type shows them.
        switch (mObjectType) {
            case 1:
            case 2:
            case 7:
                // no indent buttons for these object types
                showIndent = false;
                break;
                
            case 3:
            case 6:
                if (EvInterface.getInterface().IGetIndentAvailable() == 0) {
                    showIndent = false;
                }
                break;
        }
        
    	if(showIndent) {
            //indecreseIndent
            ImageButton decreaseIndent = (ImageButton) findViewById(R.id.decreaseIndent);
            ImageButton increaseIndent = (ImageButton) findViewById(R.id.increaseIndent);

            int Res = GUIStyleInfo.getButtonBGRes(mStyleType);
            decreaseIndent.setBackgroundResource(Res);
            increaseIndent.setBackgroundResource(Res);
            decreaseIndent.setOnClickListener(mDeInIndentClickListener);
            increaseIndent.setOnClickListener(mDeInIndentClickListener);
    	}else {
    	    // When the buttons are hidden their click listeners are never set here; cmdUI sets
    	    // them later if the buttons become visible.
    	    View indent = (View) findViewById(R.id.indent_layout);
    	    indent.setVisibility(View.GONE);
    	}
        
        //---------------------------------------------------------

        //Left Indent
        mLeft = (WheelButton) findViewById(R.id.fontParaIndent02);
        mLeft.setStyleType(mStyleType);
        // The third argument (11 here, 12 and 13 below) uses the same numbers as the ids handled
        // in updateByWheelButton.
        mLeft.initLayout(getContext(), 4, 11);
        
        mLeft.setTitle(R.string.dm_para_left_pt, 0);
        mLeft.addIntData(MIN_LEFTINDENT, MAX_LEFTINDENT, MAX_LEFTINDENT + 1, 1, mParaAtt_info.a_LeftMargineValue, 5, R.string.dm_para_left_pt, false);
        
        mRight = (WheelButton) findViewById(R.id.fontParaIndent03);
        // For document type 3 the right wheel is hidden but mRight is still assigned, so later
        // null checks do not skip it; cmdUI therefore also checks mDocType.
        if(mDocType == 3) {
        	mRight.setVisibility(View.GONE);        	
        }
        else {
            mRight.setStyleType(mStyleType);
            mRight.initLayout(getContext(), 4, 12);

            mRight.setTitle(R.string.dm_para_right_pt, 0);
            mRight.addIntData(MIN_RIGHTINDENT, MAX_RIGHTINDENT, MAX_RIGHTINDENT + 1, 1, mParaAtt_info.a_RightMarginValue, 5, R.string.dm_para_right_pt, false);
        }
                
        mFirstLine = (WheelButton) findViewById(R.id.fontParaIndent04);
        mFirstLine.setStyleType(mStyleType);
        mFirstLine.initLayout(getContext(), 4, 13);
        
        mFirstLine.setTitle(R.string.dm_para_fristline_pt, 0);
        mFirstLine.addIntData(MIN_FIRSTINDENT, MAX_FIRSTINDENT, MAX_FIRSTINDENT + 1, 1, mParaAtt_info.a_FirstLineValue, 5, R.string.dm_para_fristline_pt, false);
    }
    
    /**
     * Removing the pending callback before posting coalesces rapid changes, so several events
     * within 20 ms produce a single reread. Ids other than the three MSG values are ignored.
     */
    public void cmdFromControl(int id) {
        switch (id) {
            case MSG_LEFT:
                mCmdUIHandlerLeft.removeCallbacks(mCmdUITaskLeft);
                mCmdUIHandlerLeft.postDelayed(mCmdUITaskLeft, 20);
                break;
            case MSG_RIGHT:
                mCmdUIHandlerRight.removeCallbacks(mCmdUITaskRight);
                mCmdUIHandlerRight.postDelayed(mCmdUITaskRight, 20);
                break;
            case MSG_FIRSTLINE:
                mCmdUIHandlerFirst.removeCallbacks(mCmdUITaskFirst);
                mCmdUIHandlerFirst.postDelayed(mCmdUITaskFirst, 20);
                break;
        }
    }

    /**
     * Refreshes all three wheels at once, with the same 20 ms coalescing as the per-wheel version.
     */
    public void cmdFromControl() {
        mCmdUIHandler.removeCallbacks(mCmdUITask);
        mCmdUIHandler.postDelayed(mCmdUITask, 20);
    }

    /**
     * Needs addEvent to have run, because it calls setVisibility on mRight and the other wheels
     * without null checks.
     */
    public void cmdUI() {
    	// In the multi-line branch only the wheels are hidden; the indent button row keeps
    	// whatever visibility it last had.
    	if( cmdtext() ) {
    	    mLeft.setVisibility(View.GONE);
            mFirstLine.setVisibility(View.GONE);
            mRight.setVisibility(View.GONE);
    	} else {
        	
            // Repeats the visibility rule from addEvent, and also sets the row back to VISIBLE, so
            // a change in mObjectType or in indent availability after setup is picked up.
            boolean showIndent = true;
            switch (mObjectType) {
                case 1:
                case 2:
                case 7:
                    // no indent buttons for these object types
                    showIndent = false;
                    break;
                    
                case 3:
                case 6:
                    if (EvInterface.getInterface().IGetIndentAvailable() == 0) {
                        showIndent = false;
                    }
                    break;
            }
            
            if(showIndent) {
                //indecreseIndent
                ImageButton decreaseIndent = (ImageButton) findViewById(R.id.decreaseIndent);
                ImageButton increaseIndent = (ImageButton) findViewById(R.id.increaseIndent);

                int Res = GUIStyleInfo.getButtonBGRes(mStyleType);
                decreaseIndent.setBackgroundResource(Res);
                increaseIndent.setBackgroundResource(Res);
                decreaseIndent.setOnClickListener(mDeInIndentClickListener);
                increaseIndent.setOnClickListener(mDeInIndentClickListener);
                
                View indent = (View) findViewById(R.id.indent_layout);
                indent.setVisibility(View.VISIBLE);
            }else {
                View indent = (View) findViewById(R.id.indent_layout);
                indent.setVisibility(View.GONE);
            }
            
            // Reads the attributes synchronously, unlike the delayed Runnables, so the wheels
            // match the engine as soon as this returns.
            mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
            mLeft.setVisibility(View.VISIBLE);
            mLeft.setData(mParaAtt_info.a_LeftMargineValue, false);
            mFirstLine.setVisibility(View.VISIBLE);
            mFirstLine.setData(mParaAtt_info.a_FirstLineValue, false);
            
            if(mRight != null && mDocType != 3) {
                mRight.setVisibility(View.VISIBLE);
                mRight.setData(mParaAtt_info.a_RightMarginValue, false);
            }
    	}
    }

    // true when the marked text spans more than one line
    private boolean cmdtext() {
        String str = EditAPI.getInstance().getMarkingText();

        // A null or empty marking returns false; for example "ab\ncd" returns true and "abcd"
        // returns false.
        if (!TextUtils.isEmpty(str) && str.contains("\n")) {
            return true;
        }
        return false;
    }
    
    private OnClickListener mDeInIndentClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both buttons pass 23 as the first argument and differ only in the second (1 for
            // decrease, 0 for increase), then refresh the whole panel immediately rather than
            // through a delayed post.
            switch (v.getId()) {
                case R.id.decreaseIndent:
                    mCmd.SetParaIndentation(23, 1);
                    cmdUI();
                    break;
                case R.id.increaseIndent:
                    mCmd.SetParaIndentation(23, 0);
                    cmdUI();
                    break;
            }
        }
    };

    
    public void setStyleType(GUIStyleInfo.StyleType type) {
        mStyleType = type;
    }
    
    /**
     * The steps must run in this order: the doc and object types and mParaAtt_info feed addEvent,
     * and the inflate must come before any findViewById. The fragment must be an
     * EvBaseViewerFragment or the cast fails.
     */
    public void initLayer(DocumentFragment fragment, EditPanelCommand cmdProc) {
        mCmd = cmdProc;
        mDocType = fragment.getDocInfo().getDocType();
        mObjectType = ((EvBaseViewerFragment)fragment).getScreenView().GetObjCtrlType();
        
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_panel_kit_indent, this, true);
        
        mParaAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
        addEvent();
    }

    /**
     * Uses mLeft, mRight and mFirstLine, so layout must not happen before initLayer has assigned
     * them.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Each case compares the wheel value with a fresh engine read and writes only on a
                // change. For example, a left wheel at 12 against an engine value of 10 calls
                // setLeftMargin(12), and 12 against 12 writes nothing.
                int indent = 0;
                switch ( msg.what ) {
                    case MSG_LEFT:
                        indent = mLeft.getIntData();
                        EV.PARAATT_INFO paraAtt_info = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        if( paraAtt_info.a_LeftMargineValue != indent ) {
                            TextAPI.getInstance().setLeftMargin( indent );
                        }
                        break;
                    case MSG_RIGHT:
                        indent = mRight.getIntData();
                        EV.PARAATT_INFO paraAtt_info1 = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        if( paraAtt_info1.a_RightMarginValue != indent ) {
                            TextAPI.getInstance().setRightMargin( indent );
                        }       
                        break;
                    case MSG_FIRSTLINE:
                        indent = mFirstLine.getIntData();
                        EV.PARAATT_INFO paraAtt_info2 = EvInterface.getInterface().IGetParaAttInfo_Editor();
                        if( paraAtt_info2.a_FirstLineValue != indent ) {
                            TextAPI.getInstance().setFirstLineMargin( indent );
                        }       
                        break;
                }
                // Runs for every message, changed or not, so the wheel is always reread from the
                // engine about 20 ms later.
                cmdFromControl(msg.what);
            }
        };
        // The id given to each wheel becomes the msg.what that handleMessage switches on.
        mLeft.addHandler(mHandler, MSG_LEFT);
        mRight.addHandler(mHandler, MSG_RIGHT);
        mFirstLine.addHandler(mHandler, MSG_FIRSTLINE);
    }
    
    @Override
    public void onLocaleChanged() {
        if(mLeft != null) {
            mLeft.onLocaleChanged();
        }
        
        if(mFirstLine != null) {
            mFirstLine.onLocaleChanged();
        }
        
        if(mRight != null) {
            mRight.onLocaleChanged();
        }
    }
    
    /**
     * Needs initLayer to have run first, because it calls the wheels directly.
     */
    public void postInflate() {
        mCmdUIHandlerFirst = new Handler();
        mCmdUIHandler = new Handler();
        mCmdUIHandlerLeft = new Handler();
        mCmdUIHandlerRight = new Handler();
        
        mLeft.postInflate();
        mRight.postInflate();
        mFirstLine.postInflate();
    }
    
    /**
     * Ids 11, 12 and 13 match the ids given to initLayout in addEvent, and any other id is
     * ignored. Each case updates its wheel, passes the value in a different argument position of
     * SetParaMask (fifth for left, sixth for right, eighth for first line), and then schedules
     * that wheel's reread.
     */
    public void updateByWheelButton(int id, int data) {
        switch (id) {
            case 11:
                mLeft.setData(data, false);
                mCmd.SetParaMask(22, 64, 0, 0, data, 0, 0, 0, 0, 0.0, 0, 0, 0, 0);
                cmdFromControl(MSG_LEFT);
                break;
            case 12:
                if (mRight != null) {
                    mRight.setData(data, false);
                    mCmd.SetParaMask(21, 128, 0, 0, 0, data, 0, 0, 0, 0.0, 0, 0, 0, 0);
                    cmdFromControl(MSG_RIGHT);
                }
                break;
            case 13:
                mFirstLine.setData(data, false);
                mCmd.SetParaMask(20, 32, 0, 0, 0, 0, 0, data, 0, 0.0, 0, 0, 0, 0);
                cmdFromControl(MSG_FIRSTLINE);
                break;
        }
    }
}
