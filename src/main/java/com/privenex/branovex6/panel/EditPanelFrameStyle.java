/*
 * Panel with a grid of frame or border style thumbnails, selected by the type given at
 * construction: 4 loads thumbnail type 1 and 5 loads type 2. The engine numbers styles from 1 and
 * the grid from 0. cmdUI checks engine style n at position n - 1, and a tap at position p sets
 * style p + 1. For example, engine style 3 checks cell 2, and tapping cell 2 sets style 3.
 */
package com.privenex.branovex6.panel;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.control.custom.ExpandableGridView;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.branovex6.R;

public class EditPanelFrameStyle extends EditPanelContentBase implements AdapterView.OnItemClickListener
{
	private static final int FRAME_STYLE_TYPE_NONE = -1;
	private static final int STYLE_NONE = -1;
	private ExpandableGridView mStyleGridView;
	
	private int mStyleNumber = STYLE_NONE;
	private int mFrameStyleType = FRAME_STYLE_TYPE_NONE;	
	
	public EditPanelFrameStyle(DocumentFragment frag, EditPanelCommand editCmd, int type)
	{
		super( frag, editCmd, R.layout.panel_edit_frame_style );

		mFrameStyleType = type;
	}
	
	private void initGridView()
	{
		mStyleGridView.setExpanded(true);
		
		// 4 : frame style, 5 : border style
		if( mFrameStyleType == 4 )
		{
			mStyleGridView.setAdapter(new EditPanelFrameStyleAdapter( getContext(), 1, mStyleType ));
		}
		else if ( mFrameStyleType == 5 )
		{
			mStyleGridView.setAdapter(new EditPanelFrameStyleAdapter( getContext(), 2, mStyleType ));
		}
		
		mStyleGridView.setOnItemClickListener( this );
	}

	
	public void cmdUI() 
	{
		if( alreadyPostInflated == false )
		{
			return;
		}
		
		// An engine value of 0 gives -1, which equals STYLE_NONE, so no cell is checked.
		mStyleNumber = ShapeAPI.getInstance().getFrameStyle( mFrameStyleType  ) - 1;
		
		if( mStyleGridView != null && STYLE_NONE != mStyleNumber )
		{	
			int position = mStyleGridView.getCheckedItemPosition();
			if( position != mStyleNumber )
			{
				mStyleGridView.setItemChecked( mStyleNumber, true );
			}
		}
		else
			return;
		
	}


	@Override
	public void onDoInflate() {
		super.onDoInflate();

		mStyleGridView = (ExpandableGridView) inflatedLayout.findViewById(R.id.panel_edit_frame_style);
	}

	@Override
	public void onPostInflate()
	{
		super.onPostInflate();

		// The adapter is attached only after the base class has added the inflated layout.
		initGridView();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		mStyleNumber = position + 1;
		ShapeAPI.getInstance().setFrameStyle( mFrameStyleType , mStyleNumber );
	}
}
