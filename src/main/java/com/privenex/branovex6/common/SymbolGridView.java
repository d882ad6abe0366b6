/*
 * Grid view that, while expanded, measures to the height of all its rows instead of scrolling, and
 * can narrow its width to just its columns; setExpanded(false) restores normal GridView measuring.
 */
package com.privenex.branovex6.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SymbolGridView extends GridView {
	
	public SymbolGridView(Context context) {
		super(context);
	}
	
	public SymbolGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SymbolGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public boolean expanded = true;
	
	public boolean isExpanded() {
		return expanded;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if( isExpanded() ) {
			// Calculate entire height by providing a very large height hint.
			// But do not use the highest 2 bits of this integer; those are
			// reserved for the MeasureSpec mode.
	        
	        if(getStretchMode() == NO_STRETCH || getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
	        	int specWidth = MeasureSpec.getSize(widthMeasureSpec);
	        	
	        	// Content width is the columns times their width, plus the spacings between them,
	        	// plus the list padding. For example, 4 columns of 50 px with spacing 5 and
	        	// padding 10 on each side give 200+15+20=235. A 300 px spec then becomes AT_MOST
	        	// 235, while a narrower spec is left unchanged.
	        	int size = (getNumColumns() * getColumnWidth()) + ((getNumColumns() - 1) * getHorizontalSpacing()) + getListPaddingLeft() + getListPaddingRight();
	        	if (size < specWidth)
	        	{
	        		widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.AT_MOST);
	        	}
	        }
	        
	        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	        super.onMeasure(widthMeasureSpec, expandSpec);
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
	
}
