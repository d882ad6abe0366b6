/*
 * A font-size control that pairs six preset size buttons with a numeric wheel, and both send the
 * chosen size to TextAPI's setFontSize. The constructor inflates the layout and finds both
 * children. addListener then stores the listener and document type, which picks the preset table
 * and sets up the wheel. postInflate builds the two handlers and registers them with the children.
 * Both paths go through updateLayer, which posts to the wheel's queue to store the size, highlight
 * the matching preset and move the wheel.
 */
package com.privenex.branovex6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.WheelButton;
import com.privenex.engine.api.text.TextAPI;
import com.privenex.office.evengine.E;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.EditPanelTextFont;

public class FontSizeButton extends LinearLayout implements E.EV_DOCTYPE
{
    /**
     * Holds the size last stored by updateLayer or the wheel handler; it starts at DEFAULT_SIZE,
     * and the wheel handler compares against it to skip repeated values.
     */
    private Integer mFontSize;
    public static final int DEFAULT_SIZE = 12;
    private Context mContext;
    private EditPanelTextFont mListener;
    private WheelButton mFontSpin;
    private PanelButtonText    mFontSizeButton;
    public Handler mFontSizeHandler;
    public Handler mSipnHandler;
    /**
     * Chooses the preset table: type 3 maps presets to 12–44, and any other value maps them to
     * 9–20.
     */
    private int    mDocType;
    public GUIStyleInfo.StyleType    mStyleType		= GUIStyleInfo.StyleType.eCOMMON;

    public FontSizeButton(Context context, AttributeSet attr)
    {
        super(context, attr);

        mContext = context;
        mFontSize = DEFAULT_SIZE;
        initLayout(context);
    }

    private void updateLayer()
    {
        updateLayer(mFontSize);
    }

    public void addListener(EditPanelTextFont listener, int type)
    {
        mListener = listener;
        mDocType = type;

        // Document type 3 gets the preset layout called with true, and every other type gets
        // false.
        if(mDocType == 3)
            mFontSizeButton.initLayerTextSizeButton(true);
        else
            mFontSizeButton.initLayerTextSizeButton(false);

        mFontSpin.initLayout(mContext, 4, 7);
        // Seeds the wheel with the current mFontSize, so the wheel first shows the value held when
        // addListener runs.
        mFontSpin.addIntData(1, 127, 127, 1, mFontSize, R.string.dm_font_size, true);
        mFontSpin.setTitleVisibility(View.GONE);
    }

    /**
     * Shows a size reported from elsewhere in both controls, but unlike the handlers it never
     * calls setFontSize.
     */
    public void cmdUI(int size)
    {
        updateLayer(size);
    }

