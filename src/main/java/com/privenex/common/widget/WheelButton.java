/*
 * Builds a horizontal value picker from a prev button, a next button and a WheelScroll strip whose
 * WheelView holds a list of integer values. initialize must run first to set the item size and
 * listeners, and setRange then fills the list and picks the starting item. Programmatic selections
 * clear notifyEnabled, so the next scroll-end callback from WheelScroll is swallowed. Button
 * clicks and touches on the strip set the flag, so the selected value reaches the Handler as arg1
 * of a message. selectedPosition keeps the chosen index so that a resize or setUIEnable(true) can
 * reapply it.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.branovex.R;
import com.privenex.util.CMLog;
import com.privenex.util.Utils;

import java.util.ArrayList;

import resources.DrawableLoader;
import unnamed.ControllerHolder;
import unnamed.DataTypeMapper;
import unnamed.DelegatingKeyListener;
import unnamed.KeyEventListener;

public class WheelButton extends LinearLayout implements View.OnLongClickListener, View.OnClickListener, WheelListener, KeyEventListener{
	/** @brief 정수 값을 그대로 사용하는 컨트롤 방식 */
	private static final int SINGLE_TYPE = 1;
	/** @brief 값이 10배로 저장되는 컨트롤 방식 */
	private static final int DATA_TYPE = 2;
	/** @brief 값이 100배로 저장되는 컨트롤 방식 */
	private static final int TIME_TYPE = 3;
	
	/**
	 * Built by ControllerHolder around this button, and set as the key listener of the gallery and
	 * the next button in initialize.
	 */
	public final DelegatingKeyListener keyListener;
	public final WheelScroll		gallery;
	/**
	 * Number of items one click on prev or next moves; both constructors fix it at 1.
	 */
	public final int 	step;
	
	/**
	 * Value bounds set by setRange; the setSelection variants clamp requested values into this
	 * range before mapping them to an index.
	 */
	public int			 maxValue;
	public int			 minValue;
	/**
	 * One of SINGLE_TYPE, DATA_TYPE or TIME_TYPE. setRange always sets SINGLE_TYPE, and the double
	 * setters and getFloatData scale by 10 for DATA_TYPE and by 100 otherwise.
	 */
	public int			 dataType;
	/** @brief 현재항목의 아이템 크기 */
	public	int     	 itemWidth;
	/** @brief 현재항목의 아이템 높이 */
	public	int    	 itemHeight;
	/** @brief 현재 표시되었던 아이디의 개수 */
	public int 		 visibleCount;
	/**
	 * Index of the selected item, or -1 when none has been stored; setUIEnable(false) saves the
	 * gallery position here and setUIEnable(true) reselects it.
	 */
	public int			 selectedPosition;
	
	/** @brief 핸들러 호출 여부 */
	public boolean  	 notifyEnabled;
	/** @brief 핸들러 */
	public Handler handler;
	/** @brief 메시지 ID */
	public int 	messageWhat;

    /** @brief 이전 버튼 */
    public AppCompatImageView prevButton;
    /** @brief 다음 버튼*/
    public final AppCompatImageView nextButton;
    /** @brief 휠 뷰*/
    public final WheelView wheelView;
    
    /** @brief 초기화 작업 위한 컨텍스트 객체 */
    public Context context;
    
    public int spacing;
    /**
     * Index whose value equals currentValue in the last setRange call; it keeps its previous value
     * when no item matches.
     */
    public int matchIndex;

	/**
	 * Inflates wheel_button into this layout and looks up the child views; listeners and item
	 * sizes are left for initialize.
	 */
	public WheelButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
		selectedPosition = -1;
		this.context = context;
		
		step 		 = 1;
		notifyEnabled = true;
		keyListener = new ControllerHolder(this).helper;
		
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wheel_button, this, true);

        prevButton = (AppCompatImageView) findViewById(R.id.sb_prev);
        nextButton = (AppCompatImageView) findViewById(R.id.sb_next);
		
		gallery = (WheelScroll) findViewById(R.id.sb_gallery);
		LinearLayout layout = (LinearLayout)findViewById(R.id.sb_gallery_layout);
		wheelView = (WheelView) findViewById(R.id.wheel_view);
	}
	
	/**
	 * Same setup as the attribute constructor, except that selectedPosition keeps its default 0
	 * instead of -1.
	 */
	public WheelButton(Context context) {
		super(context);
		GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
		this.context = context;
		
		step = 1;
		notifyEnabled = true;
		keyListener = new ControllerHolder(this).helper;
		
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wheel_button, this, true);

        prevButton = (AppCompatImageView) findViewById(R.id.sb_prev);
        nextButton = (AppCompatImageView) findViewById(R.id.sb_next);

        gallery = (WheelScroll) findViewById(R.id.sb_gallery);
        LinearLayout layout = (LinearLayout)findViewById(R.id.sb_gallery_layout);
		wheelView = (WheelView) findViewById(R.id.wheel_view);
	}
	
	/**
	 * Must run before setRange, which passes the spacing, the 21 by 16 dip item size and the three
	 * visible items set here to bindData; it also attaches the click, long-click and key
	 * listeners.
	 */
	public final void initialize(int interval, Context context) {
		this.context  = context;		
		this.spacing  = interval;
		gallery.setOnKeyListener(keyListener);
        setBackground(DrawableLoader.load(this.context, R.drawable.bg_common_spin_control));

		itemWidth  = Utils.dipToPixel(this.context, 21.0f);
		itemHeight = Utils.dipToPixel(this.context, 16.0f);
		visibleCount = 3;
	
		gallery.setVerticalScrollBarEnabled(false);
		gallery.setHorizontalScrollBarEnabled(false);
		
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		nextButton.setOnLongClickListener(this);
		prevButton.setOnLongClickListener(this);
		nextButton.setOnKeyListener(keyListener);
	}
	
	/**
	 * When the whole control is disabled, both buttons are forced off regardless of the arguments;
	 * otherwise only a button whose state differs is changed.
	 */
	public final void updateButtonStates(boolean leftButtonEnabled, boolean rightButtonEnabled) {
        boolean isEnabled = isEnabled();
        if (!isEnabled) {
            if (prevButton.isEnabled()) {
                setViewEnabled(prevButton, false);
            }
            if (nextButton.isEnabled()) {
                setViewEnabled(nextButton, false);
            }
        } else {
            if (prevButton.isEnabled() != leftButtonEnabled) {
                setViewEnabled(prevButton, leftButtonEnabled);
            }
            if (nextButton.isEnabled() != rightButtonEnabled) {
                setViewEnabled(nextButton, rightButtonEnabled);
            }
        }
    }
	
	/**
	 * Derives button states from the gallery index. With five items (max index 4), index 0 enables
	 * only next, 4 enables only prev, and 2 enables both; a max index of 0, meaning one item or no
	 * WheelView, disables both.
	 */
	public final void refreshButtonStates() {
        prevButton.setPressed(false);
        nextButton.setPressed(false);

        WheelScroll gallery = this.gallery;
        int selectedItemPosition = gallery.getSelectedItemPosition();
        boolean prevEnabled = false;
        boolean nextEnabled = false;

        if (gallery.getMaxDataIndex() != 0) {
            if (selectedItemPosition == 0) {
                nextEnabled = true;
            } else if (selectedItemPosition == gallery.getMaxDataIndex()) {
                prevEnabled = true;
            } else {
                prevEnabled = true;
                nextEnabled = true;
            }
        }
        updateButtonStates(prevEnabled, nextEnabled);
	}
	
	/**
	 * Fills the wheel with size values start, start+increment, and so on, stopping at the first
	 * value above end. For start 0, end 10, size 5 and increment 3, the list is 0,3,6,9 because 12
	 * exceeds 10.
	 */
	public final void setRange(int start, int end, int size, int increment, int currentValue) {
		int nItemWidth  = itemWidth;
		int nItemHeight = itemHeight;
		int nVisibleCount = visibleCount;
		
		dataType = SINGLE_TYPE;
		minValue = start;
		maxValue = end;		

		ArrayList items;
		items = new ArrayList();
		for (int i = 0; i < size; i++) {
			int listValue = start + i*increment;
			
			if(listValue == currentValue) {
				matchIndex = i;
				selectedPosition = i;
			}
			
			if(listValue > end) 
				break;
			else	
				items.add(listValue);
		}
 		
		getContext();
		gallery.bindData(items, dataType, nItemWidth, nItemHeight, nVisibleCount, spacing);

		gallery.setOnItemScrollListener(this);
		// Cleared so the scroll-end callback caused by this programmatic selection is not sent to
		// the handler.
		notifyEnabled = false;		
        gallery.getView().setCurrentPosition(matchIndex);
		gallery.setSelectionDirect(matchIndex);
		
		prevButton.setPressed(false);
        nextButton.setPressed(false);

		boolean prevEnabled;
        boolean nextEnabled;
		// Button states come from the values, not from matchIndex: a single-value range disables
		// both buttons, and a currentValue at either bound disables the button pointing past that
		// bound.
		if(start == end) {
			prevEnabled = false;
			nextEnabled = false;
		} else if(start == currentValue) {
			prevEnabled = false;
			nextEnabled = true;
		} else if(end == currentValue) {
			prevEnabled = true;
			nextEnabled = false;					
		} else {
			prevEnabled = true;
			nextEnabled = true;			
		}
		updateButtonStates(prevEnabled, nextEnabled);
	}
	
	/**
	 * Clamps a value to [minValue, maxValue] and updates the buttons at a bound. It then maps the
	 * value to the nearest list index with findPositionOf and selects that index without
	 * notifying.
	 */
	private void setSelectionDirect(int item) {
        if (item < minValue) {
            item = minValue;
        }
        if (item > maxValue) {
            item = maxValue;
        }

        int min = minValue;
        int max = maxValue;
        // Reaching min disables only prev, and reaching max disables only next; the other button
        // keeps its current state.
        if (item == min) {
            setViewEnabled(prevButton, false);
        } else if (item == max) {
            setViewEnabled(nextButton, false);
        } else if (isEnabled()) {
            setViewEnabled(prevButton, true);
            setViewEnabled(nextButton, true);
        }

        item = gallery.findPositionOf(item);
        selectedPosition = item;
        CMLog.d("#####", "m_bSendMsg ..false....... sel");
        notifyEnabled = false;
        gallery.setSelectionDirect(item);
	}
	
	/**
	 * Public twin of setSelectionDirect(int); restoreSelection uses it to reapply an int value.
	 */
	public void setSelection(int item) {
        if (item < minValue) {
            item = minValue;
        }
        if (item > maxValue) {
            item = maxValue;
        }

        int min = minValue;
        int max = maxValue;
        if (item == min) {
            setViewEnabled(prevButton, false);
        } else if (item == max) {
            setViewEnabled(nextButton, false);
        } else if (isEnabled()) {
            setViewEnabled(prevButton, true);
            setViewEnabled(nextButton, true);
        }

        item = gallery.findPositionOf(item);
        selectedPosition = item;
        CMLog.d("#####", "m_bSendMsg ..false....... ");
        notifyEnabled = false;
        gallery.setSelectionDirect(item);
	}
	
	/**
	 * Converts a decimal value to the stored integer form by truncation before clamping and
	 * lookup: with DATA_TYPE 1.5 becomes 15, otherwise 150.
	 */
	private void setSelection(double item) {
		
		int data;
		if(dataType == DATA_TYPE)
			data = (int)(item*10);
		else
			data = (int)(item*100);
		
		if(data < minValue) 
			data = minValue;
		if(data > maxValue) 
			data = maxValue;
		
		if (data == minValue) {
            setViewEnabled(prevButton, false);
        } else if (data == maxValue) {
            setViewEnabled(nextButton, false);
        }else if (isEnabled()) {
		    setViewEnabled(prevButton, true);
            setViewEnabled(nextButton, true);
		}	

		data = gallery.findPositionOf(data);
		selectedPosition = data;
        CMLog.d("#####", "m_bSendMsg ..false....... ");
		notifyEnabled = false;
		gallery.setSelectionDirect(data);
	}
	
	/**
	 * Same conversion and selection as setSelection(double); reached through setSelectionByValue.
	 */
	private void setSelectionDirect(double item) {
		
		int data;
		if(dataType == DATA_TYPE)
			data = (int)(item*10);
		else
			data = (int)(item*100);
        if (data < minValue) {
            data = minValue;
        }
        if (data > maxValue) {
            data = maxValue;
        }

        int min = minValue;
        int max = maxValue;
        if (data == min) {
            setViewEnabled(prevButton, false);
        } else if (data == max) {
            setViewEnabled(nextButton, false);
        }else if (isEnabled()) {
	        setViewEnabled(prevButton, true);
            setViewEnabled(nextButton, true);
		}	

		data = gallery.findPositionOf(data);
		selectedPosition = data;
        CMLog.d("#####", "m_bSendMsg ..false....... ");
		notifyEnabled = false;
		gallery.setSelectionDirect(data);
	}
	
	/**
	 * Ignored for SINGLE_TYPE, where setSelectionIt takes integer values instead.
	 */
	public final void setSelectionByValue(double item) {
		if(dataType == DATA_TYPE || dataType == TIME_TYPE)
			setSelectionDirect(item);
	}
	
	public WheelScroll getGallery() {
		return gallery;
	}
	
	public void setNeedCallHandler(boolean notify) {
		notifyEnabled = notify;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setButtonWidth(int width) {
        ((LinearLayout.LayoutParams) prevButton.getLayoutParams()).width = width;
        ((LinearLayout.LayoutParams) nextButton.getLayoutParams()).width = width;
	}
	
	/**
	 * Unlike setEnabled, this saves the gallery index when disabling and reselects it when
	 * enabling, and it fades the whole control to 0.3 alpha rather than only the gallery.
	 */
	public void setUIEnable(boolean enabled) {
		super.setEnabled(enabled);

		if(enabled == true) {
			// -1 means nothing was stored yet, so no reselection happens.
			if(selectedPosition != -1)
				gallery.setSelectionDirect(selectedPosition);
		}else{
			selectedPosition = gallery.getSelectedItemPosition();
		}
		
		setViewEnabled(gallery, enabled);
        if(enabled) {
			refreshButtonStates();
			nextButton.setOnClickListener(this);
			nextButton.setOnLongClickListener(this);
			prevButton.setOnClickListener(this);
			prevButton.setOnLongClickListener(this);
			setAlpha(1.0f);
		} else {
            setViewEnabled(prevButton, false);
            setViewEnabled(nextButton, false);
            // With the listeners removed, clicks cannot move the wheel while it is disabled.
            nextButton.setOnClickListener(null);
			nextButton.setOnLongClickListener(null);
			prevButton.setOnClickListener(null);
			prevButton.setOnLongClickListener(null);
            setViewEnabled(nextButton, false);
            setViewEnabled(prevButton, false);
            setAlpha(0.3f);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);

		setViewEnabled(gallery, enabled);
        if(enabled) {
			gallery.setAlpha(1.0f);
			refreshButtonStates();
			nextButton.setOnClickListener(this);
			nextButton.setOnLongClickListener(this);
			prevButton.setOnClickListener(this);
			prevButton.setOnLongClickListener(this);
		} else {
            setViewEnabled(prevButton, false);
            setViewEnabled(nextButton, false);
            gallery.setAlpha(0.3f);
            setViewEnabled(prevButton, false);
            setViewEnabled(nextButton, false);
			nextButton.setOnClickListener(null);
			nextButton.setOnLongClickListener(null);
			prevButton.setOnClickListener(null);
			prevButton.setOnLongClickListener(null);
		}
	}
	
	/**
	 * Returns the selected stored integer divided by 10 for DATA_TYPE or by 100 otherwise, so 150
	 * gives 15.0 or 1.5. Returns 0 when there is no view or no selection.
	 */
	public Float getFloatData() {
		Float nData = (float)0.0;
		if(gallery == null || gallery.getView() == null) return nData;		

		int position = gallery.getSelectedItemPosition();
		if(position < 0) return nData;
		
		if(dataType == DATA_TYPE)
			nData = ((Integer) gallery.wheelView.items.get(position)) / 10.0f;
		else
			nData = ((Integer) gallery.wheelView.items.get(position)) / 100.0f;
		
		return nData; 
	}
	
	/**
	 * Returns the raw stored value of the selected item, or 0 when there is no view or the index
	 * is negative.
	 */
	public int getIntData() {

		if(gallery == null || gallery.getView() == null) return 0;		

		int position = gallery.getSelectedItemPosition();
		if(position < 0) return 0;
		
		int nData = (Integer) gallery.wheelView.items.get(position);
		
		return nData; 
	}
	
	public final void setSelectionIt(int item) {		
		if(dataType == SINGLE_TYPE)
			setSelectionDirect(item);
	}
	
	/**
	 * Must run before any scrolling, because WheelScroll.onScrollChanged posts to scrollHandler
	 * without a null check.
	 */
	public final void initScrollHandler() {
		gallery.scrollHandler = new Handler();
	}
	
	@Override
	public final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(gallery == null || gallery.getView() == null)
			return;		
		
		prevButton.setPressed(false);
        nextButton.setPressed(false);
		Runnable run = new Runnable() {
			public void run() {				
				restoreSelection();
			}
		};
		
		new Handler().postDelayed(run, 200);
	}
	
	@Override
	public final void onClick(View v) {
		notifyEnabled = true;

        boolean prev = true;
        setViewEnabled(prevButton, prev);
        prevButton.setPressed(false);
        boolean next = true;
        setViewEnabled(nextButton, next);
        nextButton.setPressed(false);

        int viewid = v.getId();

		if (viewid == R.id.sb_prev) {
			WheelView view = gallery.wheelView;
			if (view != null) {
				// Moves back by step and clamps at 0; at index 0 the position is unchanged and no
				// scroll starts.
				int position = view.getCurrentPosition() - step;
				if (position < 0)
					position = 0;
				if (position != gallery.wheelView.getCurrentPosition()) {
					gallery.wheelView.setCurrentPosition(position);
					gallery.scrollToPosition(position, true);
				}
			} else {
				gallery.scrollToPosition(0, true);
			}
        } else if (viewid == R.id.sb_next) {
			// Clamped to the last index, for example 4 when there are five items.
			int position = gallery.wheelView.getCurrentPosition() + step;
			if (position > gallery.wheelView.getDataCount() - 1)
				position = gallery.wheelView.getDataCount() - 1;
			if (position != gallery.wheelView.getCurrentPosition()) {
				gallery.wheelView.setCurrentPosition(position);
				gallery.scrollToPosition(position, true);
			}
        }
		refreshButtonStates();
	}
	
	@Override
	public final boolean onLongClick(View v) {
		notifyEnabled = true;
        boolean prev = true;
        setViewEnabled(prevButton, prev);
        prevButton.setPressed(false);
        boolean next = true;
        setViewEnabled(nextButton, next);
        nextButton.setPressed(false);
        int viewid = v.getId();
		if (viewid == R.id.sb_prev) {
			gallery.moveToStart();
        } else if (viewid == R.id.sb_next) {
            gallery.moveToEnd();
        }
		refreshButtonStates();
		return true;
	}
	
    /**
     * Keeps enabled and focusable in step; a null view is ignored.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        if (null != view) {
            view.setEnabled(enabled);
            view.setFocusable(enabled);
        }
    }
    
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if(gallery != null && gallery == v) {
			event.getAction();
		} else if(nextButton != null && nextButton == v) {
			if(event.getAction() == KeyEvent.ACTION_UP) {
				return false;
			}
			switch(keyCode) {
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return true;
			}
		}
		return false;
	}
	
	public final void updateDrawables() {
        prevButton.setImageDrawable(DrawableLoader.load(context, R.drawable.ribbon_spin_decrease_selector));
        nextButton.setImageDrawable(DrawableLoader.load(context, R.drawable.ribbon_spin_increase_selector));
        setBackground(DrawableLoader.load(context, R.drawable.bg_common_spin_control));
	}
	
	/**
	 * Called by WheelScroll at scroll end with an item index. A false notifyEnabled swallows this
	 * one call and rearms the flag. Otherwise, if a handler is set, the item value is sent as arg1
	 * and the index is stored in selectedPosition; without a handler nothing happens.
	 */
	public final void notifySelection(int nPos) {
		CMLog.d("#####", "m_bNeedCallHandler called....... " + notifyEnabled);
		if(!notifyEnabled) {
			notifyEnabled = true;
			refreshButtonStates();
			return; 
		}
			
		if(handler != null) {
			Message msg = Message.obtain();
			msg.what = messageWhat;
			msg.arg1 = (Integer) gallery.wheelView.items.get(nPos);

			selectedPosition = nPos;
			
			handler.sendMessage(msg);
			refreshButtonStates();
		}		
	}
	
	public void setStyleType(GUIStyleInfo.StyleType styleType) {
		wheelView.setStyleType(styleType);	
	}
	
	/**
	 * Index 0 from DataTypeMapper takes the int path, using the value at the stored index or, when
	 * none is stored, the current gallery value. Indexes 1 and 2 convert the current value to a
	 * float and reselect it through setSelection(double).
	 */
	public final void restoreSelection() {
		switch(DataTypeMapper.toIndex(dataType)) {
		case 0 :
			setSelection(selectedPosition == -1 ? getIntData() : (Integer) gallery.wheelView.items.get(selectedPosition));
			break;
		case 1 :
		case 2 :
			setSelection(getFloatData().floatValue());
			break;
		}					
	}
}
