/*
 * Shows alignment controls that act on several selected objects at once: one button group for the
 * six edge and centre alignments and one for horizontal or vertical distribution. Buttons are
 * built in onDoInflate, and handlers are attached in onPostInflate; each handler clears its
 * group's selection and passes the chosen index in msg.arg1 to the matching alignment method.
 * cmdUI hides the distribute group when getMulticount reports fewer than 3, and setEnabled
 * switches either group on or off.
 */
package com.privenex.branovex6.panel;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.privenex.common.LocaleChangeListener;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.engine.api.property.ObjectAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.branovex6.panel.kit.PanelButtonImage;

public class EditPanelMultiArrange extends EditPanelContentBase implements LocaleChangeListener {

	private PanelButtonImage mObjectAlign_01, mObjectAlign_03;
	public EditPanelMultiArrange(DocumentFragment fragment, EditPanelCommand cmd)
	{
		super(fragment, cmd, R.layout.panel_edit_multi_arrange);
	}

	@Override
    public void onDoInflate()
    {
		super.onDoInflate();
		
		mObjectAlign_01 = (PanelButtonImage)inflatedLayout.findViewById(R.id.object_Align_01);
		mObjectAlign_01.setStyleType(mStyleType);
		mObjectAlign_01.initImageTitle(6, true, R.array.object_Align_04_icons, R.string.dm_align);
		mObjectAlign_01.clearSelection();
		
		mObjectAlign_03 = (PanelButtonImage)inflatedLayout.findViewById(R.id.object_Align_03);
		mObjectAlign_03.setStyleType(mStyleType);
		mObjectAlign_03.initImage(2, true, R.array.object_Align_03_icons, true);
		mObjectAlign_03.clearSelection();
    }

	@Override
    public void onPostInflate()
    {
		super.onPostInflate();
		
		// The handlers exist only after post-inflate; they stay null, and nothing is attached to
		// the button groups, until then.
		mObjectHandler_01 = new Handler()
		{		
			public void handleMessage(Message msg)
			{
				// Selection is cleared first so the group acts as one-shot action buttons, not a
				// persistent choice.
				mObjectAlign_01.clearSelection();
				setHorizontalAlign(msg.arg1);
			}
		};
		
		mObjectHandler_03 = new Handler()
		{		
			public void handleMessage(Message msg)
			{
				mObjectAlign_03.clearSelection();
				setDistributeAlign(msg.arg1);
			}
		};
		
		mObjectAlign_01.addHandler(mObjectHandler_01, 0);
		mObjectAlign_03.addHandler(mObjectHandler_03, 0);
    }

	/**
	 * Button index 1 to 6 maps to LEFT, CENTER, RIGHT, TOP, MIDDLE and BOTTOM; 0 and any other
	 * value change nothing.
	 */
	private void setHorizontalAlign(int selectButtonID)
	{
		switch(selectButtonID)
		{
			case 0:
				break;
			case 1:
				ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.LEFT);
				break;
			case 2:
				ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.CENTER);
				break;
			case 3:
				ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.RIGHT);
				break;
			case 4:
				ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.TOP);
				break;
			case 5:
				ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.MIDDLE);
				break;
			case 6:
				ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.BOTTOM);
				break;
		}
	}
	
	/**
	 * Index 1 distributes horizontally and 2 vertically; other values do nothing.
	 */
	private void setDistributeAlign(int selectButtonID)
	{
		switch(selectButtonID)
		{
			case 0:
				break;
			case 1:
				ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_HORIZONTALLY);
				break;
			case 2:
				ImageAPI.getInstance().setAlign(ObjectAPI.ObjectAlign.DISTRIBUTE_VERTICALLY);
				break;
		}
	}

	public void cmdUI()
	{
		if(!alreadyPostInflated) return;
		int count = ((EvBaseViewerFragment)mFragment).getMulticount();
		
		// With a count of 2 the distribute group is GONE, and from 3 up it is VISIBLE.
		if ( count < 3 )
		{
			mObjectAlign_03.setVisibility(View.GONE);			
		}
		else
		{
			mObjectAlign_03.setVisibility(View.VISIBLE);
		}
	}
	
	public Handler  mObjectHandler_01, mObjectHandler_03 ;
	
	/**
	 * id 1 addresses the align group and 3 the distribute group; any other id is ignored.
	 */
	public void setEnabled(int id, boolean enabled)
	{
		switch(id)
		{
			case 1:
			{
				mObjectAlign_01.setAllEnable(enabled);
				break;
			}
			case 3:
			{
				mObjectAlign_03.setAllEnable(enabled);
				break;
			}
		}
	}
}