    public void initLayout(Context context)
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edit_panel_kit_font_size, this, true);

        mFontSpin = (WheelButton)findViewById(R.id.fontSizeSpin);
        mFontSizeButton = (PanelButtonText)findViewById(R.id.fontSizeButton1);
    }

    /**
     * Call this after addListener, because the preset handler returns early and does nothing while
     * mListener is still null.
     */
    public void postInflate()
    {
        mFontSizeHandler = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                if(mListener == null) {
                    return;
                }
            
                int index = msg.arg1;
                // The current size is the fallback, so an unmapped index or a message whose what
                // is not 1 re-applies the current size.
                int size = mFontSize;
                // Map the preset button index to a font size for the current document type
                if( msg.what == 1 ) {
                    if(mDocType == 3)
                    {
                        // Preset indices are one-based here; for example, index 3 gives 20 in this
                        // table and 12 in the other.
                        switch(index)
                        {
                            case 1:
                                size = 12;
                                break;
                                
                            case 2:
                                size = 14;
                                break;
                                
                            case 3:
                                size = 20;
                                break;
        
                            case 4:
                                size = 24;
                                break;
                                
                            case 5:
                                size = 32;
                                break;
                                
                            case 6:
                                size = 44;
                                break;
        
                            default:
                                break;
                        }
                    }
                    else
                    {
                        switch(index)  
                        {
                            case 1:
                                size = 9;
                                break;

                            case 2:
                                size = 10;
                                break;
                            
                            case 3:
                                size = 12;
                                break;
    
                            case 4:
                                size = 14;
                                break;
                                
                            case 5:
                                size = 16;
                                break;
                                
                            case 6:
                                size = 20;
                                break;
    
                            default:
                                break;
                        }
                    }
                }

                // The UI update is only posted, so it may finish after the engine has already
                // received the size on the next line.
                updateLayer( size );
                TextAPI.getInstance().setFontSize(size);
            }            
        };

        // Runs when the wheel changes and takes its value from the wheel itself, not from the
        // message.
        mSipnHandler = new Handler(){
            @Override
            public void handleMessage(Message msg)
            {
                int size = mFontSpin.getIntData();
                // mFontSize is unboxed for this check, so it compares values, and an unchanged
                // wheel value produces no engine call.
                if( mFontSize == size )
                    return;
                
                // This is stored at once rather than waiting for updateLayer's posted runnable, so
                // a second message with the same value is also skipped.
                mFontSize = size;
                updateLayer();
                TextAPI.getInstance().setFontSize( mFontSize );
            }            
        };

        mFontSpin.postInflate();

        // Each child gets its own handler, and the preset handler only maps an index to a size
        // when msg.what is 1.
        mFontSizeButton.addHandler( mFontSizeHandler, 1 );
        mFontSpin.addHandler( mSipnHandler, 0 );
    }   

    public void setStyleType(GUIStyleInfo.StyleType type)
    {
    	mStyleType = type;
    	mFontSpin.setStyleType(type);
    	mFontSizeButton.setStyleType(type);
    }
    
    /**
     * Passes its argument to updateLayer as the size, and sends the engine the mFontSize held when
     * this runs, since updateLayer only posts its update.
     */
    public void updateByWheelButton(int index)
    {
    	updateLayer(index);
        TextAPI.getInstance().setFontSize(mFontSize);
    }
    
    /**
     * Does nothing until the wheel exists; otherwise it queues the work on the wheel, so the views
     * change and mFontSize is stored only when the runnable runs.
     */
    private void updateLayer(final int newFontSize)
    {   
        if(mFontSpin != null)
        {
            mFontSpin.post(new Runnable()
            {
                public void run()
                {
                    synchronized(mFontSize)
                    {
                        mFontSize = newFontSize;

                        // Clearing first means a size with no preset, such as 11, leaves no button
                        // highlighted.
                        mFontSizeButton.clearSelection();
                        if(mDocType == 3)
                        {
                            // This is the reverse of the handler's table and yields zero-based
                            // positions; for example, 20 selects position 2 because preset index 3
                            // produced 20.
                            switch(mFontSize)
                            {
                                case 12:
                                    mFontSizeButton.setSelection(0);
                                    break;
                                
                                case 14:
                                    mFontSizeButton.setSelection(1);
                                    break;
                                
                                case 20:
                                    mFontSizeButton.setSelection(2);
                                    break;
        
                                case 24:
                                    mFontSizeButton.setSelection(3);
                                    break;
                                
                                case 32:
                                    mFontSizeButton.setSelection(4);
                                    break;
        
                                case 44:
                                    mFontSizeButton.setSelection(5);
                                    
                                default:
                                    break;                                
                            }
                        }
                        else
                        {
                            switch(mFontSize)
                            {
                                case 9:
                                    mFontSizeButton.setSelection(0);
                                    break;

                                case 10:
                                    mFontSizeButton.setSelection(1);
                                    break;
                                
                                case 12:
                                    mFontSizeButton.setSelection(2);
                                    break;
    
                                case 14:
                                    mFontSizeButton.setSelection(3);
                                    break;
                                
                                case 16:
                                    mFontSizeButton.setSelection(4);
                                    break;
        
                                case 20:
                                    mFontSizeButton.setSelection(5);
                                    break;
        
                                default:
                                    break;
                            }
                        }
                        // The wheel moves to the size in every case, including sizes that have no
                        // matching preset.
                        mFontSpin.setData(mFontSize, true);
                    }
                }
            });
        }            
    }
}
