/*
 * Adapts the base action bar for an image viewer. The constructor swaps the left icon and hides
 * the find, free-write and right-menu buttons. onCommand sets the title itself and passes every
 * other command to the superclass. When the save button's popup is created, a file menu is built
 * from a fixed icon and string table filtered by B2BConfig flags. Clicks on that menu are matched
 * back to the table by their label text.
 */
package com.privenex.document.viewer;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhBaseActionBar;
import com.privenex.document.extension.actionbar.PhEditActionBarMenu;
import com.privenex.document.extension.actionbar.PhViewActionBarMenu;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ActionbarFileMenuAdapter;
import com.privenex.porting.B2BConfig;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

public class ImageViewerActionBar extends PhBaseActionBar
{
	/**
	 * Each row pairs an icon with a string resource. The list builder and the click handler both
	 * refer to rows by index 0 to 3, so row order must stay fixed.
	 */
	private final int []mCmViewerFileMenu[] = new int[][]
			{
					{R.drawable.filemenu_ico_close_selector, 	R.string.no_string_empty},
					{R.drawable.filemenu_ico_share_selector, 	R.string.cm_btn_send},
					{R.drawable.filemenu_ico_info_selector, 	R.string.cm_information},
					{R.drawable.filemenu_ico_exit_selector, 	R.string.bc_tooltip_close},
			};

	public ImageViewerActionBar(EvBaseViewerFragment baseFragment, ActionBarDefine.onActionBarListener listener, String filePath)
	{
		super(baseFragment, listener, filePath);

		mIbViewLeftMenu.setImageResource(R.drawable.title_ico_edit_image_selector);
		// This overrides the edit icon set just above, so the back icon wins when the left menu
		// acts as exit.
		if(B2BConfig.USE_LeftMenuAsExit())
			mIbViewLeftMenu.setImageResource(R.drawable.title_ico_back);

		mIbFind.setVisibility(View.GONE);
		mIbFreeWrite.setVisibility(View.GONE);
		// Lays out the bar again after two of its buttons became GONE.
		mLlActionBar.requestLayout();
		mIbViewRightMenu.setVisibility(View.GONE);
	}

	@Override
	public PhViewActionBarMenu getActionBarMenu(View v)
	{
		return new PhEditActionBarMenu(mBaseActivity, v, mActionBarMenuListener);
	}

	@Override
	public void onCommand(ActionBarDefine.ActionBarCmd cmd, Object... params)
	{
		switch(cmd)
		{
		case UPDATE_ACTIONBAR_NAME :
			// params[0] must be a String path, or the cast throws; only its file name becomes the
			// title.
			setTitle(FileUtils.getFileName((String)params[0]));
			break;
		default :		//공통명령어 처리.
			super.onCommand(cmd, params);
		}
	}

////////////////////////////////////////////////////////////////
//
//  좌측 상단 메뉴.(Close, Share, Info, Exit)
//
////////////////////////////////////////////////////////////////

	@Override
	public void onCreateActionPopup(View v)
	{
		// Only the save button's id builds the file list; other views create nothing here.
		if( v.getId() == R.id.actionbar_save )
			setActionbarFileListView();
	}

	@Override
	public void setActionbarFileListView()
	{
		// Three parallel lists that must stay the same length and order, because the adapter and
		// the click handler read them by the same position.
		ArrayList<Integer> imageList = new ArrayList<Integer>();
		ArrayList<String> stringList = new ArrayList<String>();

		final ArrayList<Boolean> menuEnabled = new ArrayList<Boolean>();

		// Example: with send allowed, info off and no custom items, rows 0, 1 and 3 yield list
		// positions 0, 1 and 2.
		for(int i = 0 ; i < mCmViewerFileMenu.length ; ++i)
		{
			if(i == 0)
			{
				imageList.add(mCmViewerFileMenu[i][0]);
				stringList.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
				menuEnabled.add(true);
			}
			else if(i == 1 && B2BConfig.USE_SendDocument() && B2BConfig.COMPANY != B2BConfig.COMPANY_LIST.LANRILOR_OFFICE)
			{
				imageList.add(mCmViewerFileMenu[i][0]);
				stringList.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
				menuEnabled.add(checkPopoverItemEnable(326));
			}
			else if(i == 2 && B2BConfig.USE_InfoMenu())
			{
				imageList.add(mCmViewerFileMenu[i][0]);
				stringList.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
				menuEnabled.add(true);
			}
			else if(i == 3)
			{
				// Custom items are inserted before the Exit row, so Exit stays last.
				if(B2BConfig.USE_CustomMoreMenuLeft())
					addUserCustomMenu(stringList, imageList, menuEnabled);

				imageList.add(mCmViewerFileMenu[i][0]);
				stringList.add( mBaseActivity.getResources().getString(mCmViewerFileMenu[i][1]) );
				menuEnabled.add(true);
			}
		}

		mFileMenuListView = (ListView)mFileMenuPopupView.findViewById(R.id.actionbar_file_listview);
		// A transparent divider with zero height removes the separators between items.
		mFileMenuListView.setDivider( new ColorDrawable(Color.TRANSPARENT) );
		mFileMenuListView.setDividerHeight(0);
		mFileMenuListView.setFadingEdgeLength(0);

		ActionbarFileMenuAdapter adapter = new ActionbarFileMenuAdapter(mBaseActivity, imageList, stringList, menuEnabled);
		mFileMenuListView.setAdapter(adapter);

		mFileMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				// Matching is done by label text rather than by position, because hidden rows and
				// custom items shift the positions.
				String strText = mFileMenuListView.getItemAtPosition(position).toString();
				// A disabled item ignores the click and leaves the popup open.
				if(!menuEnabled.get(position))
					return;
				
				if( mFileMenuPopupWindow != null )
					mFileMenuPopupWindow.dismiss();

				if( strText.equalsIgnoreCase( mBaseActivity.getResources().getString(mCmViewerFileMenu[0][1])) )
				{
					// Close item: dismissing the popup is all it does
				}
				else if( strText.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmViewerFileMenu[1][1])) )
				{
					// Uses the same id whose check set this item's enabled state.
					onSlidingMenu(326);
				}
				else if( strText.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmViewerFileMenu[2][1])) )
				{
					onSlidingMenu(87);
				}
				else if( strText.equalsIgnoreCase(mBaseActivity.getResources().getString(mCmViewerFileMenu[3][1])) )
				{
					// Exit is handed to the fragment's back handling.
					mBaseFragment.onBackPressed();
				}
				else
				{
					// A label that matches no built-in row goes to the custom menu handler only
					// when that flag is on; otherwise the click just dismisses the popup.
					if(B2BConfig.USE_CustomMoreMenuLeft())
						addUserCustomMenuOnClick(strText);
				}
			}
		});
	}
}
